package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class VehicleBookedEvent implements IEvent {
    public int dialogType;
    public String shopInfo;

    public VehicleBookedEvent() {
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public String getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(String shopInfo) {
        this.shopInfo = shopInfo;
    }
}
