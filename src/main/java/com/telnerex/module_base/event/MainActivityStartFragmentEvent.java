/*
 * Holds one of three things: a url string, an Advertising or a SupportFragment; each constructor
 * sets one field and leaves the other two null.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.Advertising;
import com.telnerex.mylibrary.event.IEvent;

import me.yokeyword.fragmentation.SupportFragment;

public class MainActivityStartFragmentEvent implements IEvent {

    //url:跳转死信逻辑
    public MainActivityStartFragmentEvent(String url) {
        this.url = url;
    }

    //advertising:跳转广告逻辑
    public MainActivityStartFragmentEvent(Advertising advertising) {
        this.advertising = advertising;
    }

    //fragment:跳转fragment
    public MainActivityStartFragmentEvent(SupportFragment fragment) {
        this.fragment = fragment;
    }

    //此事件只允许一个参数为有效值
    public String url;
    public Advertising advertising;
    public SupportFragment fragment;
}
