package com.telnerex.module_base.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Describes one fee row with names, amounts as floats, a day count and a link string, and
 * implements MultiItemEntity so a multi-type adapter can choose each row's layout from itemType.
 */
public class OrderServiceFeeInfo implements Serializable, MultiItemEntity {
    private String feeName;
    private String feeAmountDesc;
    private String descriptionLink;
    private int type;
    private float price;
    private float unitPrice;
    private int day;
    /**
     * Read back through getItemType as the adapter's view type; an int field reads 0 when the
     * source data leaves it out, so such rows all fall into the view type for 0.
     */
    private int itemType;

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

    public float getPrice() {
        return price;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public int getDay() {
        return day;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
