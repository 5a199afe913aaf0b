/*
 * IEvent carrying a shop's sequence number, its name and an int distance, all public and all set
 * together by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class SearchHistoryEvent implements IEvent {
    public int shopSeq;
    public String shopName;
    public int distance;

    public SearchHistoryEvent(int shopSeq, String shopName, int distance) {
        this.shopSeq = shopSeq;
        this.shopName = shopName;
        this.distance = distance;
    }
}
