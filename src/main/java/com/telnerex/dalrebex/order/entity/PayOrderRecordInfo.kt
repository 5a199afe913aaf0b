package com.telnerex.dalrebex.order.entity

import com.telnerex.module_base.entity.ParkAmountDto
import com.telnerex.module_base.entity.PickUpServerDto
import com.telnerex.module_base.entity.SendDamagesAmountDto

/**
 * 功能：支付订单记录实体类
 */
data class PayOrderRecordInfo(
    var oilLabel:Int,
    var oilPrice:Float,
    var orderTotalAmount:Float,
    var needPayAmount:Float,
    var hasRefundAmount:Int,
    var realFeeList:List<PayOrderRecordRealFeeInfo>,
    var parkAmountDto:ParkAmountDto?,
    var sendDamagesAmountDto: SendDamagesAmountDto?,
    var pickUpServerDto: PickUpServerDto?
)
