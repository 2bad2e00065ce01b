// Stand-in for ARouter's arouter-api ISyringe: what a generated $$ARouter$$Autowired class is.
package com.alibaba.android.arouter.facade.template;

public interface ISyringe {
    void inject(Object target);
}
