// Stand-in for Android-PickerView's OnTimeSelectListener (com.contrarywind:Android-PickerView,
// called by its obfuscated name "g"): "a" is told the picked date.
package com.bigkoo.pickerview.d;

import android.view.View;

import java.util.Date;

public interface g {

    void a(Date date, View v);
}
