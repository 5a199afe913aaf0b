/*
 * Holds one car's live status for the app: rental and energy charges as text, location and
 * capability flags as int codes, range and mileage figures, and the nested Bluetooth key details.
 * The setter-backed fields are plain pass-through storage. The range, device, billing and door
 * fields in the middle block have getters only, so this class never assigns them, and they stay at
 * Java defaults unless written by direct field access. No value is parsed, validated or derived
 * here.
 */
package com.telnerex.module_base.entity;

public class GetCarInfoRes {

    // 车上车下费用, 多个费用用逗号分隔
    private String takeAmount;
    // 当前时刻的租金
    private String curAmount;
    // 当前时刻的电费
    private String curEleAmount;
    // 当前时刻的油费
    private String curOilAmount;
    // 服务器当前时刻
    private String curTime;
    // 车机的定位方式(WiFi, GPS, LBS)
    private String findCarWay;
    // 是否支持搜索  0-不支持  1-支持
    private int supportSeek;
    // 是否绑定车机  1-绑定   0-未绑定
    private int bindTerminal;
    //是否接受车钥匙 0-不支持 1-支持
    private int supportBlueToothStatus;
    // 续航百分比
    private String endurancePercent;
    // 真实里程
    private int realMileage;
    // 电费单价
    private String eleUnitPrice;
    // 车辆续航里程类型:0 纯电,1 混合驱动,2 燃油
    private int enduranceType;
    // 当前车辆车牌号
    private String vehicleNo;
    // 行驶本A面
    private String drivingLicenseFrontPage;
    // 行驶本B面
    private String drivingLicenseSupplementPage;
    // 车辆是否充电中：0未充电、1充电中、2充满电、3交流充电枪已连接、4交流充电桩未连接
    private int isCharging;
    // 蓝牙信息
    private BluetoothInfo blueToothInfo;
    // 车上车下费用:驾车模式下油费，多个费用用逗号分隔
    private String takeOilAmount;
    // 车上车下费用:驾车模式下电费，多个费用用逗号分隔
    private String takeEleAmount;

    /**
     * Each field from here down to openDoorStatus has a getter but no setter, so these fields are
     * read-only through this class.
     */
    private String curRange;          //当前续航里程
    /**
     * This is a boxed Integer, so it can be null, and unboxing a missing value into an int throws
     * NullPointerException; the primitive fields instead read as 0.
     */
    private Integer wholeRange;       //满电续航里程
    private String deviceId;          //车机编号
    private String carModelName;
    private String takeEleMileage;    //取车时续航里程
    private String curEleMileage;     //当前续航里程
    /**
     * This is a primitive, so an absent value reads as 0 and cannot be told apart from a real type
     * 0.
     */
    private int calculateType;        //计费方式
    private String rentMoney;
    private String rentMoneyXuJin;    //续借补缴金额
    /**
     * This reads as false when never set, because boolean fields default to false.
     */
    private boolean openDoorStatus;   //可否开关车门

    public String getCurRange() {
        return curRange;
    }

    public Integer getWholeRange() {
        return wholeRange;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public String getTakeEleMileage() {
        return takeEleMileage;
    }

    public String getCurEleMileage() {
        return curEleMileage;
    }

    public int getCalculateType() {
        return calculateType;
    }

    public String getRentMoney() {
        return rentMoney;
    }

    public String getRentMoneyXuJin() {
        return rentMoneyXuJin;
    }

    public boolean getOpenDoorStatus() {
        return openDoorStatus;
    }

    /**
     * Amounts are kept as strings exactly as received. Any arithmetic needs parsing first, so a
     * null or non-numeric value fails at that point, not here.
     */
    public String getCurEleAmount() {
        return curEleAmount;
    }

    public void setCurEleAmount(String curEleAmount) {
        this.curEleAmount = curEleAmount;
    }

    public String getEleUnitPrice() {
        return eleUnitPrice;
    }

    public void setEleUnitPrice(String eleUnitPrice) {
        this.eleUnitPrice = eleUnitPrice;
    }

    public int getEnduranceType() {
        return enduranceType;
    }

    public void setEnduranceType(int enduranceType) {
        this.enduranceType = enduranceType;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public int getBindTerminal() {
        return bindTerminal;
    }

    public void setBindTerminal(int bindTerminal) {
        this.bindTerminal = bindTerminal;
    }

    /**
     * The charging code is stored unchecked, so values outside the 0 to 4 range in the field
     * comment pass through as they are.
     */
    public int getIsCharging() {
        return isCharging;
    }

    public void setIsCharging(int isCharging) {
        this.isCharging = isCharging;
    }

    /**
     * supportSeek and the other 0/1 flags are stored as ints, so any value other than 0 or 1 is
     * kept without complaint.
     */
    public int getSupportSeek() {
        return supportSeek;
    }

    public void setSupportSeek(int supportSeek) {
        this.supportSeek = supportSeek;
    }

    public int getSupportBlueToothStatus() {
        return supportBlueToothStatus;
    }

    public void setSupportBlueToothStatus(int supportBlueToothStatus) {
        this.supportBlueToothStatus = supportBlueToothStatus;
    }

    /**
     * Returns the raw comma-joined text. For example, "12.5,3.0" splits on the comma into two
     * fees, and a value with no comma is a single fee.
     */
    public String getTakeAmount() {
        return takeAmount;
    }

    public void setTakeAmount(String takeAmount) {
        this.takeAmount = takeAmount;
    }

    public String getCurAmount() {
        return curAmount;
    }

    public void setCurAmount(String curAmount) {
        this.curAmount = curAmount;
    }

    public String getCurTime() {
        return curTime;
    }

    public void setCurTime(String curTime) {
        this.curTime = curTime;
    }

    /**
     * realMileage is a primitive int, so an unset value reads as 0.
     */
    public int getRealMileage() {
        return realMileage;
    }

    public void setRealMileage(int realMileage) {
        this.realMileage = realMileage;
    }

    public String getEndurancePercent() {
        return endurancePercent;
    }

    public void setEndurancePercent(String endurancePercent) {
        this.endurancePercent = endurancePercent;
    }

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

    public String getFindCarWay() {
        return findCarWay;
    }

    public void setFindCarWay(String findCarWay) {
        this.findCarWay = findCarWay;
    }

    /**
     * Returns the nested object reference itself, which is null when none was set.
     */
    public BluetoothInfo getBlueToothInfo() {
        return blueToothInfo;
    }

    public void setBlueToothInfo(BluetoothInfo blueToothInfo) {
        this.blueToothInfo = blueToothInfo;
    }

    public String getTakeOilAmount() {
        return takeOilAmount;
    }

    public void setTakeOilAmount(String takeOilAmount) {
        this.takeOilAmount = takeOilAmount;
    }

    public String getTakeEleAmount() {
        return takeEleAmount;
    }

    public void setTakeEleAmount(String takeEleAmount) {
        this.takeEleAmount = takeEleAmount;
    }

    public String getCurOilAmount() {
        return curOilAmount;
    }

    public void setCurOilAmount(String curOilAmount) {
        this.curOilAmount = curOilAmount;
    }

    /**
     * This field is declared after the methods, but field order in Java does not affect access, so
     * it behaves like the fields above.
     */
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
