/*
 * IEvent wrapping a SupportFragment. The field is public yet also exposed through a getter and
 * setter, and the constructor stores the given reference.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

import me.yokeyword.fragmentation.SupportFragment;

public class StartShopDetailFragmentEvent implements IEvent {
    public SupportFragment fragment;

    public SupportFragment getFragment() {
        return fragment;
    }

    public void setFragment(SupportFragment fragment) {
        this.fragment = fragment;
    }

    public StartShopDetailFragmentEvent(SupportFragment fragment) {
        this.fragment = fragment;
    }
}
