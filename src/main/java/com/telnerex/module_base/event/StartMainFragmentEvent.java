package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class StartMainFragmentEvent implements IEvent {
    public String fragment;

    public StartMainFragmentEvent(String fragment) {
        this.fragment = fragment;
    }

    public String getFragment() {
        return fragment;
    }
}
