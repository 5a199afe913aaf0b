/*
 * An event object carrying a position and a ShopInfo, both set in the constructor and left public
 * and mutable.
 */
package com.telnerex.module_base.entity;

import com.telnerex.mylibrary.event.IEvent;

public class NoticeScrollClickEvent implements IEvent {
    public int position;
    public ShopInfo shopInfo;

    public NoticeScrollClickEvent(int position, ShopInfo shopInfo) {
        this.position = position;
        this.shopInfo = shopInfo;
    }

}
