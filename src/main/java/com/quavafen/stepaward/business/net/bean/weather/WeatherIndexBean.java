package com.quavafen.stepaward.business.net.bean.weather;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Weather of one place: now, by the hour, by the day, and the tiles (ads) beside the life index.
 */
public class WeatherIndexBean {

    private static final Pattern NUMBER = Pattern.compile("-?\\d+");

    private RealTimeWeatherInfoBean realTimeWeatherInfo;
    private List<HoursWeatherInfosBean> hoursWeatherInfos;
    private List<DaysWeatherInfosBean> daysWeatherInfos;
    private List<AdConfigListBean> adConfigList;
    /**
     * Built on the client from the first day's forecast.
     */
    private transient List<LifeIndexBean> lifeIndexBeanList;

    public RealTimeWeatherInfoBean getRealTimeWeatherInfo() {
        return realTimeWeatherInfo;
    }

    public List<HoursWeatherInfosBean> getHoursWeatherInfos() {
        return hoursWeatherInfos;
    }

    public List<DaysWeatherInfosBean> getDaysWeatherInfos() {
        return daysWeatherInfos;
    }

    public List<AdConfigListBean> getAdConfigList() {
        return adConfigList;
    }

    public List<LifeIndexBean> getLifeIndexBeanList() {
        return lifeIndexBeanList;
    }

    public void setLifeIndexBeanList(List<LifeIndexBean> lifeIndexBeanList) {
        this.lifeIndexBeanList = lifeIndexBeanList;
    }

    public static class RealTimeWeatherInfoBean {

        private String temperature;
        private String weather;
        private String windDirection;
        private String windPower;
        private String humidity;
        private String coTitle;
        private String aqi;
        private String quality;
        private String backgroundImg;
        private String iconUrl;
        private String aqiIconUrl;
        private String bgImgColor;
        private String weatherWallPaperCode;

        public String getTemperature() {
            return temperature;
        }

        public String getWeather() {
            return weather;
        }

        public String getWindDirection() {
            return windDirection;
        }

        public String getWindPower() {
            return windPower;
        }

        public String getHumidity() {
            return humidity;
        }

        public String getCoTitle() {
            return coTitle;
        }

        public String getAqi() {
            return aqi;
        }

        public String getQuality() {
            return quality;
        }

        public String getBackgroundImg() {
            return backgroundImg;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getAqiIconUrl() {
            return aqiIconUrl;
        }

        public String getBgImgColor() {
            return bgImgColor;
        }

        public String getWeatherWallPaperCode() {
            return weatherWallPaperCode;
        }
    }

    public static class DaysWeatherInfosBean implements Serializable {

        private String date;
        private String week;
        private String weather;
        private String quality;
        private String aqiColor;
        private String nightAirTemperature;
        private String dayAirTemperature;
        private String iconUrl;
        private String ctTitle;
        private String gmTitle;
        private String uvTitle;
        private String xcTitle;
        private String coTitle;
        private String fsTitle;
        private String windDirection;
        private String windPower;

        public String getDate() {
            return date;
        }

        public String getWeek() {
            return week;
        }

        public String getWeather() {
            return weather;
        }

        public String getQuality() {
            return quality;
        }

        public String getAqiColor() {
            return aqiColor;
        }

        public String getNightAirTemperature() {
            return nightAirTemperature;
        }

        public String getDayAirTemperature() {
            return dayAirTemperature;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getCtTitle() {
            return ctTitle;
        }

        public String getGmTitle() {
            return gmTitle;
        }

        public String getUvTitle() {
            return uvTitle;
        }

        public String getXcTitle() {
            return xcTitle;
        }

        public String getCoTitle() {
            return coTitle;
        }

        public String getFsTitle() {
            return fsTitle;
        }

        public String getWindDirection() {
            return windDirection;
        }

        public String getWindPower() {
            return windPower;
        }

        /**
         * Set on the client: the day picked in the forecast list.
         */
        private transient boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

    }

    public static class HoursWeatherInfosBean {

        private String time;
        private String temperature;
        private String iconUrl;
        private String windDirection;
        private String windPower;

        public String getTime() {
            return time;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getWindDirection() {
            return windDirection;
        }

        public String getWindPower() {
            return windPower;
        }

        /**
         * The leading whole number of temperature ("-3°" gives -3), 0 when there is none.
         */
        public int getTemperatureInt() {
            Matcher matcher = NUMBER.matcher(temperature == null ? "" : temperature);
            return matcher.find() ? Integer.parseInt(matcher.group()) : 0;
        }

    }

    public static class AdConfigListBean implements Serializable {

        private int index;
        private int type;
        private String title;
        private String iconUrl;
        private String jumpUrl;

        public int getIndex() {
            return index;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
