/*
 * Carries one SupportFragment reference from the fragmentation library, passed through as given
 * for a receiver to act on.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

import me.yokeyword.fragmentation.SupportFragment;

public class IdCardToFragmentEvent implements IEvent {
    //扫描验证跳转到别的页面
    public IdCardToFragmentEvent(SupportFragment fragment) {
        this.fragment = fragment;
    }

    public SupportFragment fragment;
}
