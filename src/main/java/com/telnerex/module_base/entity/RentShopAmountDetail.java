/*
 * Holds two float amounts, one for picking up and one for returning a vehicle at a shop, and can
 * be serialized.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class RentShopAmountDetail  implements Serializable  {
    /**
     * With no constructor declared, both amounts start at 0.0f.
     */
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
