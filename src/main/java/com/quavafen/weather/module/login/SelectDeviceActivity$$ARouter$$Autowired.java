/*
 * Fills SelectDeviceActivity.selectDeviceBean from the launching Intent's serializable extra under
 * "selectDeviceBean". This is the key that SelectDeviceActivity.start writes. If the extra is
 * absent, the field is set to null.
 */
package com.quavafen.weather.module.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SelectDeviceActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SelectDeviceActivity substitute = (SelectDeviceActivity)target;
    substitute.selectDeviceBean = (com.quavafen.weather.module.login.SelectDeviceBean)substitute.getIntent().getSerializableExtra("selectDeviceBean");
  }
}
