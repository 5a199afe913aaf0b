/*
 * Carries the cost breakdown of a rental order: rent and day-rent totals, pick-up, return and
 * advance amounts, cross-region and stop fees, insurance text, service-fee totals with their
 * itemized lists, fee items, selectable packages, parking and oil-price data, and a best-amount
 * summary. It is a plain mutable bean with a getter and setter for every field and computes
 * nothing. The totals and the lists they summarize are therefore independent values, and whoever
 * fills the object must keep them consistent. It does not implement Serializable.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class CostDetailInfo {

  /**
   * Nested objects and lists start null and stay null unless set, so check them before use rather
   * than assuming an empty breakdown.
   */
  private BestAmount bestAmount;
  /**
   * Money fields are float, so sums over many items can drift by rounding; round before display or
   * equality checks.
   */
  private float advanceAmount;
  private StandardConfigurationDTO standardConfigurationDTO;
  private float pickupAmount;
  private float returnAmount;
  private int costTime;
  private int packageStatus;//是否已选中
  /**
   * A description string, not a number, unlike the float amounts around it.
   */
  private String stopReduceAmount; //停止计费金额描述
  private float amount; //租金
  private List<FeeItemList> feeItemList;
  private List<FeePackage> feePackageList;
  /**
   * Stored as given and never recomputed from serviceFeeList, so changing one without the other
   * leaves them out of step.
   */
  private float totalServiceFee;//总的服务费用合计
  private List<OrderServiceFeeInfo> serviceFeeList;
  private float orderMileage;
  /**
   * Reads 0 until set, which matches neither billing mode, so callers that pick a display should
   * handle that case.
   */
  private int chooseMode;// 1 里程计费，2，时长计费
  private ParkAmountDtoInfo parkAmountDto;
  /**
   * The oil price is a single float with no unit or currency recorded here.
   */
  private float oilPrice;
  private float dayRent;//日租金
  /**
   * This total is likewise not summed from dayRentAmountDetail here; the total and its detail list
   * are set separately.
   */
  private float dayRentAmount;//日租金合计
  /**
   * Separate from chooseMode: this field selects hourly versus daily rent, while chooseMode
   * selects mileage versus duration, and each reads 0 until set.
   */
  private int rentMode;//1:按时租，2：按天租
  private float rentAmount;
  private float anyStopAmount;
  private float crossRegionFee;
  private String crossRegionFeeDesc;
  /**
   * The insurance flag is an int that reads 0 until set, and its amount is held only as
   * descriptive text.
   */
  private int isInsurance;
  private String insuranceAmountDesc;
  private List<DayRentAmountDetail> dayRentAmountDetail;
  /**
   * These two totals, like totalServiceFee, are independent stored values, and nothing here adds
   * them together.
   */
  private float totalAddServiceFee;
  private float totalShopServiceFee;

  public float getTotalAddServiceFee() {
    return totalAddServiceFee;
  }

  public void setTotalAddServiceFee(float totalAddServiceFee) {
    this.totalAddServiceFee = totalAddServiceFee;
  }

  public float getTotalShopServiceFee() {
    return totalShopServiceFee;
  }

  public void setTotalShopServiceFee(float totalShopServiceFee) {
    this.totalShopServiceFee = totalShopServiceFee;
  }

  public ParkAmountDtoInfo getParkAmountDto() {
    return parkAmountDto;
  }

  public void setParkAmountDto(ParkAmountDtoInfo parkAmountDto) {
    this.parkAmountDto = parkAmountDto;
  }

  public float getOilPrice() {
    return oilPrice;
  }

  public void setOilPrice(float oilPrice) {
    this.oilPrice = oilPrice;
  }

  public List<DayRentAmountDetail> getDayRentAmountDetail() {
    return dayRentAmountDetail;
  }

  public void setDayRentAmountDetail(List<DayRentAmountDetail> dayRentAmountDetail) {
    this.dayRentAmountDetail = dayRentAmountDetail;
  }

  public int getRentMode() {
    return rentMode;
  }

  public void setRentMode(int rentMode) {
    this.rentMode = rentMode;
  }

  public float getDayRent() {
    return dayRent;
  }

  public void setDayRent(float dayRent) {
    this.dayRent = dayRent;
  }

  public float getDayRentAmount() {
    return dayRentAmount;
  }

  public void setDayRentAmount(float dayRentAmount) {
    this.dayRentAmount = dayRentAmount;
  }

  public float getRentAmount() {
    return rentAmount;
  }

  public void setRentAmount(float rentAmount) {
    this.rentAmount = rentAmount;
  }

  public float getTotalServiceFee() {
    return totalServiceFee;
  }

  public void setTotalServiceFee(float totalServiceFee) {
    this.totalServiceFee = totalServiceFee;
  }

  public float getOrderMileage() {
    return orderMileage;
  }

  public void setOrderMileage(float orderMileage) {
    this.orderMileage = orderMileage;
  }

  public int getChooseMode() {
    return chooseMode;
  }

  public void setChooseMode(int chooseMode) {
    this.chooseMode = chooseMode;
  }

  public float getAnyStopAmount() {
    return anyStopAmount;
  }

  public void setAnyStopAmount(float anyStopAmount) {
    this.anyStopAmount = anyStopAmount;
  }

  public float getCrossRegionFee() {
    return crossRegionFee;
  }

  public void setCrossRegionFee(float crossRegionFee) {
    this.crossRegionFee = crossRegionFee;
  }

  public String getCrossRegionFeeDesc() {
    return crossRegionFeeDesc;
  }

  public void setCrossRegionFeeDesc(String crossRegionFeeDesc) {
    this.crossRegionFeeDesc = crossRegionFeeDesc;
  }

  public int getIsInsurance() {
    return isInsurance;
  }

  public void setIsInsurance(int isInsurance) {
    this.isInsurance = isInsurance;
  }

  public String getInsuranceAmountDesc() {
    return insuranceAmountDesc;
  }

  public void setInsuranceAmountDesc(String insuranceAmountDesc) {
    this.insuranceAmountDesc = insuranceAmountDesc;
  }

  public float getPickupAmount() {
    return pickupAmount;
  }

  public void setPickupAmount(float pickupAmount) {
    this.pickupAmount = pickupAmount;
  }

  public float getReturnAmount() {
    return returnAmount;
  }

  public void setReturnAmount(float returnAmount) {
    this.returnAmount = returnAmount;
  }

  public int getCostTime() {
    return costTime;
  }

  public void setCostTime(int costTime) {
    this.costTime = costTime;
  }

  public float getAmount() {
    return amount;
  }

  public void setAmount(float amount) {
    this.amount = amount;
  }

  public int getPackageStatus() {
    return packageStatus;
  }

  public void setPackageStatus(int packageStatus) {
    this.packageStatus = packageStatus;
  }

  public String getStopReduceAmount() {
    return stopReduceAmount;
  }

  public void setStopReduceAmount(String stopReduceAmount) {
    this.stopReduceAmount = stopReduceAmount;
  }

  public List<FeeItemList> getFeeItemList() {
    return feeItemList;
  }

  public void setFeeItemList(List<FeeItemList> feeItemList) {
    this.feeItemList = feeItemList;
  }

  public List<FeePackage> getFeePackageList() {
    return feePackageList;
  }

  public void setFeePackageList(List<FeePackage> feePackageList) {
    this.feePackageList = feePackageList;
  }

  public BestAmount getBestAmount() {
    return bestAmount;
  }

  public void setBestAmount(BestAmount bestAmount) {
    this.bestAmount = bestAmount;
  }

  public float getAdvanceAmount() {
    return advanceAmount;
  }

  public void setAdvanceAmount(float advanceAmount) {
    this.advanceAmount = advanceAmount;
  }

  public StandardConfigurationDTO getStandardConfigurationDTO() {
    return standardConfigurationDTO;
  }

  public void setStandardConfigurationDTO(StandardConfigurationDTO standardConfigurationDTO) {
    this.standardConfigurationDTO = standardConfigurationDTO;
  }

  public List<OrderServiceFeeInfo> getServiceFeeList() {
    return serviceFeeList;
  }

  /**
   * Stores the caller's list itself, so later edits to that list show through the getter;
   * totalServiceFee is not updated.
   */
  public void setServiceFeeList(List<OrderServiceFeeInfo> serviceFeeList) {
    this.serviceFeeList = serviceFeeList;
  }
}
