/*
 * Represents one card as a list item. It holds card data such as prices, activity, stock, discount
 * and many int status codes, and implements MultiItemEntity so a multi-type adapter from the
 * BaseRecyclerViewAdapterHelper library can choose a layout from the type field. Two methods
 * derive display text on each call: a scope suffix from the two all-flags and a duration label
 * from validDaysType. A boolean checked flag can be toggled by callers; all other members store
 * and return values unchanged.
 */
package com.telnerex.module_base.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ECardInfo implements MultiItemEntity,Serializable {

    //接口用的卡券id
    private long cardId;
    private int peakSeasonDiscount;

    /**
     * cardBaseId is an int while cardId above is a long; the two are separate fields and nothing
     * here converts one to the other.
     */
    private int cardBaseId;
    private int landingPageFlag;
    private String cardName;
    private int cardType;
    private String limitCondition;
    /**
     * Prices and deductionAmount are floats, so amounts are held approximately; format them before
     * display.
     */
    private float salesPrice;
    private float underlinePrice;
    private String activityName;
    private String expiresTime;
    private int activityStatus;
    private int purchaseLimitFlag;
    private int saleRemind;
    private String orgName;
    /**
     * type is what getItemType returns, so it drives layout choice in a multi-type adapter; it is
     * independent of cardType.
     */
    private int type;

    private long activityId;
    private int discount;

    private String backUrl;
    private int purchaseType;
    private int studentCardFlag;

    private float deductionAmount;
    private int days;

    /**
     * buyCardStatus, cardUseStatus, suiXiangCardUseStatus, cardStatus and sendStatus are separate
     * int codes; none is derived from another here.
     */
    private int buyCardStatus;

    /**
     * Read by getValidDays; only 1, 2, 3, 6 and 12 yield a label.
     */
    private int validDaysType;

    private int stock;
    private int availableDays;

    private int cardGroup;

    private int cardUseStatus;

    /**
     * overTime is an int and has no link in this class to the expiresTime string.
     */
    private int overTime;

    private int suiXiangCardUseStatus;

    private String startTime;

    private int cardStatus;

    private int purchaseId;
    private int sendStatus;
    /**
     * Plain selection state toggled through setChecked; nothing else in this class reads it.
     */
    private boolean isChecked;

    /**
     * Compared against 1 and 0 in getAllCityAndAllModelTip; any other value gives no tip.
     */
    private int allCityFlag;
    private int allCarModelFlag;

    public int getAllCityFlag() {
        return allCityFlag;
    }

    public void setAllCityFlag(int allCityFlag) {
        this.allCityFlag = allCityFlag;
    }

    public int getAllCarModelFlag() {
        return allCarModelFlag;
    }

    public void setAllCarModelFlag(int allCarModelFlag) {
        this.allCarModelFlag = allCarModelFlag;
    }

    /**
     * Returns a suffix that starts with a space, a pipe and a space. The conditions are tested in
     * order: both flags 1 gives the all-cities-and-all-models text, city 1 with model 0 gives the
     * all-cities text, and city 0 with model 1 gives the all-models text. Any other pair, such as
     * 0 and 0 or a flag of 2, yields an empty string, never null. Example: allCityFlag 1 and
     * allCarModelFlag 0 return " | 适用于全部城市".
     */
    public String getAllCityAndAllModelTip() {
        return allCityFlag == 1 && allCarModelFlag == 1 ? " | 适用于全部城市、全部车型"
                : allCityFlag == 1 && allCarModelFlag == 0 ? " | 适用于全部城市"
                : allCityFlag == 0 && allCarModelFlag == 1 ? " | 适用于全部车型"
                : "";
    }

    public int getPeakSeasonDiscount() {
        return peakSeasonDiscount;
    }

    public void setPeakSeasonDiscount(int peakSeasonDiscount) {
        this.peakSeasonDiscount = peakSeasonDiscount;
    }

    public int getCardBaseId() {
        return cardBaseId;
    }

    public void setCardBaseId(int cardBaseId) {
        this.cardBaseId = cardBaseId;
    }

    public int getLandingPageFlag() {
        return landingPageFlag;
    }

    public void setLandingPageFlag(int landingPageFlag) {
        this.landingPageFlag = landingPageFlag;
    }

    public int getAvailableDays() {
        return availableDays;
    }

    public void setAvailableDays(int availableDays) {
        this.availableDays = availableDays;
    }

    public int getValidDaysType() {
        return validDaysType;
    }

    /**
     * Computes the label on each call from validDaysType: 12 gives one year, and 6, 3, 2 and 1
     * give that many months. Any other value, including 0 from an unset field, hits the default
     * branch and returns the empty string the method starts with, never null. For example,
     * validDaysType 4 returns an empty string.
     */
    public String getValidDays(){
        String validDays ="";
        switch (validDaysType){
            case 12:
                validDays = "1年";
                break;
            case 6:
                validDays = "6个月";
                break;
            case 3:
                validDays = "3个月";
                break;
            case 2:
                validDays = "2个月";
                break;
            case 1:
                validDays = "1个月";
                break;
            default:
                break;
        }
        return validDays;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getCardGroup() {
        return cardGroup;
    }

    public void setCardGroup(int cardGroup) {
        this.cardGroup = cardGroup;
    }

    public int getSuiXiangCardUseStatus() {
        return suiXiangCardUseStatus;
    }

    public void setSuiXiangCardUseStatus(int suiXiangCardUseStatus) {
        this.suiXiangCardUseStatus = suiXiangCardUseStatus;
    }

    public int getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(int purchaseId) {
        this.purchaseId = purchaseId;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    /**
     * The new value shows up in the next getValidDays call, since that label is not stored.
     */
    public void setValidDaysType(int validDaysType) {
        this.validDaysType = validDaysType;
    }

    public int getBuyCardStatus() {
        return buyCardStatus;
    }

    public void setBuyCardStatus(int buyCardStatus) {
        this.buyCardStatus = buyCardStatus;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public float getDeductionAmount() {
        return deductionAmount;
    }

    public void setDeductionAmount(float deductionAmount) {
        this.deductionAmount = deductionAmount;
    }

    public int getStudentCardFlag() {
        return studentCardFlag;
    }

    public void setStudentCardFlag(int studentCardFlag) {
        this.studentCardFlag = studentCardFlag;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public int getCardUseStatus() {
        return cardUseStatus;
    }

    public void setCardUseStatus(int cardUseStatus) {
        this.cardUseStatus = cardUseStatus;
    }

    public String getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(String expiresTime) {
        this.expiresTime = expiresTime;
    }

    public int getOverTime() {
        return overTime;
    }

    public void setOverTime(int overTime) {
        this.overTime = overTime;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }


    /**
     * Returns the same value as getItemType; both read type.
     */
    public int getType() {
        return type;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }


    public float getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(float salesPrice) {
        this.salesPrice = salesPrice;
    }

    public float getUnderlinePrice() {
        return underlinePrice;
    }

    public void setUnderlinePrice(float underlinePrice) {
        this.underlinePrice = underlinePrice;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public int getSaleRemind() {
        return saleRemind;
    }

    public void setSaleRemind(int saleRemind) {
        this.saleRemind = saleRemind;
    }


    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getLimitCondition() {
        return limitCondition;
    }

    public void setLimitCondition(String limitCondition) {
        this.limitCondition = limitCondition;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getPurchaseLimitFlag() {
        return purchaseLimitFlag;
    }

    public void setPurchaseLimitFlag(int purchaseLimitFlag) {
        this.purchaseLimitFlag = purchaseLimitFlag;
    }

    /**
     * Until this runs, type is 0, so getItemType reports 0 for the item.
     */
    public void setType(int type) {
        this.type = type;
    }


    /**
     * Required by MultiItemEntity; returns type unchanged, so the adapter's layout choice follows
     * whatever setType stored last.
     */
    @Override
    public int getItemType() {
        return type;
    }

}
