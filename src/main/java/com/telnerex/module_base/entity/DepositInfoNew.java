/*
 * Holds an extended deposit summary: the same base, vehicle, driving and level fields and four
 * record lists as DepositInfo, plus a cash deposit, city and flag values for ZhiMa-free deposits,
 * a list of refund orders blocked by vehicle condition, a new total, and freeze information. There
 * are two populating constructors. The shorter one fills fourteen core fields and leaves the rest
 * at 0, 0.0f or null, while the longer one fills twenty-four, leaving only newTotalDeposit and
 * frozenDesc for their setters. Accessors are plain getters and setters with no checks, and lists
 * are stored by reference.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID, so adding, removing or retyping a field changes
 * the computed stream ID and prevents reading instances serialized before the change.
 */
public class DepositInfoNew implements Serializable {

    /**
     * 基础押金是否冻结，0冻结，1免押
     */
    private float freeBaseDeposit;

    /**
     * Reads a field declared further down, which Java allows inside methods. Neither constructor
     * assigns newTotalDeposit, so it stays 0.0f until setNewTotalDeposit is called.
     */
    public float getNewTotalDeposit() {
        return newTotalDeposit;
    }

    public void setNewTotalDeposit(float newTotalDeposit) {
        this.newTotalDeposit = newTotalDeposit;
    }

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
     * These three have no field comment. The shorter constructor leaves all three at 0.0f, while
     * the longer one sets unthawingVehicleDeposit, freeDrivingDeposit and drivingDeposit from its
     * arguments.
     */
    private float unthawingVehicleDeposit;
    private float freeDrivingDeposit;
    private float drivingDeposit;
    //续租模式下，取消订单且已缴纳过押金时，记录实际已缴纳押金
    private float cashDeposit;
    //城市是否支持芝麻免押金 : 0 不支持； 1支持
    private int citySupportZhiMaFree;
    //芝麻免押金
    private float freeZhiMaDeposit;
    //芝麻免押金是否存在：0无，1有
    private int freeZhiMaFlag;
    //车辆归还条件不满足的退押订单
    private List<ApplyDrawBackDtoNew> refundFailByVehConditionList;

    /**
     * Returns the same list object passed to the longer constructor or the setter; it is null when
     * the object was built with the no-arg or shorter constructor and the list was never set.
     */
    public List<ApplyDrawBackDtoNew> getRefundFailByVehConditionList() {
        return refundFailByVehConditionList;
    }

    public void setRefundFailByVehConditionList(List<ApplyDrawBackDtoNew> refundFailByVehConditionList) {
        this.refundFailByVehConditionList = refundFailByVehConditionList;
    }

    /**
     * Declared after the accessors that use it; the placement has no effect on initialization, and
     * it defaults to 0.0f.
     */
    private float newTotalDeposit;

    /**
     * Leaves every field at its default, so all amounts read 0.0f, all codes 0, and all lists and
     * strings null until set.
     */
    public DepositInfoNew() {
    }

    /**
     * Fills the fourteen core fields in this exact parameter order. Several neighbouring
     * parameters are floats or ints, so swapped arguments compile without error and land in the
     * wrong fields. The driving, unthawing, cash, ZhiMa, refund-failure, total and freeze fields
     * keep their defaults.
     */
    public DepositInfoNew(float freeBaseDeposit, float freeVehicleDeposit,
                          float freeDepositLevel, float baseDeposit, int baseDepositType,
                          float vehicleDeposit, int vehicleDepositType, String depositLevelDesc,
                          int depositLevel, List<VehicleModelDtoNew> vehicleModelDtoList,
                          List<PreAuthorizationRecordNew> preAuthorizationRecordList,
                          List<ApplyDrawBackDtoNew> applyDrawBackDtoList,
                          List<ListPageDtoNew> listPageDtoList, int standardBaseDeposit) {
        this.freeBaseDeposit = freeBaseDeposit;
        this.freeVehicleDeposit = freeVehicleDeposit;
        this.freeDepositLevel = freeDepositLevel;
        this.baseDeposit = baseDeposit;
        this.baseDepositType = baseDepositType;
        this.vehicleDeposit = vehicleDeposit;
        this.vehicleDepositType = vehicleDepositType;
        this.depositLevelDesc = depositLevelDesc;
        this.depositLevel = depositLevel;
        // List arguments are stored as given, not copied, so later changes to the caller's lists
        // are visible through this object.
        this.vehicleModelDtoList = vehicleModelDtoList;
        this.preAuthorizationRecordList = preAuthorizationRecordList;
        this.applyDrawBackDtoList = applyDrawBackDtoList;
        this.listPageDtoList = listPageDtoList;
        this.standardBaseDeposit = standardBaseDeposit;
    }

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

    /**
     * Stays zero unless set by the longer constructor or setCashDeposit; the shorter constructor
     * does not touch it.
     */
    public float getCashDeposit() {
        return cashDeposit;
    }

