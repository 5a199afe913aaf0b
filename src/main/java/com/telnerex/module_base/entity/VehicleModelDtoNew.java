/*
 * Serializable carrier of one vehicle model image string, exposed read-only and null by default.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class VehicleModelDtoNew implements Serializable {
    private String vehicleModelImage;

    public String getVehicleModelImage() {
        return vehicleModelImage;
    }
}
