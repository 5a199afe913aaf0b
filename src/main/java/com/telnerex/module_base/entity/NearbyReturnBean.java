/*
 * Describes one return option near the user: a type code, a distance, a cross-region fee, a
 * service-fee reduction flag, a vehicle count and two shop objects. It has only the default
 * constructor and is not Serializable, and each value is set through its own setter.
 */
package com.telnerex.module_base.entity;

public class NearbyReturnBean {

    private long vehicleNum;// 车辆总数

    private int type;
    /**
     * A long whose unit this class does not fix. Readers must match the unit the source uses
     * before formatting it.
     */
    private long distance;
    private int crossRegionFee;
    private int isReductServiceFee;// 短租还车服务费减免标识，0-不减免，1-减免

    public int getIsReductServiceFee() {
        return isReductServiceFee;
    }

    public void setIsReductServiceFee(int isReductServiceFee) {
        this.isReductServiceFee = isReductServiceFee;
    }

    /**
     * Shares the ShopInfo type with shopDetailInfoDto but is a separate reference; setting one
     * leaves the other unchanged, and either may be null.
     */
    private ShopInfo shopInfo;

    private ShopInfo shopDetailInfoDto;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public int getCrossRegionFee() {
        return crossRegionFee;
    }

    public void setCrossRegionFee(int crossRegionFee) {
        this.crossRegionFee = crossRegionFee;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public ShopInfo getShopDetailInfoDto() {
        return shopDetailInfoDto;
    }

    public void setShopDetailInfoDto(ShopInfo shopDetailInfoDto) {
        this.shopDetailInfoDto = shopDetailInfoDto;
    }

    public long getVehicleNum() {
        return vehicleNum;
    }

    public void setVehicleNum(long vehicleNum) {
        this.vehicleNum = vehicleNum;
    }
}
