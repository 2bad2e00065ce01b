/*
 * Static state for the guide reward flow, plus two analytics helpers. leaveApp and backToApp
 * record the user leaving and returning. While the guide is unfinished, each leave schedules a
 * delayed relaunch with a toast and an analytics event. That relaunch is skipped if, by then,
 * backToApp ran, setIsFinishGuide(true) was called, or a newer leave happened. setProgress stores
 * the progress that statisticsWithdraw reports.
 */
package com.quavafen.weather.module.dialog.guide;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.quavafen.stepaward.base.utils.ApkInstaller;
import com.quavafen.weather.module.lauch.LaunchActivity;
import com.xmiles.sceneadsdk.statistics.StatisticsManager;
import com.xmiles.sceneadsdk.thread.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideRewardUtils {
    /**
     * Starts true, so leaveApp schedules nothing until setIsFinishGuide(false) is called.
     */
    private static boolean isFinishGuide = true;
    private static volatile boolean isBackApp = false;
    /**
     * Incremented on every leave, so a pending check can tell whether a newer leave came after it.
     * For example, leaves 1 and 2 schedule two checks, and only the check holding 2 can act.
     */
    private static volatile int sLeaveCount;
    private static int sProgressCount;

    public static void setProgress(int progress) {
        sProgressCount = progress;
    }

    public static void setIsFinishGuide(boolean isFinish) {
        isFinishGuide = isFinish;
    }

    public static void leaveApp(Activity activity) {
        isBackApp = false;
        // The counter advances even when the guide is finished, which also voids any check
        // scheduled earlier.
        final int leaveId = ++sLeaveCount;
        if (isFinishGuide) {
            return;
        }
        // After five minutes away with the guide unfinished, bring the app back
        ThreadUtils.runInUiThreadDelayed(() -> {
            // Both flags are checked again when the 300000 ms delay ends, since the user may have
            // returned or finished the guide meanwhile. Each leave schedules its own check;
            // only the check from the latest leave may relaunch.
            if (leaveId == sLeaveCount && !isBackApp && !isFinishGuide) {
                LaunchActivity.shouldLaunch = false;
                // The launch uses the application context, while the toast below uses the activity
                // captured when the user left.
                ApkInstaller.launchApp(activity.getApplicationContext(), activity.getPackageName());
                Toast.makeText(activity, "请领取8.8元新人奖励", Toast.LENGTH_LONG).show();
                statisticsNpDialog(activity, "5分钟回拉");
            }
        }, 5 * 60 * 1000);
    }

    public static void backToApp(Activity activity) {
        isBackApp = true;
    }

    /**
     * Sends an np_dialog event whose dlg_state is the given label; on a JSON error the trace is
     * printed and no event is sent.
     */
    public static void statisticsNpDialog(Context context, String state) {
        JSONObject data = new JSONObject();
        try {
            data.put("dlg_enter", "客户端");
            data.put("dlg_state", state);
            StatisticsManager.getInstance(context).trackEvent("np_dialog", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void statisticsWithdraw(Context context, String type) {
        JSONObject data = new JSONObject();
        try {
            data.put("withdraw_03_type", type);
            // Whatever setProgress last stored, or zero if it was never called.
            data.put("withdraw_03_progress", sProgressCount);
            StatisticsManager.getInstance(context).trackEvent("withdraw_03", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
