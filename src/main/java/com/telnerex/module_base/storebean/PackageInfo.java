/*
 * Describes one rental package with id, type, name, day count, prices and text, plus a set of
 * early-bird fields, as a Serializable bean. All fields are int or String, so an instance can be
 * written with Java serialization as is. Values come from the setters or from the seven-argument
 * constructor, which fills only the basic fields. Nothing here derives one field from another, so
 * averages, totals, dates and days left stay as supplied.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field changes it, and older serialized instances then fail to load.
 */
public class PackageInfo implements Serializable {

    private int packageId;
    private int packageType;
    private String packageName;
    private int daysNumber;
    /**
     * Prices are text; nothing parses them or checks that packageAverageAmount equals totalPrice
     * divided by daysNumber.
     */
    private String totalPrice;
    private String packageDesc;
    private String packageAverageAmount; // 均价
    /**
     * Int rate whose scale is fixed outside this class; an unset value also reads 0.
     */
    private int discountRate;// 折扣率
    /**
     * Int flag; the early-bird fields below are stored whether or not it is set, and nothing
     * clears them when it is 0.
     */
    private int earlyBirdFlag; //早鸟标识
    private String earlyBirdTotalPrice; //早鸟活动总价
    private String earlyBirdPackageAverageAmount;  //早鸟活动均价
    private String earlyBirdStartDate; //早鸟活动开始时间
    private String earlyBirdEndDate; //早鸟活动结束时间
    /**
     * Stored, not counted: nothing here computes it from earlyBirdEndDate, so it keeps whatever
     * number was last set.
     */
    private int earlyBirdDaysLeft; //早鸟活动倒计时天数
    private int earlyBirdCancelTimeTolerance; //免费取消时间
    private String earlyBirdSaveMoney; //早鸟活动省的钱

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getDaysNumber() {
        return daysNumber;
    }

    public void setDaysNumber(int daysNumber) {
        this.daysNumber = daysNumber;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }

    public String getPackageAverageAmount() {
        return packageAverageAmount;
    }

    public void setPackageAverageAmount(String packageAverageAmount) {
        this.packageAverageAmount = packageAverageAmount;
    }

    public int getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
    }

    public int getEarlyBirdFlag() {
        return earlyBirdFlag;
    }

    public void setEarlyBirdFlag(int earlyBirdFlag) {
        this.earlyBirdFlag = earlyBirdFlag;
    }

    public String getEarlyBirdTotalPrice() {
        return earlyBirdTotalPrice;
    }

    public void setEarlyBirdTotalPrice(String earlyBirdTotalPrice) {
        this.earlyBirdTotalPrice = earlyBirdTotalPrice;
    }

    public String getEarlyBirdPackageAverageAmount() {
        return earlyBirdPackageAverageAmount;
    }

    public void setEarlyBirdPackageAverageAmount(String earlyBirdPackageAverageAmount) {
        this.earlyBirdPackageAverageAmount = earlyBirdPackageAverageAmount;
    }

    public String getEarlyBirdStartDate() {
        return earlyBirdStartDate;
    }

    public void setEarlyBirdStartDate(String earlyBirdStartDate) {
        this.earlyBirdStartDate = earlyBirdStartDate;
    }

    public String getEarlyBirdEndDate() {
        return earlyBirdEndDate;
    }

    public void setEarlyBirdEndDate(String earlyBirdEndDate) {
        this.earlyBirdEndDate = earlyBirdEndDate;
    }

    public int getEarlyBirdDaysLeft() {
        return earlyBirdDaysLeft;
    }

    public void setEarlyBirdDaysLeft(int earlyBirdDaysLeft) {
        this.earlyBirdDaysLeft = earlyBirdDaysLeft;
    }

    public int getEarlyBirdCancelTimeTolerance() {
        return earlyBirdCancelTimeTolerance;
    }

    public void setEarlyBirdCancelTimeTolerance(int earlyBirdCancelTimeTolerance) {
        this.earlyBirdCancelTimeTolerance = earlyBirdCancelTimeTolerance;
    }

    public String getEarlyBirdSaveMoney() {
        return earlyBirdSaveMoney;
    }

    public void setEarlyBirdSaveMoney(String earlyBirdSaveMoney) {
        this.earlyBirdSaveMoney = earlyBirdSaveMoney;
    }

    public PackageInfo() {
    }

    /**
     * Fills only the first seven fields, so discountRate and each early-bird field stay 0 or null,
     * e.g. new PackageInfo(1, 2, name, 7, "699", desc, "99.86") leaves earlyBirdFlag 0 and
     * earlyBirdTotalPrice null.
     */
    public PackageInfo(int packageId, int packageType, String packageName, int daysNumber, String totalPrice, String packageDesc, String packageAverageAmount) {
        this.packageId = packageId;
        this.packageType = packageType;
        this.packageName = packageName;
        this.daysNumber = daysNumber;
        this.totalPrice = totalPrice;
        this.packageDesc = packageDesc;
        this.packageAverageAmount=packageAverageAmount;
    }

}
