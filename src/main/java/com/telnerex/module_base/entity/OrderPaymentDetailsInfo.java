/*
 * Holds the payment detail of one order as plain fields with getters and setters and no logic:
 * which fee model applies, package, standard and daily-rent fee objects, order and real-pay
 * amounts, coupon, coin, card and prepay deductions, parking, oil refund and enterprise-pay
 * options. OrderDetailInfo stores one instance as its pending-payment object. Nothing here
 * computes one amount from another or ties amountType to which fee object is filled, so the
 * consistency of these values rests on whoever sets them.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 订单支付详情类
 */
public class OrderPaymentDetailsInfo implements Serializable {

	/**
	 * An unset object keeps amountType 0, which is none of the three listed types.
	 */
	private int amountType;//	金额类型：1标准费用 2套餐费用 3日租车费用
	private float orderAmount;//	订单金额
	private PackageFeeInfo packageFeeInfo;//	套餐费用
	private StandardFeeInfo standardFeeInfo;//	标准费用
	/**
	 * Like the other amounts here it is a float with about seven significant digits, so 123456.78
	 * is held as 123456.78125; round before display or comparison.
	 */
	private float realPayAmount;//	实付金额
	private List<DetailInfo> feeDetails;//	明细
	/**
	 * costTime is an int while rentMins below, also a duration, is a float; they are separate
	 * fields and neither is derived from the other.
	 */
	private int costTime;//	时长
	private float mileage;//	里程
	/**
	 * The coupon, coin and user card deductions are stored separately. For example, coupon 5.0 and
	 * coin 2.0 on an order of 30.0 do not change orderAmount or realPayAmount here, which hold
	 * whatever was set.
	 */
	private float couponDeductibleAmount;//	优惠券码抵扣金额
	private String couponSeq;//	优惠券Seq
	private float rentMins;//	时长
	private float coinDeductibleAmount;//	积分抵扣金额
	/**
	 * 是否支持企业账户
	 * 0: 不支持
	 * 1: 管理员：企业账户和个人账户，
	 * 2： 普通员工：支持个人账户
	 */
	private int isEnableEnterprisePay;
	private String reason;
	/**
	 * prePayAmount and prePayDeductibleAmount are independent floats; this class does not subtract
	 * one from the other.
	 */
	private float prePayAmount;
	private float prePayDeductibleAmount;
	private int densityFree;//1表示免密度计费 0不是
	private int fliggyRefund;
	private int origin;

	/**
	 *0:套餐费用先走标准费用，用户手选 1:套餐费用先走套餐费用，js手选
	 */
	private int chooseMode;
	//荷包订单ID
	private long billId;
	private float rentAmount;
	/**
	 * userCardNo and activityId are long, like the matching fields of OrderPackageRequest, so
	 * values copied between them need no conversion.
	 */
	private long userCardNo;
	private long activityId;
	private float userCardDeductibleAmount;
	/**
	 * 动态停车费信息
	 */
	private List<ParkPriceItemDtoList> parkPriceItemDtoList;

	/**
	 * Returns the stored list or null; its element type differs from OrderDetailInfo's field of
	 * the same name, so the two lists are not interchangeable.
	 */
	public List<ParkPriceItemDtoList> getParkPriceItemDtoList() {
		return parkPriceItemDtoList;
	}

	public void setParkPriceItemDtoList(List<ParkPriceItemDtoList> parkPriceItemDtoList) {
		this.parkPriceItemDtoList = parkPriceItemDtoList;
	}

	private OilBackInfo oilBackInfo ;//油气回收退款信息实体类

	public OilBackInfo getOilBackInfo() {
		return oilBackInfo;
	}

	public void setOilBackInfo(OilBackInfo oilBackInfo) {
		this.oilBackInfo = oilBackInfo;
	}

	public float getMileageUnitPrice() {
		return mileageUnitPrice;
	}

	public void setMileageUnitPrice(float mileageUnitPrice) {
		this.mileageUnitPrice = mileageUnitPrice;
	}

	/**
	 * The class holds no computed mileage fee: 12.5 km at 1.2 per km would be 15.0, and that
	 * product appears in no field unless it is set there.
	 */
	private float mileageUnitPrice ;//里程单价

	public DailyRentDtoInfo getDailyRentDto() {
		return dailyRentDto;
	}

	public void setDailyRentDto(DailyRentDtoInfo dailyRentDto) {
		this.dailyRentDto = dailyRentDto;
	}

	/**
	 * Null until set, like oilBackInfo and the other nested objects; an amountType of 3 does not
	 * by itself fill it.
	 */
	private DailyRentDtoInfo dailyRentDto ;//日租详情DTO


	public int getAmountType() {
		return amountType;
	}

