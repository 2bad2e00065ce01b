/*
 * A LinearLayout whose height ignores the parent's height constraint and is computed from display
 * metrics and bar dimensions instead. The width spec is passed through unchanged.
 */
package com.quavafen.weather.module.weather;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.quavafen.stepaward.business.utils.DensityUtils;
import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.weather.R;
import com.xmiles.sceneadsdk.util.view.StatusBarUtils;

public class FixedHeightLayout extends LinearLayout {
    public FixedHeightLayout(Context context) {
        super(context);
    }

    public FixedHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedHeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FixedHeightLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed to the screen height minus the tab and title bars, not to the content
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, on a 2000 px screen with a 150 px tab bar, a 120 px title bar, a 60 px
        // status bar and 35dp equal to 105 px, the height is 2000 - 150 - 120 + 60 - 105 = 1685
        // px.
        int contentHeight = dm.heightPixels
                        - getResources().getDimensionPixelSize(R.dimen.main_tab_height)
                        - getResources().getDimensionPixelSize(R.dimen.main_title_bar_height)
                        + StatusBarUtils.getStatusBarHeight(getResources())-DensityUtils.dp2px(35);
        // When the flag is off, 55dp more is removed; in the same example, with 55dp equal to 165
        // px, the height becomes 1520 px.
        if (!AppFlag.isEnabled()) {
            contentHeight -= DensityUtils.dp2px(55);
        }

        // EXACTLY forces children to be laid out within this height whatever the parent offered.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
    }
}
