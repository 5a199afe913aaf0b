/*
 * Holds the two store service fees, one for picking up and one for returning a vehicle, as floats.
 * No method here adds them, so a total such as 20.0 + 15.0 = 35.0 must be computed outside.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * @Description:门店服务费
 */
public class DailyShopAmountDetail implements Serializable {
    private float shopPickVehAmount;
    private float shopReturnVehAmount;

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
