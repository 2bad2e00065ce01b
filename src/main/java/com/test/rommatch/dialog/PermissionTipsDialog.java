/*
 * Lists the permissions that still need fixing and drives an AutoPermissionHelper through them.
 * initView filters PermissionListActivity's list through PermissionChecker2 and binds the result
 * to the adapter. onResume creates the helper once with that adapter, sizes the dialog, then calls
 * confirmAutoStart and refreshStates. The repair button starts the first permission that is not
 * enabled; when none is left, or the helper reports completion, the callback runs and the dialog
 * closes.
 */
package com.test.rommatch.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.fenberen.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.fenberen.ringshow.permission.AutoPermissionHelper;
import com.quavafen.stepaward.business.dialog.BaseDialog;
import com.test.rommatch.R;
import com.test.rommatch.activity.PermissionListActivity;
import com.test.rommatch.activity.RomPermissionManager;
import com.test.rommatch.adapters.PermissionListAdapter;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.util.PermissionUtil;
import com.xmiles.sceneadsdk.d.b;

import java.util.ArrayList;

public class PermissionTipsDialog extends BaseDialog {
    private AlertDialog alertDialog;
    public static final int DEFAULT_STYLE = 0;
    /**
     * Created on the first onResume and reused on every later resume.
     */
    private AutoPermissionHelper repairController;
    private AutoPermission currentPermission;
    private PermissionListAdapter adapter;
    /**
     * Starts as the list PermissionListActivity hands on and is replaced in initView by the
     * filtered list. The adapter and controller both work on the filtered list.
     */
    private ArrayList<AutoPermission> permissions = PermissionListActivity.getPermissions();
    private Runnable callback;

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    /**
     * Shows a PermissionRetainDialog with the callback and builds no PermissionTipsDialog; an
     * instance of this class needs its constructor.
     */
    public static void show(FragmentActivity activity, Runnable yesCallback) {
        PermissionRetainDialog.show(activity, yesCallback);
    }

    public PermissionTipsDialog(@NonNull FragmentActivity activity) {
        super(activity);
    }


    @Override
    public void onClick(int id) {
        // The close path runs dismiss first, so dismiss's allOpened report and b.a(1) happen
        // before b.a(20).
        if (id == R.id.dialog_permissiontps_close) {
            dismiss();
            b.a(20);
        }
        if (id == R.id.dialog_permissiontps_repair) {
            trackEvent("继续修复");
            // startFirstNotEnabled returning false means nothing is left to repair, so the callback runs and
            // the dialog closes. Clicks before the first onResume do nothing.
            if (repairController != null && !repairController.startFirstNotEnabled(permissions)) {
                runCallbackAndDismiss();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permissiontps;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Set on each resume, so dismiss reports allOpened while the dialog is alive.
        RomPermissionManager.setActive(true);

        if (repairController == null) {
            // The helper's completion callback uses runCallbackAndDismiss, the same exit the
            // repair button takes when nothing is left.
            repairController = new AutoPermissionHelper(adapter, this, () -> {
                runCallbackAndDismiss();
            });
        }
        setSize(SizeUtils.dp2px(305), -2);
        // Every resume, including a return from another screen, runs confirmAutoStart and then
        // refreshStates again on the same filtered list; the empty Runnable adds no follow-up
        // step.
        repairController.confirmAutoStart(permissions, new Runnable() {
            @Override
            public void run() {

            }
        });
        repairController.refreshStates(permissions);
        super.onResume();
    }

    @Override
    public void initView(View view) {
        setGravity(Gravity.NO_GRAVITY);
        bindClick(R.id.dialog_permissiontps_close);
        RecyclerView recyclerView = view.findViewById(R.id.dialog_permissiontps_top_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The filtered list replaces the field, so the adapter, onClick and dismiss all work on
        // this reduced list and never go back to PermissionListActivity's list.
        permissions = PermissionChecker2.filter(permissions);
        adapter = new PermissionListAdapter(permissions, false);
        recyclerView.setAdapter(adapter);
        bindClick(R.id.dialog_permissiontps_repair);
    }

    private void trackEvent(String o) {

    }

    /**
     * The callback runs before dismiss, while the dialog is still showing.
     */
    private void runCallbackAndDismiss() {
        if (callback != null) {
            callback.run();
        }
        dismiss();
    }

    /**
     * Every exit passes through here: the close button, the repair path and the helper's
     * completion. allOpened is reported only while RomPermissionManager is active.
     */
    @Override
    public void dismiss() {

        if (RomPermissionManager.isActive()) {
            repairController.allOpened(permissions);
        }
        b.a(1);
        trackEvent("关闭");
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        // Clears the shared flag, so any later dismiss skips allOpened until some onResume sets
        // the flag again.
        RomPermissionManager.setActive(false);
        super.onDestroy();
    }
}
