/*
 * Pull-to-refresh header that plays a Lottie animation and shows a state message and a last-update
 * time. The time is kept in private SharedPreferences under a key that includes the host context's
 * class name, so each screen class keeps its own value. onStateChanged changes the message while
 * pulling and refreshing, and onFinish writes the finish message and the current time. The date
 * shown changes only through setLastUpdate, which the constructor calls with the stored value.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.quavafen.wallpaper.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 刷新Header
 */
public class CallShowRefreshHeader extends ConstraintLayout implements RefreshHeader {

    private LottieAnimationView lottieView;

    private TextView dateText;
    private TextView stateText;
    private SimpleDateFormat dateFormat;
    private Date lastUpdate;
    /**
     * Prefix of the preference key; the constructor appends the context class name, which gives
     * one key per screen class.
     */
    protected String lastUpdateKey = "LAST_UPDATE_TIME";

    public CallShowRefreshHeader(@NonNull Context context) {
        this(context, null);
    }

    public CallShowRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallShowRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_refresh_header, this, true);
        lottieView = findViewById(R.id.lottieAnimationView);
        dateText = findViewById(R.id.date);
        stateText = findViewById(R.id.state);
        lottieView.setAnimation("lottie/refresh.json");
        // M and d are not zero-padded, so a time on the 7th of March at 9:05 shows as 3-7 09:05
        // after the prefix.
        dateFormat = new SimpleDateFormat("上次更新 M-d HH:mm", Locale.getDefault());
        lastUpdateKey += context.getClass().getName();
        prefs = context.getSharedPreferences("WallPaperRefreshHeader", Context.MODE_PRIVATE);

        // prefs must be assigned before this call, because setLastUpdate writes to it; when no
        // value is stored, the current time is shown and then saved.
        setLastUpdate(new Date(prefs.getLong(lastUpdateKey, System.currentTimeMillis())));
    }

    @NonNull
    private final SharedPreferences prefs;

    /**
     * 设置最后刷新时间
     *
     * @param lastUpdate 时间
     * @return CallShowRefreshHeader
     */
    public CallShowRefreshHeader setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
        dateText.setText(dateFormat.format(lastUpdate));
        // Skipped in the layout editor preview, where isInEditMode is true, so previews do not
        // write preferences.
        if (prefs != null && !isInEditMode()) {
            prefs.edit().putLong(lastUpdateKey, lastUpdate.getTime()).apply();
        }
        return this;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int extendHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        lottieView.playAnimation();
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if(success) {
            stateText.setText("刷新完成");
        }
        else {
            stateText.setText("刷新失败");
        }
        // Only the stored time changes here; dateText and lastUpdate keep their values until
        // setLastUpdate is called, for example when a header is next built for the same context
        // class.
        if (prefs != null) {
            prefs.edit().putLong(lastUpdateKey, System.currentTimeMillis()).apply();
        }
        // The layout waits 500 ms before it closes the header, which keeps the finish message on
        // screen for that time.
        return 500;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed leave the text as it is, so the finish message from onFinish stays
        // until the state returns to None or a new pull starts.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                stateText.setText("下拉开始刷新");
                break;
            case Refreshing:
                stateText.setText("正在刷新");
                break;
            case ReleaseToRefresh:
                stateText.setText("释放立即刷新");
                break;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {
    }
}
