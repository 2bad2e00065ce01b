// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) rolling-number text view: it shows the text
// it is given, without the rolling animation.
package com.xmiles.sceneadsdk.view.ticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TickerView extends TextView {

    public TickerView(Context context) {
        super(context);
    }

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
