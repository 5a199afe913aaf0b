/*
 * Holds the full detail of one rental order as fields with plain getters and setters and no logic
 * of its own: vehicle, pickup and return shops and times, amounts, trip extras, share and ad
 * content, and nested objects for assessment, the pending payment (an OrderPaymentDetailsInfo),
 * coupons, pay items and refunds. Setters keep the reference they receive and getters return that
 * same reference, so a caller that mutates a returned list or nested object changes this order
 * too. Because the class is Serializable, Java serialization of an instance also needs every
 * non-null nested object and list element to be serializable, or writing it throws
 * NotSerializableException.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 订单详情类
 */
public class OrderDetailInfo implements Serializable {


	/**
	 * Kept as a String, unlike the int sequence keys for vehicle model and shops below.
	 */
	private String orderSeq;
	private String vehicleNo; //	车牌号
	private int vehicleModelSeq;//	车型Seq
	private String vehicleModelPic;//	车型主图
	private int costTime;//	时长
	/**
	 * Amounts are float, which holds about seven significant digits: 123456.78 is stored as
	 * 123456.78125, so display code should round rather than print the raw value.
	 */
	private float orderAmount;//	订单总金额
	/**
	 * Read together with billAmount: by the field comments, orderTotalAmount 50.0 with billAmount
	 * 42.0 means 8.0 came off by user card; nothing in this class computes or checks that
	 * difference.
	 */
	private float orderTotalAmount;//	账单金额(未减去用户卡抵扣金额)
	private String trackHtml;//	行车记录页
	private int reduceCarbon;//	减碳量
	/**
	 * An int field left unset stays 0, so an order whose data never set this reads as having no
	 * violation.
	 */
	private int illegalStatus;//	是否有违章 0无 1有
	/**
	 * As with illegalStatus, 0 is also the unset default, so the track stays hidden unless the
	 * flag is set to 1, even when trackHtml is filled.
	 */
	private int	displayTrack;//	产品开关 是否显示行车轨迹 0：不显示 1：显示
	private String shareTitle;//	分享标题
	private String shareContent;//	分享内容
	private String shareUrl;//	分享链接
	private String adPicture;//	广告图片
	private String adUrl;//	广告链接
	private long activityId;//	活动id
	private int pickupShopSeq;//	取车门店id
	private String pickupShopName;//	取车门店名称
	private int returnShopSeq;//	还车门店id
	private String returnShopName;//	还车门店名称
	/**
	 * Pickup and return times are plain strings; no parsing or format check happens here, so their
	 * format is whatever the setter was given.
	 */
	private String returnDateTime;//	还车日期
	private String pickupDateTime;//	取车日期
	private int orderStatus;//	订单状态
	private float billAmount;//	账单金额(已减去用户卡抵扣金额)
	private String vehicleModelName;//	车型名称
	private String returnErrorCode;//	还车错误代码
	/**
	 * Both nested objects are null until set, so callers must check before reading them.
	 */
	private AssessInfo assessInfo;//	评价内容
	private OrderPaymentDetailsInfo waitPayDto;//	待支付详情

	/**
	 * Same 0/1 convention; unset means not the thirty-day case.
	 */
	private int thirtyDay;//是否是会员三十天还车  1 是  0 不是
	private List<OrderTravelDto> orderTravelDtoList;//加油/加氢等附加信息数组


	/**
	 * Unlike the float amounts in this class, the deduction amount is a String and is null until
	 * set, so arithmetic on it needs a null check and a parse first.
	 */
	public String getDeductionAmount() {
		return deductionAmount;
	}

	public void setDeductionAmount(String deductionAmount) {
		this.deductionAmount = deductionAmount;
	}

	private String deductionAmount;

	public int getShareCanIntegral() {
		return shareCanIntegral;
	}

	public void setShareCanIntegral(int shareCanIntegral) {
		this.shareCanIntegral = shareCanIntegral;
	}

	private int shareCanIntegral;



	/**
	 * Typed as ArrayList rather than List, so the setter only accepts an ArrayList; a value whose
	 * static type is List, such as the result of List.of, will not compile here.
	 */
	public ArrayList<ParkPriceItemDto> getParkPriceItemDtoList() {
		return parkPriceItemDtoList;
	}

	public void setParkPriceItemDtoList(ArrayList<ParkPriceItemDto> parkPriceItemDtoList) {
		this.parkPriceItemDtoList = parkPriceItemDtoList;
	}

