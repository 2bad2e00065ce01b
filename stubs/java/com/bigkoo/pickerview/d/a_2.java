// Stand-in for Android-PickerView's CustomListener (called by its obfuscated name "a_2"): "a" is
// given the picker's custom layout to bind.
package com.bigkoo.pickerview.d;

import android.view.View;

public interface a_2 {

    void a(View v);
}
