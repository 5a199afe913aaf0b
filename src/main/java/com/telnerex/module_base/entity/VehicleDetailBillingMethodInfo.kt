package com.telnerex.module_base.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

/**
 * Serializable, so any field type added here must also be Serializable or serializing an instance
 * fails.
 */
class VehicleDetailBillingMethodInfo : Serializable, MultiItemEntity {
    /*itemType1、0:使用规则描述 1:时租 2:方案详情 3:不可用时租方案 4:套餐更多 5:时租和套餐的父项*/
    var itemType1 = 0
    /*是否使用套餐 （0：否 1：是）*/
    var isChecked = false
    /*方案id*/
    var packageId = 0L
    /*方案名称*/
    var packageName: String? = ""
    /* 是否显示勾选状态 0 显示 1 不显示 */
    var isCanUse = 1
    /*方案描述*/
    var packageDesc = ""
    /*日均花费*/
    var averageAmount: String? = null
    /*天数*/
    var rentDay = 0
    /*总花费*/
    var totalAmount: String? = null
    /*时租单价*/
    var unitPrice: String? = null
    var bestMatch = 2

    /**
     * 方案外时租 0 、方案内时租 1
     */
    var activityType = 0

    /*套餐单价*/
    var packageAmount: String? = null
    /*早鸟套餐单价*/
    var earlyBirdPackageAmount: String? = null
    /*套餐金额*/
    var packageReduceAmount: String? = null
    /*套餐可使用天数*/
    var packageDayNum = 0
    /*超出套餐标准总金额*/
    var outStandardAmount: String? = null
    /*超出套餐天数*/
    var outStandardDayNum = 0
    /*优惠后套餐均价*/
    var earlyBirdAverageAmount: String? = null
    /*优惠后套餐总房费*/
    var earlyBirdTotalAmount: String? = null
    /*优惠后使用天数*/
    var earlyBirdDaysLeft = 0
    /*优惠后节省费用*/
    var earlyBirdSaveMoney: String? = null
    var earlyBirdPackageReduceAmount: String? = null
    /*早鸟优惠日期满足天数*/
    var earlyBirdFlag = 0
    /*取消套餐可退款时间容忍度*/
    var earlyBirdCancelTimeTolerance = 0
    /*是否为早鸟套餐（0：否 1：是）*/
    var isCheckedEarlyBird = false
    /*已经购买的套餐*/
    var packageInfo: PackageInfoNew? = null
    fun VehicleDetailBillingMethodInfo() {}
    /**
     * The multi-item adapter picks the row layout from this value, so itemType1 must stay one of
     * the codes listed above.
     */
    override fun getItemType(): Int {
        return itemType1
    }
}
