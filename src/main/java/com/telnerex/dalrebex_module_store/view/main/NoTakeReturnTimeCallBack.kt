package com.telnerex.dalrebex_module_store.view.main

import com.telnerex.dalrebex_module_store.dialog.UniversalDoubleButtonDialogFragment
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack

/**
 * Confirm closes the dialog and reopens the time picker, while cancel only closes it.
 */
class NoTakeReturnTimeCallBack(private val dialogFragment: UniversalDoubleButtonDialogFragment,private val fragment: ModifyStoreOrderInfoFragment):UniversalDoubleButtonCallBack {
    override fun setUniversalDoubleButtonSureCallBack() {
        dialogFragment.dismissAllowingStateLoss()
        fragment.chooseDataTime()
    }

    override fun setUniversalDoubleButtonCancelCallBack() {
        dialogFragment.dismissAllowingStateLoss()
    }

}
