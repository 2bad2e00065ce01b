/*
 * Copies the launching intent's "reward" string extra into
 * GuideShowRewardDialogActivity.rewardText when ARouter injects the target. Unlike a long extra
 * there is no fallback value, so a missing extra leaves the field null.
 */
package com.quavafen.weather.module.dialog.guide.show;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GuideShowRewardDialogActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GuideShowRewardDialogActivity substitute = (GuideShowRewardDialogActivity)target;
    substitute.rewardText = substitute.getIntent().getStringExtra("reward");
  }
}
