/*
 * Describes one uploaded damage picture for an order and vehicle: id, order and plate numbers,
 * picture type, picture URL, exterior and interior damage text, the damageLeave int and a status.
 * The single constructor takes all nine values in declaration order, so the object cannot be built
 * empty. Every field can still be replaced afterwards through its setter. It does not implement
 * Serializable.
 */
package com.telnerex.module_base.entity;

public class UserDamagePictureInfo {
    private int id;
    //订单号
    private String orderSeq;
    //车牌号
    private String vehicleNo;
    //图片类型
    private int pictureType;
    //上传图片URL
    private String picture;
    //破损描述
    private String damageDesc;
    //内饰破损描述
    private String innerDamageDesc;
    private int damageLeave;
    //状态
    private int status;

    /**
     * Argument order matters because neighbours share types. orderSeq, vehicleNo, picture,
     * damageDesc and innerDamageDesc are all String, and id, pictureType, damageLeave and status
     * are all int. Swapping two of the same type still compiles and only shows up as wrong data.
     */
    public UserDamagePictureInfo(int id, String orderSeq, String vehicleNo, int pictureType, String picture, String damageDesc,
                                 String innerDamageDesc, int damageLeave, int status) {
        this.id = id;
        this.orderSeq = orderSeq;
        this.vehicleNo = vehicleNo;
        this.pictureType = pictureType;
        this.picture = picture;
        this.damageDesc = damageDesc;
        this.innerDamageDesc = innerDamageDesc;
        this.damageLeave = damageLeave;
        this.status = status;
    }

    public String getInnerDamageDesc() {
        return innerDamageDesc;
    }

    public void setInnerDamageDesc(String innerDamageDesc) {
        this.innerDamageDesc = innerDamageDesc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public int getPictureType() {
        return pictureType;
    }

    public void setPictureType(int pictureType) {
        this.pictureType = pictureType;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getDamageDesc() {
        return damageDesc;
    }

    public void setDamageDesc(String damageDesc) {
        this.damageDesc = damageDesc;
    }

    public int getDamageLeave() {
        return damageLeave;
    }

    public void setDamageLeave(int damageLeave) {
        this.damageLeave = damageLeave;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
