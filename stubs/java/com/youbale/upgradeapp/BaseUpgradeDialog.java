// Stand-in for the upgrade SDK's (com.youbale.upgradeapp) dialog page: it shows the new version
// and its notes; upgrading hands the given url to DownloadManager and reports the download to the
// app's apk receiver (ACTION_START, then ACTION_FINISHED with apk_path or ACTION_ERROR).
package com.youbale.upgradeapp;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.List;

public abstract class BaseUpgradeDialog extends DialogFragment {

    protected String url;
    protected String version;
    protected int versionCode;
    protected List<String> docList;

    public void setUpgradeInfo(String url, String version, int versionCode, List<String> docList) {
        this.url = url;
        this.version = version;
        this.versionCode = versionCode;
        this.docList = docList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(20 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText("发现新版本 V" + version);
        root.addView(title);
        TextView notes = new TextView(context);
        notes.setText(docList == null ? "" : TextUtils.join("\n", docList));
        root.addView(notes);
        Button upgrade = new Button(context);
        upgrade.setText("立即升级");
        upgrade.setOnClickListener(v -> {
            download(context);
            onUpgradeClicked();
        });
        root.addView(upgrade);
        addButtons(root);
        return root;
    }

    /** Adds the buttons other than "upgrade now". */
    void addButtons(LinearLayout root) {
    }

    abstract void onUpgradeClicked();

    private void download(Context context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(version)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "upgrade_" + versionCode + ".apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);
        // The download's progress goes to the app's apk receiver as its ACTION_* broadcasts.
        Context app = context.getApplicationContext();
        app.sendBroadcast(new Intent("ACTION_START").setPackage(app.getPackageName()));
        BroadcastReceiver complete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                c.unregisterReceiver(this);
                Intent result = new Intent("ACTION_ERROR").setPackage(c.getPackageName());
                try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
                    if (cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow(
                            DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        result = new Intent("ACTION_FINISHED").setPackage(c.getPackageName()).putExtra("apk_path",
                                Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))).getPath());
                    }
                }
                c.sendBroadcast(result);
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(complete, filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(complete, filter);
        }
    }
}
