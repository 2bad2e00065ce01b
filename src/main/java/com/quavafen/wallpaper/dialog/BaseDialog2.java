/*
 * Abstract DialogFragment base that subclasses fill in with a layout id, view setup and id-based
 * click handling. onCreateView inflates getLayoutId(), then onViewCreated hands the root view to
 * initViews, where subclasses call setClickListenerById so that taps pass through onClick(View) to
 * the abstract onClick(int). show(tag) adds the fragment through the support fragment manager of
 * the activity given to the constructor, which is held only weakly. dismiss clears that reference
 * and dismisses allowing state loss. The lifecycle and click overrides also report to the
 * SensorsData tracking helper.
 */
package com.quavafen.wallpaper.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

public abstract class BaseDialog2 extends DialogFragment implements View.OnClickListener {

    /**
     * Only the activity-taking constructor sets this; the no-arg constructor leaves it null.
     */
    private WeakReference<FragmentActivity> activityRef;

    public BaseDialog2() {
        super();
    }

    public BaseDialog2(FragmentActivity activity) {
        super();
        activityRef = new WeakReference<>(activity);
    }

    public String getDialogName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which happens
        // after this method returns the view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(getLayoutId(), container);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * If the activity has already been collected, the reference is empty and nothing is added.
     * commitAllowingStateLoss avoids an IllegalStateException when called after the activity saved
     * its state, at the cost that the add may not survive a restore.
     */
    public void show(String tag) {
        if (activityRef.get() != null) {
            FragmentTransaction transaction = activityRef.get().getSupportFragmentManager().beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        // Clearing the reference means a later show(tag) on this same instance does nothing.
        if (activityRef != null) {
            activityRef.clear();
        }
        dismissAllowingStateLoss();
    }

    @Nullable
    public final <T extends View> T findViewById2(@IdRes int id) {
        if (getView() == null) {
            return null;
        }

        return getView().findViewById(id);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The subclass's id handler runs before the click is tracked.
        onClick(v.getId());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public abstract void onClick(@IdRes int id);

    public abstract int getLayoutId();

    public abstract void initViews(View v);

    /**
     * Does nothing if the view is not created yet or the id is absent from the layout, so call it
     * from initViews or later.
     */
    public void setClickListenerById(@IdRes int id) {
        View view = findViewById2(id);
        if (view == null) {
            return;
        }

        view.setOnClickListener(this);
    }

    public void setDialogBackgroundColor(@ColorInt int color) {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * Sizes are pixels or LayoutParams constants such as WRAP_CONTENT. The method returns without
     * effect while there is no dialog or window yet.
     */
    public void setDialogSize(int width, int height) {
        if (getDialog() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        window.setLayout(width, height);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
