/*
 * IEvent carrying one SupportFragment reference, stored as given by its only constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

import me.yokeyword.fragmentation.SupportFragment;

public class StarFragmentEvent implements IEvent {
    public SupportFragment fragment;
    public StarFragmentEvent(SupportFragment fragment) {
        this.fragment = fragment;
    }
}
