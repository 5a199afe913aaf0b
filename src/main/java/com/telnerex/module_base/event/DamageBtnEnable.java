/*
 * Pairs two int values, page and size, both public and set by its only constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class DamageBtnEnable implements IEvent {
    public int page;
    public int size;
    public DamageBtnEnable(int page, int size) {
        this.page = page;
        this.size = size;
    }

}
