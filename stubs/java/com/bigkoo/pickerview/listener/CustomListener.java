// Stand-in for Android-PickerView's CustomListener (com.contrarywind:Android-PickerView, not served):
// "customLayout" is given the picker's custom layout to bind.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
