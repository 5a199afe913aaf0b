/*
 * Describes one pricing package as shown to a user. It holds identifiers, display texts, prices in
 * several forms, strikethrough prices, minimum units and selection flags. All of it is plain state
 * with getters and setters that store exactly what they are given. Amounts come in String, int,
 * float and BigDecimal, and nothing here converts between them. A caller comparing or summing
 * prices must first bring them to one type.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Every field is a primitive, a String or a BigDecimal, so Java serialization of an instance needs
 * no other type to be serializable.
 */
public class FeePackage implements Serializable{
    /**
     * packageType : 1
     * packageId : 123412
     */
    private int packageType;
    /**
     * A long, so it holds ids beyond int range, for example the sample 123412 and far larger.
     */
    private long packageId;
    private String appDisplayName;
    /**
     * Stored as text, while packageRentAmount and outsidePackageRentAmount are floats; numeric
     * comparison needs parsing first.
     */
    private String price;
    private String packageTimeDesc;
    /**
     * A bare int code with no values documented here; 0 until set.
     */
    private int activityType;
    private String packageDesc;
    private String priceDesc;
    // 套餐时长解锁的价格
    private int reduceAmount;
    //套餐价格
    private float packageRentAmount;
    //超出套餐部分价格
    private float outsidePackageRentAmount;

    /**
     * originalAmount and minPrice hold whole numbers only, so a decimal amount needs rounding or
     * truncating before it is stored.
     */
    private int originalAmount;
    private int minPrice;
    /**
     * available and bestMatch read false until set, whereas isBest, isRecommend and isClick encode
     * yes and no as ints.
     */
    private boolean available;
    /**
     * Independent of isBest below; setting one never updates the other, so a caller must keep them
     * consistent itself.
     */
    private boolean bestMatch;
    //套餐语义化
    private int pricePackageType;
    /**
     * startPrice is text while dayPrice is an int, so the two can't be compared without converting
     * one.
     */
    private String startPrice;


    private int dayPrice;
    private String startPriceDesc;
    //1: 表示最佳,0:表示不是最佳
    private int isBest;
    private String startPriceDescFormat;
    /**
     * 0 until set, the same as an explicit zero-minute start.
     */
    private int startMinute;

    /**
     * These BigDecimal amounts are null until set and keep their exact decimal digits, e.g. 12.30
     * keeps a scale of 2.
     */
    private BigDecimal  startUnderlinePrice ;
    private BigDecimal  dayUnderlinePrice;
    private int feeType;
    private BigDecimal  timeUnitUnderlinePrice;
    private BigDecimal  mileageUnitUnderlinePrice;
    /**
     * An int defaulting to 0; a divisor built from it would need a zero check by the caller.
     */
    private int minimumTimeUnit;
    //是否是选中项
    private int isRecommend;
    //是否可以点击
    private int isClick;

    public int getReduceAmount() {
        return reduceAmount;
    }

    public void setReduceAmount(int reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }


    public long getPackageId() {
        return packageId;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public String getAppDisplayName() {
        return appDisplayName;
    }

    public void setAppDisplayName(String appDisplayName) {
        this.appDisplayName = appDisplayName;
    }

    public String getPackageTimeDesc() {
        return packageTimeDesc;
    }

    public void setPackageTimeDesc(String packageTimeDesc) {
        this.packageTimeDesc = packageTimeDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getDayPrice() {
        return dayPrice;
    }

    public void setDayPrice(int dayPrice) {
        this.dayPrice = dayPrice;
    }

    public String getStartPriceDesc() {
        return startPriceDesc;
    }

    public void setStartPriceDesc(String startPriceDesc) {
        this.startPriceDesc = startPriceDesc;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public int getIsBest() {
        return isBest;
    }

    public void setIsBest(int isBest) {
        this.isBest = isBest;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public int getPricePackageType() {
        return pricePackageType;
    }

    public void setPricePackageType(int pricePackageType) {
        this.pricePackageType = pricePackageType;
    }

    public String getStartPriceDescFormat() {
        return startPriceDescFormat;
    }

    public void setStartPriceDescFormat(String startPriceDescFormat) {
        this.startPriceDescFormat = startPriceDescFormat;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public BigDecimal getDayUnderlinePrice() {
        return dayUnderlinePrice;
    }

    public void setDayUnderlinePrice(BigDecimal dayUnderlinePrice) {
        this.dayUnderlinePrice = dayUnderlinePrice;
    }

    public BigDecimal getTimeUnitUnderlinePrice() {
        return timeUnitUnderlinePrice;
    }

    public void setTimeUnitUnderlinePrice(BigDecimal timeUnitUnderlinePrice) {
        this.timeUnitUnderlinePrice = timeUnitUnderlinePrice;
    }

    public BigDecimal getMileageUnitUnderlinePrice() {
        return mileageUnitUnderlinePrice;
    }

    public void setMileageUnitUnderlinePrice(BigDecimal mileageUnitUnderlinePrice) {
        this.mileageUnitUnderlinePrice = mileageUnitUnderlinePrice;
    }

    public BigDecimal getStartUnderlinePrice() {
        return startUnderlinePrice;
    }

    public void setStartUnderlinePrice(BigDecimal startUnderlinePrice) {
        this.startUnderlinePrice = startUnderlinePrice;
    }



    public int getMinimumTimeUnit() {
        return minimumTimeUnit;
    }

    public void setMinimumTimeUnit(int minimumTimeUnit) {
        this.minimumTimeUnit = minimumTimeUnit;
    }


    /**
     * Per the field's note, this marks the selected option; it is an int, so only the values
     * callers agree on give it meaning.
     */
    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    /**
     * Boolean getters use the is prefix, the JavaBeans form for boolean properties.
     */
    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isBestMatch() {
        return bestMatch;
    }

    public void setBestMatch(boolean bestMatch) {
        this.bestMatch = bestMatch;
    }

    public float getPackageRentAmount() {
        return packageRentAmount;
    }

    public void setPackageRentAmount(float packageRentAmount) {
        this.packageRentAmount = packageRentAmount;
    }

    public float getOutsidePackageRentAmount() {
        return outsidePackageRentAmount;
    }

    public void setOutsidePackageRentAmount(float outsidePackageRentAmount) {
        this.outsidePackageRentAmount = outsidePackageRentAmount;
    }

    public int getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(int originalAmount) {
        this.originalAmount = originalAmount;
    }
}
