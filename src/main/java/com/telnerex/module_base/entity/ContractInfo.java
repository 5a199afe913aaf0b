/*
 * Describes one rental contract as shown to the user: its id and status, pick-up and return stores
 * and times, vehicle identity, flags for delivery and a third-party car service, nested pick-up
 * and delivery order details, a list of per-vehicle travel records, and settlement and refund
 * state. It is a plain mutable bean with a getter and setter for every field and no logic, so
 * callers interpret all codes and amounts. Unlike ConfirmReturn, it does not implement
 * Serializable.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class ContractInfo {

  private String contractId;
  private int contractStatus;
  private int pickUpStoreId;
  private String pickUpStoreName;
  private int returnStoreId;
  private String returnStoreName;
  /**
   * Pick-up and return times are kept as raw strings, and nothing here parses or checks their
   * format, so callers that compare them must parse them first.
   */
  private String pickUpDateTime;
  private String returnDateTime;
  private String goodsModelName;
  private String vin;
  private String vehicleNo;
  /**
   * An int flag that stays 0 unless it is set.
   */
  private int isSendVehService;
  /**
   * This is the only field with a non-zero initial value, so an instance that was never given this
   * value reports the not-used code rather than 0.
   */
  private int isSmqcService = 14;//是否使用美团车服务,14 为未使用，12为使用
  /**
   * Both nested order objects start null and stay null unless set, so readers must check them
   * before dereferencing.
   */
  private PickUpVehOrderStoreInfo pickUpVehOrderInfo;
  private SendVehOrderStoreInfo sendVehOrderInfo;
  /**
   * Codes 1 and 2 each stand alone, while 3 covers both, so a check for either case must also
   * accept 3; the default 0 matches none of the documented codes.
   */
  private int unReturn;//新疆特殊处理，1异地取车2异地还车，3异地取还车
  /**
   * Amounts in this class are strings, not numbers, so any arithmetic needs parsing first, and the
   * text may be null.
   */
  private String realAmount;//新疆特殊处理
  private int appraiseOrder;//1 是否在好评返款有效期内
  private int appraiseCredit;//2 是否是好评返积分
  /**
   * Starts null rather than empty; the setter stores the caller's list itself, so later changes to
   * that list are visible through the getter.
   */
  private List<ContractTravelStoreInfo> contractTravelInfo;
  private int currentUserRole;//当前登录用户角色
  private int hasAdvanceAmount;//是否可以提前退车，1可提前退车
  private int isReturnFail;
  private int recoveryTaskState;
  /**
   * The accessors keep this field's mixed capitalization, so rename the field and its accessors
   * together to keep the property names matched.
   */
  private String waitPayAMount;
  /**
   * The default 0 is neither refund nor top-up, so a caller that handles only the two documented
   * codes should treat 0 as unset.
   */
  private int amountType;//结算款类型 1退款 2补款
  private int billReturnStatus;//版费退回信息通知 1 已退款 2已轧帐
  private int buyerFeeAuth;//用户是否在银行处签署了当日代扣的授权
  /**
   * Any non-zero value means separate stores, so test against 0 rather than against 1.
   */
  private int isSeparate;//取还车是否分店，0表示不是，其他代表是
  /**
   * Reads 0 until set, which is neither of the documented delivery types.
   */
  private int orderDistributionType;//订单派送类型，1上门取还车，2配送取还车

  public int getIsSeparate() {
    return isSeparate;
  }

  public void setIsSeparate(int isSeparate) {
    this.isSeparate = isSeparate;
  }

  public int getBuyerFeeAuth() {
    return buyerFeeAuth;
  }

  public void setBuyerFeeAuth(int buyerFeeAuth) {
    this.buyerFeeAuth = buyerFeeAuth;
  }

  public int getCurrentUserRole() {
    return currentUserRole;
  }

  public void setCurrentUserRole(int currentUserRole) {
    this.currentUserRole = currentUserRole;
  }

  public int getIsReturnFail() {
    return isReturnFail;
  }

  public void setIsReturnFail(int isReturnFail) {
    this.isReturnFail = isReturnFail;
  }

  public int getRecoveryTaskState() {
    return recoveryTaskState;
  }

  public void setRecoveryTaskState(int recoveryTaskState) {
    this.recoveryTaskState = recoveryTaskState;
  }

  public String getContractId() {
    return contractId;
  }

  public void setContractId(String contractId) {
    this.contractId = contractId;
  }

  public int getContractStatus() {
    return contractStatus;
  }

  public void setContractStatus(int contractStatus) {
    this.contractStatus = contractStatus;
  }

  public int getPickUpStoreId() {
    return pickUpStoreId;
  }

  public void setPickUpStoreId(int pickUpStoreId) {
    this.pickUpStoreId = pickUpStoreId;
  }

  public String getPickUpStoreName() {
    return pickUpStoreName;
  }

  public void setPickUpStoreName(String pickUpStoreName) {
    this.pickUpStoreName = pickUpStoreName;
  }

  public int getReturnStoreId() {
    return returnStoreId;
  }

  public void setReturnStoreId(int returnStoreId) {
    this.returnStoreId = returnStoreId;
  }

  public String getReturnStoreName() {
    return returnStoreName;
  }

  public void setReturnStoreName(String returnStoreName) {
    this.returnStoreName = returnStoreName;
  }

  public String getPickUpDateTime() {
    return pickUpDateTime;
  }

  public void setPickUpDateTime(String pickUpDateTime) {
    this.pickUpDateTime = pickUpDateTime;
  }

  public String getReturnDateTime() {
    return returnDateTime;
  }

  public void setReturnDateTime(String returnDateTime) {
    this.returnDateTime = returnDateTime;
  }

  public String getGoodsModelName() {
    return goodsModelName;
  }

  public void setGoodsModelName(String goodsModelName) {
    this.goodsModelName = goodsModelName;
  }

  public String getVin() {
    return vin;
  }

  public void setVin(String vin) {
    this.vin = vin;
  }

  public String getVehicleNo() {
    return vehicleNo;
  }

  public void setVehicleNo(String vehicleNo) {
    this.vehicleNo = vehicleNo;
  }

  public int getIsSendVehService() {
    return isSendVehService;
  }

  public void setIsSendVehService(int isSendVehService) {
    this.isSendVehService = isSendVehService;
  }

  public SendVehOrderStoreInfo getSendVehOrderInfo() {
    return sendVehOrderInfo;
  }

  public void setSendVehOrderInfo(SendVehOrderStoreInfo sendVehOrderInfo) {
    this.sendVehOrderInfo = sendVehOrderInfo;
  }

  public int getIsSmqcService() {
    return isSmqcService;
  }

  public void setIsSmqcService(int isSmqcService) {
    this.isSmqcService = isSmqcService;
  }

  public PickUpVehOrderStoreInfo getPickUpVehOrderInfo() {
    return pickUpVehOrderInfo;
  }

  public void setPickUpVehOrderInfo(PickUpVehOrderStoreInfo pickUpVehOrderInfo) {
    this.pickUpVehOrderInfo = pickUpVehOrderInfo;
  }

  public int getUnReturn() {
    return unReturn;
  }

  public void setUnReturn(int unReturn) {
    this.unReturn = unReturn;
  }

  public String getRealAmount() {
    return realAmount;
  }

  public void setRealAmount(String realAmount) {
    this.realAmount = realAmount;
  }

  public int getAppraiseOrder() {
    return appraiseOrder;
  }

  public void setAppraiseOrder(int appraiseOrder) {
    this.appraiseOrder = appraiseOrder;
  }

  public int getAppraiseCredit() {
    return appraiseCredit;
  }

  public void setAppraiseCredit(int appraiseCredit) {
    this.appraiseCredit = appraiseCredit;
  }

  public List<ContractTravelStoreInfo> getContractTravelInfo() {
    return contractTravelInfo;
  }

  public void setContractTravelInfo(List<ContractTravelStoreInfo> contractTravelInfo) {
    this.contractTravelInfo = contractTravelInfo;
  }

  public int getHasAdvanceAmount() {
    return hasAdvanceAmount;
  }

  public void setHasAdvanceAmount(int hasAdvanceAmount) {
    this.hasAdvanceAmount = hasAdvanceAmount;
  }

  public String getWaitPayAMount() {
    return waitPayAMount;
  }

  public void setWaitPayAMount(String waitPayAMount) {
    this.waitPayAMount = waitPayAMount;
  }

  public int getAmountType() {
    return amountType;
  }

  public void setAmountType(int amountType) {
    this.amountType = amountType;
  }

  public int getBillReturnStatus() {
    return billReturnStatus;
  }

  public void setBillReturnStatus(int billReturnStatus) {
    this.billReturnStatus = billReturnStatus;
  }

  public int getOrderDistributionType() {
    return orderDistributionType;
  }

  public void setOrderDistributionType(int orderDistributionType) {
    this.orderDistributionType = orderDistributionType;
  }
}
