package com.quavafen.stepaward.business.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.base.utils.DeviceInfoUtil;
import com.quavafen.stepaward.business.channel.ChannelReader;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.weather.application.DefaultInitializer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugConfigTest {

    /** What the debug settings page saved is read back at the next start, tags events, and reset drops it. */
    @Test
    public void savedChannelAndDeviceIdComeBackAtStartUntilReset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app);
        DebugConfig.saveChannel(app, "77");
        DebugConfig.saveDeviceId("dev-1");

        new DefaultInitializer(app).initialize();
        assertEquals("77", ChannelReader.getChannelId(app));
        assertEquals("dev-1", DeviceInfoUtil.getDeviceId(app));
        EventTracker.track("page_view", new JSONObject().put("page", "debug"));
        List<JSONObject> events = SensorsDataAPI.sharedInstance().getEvents();
        JSONObject properties = events.get(events.size() - 1).getJSONObject("properties");
        assertEquals("77", properties.getString("channel"));
        assertEquals("debug", properties.getString("page"));

        DebugConfig.reset(app);
        DebugConfig.reload();
        assertEquals("", ChannelReader.getChannelId(app));
        assertNotEquals("dev-1", DeviceInfoUtil.getDeviceId(app));
    }
}
