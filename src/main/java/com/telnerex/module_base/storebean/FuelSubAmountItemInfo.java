/*
 * Serializable record of amount, vehicle number and percent, all kept as text, plus an int type;
 * with nothing setting them, the strings stay null and type 0.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;

public class FuelSubAmountItemInfo implements Serializable {
    private String amount;
    private String vehicleNo;
    private String percent;
    private int type;

    public String getAmount() {
        return amount;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getPercent() {
        return percent;
    }

    public int getType() {
        return type;
    }
}
