/*
 * Describes one purchasable extra for a day rental: a type code, a float unit price, a config id,
 * a check status and two description strings. Instances are built through the five-argument
 * constructor, which leaves purchaseDesc null until setPurchaseDesc is called. Every other field
 * can still be changed later through its setter.
 */
package com.telnerex.module_base.entity;

public class DayRentAmount {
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
    private float unitPrice;
    /**
     * 单选配置Id
     */
    private long configId;
    /**
     * 是否选择(1-已选 2-未选)
     */
    private int checkStatus;
    /**
     * 描述
     */
    private String description;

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

    public float getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }

    public long getConfigId() {
        return configId;
    }

    public void setConfigId(long configId) {
        this.configId = configId;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * Because this constructor is declared, Java provides no no-arg constructor, so every instance
     * must supply type, price, config id, status and description. For example, new
     * DayRentAmount(1, 30f, 5L, 2, text) gives an unchecked type-1 entry with purchaseDesc null.
     */
    public DayRentAmount(int type,float unitPrice,long configId,int checkStatus,String description) {
        this.type=type;
        this.unitPrice=unitPrice;
        this.configId=configId;
        this.checkStatus=checkStatus;
        this.description=description;
    }
}
