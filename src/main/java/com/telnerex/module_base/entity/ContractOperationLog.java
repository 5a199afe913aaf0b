/*
 * Records one operation on a contract's vehicle: its type code, time, risk flag, description, fuel
 * level, vehicle number and status text, as a Serializable bean with a getter and setter for each
 * field.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ContractOperationLog implements Serializable {

  /**
   * 0 is not one of the listed type codes and means the type was never set.
   */
  private int type;//	1预约取车，2一键取车，3预约还车，4立即还车，5跟车运行，6车辆定位  7长按开启限速模式 8扫码取车
  /**
   * The time and the fuel level are strings exactly as received; nothing here parses them.
   */
  private String operationTime;//	--操作时间
  /**
   * Reads 0 until set, which is not the documented risk value.
   */
  private int riskTag;//	1-操作风险：要求用户提交检查问题的截图
  private String desc;//	--文本描述：（列如：跟车运行1.65公里）
  private String curOil;//--结束油箱百分比
  private String vehicleNo;
  private String statusDesc;

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getOperationTime() {
    return operationTime;
  }

  public void setOperationTime(String operationTime) {
    this.operationTime = operationTime;
  }

  public int getRiskTag() {
    return riskTag;
  }

  public void setRiskTag(int riskTag) {
    this.riskTag = riskTag;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String getCurOil() {
    return curOil;
  }

  public void setCurOil(String curOil) {
    this.curOil = curOil;
  }

  public String getVehicleNo() {
    return vehicleNo;
  }

  public void setVehicleNo(String vehicleNo) {
    this.vehicleNo = vehicleNo;
  }

  public String getStatusDesc() {
    return statusDesc;
  }

  public void setStatusDesc(String statusDesc) {
    this.statusDesc = statusDesc;
  }
}
