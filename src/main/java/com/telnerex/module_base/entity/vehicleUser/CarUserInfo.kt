package com.telnerex.module_base.entity.vehicleUser

import java.io.Serializable

/**
 * isCheck is mutable and part of the constructor, so toggling it changes equals and hashCode. Only
 * tag is never null.
 */
data class CarUserInfo(
    val dataId: Long?,//司机信息数据Id
    val relateName: String?,//关系人姓名
    val relateIdentityType: Int?,//证件类型(0 驾驶证 1 身份证 2 通行证)
    val relateIdentityTypeName: String?,//证件类型描述
    val relateIdentityTypeNameSimple:String?,//证件类型描述(简化)
    val relateIdentityNo: String?,
    val relateIdentityNoAlias: String?,//证件别名
    val phone: String?,
    val phoneAlias: String?,//手机号别名
    val authenticationStatus: Int?,//0  未认证 1认证成功
    val tag:Int,//-1 认证失败 0、未开始(默认) 1、认证中 2、认证成功 3、审核失败
    var isCheck: Boolean = false
):Serializable
