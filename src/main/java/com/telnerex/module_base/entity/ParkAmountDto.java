/*
 * Holds a parking fee total and its itemized list. The total is set on its own, so nothing here
 * checks that it matches the items. The list stays null until set.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class ParkAmountDto implements Serializable {
    private float parkingFee;//停车费用
    private List<ParkPriceItemDto> parkPriceItemDtoList;//明细

    public float getParkingFee() {
        return parkingFee;
    }

    public void setParkingFee(float parkingFee) {
        this.parkingFee = parkingFee;
    }

    public List<ParkPriceItemDto> getParkPriceItemDtoList() {
        return parkPriceItemDtoList;
    }

    public void setParkPriceItemDtoList(List<ParkPriceItemDto> parkPriceItemDtoList) {
        this.parkPriceItemDtoList = parkPriceItemDtoList;
    }

}
