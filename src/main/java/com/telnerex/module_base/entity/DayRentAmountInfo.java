/*
 * A serializable form of a day-rent extra, carrying a type code, a BigDecimal unit price, a
 * description and two selection ints. It declares no constructor, so it is created empty by Java's
 * default constructor and filled by setters; each field is null or 0 until set.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class DayRentAmountInfo implements Serializable {
    /**
     * 描述
     */
    private String purchaseDesc;
    /**
     *1-保险，2-手续费, 3-加送时间, 4-充值
     */
    private int type;
    /**
     * 单价
     */
    private BigDecimal unitPrice;
    /**
     * 是否选择(1-已选 2-未选)
     */
    private int checkStatus;

    /**
     * 该项目是否选择
     */
    private int ischeck;

    public String getPurchaseDesc() {
        return purchaseDesc;
    }

    public void setPurchaseDesc(String purchaseDesc) {
        this.purchaseDesc = purchaseDesc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * checkStatus and ischeck are separate ints, and nothing here keeps them in step, so a caller
     * may need to set both.
     */
    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public int getIscheck() {
        return ischeck;
    }

    public void setIscheck(int ischeck) {
        this.ischeck = ischeck;
    }
}
