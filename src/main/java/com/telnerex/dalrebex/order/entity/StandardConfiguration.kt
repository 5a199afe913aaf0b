/*
 * Holds one pricing setup as mutable values with no logic: Float prices, Int time units and flags,
 * and three text fields.
 */
package com.telnerex.dalrebex.order.entity

class StandardConfiguration(
    var serviceType:Int, //服务类型值
    var dayPrice:Float, //租金封顶值
    var timeUnitPrice:Float,
    var mileageUnitPrice:Float,
    var minimumTimeUnit:Int,
    var isLimitTime:Int,
    var startPrice:Float,
    var startMinute:Int,
    var timeReduce:Int,

    var startPriceDesc:String,
    var priceDesc:String,
    var price:String
){
}