    public void setCashDeposit(float cashDeposit) {
        this.cashDeposit = cashDeposit;
    }

    /**
     * Holds any int the caller sets; no check restricts it to the two values described at its
     * field.
     */
    public int getCitySupportZhiMaFree() {
        return citySupportZhiMaFree;
    }

    public void setCitySupportZhiMaFree(int citySupportZhiMaFree) {
        this.citySupportZhiMaFree = citySupportZhiMaFree;
    }

    public float getFreeZhiMaDeposit() {
        return freeZhiMaDeposit;
    }

    public void setFreeZhiMaDeposit(float freeZhiMaDeposit) {
        this.freeZhiMaDeposit = freeZhiMaDeposit;
    }

    public int getFreeZhiMaFlag() {
        return freeZhiMaFlag;
    }

    public void setFreeZhiMaFlag(int freeZhiMaFlag) {
        this.freeZhiMaFlag = freeZhiMaFlag;
    }

    /**
     * frozenDeposit and frozenStatue are filled by the last two arguments of the longer
     * constructor; frozenDesc is set only through setFrozenDesc.
     */
    public float getFrozenDeposit() {
        return frozenDeposit;
    }

    public void setFrozenDeposit(float frozenDeposit) {
        this.frozenDeposit = frozenDeposit;
    }

    public int getFrozenStatue() {
        return frozenStatue;
    }

    public void setFrozenStatue(int frozenStatue) {
        this.frozenStatue = frozenStatue;
    }

    //冻结信息
    private float frozenDeposit;
    /**
     * Int code filled by the longer constructor's final argument or by setFrozenStatue.
     */
    private int frozenStatue;
    /**
     * Besides newTotalDeposit, this is the only field no constructor assigns, so it stays null
     * until setFrozenDesc is called.
     */
    private String frozenDesc;

    public String getFrozenDesc() {
        return frozenDesc;
    }

    public void setFrozenDesc(String frozenDesc) {
        this.frozenDesc = frozenDesc;
    }

    /**
     * Fills twenty-four fields. The parameter order differs from the field order:
     * freeDrivingDeposit and drivingDeposit come right after vehicleDepositType and before
     * depositLevelDesc. Adjacent float parameters such as these two can be swapped by a caller
     * without a compile error, so arguments must follow this list exactly.
     */
    public DepositInfoNew(float freeBaseDeposit, float freeVehicleDeposit,
                          float freeDepositLevel, float baseDeposit, int baseDepositType,
                          float vehicleDeposit, int vehicleDepositType, float freeDrivingDeposit,
                          float drivingDeposit, String depositLevelDesc, int depositLevel,
                          List<VehicleModelDtoNew> vehicleModelDtoList,
                          List<PreAuthorizationRecordNew> preAuthorizationRecordList,
                          List<ApplyDrawBackDtoNew> applyDrawBackDtoList,
                          List<ListPageDtoNew> listPageDtoList,
                          int standardBaseDeposit,
                          float unthawingVehicleDeposit,
                          float cashDeposit,
                          int citySupportZhiMaFree,
                          float freeZhiMaDeposit,
                          int freeZhiMaFlag,
                          List<ApplyDrawBackDtoNew> refundFailByVehConditionList,
                          float frozenDeposit,
                          int frozenStatue) {
        this.freeBaseDeposit = freeBaseDeposit;
        this.freeVehicleDeposit = freeVehicleDeposit;
        this.freeDepositLevel = freeDepositLevel;
        this.baseDeposit = baseDeposit;
        this.baseDepositType = baseDepositType;
        this.vehicleDeposit = vehicleDeposit;
        this.vehicleDepositType = vehicleDepositType;
        // Assignments follow parameter order, so this block and the signature must be changed
        // together when a field is added.
        this.freeDrivingDeposit = freeDrivingDeposit;
        this.drivingDeposit = drivingDeposit;
        this.depositLevelDesc = depositLevelDesc;
        this.depositLevel = depositLevel;
        this.vehicleModelDtoList = vehicleModelDtoList;
        this.preAuthorizationRecordList = preAuthorizationRecordList;
        this.applyDrawBackDtoList = applyDrawBackDtoList;
        this.listPageDtoList = listPageDtoList;
        this.standardBaseDeposit = standardBaseDeposit;
        this.unthawingVehicleDeposit = unthawingVehicleDeposit;
        this.cashDeposit = cashDeposit;
        this.citySupportZhiMaFree = citySupportZhiMaFree;
        this.freeZhiMaDeposit = freeZhiMaDeposit;
        this.freeZhiMaFlag = freeZhiMaFlag;
        // Stored by reference like the other lists; a null argument is kept as null.
        this.refundFailByVehConditionList = refundFailByVehConditionList;
        this.frozenDeposit = frozenDeposit;
        this.frozenStatue = frozenStatue;
    }
}
