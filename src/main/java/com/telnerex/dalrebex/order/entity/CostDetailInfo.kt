/*
 * Holds one order's cost breakdown in a single mutable object: totals, fee items, paged FeePackage
 * and RentCarPackageInfo lists, the best package, and per-feature amounts with their description
 * texts. It has no logic of its own. Every field is non-null and has no default, so callers must
 * supply all of them when constructing it. Most amounts are Float, but stopReduceAmount is a
 * String.
 */
package com.telnerex.dalrebex.order.entity

import com.telnerex.module_base.entity.DayRentAmountDetail
import com.telnerex.module_base.entity.FeePackage
import com.telnerex.module_base.entity.OrderServiceFeeInfo

/**
 * Not a data class, so equality and hashing go by reference.
 */
class CostDetailInfo(
    var costTime: Long,
    var amount: Float,
    var packageStatus: Int,
    var feeItemList: List<FeeItem>,
    var feePackageList: List<FeePackage>,//包时套餐信息翻页数据
    var standardConfigurationDTO: StandardConfiguration,
    var bestAmount: FeePackage,//最优套餐
    var advanceAmount: Float,//加价
    var stopReduceAmount: String,//随意停减免优惠金额
    var isInsurance: Int,//是否加装随意停保险{0,未加装,1已加装}
    var insuranceAmountDesc: String,//加装随意停保险描述
    var pickupAmount: Float,//上门费用
    var returnAmount: Float,//还车费用
    var crossRegionFee: Float,//异地还车
    var crossRegionFeeDesc: String,//异地还车
    var anyStopAmount: Float,//随意停费用（没购保险）
    var chooseMode: Int,
    var orderMileage: Float,
    var totalServiceFee: Float,
    var rentAmount: Float,  //包时租金金额
    var dayRent: Float,  //套餐内总日租   注意不是行程总日租
    var oilPrice: Float,  //包时套餐剩余加油费用
    var rentMode: Int,  //1-包时租借 2-特惠长租
    var dayRentAmountDetail: List<DayRentAmountDetail>,
    var oilDesc: String,  //包时套餐加油费用问号提示文案
    var dayRentAmount: Float,  //包天租借日租金额
    var serviceFeeList: List<OrderServiceFeeInfo>,
    var rentCarPackageList: List<RentCarPackageInfo>//租车包翻页数据
    )
