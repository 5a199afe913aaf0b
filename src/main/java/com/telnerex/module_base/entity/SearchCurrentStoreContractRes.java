/*
 * Holds one rental contract's data as a flat, serializable value object: planned and actual
 * pick-up and return stores, times and cities, vehicle details, amounts, chosen services and
 * display hints. No method computes or checks anything, and every accessor reads or writes exactly
 * one field, so the values only agree with each other as far as whoever fills them makes them
 * agree. Fields start at Java defaults (0, false, null) except distributionType, which starts at
 * 2. The 19-argument constructor fills the core contract, store and time fields and leaves the
 * rest at those defaults. A group of store, guidance and nested-object fields has getters but no
 * setters, so no shown call can fill them.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so Java serialization writes every non-transient field. Any nested
 * object in the lists and object fields must also be serializable for that to succeed.
 */
public class SearchCurrentStoreContractRes implements Serializable {

    /**
     * The initializer runs before either constructor body, and neither constructor assigns this
     * field. A new instance therefore reports 2 until setDistributionType is called, not the usual
     * int default of 0.
     */
    private int distributionType = 2;
    private String contractId;            //契约id
    private int contractStatus;            //契约状态
    /**
     * Store ids are held as long, but the full constructor takes them as int and widens them. An
     * id above 2147483647, such as 3000000000, cannot pass through that constructor and has to be
     * set with setPlanPickUpStoreId.
     */
    private long planPickUpStoreId;        //计划取车网点id
    private String planPickUpStoreName;    //计划取车网点名称
    private long planReturnStoreId;        //计划还车网点id
    private String planReturnStoreName;    //计划还车网点名称
    private String planPickUpDateTime;    //计划取车时间
    private String planReturnDateTime;    //计划还车时间
    private String lastReturnDateTime;    //最晚还车时间
    private String goodsModelName;        //车型名称
    private String vin;                    //车架号
    private String vehicleNo;            //车牌号
    private String cityName;            //城市名称
    private String realPickUpTime;        //实际取车时间
    private String realReturnTime;        //实际还车时间
    private long realPickUpStoreId;        //实际取车网点id
    private String realPickUpStoreName;    //实际取车网点名称
    private long realReturnStoreId;        //实际还车网点id
    private String realReturnStoreName;    //实际还车网点名称
    /**
     * Oil type, seat count and door count are plain ints that this class never interprets. An
     * unset value reads 0, which a caller cannot tell apart from a real 0.
     */
    private int oilType;            //油类型
    private int approvedSeats;        //载客人数
    private int doorsNum;            //车门数量
    /**
     * Stored as text, so any leading zeros or letters in the number are kept as given.
     */
    private String payOrderNo;
    /**
     * Null until set, because there is no initializer. The getter returns this same list, so
     * changes a caller makes to it show up in this object.
     */
    private List<RollMessage> rollMessage;

    private int isSmqcSerivcePlaceOrder;//是否需要取车下单,0：无需下单，1：需要下单
    /**
     * These shop sequence numbers are kept apart from the matching store ids. Setting one does not
     * update the other, so both need to be filled.
     */
    private long planPickUpShopSeq;
    private long planReturnShopSeq;

    /**
     * The getter is declared above its field. Java resolves field names across the whole class
     * body, so this order compiles.
     */
    public int getChooseSendService() {
        return chooseSendService;
    }

    public void setChooseSendService(int chooseSendService) {
        this.chooseSendService = chooseSendService;
    }

    /**
     * Defaults to 0 when nothing has been stored.
     */
    private int chooseSendService;//记忆状态

    public int getChoosePickUpService() {
        return choosePickUpService;
    }

    public void setChoosePickUpService(int choosePickUpService) {
        this.choosePickUpService = choosePickUpService;
    }

    /**
     * Kept separately from chooseSendService. Each of the two values has to be set on its own.
     */
    private int choosePickUpService;//记忆状态

    /**
     * These are the actual-visit counterparts of the planned shop sequence numbers. Nothing here
     * copies a planned value into them.
     */
    private long realPickUpShopSeq;
    private long realReturnShopSeq;

    /**
     * This int model id is separate from the long vehicleModelId further down. Filling one leaves
     * the other at 0.
     */
    private int goodsModelId;//车型ID
    /**
     * Any nonzero value is just whatever int the producer chose. The class itself only stores it.
     */
    private int isCrvalier;//是否为欧兰德车型
    //根据用户输入情况确定预约取车服务：
    // 0 ：无服务
    // 1：扫码取车
    // 2：扫码取车+找车
    // 181：他人取车
    private int pickUpServiceId;//根据用户输入情况判断用户是否享受取车服务
    /**
     * Coordinates are held as strings, so callers must parse them before any distance math. A null
     * or empty value reaches them unchanged.
     */
    private String pickUpBaiduLongitude;
    private String pickUpBaiduLatitude;
    /**
     * Distances and fees are text as well. Their units and number format come from whatever sets
     * them, because no arithmetic happens here.
     */
    private String sendPointDistance;
    private String sendAmount;
    private String pickUpPointDistance;
    private String pickUpAmount;
    /**
     * An instance that was never set reads 0, which is the default case in the comment.
     */
    private int pickUpServerOrigin;//取车页展示:0:默认，1:为命中上次选择策略
    /**
     * Note the inverted sense: the default 0 means a reservation is needed. A freshly constructed
     * object therefore reads as needing one until 1 is set.
     */
    private int isNotActivePickOrder;//是否需要预约取车： 0：需要 1：不需要

