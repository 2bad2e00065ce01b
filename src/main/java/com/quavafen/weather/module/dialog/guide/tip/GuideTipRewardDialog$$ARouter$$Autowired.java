package com.quavafen.weather.module.dialog.guide.tip;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GuideTipRewardDialog$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GuideTipRewardDialog substitute = (GuideTipRewardDialog)target;
    substitute.reward = substitute.getIntent().getStringExtra("reward");
    substitute.coin = substitute.getIntent().getIntExtra("coin", substitute.coin);
  }
}
