/*
 * Handles the two buttons of the prompt shown when no pickup or return time has been chosen.
 * Confirm closes the dialog and then calls `fragment.chooseDataTime()`, while cancel only closes
 * it.
 */
package com.telnerex.dalrebex_module_store.view.main

import com.telnerex.dalrebex_module_store.dialog.UniversalDoubleButtonDialogFragment
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack

class NoTakeReturnTimeCallBack(private val dialogFragment: UniversalDoubleButtonDialogFragment,private val fragment: ModifyStoreOrderInfoFragment):UniversalDoubleButtonCallBack {
    override fun setUniversalDoubleButtonSureCallBack() {
        // The dialog is dismissed before the time picker opens, so the two never show together.
        dialogFragment.dismissAllowingStateLoss()
        fragment.chooseDataTime()
    }

    override fun setUniversalDoubleButtonCancelCallBack() {
        dialogFragment.dismissAllowingStateLoss()
    }





    /*
                 未选择取车或还车时间，选择时间点击确定
                */

}
