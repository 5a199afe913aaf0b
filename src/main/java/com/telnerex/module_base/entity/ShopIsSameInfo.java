/*
 * Holds one int flag for whether the shop is in the same city, read and written through a getter
 * and setter.
 */
package com.telnerex.module_base.entity;

public class ShopIsSameInfo {

    private int isShopInTheSameCity;//是否在本地门店还1 否还0

    public int getIsShopInTheSameCity() {
        return isShopInTheSameCity;
    }

    public void setIsShopInTheSameCity(int isShopInTheSameCity) {
        this.isShopInTheSameCity = isShopInTheSameCity;
    }
}
