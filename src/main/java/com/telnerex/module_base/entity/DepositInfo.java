/*
 * Holds a deposit summary made of flags and amounts for the base, vehicle and driving deposits, a
 * deposit level with its description, and four lists of related records: vehicle models,
 * pre-authorizations, refunded entries and not-yet-refunded entries. Each member is a plain field
 * with a getter and setter, and nothing is computed or validated, so whoever fills the object must
 * keep amounts, flags and lists consistent. Lists are held by reference and stay null until set.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Has only the implicit no-arg constructor, so every field starts at 0, 0.0f or null and must be
 * filled through setters. It is Serializable with no declared serialVersionUID, so changing the
 * set of fields changes the computed stream ID.
 */
public class DepositInfo implements Serializable {

    /**
     * 基础押金是否冻结，0冻结，1免押
     */
    private float freeBaseDeposit;
    /**
     * 车辆押金是否冻结，0冻结，1免押
     */
    private float freeVehicleDeposit;
    /**
     * 车型等级是否冻结，0冻结，1免押
     */
    private float freeDepositLevel;
    /**
     * 基础押金费用
     */
    private float baseDeposit;
    /**
     * 基础押金的车型模式，0代表电车 1代表油车
     */
    private int baseDepositType;
    /**
     * 车辆押金
     */
    private float vehicleDeposit;
    /**
     * 车辆押金车型模式，0代表电车 1代表油车
     */
    private int vehicleDepositType;
    /**
     * 车型等级描述
     */
    private String depositLevelDesc;

    /**
     * 车型等级
     */
    private int depositLevel;
    /**
     * 车辆型号信息
     */
    private List<VehicleModelDtoNew> vehicleModelDtoList;
    /**
     * 预授权信息
     */
    private List<PreAuthorizationRecordNew> preAuthorizationRecordList;
    /**
     * 已退押信息
     */
    private List<ApplyDrawBackDtoNew> applyDrawBackDtoList;
    /**
     * 未退押信息
     */
    private List<ListPageDtoNew> listPageDtoList;
    /**
     * 最低基础押金
     */
    private int standardBaseDeposit;
    /**
     * These three float amounts are set only through their setters. A float cannot hold most
     * decimal fractions exactly; for example, 0.1f is stored as about 0.100000001, so sums of
     * these values can drift slightly.
     */
    private float unthawingVehicleDeposit;
    private float freeDrivingDeposit;
    private float drivingDeposit;

    /**
     * Returns the stored list itself, not a copy, and returns null if it was never set, so callers
     * should check for null before iterating.
     */
    public List<VehicleModelDtoNew> getVehicleModelDtoList() {
        return vehicleModelDtoList;
    }

    public void setVehicleModelDtoList(List<VehicleModelDtoNew> vehicleModelDtoList) {
        this.vehicleModelDtoList = vehicleModelDtoList;
    }

    public List<PreAuthorizationRecordNew> getPreAuthorizationRecordList() {
        return preAuthorizationRecordList;
    }

    public void setPreAuthorizationRecordList(List<PreAuthorizationRecordNew> preAuthorizationRecordList) {
        this.preAuthorizationRecordList = preAuthorizationRecordList;
    }

    public List<ApplyDrawBackDtoNew> getApplyDrawBackDtoList() {
        return applyDrawBackDtoList;
    }

    public void setApplyDrawBackDtoList(List<ApplyDrawBackDtoNew> applyDrawBackDtoList) {
        this.applyDrawBackDtoList = applyDrawBackDtoList;
    }

    public List<ListPageDtoNew> getListPageDtoList() {
        return listPageDtoList;
    }

    public void setListPageDtoList(List<ListPageDtoNew> listPageDtoList) {
        this.listPageDtoList = listPageDtoList;
    }

    /**
     * The free flags are floats, so the 0 and 1 values named in the field comments arrive as 0.0f
     * and 1.0f and must be compared as floats or cast.
     */
    public float getFreeBaseDeposit() {
        return freeBaseDeposit;
    }

    public void setFreeBaseDeposit(float freeBaseDeposit) {
        this.freeBaseDeposit = freeBaseDeposit;
    }

    public float getFreeVehicleDeposit() {
        return freeVehicleDeposit;
    }

    public void setFreeVehicleDeposit(float freeVehicleDeposit) {
        this.freeVehicleDeposit = freeVehicleDeposit;
    }

    public float getFreeDepositLevel() {
        return freeDepositLevel;
    }

    public void setFreeDepositLevel(float freeDepositLevel) {
        this.freeDepositLevel = freeDepositLevel;
    }

    public float getBaseDeposit() {
        return baseDeposit;
    }

    public void setBaseDeposit(float baseDeposit) {
        this.baseDeposit = baseDeposit;
    }

    /**
     * Plain int code for the base deposit vehicle mode; any int is accepted, and no check limits
     * it to the two values in the field comment.
     */
    public int getBaseDepositType() {
        return baseDepositType;
    }

    public void setBaseDepositType(int baseDepositType) {
        this.baseDepositType = baseDepositType;
    }

    public float getVehicleDeposit() {
        return vehicleDeposit;
    }

    public void setVehicleDeposit(float vehicleDeposit) {
        this.vehicleDeposit = vehicleDeposit;
    }

    public int getVehicleDepositType() {
        return vehicleDepositType;
    }

    public void setVehicleDepositType(int vehicleDepositType) {
        this.vehicleDepositType = vehicleDepositType;
    }

    public String getDepositLevelDesc() {
        return depositLevelDesc;
    }

    public void setDepositLevelDesc(String depositLevelDesc) {
        this.depositLevelDesc = depositLevelDesc;
    }


    public int getDepositLevel() {
        return depositLevel;
    }

    public void setDepositLevel(int depositLevel) {
        this.depositLevel = depositLevel;
    }

    /**
     * standardBaseDeposit is an int while baseDeposit is a float, so comparing the two widens the
     * int to float; for example, 500 becomes 500.0f.
     */
    public int getStandardBaseDeposit() {
        return standardBaseDeposit;
    }

    public void setStandardBaseDeposit(int standardBaseDeposit) {
        this.standardBaseDeposit = standardBaseDeposit;
    }

    public float getUnthawingVehicleDeposit() {
        return unthawingVehicleDeposit;
    }

    public void setUnthawingVehicleDeposit(float unthawingVehicleDeposit) {
        this.unthawingVehicleDeposit = unthawingVehicleDeposit;
    }

    public float getFreeDrivingDeposit() {
        return freeDrivingDeposit;
    }

    public void setFreeDrivingDeposit(float freeDrivingDeposit) {
        this.freeDrivingDeposit = freeDrivingDeposit;
    }

    public float getDrivingDeposit() {
        return drivingDeposit;
    }

    public void setDrivingDeposit(float drivingDeposit) {
        this.drivingDeposit = drivingDeposit;
    }
}
