/*
 * Carries the billing detail for a daily rental order: two lists of DayPackageInfo options, the
 * standard package id and its amounts, the chosen package, the planned pickup and return times as
 * strings, and totals. Every field is read and written through an accessor with no checks, so an
 * unset object field stays null and an unset int stays 0. It implements Serializable, so Java
 * serialization can write it whole, provided the list objects and their elements are serializable
 * too; DayPackageInfo implements Serializable.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * @Description:计费详情返回信息
 */
public class DailyOrderPackage implements Serializable {
    /**
     * Both option lists share one element type, DayPackageInfo, which also carries the checked
     * flag and item type used when an option is shown in a list.
     */
    private List<DayPackageInfo> canUseConfig;
    private List<DayPackageInfo> longTimeConfig;

    /**
     * Held as an int, while DayPackageInfo.packageId is a long, so comparing the two widens this
     * value to long.
     */
    private int standardPackageId;
    /**
     * Money and day values here are BigDecimal, so compare them with compareTo rather than equals,
     * because equals treats 1.0 and 1.00 as different.
     */
    private BigDecimal standardAmount;
    /**
     * As a BigDecimal, the day count can be fractional, such as 1.5.
     */
    private BigDecimal rentDay;
    private BigDecimal standardRentDay;

    private String standardAmountDesc;

    /**
     * choosePackage and chooseId default to 0, so a 0 read here cannot be told apart from a value
     * that was never set.
     */
    private int choosePackage;
    private int chooseId;
    /**
     * Pickup and return times are kept as unparsed strings, and nothing in this class checks their
     * format.
     */
    private String planpickupdatetime;
    private String planReturnupdatetime;
    private BigDecimal totalAmount;//总价
    private BigDecimal useStandardAmount;//正常配置原价
    private BigDecimal packageAmount;//套餐费用（已减优惠）

    public List<DayPackageInfo> getCanUseConfig() {
        return canUseConfig;
    }

    public void setCanUseConfig(List<DayPackageInfo> canUseConfig) {
        this.canUseConfig = canUseConfig;
    }

    public List<DayPackageInfo> getLongTimeConfig() {
        return longTimeConfig;
    }

    public void setLongTimeConfig(List<DayPackageInfo> longTimeConfig) {
        this.longTimeConfig = longTimeConfig;
    }

    public int getStandardPackageId() {
        return standardPackageId;
    }

    public void setStandardPackageId(int standardPackageId) {
        this.standardPackageId = standardPackageId;
    }

    public BigDecimal getStandardAmount() {
        return standardAmount;
    }

    public void setStandardAmount(BigDecimal standardAmount) {
        this.standardAmount = standardAmount;
    }

    public BigDecimal getRentDay() {
        return rentDay;
    }

    public void setRentDay(BigDecimal rentDay) {
        this.rentDay = rentDay;
    }

    public BigDecimal getStandardRentDay() {
        return standardRentDay;
    }

    public void setStandardRentDay(BigDecimal standardRentDay) {
        this.standardRentDay = standardRentDay;
    }

    public String getStandardAmountDesc() {
        return standardAmountDesc;
    }

    public void setStandardAmountDesc(String standardAmountDesc) {
        this.standardAmountDesc = standardAmountDesc;
    }

    public int getChoosePackage() {
        return choosePackage;
    }

    public void setChoosePackage(int choosePackage) {
        this.choosePackage = choosePackage;
    }

    public int getChooseId() {
        return chooseId;
    }

    public void setChooseId(int chooseId) {
        this.chooseId = chooseId;
    }

    public String getPlanpickupdatetime() {
        return planpickupdatetime;
    }

    public void setPlanpickupdatetime(String planpickupdatetime) {
        this.planpickupdatetime = planpickupdatetime;
    }

    public String getPlanReturnupdatetime() {
        return planReturnupdatetime;
    }

    public void setPlanReturnupdatetime(String planReturnupdatetime) {
        this.planReturnupdatetime = planReturnupdatetime;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getUseStandardAmount() {
        return useStandardAmount;
    }

    public void setUseStandardAmount(BigDecimal useStandardAmount) {
        this.useStandardAmount = useStandardAmount;
    }

    public BigDecimal getPackageAmount() {
        return packageAmount;
    }

    public void setPackageAmount(BigDecimal packageAmount) {
        this.packageAmount = packageAmount;
    }

    /**
     * 企业优惠计算平台费标志（1表示不用计算，企业用额度支付，0表示要计算，除去企业优惠，个人支付）
     */
    private int corporateDiscountShareFlag;

    /**
     * The field comment describes only 1 and 0, but any other int is stored and returned
     * unchanged.
     */
    public int getCorporateDiscountShareFlag() {
        return corporateDiscountShareFlag;
    }

    public void setCorporateDiscountShareFlag(int corporateDiscountShareFlag) {
        this.corporateDiscountShareFlag = corporateDiscountShareFlag;
    }

    /**
     * A whole-day count held as an int, unlike rentDay and standardRentDay, which are BigDecimal.
     */
    private int packageDay;

    public int getPackageDay() {
        return packageDay;
    }

    public void setPackageDay(int packageDay) {
        this.packageDay = packageDay;
    }
}
