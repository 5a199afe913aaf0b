// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.listener.OnDismissListener): Hears the picker close; o is the picker.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
