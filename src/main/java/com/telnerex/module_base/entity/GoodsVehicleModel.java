/*
 * Describes one vehicle model offered for selection, combining catalogue data (seats, doors, fuel,
 * pictures, tags) with store, pick-up/return and price data as mutable bean state. It is
 * Serializable, so an instance can be written out and restored as long as its list fields hold
 * serializable lists. Two constructors exist: the no-argument one keeps every field at its
 * initializer, while the long one fills only nineteen catalogue, fee and display fields and leaves
 * the store, price-text and other fields at their defaults. Every getter and setter reads or
 * writes its field directly, with no checks.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 可选车型实体类
 */
public class GoodsVehicleModel implements Serializable {
    /**
     * This is a boxed Boolean that starts at false; it can later become null through setAvailable
     * or the long constructor, so code that unboxes getAvailable() must allow for null.
     */
    private Boolean isAvailable = false;//该车型是等待还是可租，true等待，false可租
    /**
     * Starts at 1, so an instance built with the no-argument constructor reports layout type 1
     * until setItemViewType or the long constructor changes it.
     */
    private int itemViewType = 1;//多布局
    /**
     * Package-private like the catalogue fields below, so classes in this package can read or
     * write it without the accessors; it stays null unless set.
     */
    BigDecimal dailyAverageFee;//租金
    //车辆类目id
    int goodsModelId;
    //车辆类目名称
    String goodsModelName;
    /**
     * Defaults to the empty string rather than null, so display code can use it without a null
     * check unless a caller passes null in.
     */
    private String vehicleCapacity = "";//车辆和动力，例如 7座9年中框架燃油车
    //座位数
    int approvedSeats;
    //车门数
    int doorsNum;
    //里程数
    int mileage;
    //燃油类型：101：汽油，102：柴油，103：CNG，104：LPG，105：其他
    int oilType;
    //评分
    int grade;
    //车型 iOS展示图片
    String iosPicUrl;
    //安卓展示图片
    String androidPicUrl;
    //车辆子车型 1-车匹普通 3-车匹加强
    int vehicleModelType;
    //芝麻车型信用分
    int vehicleModelZhiMaIntegral;
    //帮助文档链接
    String vehicleHelpUrl;
    //是否是骑士系列 0-否 1-是
    int isCrvalier;
    //车辆标签
    List<String> vehicleTag;
    //可租等待时间	分钟
    String delayAvailableTime;

    /**
     * The store codes, the pick-up and return type codes and their display names are set by
     * neither constructor; they stay null or 0 until their setters run.
     */
    private String pickUpStoreCode;
    private String returnStoreCode;
    private int pickUpType;
    private int returnType;
    /**
     * This id is a long, unlike the int goodsModelId, so it can hold identifiers beyond the int
     * range.
     */
    private long storeVehicleModelId;
    private String pickUpTypeName;
    private String returnTypeName;
    private String priceMark;
    private String vehicleCode;

    /**
     * The score is kept as text while the count is an int; if neither is set, the score reads null
     * and the count reads 0.
     */
    private String storeCommentScore;
    private int storeCommentCount;
    /**
     * BigDecimal keeps the per-mileage price exact in decimal; it is null until
     * setMileageUnitPrice is called.
     */
    private BigDecimal mileageUnitPrice;

    /**
     * Starts at 0 and changes only through setQinluType; neither constructor touches it.
     */
    private int qinluType = 0;
    //动力
    private String vehicleAmount = "";
    private int isDuplicate;//该车型列表是否有可复制项 1为可切齐
    private List<Long> mdModelId;//后台返回车型列表Id
    /**
     * Both rent texts start as empty strings, so an unset rent reads as "" rather than null, and
     * the long constructor leaves them that way.
     */
    private String averageRent = "";
    private String orgAverageRent = "";
    //和行程预审一样的车辆信息样式
    private String vehicleCapacityqinlu = "";//车辆和动力，例如 7座9年中框架燃油车
    //车牌号	黄牌，黄牌商用字段黄牌紧凑字段不显示黄牌
    private String licensePlateType = "";//车牌号类别: 1.民用；2.试验；3：学习；4.警用
    //车辆车型年款	2022款
    private String modelYear = "";

    public String getAverageRent() {
        return averageRent;
    }

