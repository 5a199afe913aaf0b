/*
 * Carries one vehicle's state: plate, VIN, model sequence, charge level, range, charging flag,
 * price text, photo and upload flags, help document and licence image references. Three
 * constructors fill different subsets of the fields, and any field a constructor skips stays at
 * its default until a setter runs. Getters and setters move values without checks, and several
 * fields are also public, so a direct write and a setter call have the same effect. Because the
 * class is Serializable, any field added must be of a serializable type to keep instances
 * serializable.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class VehicleInfoDto implements Serializable {

    public int getExistKey() {
        return existKey;
    }

    public void setExistKey(int existKey) {
        this.existKey = existKey;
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


    /**
     * existKey is an int flag; an object built by any constructor here reads 0 until setExistKey
     * is called.
     */
    private int  existKey;
    /**
     * Coordinates are held as int, so a value with a fractional part cannot be stored here unless
     * the caller converts it first.
     */
    private int latitude;//纬度
    private int longitude;//经度

    public String getAndroidPicUrl() {
        return androidPicUrl;
    }

    public void setAndroidPicUrl(String androidPicUrl) {
        this.androidPicUrl = androidPicUrl;
    }

    public String androidPicUrl;//车辆图片url

    public String getOperationOrgId() {
        return operationOrgId;
    }

    public void setOperationOrgId(String operationOrgId) {
        this.operationOrgId = operationOrgId;
    }

    public String operationOrgId;//车辆所属网点id

    public String getVehicleModelInfo() {
        return vehicleModelInfo;
    }

    public void setVehicleModelInfo(String vehicleModelInfo) {
        this.vehicleModelInfo = vehicleModelInfo;
    }

    public String vehicleModelInfo;

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public int mileage;//剩余里程

    private String useVehRemark;//交车点地址信息

    public String getUseVehRemark() {
        return useVehRemark;
    }

    public void setUseVehRemark(String useVehRemark) {
        this.useVehRemark = useVehRemark;
    }

    public int getReduceTime() {
        return reduceTime;
    }

    public void setReduceTime(int reduceTime) {
        this.reduceTime = reduceTime;
    }

    /**
     * reduceTime is set only through its setter; none of the constructors assigns it.
     */
    private int reduceTime;

    public int getIsNeedTakePhoto() {
        return isNeedTakePhoto;
    }

    public void setIsNeedTakePhoto(int isNeedTakePhoto) {
        this.isNeedTakePhoto = isNeedTakePhoto;
    }

    private int isNeedTakePhoto;//是否需要提车拍照

    public int getVehicleModelSeq() {
        return vehicleModelSeq;
    }

    public void setVehicleModelSeq(int vehicleModelSeq) {
        this.vehicleModelSeq = vehicleModelSeq;
    }

    private int vehicleModelSeq;
    private String vehicleNo;//车牌号

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }


    private String vin;

    public int getDrivingRange() {
        return drivingRange;
    }

    public void setDrivingRange(int drivingRange) {
        this.drivingRange = drivingRange;
    }

    /**
     * soc is a float while drivingRange and mileage are ints; neither the constructors nor the
     * setter check soc's range.
     */
    public float getSoc() {
        return soc;
    }

    public void setSoc(float soc) {
        this.soc = soc;
    }

    public int getIsCharging() {
        return isCharging;
    }

    public void setIsCharging(int isCharging) {
        this.isCharging = isCharging;
    }

    private int isCharging;

    private  int drivingRange;//续航

    public String getPriceNum() {
        return priceNum;
    }

    public void setPriceNum(String priceNum) {
        this.priceNum = priceNum;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    /**
     * priceNum and priceStr are both strings, so any arithmetic on the price must first parse
     * priceNum and cope with a null or non-numeric value.
     */
    private String priceNum;
    private String priceStr;


    private float soc;

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    private int vehicleType;



    public String getVehicleHelpUrl() {
        return vehicleHelpUrl;
    }

    public void setVehicleHelpUrl(String vehicleHelpUrl) {
        this.vehicleHelpUrl = vehicleHelpUrl;
    }

    public int getOrlType() {
        return orlType;
    }

    public void setOrlType(int orlType) {
        this.orlType = orlType;
    }

    private String vehicleHelpUrl;//车辆帮助文档
    private int orlType; //1:需要提前预上传


    public String getDrivingLicenseFrontPage() {
        return drivingLicenseFrontPage;
    }

    public void setDrivingLicenseFrontPage(String drivingLicenseFrontPage) {
        this.drivingLicenseFrontPage = drivingLicenseFrontPage;
    }

    public String getDrivingLicenseSupplementPage() {
        return drivingLicenseSupplementPage;
    }

    public void setDrivingLicenseSupplementPage(String drivingLicenseSupplementPage) {
        this.drivingLicenseSupplementPage = drivingLicenseSupplementPage;
    }

    private String drivingLicenseFrontPage;    //行驶证正页
    private String drivingLicenseSupplementPage;//行驶证副页


    /**
     * Fills eight fields. isNeedTakePhoto, existKey, the coordinates, mileage, reduceTime and
     * orlType keep 0, and the remaining strings keep null.
     */
    public VehicleInfoDto(int vehicleModelSeq, String vehicleNo, String vin,int drivingRange, float soc, int isCharging, String priceNum,
                          String priceStr) {
        this.vehicleModelSeq = vehicleModelSeq;
        this.vehicleNo = vehicleNo;
        this.vin = vin;
        this.drivingRange = drivingRange;
        this.soc = soc;
        this.isCharging = isCharging;
        this.priceNum = priceNum;
        this.priceStr = priceStr;
    }

    /**
     * Same as the eight-argument form plus isNeedTakePhoto. For example, passing 1 as the last
     * argument makes getIsNeedTakePhoto return 1, where the shorter constructor leaves it at 0.
     */
    public VehicleInfoDto(int vehicleModelSeq, String vehicleNo, String vin,int drivingRange, float soc, int isCharging, String priceNum,
                          String priceStr,int isNeedTakePhoto) {
        this.vehicleModelSeq = vehicleModelSeq;
        this.vehicleNo = vehicleNo;
        this.vin = vin;
        this.drivingRange = drivingRange;
        this.soc = soc;
        this.isCharging = isCharging;
        this.priceNum = priceNum;
        this.priceStr = priceStr;
        this.isNeedTakePhoto = isNeedTakePhoto;
    }


    /**
     * Leaves every field at its default so code can build an empty instance and fill it through
     * setters; getVehicleNo and getVin return null until they are set.
     */
    public VehicleInfoDto() {

    }
}
