package com.telnerex.module_base.entity

/**
 * 合同修改预设还车网点返回结果
 */
data class UpdateContractReturnStoreRes(
    var updateStatus: Int,/*修改结果（0:失败，1:成功）*/
) {
    /** Distance (m) to the return store and the store's radius (m). */
    var distance: String = ""
    var radius: String? = null
    var content: String? = null
    var displayTips: String? = null
    var title: String? = null
    /** "1": the return button shows (the car is within the area). */
    var isShowButton: String? = null
    private var isShowCarPosition: Int = 0
    /** 1 send-car, 2 choose a car, 3 platform pick, 4 appointment after choosing, 5/6 preferred pick. */
    private var pickType: Int = 0
    private var orderNo: String? = null
    private var orderType: String? = null
    private var dayCount: Int = 0
    private var payToastInfo: PayToastInfo? = null

    fun getIsShowCarPosition(): Int = isShowCarPosition
    fun getPickType(): Int = pickType
    fun getOrderNo(): String? = orderNo
    fun getOrderType(): String? = orderType
    fun getDayCount(): Int = dayCount
    fun getPayToastInfo(): PayToastInfo? = payToastInfo
}
