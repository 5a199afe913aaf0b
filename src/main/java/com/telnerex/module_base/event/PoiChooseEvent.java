/*
 * Event carrying a SupportFragment from the Fragmentation library, so a receiver gets a reference
 * to that fragment; the constructor sets it and the setter can replace it.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * <pre>
 *     des   请求PoiChoosefragment
 * </pre>
 */

public class PoiChooseEvent implements IEvent {

    private SupportFragment supportFragment;

    public PoiChooseEvent(SupportFragment supportFragment){
        this.supportFragment = supportFragment;
    }

    public SupportFragment getSupportFragment() {
        return supportFragment;
    }

    public void setSupportFragment(SupportFragment supportFragment) {
        this.supportFragment = supportFragment;
    }
}
