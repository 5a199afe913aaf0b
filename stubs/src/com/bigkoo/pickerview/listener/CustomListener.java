// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.listener.CustomListener): Builds the picker's custom layout (setLayoutRes): v is the inflated layout.
package com.bigkoo.pickerview.listener;

public interface CustomListener {
    void customLayout(android.view.View v);
}
