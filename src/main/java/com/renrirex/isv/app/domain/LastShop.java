/*
 * Carries the details of one shop: a sequence number, name, address, integer latitude and
 * longitude, two float amounts, and several string attributes such as update time, POI flag,
 * restriction, agency and grade, plus an Integer kind. It is Serializable, so standard Java
 * serialization can write and read it. It can be built empty and filled through setters, or filled
 * in one call through the full constructor.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class LastShop implements Serializable {

  private Integer shopSeq;
  private String shopName;
  private String address;
  private Integer latitude;
  private Integer longitude;
  private float parkAmount;
  private float pickVehAmount;
  private String updateTime;
  private String isPoi;
  private String restrict; // 网点限制
  private String agencyId;
  private String grade; // 网点等级
  private Integer shopKind;


  public Integer getShopKind() {
    return shopKind;
  }

  /**
   * Unlike every other setter here it returns the instance, so only this one can start a chain,
   * e.g. shop.setShopKind(2).setGrade("A") compiles but nothing can follow setGrade.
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

  /**
   * Parameters are stored as given with no checks. The order differs from the field order: the
   * twelfth argument is shopKind and the thirteenth is grade, so positional callers must pass kind
   * before grade.
   */
  public LastShop(Integer shopSeq, String shopName, String address, Integer latitude,
                  Integer longitude, float parkAmount
      , float pickVehAmount, String updateTime, String isPoi, String restrict, String agencyId,
                  Integer shopKind, String grade) {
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
    this.agencyId = agencyId;
    this.grade = grade;
    this.shopKind = shopKind;
  }

  /**
   * With this form the Integer and String fields stay null and both float amounts stay 0.
   */
  public LastShop() {
  }
}
