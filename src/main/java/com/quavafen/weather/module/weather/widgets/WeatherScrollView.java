/*
 * NestedScrollView subclass that adds no behaviour: each constructor forwards to the matching
 * super constructor and then calls the empty init.
 */
package com.quavafen.weather.module.weather.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class WeatherScrollView extends NestedScrollView {

    public WeatherScrollView(@NonNull Context context) {
        super(context);
        init();
    }

    public WeatherScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeatherScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Empty hook run by every constructor after the superclass is set up.
     */
    private void init() {
    }
}
