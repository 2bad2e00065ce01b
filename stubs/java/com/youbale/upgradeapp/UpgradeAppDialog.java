// Stand-in for the upgrade SDK's (com.youbale.upgradeapp) optional upgrade dialog: upgrade now,
// not now, or close it (back), which counts as cancelling the upgrade.
package com.youbale.upgradeapp;

import android.widget.Button;
import android.widget.LinearLayout;

public class UpgradeAppDialog extends BaseUpgradeDialog {

    public interface OnUpgradeAppDialogListener {
        void onUpgrade(int upgradeVersion);

        void onTemporaryNoUpgrade(boolean isTemporaryNoUpgrade, int upgradeVersion);

        void onDismissDialog(boolean isCancelUpgrade, int upgradeVersion);
    }

    private OnUpgradeAppDialogListener listener;
    private boolean answered;

    public void setListener(OnUpgradeAppDialogListener listener) {
        this.listener = listener;
    }

    @Override
    void addButtons(LinearLayout root) {
        Button later = new Button(root.getContext());
        later.setText("暂不升级");
        later.setOnClickListener(v -> {
            answered = true;
            if (listener != null) {
                listener.onTemporaryNoUpgrade(true, versionCode);
            }
            dismiss();
        });
        root.addView(later);
    }

    @Override
    void onUpgradeClicked() {
        answered = true;
        if (listener != null) {
            listener.onUpgrade(versionCode);
        }
        dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        dismissed();
    }

    private void dismissed() {
        if (listener != null) {
            OnUpgradeAppDialogListener l = listener;
            listener = null;
            l.onDismissDialog(!answered, versionCode);
        }
    }
}
