/*
 * Carries one page name string, set by its only constructor and left public.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ClosedFragmentEvent implements IEvent {


    public ClosedFragmentEvent(String pageName){
        this.pageName = pageName;
    }

    public String pageName;
}
