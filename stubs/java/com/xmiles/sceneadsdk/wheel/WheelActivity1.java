// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) WheelActivity1, the SDK's lucky-wheel page: a plain page naming what it
// stands for, so a host flow that opens it runs on.
package com.xmiles.sceneadsdk.wheel;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class WheelActivity1 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText("幸运转盘");
        setContentView(title);
    }
}
