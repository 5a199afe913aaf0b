/*
 * Describes one rental package option, used both in DailyOrderPackage's option lists and as a row
 * in a multi-type list. getItemType returns the stored itemType for the adapter, and isChecked
 * holds the row's selection. Money comes in two forms: BigDecimal for totalPrice, packageAmount
 * and useStandardAmount, and float for amount, averageAmount and rentTotalAmount, with no
 * conversion between them. Every field is set and read directly through accessors, and nothing
 * derives one value from another.
 */
package com.telnerex.module_base.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.math.BigDecimal;

public class DayPackageInfo implements Serializable, MultiItemEntity {
    /**
     * Returns the stored itemType, which is 0 until setItemType runs, so unset entries share the
     * layout for type 0.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    private String packageName;
    /**
     * discountRate is stored as an int and is never applied to any price here.
     */
    private int discountRate;
    private String packageDesc;
    private int recommendFlag;
    private BigDecimal totalPrice;//套餐价格
    /**
     * Two identifiers: id is an int and packageId is a long, and nothing keeps them related.
     */
    private int id;
    private long packageId;//租车套餐
    private int packageDay;//租车天数
    /**
     * As a BigDecimal, the over-package day count can be fractional.
     */
    private BigDecimal standardRentDay;//超出套餐后租车天数
    private BigDecimal packageAmount;//套餐金额
    private BigDecimal useStandardAmount;//套餐所含天数的标准金额
    private int packageType;//套餐类型
    /**
     * amount and averageAmount are float; averageAmount is stored as given, not divided out from
     * amount.
     */
    private float amount;
    private float averageAmount;
    private String standardAmountDesc;
    /**
     * A new option starts unchecked, and setChecked flips it.
     */
    private boolean isChecked;
    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
    public long getPackageId() {
        return packageId;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }


    public float getAverageAmount() {
        return averageAmount;
    }

    public void setAverageAmount(float averageAmount) {
        this.averageAmount = averageAmount;
    }


    public String getStandardAmountDesc() {
        return standardAmountDesc;
    }

    public void setStandardAmountDesc(String standardAmountDesc) {
        this.standardAmountDesc = standardAmountDesc;
    }

    /**
     * rentDay is a float here but an int in DailyPackageItemInfo, so copying it across needs a
     * cast that drops the fraction; for example, 2.5 becomes 2.
     */
    public float getRentDay() {
        return rentDay;
    }

    public void setRentDay(float rentDay) {
        this.rentDay = rentDay;
    }

    private float rentDay;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }


    /**
     * Availability is an int code that reads 0 until set.
     */
    private int isCanUse;

    public int getIsCanUse() {
        return isCanUse;
    }

    public void setIsCanUse(int isCanUse) {
        this.isCanUse = isCanUse;
    }

    /**
     * 企业优惠计算平台费标志（1表示不用计算，企业用额度支付，0表示要计算，除去企业优惠，个人支付）
     */
    private int corporateDiscountShareFlag;

    /**
     * The same flag as in DailyOrderPackage; any int, not only 1 or 0, is stored and returned
     * unchanged.
     */
    public int getCorporateDiscountShareFlag() {
        return corporateDiscountShareFlag;
    }

    public void setCorporateDiscountShareFlag(int corporateDiscountShareFlag) {
        this.corporateDiscountShareFlag = corporateDiscountShareFlag;
    }

    /**
     * A float total kept apart from the BigDecimal totalPrice.
     */
    private float rentTotalAmount;

    public float getRentTotalAmount() {
        return rentTotalAmount;
    }

    public void setRentTotalAmount(float rentTotalAmount) {
        this.rentTotalAmount = rentTotalAmount;
    }

    /**
     * An int whole-day count, while standardRentDay is a BigDecimal.
     */
    public int getPackageDay() {
        return packageDay;
    }

    public void setPackageDay(int packageDay) {
        this.packageDay = packageDay;
    }

    public BigDecimal getStandardRentDay() {
        return standardRentDay;
    }

    public void setStandardRentDay(BigDecimal standardRentDay) {
        this.standardRentDay = standardRentDay;
    }

    public BigDecimal getPackageAmount() {
        return packageAmount;
    }

    public void setPackageAmount(BigDecimal packageAmount) {
        this.packageAmount = packageAmount;
    }

    public BigDecimal getUseStandardAmount() {
        return useStandardAmount;
    }

    public void setUseStandardAmount(BigDecimal useStandardAmount) {
        this.useStandardAmount = useStandardAmount;
    }
}
