/*
 * Handles the two buttons of a night-service dialog shown over CalendarStoreFragment. Both buttons
 * close the dialog, and only confirm then asks the fragment to set the chosen time.
 */
package com.telnerex.dalrebex_module_store.view.calendar

import com.telnerex.dalrebex_module_store.dialog.NightServiceDialogFragment
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack

/**
 * 夜间服务弹窗按钮回调
 */
class NightServiceCallBack(private val nightServiceDialogFragment: NightServiceDialogFragment, private val fragment: CalendarStoreFragment) : UniversalDoubleButtonCallBack {
    override fun setUniversalDoubleButtonSureCallBack() {
        //弹窗确定
        nightServiceDialogFragment.dismiss()
        // Runs after dismiss, so the dialog is already closing when the time is applied.
        fragment.setChooseTime()
    }

    override fun setUniversalDoubleButtonCancelCallBack() {
        //弹窗取消
        nightServiceDialogFragment.dismiss()
    }
}
