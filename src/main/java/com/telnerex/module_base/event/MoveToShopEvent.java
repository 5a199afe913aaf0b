/*
 * IEvent with a public int ShopSeq and int lat and lng, all assigned directly.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class MoveToShopEvent implements IEvent {
    public int ShopSeq;
    public int lat;
    public int lng;
}
