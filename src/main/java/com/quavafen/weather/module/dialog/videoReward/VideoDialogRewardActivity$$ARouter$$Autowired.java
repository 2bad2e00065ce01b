package com.quavafen.weather.module.dialog.videoReward;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoDialogRewardActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoDialogRewardActivity substitute = (VideoDialogRewardActivity)target;
    substitute.configId = substitute.getIntent().getIntExtra("configId", substitute.configId);
    substitute.coin_bt = substitute.getIntent().getIntExtra("coin_bt", substitute.coin_bt);
    substitute.coin_et = substitute.getIntent().getIntExtra("coin_et", substitute.coin_et);
  }
}
