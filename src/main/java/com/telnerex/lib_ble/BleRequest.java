package com.telnerex.lib_ble;

/**
 * Parameters for one control command. QuatefenBleUtils fills them from the virtual key JSON. vin is
 * the shortened name used to reach the vehicle, and addVin is the raw vin from the key.
 */
public class BleRequest {
    /**
     * 虚拟钥匙编号（下控车时使用）
     */
    private String vkno;


    /**
     * 虚拟钥匙时间戳（下控车时使用）
     */
    private String keyTime;

    /**
     * 虚拟钥匙sha256加密sha表（下控车时使用）
     */
    private String sha256;

    /**
     * 虚拟钥匙起始时间（下控车时使用）
     */
    private String startTime;

    /**
     * 虚拟钥匙结束时间（下控车时使用）
     */
    private String endTime;


    /**
     * 蓝牙厂商sdk(连接并发送指令)需要传入的vin
     */
    private String vin;


    /**
     * 虚拟钥匙中的原始vin
     */
    private String addVin;


    /**
     * 钥匙编号
     */
    private String vkkey;

    /**
     * 临时钥匙编号（下控车时使用）
     */
    private String idpuserid;


    /**
     * csk序列（下控车时使用）
     */
    private String csk;

    /**
     * 命令 14 - 找车 52 - 锁车 53 - 解锁
     */
    private int cmd;

    /**
     * 还车 condition
     * 1车辆处于静止
     * 2车辆处于正常上锁状态
     * 3车辆下电
     * 4车辆正常工作状态，可控车
     */
    private int condition;

    public String getVkkey() {
        return vkkey;
    }

    public void setVkkey(String vkkey) {
        this.vkkey = vkkey;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    /**
     * 订单编号
     */
    private String orderSeq;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Each QuatefenBleControl2 command method overwrites cmd before sending (14 find, 52 lock, 53
     * unlock), so a value set beforehand is discarded.
     */
    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getVkno() {
        return vkno;
    }

    public void setVkno(String vkno) {
        this.vkno = vkno;
    }

    public String getIdpuserid() {
        return idpuserid;
    }

    public void setIdpuserid(String idpuserid) {
        this.idpuserid = idpuserid;
    }

    public String getCsk() {
        return csk;
    }

    public void setCsk(String csk) {
        this.csk = csk;
    }

    public String getKeyTime() {
        return keyTime;
    }

    public void setKeyTime(String keyTime) {
        this.keyTime = keyTime;
    }

    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Only returnCar reads condition, and it passes the value to the SDK unchanged. QuatefenBleUtils
     * copies the caller's state here without a range check.
     */
    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    /**
     * KeyEntity.setVin receives addVin, while vin carries the "SGM " form built from its last six
     * characters.
     */
    public String getAddVin() {
        return addVin;
    }

    public void setAddVin(String addVin) {
        this.addVin = addVin;
    }
}
