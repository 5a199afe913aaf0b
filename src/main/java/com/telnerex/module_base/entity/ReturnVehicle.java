/*
 * Holds a vehicle-return result with an amount string, two float cross-district amounts, an int
 * status, a message and a hint code; hintCode is the only field callers can change after creation.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ReturnVehicle implements Serializable {
    private String returnVehAmount;
    /**
     * These two are float while returnVehAmount is a string, so combining them needs parsing and
     * float arithmetic.
     */
    private float crossDistrictAmount;
    private float reduceCrossDistrictAmount;
    private int status;
    private String message;
    private String hintCode;

    public String getReturnVehAmount() {
        return returnVehAmount;
    }

    public float getCrossDistrictAmount() {
        return crossDistrictAmount;
    }

    public float getReduceCrossDistrictAmount() {
        return reduceCrossDistrictAmount;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getHintCode() {
        return hintCode;
    }

    public void setHintCode(String hintCode) {
        this.hintCode = hintCode;
    }
}
