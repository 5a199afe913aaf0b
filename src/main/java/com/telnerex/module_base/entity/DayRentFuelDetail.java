/*
 * Holds the fuel cost parts of a day rental as floats: an oil price, the pickup and return refuel
 * amounts, and an e-coin deduction. No total is computed from them here.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class DayRentFuelDetail implements Serializable {

    private float oilPrice;
    //提车加油
    private float pickUpOil;
    //还车加油
    private float returnOil;
    //e币抵扣
    private float eCoinPrice;

    public float getOilPrice() {
        return oilPrice;
    }

    public void setOilPrice(float oilPrice) {
        this.oilPrice = oilPrice;
    }

    public float getPickUpOil() {
        return pickUpOil;
    }

    public void setPickUpOil(float pickUpOil) {
        this.pickUpOil = pickUpOil;
    }

    public float getReturnOil() {
        return returnOil;
    }

    public void setReturnOil(float returnOil) {
        this.returnOil = returnOil;
    }

    /**
     * The accessors are named geteCoinPrice and seteCoinPrice, keeping the field's lowercase e, so
     * callers must use these exact names.
     */
    public float geteCoinPrice() {
        return eCoinPrice;
    }

    public void seteCoinPrice(float eCoinPrice) {
        this.eCoinPrice = eCoinPrice;
    }
}
