/*
 * Shows a confirmation dialog about night service fees for picking up and returning a car, built
 * from a serialized fee record passed in through newInstance. The dialog cannot be cancelled by
 * the user. onCreateView reads the pick-up and return fee strings and picks a title and background
 * from which fees are non-negative. It then fills or hides one row per fee, and switches to a
 * single button when either fee is zero. Button taps log an analytics event with the title, then
 * forward to the callback given to setCallBack.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.entity.NightServiecFeeOrgCodeRes
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury

class NightServiceDialogFragment : BaseDialogFragment() {
    /**
     * Receives the two button taps. It is held only in memory, not in the arguments bundle, and
     * while it is null the buttons only log analytics.
     */
    private var callBack: UniversalDoubleButtonCallBack? = null

    companion object {
        /**
         * The record is stored under the key "nightService" and must be non-null, because
         * onCreateView casts it to the non-null type.
         */
        fun newInstance(nightService: NightServiecFeeOrgCodeRes?): NightServiceDialogFragment {
            val fragment = NightServiceDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("nightService", nightService)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layoutParams = dialog?.getWindow()?.getAttributes()
        dialog?.window?.setAttributes(layoutParams)
        // Width is 80% of the screen, for example 864 px on a 1080 px screen, and height follows
        // the content.
        dialog?.window?.setLayout(
            (Tools.getScreenWidth(_mActivity) * 0.8).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // With both touch-outside and back cancelling turned off, the dialog closes only through
        // whatever the callbacks do.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    fun setCallBack(callBack: UniversalDoubleButtonCallBack?) {
        this.callBack = callBack
    }

    /** The question the dialog asked about the chosen pick-up/return time (its title), for analytics. */
    private var rentDate: String? = null

    /**
     * Empty until onCreateView runs, and stays empty when neither fee qualifies for a title.
     */
    fun getRentDate(): String? = rentDate


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.dialog_fragment_night_service, container, false)
        val llBg: LinearLayout = view.findViewById(R.id.ll_night_service_bg)
        val tvTitle: TextView = view.findViewById(R.id.tv_night_title)
        val rlPick: RelativeLayout = view.findViewById(R.id.rl_pick)
        val tvPick: TextView = view.findViewById(R.id.tv_night_pick_text)
        val rlReturn: RelativeLayout = view.findViewById(R.id.rl_return)
        val tvReturn: TextView = view.findViewById(R.id.tv_night_return_text)
        val viewLine: View = view.findViewById(R.id.view_night_line1)
        val tvCancel: TextView = view.findViewById(R.id.tv_night_cancel)
        val tvSure: TextView = view.findViewById(R.id.tv_night_sure)
        val arguments = arguments
        // Each fee string is expected to be empty or numeric, since every branch below parses
        // non-empty fees with toFloat.
        val nightService = arguments?.getSerializable("nightService") as NightServiecFeeOrgCodeRes

        var title= ""

        // Title cases are checked in order: both fees non-negative, which also gets the larger
        // background, then pick-up only, then return only. If none match, the title stays empty.
        // For example, pick-up "20" with return "-1" takes the pick-up-only title.
        if (!TextUtils.isEmpty(nightService.tekeCarServiecFee)
            && nightService.tekeCarServiecFee!!.toFloat()>=0
            && !TextUtils.isEmpty(nightService.returnCarServiecFee)
            && nightService.returnCarServiecFee!!.toFloat()>=0) {
            llBg.setBackgroundResource(R.drawable.store_night_service_big)
            title="确定此时间取还车？"
        }else if (!TextUtils.isEmpty(nightService.tekeCarServiecFee)
            && nightService.tekeCarServiecFee!!.toFloat()>=0){
            title="确定此时间取车？"
        }else if (!TextUtils.isEmpty(nightService.returnCarServiecFee)
            && nightService.returnCarServiecFee!!.toFloat()>=0){
            title="确定此时间还车？"
        }

        tvTitle.text =title
        rentDate = title

        // Logs the dialog display with the chosen title, so this event and the later click events
        // carry the same text.
        ToolsAnalysysBury.dialogShow(_mActivity,"夜间服务费提示弹窗","业务规则提示",title,"")

        // Each fee row is hidden when its fee is empty or negative. A positive fee shows as the
        // raw string plus the currency unit, so "15" becomes "15元", and a zero fee shows the
        // limited-time-free label.
        if (TextUtils.isEmpty(nightService.tekeCarServiecFee)) {
            rlPick.visibility = View.GONE
        } else if (nightService.tekeCarServiecFee!!.toFloat() >= 0) {
            if (nightService.tekeCarServiecFee!!.toFloat() > 0) {
                tvPick.text = nightService.tekeCarServiecFee + "元"
            } else {
                tvPick.text = "限时免费"
            }
        } else {
            rlPick.visibility = View.GONE
        }
        if (TextUtils.isEmpty(nightService.returnCarServiecFee)) {
            rlReturn.visibility = View.GONE
        } else if (nightService.returnCarServiecFee!!.toFloat() >= 0) {
            if (nightService.returnCarServiecFee!!.toFloat() > 0) {
                tvReturn.text = nightService.returnCarServiecFee + "元"
            } else {
                tvReturn.text = "限时免费"
            }
        } else {
            rlReturn.visibility = View.GONE
        }
        // A zero fee on either side, even when the other fee is positive, switches to one button:
        // the divider and cancel are hidden and the confirm text changes. Pick-up is checked
        // first, but both branches do the same thing.
        if (!TextUtils.isEmpty(nightService.tekeCarServiecFee)
            && nightService.tekeCarServiecFee!!.toFloat() == 0f) {
            viewLine.visibility = View.GONE
            tvCancel.visibility = View.GONE
            tvSure.text = "我知道了"
        } else if (!TextUtils.isEmpty(nightService.returnCarServiecFee)
            && nightService.returnCarServiecFee!!.toFloat() == 0f) {
            viewLine.visibility = View.GONE
            tvCancel.visibility = View.GONE
            tvSure.text = "我知道了"
        }

        // Neither button dismisses the dialog here, and the title captured from onCreateView is
        // reused in both click events.
        tvCancel.setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity,"夜间服务费提示弹窗",title,"修改用车时间")
            callBack?.setUniversalDoubleButtonCancelCallBack()
        }

        // In one-button mode this confirm tap is the only way forward, since cancel is hidden.
        tvSure.setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity,"夜间服务费提示弹窗",title,"确定")
            callBack?.setUniversalDoubleButtonSureCallBack()
        }

        return view
    }
}
