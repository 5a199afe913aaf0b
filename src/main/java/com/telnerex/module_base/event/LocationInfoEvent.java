/*
 * Pairs an int chooseType code with a RentVehicleInfo, held in private fields behind getters and
 * setters.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.RentVehicleInfo;
import com.telnerex.mylibrary.event.IEvent;

public class LocationInfoEvent implements IEvent {

    private int chooseType;//chooseType 0代表选择时间; 1代表选择取车信息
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
     * Leaves chooseType at 0 and rentVehicleInfo null; only the setters can fill them afterwards.
     */
    public LocationInfoEvent(){

    }

    /**
     * Sets both values; rentVehicleInfo is not checked for null.
     */
    public LocationInfoEvent(int chooseType, RentVehicleInfo rentVehicleInfo) {
        this.chooseType = chooseType;
        this.rentVehicleInfo = rentVehicleInfo;
    }
}