    public void setAverageRent(String averageRent) {
        this.averageRent = averageRent;
    }

    public String getOrgAverageRent() {
        return orgAverageRent;
    }

    public void setOrgAverageRent(String orgAverageRent) {
        this.orgAverageRent = orgAverageRent;
    }

    public String getModelYear() {
        return modelYear;
    }

    public void setModelYear(String modelYear) {
        this.modelYear = modelYear;
    }

    public int getQinluType() {
        return qinluType;
    }

    public void setQinluType(int qinluType) {
        this.qinluType = qinluType;
    }

    /**
     * A plain int flag; nothing here restricts it to the value described on the field, and it
     * defaults to 0.
     */
    public int getIsDuplicate() {
        return isDuplicate;
    }

    public void setIsDuplicate(int isDuplicate) {
        this.isDuplicate = isDuplicate;
    }

    /**
     * Returns the held list itself, so changes made through the result also change this object; it
     * is null until setMdModelId runs.
     */
    public List<Long> getMdModelId() {
        return mdModelId;
    }

    public void setMdModelId(List<Long> mdModelId) {
        this.mdModelId = mdModelId;
    }

    public String getVehicleCapacityqinlu() {
        return vehicleCapacityqinlu;
    }

    public void setVehicleCapacityqinlu(String vehicleCapacityqinlu) {
        this.vehicleCapacityqinlu = vehicleCapacityqinlu;
    }

    /**
     * Here the plate type is a String, empty by default, whereas GetVehicleDetailInfoForAppNew
     * keeps the same code as an int; copying between the two needs a conversion, such as
     * String.valueOf(1) giving "1".
     */
    public String getLicensePlateType() {
        return licensePlateType;
    }

    public void setLicensePlateType(String licensePlateType) {
        this.licensePlateType = licensePlateType;
    }

    public String getVehicleAmount() {
        return vehicleAmount;
    }

    public void setVehicleAmount(String vehicleAmount) {
        this.vehicleAmount = vehicleAmount;
    }

    public long getStoreVehicleModelId() {
        return storeVehicleModelId;
    }

    public void setStoreVehicleModelId(long storeVehicleModelId) {
        this.storeVehicleModelId = storeVehicleModelId;
    }

    public String getPriceMark() {
        return priceMark;
    }

    public void setPriceMark(String priceMark) {
        this.priceMark = priceMark;
    }

    public String getStoreCommentScore() {
        return storeCommentScore;
    }

    public void setStoreCommentScore(String storeCommentScore) {
        this.storeCommentScore = storeCommentScore;
    }

    public int getStoreCommentCount() {
        return storeCommentCount;
    }

    public void setStoreCommentCount(int storeCommentCount) {
        this.storeCommentCount = storeCommentCount;
    }

    public int getPickUpType() {
        return pickUpType;
    }

    public void setPickUpType(int pickUpType) {
        this.pickUpType = pickUpType;
    }

    public String getPickUpTypeName() {
        return pickUpTypeName;
    }

    public void setPickUpTypeName(String pickUpTypeName) {
        this.pickUpTypeName = pickUpTypeName;
    }

    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public String getReturnTypeName() {
        return returnTypeName;
    }

    public void setReturnTypeName(String returnTypeName) {
        this.returnTypeName = returnTypeName;
    }

    public String getPickUpStoreCode() {
        return pickUpStoreCode;
    }

    public void setPickUpStoreCode(String pickUpStoreCode) {
        this.pickUpStoreCode = pickUpStoreCode;
    }

    public String getReturnStoreCode() {
        return returnStoreCode;
    }

