/*
 * Carries one record that joins violation details (content, place, points, time, status) with the
 * related order, vehicle, pickup and return shops, payment and risk-order data. Each field has a
 * getter and setter that return or store the value exactly as given, with no checks, conversions
 * or rules across fields. Unset fields keep Java defaults: null for every string and for the image
 * list, and 0 for every int.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class Violation {
	/**
	 * amount is text while illegalAmount is an int. They are stored separately and never derived
	 * from each other, so a caller that needs both must set both.
	 */
	private String amount;
	private String engineId;
	private int illegalAmount;
	private String illegalContent;
	private String illegalPlace;
	private int illegalPoint;
	/**
	 * illegalSeq is an int while orderSeq and riskOrderSeq are strings, so these identifiers
	 * cannot be compared with one another without a conversion.
	 */
	private int illegalSeq;
	private int illegalStatus;
	/**
	 * illegalTime, payTime, pickupDateTime, returnDateTime and updateTime are raw strings. No date
	 * format is parsed or enforced here, so sorting or comparing them depends entirely on the
	 * format the producer used.
	 */
	private String illegalTime;
	private String orderSeq;
	private int orderStatus;
	private String payTime;
	/**
	 * payWay, orderStatus, illegalStatus and the other int codes store any number they are given.
	 * Since 0 is also the default, an unset code cannot be told apart from an explicit 0.
	 */
	private int payWay;
	private String pickupDateTime;
	private String pickupShopName;
	private String planPickPointName;
	private String planReturnPointName;

	/**
	 * The planned pick and return point names are kept apart from pickupShopName and
	 * returnShopName, and each of the four is set and read independently.
	 */
	public String getPlanPickPointName() {
		return planPickPointName;
	}

	public void setPlanPickPointName(String planPickPointName) {
		this.planPickPointName = planPickPointName;
	}

	public String getPlanReturnPointName() {
		return planReturnPointName;
	}

	public void setPlanReturnPointName(String planReturnPointName) {
		this.planReturnPointName = planReturnPointName;
	}

	private String returnDateTime;
	private String returnShopName;
	private String reviewResult;
	private int riskOrderStatus;
	private int riskOrderType;
	private String updateTime;
	private String vehicleModelName;
	private String vehicleModelPic;
	private String vehicleNo;
	private String vin;
	private int voucherStatus;
	/**
	 * The wildcard type lets setImages accept a list of any element type. getImages then hands
	 * elements back only as Object, so callers must cast to the type they stored.
	 */
	private List<?> images;
	/**
	 * isTitle, amountType, wyMoneyGenerated and breakPromise are plain ints with no range check,
	 * so negative or out-of-range values are stored as given.
	 */
	private int isTitle;
	private int amountType;
	private int wyMoneyGenerated;
	private int breakPromise;
	private String riskOrderSeq;

	public int getAmountType() {
		return amountType;
	}

	public void setAmountType(int amountType) {
		this.amountType = amountType;
	}

	public int getWyMoneyGenerated() {
		return wyMoneyGenerated;
	}

	public void setWyMoneyGenerated(int wyMoneyGenerated) {
		this.wyMoneyGenerated = wyMoneyGenerated;
	}

	public int getBreakPromise() {
		return breakPromise;
	}

	public void setBreakPromise(int breakPromise) {
		this.breakPromise = breakPromise;
	}

	public String getRiskOrderSeq() {
		return riskOrderSeq;
	}

	public void setRiskOrderSeq(String riskOrderSeq) {
		this.riskOrderSeq = riskOrderSeq;
	}

	public String getAmount() {
		return amount;
	}
	/**
	 * Stores the text as given, so null, empty or non-numeric amounts are all accepted.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getEngineId() {
		return engineId;
	}
	public void setEngineId(String engineId) {
		this.engineId = engineId;
	}
	public int getIllegalAmount() {
		return illegalAmount;
	}
	public void setIllegalAmount(int illegalAmount) {
		this.illegalAmount = illegalAmount;
	}
	public String getIllegalContent() {
		return illegalContent;
	}
	public void setIllegalContent(String illegalContent) {
		this.illegalContent = illegalContent;
	}
	public String getIllegalPlace() {
		return illegalPlace;
	}
	public void setIllegalPlace(String illegalPlace) {
		this.illegalPlace = illegalPlace;
	}
	public int getIllegalPoint() {
		return illegalPoint;
	}
	public void setIllegalPoint(int illegalPoint) {
		this.illegalPoint = illegalPoint;
	}
	public int getIllegalSeq() {
		return illegalSeq;
	}
	public void setIllegalSeq(int illegalSeq) {
		this.illegalSeq = illegalSeq;
	}
	public int getIllegalStatus() {
		return illegalStatus;
	}
	public void setIllegalStatus(int illegalStatus) {
		this.illegalStatus = illegalStatus;
	}
	public String getIllegalTime() {
		return illegalTime;
	}
	public void setIllegalTime(String illegalTime) {
		this.illegalTime = illegalTime;
	}
	public String getOrderSeq() {
		return orderSeq;
	}
	public void setOrderSeq(String orderSeq) {
		this.orderSeq = orderSeq;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getPayTime() {
		return payTime;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	public int getPayWay() {
		return payWay;
	}
	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}
	public String getPickupDateTime() {
		return pickupDateTime;
	}
	public void setPickupDateTime(String pickupDateTime) {
		this.pickupDateTime = pickupDateTime;
	}

	public String getPickupShopName() {
		return pickupShopName;
	}

	public void setPickupShopName(String pickupShopName) {
		this.pickupShopName = pickupShopName;
	}

	public String getReturnDateTime() {
		return returnDateTime;
	}
	public void setReturnDateTime(String returnDateTime) {
		this.returnDateTime = returnDateTime;
	}

	public String getReturnShopName() {
		return returnShopName;
	}

	public void setReturnShopName(String returnShopName) {
		this.returnShopName = returnShopName;
	}

	public String getReviewResult() {
		return reviewResult;
	}
	public void setReviewResult(String reviewResult) {
		this.reviewResult = reviewResult;
	}
	public int getRiskOrderStatus() {
		return riskOrderStatus;
	}
	public void setRiskOrderStatus(int riskOrderStatus) {
		this.riskOrderStatus = riskOrderStatus;
	}
	public int getRiskOrderType() {
		return riskOrderType;
	}
	public void setRiskOrderType(int riskOrderType) {
		this.riskOrderType = riskOrderType;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getVehicleModelName() {
		return vehicleModelName;
	}
	public void setVehicleModelName(String vehicleModelName) {
		this.vehicleModelName = vehicleModelName;
	}
	public String getVehicleModelPic() {
		return vehicleModelPic;
	}
	public void setVehicleModelPic(String vehicleModelPic) {
		this.vehicleModelPic = vehicleModelPic;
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
	public int getVoucherStatus() {
		return voucherStatus;
	}
	public void setVoucherStatus(int voucherStatus) {
		this.voucherStatus = voucherStatus;
	}
	public List<?> getImages() {
		return images;
	}
	/**
	 * Assigns the caller's list reference directly, so later changes the caller makes to that list
	 * show through getImages. A null argument is stored as null.
	 */
	public void setImages(List<?> images) {
		this.images = images;
	}
	public int getIsTitle() {
		return isTitle;
	}
	public void setIsTitle(int isTitle) {
		this.isTitle = isTitle;
	}
	
}
