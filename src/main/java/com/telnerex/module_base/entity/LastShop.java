/*
 * Describes one shop point: identity, address, coordinates, fees, opening hours, flags and
 * parking-space count. It is Serializable and has a no-argument constructor and a full constructor
 * that sets most fields in one call. setShopKind returns the instance so calls can be chained,
 * while every other setter returns void. Four of the int flags are never set by the full
 * constructor and change only through their setters.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class LastShop implements Serializable{

    /**
     * Boxed Integer, so it can be null; unboxing a null result of getShopSeq into an int throws
     * NullPointerException.
     */
    private Integer shopSeq;
    private String shopName;
    private String address;
    /**
     * The coordinates are boxed Integers, so they hold only whole numbers and may be null.
     */
    private Integer latitude;
    private Integer longitude;
    /**
     * These two fees are separate fields from the daily and booking pick and return fees below;
     * nothing here derives one from the other.
     */
    private float parkAmount;
    private float pickVehAmount;
    private String updateTime;
    /**
     * A String, while the other is-flags below are ints, so the checks for them differ.
     */
    private String isPoi;
    private String restrict;
    private String grade;
    private Integer shopKind;
    private int shopType;
    private int shopBrandType;  //门店品牌类型(0凯迪购、1助力购)
    private String agencyId;
    private int businessTag;
    /**
     * The full constructor never assigns these three flags, so after either constructor they read
     * 0 until their setters are called.
     */
    private int isTransferStation;
    private int isStopWithE;
    private int isDisplayTransferStation;

    /**
     * Both times are kept as unparsed Strings, so any time comparison must parse them first.
     */
    private String shopOpenTime;  //车点最新营业时间
    private String shopCloseTime;  //车点最新营业时间


    //取车费用（0则免费）
    private float dailyPickvehAmount;
    //还车费用（0则免费）；
    private float dailyReturnvehAmount;
    //预定车辆取车费用（0则免费）
    private float bookingPickvehAmount;
    //预定车辆还车费用（0则免费）
    private float bookingReturnvehAmount;
    //还车完成，需要支付的费用，如还车时停车费或车辆损伤费用；（单位 元）
    private float returnVehAmount;
    //车点停车位总个数
    private int stackCnt;

    public float getDailyPickvehAmount() {
        return dailyPickvehAmount;
    }

    public void setDailyPickvehAmount(float dailyPickvehAmount) {
        this.dailyPickvehAmount = dailyPickvehAmount;
    }

    public float getDailyReturnvehAmount() {
        return dailyReturnvehAmount;
    }

    public void setDailyReturnvehAmount(float dailyReturnvehAmount) {
        this.dailyReturnvehAmount = dailyReturnvehAmount;
    }

    public float getBookingPickvehAmount() {
        return bookingPickvehAmount;
    }

    public void setBookingPickvehAmount(float bookingPickvehAmount) {
        this.bookingPickvehAmount = bookingPickvehAmount;
    }

    public float getBookingReturnvehAmount() {
        return bookingReturnvehAmount;
    }

    public void setBookingReturnvehAmount(float bookingReturnvehAmount) {
        this.bookingReturnvehAmount = bookingReturnvehAmount;
    }

    public float getReturnVehAmount() {
        return returnVehAmount;
    }

    public void setReturnVehAmount(float returnVehAmount) {
        this.returnVehAmount = returnVehAmount;
    }

    public int getStackCnt() {
        return stackCnt;
    }

    public void setStackCnt(int stackCnt) {
        this.stackCnt = stackCnt;
    }

    public String getShopOpenTime() {
        return shopOpenTime;
    }

    public void setShopOpenTime(String shopOpenTime) {
        this.shopOpenTime = shopOpenTime;
    }

    public String getShopCloseTime() {
        return shopCloseTime;
    }

    public void setShopCloseTime(String shopCloseTime) {
        this.shopCloseTime = shopCloseTime;
    }

    public int getBusinessTag() {
        return businessTag;
    }

    public void setBusinessTag(int businessTag) {
        this.businessTag = businessTag;
    }

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public int getShopBrandType() {
        return shopBrandType;
    }

    public void setShopBrandType(int shopBrandType) {
        this.shopBrandType = shopBrandType;
    }

    public Integer getShopKind() {
        return shopKind;
    }

    /**
     * Returns this so calls can be chained, for example new LastShop().setShopKind(2); this is the
     * only setter that does so.
     */
    public LastShop setShopKind(Integer shopKind) {
        this.shopKind = shopKind;
        return this;
    }

    public Integer getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(Integer shopSeq) {
        this.shopSeq = shopSeq;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getLatitude() {
        return latitude;
    }

    public void setLatitude(Integer latitude) {
        this.latitude = latitude;
    }

    public Integer getLongitude() {
        return longitude;
    }

    public void setLongitude(Integer longitude) {
        this.longitude = longitude;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getIsPoi() {
        return isPoi;
    }

    public void setIsPoi(String isPoi) {
        this.isPoi = isPoi;
    }

    public float getParkAmount() {
        return parkAmount;
    }

    public void setParkAmount(float parkAmount) {
        this.parkAmount = parkAmount;
    }

    public float getPickVehAmount() {
        return pickVehAmount;
    }

    public void setPickVehAmount(float pickVehAmount) {
        this.pickVehAmount = pickVehAmount;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public String getRestrict() {
        return restrict;
    }

    public void setRestrict(String restrict) {
        this.restrict = restrict;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }


    public int getIsTransferStation() {
        return isTransferStation;
    }

    public void setIsTransferStation(int isTransferStation) {
        this.isTransferStation = isTransferStation;
    }

    public int getIsStopWithE() {
        return isStopWithE;
    }

    public void setIsStopWithE(int isStopWithE) {
        this.isStopWithE = isStopWithE;
    }

    public int getIsDisplayTransferStation() {
        return isDisplayTransferStation;
    }

    public void setIsDisplayTransferStation(int isDisplayTransferStation) {
        this.isDisplayTransferStation = isDisplayTransferStation;
    }

    /**
     * Assigns each argument to the field with the matching name. The argument order differs from
     * the field order: businessTag comes before agencyId, and the Float amounts come after
     * stackCntValue. Those parameters are positional, so a swap between two Floats still compiles.
     */
    public LastShop(Integer shopSeq, String shopName, String address, Integer latitude, Integer longitude,
                    float parkAmount, float pickVehAmount, String updateTime, String isPoi, String restrict,
                    String grade, Integer shopKind, int shopType, int shopBrandType, int businessTag, String agencyId,
                    String shopOpenTime, String shopCloseTime, Integer stackCntValue, Float returnVehAmountValue,
                    Float dailyPickvehAmountValue, Float dailyReturnvehAmountValue, Float bookingPickvehAmountValue, Float bookingReturnvehAmountValue) {
        this.shopSeq = shopSeq;
        this.shopName = shopName;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.parkAmount = parkAmount;
        this.pickVehAmount = pickVehAmount;
        this.updateTime = updateTime;
        this.isPoi = isPoi;
        this.restrict = restrict;
        this.grade = grade;
        this.shopKind = shopKind;
        this.shopType = shopType;
        this.shopBrandType = shopBrandType;
        this.agencyId = agencyId;
        this.businessTag = businessTag;
        this.shopOpenTime = shopOpenTime;
        this.shopCloseTime = shopCloseTime;

        // stackCntValue and the five Float amounts are unboxed into primitive fields, so a null in
        // any of them throws NullPointerException. shopSeq, latitude, longitude and shopKind stay
        // boxed and accept null.
        this.stackCnt = stackCntValue;
        this.dailyPickvehAmount = dailyPickvehAmountValue;
        this.dailyReturnvehAmount = dailyReturnvehAmountValue;
        this.bookingPickvehAmount = bookingPickvehAmountValue;
        this.bookingReturnvehAmount = bookingReturnvehAmountValue;
        this.returnVehAmount = returnVehAmountValue;

    }

    /**
     * Leaves every object field null and every primitive field 0.
     */
    public LastShop() {
    }

}
