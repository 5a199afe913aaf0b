package com.telnerex.module_base.entity

import java.io.Serializable

/**
 * @Description 取消订单规则
 */
class CancelRuleInfo(val freeCancelDate: String?, val cancelRuleList: List<CancelRuleList>?):Serializable {
}
