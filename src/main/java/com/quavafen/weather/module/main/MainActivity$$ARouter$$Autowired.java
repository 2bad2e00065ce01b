/*
 * Copies launch extras from MainActivity's Intent into its fields for ARouter's @Autowired
 * injection.
 */
package com.quavafen.weather.module.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    // Each read passes the field's current value as the default, so a missing extra leaves that
    // field unchanged rather than resetting it to zero or false.
    substitute.tabId = substitute.getIntent().getIntExtra("tabId", substitute.tabId);
    substitute.fromFloatWindow = substitute.getIntent().getBooleanExtra("isFromFloatWindow", substitute.fromFloatWindow);
    substitute.subTabId = substitute.getIntent().getIntExtra("subTabId", substitute.subTabId);
    substitute.warnLevel = substitute.getIntent().getIntExtra("warnLevel", substitute.warnLevel);
  }
}
