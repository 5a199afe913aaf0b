/*
 * Wraps two lists of BookVehicleModel: the general vehicle list and a separate delay-unlock list.
 * Both stay null until their setters run, and each getter returns the stored list itself rather
 * than a copy.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 *@describtion 车辆列表
 */
public class VehicleListInfo implements Serializable {


    private List<BookVehicleModel> vehicleList;
    private List<BookVehicleModel> delayUnlockVehicleList;

    public List<BookVehicleModel> getVehicleList() {
        return vehicleList;
    }

    public void setVehicleList(List<BookVehicleModel> vehicleList) {
        this.vehicleList = vehicleList;
    }

    public List<BookVehicleModel> getDelayUnlockVehicleList() {
        return delayUnlockVehicleList;
    }

    public void setDelayUnlockVehicleList(List<BookVehicleModel> delayUnlockVehicleList) {
        this.delayUnlockVehicleList = delayUnlockVehicleList;
    }

}