	public void setAmountType(int amountType) {
		this.amountType = amountType;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(float orderAmount) {
		this.orderAmount = orderAmount;
	}

	public PackageFeeInfo getPackageFeeInfo() {
		return packageFeeInfo;
	}

	public void setPackageFeeInfo(PackageFeeInfo packageFeeInfo) {
		this.packageFeeInfo = packageFeeInfo;
	}

	public StandardFeeInfo getStandardFeeInfo() {
		return standardFeeInfo;
	}

	public void setStandardFeeInfo(StandardFeeInfo standardFeeInfo) {
		this.standardFeeInfo = standardFeeInfo;
	}

	public float getRealPayAmount() {
		return realPayAmount;
	}

	public void setRealPayAmount(float realPayAmount) {
		this.realPayAmount = realPayAmount;
	}

	public List<DetailInfo> getFeeDetails() {
		return feeDetails;
	}

	public void setFeeDetails(List<DetailInfo> feeDetails) {
		this.feeDetails = feeDetails;
	}

	public int getCostTime() {
		return costTime;
	}

	public void setCostTime(int costTime) {
		this.costTime = costTime;
	}

	public float getMileage() {
		return mileage;
	}

	public void setMileage(float mileage) {
		this.mileage = mileage;
	}

	public float getCouponDeductibleAmount() {
		return couponDeductibleAmount;
	}

	public void setCouponDeductibleAmount(float couponDeductibleAmount) {
		this.couponDeductibleAmount = couponDeductibleAmount;
	}

	public String getCouponSeq() {
		return couponSeq;
	}

	public void setCouponSeq(String couponSeq) {
		this.couponSeq = couponSeq;
	}

	public float getRentMins() {
		return rentMins;
	}

	public void setRentMins(float rentMins) {
		this.rentMins = rentMins;
	}

	public float getCoinDeductibleAmount() {
		return coinDeductibleAmount;
	}

	public void setCoinDeductibleAmount(float coinDeductibleAmount) {
		this.coinDeductibleAmount = coinDeductibleAmount;
	}

	public int getIsEnableEnterprisePay() {
		return isEnableEnterprisePay;
	}

	public void setIsEnableEnterprisePay(int isEnableEnterprisePay) {
		this.isEnableEnterprisePay = isEnableEnterprisePay;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public float getPrePayAmount() {
		return prePayAmount;
	}

	public void setPrePayAmount(float prePayAmount) {
		this.prePayAmount = prePayAmount;
	}

	public float getPrePayDeductibleAmount() {
		return prePayDeductibleAmount;
	}

	public void setPrePayDeductibleAmount(float prePayDeductibleAmount) {
		this.prePayDeductibleAmount = prePayDeductibleAmount;
	}

	public int getDensityFree() {
		return densityFree;
	}

	public void setDensityFree(int densityFree) {
		this.densityFree = densityFree;
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public int getFliggyRefund() {
		return fliggyRefund;
	}

	public void setFliggyRefund(int fliggyRefund) {
		this.fliggyRefund = fliggyRefund;
	}

	public int getChooseMode() {
		return chooseMode;
	}

	public void setChooseMode(int chooseMode) {
		this.chooseMode = chooseMode;
	}

	public long getBillId() {
		return billId;
	}

	public void setBillId(long billId) {
		this.billId = billId;
	}



	public float getRentAmount() {
		return rentAmount;
	}

	public void setRentAmount(float rentAmount) {
		this.rentAmount = rentAmount;
	}

	public long getUserCardNo() {
		return userCardNo;
	}

	public void setUserCardNo(long userCardNo) {
		this.userCardNo = userCardNo;
	}

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public float getUserCardDeductibleAmount() {
		return userCardDeductibleAmount;
	}

	public void setUserCardDeductibleAmount(float userCardDeductibleAmount) {
		this.userCardDeductibleAmount = userCardDeductibleAmount;
	}

	public int getCanChooseCardCoupon() {
		return canChooseCardCoupon;
	}

	public void setCanChooseCardCoupon(int canChooseCardCoupon) {
		this.canChooseCardCoupon = canChooseCardCoupon;
	}

	public int getCardUseStatus() {
		return cardUseStatus;
	}

	public void setCardUseStatus(int cardUseStatus) {
		this.cardUseStatus = cardUseStatus;
	}

	public int getCouponUseStatus() {
		return couponUseStatus;
	}

	public void setCouponUseStatus(int couponUseStatus) {
		this.couponUseStatus = couponUseStatus;
	}

	public float getPreCouponDeductionAmount() {
		return preCouponDeductionAmount;
	}

	public void setPreCouponDeductionAmount(float preCouponDeductionAmount) {
		this.preCouponDeductionAmount = preCouponDeductionAmount;
	}

	public float getPreCardDeductionAmount() {
		return preCardDeductionAmount;
	}

	public void setPreCardDeductionAmount(float preCardDeductionAmount) {
		this.preCardDeductionAmount = preCardDeductionAmount;
	}

	/**
	 * canChooseCardCoupon, cardUseStatus and couponUseStatus are int codes without comments here;
	 * each reads 0 until set.
	 */
	private int canChooseCardCoupon;
	private int cardUseStatus;
	private int couponUseStatus;


	//订单金额明细
	private float preCouponDeductionAmount;
	/**
	 * Paired with preCouponDeductionAmount; both are plain floats that read 0.0 until set.
	 */
	private float preCardDeductionAmount;

}
