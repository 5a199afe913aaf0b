/*
 * Wraps one item name, required by the sole constructor and replaceable through the setter; null
 * is stored as given.
 */
package com.telnerex.module_base.entity;

public class UserVehicleItemInfo {
    private String itemName;

    public String getItemName() {
        return itemName;
    }

    public UserVehicleItemInfo(String itemName) {
        this.itemName = itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

}
