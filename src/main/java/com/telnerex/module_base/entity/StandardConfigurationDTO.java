/*
 * Holds one read-only double, the mileage unit price, which is 0.0 unless deserialization or
 * reflection sets it.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class StandardConfigurationDTO implements Serializable {
    private double mileageUnitPrice;

    public double getMileageUnitPrice() {
        return mileageUnitPrice;
    }
}
