/*
 * Carries one string identifying the fragment to remove, stored as given, including null.
 */
package com.telnerex.module_base.store_event;

import com.telnerex.mylibrary.event.IEvent;

public class RemoveFragmentEvent implements IEvent {
    public String removeFragment;
    public RemoveFragmentEvent(String removeFragment) {
        this.removeFragment = removeFragment;
    }
}
