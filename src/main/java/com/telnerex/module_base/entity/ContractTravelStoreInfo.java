/*
 * Holds one per-vehicle entry of a contract's travel list, as carried in ContractInfo's
 * contractTravelInfo: vehicle number, condition and task-order status codes, appraisal score and
 * order tag.
 */
package com.telnerex.module_base.entity;

public class ContractTravelStoreInfo {

  private String vehicleNo;
  /**
   * The status codes, score and tag are plain ints with no range checks, and each reads 0 until
   * set.
   */
  private int vehicleConditionStatus;
  private int taskOrderStatus;
  private int appraiseScore;
  private int orderTag;

  public String getVehicleNo() {
    return vehicleNo;
  }

  public void setVehicleNo(String vehicleNo) {
    this.vehicleNo = vehicleNo;
  }

  public int getVehicleConditionStatus() {
    return vehicleConditionStatus;
  }

  public void setVehicleConditionStatus(int vehicleConditionStatus) {
    this.vehicleConditionStatus = vehicleConditionStatus;
  }

  public int getTaskOrderStatus() {
    return taskOrderStatus;
  }

  public void setTaskOrderStatus(int taskOrderStatus) {
    this.taskOrderStatus = taskOrderStatus;
  }

  public int getAppraiseScore() {
    return appraiseScore;
  }

  public void setAppraiseScore(int appraiseScore) {
    this.appraiseScore = appraiseScore;
  }

  public int getOrderTag() {
    return orderTag;
  }

  public void setOrderTag(int orderTag) {
    this.orderTag = orderTag;
  }
}
