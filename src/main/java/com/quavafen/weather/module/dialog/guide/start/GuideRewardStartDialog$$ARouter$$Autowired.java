/*
 * When ARouter injection runs on a GuideRewardStartDialog, this fills its reward field from the
 * launching Intent's "reward" string extra. It also looks up ARouter's serialization service. The
 * target must be that dialog type, or the cast fails.
 */
package com.quavafen.weather.module.dialog.guide.start;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GuideRewardStartDialog$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GuideRewardStartDialog substitute = (GuideRewardStartDialog)target;
    substitute.reward = substitute.getIntent().getStringExtra("reward");
  }
}