    /**
     * Stored as the producer's string. Comparing it with the return times means parsing both with
     * the same format.
     */
    private String currentTime;    //当前时间
    /**
     * Default 0 falls on the same-day case, so an unset object reads as a same-day latest return.
     */
    private int returnTimeType;    //最晚还车时间类型：0：当天，1：次日
    /**
     * A money value kept as text. Callers parse it, and a null means it was never set.
     */
    private String damageAmount; //补差金额
    /**
     * Plain int with no range check. A negative value is stored as given.
     */
    private int businessFree; //上一单关联业务免信用分数

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public int getReturnTimeType() {
        return returnTimeType;
    }

    public void setReturnTimeType(int returnTimeType) {
        this.returnTimeType = returnTimeType;
    }

    public String getDamageAmount() {
        return damageAmount;
    }

    public void setDamageAmount(String damageAmount) {
        this.damageAmount = damageAmount;
    }

    public int getBusinessFree() {
        return businessFree;
    }

    public void setBusinessFree(int businessFree) {
        this.businessFree = businessFree;
    }

    /**
     * Leaves every field at its default, apart from distributionType at 2. Callers then fill
     * fields through the setters.
     */
    public SearchCurrentStoreContractRes() {
    }

    /**
     * Copies its 19 arguments into the matching fields in order. Every other field, including
     * rollMessage and the newer day and hour counters, keeps its default. The four int store ids
     * widen to long.
     */
    public SearchCurrentStoreContractRes(String contractId, int contractStatus, int planPickUpStoreId, String planPickUpStoreName, int planReturnStoreId, String planReturnStoreName, String planPickUpDateTime, String planReturnDateTime, String lastReturnDateTime, String goodsModelName, String vin, String vehicleNo, String cityName,
                                         String realPickUpTime, String realReturnTime, int realPickUpStoreId, String realPickUpStoreName, int realReturnStoreId, String realReturnStoreName) {
        this.contractId = contractId;
        this.contractStatus = contractStatus;
        this.planPickUpStoreId = planPickUpStoreId;
        this.planPickUpStoreName = planPickUpStoreName;
        this.planReturnStoreId = planReturnStoreId;
        this.planReturnStoreName = planReturnStoreName;
        this.planPickUpDateTime = planPickUpDateTime;
        this.planReturnDateTime = planReturnDateTime;
        this.lastReturnDateTime = lastReturnDateTime;
        this.goodsModelName = goodsModelName;
        this.vin = vin;
        this.vehicleNo = vehicleNo;
        this.cityName = cityName;
        this.realPickUpTime = realPickUpTime;
        this.realReturnTime = realReturnTime;
        this.realPickUpStoreId = realPickUpStoreId;
        this.realPickUpStoreName = realPickUpStoreName;
        this.realReturnStoreId = realReturnStoreId;
        this.realReturnStoreName = realReturnStoreName;
    }

    public int getDistributionType() {
        return distributionType;
    }

    public void setDistributionType(int distributionType) {
        this.distributionType = distributionType;
    }

    /**
     * Plain int flag. No value is defined or checked within this class.
     */
    private int transferContractType;

    public int getTransferContractType() {
        return transferContractType;
    }

    public void setTransferContractType(int transferContractType) {
        this.transferContractType = transferContractType;
    }

    /**
     * Int used as a flag. Any value is accepted, and unset reads 0.
     */
    private int isExistHassleFreeCharge;

    public int getIsExistHassleFreeCharge() {
        return isExistHassleFreeCharge;
    }

    public void setIsExistHassleFreeCharge(int isExistHassleFreeCharge) {
        this.isExistHassleFreeCharge = isExistHassleFreeCharge;
    }

    /**
     * Text timestamp with no parsing here. Null means it was never set.
     */
    private String renewTime;

    public String getRenewTime() {
        return renewTime;
    }

    public void setRenewTime(String renewTime) {
        this.renewTime = renewTime;
    }

    //车辆型号id
    private long vehicleModelId;

    /**
     * Separate from goodsModelId, with a wider type. The two are never reconciled here.
     */
    public long getVehicleModelId() {
        return vehicleModelId;
    }

    public void setVehicleModelId(long vehicleModelId) {
        this.vehicleModelId = vehicleModelId;
    }

    //计费方式 1日租 2小时租
    private int billingType;

