/*
 * Callbacks for an ended-trip detail screen: contract details, order-distribution info with its
 * own error callback, pending fees, evaluation reasons and the vehicle evaluation.
 */
package com.telnerex.dalrebex_module_store.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.ContractOrderInfo
import com.telnerex.module_base.entity.GetEvaluateReasonsRes
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.GetVehicleEvaluateRes
import com.telnerex.module_base.entity.SearchContractDetailInfoRes
import com.telnerex.module_base.storebean.SearchWaitPayContractFeeRes

interface EndTripDetailView : BaseView {
    fun searchContractDetailInfoSuccess(data: SearchContractDetailInfoRes?)

    /**
     * Takes an order-finished flag together with contract info, which may be null.
     */
    fun getContatctVersion(orderFinish: Boolean, contractOrderInfo: ContractOrderInfo?)

    fun toAdvanceReturn()

    /**
     * Receives non-null data; a failure is reported instead through orderDistributionInfoError,
     * which takes no arguments.
     */
    fun orderDistributionInfo(data: GetOrderDistributionInfoRes)

    fun orderDistributionInfoError()

    fun getSearchWaitPayContractFeeResSuccess(data: SearchWaitPayContractFeeRes?)

    fun getEvaluateReasonsSuccess(data: GetEvaluateReasonsRes?)

    fun getVehicleEvaluateSuccess(data: GetVehicleEvaluateRes?)

}
