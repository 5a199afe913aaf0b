package com.telnerex.dalrebex_module_store.view.vehicleDetail

/**
 * H5 pages of the order page, named by their key in the clause addresses the server sends
 * (ApiUtils.getClauseAddressByKey); RouteUtils.gotoWebviewActivity resolves a key to its address.
 */
object HttpConstant2 {
    const val HANDOVER_STEP = "handoverGuide"   // 车辆交接指南
    const val VEHICLE_STORE = "pickUpReturnShopUrl"   // 取还车门店
}
