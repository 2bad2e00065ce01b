package com.quavafen.wallpaper.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenberen.ringshow.accessibilitysuper.util.FixStateUtil;
import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadContextListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.wallpaper.model.bean.PermissionInfo;
import com.quavafen.wallpaper.model.bean.resp.RespPermissionDownload;
import com.quavafen.wallpaper.model.WallpaperApi;
import com.test.rommatch.util.PermissionUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class PermissionDownloadService extends IntentService {
    private static final String ACTION_FOO = "com.example.callshow.service.action.FOO";
    private static final String ACTION_BAZ = "com.example.callshow.service.action.BAZ";

    private static final String EXTRA_PARAM1 = "com.example.callshow.service.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.example.callshow.service.extra.PARAM2";
    private String downloadDir;

    public PermissionDownloadService() {
        super("PermissionDownloadService");
    }

    /**
     * Starts this service to perform action Foo with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionFoo(Context context, String param1, String param2) {
        if (PermissionUtil.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, context)) {
            Intent intent = new Intent(context, PermissionDownloadService.class);
            intent.setAction(ACTION_FOO);
            intent.putExtra(EXTRA_PARAM1, param1);
            intent.putExtra(EXTRA_PARAM2, param2);
            context.startService(intent);
        }
    }

    /**
     * Starts this service to perform action Baz with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionBaz(Context context, String param1, String param2) {
        Intent intent = new Intent(context, PermissionDownloadService.class);
        intent.setAction(ACTION_BAZ);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (downloadDir == null) {
            downloadDir = FixStateUtil.getDownloadDir(getApplicationContext());
        }
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_FOO.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                fetchPermissionList(param1, param2);
            } else if (ACTION_BAZ.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                handleActionBaz(param1, param2);
            }
        }
    }

    private void fetchPermissionList(String param1, String param2) {
        JSONObject data = new JSONObject();
        JSONObject body = new JSONObject();

        try {
            body.put("data", data);
            WallpaperApi api = new WallpaperApi(getApplicationContext());
            api.requestPermissionScript(body, new NetworkResultHelper<RespPermissionDownload>() {
                @Override
                public void onSuccess(RespPermissionDownload respPermissionDownload) {
                    onDownloadResult(respPermissionDownload);
                }

                @Override
                public void onFail(CommonServerError err) {

                }

                public void onDownloadResult(RespPermissionDownload result) {
                    if (result != null && result.getScriptList() != null) {
                        downloadScripts(result.getScriptList());
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handle action Baz in the provided background thread with the provided
     * parameters.
     */
    private void handleActionBaz(String param1, String param2) {
        // TODO: Handle action Baz
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void downloadScripts(List<PermissionInfo> scripts) {
        if (scripts.isEmpty()) {
            return;
        }

        Log.e("TASK","start download:" + downloadDir);

        DownloadContext.Builder builder = new DownloadContext.QueueSet()
                .setParentPathFile(new File(downloadDir))
                .setMinIntervalMillisCallbackProcess(150)
                .commit();
        for (PermissionInfo script : scripts) {
            if (!TextUtils.isEmpty(script.getScriptFile()) && script.getScriptFile().toLowerCase().startsWith("http")) {
                builder.bind(script.getScriptFile()).setTag(script.getScriptName());
            }
        }

        builder.setListener(new DownloadContextListener() {
            @Override
            public void taskEnd(@NonNull DownloadContext context, @NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, int remainCount) {
                Log.e("TASK","builder taskEnd:" + task.getTag() + " file:" + task.getFilename());
            }

            @Override
            public void queueEnd(@NonNull DownloadContext context) {
                Log.e("TASK","builder queueEnd");
            }
        });
        DownloadContext downloadContext = builder.build();
        downloadContext.startOnParallel(new DownloadListener2() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception e) {
                if (task.getFile() != null) {
                    File target = resolveInDownloadDir(task.getTag().toString());
                    if (target != null) {
                        task.getFile().renameTo(target);
                        if (TextUtils.equals(task.getTag().toString(), "necessary_permission_config.json")) {
                            PermissionUtil.loadPermissions(getApplicationContext());
                        }
                    }
                }
            }
        });
    }

    private File resolveInDownloadDir(String name) {
        File base = new File(downloadDir);
        File target = new File(base, name);
        try {
            String basePath = base.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if (target.getCanonicalPath().startsWith(prefix)) {
                return target;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
