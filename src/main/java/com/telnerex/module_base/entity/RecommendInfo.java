package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * A write-only record of a shop sequence, an int type and an update time: only setters exist, so
 * callers build it and it is read back only through serialization or reflection.
 */
public class RecommendInfo implements Serializable {
    private int shopSeq;
    private int type;
    private String updatedTime;

    public RecommendInfo() {
    }

    public void setShopSeq(int shopSeq) {
        this.shopSeq = shopSeq;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
}
