/*
 * Describes one daily-rent package entry, serving both as pricing data and as a row in a
 * multi-type list. It implements the adapter library's MultiItemEntity, so a list adapter reads
 * getItemType to pick the row layout. Price fields (package, average, over-limit, final, original
 * and reduced amounts) sit beside view flags for selection and visibility, which callers flip
 * through setters. No method derives one field from another, so keeping them consistent is up to
 * whoever fills the object. Java serialization can write it only if activityDeductionDto is null
 * or serializable.
 */
package com.telnerex.module_base.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class DailyPackageItemInfo implements Serializable, MultiItemEntity {

    private int packageType;
    private long id;
    private String packageName;
    private int discountRate;
    private String packageDesc;
    /**
     * recommendFlag is an int code that reads 0 until set.
     */
    private int recommendFlag;
    //packageType==3时 套餐首日价格
    private float totalPrice;
    //套餐价格
    private float packageAmount;
    //套餐包含天数
    private int packageDayNum;
    //套餐超出天数
    private int outStandardDayNum;
    //套餐超出金额
    private float outStandardAmount;
    //开通套餐金额平均到每天不足套餐天数
    private float averageAmount;
    /**
     * Amounts here are float, unlike the BigDecimal amounts in DayPackageInfo, so adding several
     * of them can pick up small rounding errors.
     */
    private float packageReduceAmount;

    /**
     * Starts true, so a new entry shows its choose control until a caller sets it false.
     * showAdvanceItem, isShowDesc and usedPackage also start true, while isSelect starts false.
     */
    private boolean isShowChoose = true;

    public boolean isShowChoose() {
        return isShowChoose;
    }

    public void setShowChoose(boolean showChoose) {
        isShowChoose = showChoose;
    }


    /**
     * An int day count here, while DayPackageInfo keeps rentDay as a float.
     */
    private int rentDay;

    /**
     * The accessors come before the unitPrice field; Java allows a field to be used anywhere in
     * its class.
     */
    public float getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }

    private float unitPrice;


    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    /**
     * activityType is an int code that reads 0 until set.
     */
    private int activityType;
    /**
     * getItemType returns this value, and it defaults to 0, so an entry whose setter is never
     * called gets whatever layout the adapter maps to type 0.
     */
    private int itemType;
    private boolean showAdvanceItem = true;
    /**
     * A fresh entry is unselected; setSelect flips it.
     */
    private boolean isSelect = false;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isShowAdvanceItem() {
        return showAdvanceItem;
    }

    public void setShowAdvanceItem(boolean showAdvanceItem) {
        this.showAdvanceItem = showAdvanceItem;
    }

    public boolean isShowDesc() {
        return isShowDesc;
    }

    public void setShowDesc(boolean showDesc) {
        isShowDesc = showDesc;
    }

    private boolean isShowDesc = true;

    public boolean isUsedPackage() {
        return usedPackage;
    }

    public void setUsedPackage(boolean usedPackage) {
        this.usedPackage = usedPackage;
    }

    /**
     * Defaults to true, so an entry counts as a used package until setUsedPackage(false) is
     * called.
     */
    private boolean usedPackage = true;

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }

    public int getRecommendFlag() {
        return recommendFlag;
    }

    public void setRecommendFlag(int recommendFlag) {
        this.recommendFlag = recommendFlag;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public float getPackageAmount() {
        return packageAmount;
    }

    public void setPackageAmount(float packageAmount) {
        this.packageAmount = packageAmount;
    }

    public int getPackageDayNum() {
        return packageDayNum;
    }

    public void setPackageDayNum(int packageDayNum) {
        this.packageDayNum = packageDayNum;
    }

    public float getOutStandardAmount() {
        return outStandardAmount;
    }

    public void setOutStandardAmount(float outStandardAmount) {
        this.outStandardAmount = outStandardAmount;
    }

    public int getOutStandardDayNum() {
        return outStandardDayNum;
    }

    public void setOutStandardDayNum(int outStandardDayNum) {
        this.outStandardDayNum = outStandardDayNum;
    }

    public float getAverageAmount() {
        return averageAmount;
    }

    public void setAverageAmount(float averageAmount) {
        this.averageAmount = averageAmount;
    }

    public float getPackageReduceAmount() {
        return packageReduceAmount;
    }

    public void setPackageReduceAmount(float packageReduceAmount) {
        this.packageReduceAmount = packageReduceAmount;
    }

    public int getRentDay() {
        return rentDay;
    }

    public void setRentDay(int rentDay) {
        this.rentDay = rentDay;
    }

    /**
     * Returns the stored itemType unchanged, and the adapter uses it to choose the row view.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * 是否可用
     */
    private int isCanUse;

    /**
     * Availability is an int code rather than a boolean, and it reads 0 until set.
     */
    public int getIsCanUse() {
        return isCanUse;
    }

    public void setIsCanUse(int isCanUse) {
        this.isCanUse = isCanUse;
    }

    //最终实付款
    private float totalAmount;
    //原价
    private float standardPrice;

    /**
     * totalAmount and standardPrice are separate floats; nothing here computes the paid amount
     * from the original price.
     */
    public float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public float getStandardPrice() {
        return standardPrice;
    }

    public void setStandardPrice(float standardPrice) {
        this.standardPrice = standardPrice;
    }

    /**
     * activityDeductionDto is null until set, so callers that read its members must check for null
     * first.
     */
    public ActivityDeductionDto getActivityDeductionDto() {
        return activityDeductionDto;
    }

    public void setActivityDeductionDto(ActivityDeductionDto activityDeductionDto) {
        this.activityDeductionDto = activityDeductionDto;
    }

    private ActivityDeductionDto activityDeductionDto;

    /**
     * Another float amount kept alongside totalAmount and standardPrice, with no relation enforced
     * between them.
     */
    private float totalOriginAmount;

    public float getTotalOriginAmount() {
        return totalOriginAmount;
    }

    public void setTotalOriginAmount(float totalOriginAmount) {
        this.totalOriginAmount = totalOriginAmount;
    }

    /**
     * daysNumber, packageDayNum and rentDay are three separate int day counts, and nothing here
     * keeps them consistent.
     */
    private int daysNumber;
    /**
     * bestMatch starts false.
     */
    private boolean bestMatch;

    public int getDaysNumber() {
        return daysNumber;
    }

    public void setDaysNumber(int daysNumber) {
        this.daysNumber = daysNumber;
    }

    public boolean isBestMatch() {
        return bestMatch;
    }

    public void setBestMatch(boolean bestMatch) {
        this.bestMatch = bestMatch;
    }
}
