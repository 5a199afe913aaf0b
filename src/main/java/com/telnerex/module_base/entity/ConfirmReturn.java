/*
 * Carries the result of confirming a vehicle return: a status and message, the shop and amounts
 * involved, cross-district charges with their reduction, self-service return details, a
 * service-fee flag, a hint code and nested shop details. It is a plain mutable bean in which every
 * field has a getter and setter, and nothing is validated or computed, so each value is only what
 * the caller or deserializer put in. It implements Serializable and can be built empty or through
 * the eight-argument constructor.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ConfirmReturn implements Serializable {

  /**
   * A bean built with the no-arg constructor reads 0 here until it is set, which matches the first
   * of the two documented codes.
   */
  private int status; //0车辆站点、1车辆非站点
  private String message;
  private int shopSeq;
  private int returnVehAmount;
  private int returnCondition;
  /**
   * Both cross-district amounts are float, so fractional money values can carry binary rounding;
   * format them before display or comparison.
   */
  private float crossDistrictAmount;
  private float reduceCrossDistrictAmount;
  /**
   * This flag and isReductServiceFee are ints rather than booleans, and both read 0 until set.
   */
  private int isSelfHelpReturn;
  private String selfHelpReturnRemark;
  private int selfHelpReturnReduceTime;
  private int isReductServiceFee;
  private String hintCode;
  private ShopInfo shopInfo;

  public int getIsReductServiceFee() {
    return isReductServiceFee;
  }

  public void setIsReductServiceFee(int isReductServiceFee) {
    this.isReductServiceFee = isReductServiceFee;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public int getShopSeq() {
    return shopSeq;
  }

  public void setShopSeq(int shopSeq) {
    this.shopSeq = shopSeq;
  }

  public int getReturnVehAmount() {
    return returnVehAmount;
  }

  public void setReturnVehAmount(int returnVehAmount) {
    this.returnVehAmount = returnVehAmount;
  }

  public int getReturnCondition() {
    return returnCondition;
  }

  public void setReturnCondition(int returnCondition) {
    this.returnCondition = returnCondition;
  }

  public float getCrossDistrictAmount() {
    return crossDistrictAmount;
  }

  public void setCrossDistrictAmount(float crossDistrictAmount) {
    this.crossDistrictAmount = crossDistrictAmount;
  }

  public float getReduceCrossDistrictAmount() {
    return reduceCrossDistrictAmount;
  }

  public void setReduceCrossDistrictAmount(float reduceCrossDistrictAmount) {
    this.reduceCrossDistrictAmount = reduceCrossDistrictAmount;
  }

  public int getIsSelfHelpReturn() {
    return isSelfHelpReturn;
  }

  public void setIsSelfHelpReturn(int isSelfHelpReturn) {
    this.isSelfHelpReturn = isSelfHelpReturn;
  }

  public String getSelfHelpReturnRemark() {
    return selfHelpReturnRemark;
  }

  public void setSelfHelpReturnRemark(String selfHelpReturnRemark) {
    this.selfHelpReturnRemark = selfHelpReturnRemark;
  }

  public int getSelfHelpReturnReduceTime() {
    return selfHelpReturnReduceTime;
  }

  public void setSelfHelpReturnReduceTime(int selfHelpReturnReduceTime) {
    this.selfHelpReturnReduceTime = selfHelpReturnReduceTime;
  }

  public String getHintCode() {
    return hintCode;
  }

  public void setHintCode(String hintCode) {
    this.hintCode = hintCode;
  }

  /**
   * Sets only eight fields; shopInfo, isSelfHelpReturn, selfHelpReturnRemark,
   * selfHelpReturnReduceTime and isReductServiceFee keep their defaults (null or 0) until their
   * setters run.
   */
  public ConfirmReturn(int status, String message, int shopSeq, int returnVehAmount, int returnCondition,float crossDistrictAmount,float reduceCrossDistrictAmount,String hintCode) {
    this.status = status;
    this.message = message;
    this.shopSeq = shopSeq;
    this.returnVehAmount = returnVehAmount;
    this.returnCondition = returnCondition;
    this.crossDistrictAmount = crossDistrictAmount;
    this.reduceCrossDistrictAmount = reduceCrossDistrictAmount;
    this.hintCode = hintCode;
  }

  /**
   * Needed because declaring the eight-argument constructor removes Java's implicit no-arg
   * constructor; every field starts at 0, 0.0 or null.
   */
  public ConfirmReturn() {

  }

  public ShopInfo getShopInfo() {
    return shopInfo;
  }

  public void setShopInfo(ShopInfo shopInfo) {
    this.shopInfo = shopInfo;
  }
}
