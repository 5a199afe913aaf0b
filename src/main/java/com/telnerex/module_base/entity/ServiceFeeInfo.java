/*
 * Describes one service fee option with display strings for its name, purchase note and prices,
 * two int flags, a config id and a detail link or text. It is Serializable and has a single
 * constructor, so every creation site must supply the six values that constructor takes.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ServiceFeeInfo implements Serializable {

    private String feeName;
    private String purchaseDesc;
    /**
     * Both flags are ints passed straight through from the constructor; no range is checked, so
     * any int is accepted.
     */
    private int isForceCharge;
    private int defaultCheck;
    private String basePriceDesc;
    private String discountPriceDesc;
    /**
     * Not set by the constructor, so it stays 0 until setConfigId is called; likewise priceDesc,
     * priceNum and descriptionLink stay null until their setters run.
     */
    private long configId;
    private String priceDesc;
    private String priceNum;
    private String descriptionLink;//详情     link/string

    public String getDescriptionLink() {
        return descriptionLink;
    }

    public void setDescriptionLink(String descriptionLink) {
        this.descriptionLink = descriptionLink;
    }

    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public String getPurchaseDesc() {
        return purchaseDesc;
    }

    public void setPurchaseDesc(String purchaseDesc) {
        this.purchaseDesc = purchaseDesc;
    }

    public int getIsForceCharge() {
        return isForceCharge;
    }

    public void setIsForceCharge(int isForceCharge) {
        this.isForceCharge = isForceCharge;
    }

    public int getDefaultCheck() {
        return defaultCheck;
    }

    public void setDefaultCheck(int defaultCheck) {
        this.defaultCheck = defaultCheck;
    }

    public String getBasePriceDesc() {
        return basePriceDesc;
    }

    public void setBasePriceDesc(String basePriceDesc) {
        this.basePriceDesc = basePriceDesc;
    }

    public String getDiscountPriceDesc() {
        return discountPriceDesc;
    }

    public void setDiscountPriceDesc(String discountPriceDesc) {
        this.discountPriceDesc = discountPriceDesc;
    }

    public long getConfigId() {
        return configId;
    }

    public void setConfigId(long configId) {
        this.configId = configId;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public String getPriceNum() {
        return priceNum;
    }

    public void setPriceNum(String priceNum) {
        this.priceNum = priceNum;
    }

    /**
     * Takes six of the ten fields in declaration order and assigns them without checks; the other
     * four need their setters.
     */
    public ServiceFeeInfo(String feeName, String purchaseDesc, int isForceCharge, int defaultCheck, String basePriceDesc, String discountPriceDesc) {
        this.feeName = feeName;
        this.purchaseDesc = purchaseDesc;
        this.isForceCharge = isForceCharge;
        this.defaultCheck = defaultCheck;
        this.basePriceDesc = basePriceDesc;
        this.discountPriceDesc = discountPriceDesc;
    }
}