	/**
	 * Element type is ParkPriceItemDto, not the ParkPriceItemDtoList used by
	 * OrderPaymentDetailsInfo's field of the same name, so the two lists cannot be assigned to
	 * each other.
	 */
	private ArrayList<ParkPriceItemDto> parkPriceItemDtoList;//停车费用详细

	public String getDrivingLicenseFrontPage() {
		return drivingLicenseFrontPage;
	}

	public void setDrivingLicenseFrontPage(String drivingLicenseFrontPage) {
		this.drivingLicenseFrontPage = drivingLicenseFrontPage;
	}

	public String getDrivingLicenseSupplementPage() {
		return drivingLicenseSupplementPage;
	}

	public void setDrivingLicenseSupplementPage(String drivingLicenseSupplementPage) {
		this.drivingLicenseSupplementPage = drivingLicenseSupplementPage;
	}

	private String drivingLicenseFrontPage;

	public int getOilType() {
		return oilType;
	}

	public void setOilType(int oilType) {
		this.oilType = oilType;
	}

	private String drivingLicenseSupplementPage;

	
	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}
	
	/**
	 * By its comment only 2 has a stated meaning; the unset default 0 is not 2.
	 */
	private int oilType  ;//	2代表加油类型为空油透屏费
	private int orderCount;  // 我的订单数量
	/**
	 * OrderPackageRequest has an int rentMode too; nothing links or validates the two.
	 */
	private int rentMode;//租赁方式 | 计价模式
	private DayRentFuelDetail dayRentFuelDetail;//日租加油详细
	private float mileage;//	行驶里程（km）

	public int getRentMode() {
		return rentMode;
	}

	public void setRentMode(int rentMode) {
		this.rentMode = rentMode;
	}

	public DayRentFuelDetail getDayRentFuelDetail() {
		return dayRentFuelDetail;
	}

	public void setDayRentFuelDetail(DayRentFuelDetail dayRentFuelDetail) {
		this.dayRentFuelDetail = dayRentFuelDetail;
	}

	public float getMileage() {
		return mileage;
	}

	public void setMileage(float mileage) {
		this.mileage = mileage;
	}

	/**
	 * These four fields carry no comment; origin and fliggyRefund also exist in
	 * OrderPaymentDetailsInfo, and nothing copies values between the two objects.
	 */
	private int nativeLife;
	private int origin;
	private int fliggyRefund;
	private float fliggyAmount;


	public int getNativeLife() {
		return nativeLife;
	}

	public void setNativeLife(int nativeLife) {
		this.nativeLife = nativeLife;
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

	public float getFliggyAmount() {
		return fliggyAmount;
	}

	public void setFliggyAmount(float fliggyAmount) {
		this.fliggyAmount = fliggyAmount;
	}

	/**
	 * All list fields, coupons included, stay null rather than empty until set, so iterate only
	 * after a null check.
	 */
	private List<OrderCouponDto> orderCouponDtoList;//	订单优惠券列表

	public List<OrderCouponDto> getOrderCouponDtoList() {
		return orderCouponDtoList;
	}

	public void setOrderCouponDtoList(List<OrderCouponDto> orderCouponDtoList) {
		this.orderCouponDtoList = orderCouponDtoList;
	}

	public List<PayItemDto> getPayWayDtoList() {
		return payWayDtoList;
	}

	public void setPayWayDtoList(List<PayItemDto> payWayDtoList) {
		this.payWayDtoList = payWayDtoList;
	}

	//订单金额明细
	private List<PayItemDto> payWayDtoList;

	public List<PayItemDetails> getRefundDtoList() {
			return refundDtoList;
		}

	public void setRefundDtoList(List<PayItemDetails> refundDtoList) {
		this.refundDtoList = refundDtoList;
	}

	//退款金额信息
	private List<PayItemDetails> refundDtoList;

	public RefundFailInfoDto getRefundFailInfoDto() {
		return refundFailInfoDto;
	}

	public void setRefundFailInfoDto(RefundFailInfoDto refundFailInfoDto) {
		this.refundFailInfoDto = refundFailInfoDto;
	}

	//退款失败信息
	private RefundFailInfoDto refundFailInfoDto;

	public List<PayItemDto> getPayItemDtoList() {
		return payItemDtoList;
	}

	public void setPayItemDtoList(List<PayItemDto> payItemDtoList) {
		this.payItemDtoList = payItemDtoList;
	}

	private List<PayItemDto> payItemDtoList;

	public String getOrderSeq() {
		return orderSeq;
	}

	public void setOrderSeq(String orderSeq) {
		this.orderSeq = orderSeq;
	}

	public String getVehicleNo() {
		return vehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}

	public int getVehicleModelSeq() {
		return vehicleModelSeq;
	}

	public void setVehicleModelSeq(int vehicleModelSeq) {
		this.vehicleModelSeq = vehicleModelSeq;
	}

	public String getVehicleModelPic() {
		return vehicleModelPic;
	}

	public void setVehicleModelPic(String vehicleModelPic) {
		this.vehicleModelPic = vehicleModelPic;
	}

	public int getCostTime() {
		return costTime;
	}

	public void setCostTime(int costTime) {
		this.costTime = costTime;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(float orderAmount) {
		this.orderAmount = orderAmount;
	}

	public float getOrderTotalAmount() {
		return orderTotalAmount;
	}

	public void setOrderTotalAmount(float orderTotalAmount) {
		this.orderTotalAmount = orderTotalAmount;
	}

	public String getTrackHtml() {
		return trackHtml;
	}

	public void setTrackHtml(String trackHtml) {
		this.trackHtml = trackHtml;
	}

	public int getReduceCarbon() {
		return reduceCarbon;
	}

	public void setReduceCarbon(int reduceCarbon) {
		this.reduceCarbon = reduceCarbon;
	}

	public int getIllegalStatus() {
		return illegalStatus;
	}

	public void setIllegalStatus(int illegalStatus) {
		this.illegalStatus = illegalStatus;
	}

	public int getDisplayTrack() {
		return displayTrack;
	}

	public void setDisplayTrack(int displayTrack) {
		this.displayTrack = displayTrack;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getAdPicture() {
		return adPicture;
	}

	public void setAdPicture(String adPicture) {
		this.adPicture = adPicture;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public int getPickupShopSeq() {
		return pickupShopSeq;
	}

	public void setPickupShopSeq(int pickupShopSeq) {
		this.pickupShopSeq = pickupShopSeq;
	}

	public String getPickupShopName() {
		return pickupShopName;
	}

	public void setPickupShopName(String pickupShopName) {
		this.pickupShopName = pickupShopName;
	}

	public int getReturnShopSeq() {
		return returnShopSeq;
	}

	public void setReturnShopSeq(int returnShopSeq) {
		this.returnShopSeq = returnShopSeq;
	}

	public String getReturnShopName() {
		return returnShopName;
	}

	public void setReturnShopName(String returnShopName) {
		this.returnShopName = returnShopName;
	}

	public String getReturnDateTime() {
		return returnDateTime;
	}

	public void setReturnDateTime(String returnDateTime) {
		this.returnDateTime = returnDateTime;
	}

	public String getPickupDateTime() {
		return pickupDateTime;
	}

	public void setPickupDateTime(String pickupDateTime) {
		this.pickupDateTime = pickupDateTime;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public float getBillAmount() {
		return billAmount;
	}

	public void setBillAmount(float billAmount) {
		this.billAmount = billAmount;
	}

	public String getVehicleModelName() {
		return vehicleModelName;
	}

	public void setVehicleModelName(String vehicleModelName) {
		this.vehicleModelName = vehicleModelName;
	}

	public String getReturnErrorCode() {
		return returnErrorCode;
	}

	public void setReturnErrorCode(String returnErrorCode) {
		this.returnErrorCode = returnErrorCode;
	}

	/**
	 * Returns the same OrderPaymentDetailsInfo instance that was set, so edits made through it
	 * affect this order.
	 */
	public OrderPaymentDetailsInfo getWaitPayDto() {
		return waitPayDto;
	}

	public void setWaitPayDto(OrderPaymentDetailsInfo waitPayDto) {
		this.waitPayDto = waitPayDto;
	}

	public AssessInfo getAssessInfo() {
		return assessInfo;
	}

	public void setAssessInfo(AssessInfo assessInfo) {
		this.assessInfo = assessInfo;
	}


	public int getThirtyDay() {
		return thirtyDay;
	}

	public void setThirtyDay(int thirtyDay) {
		this.thirtyDay = thirtyDay;
	}

	/**
	 * Returns the stored list itself, or null if it was never set; adding to it changes this
	 * object's state.
	 */
	public List<OrderTravelDto> getOrderTravelDtoList() {
		return orderTravelDtoList;
	}

	public void setOrderTravelDtoList(List<OrderTravelDto> orderTravelDtoList) {
		this.orderTravelDtoList = orderTravelDtoList;
	}
}
