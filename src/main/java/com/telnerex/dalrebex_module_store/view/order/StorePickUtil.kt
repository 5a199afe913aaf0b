/*
 * Copies the planned pick-up store, times, city, organisation code, model and store coordinates of
 * an ongoing contract into a new StorePickupParam, field by field.
 */
package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.dalrebex_module_store.entity.StorePickupParam
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes

/** Builds the store pick-up parameters from an ongoing contract. */
object StorePickUtil {
    @JvmStatic
    fun convertStoreAppointmentParams(contract: SearchCurrentStoreContractRes): StorePickupParam {
        val param = StorePickupParam()
        // The store id is a number on the contract but text on the parameter, e.g. 1024 becomes
        // "1024".
        param.storeId = contract.planPickUpStoreId.toString()
        param.storeName = contract.planPickUpStoreName
        param.contractId = contract.contractId
        param.cityName = contract.cityName
        param.orgCode = contract.planPickUpOrgCode
        param.planPickUpDateTime = contract.planPickUpDateTime
        param.planReturnDateTime = contract.planReturnDateTime
        param.goodsModelId = contract.goodsModelId
        param.longitude = contract.pickupStoreLongitude
        param.latitude = contract.pickupStoreLatitude
        return param
    }
}
