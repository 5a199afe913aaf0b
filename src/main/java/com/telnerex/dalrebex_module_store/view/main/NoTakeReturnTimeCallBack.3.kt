package com.telnerex.dalrebex_module_store.view.main

import com.telnerex.dalrebex_module_store.dialog.UniversalDoubleButtonDialogFragment
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack

class NoTakeReturnTimeCallBack(private val dialogFragment: UniversalDoubleButtonDialogFragment, private val fragment: StoreWeekOrMonthRentFragment) : UniversalDoubleButtonCallBack {
    /*
                 未选择取车或还车时间，选择时间点击确定
                */
    override fun setUniversalDoubleButtonSureCallBack() {
        // Closes the dialog, then asks the fragment to choose the times again.
        dialogFragment.dismissAllowingStateLoss()
        fragment.chooseDataTime()
    }

    /**
     * Cancel only closes the dialog; no time is chosen.
     */
    override fun setUniversalDoubleButtonCancelCallBack() {
        dialogFragment.dismissAllowingStateLoss()
    }
}
