/*
 * Represents one instalment row for a list that shows several kinds of item: implementing
 * MultiItemEntity lets a BaseRecyclerViewAdapterHelper adapter ask getItemType which layout to
 * use. The only constructor sets the type and the selected state; the period number and the three
 * per-period amounts start at 0 until their setters run.
 */
package com.telnerex.module_base.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HuaBeiData implements MultiItemEntity {
    private int itemType;
    private int num;
    //本期本金
    private float principalPerPeriod;
    //	本期手续费
    private float handlingFeePerPeriod;
    //	当期待还金额
    private float totalFeePerPeriod;
    /**
     * The selected state is set by the constructor and changed through setChecked; it is stored
     * only here and is separate from the isChecked flag of the HuaBeiList that holds this row.
     */
    private boolean isChecked;//是否选中

    public float getPrincipalPerPeriod() {
        return principalPerPeriod;
    }

    public void setPrincipalPerPeriod(float principalPerPeriod) {
        this.principalPerPeriod = principalPerPeriod;
    }

    public float getHandlingFeePerPeriod() {
        return handlingFeePerPeriod;
    }

    public void setHandlingFeePerPeriod(float handlingFeePerPeriod) {
        this.handlingFeePerPeriod = handlingFeePerPeriod;
    }

    public float getTotalFeePerPeriod() {
        return totalFeePerPeriod;
    }

    public void setTotalFeePerPeriod(float totalFeePerPeriod) {
        this.totalFeePerPeriod = totalFeePerPeriod;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Returns the type fixed by the constructor or setItemType, which the adapter uses to pick the
     * row layout.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public HuaBeiData(int itemType, boolean isChecked) {
        this.itemType = itemType;
        this.isChecked = isChecked;
    }

}
