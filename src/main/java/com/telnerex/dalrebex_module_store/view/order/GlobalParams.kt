package com.telnerex.dalrebex_module_store.view.order

/**
 * State of the user's booking that the store order pages share: certification, the chosen day and
 * store, where the flow was entered from. Nothing but the waiting-for-car page reads or writes it,
 * so it holds these defaults until that page sets a value.
 */
class GlobalParams {

    companion object {
        val instance = GlobalParams()
    }

    /** The day chosen for the booking. */
    class SelectedDay(var isSelected: Boolean)

    /** The store chosen at the last successful booking, with its prepayment. */
    class SelectedStore(var prePay: String)

    var isNeedRealDriver = false
    var isRealDriver = false
    /** Real-name state: 8 and 9 are the ones the booking flow checks, 89 with an unpaid car fee. */
    var realNameStatus = 0
    var isPayCarFee = false
        private set
    var selectedTimeByDay: SelectedDay? = null
    var selectedStoreByTime: SelectedStore? = null
    /** Where the booking flow was entered (AppConstants.IS_FROM_*). */
    var isEnter = 0
    var prePay: String? = null
    var isFromStoreBackCar = false

    fun setIsPayCarFee(payCarFee: Boolean) {
        isPayCarFee = payCarFee
    }
}
