/*
 * Event built empty and then filled through setters with an int dialog type and a ShopInfo. Until
 * they are set, dialogType is 0 and shopInfo is null.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

public class VehicleBookedEvent implements IEvent {
    public int dialogType;
    public ShopInfo shopInfo;

    public VehicleBookedEvent() {
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }
}
