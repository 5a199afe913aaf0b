package com.telnerex.module_base.entity

import java.io.Serializable

/**
 * Java serialization of this object also needs every detail item to be Serializable, or writing it
 * fails.
 */
data class GetGoodsModelDetailRes(
    var goodsModelName: String?,//商品名称(车型名称)
    var iosPicUrl: String?,//图片url(车型图片,IOS用)
    var androidPicUrl:String?,//图片url(车型图片,Andriod用)
    var oilType:Int,//动力类型
    var enhance:Int,//增压类型
    var displacement:String?,//排量
    var fuelTankCapacity:String?,//油箱容积
    var doorsNum:Int,//车门数
    var approvedSeats:Int,//核准载客数
    var detail: List<VehicleDetailDataConfigInfo>?//车型配置详情
)  : Serializable
