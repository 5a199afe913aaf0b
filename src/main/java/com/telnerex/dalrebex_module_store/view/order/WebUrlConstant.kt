package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.AppUtils

/**
 * H5 addresses of the store order pages and the service phone, as the server sent them with the
 * clause addresses (empty until it has).
 */
object WebUrlConstant {
    val EV_HANDOVER_AGREEMENT_URL: String get() = clause("evHandoverAgreement")
    val BOOK_CAR_GUIDE_URL: String get() = clause("bookCarGuide")
    val STORE_GUARANTEE_BACK_RULE: String get() = clause("storeGuaranteeBackRule")
    val STORE_GUARANTEE_SERVICE: String get() = clause("storeGuaranteeService")
    val PHONE: String get() = clause("servicePhone")

    private fun clause(key: String): String = ApiUtils.getClauseAddressByKey(AppUtils.getContext(), key)
}