    /**
     * Independent of billingTagType below, which adds mileage and long-term values. Setting one
     * does not change the other, so readers must pick the right field.
     */
    public int getBillingType() {
        return billingType;
    }

    public void setBillingType(int billingType) {
        this.billingType = billingType;
    }

    //1、表示车型变更后重复
    //2、对应车型、车牌号码、取还车时间一致
    //3、当前时间在上次同车型的订单还车最晚时间晚12小时内
    private int mdModelIsDuplicate;

    /**
     * The default 0 is outside the three listed codes, so an unset instance reads as none of those
     * cases.
     */
    public int getMdModelIsDuplicate() {
        return mdModelIsDuplicate;
    }

    public void setMdModelIsDuplicate(int mdModelIsDuplicate) {
        this.mdModelIsDuplicate = mdModelIsDuplicate;
    }

    /**
     * Unset reads 0. Callers need to treat 0 as having no fragment-hour config unless they set
     * one.
     */
    private long fragmentHourConfigId;//碎片时段专享folt_id

    public long getFragmentHourConfigId() {
        return fragmentHourConfigId;
    }

    public void setFragmentHourConfigId(long fragmentHourConfigId) {
        this.fragmentHourConfigId = fragmentHourConfigId;
    }

    //计划取车后用车信息
    private int planUseDaysNew;//使用天数
    /**
     * Days and hours are stored as two ints and nothing normalises them. Storing 1 day and 30
     * hours keeps exactly those values; the hours are not carried into days.
     */
    private int planUseHoursNew;//使用小时

    /**
     * These are the newer day and hour counters. They are separate from the older planUseDays
     * field, so updating one does not change the other.
     */
    public int getPlanUseDaysNew() {
        return planUseDaysNew;
    }

    public void setPlanUseDaysNew(int planUseDaysNew) {
        this.planUseDaysNew = planUseDaysNew;
    }

    public int getPlanUseHoursNew() {
        return planUseHoursNew;
    }

    public void setPlanUseHoursNew(int planUseHoursNew) {
        this.planUseHoursNew = planUseHoursNew;
    }

    //实际还车后用车信息
    private int realUseDaysNew;//使用天数
    private int realUseHoursNew;//使用小时

    /**
     * Actual-use counterparts of the planned counters, with the same lack of normalisation between
     * days and hours.
     */
    public int getRealUseDaysNew() {
        return realUseDaysNew;
    }

    public void setRealUseDaysNew(int realUseDaysNew) {
        this.realUseDaysNew = realUseDaysNew;
    }

    public int getRealUseHoursNew() {
        return realUseHoursNew;
    }

    public void setRealUseHoursNew(int realUseHoursNew) {
        this.realUseHoursNew = realUseHoursNew;
    }

    //剩余或逾期天数、小时
    private int remainOrOverDaysNew;
    private int remainOrOverHoursNew;

    /**
     * One pair of values serves for both remaining and overdue time. Nothing in this class marks
     * which case applies, so the caller must get that from the contract state.
     */
    public int getRemainOrOverDaysNew() {
        return remainOrOverDaysNew;
    }

    public void setRemainOrOverDaysNew(int remainOrOverDaysNew) {
        this.remainOrOverDaysNew = remainOrOverDaysNew;
    }

    public int getRemainOrOverHoursNew() {
        return remainOrOverHoursNew;
    }

    public void setRemainOrOverHoursNew(int remainOrOverHoursNew) {
        this.remainOrOverHoursNew = remainOrOverHoursNew;
    }

    //强转列表车型的展示：（服务异常需要强制修改车型的弹窗）1车型强制变更 2车型可选变更
    private int forceRenew;

    /**
     * The default 0 matches neither listed mode, so an unset instance means no forced or optional
     * model change.
     */
    public int getForceRenew() {
        return forceRenew;
    }

    public void setForceRenew(int forceRenew) {
        this.forceRenew = forceRenew;
    }

    //车型强制变更还剩多少天能续租
    private int forceRenewDays;

    /**
     * Only has meaning next to forceRenew. It is still stored and read on its own.
     */
    public int getForceRenewDays() {
        return forceRenewDays;
    }

    public void setForceRenewDays(int forceRenewDays) {
        this.forceRenewDays = forceRenewDays;
    }

    /**
     * Payment method code, unset reads 0. The class does not map it to named methods.
     */
    private int paymentType;    //支付方式

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    //是否使用早鸟优惠券
    private int isUseEarlyBird;

    /**
     * Int flag for the early-bird coupon, where 0 is the default when unset.
     */
    public int getIsUseEarlyBird() {
        return isUseEarlyBird;
    }

    public void setIsUseEarlyBird(int isUseEarlyBird) {
        this.isUseEarlyBird = isUseEarlyBird;
    }

    /**
     * Null by default. The getter hands back the stored list itself, and duplicates and ordering
     * are kept exactly as supplied.
     */
    private List<Integer> chooseServiceIds;

    public List<Integer> getChooseServiceIds() {
        return chooseServiceIds;
    }

