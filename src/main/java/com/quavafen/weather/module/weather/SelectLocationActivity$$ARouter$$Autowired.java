/*
 * Fills `enterFrom` on a `SelectLocationActivity` from the intent's "enter" string extra, after
 * looking up ARouter's serialization service.
 */
package com.quavafen.weather.module.weather;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SelectLocationActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        SelectLocationActivity substitute = (SelectLocationActivity)target;
        substitute.enterFrom = substitute.getIntent().getStringExtra("enter");
    }
}
