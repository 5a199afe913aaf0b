/*
 * Event that carries an ISupportFragment, given at construction. getFragment returns that same
 * reference, which the public field also exposes.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;
import me.yokeyword.fragmentation.ISupportFragment;

public class StartMainFragmentEvent implements IEvent {
    public ISupportFragment fragment;

    public StartMainFragmentEvent(ISupportFragment fragment) {
        this.fragment = fragment;
    }

    public ISupportFragment getFragment() {
        return fragment;
    }
}
