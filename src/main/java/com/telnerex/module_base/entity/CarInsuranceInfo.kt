package com.telnerex.module_base.entity

import java.io.Serializable

/**
 * @Description 订单页面，数据返回汽车相关险种信息
 */
class CarInsuranceInfo(val serviceName: String?, val serviceType: Int?,val  serviceContent: String?, val damageInsurance: String?
, val threeInsurance: String?, val freeOldAmount: String?, val amount: String?, var checked: Boolean):Serializable {
}
