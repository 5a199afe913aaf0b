/*
 * Groups fuel pricing with a list of fee lines: an int flag for whether the oil price floats, a
 * default oil price, and an ArrayList of RealFeeBean entries.
 */
package com.telnerex.module_base.entity;

import java.util.ArrayList;

public class DailyOrderRealFeeDetailInfo {
    //油价是否为浮动价 0 代表固定价格 非0代表浮动价
    private int oilLabel;
    //默认油价
    private float oilPrice;
    //计费详情列表
    private ArrayList<RealFeeBean> realFeeList;

    public int getOilLabel() {
        return oilLabel;
    }

    public void setOilLabel(int oilLabel) {
        this.oilLabel = oilLabel;
    }

    /**
     * A float price, so fractional values carry binary rounding, unlike BigDecimal amounts.
     */
    public float getOilPrice() {
        return oilPrice;
    }

    public void setOilPrice(float oilPrice) {
        this.oilPrice = oilPrice;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up here.
     */
    public ArrayList<RealFeeBean> getRealFeeList() {
        return realFeeList;
    }

    public void setRealFeeList(ArrayList<RealFeeBean> realFeeList) {
        this.realFeeList = realFeeList;
    }
}
