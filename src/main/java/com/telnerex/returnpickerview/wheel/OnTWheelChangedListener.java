package com.telnerex.returnpickerview.wheel;

/**
 * Told each time the current item of a {@link TWheelView} changes.
 */
public interface OnTWheelChangedListener {

    void onChanged(TWheelView wheel, int oldValue, int newValue);
}
