package com.quavafen.stepaward.business.crashreport;

import android.app.Application;

import com.quavafen.stepaward.business.statistics.EventTracker;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 启动后上报上次运行留下的崩溃记录（files/crash 下），上报后删除
 */
public class CrashReporter {

    public void init(Application app) {
        File[] logs = new File(app.getFilesDir(), "crash").listFiles();
        if (logs == null) {
            return;
        }
        for (File log : logs) {
            JSONObject data = new JSONObject();
            try (BufferedReader reader = new BufferedReader(new FileReader(log))) {
                data.put("crash_head", reader.readLine());
                data.put("crash_cause", reader.readLine());
                data.put("crash_time", log.lastModified());
            } catch (Exception e) {
                continue;
            }
            EventTracker.track("app_crash", data);
            log.delete();
        }
    }
}
