/*
 * Holds one bookable vehicle model as a plain mutable record. It covers the model's name and
 * pictures, day price and mileage pricing, insurance and fee texts, fee, discount, day-rent and
 * service-fee lists, display flags and time strings. Every getter returns its field as stored, and
 * every setter overwrites it with no check, conversion or copy. Instances come from the single
 * 34-argument constructor, which fills every field except goodsModelId. The class implements
 * Serializable, so Java serialization of an instance also needs every referenced list and element
 * to be serializable.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * No no-argument constructor is declared, so code that creates an instance must pass all 34
 * values. The field initializers for isAvailable and itemViewType run first, and the constructor
 * then replaces both.
 */
public class BookVehicleModel implements Serializable {
    private String vehicleModelName;//车型名称
    private int vehicleModelSeq;//车型款式
    private String iosPicUrl;//车型IOS图片路径
    private String androidPicUrl;//车型图片路径
    /**
     * This is the only BigDecimal field, so it keeps exact decimal values. The float amounts
     * (pickVehAmount, mileageUnitPrice, mileageUnitUnderlinePrice) are binary approximations, e.g.
     * 0.1f is not exactly 0.1, so combining them with dayPrice needs an explicit conversion.
     */
    private BigDecimal dayPrice;//日租价
    private int driveMileageMax;//公里数
    private String vehicleModelDesc;//车型描述
    private String useRuleUrl;//车型使用规则
    /**
     * This and isForceInsurance are int, not boolean, so any value is accepted and an unset field
     * reads 0. This class gives no meaning to particular values.
     */
    private int isDisplayInsurance;//是否显示保险信息
    private int isForceInsurance;//是否强制购买保险
    private String insuranceAmountDesc;//保险起步费
    private String crossRegionFeeDesc;//异地还车费
    private float pickVehAmount;//取车费用
    private int useVehTimeLimit;//连约用车时限
    /**
     * Like every list field here, this is stored by reference: the constructor and setter keep the
     * caller's list and the getter hands back that same object. A change made through either side
     * is seen by both, and the field is null if null was passed.
     */
    private List<FeePackage> feePackageList;//活动费用
    private int vehicleBrandType;
    private String illegalDesc;//违章备注说明
    /**
     * Time values here and in deplayLastBookCarTime are plain Strings; this class never parses or
     * checks their format.
     */
    private String defaultPlanReturnTime;//默认计划还车时间
    private String bodyStyle;
    private String oilType;
    private String seat;
    private List<String> discountPackageType;//折扣标签
    private float mileageUnitPrice;//计费（里程）单价
    private float mileageUnitUnderlinePrice;//划线里程单价
    private int activityPackage;//是否有套餐
    private String doorsNum;//车门数
    private int oilTypeCode;//燃油类型
    private List<DayRentAmountInfo> dayRentAmountDetail;//日租金详情
    private String description;
    private List<String> vehicleLabelList;//车型标签
    /**
     * This is a boxed Boolean that starts as false, but the constructor and setAvailable can store
     * null. Unboxing a null getter result, in an if or a boolean assignment, then throws
     * NullPointerException.
     */
    private Boolean isAvailable = false;//判断车型是否可用
    /**
     * Starts at 1, but the constructor always overwrites it with its itemViewType argument, so a
     * constructed instance holds 1 only if 1 is passed.
     */
    private int itemViewType = 1;
    private List<ServiceFeeInfo> serviceFeeList;//服务费
    private String deplayLastBookCarTime; //延迟预定时间
    /**
     * Not a constructor parameter, so it stays 0 after construction until setGoodsModelId is
     * called.
     */
    private int goodsModelId;


    public int getGoodsModelId() {
        return goodsModelId;
    }

    public void setGoodsModelId(int goodsModelId) {
        this.goodsModelId = goodsModelId;
    }

    public String getDeplayLastBookCarTime() {
        return deplayLastBookCarTime;
    }

