package com.telnerex.dalrebex_module_store.view.main

import com.telnerex.dalrebex_module_store.dialog.UniversalDoubleButtonDialogFragment
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack

class NoTakeReturnTimeCallBack(
    private val universalDoubleButtonDialogFragment: UniversalDoubleButtonDialogFragment,
    private val fragment: ModifyStorePickupAndReturnInfoFragment
) : UniversalDoubleButtonCallBack {

    /**
     * Confirm closes the dialog and reopens the date and time picker on the owning fragment;
     * cancel only closes it.
     */
    override fun setUniversalDoubleButtonSureCallBack() {
        universalDoubleButtonDialogFragment.dismissAllowingStateLoss()
        //重新选择时间弹窗
        fragment.chooseDataTime()
    }

    override fun setUniversalDoubleButtonCancelCallBack() {
        universalDoubleButtonDialogFragment.dismissAllowingStateLoss()
    }
}
