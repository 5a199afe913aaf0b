/*
 * Event pairing an int chooseType with a RentVehicleInfo; both fields are private and reached only
 * through getters and setters.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.RentVehicleInfo;
import com.telnerex.mylibrary.event.IEvent;

public class RentVehicleInfoEvent  implements IEvent {
    private int chooseType;
    private RentVehicleInfo rentVehicleInfo;

    public int getChooseType() {
        return chooseType;
    }

    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
    }

    public RentVehicleInfo getRentVehicleInfo() {
        return rentVehicleInfo;
    }

    public void setRentVehicleInfo(RentVehicleInfo rentVehicleInfo) {
        this.rentVehicleInfo = rentVehicleInfo;
    }

    /**
     * Sets both fields at once.
     */
    public RentVehicleInfoEvent(int chooseType, RentVehicleInfo rentVehicleInfo) {
        this.chooseType = chooseType;
        this.rentVehicleInfo = rentVehicleInfo;

    }

    /**
     * Leaves chooseType 0 and rentVehicleInfo null until the setters fill them.
     */
    public RentVehicleInfoEvent() {

    }
}
