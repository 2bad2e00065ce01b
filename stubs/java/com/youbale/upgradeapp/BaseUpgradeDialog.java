// Stand-in for the upgrade SDK's (com.youbale.upgradeapp) dialog page: it shows the new version
// and its notes; upgrading hands the given url to DownloadManager.
package com.youbale.upgradeapp;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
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
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
