/*
 * Describes one rental package priced for a rental: the package id and activity data, day counts,
 * a fragment-hour charge, per-day and total amounts, a parallel set of early-bird amounts, and the
 * PackageInfo it was priced from. There is no explicit constructor, so an instance starts with
 * zero ints and null strings and gets every value through the setters. No amount is calculated
 * here. The standard and early-bird figures sit side by side, and selectGradeEarlyBird only
 * records the choice; it does not change what getTotalAmount returns.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;

public class CalPackageRentAmount implements Serializable{
    /**
     * Stored as an int, and the getter and setter pass any value through unchanged.
     */
    private int selectGradeEarlyBird;//是否选中提前购
    private int packageId;                //套餐ID
    private int activityType;               //套餐活动类别
    private int bestMatch;                  //套餐优惠力度类型
    /**
     * The fragment hours and their fee are both strings, so any arithmetic on them needs parsing
     * first, and null means the value was never set.
     */
    private String fragmentHourAmount;      //零散时间费用
    private String fragmentHour;            //零散时间

    private String packageReduceAmount;      //套餐优惠金额
    private String averageAmount;      //平均每天租金
    private String packageAmount;      //用户支付套餐租金
    private String outStandardAmount;      //超标时段租金
    /**
     * The day counts are ints, and the class does not tie rentDay to packageDayNum plus
     * outStandardDayNum; any such relation must be kept by whoever fills the object.
     */
    private int outStandardDayNum;      //超标时段天数
    private int packageDayNum;      //套餐内天数
    private int rentDay;      //租车时间

    /**
     * A string like the other amounts, held independently of averageAmount; neither is derived
     * from the other here.
     */
    private String unitPrice;   //按单天计算的单价

    private String totalAmount;   //计算出来的用户支付的总租金


    //提前购
    private String earlyBirdPackageAmount;     //用户支付套餐租金
    /**
     * The early-bird fields mirror packageAmount, averageAmount, packageReduceAmount and
     * totalAmount but are stored separately, so both price sets are available at once.
     */
    private String earlyBirdAverageAmount;      //平均每天租金
    private String earlyBirdPackageReduceAmount;      //套餐优惠金额
    private String earlyBirdTotalAmount;     // 提前购以后用户支付的总租金


    /**
     * The package this pricing was built from, held by reference.
     * GetContinuePackageRentAmountListRes also lists PackageInfo objects on their own.
     */
    private PackageInfo packageInfo;

    /**
     * An int flag that, like selectGradeEarlyBird, accepts any value without checks.
     */
    private int canUpgradeEarlyBird; //提前购处的小红点


    public int getSelectGradeEarlyBird() {
        return selectGradeEarlyBird;
    }

    public void setSelectGradeEarlyBird(int selectGradeEarlyBird) {
        this.selectGradeEarlyBird = selectGradeEarlyBird;
    }

    public String getFragmentHourAmount() {
        return fragmentHourAmount;
    }

    public void setFragmentHourAmount(String fragmentHourAmount) {
        this.fragmentHourAmount = fragmentHourAmount;
    }

    public String getFragmentHour() {
        return fragmentHour;
    }

    public void setFragmentHour(String fragmentHour) {
        this.fragmentHour = fragmentHour;
    }

    public int getCanUpgradeEarlyBird() {
        return canUpgradeEarlyBird;
    }

    public void setCanUpgradeEarlyBird(int canUpgradeEarlyBird) {
        this.canUpgradeEarlyBird = canUpgradeEarlyBird;
    }

    public String getEarlyBirdPackageAmount() {
        return earlyBirdPackageAmount;
    }

    public void setEarlyBirdPackageAmount(String earlyBirdPackageAmount) {
        this.earlyBirdPackageAmount = earlyBirdPackageAmount;
    }

    public String getEarlyBirdAverageAmount() {
        return earlyBirdAverageAmount;
    }

    public void setEarlyBirdAverageAmount(String earlyBirdAverageAmount) {
        this.earlyBirdAverageAmount = earlyBirdAverageAmount;
    }

    public String getEarlyBirdPackageReduceAmount() {
        return earlyBirdPackageReduceAmount;
    }

    public void setEarlyBirdPackageReduceAmount(String earlyBirdPackageReduceAmount) {
        this.earlyBirdPackageReduceAmount = earlyBirdPackageReduceAmount;
    }

    public String getEarlyBirdTotalAmount() {
        return earlyBirdTotalAmount;
    }

    public void setEarlyBirdTotalAmount(String earlyBirdTotalAmount) {
        this.earlyBirdTotalAmount = earlyBirdTotalAmount;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getPackageAmount() {
        return packageAmount;
    }

    public void setPackageAmount(String packageAmount) {
        this.packageAmount = packageAmount;
    }

    public int getPackageDayNum() {
        return packageDayNum;
    }

    public void setPackageDayNum(int packageDayNum) {
        this.packageDayNum = packageDayNum;
    }

    public String getOutStandardAmount() {
        return outStandardAmount;
    }

    public void setOutStandardAmount(String outStandardAmount) {
        this.outStandardAmount = outStandardAmount;
    }

    public int getOutStandardDayNum() {
        return outStandardDayNum;
    }

    public void setOutStandardDayNum(int outStandardDayNum) {
        this.outStandardDayNum = outStandardDayNum;
    }

    public String getAverageAmount() {
        return averageAmount;
    }

    public void setAverageAmount(String averageAmount) {
        this.averageAmount = averageAmount;
    }

    public String getPackageReduceAmount() {
        return packageReduceAmount;
    }

    public void setPackageReduceAmount(String packageReduceAmount) {
        this.packageReduceAmount = packageReduceAmount;
    }

    public int getRentDay() {
        return rentDay;
    }

    public void setRentDay(int rentDay) {
        this.rentDay = rentDay;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public int getBestMatch() {
        return bestMatch;
    }

    public void setBestMatch(int bestMatch) {
        this.bestMatch = bestMatch;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }
}
