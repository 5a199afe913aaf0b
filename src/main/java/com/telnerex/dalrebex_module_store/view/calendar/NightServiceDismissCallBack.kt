/*
 * Handles the two buttons of a night-service dialog shown over CalendarStoreReRentFragment. Both
 * buttons close the dialog, and only confirm then calls sureSetDate on the fragment.
 */
package com.telnerex.dalrebex_module_store.view.calendar

import com.telnerex.dalrebex_module_store.dialog.NightServiceDialogFragment
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack

/**
 * 夜间服务弹窗按钮回调
 */
class NightServiceDismissCallBack(private val nightServiceDialogFragment: NightServiceDialogFragment, private val fragment: CalendarStoreReRentFragment) : UniversalDoubleButtonCallBack {
    override fun setUniversalDoubleButtonSureCallBack() {
        //弹窗确定
        nightServiceDialogFragment.dismissAllowingStateLoss()
        fragment.sureSetDate()
    }

    override fun setUniversalDoubleButtonCancelCallBack() {
        //弹窗取消
        nightServiceDialogFragment.dismissAllowingStateLoss()
    }
}
