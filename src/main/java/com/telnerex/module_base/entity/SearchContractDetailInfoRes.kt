/*
 * Holds the details of one rental contract as a single mutable record. It covers the contract
 * status, where and when the vehicle is picked up and returned, the optional delivery and
 * collection services with their coordinates and distances, and the vehicle. It also carries a
 * breakdown of fees, discounts, payments, refunds and feedback. The type has no logic of its own:
 * every field is a constructor property, so it is filled in one call and read field by field.
 * Nested amount types carry the detailed fee parts, while totals and discount sums are plain
 * strings.
 */
package com.telnerex.module_base.entity

import com.telnerex.module_base.storebean.AccompanyingCardAmount
import com.telnerex.module_base.storebean.AddFuelServiceAmountInfo
import com.telnerex.module_base.storebean.DamageAmount
import com.telnerex.module_base.storebean.FuelSubAmountInfo

/**
 * Because this is a data class, equals, hashCode, toString and copy cover every constructor
 * property. Since all properties are var, any holder of a shared instance can change it. Only
 * contractStatus, goodsModelId and contractStatusNew are non-null, so building one needs at least
 * these three values. Everything else may be null, including the lists, so callers must check for
 * null apart from checking for empty. Money amounts, coordinates and distances are strings and
 * must be parsed before any arithmetic or map use.
 */
data class SearchContractDetailInfoRes(
    var contractStatus: Int,//合同状态
    var pickUpStoreId: Long?,//途经点-取车网点id
    var pickUpShopSeq: Long?,//寄件店铺编号
    var pickUpStoreName: String?,//取车网点名称
    var pickUpDateTime: String?,//取车网点时间
    var chooseSendService: Int?,//是否选择配送服务 0：未选择配送；1：选择配送
    var sendPointName: String?,//送车地点
    var sendPointAddress: String?,//送车地点
    var sendPointLongitude: String?,//送车经度
    var sendPointLatitude: String?,//送车纬度
    var sendPointDistance: String?,//送车距离
    var sendDeliveryServiceId: Int?,//送车配送id
    var returnStoreId: Long?,//途经点-还车网点id
    var returnShopSeq: Long?,//收件店铺编号
    var returnStoreName: String?,//还车网点名称
    var returnDateTime: String?,//还车网点时间
    var choosePickUpService: Int?,//是否选择接车服务 0：未选择配送；1：选择配送
    var pickUpPointName: String?,//接车地点
    var pickUpPointAddress: String?,//接车地点
    var pickUpPointLongitude: String?,//接车经度
    var pickUpPointLatitude: String?,//接车纬度
    var pickUpPointDistance: String?,//接车距离
    var pickUpDeliveryServiceId: Int?,//接车配送id
    var goodsModelName: String?,//车型名称
    var vin: String?,//还车车辆vin码
    var vehicleNo: String?,//还车车辆车牌号码
    var vehicleModelPicForAndroid: String?,//安卓车型图
    var vehicleModelPicForIos: String?,//ios车型图
    var contractTravelInfo: List<ContractTravelInfo>?,//途径点
    var pickUpOrgCode: String?,//取车网点编号
    var returnOrgCode: String?,//还车网点编号
    var goodsModelId: Long,//车型id
    var totalAmount: String?,//费用金额（应付）
    var realAmount: String?,//费用金额（实付）
    var mileage: String?,//耗材费(油费)
    var costTime: Int?,//时长（订单秒数）
    var drivingLicenseFrontPage: String?,//行驶证正面照
    var drivingLicenseSupplementPage: String?,//行驶证副页
    var rent: RentAmount?,//租费
    var oil: OilAmount?,//燃油费/电费
    var service: StoreRecordServiceAmount?,//基础服务费
    var addService: StoreRecordServiceAmount?,//附加服务费
    var damage: DamageAmount?,//违约及赔偿费
    var discount: DiscountAmount?,//优惠及减免费
    var storeDiscountTotalAmount: String?,//优惠折扣总金额
    var customerDiscountTotalAmount: String?,//优惠券总金额
    var payInfo: List<PayInfo>?,//支付方式(数组)
    var refundInfo: List<RefundInfo>?,//退款方式(数组)
    var refundFailInfo: RefundFail?,//退款失败信息
    var feedbackInfo: FeedbackInfo?,//反馈图片信息
    var oilType: Int?,
    var orderCount: Int?,
    var reduceCarbon: Int?,
    var shareCanIntegral: Int?,
    var orderCouponDto: List<OrderRewardCoupon>?,
    var oilSubInfo: FuelSubAmountInfo?,
    var eleSubInfo: FuelSubAmountInfo?,
    var addOilServiceInfo: AddFuelServiceAmountInfo?,
    var addEleServiceInfo: AddFuelServiceAmountInfo?,
    var accompanyingCardAmount: AccompanyingCardAmount?,
    var assureService: StoreRecordServiceAmount?,
    var storeProcedures: StoreRecordServiceAmount?,
    var valueAddService: StoreRecordServiceAmount?,
    var supplyAmount: String?,
    var reduceUpgradeVehicleAmount: String?,
    var contractStatusNew: Int,
    var vipDiscountAmount: String?,
    var exemptionList: List<FeeItem>?

)
