package com.telnerex.dalrebex.vehicle.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 用车减免费用
 * @param viewType item类型
 * @param type 申请类型 [1:上午分时时段扣费 2:下午分时时段扣费 3:下下午分时时段扣费]
 * @param name 名称 例如:用车半价、免停车费等
 * @param checkStatus 勾选状态 [0:未选中 1:选中 2:不支持选中]
 * @param price 金额 例如:10元
 * @param purchaseDesc 详情
 * @param hasIcon 是否显示icon
 * @param configId 第三方运营主体ID
 * @param basePriceDesc 基础价格文案，如：5.88/5.30元/时
 * @param discountPriceDesc 特惠价格文案，如：省6元 日租封顶119
 * @param descriptionLink 描述跳转地址
 * @param defaultCheck 是否默认选中，1-是，0-否
 * @param rentMode 租金计算模式-1:系统默认,staticWeight->静态权重 2:动态计费模式->dynamicMode 3:独立计费模式->independentMode-不填直接选用静态权重方式
 * @param amountAdditionDesc 交易金额附加说明
 */
data class VehicleFeeInfo(
    var viewType: Int,
    var name:String?,
    var price:String?,
    var type: Int? = null,
    var checkStatus:Int? =null,
    var purchaseDesc:String? = null,
    var hasIcon: Int? = null,
    var configId: Long? = null,
    var basePriceDesc: String? = null,
    var discountPriceDesc: String? = null,
    var descriptionLink: String? = null,
    var defaultCheck: Int? = null,
    var rentMode: Int? = null,
    var amountAdditionDesc: String? = ""
): MultiItemEntity, Serializable {
    /**
     * The adapter picks this item's layout from viewType. Because viewType is a var, changing it
     * after the list is shown switches the layout on the next rebind, so every value needs a
     * matching registered layout.
     */
    override fun getItemType() =viewType
}
