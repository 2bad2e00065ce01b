package com.quavafen.weather.module.dialog.guide.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quavafen.stepaward.business.event.TrackedValue;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.controller.RewardNetController;
import com.quavafen.stubserver.BackendRule;
import com.quavafen.weather.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideShowRewardDialogActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    public static class Chain {
        final List<Integer> values = new ArrayList<>();

        @Subscribe
        public void on(TrackedValue value) {
            values.add(value.value);
        }
    }

    /** A claim the server refuses (already claimed) still closes the dialog and hands the main chain on. */
    @Test
    public void refusedClaimStillContinuesTheMainChain() throws Exception {
        boolean[] first = new boolean[1];
        new RewardNetController(RuntimeEnvironment.getApplication()).requestGuideReward(new NetworkResultHelper<Object>() {
            @Override
            public void onSuccess(Object data) {
                first[0] = true;
            }

            @Override
            public void onFail(CommonServerError error) {
            }
        });
        backend.await(() -> first[0]);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideShowRewardDialogActivity.class)
                .putExtra("reward", "0.3");
        GuideShowRewardDialogActivity claim =
                Robolectric.buildActivity(GuideShowRewardDialogActivity.class, intent).setup().get();
        Chain chain = new Chain();
        EventBus.getDefault().register(chain);
        claim.findViewById(R.id.tv_guide_reward_read_now_btn).performClick();
        backend.await(claim::isFinishing);
        EventBus.getDefault().unregister(chain);
        assertEquals(List.of(7), chain.values);
        assertTrue(claim.isFinishing());
    }
}
