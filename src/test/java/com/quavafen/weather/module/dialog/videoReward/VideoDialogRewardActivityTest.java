package com.quavafen.weather.module.dialog.videoReward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quavafen.stubserver.BackendRule;
import com.quavafen.weather.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoDialogRewardActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The screen asks the server for the video's coins, says so when the answer lands, and its button closes it. */
    @Test
    public void grantsTheVideoRewardAndCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDialogRewardActivity.class)
                .putExtra("configId", 3).putExtra("coin_bt", 20).putExtra("coin_et", 20);
        VideoDialogRewardActivity activity =
                Robolectric.buildActivity(VideoDialogRewardActivity.class, intent).setup().get();
        assertEquals("+20金币", activity.tvAwardCoin.getText().toString());
        backend.await(() -> "奖励已发放".equals(activity.tvMyCoins.getText().toString()));

        activity.findViewById(R.id.ll_get_reward_btn).performClick();
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle(); // butterknife's click debounce re-arms on the looper

    }
}
