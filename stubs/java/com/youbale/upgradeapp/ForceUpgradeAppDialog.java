// Stand-in for the upgrade SDK's (com.youbale.upgradeapp) forced upgrade dialog: it can't be
// cancelled; upgrading is the only way on.
package com.youbale.upgradeapp;

import android.os.Bundle;

public class ForceUpgradeAppDialog extends BaseUpgradeDialog {

    public interface OnUpgradeAppDialogListener {
        void onUpgrade(int upgradeVersion);

        void onDismissDialog(int upgradeVersion);
    }

    private OnUpgradeAppDialogListener listener;

    public void setListener(OnUpgradeAppDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    void onUpgradeClicked() {
        if (listener != null) {
            listener.onUpgrade(versionCode);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (listener != null) {
            OnUpgradeAppDialogListener l = listener;
            listener = null;
            l.onDismissDialog(versionCode);
        }
    }
}
