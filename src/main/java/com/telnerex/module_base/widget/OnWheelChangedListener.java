/*
 * Receives the wheel together with its previous and new values when the selection changes.
 */
package com.telnerex.module_base.widget;

/**
 * 滚轮选中项变化的回调
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
