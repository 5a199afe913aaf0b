/*
 * Event that carries an int start code together with a return shop's sequence number and name.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class StratBackEvent implements IEvent {
    /**
     * The 0 default is always replaced by the constructor.
     */
    public int start = 0;
    public int returnShopSeq;
    public String returnShopName;

    public StratBackEvent(int start, int returnShopSeq, String returnShopName) {
        this.start = start;
        this.returnShopSeq = returnShopSeq;
        this.returnShopName = returnShopName;
    }
}
