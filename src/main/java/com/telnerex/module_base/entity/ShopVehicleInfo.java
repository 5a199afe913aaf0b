/*
 * Groups a shop's info with three vehicle lists (a general list, a day-rent list and an hour-rent
 * list) plus a tab location string. The lists are independent fields, so nothing here keeps a
 * vehicle in one list consistent with the others. Each getter returns the stored list itself, null
 * until set.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class ShopVehicleInfo {

    private ShopInfo shopInfo;
    private List<Vehicle> vehicleListInfo;
    private List<Vehicle> rentDayList;
    private List<Vehicle> rentHourList;
    private String tabLocation;//唯一标示



    public List<Vehicle> getRentDayList() {
        return rentDayList;
    }

    public void setRentDayList(List<Vehicle> rentDayList) {
        this.rentDayList = rentDayList;
    }

    public List<Vehicle> getRentHourList() {
        return rentHourList;
    }

    public void setRentHourList(List<Vehicle> rentHourList) {
        this.rentHourList = rentHourList;
    }

    public String getTabLocation() {
        return tabLocation;
    }

    public void setTabLocation(String tabLocation) {
        this.tabLocation = tabLocation;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public List<Vehicle> getVehicleListInfo() {
        return vehicleListInfo;
    }

    public void setVehicleListInfo(List<Vehicle> vehicleListInfo) {
        this.vehicleListInfo = vehicleListInfo;
    }
}
