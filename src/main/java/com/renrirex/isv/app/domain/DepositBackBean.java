/*
 * Read-only deposit breakdown: a level, two float amounts and a reason text for each. No setters
 * are declared, so only code that writes the fields directly can fill it.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class DepositBackBean implements Serializable {
    private int depositLevel;
    /**
     * Floats, so the amounts may carry binary rounding error. Format them before display.
     */
    private float baseDeposit;
    private float vehicleDeposit;
    private String vehicleDepositReason;
    private String baseDepositReason;

    public DepositBackBean() {
    }

    public int getDepositLevel() {
        return depositLevel;
    }

    public float getBaseDeposit() {
        return baseDeposit;
    }

    public float getVehicleDeposit() {
        return vehicleDeposit;
    }

    public String getVehicleDepositReason() {
        return vehicleDepositReason;
    }

    public String getBaseDepositReason() {
        return baseDepositReason;
    }
}
