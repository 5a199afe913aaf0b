/*
 * Describes one shop or map point: opening hours, addresses, several coordinate pairs, icon codes,
 * type codes, counts and a list of shop coordinates. Most fields are public and also have getters
 * and setters that read or write them directly, so writing a field and calling its setter are
 * interchangeable. Unlike VehicleDetail and VehicleInfoDto, it does not implement Serializable.
 * Unset ints read 0, and strings and the coordinate list read null.
 */
package com.telnerex.module_base.entity;

import java.util.List;

/**
 * @describtion 车辆网点/车辆描述类
 */
public class VehicleShop {
    public int shopBrandType;
    /**
     * Times are kept as raw strings; nothing here parses them or checks that the opening time
     * comes before the closing time.
     */
    public String shopOpenTime;//营业开始时间
    public String shopCloseTime;//营业结束
    public String shopAddress;//tingche地址

    /**
     * bdLat/bdLng, baiduLatitude/baiduLongitude and latitude/longitude are three independent int
     * pairs. Setting one pair never updates the others, so a reader must use the pair the sender
     * actually filled.
     */
    public int bdLat;//百度地址纬度
    public int bdLng; //百度经度
    public int latitude;//地图上的纬度
    public int longitude;//地图上的经度
    public int stackNum;//车桩号
    public int isStopWithE;
    public int dotType;//1:普通点（可还车），2：免费点（可用车），3：灰色失效点

    /**
     * The service window strings, like the shop hours, are stored without parsing or ordering
     * checks.
     */
    public String sendServiceStartTime;

    public String sendServiceEndTime;

    public int hubDistance;
    public int cityId;

    public int shopKind;
    public int shopClose;
    public int count;
    public int type;
    public int brandType;
    public int shopType;
    public int orderVehicleType;

    /**
     * shopSeq is private, unlike most fields here, so this getter and setShopSeq are the only ways
     * to reach it.
     */
    public int getShopSeq() {
        return shopSeq;
    }
    /**
     * shopName is separate from the public name field; setShopName and setName each change only
     * their own field.
     */
    private String shopName;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopSeq(int shopSeq) {
        this.shopSeq = shopSeq;
    }
    private int shopSeq;

    public int getBaiduLatitude() {
        return baiduLatitude;
    }

    public void setBaiduLatitude(int baiduLatitude) {
        this.baiduLatitude = baiduLatitude;
    }

    public int getBaiduLongitude() {
        return baiduLongitude;
    }

    public void setBaiduLongitude(int baiduLongitude) {
        this.baiduLongitude = baiduLongitude;
    }

    /**
     * id is a long while the other numeric identifiers here are int; an unset id reads 0L.
     */
    public long id;


    public String getDisplayIconNumberCode() {
        return displayIconNumberCode;
    }

    public void setDisplayIconNumberCode(String displayIconNumberCode) {
        this.displayIconNumberCode = displayIconNumberCode;
    }

    public String getOrderDisplayIconNumberCode() {
        return orderDisplayIconNumberCode;
    }

    public void setOrderDisplayIconNumberCode(String orderDisplayIconNumberCode) {
        this.orderDisplayIconNumberCode = orderDisplayIconNumberCode;
    }

    public int baiduLatitude;//百度纬度
    public int baiduLongitude; //百度经度


    public String navigateAddress;

    public int getOrderVehicleType() {
        return orderVehicleType;
    }

    public void setOrderVehicleType(int orderVehicleType) {
        this.orderVehicleType = orderVehicleType;
    }

    public int getBrandType() {
        return brandType;
    }

    public void setBrandType(int brandType) {
        this.brandType = brandType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getShopClose() {
        return shopClose;
    }

    public void setShopClose(int shopClose) {
        this.shopClose = shopClose;
    }

    public int getShopKind() {
        return shopKind;
    }

    public void setShopKind(int shopKind) {
        this.shopKind = shopKind;
    }

    public String getCenterIconNumberCode() {
        return centerIconNumberCode;
    }

    public void setCenterIconNumberCode(String centerIconNumberCode) {
        this.centerIconNumberCode = centerIconNumberCode;
    }

    public String getRightIconNumberCode() {
        return rightIconNumberCode;
    }

    public void setRightIconNumberCode(String rightIconNumberCode) {
        this.rightIconNumberCode = rightIconNumberCode;
    }

    public String getLeftIconNumberCode() {
        return leftIconNumberCode;
    }

    public void setLeftIconNumberCode(String leftIconNumberCode) {
        this.leftIconNumberCode = leftIconNumberCode;
    }

    /**
     * The five icon code strings are independent; each getter returns only its own field and does
     * not fall back to another code when that field is null.
     */
    public String leftIconNumberCode;//左边基本车图标编号
    public String centerIconNumberCode;
    public String rightIconNumberCode;
    public String displayIconNumberCode;
    public String orderDisplayIconNumberCode;//订车的map标号

    public List<ShopCoordinates> getShopCoordinates() {
        return shopCoordinates;
    }

    public void setShopCoordinates(List<ShopCoordinates> shopCoordinates) {
        this.shopCoordinates = shopCoordinates;
    }

    /**
     * getShopCoordinates returns the stored list itself, so edits through the returned list change
     * this shop; the list is null until set.
     */
    public List<ShopCoordinates> shopCoordinates;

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

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public int getStackNum() {
        return stackNum;
    }

    public void setStackNum(int stackNum) {
        this.stackNum = stackNum;
    }

    public int getIsStopWithE() {
        return isStopWithE;
    }

    public void setIsStopWithE(int isStopWithE) {
        this.isStopWithE = isStopWithE;
    }

    public int getDotType() {
        return dotType;
    }

    public void setDotType(int dotType) {
        this.dotType = dotType;
    }

    public String getSendServiceStartTime() {
        return sendServiceStartTime;
    }

    public void setSendServiceStartTime(String sendServiceStartTime) {
        this.sendServiceStartTime = sendServiceStartTime;
    }

    public String getSendServiceEndTime() {
        return sendServiceEndTime;
    }

    public void setSendServiceEndTime(String sendServiceEndTime) {
        this.sendServiceEndTime = sendServiceEndTime;
    }

    public int getHubDistance() {
        return hubDistance;
    }

    public void setHubDistance(int hubDistance) {
        this.hubDistance = hubDistance;
    }

    public int getSupportOrderVehicle() {
        return supportOrderVehicle;
    }

    public void setSupportOrderVehicle(int supportOrderVehicle) {
        this.supportOrderVehicle = supportOrderVehicle;
    }

    public String getNavigateAddress() {
        return navigateAddress;
    }

    public void setNavigateAddress(String navigateAddress) {
        this.navigateAddress = navigateAddress;
    }

    /**
     * Stored as an int rather than a boolean; an unset value reads 0.
     */
    public int supportOrderVehicle;//是否订车自取

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBdLat() {
        return bdLat;
    }

    public void setBdLat(int bdLat) {
        this.bdLat = bdLat;
    }

    public int getBdLng() {
        return bdLng;
    }

    public void setBdLng(int bdLng) {
        this.bdLng = bdLng;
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

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    /**
     * name is public and also reachable through getName and setName; it is a different field from
     * shopName.
     */
    public String name;

}
