package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class DepositBackBean implements Serializable {
    private int depositLevel;
    private String baseDeposit;
    private String vehicleDeposit;

    public DepositBackBean() {
    }

    public int getDepositLevel() {
        return depositLevel;
    }

    public String getBaseDeposit() {
        return baseDeposit;
    }

    public String getVehicleDeposit() {
        return vehicleDeposit;
    }
}
