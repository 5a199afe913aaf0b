package com.telnerex.dalrebex.order.entity

/**
 * Equality and hashCode cover all five vars, so mutating one changes the hash.
 */
data class RentCarPackageInfo (
     var packageType: Int, // 汽车类型
     var id: Long, // 套餐ID
     var packageName: String, // 套餐名称
     var packageDesc: String, // 套餐描述
     var amount: Float // 套餐价格
)
