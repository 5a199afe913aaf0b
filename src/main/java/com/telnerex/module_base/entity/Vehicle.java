/*
 * Holds one vehicle's details: identity and model, rental and machine state, position, battery or
 * fuel level, price amounts and price texts, activity, rule and icon links, and display labels.
 * Most members are plain accessors over one private field. getLatLng is the one computed value: on
 * every call it turns the stored integer latitude and longitude into a Baidu Maps LatLng through
 * MapUtil.gpsTobaidu. The vehicleModelPicture field is reached through two accessor pairs. Pricing
 * appears both as per-time and per-mileage fields and as the newer startPrice, plus nested
 * OilPriceDto and PriceRuleDto objects.
 */
package com.telnerex.module_base.entity;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.utils.MapUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, but Java serialization of an instance also writes the nested DTOs and the label
 * list, and it fails with NotSerializableException if any of those objects is not serializable.
 */
public class Vehicle implements Serializable {
    private String vehicleNo;
    private int vehicleModelSeq;
    private String vehicleModelName;
    private int drivingRange;
    /**
     * Kept apart from readyState; no method here derives one from the other.
     */
    private int status;
    private int mileage;
    private String vehicleModelType;

    /**
     * Defaults to 0, which reads as not rentable until set.
     */
    private int canRentCarTime;//能否租车：1能租车 0不能租车
    private int shopSeq;
    /**
     * The default 0 matches none of the listed codes, while -1 is a valid one.
     */
    private int vehicleBrandType;// 车辆品牌 1 哈啰单车，2 哈啰助力车 3 哈啰快车，  -1 哈啰汽车；
    /**
     * A separate value from vehicleBrandType; nothing copies one into the other.
     */
    private int businessTag;//车辆品牌
    private int vehicleModelZhiMaIntegral;//指码积分
    /**
     * Shared by two accessor pairs, getVehicleModelImg/setVehicleModelImg and
     * getVehicleModelPicture/setVehicleModelPicture; writing through either changes what both
     * return.
     */
    private String vehicleModelPicture;

    /**
     * The default 0 is the first listed state, so an unset vehicle looks the same as one really in
     * that state.
     */
    private int readyState; //用于哈啰车辆状态机的状态(0:快还 1:准备 2:待机 3:派单 4:租赁 5:质押 6:维护 7:锁定 9:待上线 10:救援 12:闲置中)
    private String vehicleDesc;


    private int grade;// 是否共管(新字段未定义)
    /**
     * Held as an int, not as degrees in a double; getLatLng passes these ints unchanged to
     * MapUtil.gpsTobaidu, so they must be in whatever unit that method expects.
     */
    private int latitude;//纬度
    private int longitude;//经度

    /**
     * Float amount; 0.0 when unset.
     */
    private float dayPrice;

    private float timeDayPrice;

    private String dayPriceDesc;

    private int maxMileage;
    private String dailyRentIconUrl;

    /**
     * Seat count as text, so it needs parsing for any arithmetic.
     */
    private String seat;//座位数

    private String priceDesc;

    private String startPriceDesc;

    private int existKey;

    private int carCondition;
    private float vehMaintenancePrice;

    /**
     * A float with no range check; any value is stored.
     */
    private float soc;

    private int activityType;//(活动类型 0：否 1：是)
    private String activityRewardInfoDesc;

    /**
     * Per-unit prices as floats; no currency or unit is recorded in this class.
     */
    private float mileageUnitPrice;
    private float timeUnitPrice;

    private String vin;
    private int bodyColor;
    private String activityUrl;

    //30分钟消耗电量进行提示
    private String batteryDecayReminder;
    private int batteryDecayReminderType; //(提醒类型 0：否 1：是)

    /**
     * Read beside mileageUnitPrice as its original price; nothing here checks how the two compare.
     */
    private float mileageUnitUnderlinePrice; //(公里的原价)

    private int oilMileage;
    private int supportDayRent;//是否支持日租
    private float vehicleOil;//剩余汽油量

    /**
     * An int with no range check; 0 when unset.
     */
    private int minimumTimeUnit;
    private String useRuleUrl;//活动规则

    /**
     * Defaults to 0, which the listed codes read as both rental modes supported.
     */
    private int orlType;//是否支持单租和共享 0：全部支持 1：仅支持单租 2：仅支持共享
    private String orlTypeDesc;

    private String startPriceDescV1;

    private int dailyTypeConfig; //是否需要特殊展示 1 显示 0 不显示
    private int timeEntranceDaysNum;//查看哈啰车辆时间入口 特殊车辆要显示

    private String tabLocation;

