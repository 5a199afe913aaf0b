package com.telnerex.module_base.entity

import java.io.Serializable

/**
 * @Description 取消订单规则
 */
class CancelRuleList(val time: String?, val desc: String?, val penaltyRatio: String?,val  timeRange: String?):Serializable{
}
