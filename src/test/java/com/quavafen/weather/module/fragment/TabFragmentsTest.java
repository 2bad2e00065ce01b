package com.quavafen.weather.module.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.xmiles.sceneadsdk.idiom_answer.IdiomAnswerFragment;

import org.json.JSONObject;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabFragmentsTest {

    private static <T extends Fragment> T host(T fragment, String tabName) {
        Bundle bundle = new Bundle();
        bundle.putString("key_tab_name", tabName);
        fragment.setArguments(bundle);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private final int eventsBefore = SensorsDataAPI.sharedInstance().getEvents().size();

    /** The page name of the last page_view event this test tracked. */
    private String lastPageView() throws Exception {
        String pageName = null;
        List<JSONObject> events = SensorsDataAPI.sharedInstance().getEvents();
        for (JSONObject event : events.subList(eventsBefore, events.size())) {
            if ("page_view".equals(event.getString("event"))) {
                pageName = event.getJSONObject("properties").getString("page_name");
            }
        }
        return pageName;
    }

    /** The idiom tab hosts the SDK's quiz page, opened from the tab, and records its page view. */
    @Test
    public void idiomTabHostsTheQuiz() throws Exception {
        IdiomFragment fragment = host(new IdiomFragment(), "成语");
        IdiomAnswerFragment quiz = (IdiomAnswerFragment) fragment.getChildFragmentManager().findFragmentByTag("IdiomFragment");
        assertEquals("tab", quiz.getSource());
        assertTrue(quiz.getView().isAttachedToWindow());
        assertEquals("成语答题", lastPageView());
    }

    /** A placeholder tab records a page view under its tab name. */
    @Test
    public void placeholderTabRecordsItsPageView() throws Exception {
        host(new EmptyFragment(), "玩一玩");
        assertEquals("玩一玩", lastPageView());
    }
}
