package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Same shape as ParkPriceItemDto, but its list holds ParkRecordItemList entries, each a title with
 * an untyped price; the getter hands back the stored list itself.
 */
public class ParkPriceItemDtoList implements Serializable {
    private String shopName;
    private List<ParkRecordItemList> parkRecordItemList;

    public String getShopName() {
        return shopName;
    }

    public List<ParkRecordItemList> getParkRecordItemList() {
        return parkRecordItemList;
    }
}
