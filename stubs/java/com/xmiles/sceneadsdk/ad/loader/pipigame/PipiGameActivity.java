// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) PipiGameActivity, the SDK's mini-game page: a plain page naming what it
// stands for, so a host flow that opens it runs on.
package com.xmiles.sceneadsdk.ad.loader.pipigame;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class PipiGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText("小游戏");
        setContentView(title);
    }
}
