/*
 * Holds the same shape as ParkAmountDto. The difference is that its list holds
 * ParkPriceItemDtoList elements and the class is not Serializable.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class ParkAmountDtoInfo {
    private float parkingFee;//停车费用
    private List<ParkPriceItemDtoList> parkPriceItemDtoList;//明细

    public float getParkingFee() {
        return parkingFee;
    }

    public void setParkingFee(float parkingFee) {
        this.parkingFee = parkingFee;
    }

    public List<ParkPriceItemDtoList> getParkPriceItemDtoList() {
        return parkPriceItemDtoList;
    }

    public void setParkPriceItemDtoList(List<ParkPriceItemDtoList> parkPriceItemDtoList) {
        this.parkPriceItemDtoList = parkPriceItemDtoList;
    }
}