    public void setDeplayLastBookCarTime(String deplayLastBookCarTime) {
        this.deplayLastBookCarTime = deplayLastBookCarTime;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    /**
     * The accessor pair uses the property name available while the field is named isAvailable.
     * Anything that maps by accessor name and anything that maps by field name will see different
     * keys.
     */
    public Boolean getAvailable() {
        return isAvailable;
    }

    public void setAvailable(Boolean available) {
        isAvailable = available;
    }

    public List<String> getVehicleLabelList() {
        return vehicleLabelList;
    }

    public void setVehicleLabelList(List<String> vehicleLabelList) {
        this.vehicleLabelList = vehicleLabelList;
    }

    public String getDefaultPlanReturnTime() {
        return defaultPlanReturnTime;
    }

    public void setDefaultPlanReturnTime(String defaultPlanReturnTime) {
        this.defaultPlanReturnTime = defaultPlanReturnTime;
    }

    public String getIllegalDesc() {
        return illegalDesc;
    }

    public void setIllegalDesc(String illegalDesc) {
        this.illegalDesc = illegalDesc;
    }

    public List<FeePackage> getFeePackageList() {
        return feePackageList;
    }

    public void setFeePackageList(List<FeePackage> feePackageList) {
        this.feePackageList = feePackageList;
    }

    public String getVehicleModelName() {
        return vehicleModelName;
    }

    public void setVehicleModelName(String vehicleModelName) {
        this.vehicleModelName = vehicleModelName;
    }

    public int getVehicleModelSeq() {
        return vehicleModelSeq;
    }

    public void setVehicleModelSeq(int vehicleModelSeq) {
        this.vehicleModelSeq = vehicleModelSeq;
    }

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

    /**
     * BigDecimal is immutable, so returning the stored instance does not let callers change this
     * price; they can only replace it through setDayPrice.
     */
    public BigDecimal getDayPrice() {
        return dayPrice;
    }

    public void setDayPrice(BigDecimal dayPrice) {
        this.dayPrice = dayPrice;
    }

    public int getDriveMileageMax() {
        return driveMileageMax;
    }

    public void setDriveMileageMax(int driveMileageMax) {
        this.driveMileageMax = driveMileageMax;
    }

    public String getVehicleModelDesc() {
        return vehicleModelDesc;
    }

    public void setVehicleModelDesc(String vehicleModelDesc) {
        this.vehicleModelDesc = vehicleModelDesc;
    }

    public String getUseRuleUrl() {
        return useRuleUrl;
    }

    public void setUseRuleUrl(String useRuleUrl) {
        this.useRuleUrl = useRuleUrl;
    }

    public int getIsDisplayInsurance() {
        return isDisplayInsurance;
    }

    public void setIsDisplayInsurance(int isDisplayInsurance) {
        this.isDisplayInsurance = isDisplayInsurance;
    }

    public int getIsForceInsurance() {
        return isForceInsurance;
    }

    public void setIsForceInsurance(int isForceInsurance) {
        this.isForceInsurance = isForceInsurance;
    }

    public String getInsuranceAmountDesc() {
        return insuranceAmountDesc;
    }

    public void setInsuranceAmountDesc(String insuranceAmountDesc) {
        this.insuranceAmountDesc = insuranceAmountDesc;
    }

    public String getCrossRegionFeeDesc() {
        return crossRegionFeeDesc;
    }

    public void setCrossRegionFeeDesc(String crossRegionFeeDesc) {
        this.crossRegionFeeDesc = crossRegionFeeDesc;
    }

    public float getPickVehAmount() {
        return pickVehAmount;
    }

    public void setPickVehAmount(float pickVehAmount) {
        this.pickVehAmount = pickVehAmount;
    }

    public int getUseVehTimeLimit() {
        return useVehTimeLimit;
    }

    public void setUseVehTimeLimit(int useVehTimeLimit) {
        this.useVehTimeLimit = useVehTimeLimit;
    }

    public int getVehicleBrandType() {
        return vehicleBrandType;
    }

    public void setVehicleBrandType(int vehicleBrandType) {
        this.vehicleBrandType = vehicleBrandType;
    }

    public List<ServiceFeeInfo> getServiceFeeList() {
        return serviceFeeList;
    }

    public void setServiceFeeList(List<ServiceFeeInfo> serviceFeeList) {
        this.serviceFeeList = serviceFeeList;
    }

    public String getBodyStyle() {
        return bodyStyle;
    }

    public void setBodyStyle(String bodyStyle) {
        this.bodyStyle = bodyStyle;
    }

    public String getOilType() {
        return oilType;
    }

    public void setOilType(String oilType) {
        this.oilType = oilType;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public List<String> getDiscountPackageType() {
        return discountPackageType;
    }

    public void setDiscountPackageType(List<String> discountPackageType) {
        this.discountPackageType = discountPackageType;
    }

    public float getMileageUnitPrice() {
        return mileageUnitPrice;
    }

    public void setMileageUnitPrice(float mileageUnitPrice) {
        this.mileageUnitPrice = mileageUnitPrice;
    }

    public float getMileageUnitUnderlinePrice() {
        return mileageUnitUnderlinePrice;
    }

    public void setMileageUnitUnderlinePrice(float mileageUnitUnderlinePrice) {
        this.mileageUnitUnderlinePrice = mileageUnitUnderlinePrice;
    }

    public int getActivityPackage() {
        return activityPackage;
    }

    public void setActivityPackage(int activityPackage) {
        this.activityPackage = activityPackage;
    }

    public String getDoorsNum() {
        return doorsNum;
    }

    public void setDoorsNum(String doorsNum) {
        this.doorsNum = doorsNum;
    }

    public int getOilTypeCode() {
        return oilTypeCode;
    }

    public void setOilTypeCode(int oilTypeCode) {
        this.oilTypeCode = oilTypeCode;
    }

    public List<DayRentAmountInfo> getDayRentAmountDetail() {
        return dayRentAmountDetail;
    }

    public void setDayRentAmountDetail(List<DayRentAmountInfo> dayRentAmountDetail) {
        this.dayRentAmountDetail = dayRentAmountDetail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Arguments are positional, and many neighbours share a type: mileageUnitPrice and
     * mileageUnitUnderlinePrice are both float, and most descriptive values are String. Swapping
     * two of them still compiles and stores the values in the wrong fields. Parameter order also
     * differs from field order, since feePackageList and discountPackageType come right after
     * pickVehAmount and before useVehTimeLimit.
     */
    public BookVehicleModel(String vehicleModelName, int vehicleModelSeq, String iosPicUrl,
                            String androidPicUrl, BigDecimal dayPrice, int driveMileageMax,
                            String vehicleModelDesc, String useRuleUrl, int isDisplayInsurance,
                            int isForceInsurance, String insuranceAmountDesc,
                            String crossRegionFeeDesc, float pickVehAmount,
                            List<FeePackage> feePackageList, List<String> discountPackageType,
                            int useVehTimeLimit, int vehicleBrandType, String illegalDesc,
                            String defaultPlanReturnTime, String bodyStyle, String oilType,
                            String seat, float mileageUnitPrice, float mileageUnitUnderlinePrice,
                            int activityPackage, String doorsNum, int oilTypeCode,
                            List<DayRentAmountInfo> dayRentAmountDetail, String description,
                            List<String> vehicleLabelList, Boolean isAvailable, int itemViewType,
                            List<ServiceFeeInfo> serviceFeeList, String deplayLastBookCarTime) {
        this.vehicleModelName = vehicleModelName;
        this.vehicleModelSeq = vehicleModelSeq;
        this.iosPicUrl = iosPicUrl;
        this.androidPicUrl = androidPicUrl;
        this.dayPrice = dayPrice;
        this.driveMileageMax = driveMileageMax;
        this.vehicleModelDesc = vehicleModelDesc;
        this.useRuleUrl = useRuleUrl;
        this.isDisplayInsurance = isDisplayInsurance;
        this.isForceInsurance = isForceInsurance;
        this.insuranceAmountDesc = insuranceAmountDesc;
        this.crossRegionFeeDesc = crossRegionFeeDesc;
        this.pickVehAmount = pickVehAmount;
        this.feePackageList = feePackageList;
        this.discountPackageType = discountPackageType;
        this.useVehTimeLimit = useVehTimeLimit;
        this.vehicleBrandType = vehicleBrandType;
        this.illegalDesc = illegalDesc;
        this.defaultPlanReturnTime = defaultPlanReturnTime;
        this.bodyStyle = bodyStyle;
        this.oilType = oilType;
        this.seat = seat;
        this.mileageUnitPrice = mileageUnitPrice;
        this.mileageUnitUnderlinePrice = mileageUnitUnderlinePrice;
        this.activityPackage = activityPackage;
        this.doorsNum = doorsNum;
        this.oilTypeCode = oilTypeCode;
        this.dayRentAmountDetail = dayRentAmountDetail;
        this.description = description;
        this.vehicleLabelList = vehicleLabelList;
        // Stored as given, so passing null here replaces the false default set by the field
        // initializer.
        this.isAvailable = isAvailable;
        this.itemViewType = itemViewType;
        this.serviceFeeList = serviceFeeList;
        this.deplayLastBookCarTime = deplayLastBookCarTime;
    }

}
