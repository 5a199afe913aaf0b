/*
 * IEvent carrying a SupportFragment reference, stored as given by the constructor without a null
 * check.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

import me.yokeyword.fragmentation.SupportFragment;

public class SelectReturnEvent implements IEvent {
    public SupportFragment fragment;

    public SelectReturnEvent(SupportFragment fragment) {
        this.fragment = fragment;
    }
}
