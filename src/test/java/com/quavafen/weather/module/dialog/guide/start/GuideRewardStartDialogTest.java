package com.quavafen.weather.module.dialog.guide.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.business.event.TrackedValue;
import com.quavafen.stepaward.business.scene.guide.GuideRewardState;
import com.quavafen.stubserver.BackendRule;
import com.quavafen.weather.R;
import com.quavafen.weather.module.dialog.guide.show.GuideShowRewardDialogActivity;
import com.quavafen.weather.module.dialog.guide.tip.GuideTipRewardDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideRewardStartDialogTest {

    @Rule
    public BackendRule backend = new BackendRule();

    public static class Chain {
        final List<Integer> values = new ArrayList<>();

        @Subscribe
        public void on(TrackedValue value) {
            values.add(value.value);
        }
    }

    /**
     * The intro shows the amount; once its reward ad has loaded, the claim opens the tip with the
     * amount and the user's coins, plays the ad, then the claim dialog, which claims the reward on
     * the server and hands the main screen's dialog chain on (TrackedValue 7).
     */
    @Test
    public void introPlaysTheAdThenTheClaimContinuesTheMainChain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        ContextUtils.init(app);
        Intent intent = new Intent(app, GuideRewardStartDialog.class).putExtra("reward", "0.3");
        ActivityController<GuideRewardStartDialog> controller =
                Robolectric.buildActivity(GuideRewardStartDialog.class, intent).setup();
        GuideRewardStartDialog intro = controller.get();
        assertEquals("0.3", ((TextView) intro.findViewById(R.id.rmb_num)).getText().toString());
        backend.await(() -> intro.findViewById(R.id.ad_content_layout) != null
                && ((android.view.ViewGroup) intro.findViewById(R.id.ad_content_layout)).getChildCount() > 0);
        intro.onBackPressed();
        assertFalse(intro.isFinishing());

        intro.findViewById(R.id.bottom_btn).performClick();
        Intent tip = shadowOf(intro).getNextStartedActivity();
        assertEquals(GuideTipRewardDialog.class.getName(), tip.getComponent().getClassName());
        assertEquals("0.3", tip.getStringExtra("reward"));
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.ll_guide_user_reward).getVisibility());
        GuideTipRewardDialog tipPage = Robolectric.buildActivity(GuideTipRewardDialog.class, tip).setup().get();
        assertEquals("看完视频即可领取0.3元", ((TextView) tipPage.findViewById(R.id.tv_tip_reward)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(tipPage.isFinishing());
        assertTrue(intro.isFinishing());
        assertTrue(GuideRewardState.isRewarded());
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideShowRewardDialogActivity.class.getName(), show.getComponent().getClassName());

        GuideShowRewardDialogActivity claim =
                Robolectric.buildActivity(GuideShowRewardDialogActivity.class, show).setup().get();
        assertEquals("0.3", ((TextView) claim.findViewById(R.id.tv_guide_reward_dialog_title)).getText().toString());
        Chain chain = new Chain();
        EventBus.getDefault().register(chain);
        claim.findViewById(R.id.tv_guide_reward_read_now_btn).performClick();
        backend.await(claim::isFinishing);
        EventBus.getDefault().unregister(chain);
        assertEquals(List.of(7), chain.values);
    }
}
