/*
 * Serializable amount and vehicle number, both text; no constructor or setter fills them, so both
 * start null.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;

public class AddFuelServiceAmountItemInfo implements Serializable {
    private String amount;
    private String vehicleNo;

    public String getAmount() {
        return amount;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }
}
