// Stand-in for the upgrade SDK's (com.youbale.upgradeapp) entry that shows its upgrade dialogs.
package com.youbale.upgradeapp.utils;

import androidx.fragment.app.FragmentManager;

import com.youbale.upgradeapp.ForceUpgradeAppDialog;
import com.youbale.upgradeapp.UpgradeAppDialog;

import java.util.List;

public class UpgradeAppDialogUtils {

    public void showUpgradeAppDialog(FragmentManager fm, String url, String version, int versionCode,
                                     List<String> docList, UpgradeAppDialog.OnUpgradeAppDialogListener listener) {
        UpgradeAppDialog dialog = new UpgradeAppDialog();
        dialog.setUpgradeInfo(url, version, versionCode, docList);
        dialog.setListener(listener);
        dialog.show(fm, "UpgradeAppDialog");
    }

    public void showForceUpgradeAppDialog(FragmentManager fm, String url, String version, int versionCode,
                                          List<String> docList, ForceUpgradeAppDialog.OnUpgradeAppDialogListener listener) {
        ForceUpgradeAppDialog dialog = new ForceUpgradeAppDialog();
        dialog.setUpgradeInfo(url, version, versionCode, docList);
        dialog.setListener(listener);
        dialog.show(fm, "ForceUpgradeAppDialog");
    }
}
