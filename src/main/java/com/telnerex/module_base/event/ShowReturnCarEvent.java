/*
 * IEvent with no constructor; callers fill flag, shopSeq and returnShopName directly.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ShowReturnCarEvent implements IEvent {
    public String flag;
    public int shopSeq;
    public String returnShopName;
}
