/*
 * Adds a second listener list to the base wheel: listeners registered here hear each current-item
 * change with this wheel as the source, after the base class has told its own listeners.
 */
package com.telnerex.returnpickerview.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.telnerex.pickerview.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * The wheel of the return-time pickers: a {@link WheelView} whose listeners are
 * {@link OnTWheelChangedListener}s.
 */
public class TWheelView extends WheelView {

    /**
     * Listeners are kept in adding order and never removed; adding one twice makes it hear each
     * change twice.
     */
    private final List<OnTWheelChangedListener> tListeners = new ArrayList<>();

    public TWheelView(Context context) {
        super(context);
    }

    public TWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addChangingListener(OnTWheelChangedListener listener) {
        tListeners.add(listener);
    }

    @Override
    protected void notifyChangingListeners(int oldValue, int newValue) {
        super.notifyChangingListeners(oldValue, newValue);
        // Iterating over a copy lets a listener add listeners during a change without a
        // ConcurrentModificationException; ones added then are first told of the next change.
        for (OnTWheelChangedListener listener : new ArrayList<>(tListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
