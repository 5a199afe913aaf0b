/*
 * Carries one pricing rule. Day, time, mileage and start prices are BigDecimal, the time units in
 * minutes are int, isLimitTime is an int, and a list of PricePackage options comes with them. The
 * constructor sets every field except vehMaintenancePrice, which stays 0 until
 * setVehMaintenancePrice is called. Nothing is computed or validated.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Serializable, and its PricePackage entries are Serializable too, so the package list can be
 * written along with the rule.
 */
public class PriceRuleDto implements Serializable {

    //    小时 保养费
    private float vehMaintenancePrice;
    //日单价
    private BigDecimal dayUnitPrice;

    //时间单价
    private BigDecimal timeUnitPrice;

    //最小计价时间单位 分
    private int minimumTimeUnit;

    //费用mile/每km
    private BigDecimal mileageUnitPrice;

    //起步价
    private BigDecimal startPrice;

    //起步时长,单位：分钟
    private int startMinute;

    //是否限时
    private int isLimitTime;

    //套餐包集合
    private List<PricePackage> listPricePackage;

    public float getVehMaintenancePrice() {
        return vehMaintenancePrice;
    }

    public void setVehMaintenancePrice(float vehMaintenancePrice) {
        this.vehMaintenancePrice = vehMaintenancePrice;
    }

    /**
     * Returns whatever the constructor or setter stored, which can be null; BigDecimal keeps
     * decimal prices exact, unlike the float maintenance price.
     */
    public BigDecimal getDayUnitPrice() {
        return dayUnitPrice;
    }

    public void setDayUnitPrice(BigDecimal dayUnitPrice) {
        this.dayUnitPrice = dayUnitPrice;
    }

    public BigDecimal getTimeUnitPrice() {
        return timeUnitPrice;
    }

    public void setTimeUnitPrice(BigDecimal timeUnitPrice) {
        this.timeUnitPrice = timeUnitPrice;
    }

    /**
     * Read in minutes, the same unit as startMinute; nothing here checks that it is positive.
     */
    public int getMinimumTimeUnit() {
        return minimumTimeUnit;
    }

    public void setMinimumTimeUnit(int minimumTimeUnit) {
        this.minimumTimeUnit = minimumTimeUnit;
    }

    public BigDecimal getMileageUnitPrice() {
        return mileageUnitPrice;
    }

    public void setMileageUnitPrice(BigDecimal mileageUnitPrice) {
        this.mileageUnitPrice = mileageUnitPrice;
    }

    public BigDecimal getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(BigDecimal startPrice) {
        this.startPrice = startPrice;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    /**
     * An int rather than a boolean; no code here limits it to particular values.
     */
    public int getIsLimitTime() {
        return isLimitTime;
    }

    public void setIsLimitTime(int isLimitTime) {
        this.isLimitTime = isLimitTime;
    }

    public List<PricePackage> getListPricePackage() {
        return listPricePackage;
    }

    /**
     * Stores the caller's list reference, so later changes to that list are seen here.
     */
    public void setListPricePackage(List<PricePackage> listPricePackage) {
        this.listPricePackage = listPricePackage;
    }

    /**
     * vehMaintenancePrice is not a parameter, so a freshly built instance reports 0.0f for it. The
     * list is kept as passed, not copied.
     */
    public PriceRuleDto(BigDecimal dayUnitPrice, BigDecimal timeUnitPrice, int minimumTimeUnit, BigDecimal mileageUnitPrice, BigDecimal startPrice, int startMinute, int isLimitTime, List<PricePackage> listPricePackage) {
        this.dayUnitPrice = dayUnitPrice;
        this.timeUnitPrice = timeUnitPrice;
        this.minimumTimeUnit = minimumTimeUnit;
        this.mileageUnitPrice = mileageUnitPrice;
        this.startPrice = startPrice;
        this.startMinute = startMinute;
        this.isLimitTime = isLimitTime;
        this.listPricePackage = listPricePackage;
    }
}
