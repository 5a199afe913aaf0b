/*
 * Collects the values needed to open a virtual-key session with a vehicle: vehicle and renter
 * identifiers, the Bluetooth name and protocol version, a dynamic code, a formatted order time, a
 * shared secret key, a signature and the virtual key with its type. All values are stored and
 * returned as given; nothing here encodes, checks or derives them. The class is Serializable, so
 * an instance can be passed whole between components.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class BluetoothInfo implements Serializable {

    private String accessKey;// 车辆的身份标识
    private String bluetoothName;// 蓝牙mac地址转换
    private int bluetoothVer;// 车辆蓝牙版本类型：1:天坦蓝牙协议；2:德赛蓝牙协议;默认0:未知；
    private String bookEndTime;// 预约结束时间
    private String cardID;// 租客的身份标识
    private String dynamicCode;// 订单开始、结束动态码
    private String orderTimeHex;// 订单开始、结束时间戳格式化字符串
    private String secretKey;// 双方加解密的密钥
    private String signature;
    private int virtualKeyType;// 虚拟钥匙类型：3:intelligent key，智能锁还车标识（尚未支持）;2:nfc card;1:Bluetooth

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    /**
     * A no-arg-constructed object returns 0 here, which the field comment lists as unknown, so
     * callers can treat 0 as not yet supplied.
     */
    public int getBluetoothVer() {
        return bluetoothVer;
    }

    public void setBluetoothVer(int bluetoothVer) {
        this.bluetoothVer = bluetoothVer;
    }

    public String getBookEndTime() {
        return bookEndTime;
    }

    public void setBookEndTime(String bookEndTime) {
        this.bookEndTime = bookEndTime;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getDynamicCode() {
        return dynamicCode;
    }

    public void setDynamicCode(String dynamicCode) {
        this.dynamicCode = dynamicCode;
    }

    /**
     * Returned exactly as stored; nothing in this class decodes or checks the formatted time text.
     */
    public String getOrderTimeHex() {
        return orderTimeHex;
    }

    public void setOrderTimeHex(String orderTimeHex) {
        this.orderTimeHex = orderTimeHex;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Callers should check this type before relying on getVirtualKey, because for type 3 the key
     * value comes back empty.
     */
    public int getVirtualKeyType() {
        return virtualKeyType;
    }

    public void setVirtualKeyType(int virtualKeyType) {
        this.virtualKeyType = virtualKeyType;
    }

    public String getVirtualKey() {
        return virtualKey;
    }

    public void setVirtualKey(String virtualKey) {
        this.virtualKey = virtualKey;
    }

    private String virtualKey;// 虚拟钥匙的值；车辆类型为：3:intelligent key时，此值返回为空


    /**
     * Takes nine values but leaves virtualKeyType at 0 and virtualKey null; 0 is not one of the
     * key types listed for that field, so set both through their setters afterwards.
     */
    public BluetoothInfo(String accessKey, String bluetoothName, int bluetoothVer, String bookEndTime, String cardID, String dynamicCode, String orderTimeHex, String secretKey, String signature) {
        this.accessKey = accessKey;
        this.bluetoothName = bluetoothName;
        this.bluetoothVer = bluetoothVer;
        this.bookEndTime = bookEndTime;
        this.cardID = cardID;
        this.dynamicCode = dynamicCode;
        this.orderTimeHex = orderTimeHex;
        this.secretKey = secretKey;
        this.signature = signature;
    }

    /**
     * Leaves every string null and both int fields at 0 until setters fill them.
     */
    public BluetoothInfo() {
    }
}
