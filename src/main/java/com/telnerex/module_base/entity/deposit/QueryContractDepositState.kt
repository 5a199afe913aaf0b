package com.telnerex.module_base.entity.deposit

import java.io.Serializable

/**
 * Serializable with only String and Int fields. depositStatus is the only var, so it alone can
 * change after parsing; failReason uses its own separate codes.
 */
data class QueryContractDepositState(
        val guaranteedAmount: String?, //担保额度
        val offsetAmount: String?, //抵扣_
        val vehicleDeposit: String?, // 合同车辆保证金
        val violationDeposit: String?, //合同违章金
        val vehicleDepositBalance: String?, //合同剩余车辆保证金
        val violationDepositBalance: String?,//合同剩余违章金
        val vehicleDeductAmount: String?, //车辆押金抵扣金额
        val violationDeductAmount: String?, //违章押金抵扣金额
        val vehicleRefundAmount: String?, //车辆押金退款金额
        val violationRefundAmount: String?, //违章押金退款金额
        var depositStatus: Int?, //押金状态：0待缴 1已缴
        val depositWay: Int?, //缴押方式
        val remark: String?,// 合并缴押的说明
        val restDeposit : String?, //剩余押金
        val failReason: Int?, // 0支付成功1待支付2支付中3支付失败4已退还5冻结押金6余额不足
        val depositUserRole:Int?, // 缴押用户角色：企业可传2，个人（景区）可传0，其他可传1
        val isSeparate: Int?, //合同是否分离：1分离0不分离
) : Serializable {
    /** Status text and button text of the deposit row; lineOrNot false hides its line. */
    var statusDesc: String? = null
    var btnDesc: String? = null
    var lineOrNot: Boolean? = null
}
