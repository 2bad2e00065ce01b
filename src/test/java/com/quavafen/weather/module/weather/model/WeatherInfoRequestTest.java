package com.quavafen.weather.module.weather.model;

import static org.junit.Assert.assertEquals;

import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean;
import com.quavafen.stubserver.BackendRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherInfoRequestTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Object[] answer = new Object[1];

    private void requestWeather(String city, String area) throws Exception {
        JSONObject place = new JSONObject().put("prov", "").put("city", city).put("area", area).put("type", 1);
        new WeatherInfoRequest(RuntimeEnvironment.getApplication()).requestWeatherInfo(new JSONObject().put("data", place),
                new NetworkResultHelper<WeatherIndexBean>() {
                    @Override
                    public void onSuccess(WeatherIndexBean data) {
                        answer[0] = data;
                    }

                    @Override
                    public void onFail(CommonServerError error) {
                        answer[0] = error;
                    }
                });
        backend.await(() -> answer[0] != null);
    }

    @Test
    public void weatherOfAKnownPlaceIsParsedIntoTheHelpersType() throws Exception {
        requestWeather("上海市", "浦东新区");
        WeatherIndexBean weather = (WeatherIndexBean) answer[0];
        assertEquals("多云", weather.getRealTimeWeatherInfo().getWeather());
        assertEquals("20261217", weather.getDaysWeatherInfos().get(0).getDate());
        assertEquals(13, weather.getHoursWeatherInfos().get(0).getTemperatureInt());
    }

    @Test
    public void serverErrorReachesOnFailWithItsCodeAndMessage() throws Exception {
        requestWeather("拉萨市", "城关区");
        CommonServerError error = (CommonServerError) answer[0];
        assertEquals(-1, error.getCode());
        assertEquals("暂不支持该地区", error.getMsg());
    }

    @Test
    public void unreachableServerReachesOnFail() throws Exception {
        backend.getServer().stop();
        requestWeather("上海市", "浦东新区");
        assertEquals(0, ((CommonServerError) answer[0]).getCode());
    }
}