    public void setChooseServiceIds(List<Integer> chooseServiceIds) {
        this.chooseServiceIds = chooseServiceIds;
    }

    /**
     * Message text that is held here but not built here.
     */
    private String modifyGoodsModelMsg;

    public String getModifyGoodsModelMsg() {
        return modifyGoodsModelMsg;
    }

    public void setModifyGoodsModelMsg(String modifyGoodsModelMsg) {
        this.modifyGoodsModelMsg = modifyGoodsModelMsg;
    }

    /**
     * The field name and both accessors share the same spelling. Callers depend on the accessor
     * names, so rename them together.
     */
    private BaseServiceInfo baserServiceInfo;

    public BaseServiceInfo getBaserServiceInfo() {
        return baserServiceInfo;
    }

    public void setBaserServiceInfo(BaseServiceInfo baserServiceInfo) {
        this.baserServiceInfo = baserServiceInfo;
    }

    /**
     * Nested object reference that is stored as given without copying. Null when unset.
     */
    private ModifyGoodsModelInfo modifyGoodsModelInfo;

    public ModifyGoodsModelInfo getModifyGoodsModelInfo() {
        return modifyGoodsModelInfo;
    }

    public void setModifyGoodsModelInfo(ModifyGoodsModelInfo modifyGoodsModelInfo) {
        this.modifyGoodsModelInfo = modifyGoodsModelInfo;
    }

    /**
     * Cross-store fee kept as text, like the other amounts.
     */
    private String crossStoreAmount;

    public String getCrossStoreAmount() {
        return crossStoreAmount;
    }

    public void setCrossStoreAmount(String crossStoreAmount) {
        this.crossStoreAmount = crossStoreAmount;
    }

    /**
     * The billing start time and continue-use type have no link in code; each defaults on its own.
     */
    private String billStartTime;//开票开始时间
    private int continueUseCarType;

    public String getBillStartTime() {
        return billStartTime;
    }

    public void setBillStartTime(String billStartTime) {
        this.billStartTime = billStartTime;
    }

    public int getContinueUseCarType() {
        return continueUseCarType;
    }

    public void setContinueUseCarType(int continueUseCarType) {
        this.continueUseCarType = continueUseCarType;
    }

    //上次订单哪个城市还的车
    private int planReturnCityId;
    private String planReturnCityName;

    /**
     * City ids are ints while store ids are longs. Keep that in mind when comparing or passing
     * them.
     */
    public int getPlanReturnCityId() {
        return planReturnCityId;
    }

    public void setPlanReturnCityId(int planReturnCityId) {
        this.planReturnCityId = planReturnCityId;
    }

    public String getPlanReturnCityName() {
        return planReturnCityName;
    }

    public void setPlanReturnCityName(String planReturnCityName) {
        this.planReturnCityName = planReturnCityName;
    }

    //上次订单在哪个城市取的车
    private int planPickUpCityId;
    private String planPickUpCityName;

    /**
     * Pick-up city pair, filled independently of the return city pair.
     */
    public int getPlanPickUpCityId() {
        return planPickUpCityId;
    }

    public void setPlanPickUpCityId(int planPickUpCityId) {
        this.planPickUpCityId = planPickUpCityId;
    }

    public String getPlanPickUpCityName() {
        return planPickUpCityName;
    }

    public void setPlanPickUpCityName(String planPickUpCityName) {
        this.planPickUpCityName = planPickUpCityName;
    }

    //超过计划还车时间的小时数
    private int overPlanReturnHours;

    /**
     * Whole hours only, so any part of an hour is whatever the producer rounded to before setting
     * it.
     */
    public int getOverPlanReturnHours() {
        return overPlanReturnHours;
    }

    public void setOverPlanReturnHours(int overPlanReturnHours) {
        this.overPlanReturnHours = overPlanReturnHours;
    }

    //实际还车网点orgcode
    private String realReturnOrgCode;

    /**
     * Org codes are strings kept next to the numeric store ids. Nothing here checks that the two
     * refer to the same store.
     */
    public String getRealReturnOrgCode() {
        return realReturnOrgCode;
    }

    public void setRealReturnOrgCode(String realReturnOrgCode) {
        this.realReturnOrgCode = realReturnOrgCode;
    }

    //计费标记 1日租 2小时租 3里程数 4长租
    private int billingTagType;

    /**
     * This covers more cases than billingType, which only lists daily and hourly. A reader
     * switching on billingType never sees the mileage or long-term values.
     */
    public int getBillingTagType() {
        return billingTagType;
    }

    public void setBillingTagType(int billingTagType) {
        this.billingTagType = billingTagType;
    }

    //1天租小时租逾期
    //2 逾期没过15小时连续用户剩余多少天重新定
    //3超过15小时且为非长租客户以后订单都弹
    //4超过15小时且为长租客户以后订单不弹
    private int dueTagType;

    /**
     * Unset reads 0, which is not among the four documented cases.
     */
    public int getDueTagType() {
        return dueTagType;
    }

