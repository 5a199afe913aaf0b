/*
 * Carries one int value, named fragment, that selects a page by the codes given in its comments.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

//从第二个损伤检测页返回到第一个页面
public class MoveDamageView implements IEvent {
    //0 返回到第一个损伤页面  1  点击轮胎进入检测页面
    public MoveDamageView(int fragment) {
        this.fragment = fragment;
    }

    public int fragment; //0 表示第一个页面    1 表示第二个页面
}
