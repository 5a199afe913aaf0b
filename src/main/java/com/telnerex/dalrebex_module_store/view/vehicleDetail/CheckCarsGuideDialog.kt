/*
 * Centred dialog that inflates the shared one-button layout, fills its title, body and button text
 * in onViewCreated, and closes itself when the button is clicked.
 */
package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.dialog.CommonCenterDialogFragment
import com.telnerex.module_base.ktx.click

/**
 * 车况说明：下单页点车辆图片时弹出，按钮关闭
 */
class CheckCarsGuideDialog : CommonCenterDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The two-argument inflate attaches the layout to container when container is non-null,
        // and then returns container instead of the layout root.
        return inflater.inflate(R.layout.dialog_common_one_button, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvTitle).text = "车况说明"
        view.findViewById<TextView>(R.id.tvContent).text = "取车时请先检查车辆外观与内饰，如有划痕或损坏请拍照留存并告知门店"
        view.findViewById<TextView>(R.id.tvConfirm).text = "我知道了"
        // Clicking only dismisses the dialog; nothing is reported back to whoever showed it.
        view.findViewById<TextView>(R.id.tvConfirm).click { dismiss() }
    }
}
