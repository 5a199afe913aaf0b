/*
 * Shows a non-cancellable dialog near the top of the screen with three price amounts, two as
 * coupons and one as an order reduction, plus two buttons. newInstance puts the amounts into the
 * arguments bundle, and onCreateView reads them back to fill the text views. onStart styles the
 * window each time the dialog becomes visible. Each button dismisses the dialog, calls the
 * callback set through setCallBack, and logs the click with a message built from the same amounts.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.utils.ToolsAnalysysBury

class RightsAndInterestsDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * The amounts are kept as strings in the arguments so they survive the fragment being
         * recreated, and null values are stored as given.
         */
        fun newInstance(price1: String?, price2: String?, price3: String?):
                RightsAndInterestsDialogFragment {
            val dialog = RightsAndInterestsDialogFragment()
            val args = Bundle()
            args.putString("price1", price1)
            args.putString("price2", price2)
            args.putString("price3", price3)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onStart() {
        super.onStart()
        //设置透明背景
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        //顶部边距0.3
        val wlp = dialog?.window?.attributes
        // verticalMargin is a fraction of the screen height, so with TOP gravity the dialog sits
        // about 30% of the screen down from the top.
        wlp?.verticalMargin = 0.3f
        dialog?.window?.attributes = wlp
        //宽高自适应，顶部显示
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.TOP)
        // 点击弹窗外部不消失
        dialog?.setCanceledOnTouchOutside(false)
        //设置弹窗不可取消
        dialog?.setCancelable(false)
    }

    /**
     * This is not part of the arguments, so it must be set through setCallBack on the instance
     * being shown; while it is null, the buttons only dismiss and log.
     */
    private var callBack: UniversalDoubleButtonCallBack? = null

    fun setCallBack(callBack: UniversalDoubleButtonCallBack?) {
        this.callBack = callBack
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_fragment_rights_and_interests, container, false)
        // The "0" default is used only when the key is absent or holds null.
        val price1 = arguments?.getString("price1", "0")
        val price2 = arguments?.getString("price2", "0")
        val price3 = arguments?.getString("price3", "0")

        val tvRaidfDesc0 = view.findViewById<TextView>(R.id.tv_raidf_desc0)
        val tvRaidfDesc2 = view.findViewById<TextView>(R.id.tv_raidf_desc2)
        val tvRaidfDesc3 = view.findViewById<TextView>(R.id.tv_raidf_desc3)

        val ivRaidfCancel = view.findViewById<TextView>(R.id.iv_raidf_cancel)
        val tvRaidfSure = view.findViewById<TextView>(R.id.tv_raidf_sure)

        // The first two amounts are parsed as Float and truncated toward zero, so "12.8" shows as
        // 12; the third amount is shown unchanged.
        tvRaidfDesc0?.text =
            Html.fromHtml("<font color='#38B43C'>" + price1?.toFloat()?.toInt() + "元</font>优惠券")
        tvRaidfDesc2?.text =
            Html.fromHtml("<font color='#38B43C'>" + price2?.toFloat()?.toInt() + "元</font>优惠券")
        tvRaidfDesc3?.text =
            Html.fromHtml("<font color='#38B43C'>" + price3 + "元</font>本订单减免")

        // This uses the raw strings, so the logged text can differ from the whole numbers shown in
        // the dialog.
        val msg = "取消订单您可获得" + price1 + "元优惠券；继续用车您可获得" + price2 +
                "元优惠券和" + price3 + "元本订单减免"

        ivRaidfCancel.setOnClickListener {
            dismiss()
            callBack?.setUniversalDoubleButtonCancelCallBack()
            ToolsAnalysysBury.btn_click(_mActivity, "取消订单弹窗", msg, "残忍取消")
        }
        tvRaidfSure.setOnClickListener {
            dismiss()
            callBack?.setUniversalDoubleButtonSureCallBack()
            ToolsAnalysysBury.btn_click(_mActivity, "取消订单弹窗", msg, "继续用车")
        }
        return view
    }

}
