package com.telnerex.module_base.entity;

import java.io.Serializable;

public class OrderServiceFeeInfo implements Serializable {
    private String feeName;
    private String feeAmountDesc;
    private String descriptionLink;
    private int type;

    public String getFeeName() {
        return feeName;
    }

    public String getFeeAmountDesc() {
        return feeAmountDesc;
    }

    public String getDescriptionLink() {
        return descriptionLink;
    }

    public int getType() {
        return type;
    }
}
