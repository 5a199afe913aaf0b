package com.telnerex.module_base.entity

import com.telnerex.module_base.storebean.FeeDetails
import java.io.Serializable

/**
 * Result of recalculating a contract change, with each original value beside its new value.
 * Because the class is Serializable, every nested type it holds, including FeeDetails and the list
 * element types, must also be Serializable, or writing it throws NotSerializableException. Amounts
 * are kept as String, so parse them before comparing or adding. Use time is split into parts: 2
 * days 5 hours is days = 2, hours = 5, 53 hours in total.
 */
data class CalAmountForModifyContractRes(
	/**
	 * 变更类型（1-周期变更 2-用车期间变更）
	 */
	val transType: Int,
	/**
	 * 差额
	 */
	val diffPrice: String?,
	/**
	 * 原取车网点名称
	 */
	val orgPlanPickUpStoreName: String?,
	/**
	 * 计划取车网点名称
	 */
	val planPickUpStoreName: String?,
	/**
	 * 计划取车网点名称是否改变（0-未改变 1-改变）
	 */
	val planPickUpStoreNameIsDiff: Int,
	/**
	 * 原还车网点名称
	 */
	val orgPlanReturnStoreName: String?,
	/**
	 * 计划还车网点名称
	 */
	val planReturnStoreName: String?,
	/**
	 * 计划还车网点名称是否改变（0-未改变 1-改变）
	 */
	val planReturnStoreNameIsDiff: Int,
	/**
	 * 原取车时间
	 */
	val orgPlanPickUpDateTime: String?,
	/**
	 * 计划取车时间
	 */
	val planPickUpDateTime: String?,
	/**
	 * 计划取车时间是否改变（0-未改变 1-改变）
	 */
	val planPickUpDateTimeIsDiff: Int,
	/**
	 * 原还车时间
	 */
	val orgPlanReturnDateTime: String?,
	/**
	 * 计划还车时间
	 */
	val planReturnDateTime: String?,
	/**
	 * 计划还车时间是否改变（0-未改变 1-改变）
	 */
	val planReturnDateTimeIsDiff: Int,
	/**
	 * 原用车时长（天）
	 */
	val orgPlanUseDays: Int,
	/**
	 * 原用车时长（小时，不含天数）
	 */
	val orgPlanUseHours: Int,
	/**
	 * 新用车时长（天）
	 */
	val planUseDays: Int,
	/**
	 * 新用车时长（小时，不含天数）
	 */
	val planUseHours: Int,
	/**
	 * 用车时长是否改变（0-未改变 1-改变）
	 */
	val planUseDaysIsDiff: Int,
	/**
	 * 原金额
	 */
	val orgAmount: String?,
	/**
	 * 新金额
	 */
	val amount: String?,
	/**
	 * 金额是否改变（0-未改变 1-改变）
	 */
	val amountIsDiff: Int,
	/**
	 * 原费用支出明细
	 */
	val feeDetail: List<CalFeeDetailForModifyContract>,
	/**
	 * 新费用支出明细
	 */
	val newFeeDetail: List<CalFeeDetailForModifyContract>,
	/**
	 * 原优惠金额
	 */
	val orgDiscountPrice: String?,
	/**
	 * 新优惠金额
	 */
	val discountPrice: String?,
	/**
	 * 优惠金额是否改变（0-未改变 1-改变）
	 */
	val discountPriceIsDiff: Int,
	/**
	 * 附加卡信息
	 */
	val accompanyingCardInfo: CalAccompanyingCardInfo,
	val calExemptionAmount: List<CalExemptionAmountForModifyContract>,
	/**
	 * 历史订单收费时长
	 */
	val orderCostTime: Int,
	/**
	 * 计费金额
	 */
	val standardCalAmount: String?,
	/**
	 * 车费金额
	 */
	val rentAmount: String?,
	/**
	 * 车费可用卡抵扣金额
	 */
	val canUseCardRentAmount: String?,
	/**
	 * 可用券抵扣金额
	 */
	val canUseCouponRentAmount: String?,
	/**
	 * 活动打包商品费用
	 */
	val packageRentAmount: PackageRentAmount?,
	/**
	 * 周期延期取车还车赠送减免活动信息
	 */
	val activityDeduction: ActivityDeductionInfo?,
	/**
	 * 优惠明细
	 */
	val reduceActivity: ReduceActivity,
	/**
	 * 原订单服务费
	 */
	val orgServiceDetails: List<FeeDetails>,

	/**
	 * 原券号
	 */
	val orgPreCouponNo:String?,
	/**
	 * 原卡抵扣金额
	 */
	val orgDiscountAmount:String?,
	/**
	 * 新卡抵扣金额
	 */
	val discountAmount:String?,
	/**
	 * 自营优惠 ID
	 */
	val selfOperatedDiscountId: Long,


	) :Serializable
