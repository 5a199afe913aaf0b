/*
 * Read-only activity record with an int type, an int shopSeq and a text icon number; shopSeq is an
 * int here, unlike the long in GetStoreDetailInfoForAppRes.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class HongbaoActivityBean implements Serializable {
    private int activityType;
    private int shopSeq;
    private String leftIconNumber;

    public int getActivityType() {
        return activityType;
    }

    public int getShopSeq() {
        return shopSeq;
    }

    public String getLeftIconNumber() {
        return leftIconNumber;
    }
}
