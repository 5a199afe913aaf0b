/*
 * Bottom sheet that lists up to three contact rows for a store and shows the store's business
 * hours. The constructor fixes the configuration: type, whether the driver row appears, the store
 * detail and a callback. Once the view exists, initView sets fonts, row visibility and the hours
 * text, and initListener wires the rows. Each row dismisses the sheet and then passes its code to
 * the callback: "1" for the driver row, "2" for the store phone and "3" for the WX row.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.dialog.CommonBottomDialogFragment
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import kotlinx.android.synthetic.main.dialog_contact_store_new.*

class NewContactStoreDialog(
    val type: Int = 2, val isShowDriver: Boolean,
    val storeDetail: GetStoreDetailInfoForAppRes?, private val callback: ((String) -> Unit)?
) : CommonBottomDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_contact_store_new, container)
    }

    // The synthetic view properties used by initView and initListener only resolve after the
    // layout is inflated, which is why both calls happen here.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    private fun initListener() {
        ivClose.click {
            dismiss()
        }
        llDriver.click {
            dismiss()
            callback?.invoke("1")

        }
        llStorePhone.click {
            dismiss()
            callback?.invoke("2")
        }
        llStoreWX.click {
            dismiss()
            callback?.invoke("3")
        }
    }

    private fun initView() {
        var mtypeface =
            Typeface.createFromAsset(getContext()?.getAssets(), "fonts/DINPro-Bold.otf");
        tvDriver.typeface = mtypeface
        tvStorePhone.typeface = mtypeface
        tvStoreWX.typeface = mtypeface
        if (isShowDriver) {
            llDriver.visible()
            line.visible()
            // Only type 1 keeps the layout's own driver label and recommend icon; every other type
            // replaces the label and hides the icon.
            if (type != 1) {
                tvDriver.text = "收车员电话"
                ivRecommend.gone()
            }
        } else {
            llDriver.gone()
            line.gone()
        }
        val businessStartTime = storeDetail?.businessStartTime
        val businessEndTime = storeDetail?.businessEndTime
        val businessTime = "24小时"
        var completeTime: String
        // Hours are chosen in three cases. A null detail gives "". Both times empty gives the
        // 24-hour label. Otherwise both times must have at least four characters, and the first
        // four are read as HHmm. For example, "0830" and "2000" give "08:30 - 20:00". If only one
        // time is set, or either is too short, the result is "".
        if (storeDetail == null) {
            completeTime = ""
        } else if (TextUtils.isEmpty(businessStartTime) && TextUtils.isEmpty(businessEndTime)) {
            completeTime = businessTime
        } else {
            completeTime = ""
            if (businessStartTime != null && businessStartTime.length >= 4) {
                if (businessEndTime != null && businessEndTime.length >= 4) {
                    var startHour = businessStartTime.substring(0, 2)
                    var startMin = businessStartTime.substring(2, 4)
                    var start = "$startHour:$startMin"
                    var endHour = businessEndTime.substring(0, 2)
                    var endMin = businessEndTime.substring(2, 4)
                    var end = "$endHour:$endMin"
                    completeTime = "$start - $end"
                }
            }
        }
        // When completeTime is empty, only the prefix is shown.
        tvStoreBusinessTime.text = "营业时间: " + completeTime
    }


    // Always returns false, whatever the constructor arguments are.
    override fun setCanceledOnTouchOutside(): Boolean {
        return false
    }
}