    /**
     * Null until set, so a missing icon and an unset field look the same.
     */
    private String timeSharingIconUrl; //分时租图标，如果有值 则判断是否展示 “可租 标签”
    /**
     * Null until set; this class never creates one.
     */
    private OilPriceDto oilPriceDto;
    private PriceRuleDto priceRuleDto;
    /**
     * The setter keeps the caller's list object itself, so later changes to that list show through
     * the getter; null until set.
     */
    private List<String> vehicleLabelList; //新增车辆标签 【24V超低价】，亲子座椅等
    /**
     * Unset reads as 0.0, the same as a real zero start price, so a test for its presence cannot
     * tell these apart.
     */
    private float startPrice; //新增decimal(9,2)开始计费金额 如果有次字段则使用新需求展示金额  不用原有分时金额和分时单位金额

    public OilPriceDto getOilPriceDto() {
        return oilPriceDto;
    }

    public void setOilPriceDto(OilPriceDto oilPriceDto) {
        this.oilPriceDto = oilPriceDto;
    }

    public PriceRuleDto getPriceRuleDto() {
        return priceRuleDto;
    }

    public void setPriceRuleDto(PriceRuleDto priceRuleDto) {
        this.priceRuleDto = priceRuleDto;
    }

    public List<String> getVehicleLabelList() {
        return vehicleLabelList;
    }

    /**
     * No copy or null check; the passed reference is stored directly.
     */
    public void setVehicleLabelList(List<String> vehicleLabelList) {
        this.vehicleLabelList = vehicleLabelList;
    }

    public float getTimeDayPrice() {
        return timeDayPrice;
    }

    public void setTimeDayPrice(float timeDayPrice) {
        this.timeDayPrice = timeDayPrice;
    }

    public int getExistKey() {
        return existKey;
    }

    public void setExistKey(int existKey) {
        this.existKey = existKey;
    }

    public int getCarCondition() {
        return carCondition;
    }

    public void setCarCondition(int carCondition) {
        this.carCondition = carCondition;
    }

    public float getVehMaintenancePrice() {
        return vehMaintenancePrice;
    }

    public void setVehMaintenancePrice(float vehMaintenancePrice) {
        this.vehMaintenancePrice = vehMaintenancePrice;
    }

    public int getBusinessTag() {
        return businessTag;
    }

    public void setBusinessTag(int businessTag) {
        this.businessTag = businessTag;
    }

    public int getReadyState() {
        return readyState;
    }

    public void setReadyState(int readyState) {
        this.readyState = readyState;
    }

    public String getVehicleModelType() {
        return vehicleModelType;
    }

    public void setVehicleModelType(String vehicleModelType) {
        this.vehicleModelType = vehicleModelType;
    }

    public String getDayPriceDesc() {
        return dayPriceDesc;
    }

