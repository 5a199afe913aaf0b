package com.telnerex.dalrebex_module_store.view.order

import android.app.Activity
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.user.GetSatisfactionQuestionRes

/**
 * Keeps what the find-car steps of the current order need: the satisfaction survey that is due, the store and
 * the cars dispatched (as ApiUtils keeps them).
 */
object FindCarService {
    var response: GetSatisfactionQuestionRes? = null
        private set
    var storeDetail: GetStoreDetailInfoForAppRes? = null
        private set
    var carList: String? = null
        private set

    @JvmStatic
    fun start(
        _activity: Activity,
        response: GetSatisfactionQuestionRes?,
        storeDetailInfoForAppRes: GetStoreDetailInfoForAppRes?,
        carList: String?,
    ) {
        this.response = response
        this.storeDetail = storeDetailInfoForAppRes
        this.carList = carList
    }
}