    public void setDueTagType(int dueTagType) {
        this.dueTagType = dueTagType;
    }

    //剩余或逾期天数
    private int remainOrOverDays;

    /**
     * Older days-only counter, separate from remainOrOverDaysNew and remainOrOverHoursNew. Keep
     * whichever one the reader uses up to date.
     */
    public int getRemainOrOverDays() {
        return remainOrOverDays;
    }

    public void setRemainOrOverDays(int remainOrOverDays) {
        this.remainOrOverDays = remainOrOverDays;
    }

    //是否充电中
    private int isCharging;

    /**
     * Int flag rather than boolean, so any nonzero value is possible and unset reads 0.
     */
    public int getIsCharging() {
        return isCharging;
    }

    public void setIsCharging(int isCharging) {
        this.isCharging = isCharging;
    }

    /**
     * This send-service id is a long, while pickUpServiceId is an int code. The two types are not
     * interchangeable.
     */
    private long sendServiceId;//送车服务id

    public long getSendServiceId() {
        return sendServiceId;
    }

    public void setSendServiceId(long sendServiceId) {
        this.sendServiceId = sendServiceId;
    }

    /**
     * The send-destination coordinates are strings in the same form as the pick-up point ones, and
     * they need parsing before use.
     */
    private String sendBaiduLongitude;       //送车服务目的地经度
    private String sendBaiduLatitude;       //送车服务目的地纬度
    private String sendPointName;       //送车服务目的地名称
    private String sendPointAddress;       //送车服务目的地地址

    public String getSendBaiduLongitude() {
        return sendBaiduLongitude;
    }

    public void setSendBaiduLongitude(String sendBaiduLongitude) {
        this.sendBaiduLongitude = sendBaiduLongitude;
    }

    public String getSendBaiduLatitude() {
        return sendBaiduLatitude;
    }

    public void setSendBaiduLatitude(String sendBaiduLatitude) {
        this.sendBaiduLatitude = sendBaiduLatitude;
    }

    /**
     * Its setter sits further down. The pair still forms one read-write property.
     */
    public String getSendPointName() {
        return sendPointName;
    }

    /**
     * Read-only from outside. Neither constructor nor any setter assigns it, so it stays null
     * unless the instance is filled by direct field access.
     */
    private String extractionSourcesName;       //取车来源名称

    /**
     * Separate from planPickUpStoreId and realPickUpStoreId. None of these fields has a setter, so
     * from plain calls they read 0 or null.
     */
    private long pickupStoreId;             //取车门店id
    private String storeName;               //取车门店名称
    private String storePlace;              //取车门店地址
    private String pickupStoreLongitude;    //取车门店经度
    private String pickupStoreLatitude;     //取车门店纬度
    private String returnStoreLongitude;    //还车门店经度
    private String returnStoreLatitude;     //还车门店纬度

    /**
     * The guidance code, id and animation address have getters only, so they stay null unless the
     * object is filled field by field.
     */
    private String cupdCode;                //还车指引编码
    private String cupdId;                  //还车指引id
    private String lottieUrl;               //取车指引动画地址
    /**
     * Nested vehicle and allocation objects are read-only here and default to null. Callers need a
     * null check before reading into them.
     */
    private ContractVehicleInfo currentVehicle;
    private ContractAllocationInfo allocationInfo;

    /**
     * The getters from here to getExtractionSourcesName return fields that no shown code assigns.
     */
    public String getCupdCode() {
        return cupdCode;
    }

    public String getCupdId() {
        return cupdId;
    }

    public String getLottieUrl() {
        return lottieUrl;
    }

    public ContractVehicleInfo getCurrentVehicle() {
        return currentVehicle;
    }

    public ContractAllocationInfo getAllocationInfo() {
        return allocationInfo;
    }

