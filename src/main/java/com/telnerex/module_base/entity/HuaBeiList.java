/*
 * Describes one instalment option: the number of periods, the total payment, the total handling
 * fee, a selection flag and its per-period rows as HuaBeiData items. The fields are plain and
 * unvalidated, and nothing here ties stagingNum to the size of stagingFeeDetailList or payAmount
 * to the sums of the rows; the isChecked flag of each row is also separate from this object's own.
 */
package com.telnerex.module_base.entity;

import java.util.List;

/**
 * 花呗列表
 * */
public class HuaBeiList {
    //是否选中标识
    private boolean isChecked;
    //分期期数
    private int stagingNum;
    //花呗支付总金额
    private float payAmount;
    //花呗分期总手续费
    private float handlingFeeTotal;
    private List<HuaBeiData> stagingFeeDetailList;


    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getStagingNum() {
        return stagingNum;
    }

    public void setStagingNum(int stagingNum) {
        this.stagingNum = stagingNum;
    }

    public float getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(float payAmount) {
        this.payAmount = payAmount;
    }

    public float getHandlingFeeTotal() {
        return handlingFeeTotal;
    }

    public void setHandlingFeeTotal(float handlingFeeTotal) {
        this.handlingFeeTotal = handlingFeeTotal;
    }

    /**
     * Returns the stored list reference, so changes to the rows through the result reach this
     * object; it is null until set.
     */
    public List<HuaBeiData> getStagingFeeDetailList() {
        return stagingFeeDetailList;
    }

    public void setStagingFeeDetailList(List<HuaBeiData> stagingFeeDetailList) {
        this.stagingFeeDetailList = stagingFeeDetailList;
    }
}
