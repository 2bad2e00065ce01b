// Stand-in for SensorsData's (com.sensorsdata.analytics.android.sdk) automatic tracking, whose
// calls its build plugin put into the host's click handlers and fragment life cycle. Clicks are
// kept as $AppClick and shown fragments as $AppViewScreen in SensorsDataAPI.
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
        if (view == null) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("$element_type", view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                properties.put("$element_id", view.getResources().getResourceEntryName(view.getId()));
            }
            if (view instanceof TextView) {
                properties.put("$element_content", String.valueOf(((TextView) view).getText()));
            }
        } catch (JSONException | Resources.NotFoundException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("$AppClick", properties);
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        click(dialog == null ? "Dialog" : dialog.getClass().getSimpleName(), String.valueOf(which));
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
        View checked = group == null ? null : group.findViewById(checkedId);
        if (checked != null) {
            trackViewOnClick(checked);
        }
    }

    public static void trackExpandableListViewOnGroupClick(ExpandableListView parent, View view, int groupPosition) {
        click("ExpandableListView", String.valueOf(groupPosition));
    }

    public static void trackTabHost(String tabName) {
        click("TabHost", tabName);
    }

    public static void trackTabLayoutSelected(Object object, Object tab) {
        click("TabLayout", String.valueOf(tab));
    }

    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle savedInstanceState) {
    }

    public static void trackFragmentResume(Object fragment) {
        viewScreen(fragment);
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        if (isVisibleToUser) {
            viewScreen(fragment);
        }
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
        if (!hidden) {
            viewScreen(fragment);
        }
    }

    private static void click(String elementType, String content) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("$element_type", elementType);
            properties.put("$element_content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("$AppClick", properties);
    }

    private static void viewScreen(Object fragment) {
        if (fragment == null) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            if (fragment instanceof ScreenAutoTracker) {
                JSONObject own = ((ScreenAutoTracker) fragment).getTrackProperties();
                if (own != null) {
                    properties = new JSONObject(own.toString());
                }
                properties.put("$url", ((ScreenAutoTracker) fragment).getScreenUrl());
            }
            properties.put("$screen_name", fragment.getClass().getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("$AppViewScreen", properties);
    }
}