    public long getPickupStoreId() {
        return pickupStoreId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStorePlace() {
        return storePlace;
    }

    public String getPickupStoreLongitude() {
        return pickupStoreLongitude;
    }

    public String getPickupStoreLatitude() {
        return pickupStoreLatitude;
    }

    public String getReturnStoreLongitude() {
        return returnStoreLongitude;
    }

    public String getReturnStoreLatitude() {
        return returnStoreLatitude;
    }

    public String getExtractionSourcesName() {
        return extractionSourcesName;
    }

    /**
     * Setter for sendPointName, whose getter appears earlier in the class.
     */
    public void setSendPointName(String sendPointName) {
        this.sendPointName = sendPointName;
    }

    public String getSendPointAddress() {
        return sendPointAddress;
    }

    public void setSendPointAddress(String sendPointAddress) {
        this.sendPointAddress = sendPointAddress;
    }

    /**
     * These accessors sit above the fields they use, which Java allows for members of the same
     * class.
     */
    public String getPickUpPointName() {
        return pickUpPointName;
    }

    public void setPickUpPointName(String pickUpPointName) {
        this.pickUpPointName = pickUpPointName;
    }

    public String getPickUpPointAddress() {
        return pickUpPointAddress;
    }

    public void setPickUpPointAddress(String pickUpPointAddress) {
        this.pickUpPointAddress = pickUpPointAddress;
    }

    private String pickUpPointName;
    private String pickUpPointAddress;

    /**
     * Remaining order time as display text. It is not derived from currentTime or the return times
     * here.
     */
    private String orderRemainTime;//订单剩余时间

    public String getOrderRemainTime() {
        return orderRemainTime;
    }

    public void setOrderRemainTime(String orderRemainTime) {
        this.orderRemainTime = orderRemainTime;
    }
    /**
     * Older day counters that coexist with the newer counters. Mileage is an int with no unit
     * given in code.
     */
    private int planUseDays ;    //计划使用天数
    private int realUseDays ;    //实际使用天数
    private int mileage ;    //里程

    public int getPlanUseDays() {
        return planUseDays;
    }

    public void setPlanUseDays(int planUseDays) {
        this.planUseDays = planUseDays;
    }

    public int getRealUseDays() {
        return realUseDays;
    }

    public void setRealUseDays(int realUseDays) {
        this.realUseDays = realUseDays;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    /**
     * Platform-specific image addresses stored as given. Either may be null independently of the
     * other.
     */
    private String iosPicUrl;
    private String androidPicUrl;

    public String getIosPicUrl() {
        return iosPicUrl;
    }

    public void setIosPicUrl(String iosPicUrl) {
        this.iosPicUrl = iosPicUrl;
    }

    public String getAndroidPicUrl() {
        return androidPicUrl;
    }

    public void setAndroidPicUrl(String androidPicUrl) {
        this.androidPicUrl = androidPicUrl;
    }

    //可用抵价券抵价金额
    private String continueUseCarCouponAmount;
    //余额抵价金额
    private String continueUseCarReduceAmount;

    /**
     * Both discount amounts are strings. Any total of coupon and balance deductions has to be
     * computed by the caller after parsing.
     */
    public String getContinueUseCarCouponAmount() {
        return continueUseCarCouponAmount;
    }

    public void setContinueUseCarCouponAmount(String continueUseCarCouponAmount) {
        this.continueUseCarCouponAmount = continueUseCarCouponAmount;
    }

    public String getContinueUseCarReduceAmount() {
        return continueUseCarReduceAmount;
    }

    public void setContinueUseCarReduceAmount(String continueUseCarReduceAmount) {
        this.continueUseCarReduceAmount = continueUseCarReduceAmount;
    }

    //计划取车网点orgcode
    private String planPickUpOrgCode;

    /**
     * Planned pick-up org code, the textual partner of planPickUpStoreId.
     */
    public String getPlanPickUpOrgCode() {
        return planPickUpOrgCode;
    }

    public void setPlanPickUpOrgCode(String planPickUpOrgCode) {
        this.planPickUpOrgCode = planPickUpOrgCode;
    }

    //计划还车网点orgcode
    private String planReturnOrgCode;

    /**
     * Planned return org code, filled independently of planReturnStoreId.
     */
    public String getPlanReturnOrgCode() {
        return planReturnOrgCode;
    }

    public void setPlanReturnOrgCode(String planReturnOrgCode) {
        this.planReturnOrgCode = planReturnOrgCode;
    }

    //实际取车网点orgcode
    private String realPickUpOrgCode;

    /**
     * Actual pick-up org code; its return-side partner is realReturnOrgCode.
     */
    public String getRealPickUpOrgCode() {
        return realPickUpOrgCode;
    }

    public void setRealPickUpOrgCode(String realPickUpOrgCode) {
        this.realPickUpOrgCode = realPickUpOrgCode;
    }

    /**
     * Contract id as text. Null unless given to the constructor or the setter.
     */
    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    /**
     * Contract status code, kept separate from orderStatus further down.
     */
    public int getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(int contractStatus) {
        this.contractStatus = contractStatus;
    }

    /**
     * The setters take long, so ids too large for the constructor's int parameters can still be
     * stored through them.
     */
    public long getPlanPickUpStoreId() {
        return planPickUpStoreId;
    }

    public void setPlanPickUpStoreId(long planPickUpStoreId) {
        this.planPickUpStoreId = planPickUpStoreId;
    }

    public String getPlanPickUpStoreName() {
        return planPickUpStoreName;
    }

    public void setPlanPickUpStoreName(String planPickUpStoreName) {
        this.planPickUpStoreName = planPickUpStoreName;
    }

    public long getPlanReturnStoreId() {
        return planReturnStoreId;
    }

    public void setPlanReturnStoreId(long planReturnStoreId) {
        this.planReturnStoreId = planReturnStoreId;
    }

    public String getPlanReturnStoreName() {
        return planReturnStoreName;
    }

    public void setPlanReturnStoreName(String planReturnStoreName) {
        this.planReturnStoreName = planReturnStoreName;
    }

    public String getPlanPickUpDateTime() {
        return planPickUpDateTime;
    }

    public void setPlanPickUpDateTime(String planPickUpDateTime) {
        this.planPickUpDateTime = planPickUpDateTime;
    }

    public String getPlanReturnDateTime() {
        return planReturnDateTime;
    }

    public void setPlanReturnDateTime(String planReturnDateTime) {
        this.planReturnDateTime = planReturnDateTime;
    }

    public String getLastReturnDateTime() {
        return lastReturnDateTime;
    }

    public void setLastReturnDateTime(String lastReturnDateTime) {
        this.lastReturnDateTime = lastReturnDateTime;
    }

    public String getGoodsModelName() {
        return goodsModelName;
    }

    public void setGoodsModelName(String goodsModelName) {
        this.goodsModelName = goodsModelName;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getRealPickUpTime() {
        return realPickUpTime;
    }

    public void setRealPickUpTime(String realPickUpTime) {
        this.realPickUpTime = realPickUpTime;
    }

    public String getRealReturnTime() {
        return realReturnTime;
    }

    public void setRealReturnTime(String realReturnTime) {
        this.realReturnTime = realReturnTime;
    }

    public long getRealPickUpStoreId() {
        return realPickUpStoreId;
    }

    public void setRealPickUpStoreId(long realPickUpStoreId) {
        this.realPickUpStoreId = realPickUpStoreId;
    }

    public String getRealPickUpStoreName() {
        return realPickUpStoreName;
    }

    public void setRealPickUpStoreName(String realPickUpStoreName) {
        this.realPickUpStoreName = realPickUpStoreName;
    }

    public long getRealReturnStoreId() {
        return realReturnStoreId;
    }

    public void setRealReturnStoreId(long realReturnStoreId) {
        this.realReturnStoreId = realReturnStoreId;
    }

    public String getRealReturnStoreName() {
        return realReturnStoreName;
    }

    public void setRealReturnStoreName(String realReturnStoreName) {
        this.realReturnStoreName = realReturnStoreName;
    }

    public int getOilType() {
        return oilType;
    }

    public void setOilType(int oilType) {
        this.oilType = oilType;
    }

    public int getApprovedSeats() {
        return approvedSeats;
    }

    public void setApprovedSeats(int approvedSeats) {
        this.approvedSeats = approvedSeats;
    }

    public int getDoorsNum() {
        return doorsNum;
    }

    public void setDoorsNum(int doorsNum) {
        this.doorsNum = doorsNum;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    /**
     * Returns the stored list reference, or null when none was set.
     */
    public List<RollMessage> getRollMessage() {
        return rollMessage;
    }

    public void setRollMessage(List<RollMessage> rollMessage) {
        this.rollMessage = rollMessage;
    }

    /**
     * The getter keeps the field's spelling exactly. Renaming either one breaks callers that use
     * the other's name.
     */
    public int getIsSmqcSerivcePlaceOrder() {
        return isSmqcSerivcePlaceOrder;
    }

    public void setIsSmqcSerivcePlaceOrder(int isSmqcSerivcePlaceOrder) {
        this.isSmqcSerivcePlaceOrder = isSmqcSerivcePlaceOrder;
    }

    public long getPlanPickUpShopSeq() {
        return planPickUpShopSeq;
    }

    public void setPlanPickUpShopSeq(long planPickUpShopSeq) {
        this.planPickUpShopSeq = planPickUpShopSeq;
    }

    public long getPlanReturnShopSeq() {
        return planReturnShopSeq;
    }

    public void setPlanReturnShopSeq(long planReturnShopSeq) {
        this.planReturnShopSeq = planReturnShopSeq;
    }

    public long getRealPickUpShopSeq() {
        return realPickUpShopSeq;
    }

    public void setRealPickUpShopSeq(long realPickUpShopSeq) {
        this.realPickUpShopSeq = realPickUpShopSeq;
    }

    public long getRealReturnShopSeq() {
        return realReturnShopSeq;
    }

    public void setRealReturnShopSeq(long realReturnShopSeq) {
        this.realReturnShopSeq = realReturnShopSeq;
    }

    public int getGoodsModelId() {
        return goodsModelId;
    }

    public void setGoodsModelId(int goodsModelId) {
        this.goodsModelId = goodsModelId;
    }

    public int getIsCrvalier() {
        return isCrvalier;
    }

    public void setIsCrvalier(int isCrvalier) {
        this.isCrvalier = isCrvalier;
    }

    public int getPickUpServiceId() {
        return pickUpServiceId;
    }

    public void setPickUpServiceId(int pickUpServiceId) {
        this.pickUpServiceId = pickUpServiceId;
    }

    public String getPickUpBaiduLongitude() {
        return pickUpBaiduLongitude;
    }

    public void setPickUpBaiduLongitude(String pickUpBaiduLongitude) {
        this.pickUpBaiduLongitude = pickUpBaiduLongitude;
    }

    public String getPickUpBaiduLatitude() {
        return pickUpBaiduLatitude;
    }

    public void setPickUpBaiduLatitude(String pickUpBaiduLatitude) {
        this.pickUpBaiduLatitude = pickUpBaiduLatitude;
    }

    public String getSendPointDistance() {
        return sendPointDistance;
    }

    public void setSendPointDistance(String sendPointDistance) {
        this.sendPointDistance = sendPointDistance;
    }

    public String getSendAmount() {
        return sendAmount;
    }

    public void setSendAmount(String sendAmount) {
        this.sendAmount = sendAmount;
    }

    public String getPickUpPointDistance() {
        return pickUpPointDistance;
    }

    public void setPickUpPointDistance(String pickUpPointDistance) {
        this.pickUpPointDistance = pickUpPointDistance;
    }

    public String getPickUpAmount() {
        return pickUpAmount;
    }

    public void setPickUpAmount(String pickUpAmount) {
        this.pickUpAmount = pickUpAmount;
    }

    public int getPickUpServerOrigin() {
        return pickUpServerOrigin;
    }

    public void setPickUpServerOrigin(int pickUpServerOrigin) {
        this.pickUpServerOrigin = pickUpServerOrigin;
    }

    public int getIsNotActivePickOrder() {
        return isNotActivePickOrder;
    }

    public void setIsNotActivePickOrder(int isNotActivePickOrder) {
        this.isNotActivePickOrder = isNotActivePickOrder;
    }

    /**
     * Order status is separate from contractStatus. Both need setting where they are read.
     */
    private int orderStatus;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * The amount and its formula name are independent strings, so the name is not checked against
     * the amount.
     */
    private String currentPayAmount;

    public String getCurrentPayAmount() {
        return currentPayAmount;
    }

    public void setCurrentPayAmount(String currentPayAmount) {
        this.currentPayAmount = currentPayAmount;
    }

    private String currentPayFormulaName;

    public String getCurrentPayFormulaName() {
        return currentPayFormulaName;
    }

    public void setCurrentPayFormulaName(String currentPayFormulaName) {
        this.currentPayFormulaName = currentPayFormulaName;
    }

    /**
     * Combined day and hour text, separate from the int day and hour counters. Changing one does
     * not change the other.
     */
    private String useDayHour;

    public String getUseDayHour() {
        return useDayHour;
    }

    public void setUseDayHour(String useDayHour) {
        this.useDayHour = useDayHour;
    }

    /**
     * Pick-up and return tip texts are kept as given and not built from the time fields.
     */
    private String usePickUpTimeTips;

    public String getUsePickUpTimeTips() {
        return usePickUpTimeTips;
    }

    public void setUsePickUpTimeTips(String usePickUpTimeTips) {
        this.usePickUpTimeTips = usePickUpTimeTips;
    }

    private String useReturnTimeTips;

    public String getUseReturnTimeTips() {
        return useReturnTimeTips;
    }

    public void setUseReturnTimeTips(String useReturnTimeTips) {
        this.useReturnTimeTips = useReturnTimeTips;
    }

    /**
     * Separate from vehicleNo, with no check that the two match.
     */
    private String carNumber;

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    /**
     * Opaque text code that is stored and returned unchanged.
     */
    private String carControlCode;

    public String getCarControlCode() {
        return carControlCode;
    }

    public void setCarControlCode(String carControlCode) {
        this.carControlCode = carControlCode;
    }

    /**
     * Stored and returned unchanged.
     */
    private String rpSubNo;

    public String getRpSubNo() {
        return rpSubNo;
    }

    public void setRpSubNo(String rpSubNo) {
        this.rpSubNo = rpSubNo;
    }

    /**
     * Display text for the vehicle choice, null when unset.
     */
    private String useVehicleChoiceTips;

    public String getUseVehicleChoiceTips() {
        return useVehicleChoiceTips;
    }

    public void setUseVehicleChoiceTips(String useVehicleChoiceTips) {
        this.useVehicleChoiceTips = useVehicleChoiceTips;
    }

    /**
     * The getter follows boolean is-naming, so bean tools derive the property name
     * startAcceptOrderArea from it. The setter's name gives isStartAcceptOrderArea, so the two
     * accessors yield different derived property names.
     */
    private boolean isStartAcceptOrderArea;//是否在启动取车区域

    public boolean isStartAcceptOrderArea() {
        return isStartAcceptOrderArea;
    }

    public void setIsStartAcceptOrderArea(boolean isStartAcceptOrderArea) {
        this.isStartAcceptOrderArea = isStartAcceptOrderArea;
    }
    /**
     * Same naming pattern as the field above: the getter and the setter give different derived
     * property names. Unset reads false.
     */
    private boolean isStartCodePickOrderArea;//是否在取车码取车区域

    public boolean isStartCodePickOrderArea() {
        return isStartCodePickOrderArea;
    }

    public void setIsStartCodePickOrderArea(boolean isStartCodePickOrderArea) {
        this.isStartCodePickOrderArea = isStartCodePickOrderArea;
    }
}
