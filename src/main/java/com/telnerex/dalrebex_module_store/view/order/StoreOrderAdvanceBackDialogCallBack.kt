/*
 * Handles the two buttons of a dialog tied to StoreOrderAdvanceFragment. Sure only dismisses the
 * dialog and keeps the page. Cancel pops the page and posts NewRefreshOrderEvent.
 */
package com.telnerex.dalrebex_module_store.view.order

import com.telnerex.dalrebex_module_store.dialog.UniversalDoubleButtonDialog2Fragment
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack
import com.telnerex.module_base.event.NewRefreshOrderEvent
import com.telnerex.mylibrary.event.BusManager

class StoreOrderAdvanceBackDialogCallBack internal constructor(
    private val button: UniversalDoubleButtonDialog2Fragment,
    private val orderFragment: StoreOrderAdvanceFragment
) :
    UniversalDoubleButtonCallBack {
    override fun setUniversalDoubleButtonSureCallBack() {
        button.dismiss()
    }

    override fun setUniversalDoubleButtonCancelCallBack() {
        // The dialog is dismissed last, after the pop and the refresh event.
        orderFragment.pop()
        BusManager.getBus().post(NewRefreshOrderEvent())
        button.dismiss()
    }

}
