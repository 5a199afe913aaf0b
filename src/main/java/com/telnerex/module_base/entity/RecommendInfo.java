package com.telnerex.module_base.entity;

import java.io.Serializable;

public class RecommendInfo implements Serializable {
    private String shopSeq;
    private String type;
    private String updatedTime;

    public RecommendInfo() {
    }

    public void setShopSeq(String shopSeq) {
        this.shopSeq = shopSeq;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
}
