package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class VehicleInfo implements Serializable {
    private int canRent;
    private int shopSeq;

    public VehicleInfo() {
    }

    public void setCanRent(int canRent) {
        this.canRent = canRent;
    }

    public void setShopSeq(int shopSeq) {
        this.shopSeq = shopSeq;
    }
}
