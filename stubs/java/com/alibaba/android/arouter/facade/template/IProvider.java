// Stand-in for ARouter's arouter-api IProvider (its served api finds routes by scanning dex files).
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
