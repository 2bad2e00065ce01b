/*
 * Fills ShowCountdownDialogActivity.countdownTime from the launching intent's "countdownTime" long
 * extra when ARouter injects the target. If the extra is absent, the field keeps the value it
 * already held, which is zero for an unset long.
 */
package com.quavafen.weather.module.dialog.countdown;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShowCountdownDialogActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShowCountdownDialogActivity substitute = (ShowCountdownDialogActivity)target;
    substitute.countdownTime = substitute.getIntent().getLongExtra("countdownTime", substitute.countdownTime);
  }
}
