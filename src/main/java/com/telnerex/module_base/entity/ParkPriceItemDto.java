package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Groups ParkRecordItem entries under one shop name; the getter returns the stored list itself, so
 * changes through it reach this object, and it is null if never filled.
 */
public class ParkPriceItemDto implements Serializable {
    private String shopName;
    private List<ParkRecordItem> parkRecordItemList;

    public String getShopName() {
        return shopName;
    }

    public List<ParkRecordItem> getParkRecordItemList() {
        return parkRecordItemList;
    }
}
