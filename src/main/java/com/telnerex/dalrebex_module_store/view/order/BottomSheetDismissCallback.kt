/*
 * Watches a BottomSheetBehavior on behalf of one BottomSheetDialog and reacts only to the hidden
 * state. Slide progress is ignored.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetDismissCallback(
    private val bottomSheetDialog: BottomSheetDialog,
    private val dialogBehavior: BottomSheetBehavior<View>
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // 下滑隐藏时手动关闭弹窗并恢复为折叠状态
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetDialog.dismiss()
            // Setting the state after dismissing keeps the behaviour from staying in STATE_HIDDEN
            // if the same dialog is shown again.
            dialogBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
}