    public void setReturnStoreCode(String returnStoreCode) {
        this.returnStoreCode = returnStoreCode;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public BigDecimal getMileageUnitPrice() {
        return mileageUnitPrice;
    }

    public void setMileageUnitPrice(BigDecimal mileageUnitPrice) {
        this.mileageUnitPrice = mileageUnitPrice;
    }

    public String getVehicleCapacity() {
        return vehicleCapacity;
    }

    public void setVehicleCapacity(String vehicleCapacity) {
        this.vehicleCapacity = vehicleCapacity;
    }

    /**
     * The accessor names drop the "is" prefix of the field, so the bean property is "available";
     * the value is returned as stored, which can be null.
     */
    public Boolean getAvailable() {
        return isAvailable;
    }

    public void setAvailable(Boolean available) {
        isAvailable = available;
    }

    public BigDecimal getDailyAverageFee() {
        return dailyAverageFee;
    }

    public void setDailyAverageFee(BigDecimal dailyAverageFee) {
        this.dailyAverageFee = dailyAverageFee;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    /**
     * Returns the stored list reference, which is null when neither setVehicleTag nor the long
     * constructor supplied one.
     */
    public List<String> getVehicleTag() {
        return vehicleTag;
    }

    public void setVehicleTag(List<String> vehicleTag) {
        this.vehicleTag = vehicleTag;
    }

    /**
     * Leaves every field at its declared initializer: isAvailable false, itemViewType 1, qinluType
     * 0, the Strings with an "" initializer empty, and every other reference null and every other
     * number 0.
     */
    public GoodsVehicleModel() {
    }

    /**
     * Copies each argument straight into its field without validation, overriding the
     * initializers, so passing null for isAvailable or vehicleCapacity replaces false and "" with
     * null. Fields it does not take, such as averageRent (still "") and pickUpStoreCode (still
     * null), keep their defaults, and any values they need must be set through setters afterwards.
     */
    public GoodsVehicleModel(int goodsModelId, String goodsModelName, int approvedSeats, int doorsNum, int mileage, int oilType, int grade, String iosPicUrl, String androidPicUrl, int vehicleModelType, int vehicleModelZhiMaIntegral, String vehicleHelpUrl, int isCrvalier, List<String> vehicleTag, BigDecimal dailyAverageFee, String delayAvailableTime, Boolean isAvailable, int itemViewType, String vehicleCapacity) {
        this.goodsModelId = goodsModelId;
        this.goodsModelName = goodsModelName;
        this.approvedSeats = approvedSeats;
        this.doorsNum = doorsNum;
        this.mileage = mileage;
        this.oilType = oilType;
        this.grade = grade;
        this.iosPicUrl = iosPicUrl;
        this.androidPicUrl = androidPicUrl;
        this.vehicleModelType = vehicleModelType;
        this.vehicleModelZhiMaIntegral = vehicleModelZhiMaIntegral;
        this.vehicleHelpUrl = vehicleHelpUrl;
        this.isCrvalier = isCrvalier;
        this.vehicleTag = vehicleTag;
        this.dailyAverageFee = dailyAverageFee;
        this.delayAvailableTime = delayAvailableTime;
        this.isAvailable = isAvailable;
        this.itemViewType = itemViewType;
        this.vehicleCapacity = vehicleCapacity;
    }

    public int getGoodsModelId() {
        return goodsModelId;
    }

    public void setGoodsModelId(int goodsModelId) {
        this.goodsModelId = goodsModelId;
    }

    public String getGoodsModelName() {
        return goodsModelName;
    }

    public void setGoodsModelName(String goodsModelName) {
        this.goodsModelName = goodsModelName;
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

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public int getOilType() {
        return oilType;
    }

    public void setOilType(int oilType) {
        this.oilType = oilType;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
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

    public int getVehicleModelType() {
        return vehicleModelType;
    }

    public void setVehicleModelType(int vehicleModelType) {
        this.vehicleModelType = vehicleModelType;
    }

    public int getVehicleModelZhiMaIntegral() {
        return vehicleModelZhiMaIntegral;
    }

    public void setVehicleModelZhiMaIntegral(int vehicleModelZhiMaIntegral) {
        this.vehicleModelZhiMaIntegral = vehicleModelZhiMaIntegral;
    }

    public String getVehicleHelpUrl() {
        return vehicleHelpUrl;
    }

    public void setVehicleHelpUrl(String vehicleHelpUrl) {
        this.vehicleHelpUrl = vehicleHelpUrl;
    }

    public int getIsCrvalier() {
        return isCrvalier;
    }

    public void setIsCrvalier(int isCrvalier) {
        this.isCrvalier = isCrvalier;
    }

    /**
     * The value is stored as text that the field note gives in minutes; no parsing is done, so
     * "30" comes back as the string "30".
     */
    public String getDelayAvailableTime() {
        return delayAvailableTime;
    }

    public void setDelayAvailableTime(String delayAvailableTime) {
        this.delayAvailableTime = delayAvailableTime;
    }

}
