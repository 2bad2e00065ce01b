// Stand-in for ARouter's arouter-api SerializationService: the provider type the generated
// injectors ask for; the app declares none, so ARouter answers null for it.
package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.lang.reflect.Type;

public interface SerializationService extends IProvider {
    <T> T parseObject(String input, Type clazz);
}
