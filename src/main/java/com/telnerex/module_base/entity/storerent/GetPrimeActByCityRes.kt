package com.telnerex.module_base.entity.storerent

import java.io.Serializable

/**
 * @Description 获取城市的特权的活动配置
 */
data class GetPrimeActByCityRes(
        //是否同时存在	boolean	是
        val isBothExist: Boolean,
        //周租折扣(0.65)	string	是
        val weekDiscount: String,
        //月租折扣(0.65)	string	是
        val monthDiscount: String
        ):Serializable