    public void setDayPriceDesc(String dayPriceDesc) {
        this.dayPriceDesc = dayPriceDesc;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public String getStartPriceDescV1() {
        return startPriceDescV1;
    }

    public void setStartPriceDescV1(String startPriceDescV1) {
        this.startPriceDescV1 = startPriceDescV1;
    }

    public float getDayPrice() {
        return dayPrice;
    }

    public void setDayPrice(float dayPrice) {
        this.dayPrice = dayPrice;
    }

    public int getVehicleModelZhiMaIntegral() {
        return vehicleModelZhiMaIntegral;
    }

    public void setVehicleModelZhiMaIntegral(int vehicleModelZhiMaIntegral) {
        this.vehicleModelZhiMaIntegral = vehicleModelZhiMaIntegral;
    }

    public int getVehicleBrandType() {
        return vehicleBrandType;
    }

    public void setVehicleBrandType(int vehicleBrandType) {
        this.vehicleBrandType = vehicleBrandType;
    }

    /**
     * Reads vehicleModelPicture, the same field getVehicleModelPicture returns.
     */
    public String getVehicleModelImg() {
        return vehicleModelPicture;
    }

    /**
     * Writes the same field as setVehicleModelPicture.
     */
    public void setVehicleModelImg(String vehicleModelPicture) {
        this.vehicleModelPicture = vehicleModelPicture;
    }

    public int getShopSeq() { return shopSeq;}

    public void setShopSeq(int shopSeq) {
        this.shopSeq = shopSeq;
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

    public int getVehicleModelSeq() {
        return vehicleModelSeq;
    }

    public void setVehicleModelSeq(int vehicleModelSeq) {
        this.vehicleModelSeq = vehicleModelSeq;
    }

    public String getVehicleModelName() {
        return vehicleModelName;
    }

    public void setVehicleModelName(String vehicleModelName) {
        this.vehicleModelName = vehicleModelName;
    }

    public int getDrivingRange() {
        return drivingRange;
    }

    public void setDrivingRange(int drivingRange) {
        this.drivingRange = drivingRange;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    /**
     * Computed on every call, nothing cached: the stored latitude and longitude go through their
     * getters into MapUtil.gpsTobaidu, and its result is returned as is. With both coordinates
     * still 0 the conversion still runs on that point.
     */
    public LatLng getLatLng() {
        //百度地图
        return MapUtil.gpsTobaidu(getLatitude(), getLongitude());
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getActivityRewardInfoDesc() {
        return activityRewardInfoDesc;
    }

    public void setActivityRewardInfoDesc(String activityRewardInfoDesc) {
        this.activityRewardInfoDesc = activityRewardInfoDesc;
    }

    public float getTimeUnitPrice() {
        return timeUnitPrice;
    }

    public void setTimeUnitPrice(float timeUnitPrice) {
        this.timeUnitPrice = timeUnitPrice;
    }

    public float getMileageUnitPrice() {
        return mileageUnitPrice;
    }

    public void setMileageUnitPrice(float mileageUnitPrice) {
        this.mileageUnitPrice = mileageUnitPrice;
    }

    public int getMinimumTimeUnit() {
        return minimumTimeUnit;
    }

    public void setMinimumTimeUnit(int minimumTimeUnit) {
        this.minimumTimeUnit = minimumTimeUnit;
    }

    public String getStartPriceDesc() {
        return startPriceDesc;
    }

    public void setStartPriceDesc(String startPriceDesc) {
        this.startPriceDesc = startPriceDesc;
    }

    public String getVehicleDesc() {
        return vehicleDesc;
    }

    public void setVehicleDesc(String vehicleDesc) {
        this.vehicleDesc = vehicleDesc;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    /**
     * Returns 0.0 both when unset and when the price is zero.
     */
    public float getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(float startPrice) {
        this.startPrice = startPrice;
    }

    public int getMaxMileage() {
        return maxMileage;
    }

    public void setMaxMileage(int maxMileage) {
        this.maxMileage = maxMileage;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getBatteryDecayReminder() {
        return batteryDecayReminder;
    }

    public void setBatteryDecayReminder(String batteryDecayReminder) {
        this.batteryDecayReminder = batteryDecayReminder;
    }

    public float getSoc() {
        return soc;
    }

    public void setSoc(float soc) {
        this.soc = soc;
    }

    public int getBatteryDecayReminderType() {
        return batteryDecayReminderType;
    }

    public void setBatteryDecayReminderType(int batteryDecayReminderType) {
        this.batteryDecayReminderType = batteryDecayReminderType;
    }

    public String getUseRuleUrl() {
        return useRuleUrl;
    }

    public void setUseRuleUrl(String useRuleUrl) {
        this.useRuleUrl = useRuleUrl;
    }

    public String getOrlTypeDesc() {
        return orlTypeDesc;
    }

    public void setOrlTypeDesc(String orlTypeDesc) {
        this.orlTypeDesc = orlTypeDesc;
    }

    public int getOrlType() {
        return orlType;
    }

    public void setOrlType(int orlType) {
        this.orlType = orlType;
    }

    /**
     * Alias of getVehicleModelImg over the same field.
     */
    public String getVehicleModelPicture() {
        return vehicleModelPicture;
    }

    public void setVehicleModelPicture(String vehicleModelPicture) {
        this.vehicleModelPicture = vehicleModelPicture;
    }

    public int getOilMileage() {
        return oilMileage;
    }

    public void setOilMileage(int oilMileage) {
        this.oilMileage = oilMileage;
    }

    public int getSupportDayRent() {
        return supportDayRent;
    }

    public void setSupportDayRent(int supportDayRent) {
        this.supportDayRent = supportDayRent;
    }

    public float getVehicleOil() {
        return vehicleOil;
    }

    public void setVehicleOil(float vehicleOil) {
        this.vehicleOil = vehicleOil;
    }

    public float getMileageUnitUnderlinePrice() {
        return mileageUnitUnderlinePrice;
    }

    public void setMileageUnitUnderlinePrice(float mileageUnitUnderlinePrice) {
        this.mileageUnitUnderlinePrice = mileageUnitUnderlinePrice;
    }

    public int getCanRentCarTime() {
        return canRentCarTime;
    }

    public void setCanRentCarTime(int canRentCarTime) {
        this.canRentCarTime = canRentCarTime;
    }

    public int getTimeEntranceDaysNum() {
        return timeEntranceDaysNum;
    }

    public void setTimeEntranceDaysNum(int timeEntranceDaysNum) {
        this.timeEntranceDaysNum = timeEntranceDaysNum;
    }

    public int getDailyTypeConfig() {
        return dailyTypeConfig;
    }

    public void setDailyTypeConfig(int dailyTypeConfig) {
        this.dailyTypeConfig = dailyTypeConfig;
    }

    public String getTabLocation() {
        return tabLocation;
    }

    public void setTabLocation(String tabLocation) {
        this.tabLocation = tabLocation;
    }

    public String getTimeSharingIconUrl() {
        return timeSharingIconUrl;
    }

    public void setTimeSharingIconUrl(String timeSharingIconUrl) {
        this.timeSharingIconUrl = timeSharingIconUrl;
    }

    public String getDailyRentIconUrl() {
        return dailyRentIconUrl;
    }

    public void setDailyRentIconUrl(String dailyRentIconUrl) {
        this.dailyRentIconUrl = dailyRentIconUrl;
    }

    /**
     * Returns the stored int; 0 when it was never assigned.
     */
    public int getBodyColor() {
        return bodyColor;
    }
}
