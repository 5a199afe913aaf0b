/*
 * Describes one coupon for listing: id, name, tags, face amount and minimum spend, remaining-time
 * text, rent-method strings, the space1 to space3 values, type and service codes, discount rate,
 * availability, status and a limit flag. It is a Serializable bean with a getter and setter for
 * each field. spread is the only field given an explicit initial value.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class CouponNewInfo implements Serializable {

  private String couponSeq;
  private String couponName;
  /**
   * List fields start null and hold the caller's own list; Java serialization of an instance fails
   * if the list implementation placed here is not itself serializable.
   */
  private List<String> couponTags;
  /**
   * The face amount and the minimum spend are floats, so compare them with a tolerance rather than
   * by exact equality.
   */
  private float couponAmount;
  private float minAmount;
  private String remainTimeTag;
  private String rentMethod;
  private String rentMethodGroup;
  private String space1;
  private List<String> space2;
  private List<String> space3;
  private int couponType;
  private int serviceType;
  /**
   * An int with no scale defined here, so callers must agree on how it maps to a fraction.
   */
  private int discountRate;
  /**
   * Writing false explicitly changes nothing, since a boolean field already defaults to false.
   */
  private boolean spread = false;
  /**
   * The boolean accessors, isAvailability and isSpread, use the is-prefix rather than get.
   */
  private boolean availability;
  private int couponStatus;
  /**
   * Its getter sits apart from its setter, after getDiscountRate, but both read and write this
   * same field, which reads 0 until set.
   */
  private int hasLimitCondition;

  public String getRentMethod() {
    return rentMethod;
  }

  public void setRentMethod(String rentMethod) {
    this.rentMethod = rentMethod;
  }

  public boolean isAvailability() {
    return availability;
  }

  public void setAvailability(boolean availability) {
    this.availability = availability;
  }

  public int getCouponStatus() {
    return couponStatus;
  }

  public void setCouponStatus(int couponStatus) {
    this.couponStatus = couponStatus;
  }

  public String getSpace1() {
    return space1;
  }

  public void setSpace1(String space1) {
    this.space1 = space1;
  }

  public List<String> getSpace2() {
    return space2;
  }

  public void setSpace2(List<String> space2) {
    this.space2 = space2;
  }

  public List<String> getSpace3() {
    return space3;
  }

  public void setSpace3(List<String> space3) {
    this.space3 = space3;
  }

  public String getRemainTimeTag() {
    return remainTimeTag;
  }

  public void setRemainTimeTag(String remainTimeTag) {
    this.remainTimeTag = remainTimeTag;
  }

  public String getCouponSeq() {
    return couponSeq;
  }

  public void setCouponSeq(String couponSeq) {
    this.couponSeq = couponSeq;
  }

  public String getCouponName() {
    return couponName;
  }

  public void setCouponName(String couponName) {
    this.couponName = couponName;
  }

  public float getCouponAmount() {
    return couponAmount;
  }

  public void setCouponAmount(float couponAmount) {
    this.couponAmount = couponAmount;
  }

  public float getMinAmount() {
    return minAmount;
  }

  public void setMinAmount(float minAmount) {
    this.minAmount = minAmount;
  }

  public int getCouponType() {
    return couponType;
  }

  public void setCouponType(int couponType) {
    this.couponType = couponType;
  }

  public int getServiceType() {
    return serviceType;
  }

  public void setServiceType(int serviceType) {
    this.serviceType = serviceType;
  }

  public List<String> getCouponTags() {
    return couponTags;
  }

  public void setCouponTags(List<String> couponTags) {
    this.couponTags = couponTags;
  }

  public boolean isSpread() {
    return spread;
  }

  public void setSpread(boolean spread) {
    this.spread = spread;
  }

  public int getDiscountRate() {
    return discountRate;
  }

  public void setDiscountRate(int discountRate) {
    this.discountRate = discountRate;
  }

  public int getHasLimitCondition() {
    return hasLimitCondition;
  }

  public String getRentMethodGroup() {
    return rentMethodGroup;
  }

  public void setRentMethodGroup(String rentMethodGroup) {
    this.rentMethodGroup = rentMethodGroup;
  }

  public void setHasLimitCondition(int hasLimitCondition) {
    this.hasLimitCondition = hasLimitCondition;
  }
}
