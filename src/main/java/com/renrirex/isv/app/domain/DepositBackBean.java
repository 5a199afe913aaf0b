package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class DepositBackBean implements Serializable {
    private int depositLevel;
    private double baseDeposit;
    private float vehicleDeposit;
    private String vehicleDepositReason;
    private String baseDepositReason;

    public DepositBackBean() {
    }

    public int getDepositLevel() {
        return depositLevel;
    }

    public double getBaseDeposit() {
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
