/*
 * Copies the success screen's route arguments from its launching intent into the activity's fields
 * when inject is called with that activity.
 */
package com.quavafen.weather.module.withdraw;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WithdrawSuccessActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WithdrawSuccessActivity substitute = (WithdrawSuccessActivity)target;
    substitute.amount = substitute.getIntent().getStringExtra("amount");
    substitute.orderNo = substitute.getIntent().getStringExtra("orderNo");
    // A missing time keeps the field's current value, zero unless set earlier. Missing string
    // extras become null.
    substitute.time = substitute.getIntent().getLongExtra("time", substitute.time);
  }
}
