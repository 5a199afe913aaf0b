/*
 * Carries two float store fees, one for picking up and one for returning a vehicle, through plain
 * accessors. It is Serializable, and both values read 0.0 until set.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class BookingShopAmountDetail implements Serializable {
    private float shopPickVehAmount;// 门店取车费用
    private float shopReturnVehAmount;// 门店还车费用

    public float getShopPickVehAmount() {
        return shopPickVehAmount;
    }

    public void setShopPickVehAmount(float shopPickVehAmount) {
        this.shopPickVehAmount = shopPickVehAmount;
    }

    public float getShopReturnVehAmount() {
        return shopReturnVehAmount;
    }

    public void setShopReturnVehAmount(float shopReturnVehAmount) {
        this.shopReturnVehAmount = shopReturnVehAmount;
    }
}
