package com.telnerex.module_base.entity.deposit

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson reads depositInfo from either key spelling; a missing isShow ends up 0.
 */
data class QueryContractDepositStateRes(@SerializedName(value = "depositInfo", alternate = ["deepositInfo"]) val depositInfo: QueryContractDepositState?, val isShow: Int // 合同是否用押金 0没有 1有, 移动端根据此处逻辑限制用户解除合同 当为0的时候一律可以解除合同， 当1时按之前的逻辑 只有押金状态为已缴，且缴纳的押金全部预在剩余押金(restDeposit)里，才可以解除合同
) : Serializable {
    var orderStatus: Int = 0
    var contractOrderId: String? = null
    var depositStateEnum: String? = null
    var orderNo: String? = null
    /** Text shown with the deposit state. */
    var mainContent: String? = null
    /** Deposit state of the contract (BaseDepositVm: 0 to pay, 1 paid, 3 cancelling). */
    private var status: Int? = null

    fun getStatus(): Int = status ?: depositInfo?.depositStatus ?: 0
}
