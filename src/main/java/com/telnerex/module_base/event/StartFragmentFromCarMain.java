/*
 * Event that carries an ISupportFragment from the Fragmentation library, supplied through its only
 * constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

import me.yokeyword.fragmentation.ISupportFragment;

public class StartFragmentFromCarMain implements IEvent {
    public ISupportFragment fragment;

    public StartFragmentFromCarMain(ISupportFragment fragment) {
        this.fragment = fragment;
    }
}
