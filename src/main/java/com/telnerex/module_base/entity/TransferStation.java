/*
 * Groups a city name and an int risk-display flag with a list of TransferStationInfo entries. The
 * list is stored and returned by reference exactly as given, so it stays null until
 * setTransferStationShopInfoList runs, and callers must allow for that.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class TransferStation {

    private int displayRisk;
    private String cityName;
    private List<TransferStationInfo> transferStationShopInfoList;

    public int getDisplayRisk() {
        return displayRisk;
    }

    public void setDisplayRisk(int displayRisk) {
        this.displayRisk = displayRisk;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<TransferStationInfo> getTransferStationShopInfoList() {
        return transferStationShopInfoList;
    }

    public void setTransferStationShopInfoList(List<TransferStationInfo> transferStationShopInfoList) {
        this.transferStationShopInfoList = transferStationShopInfoList;
    }
}
