/*
 * Holds one order on top of the base result fields: the user, pickup and return stores and times,
 * vehicle, amounts, payment, cancel and order codes, billing time and error text. Several numeric
 * fields start at -1 instead of Java's default 0, so an instance whose field was never set holds
 * -1, which a caller can compare against. The other ints and floats start at 0. Amounts mix types:
 * amount, exemptionAmount and billTime are floats, while the pick, return, insurance and order
 * amounts are strings that need parsing before any arithmetic.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderInfo extends BaseBean {
  private String authId;
  private String pickupDateTime;
  private String pickupStoreName;
  private String vehicleModelName;
  /**
   * Starts at -1, so an order built without setVehicleModelSeq reports -1, not 0.
   */
  private int vehicleModelSeq = -1;
  private String vehicleNo;
  private String vin;

  /**
   * A float starting at -1, so a zero amount and one that was never set stay distinguishable; a
   * check for unset compares with -1f.
   */
  private float amount = -1;
  private String orderSeq;

  /**
   * Both store sequences start at -1 independently: an order with only the pickup store set still
   * reports -1 for the return store.
   */
  private int pickupStoreSeq = -1;
  private int returnStoreSeq = -1;
  private String returnDateTime;
  private String returnStoreName;
  private String orderTime;
  /**
   * These ints start at 0, so for paymentStatus, mileage, costTime and cancelMethod an unset value
   * and a real 0 look the same.
   */
  private int paymentStatus;
  private int mileage;
  private String updatedTime;
  private String illegalSeq;
  private String internalNo;
  private String createdUser;
  private String orgId;
  private int costTime;
  private float exemptionAmount;
  private int cancelMethod;
  private String orderMethod;
  private String illegalStatus;
  /**
   * The explicit 0 matches the float default, so billTime reads 0 until set.
   */
  private float billTime = 0;
  /**
   * These four amounts are strings, unlike the float amount above; "12.50" must be parsed before
   * it can be added to amount.
   */
  private String pickVehAmount;
  private String returnVehAmount;
  private String insuranceAmount;
  private String orderAmount;

  /**
   * Two error texts, content and message, are set separately; nothing here fills one from the
   * other.
   */
  private String returnErrorContent;

  private String returnErrorMsg  ;// 返回错误提示


  /**
   * Starts at -1 like the other sequence numbers, unlike itemSeq in OrderPriceOutputBean, which
   * starts at 0.
   */
  private int itemSeq = -1;
  /**
   * Starts at -1, so an order without setPayMode reports -1.
   */
  private int payMode = -1; // 支付方式

  public int getPayMode() {
    return payMode;
  }

  /**
   * The only setter that returns the instance, so order.setPayMode(2).setItemSeq(3) compiles;
   * setItemSeq returns void, so nothing can follow it.
   */
  public OrderInfo setPayMode(int payMode) {
    this.payMode = payMode;
    return this;
  }

  public int getItemSeq() {
    return itemSeq;
  }

  public void setItemSeq(int itemSeq) {
    this.itemSeq = itemSeq;
  }


  public String getReturnErrorContent() {
    return returnErrorContent;
  }

  public void setReturnErrorContent(String returnErrorContent) {
    this.returnErrorContent = returnErrorContent;
  }

  public String getReturnErrorMsg() {
    return returnErrorMsg;
  }

  public void setReturnErrorMsg(String returnErrorMsg) {
    this.returnErrorMsg = returnErrorMsg;
  }

  public String getAuthId() {
    return authId;
  }

  public void setAuthId(String authId) {
    this.authId = authId;
  }

  public String getPickupDateTime() {
    return pickupDateTime;
  }

  public void setPickupDateTime(String pickupDateTime) {
    this.pickupDateTime = pickupDateTime;
  }

  public String getPickupStoreName() {
    return pickupStoreName;
  }

  public void setPickupStoreName(String pickupStoreName) {
    this.pickupStoreName = pickupStoreName;
  }

  public String getReturnDateTime() {
    return returnDateTime;
  }

  public void setReturnDateTime(String returnDateTime) {
    this.returnDateTime = returnDateTime;
  }

  public String getReturnStoreName() {
    return returnStoreName;
  }

  public void setReturnStoreName(String returnStoreName) {
    this.returnStoreName = returnStoreName;
  }

  public String getVehicleModelName() {
    return vehicleModelName;
  }

  public void setVehicleModelName(String vehicleModelName) {
    this.vehicleModelName = vehicleModelName;
  }

  public int getVehicleModelSeq() {
    return vehicleModelSeq;
  }

  public void setVehicleModelSeq(int vehicleModelSeq) {
    this.vehicleModelSeq = vehicleModelSeq;
  }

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

  public float getAmount() {
    return amount;
  }

  /**
   * Accepts any float with no check; setting -1 makes the amount look unset again.
   */
  public void setAmount(float amount) {
    this.amount = amount;
  }

  public String getOrderSeq() {
    return orderSeq;
  }

  public void setOrderSeq(String orderSeq) {
    this.orderSeq = orderSeq;
  }

  public int getPickupStoreSeq() {
    return pickupStoreSeq;
  }

  public void setPickupStoreSeq(int pickupStoreSeq) {
    this.pickupStoreSeq = pickupStoreSeq;
  }

  public int getReturnStoreSeq() {
    return returnStoreSeq;
  }

  public void setReturnStoreSeq(int returnStoreSeq) {
    this.returnStoreSeq = returnStoreSeq;
  }

  public int getPaymentStatus() {
    return paymentStatus;
  }

  public void setPaymentStatus(int paymentStatus) {
    this.paymentStatus = paymentStatus;
  }

  public int getMileage() {
    return mileage;
  }

  public void setMileage(int mileage) {
    this.mileage = mileage;
  }

  public String getOrderTime() {
    return orderTime;
  }

  public void setOrderTime(String orderTime) {
    this.orderTime = orderTime;
  }

  public String getUpdatedTime() {
    return updatedTime;
  }

  public void setUpdatedTime(String updatedTime) {
    this.updatedTime = updatedTime;
  }

  public String getIllegalSeq() {
    return illegalSeq;
  }

  public void setIllegalSeq(String illegalSeq) {
    this.illegalSeq = illegalSeq;
  }

  public String getInternalNo() {
    return internalNo;
  }

  public void setInternalNo(String internalNo) {
    this.internalNo = internalNo;
  }

  public String getCreatedUser() {
    return createdUser;
  }

  public void setCreatedUser(String createdUser) {
    this.createdUser = createdUser;
  }

  public String getOrgId() {
    return orgId;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  public int getCostTime() {
    return costTime;
  }

  public void setCostTime(int costTime) {
    this.costTime = costTime;
  }

  public float getExemptionAmount() {
    return exemptionAmount;
  }

  public void setExemptionAmount(float exemptionAmount) {
    this.exemptionAmount = exemptionAmount;
  }

  public int getCancelMethod() {
    return cancelMethod;
  }

  public void setCancelMethod(int cancelMethod) {
    this.cancelMethod = cancelMethod;
  }

  public String getOrderMethod() {
    return orderMethod;
  }

  public void setOrderMethod(String orderMethod) {
    this.orderMethod = orderMethod;
  }

  public String getIllegalStatus() {
    return illegalStatus;
  }

  public void setIllegalStatus(String illegalStatus) {
    this.illegalStatus = illegalStatus;
  }


  public float getBillTime() {
    return billTime;
  }

  public void setBillTime(float billTime) {
    this.billTime = billTime;
  }

  public String getPickVehAmount() {
    return pickVehAmount;
  }

  public void setPickVehAmount(String pickVehAmount) {
    this.pickVehAmount = pickVehAmount;
  }

  public String getReturnVehAmount() {
    return returnVehAmount;
  }

  public void setReturnVehAmount(String returnVehAmount) {
    this.returnVehAmount = returnVehAmount;
  }

  public String getInsuranceAmount() {
    return insuranceAmount;
  }

  public void setInsuranceAmount(String insuranceAmount) {
    this.insuranceAmount = insuranceAmount;
  }

  public String getOrderAmount() {
    return orderAmount;
  }

  public void setOrderAmount(String orderAmount) {
    this.orderAmount = orderAmount;
  }
}
