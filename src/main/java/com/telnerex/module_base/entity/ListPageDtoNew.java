/*
 * One deposit option with an amount, a level and a text, plus a selection flag that setIscheck
 * toggles.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ListPageDtoNew implements Serializable {
    /**
     * depositAmount is a float, so decimal amounts may not be exact; for example 0.1f is stored as
     * about 0.1000000015.
     */
    private float depositAmount;
    private int isEnableSelect;
    private boolean ischeck;
    private int depositLevel;
    private String standardVehicleDeposit;

    public float getDepositAmount() {
        return depositAmount;
    }

    public int getIsEnableSelect() {
        return isEnableSelect;
    }

    /**
     * ischeck(), isIscheck() and getIscheck() all return the same field, so after setIscheck(true)
     * each of them returns true.
     */
    public boolean ischeck() {
        return ischeck;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public boolean getIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public int getDepositLevel() {
        return depositLevel;
    }

    public String getStandardVehicleDeposit() {
        return standardVehicleDeposit;
    }
}
