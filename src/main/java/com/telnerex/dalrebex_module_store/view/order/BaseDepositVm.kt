package com.telnerex.dalrebex_module_store.view.order

/** Contract deposit states (QueryContractDepositStateRes.getStatus()). */
object BaseDepositVm {
    /** 待缴: the deposit is still to be paid. */
    const val DEPOSIT_STAY_PAID = 0
    /** 已缴 */
    const val DEPOSIT_PAID = 1
    /** 撤销中: the deposit payment is being cancelled. */
    const val DEPOSIT_CANCELLING = 3
}
