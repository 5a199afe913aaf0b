/*
 * Shows a non-cancellable, full-screen notice that the chosen delivery and/or pick-up time slot is
 * fully booked. It is built from the CheckSendTImeData passed to the second constructor.
 * onCreateView binds the views and hands off to initView, which shows a time row only for each
 * non-empty time string, picks a title from the same emptiness checks and logs a show event. The
 * buttons dismiss the dialog and report back through DialogClickListener: one asks the caller to
 * change the time, the other returns both raw time strings unchanged.
 */
package com.telnerex.module_main.mvp.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.telnerex.module_base.entity.CheckSendTImeData
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_main.R

/**
 * 送取车时间已约满提示对话框
 *
 */
class CapacityNotDialogFragment :DialogFragment{

    /**
     * Leaves data and mListener unset. onCreateView detects this and closes the dialog at once,
     * which covers the framework re-creating the fragment through this constructor.
     */
    constructor() : super()

    constructor(isSend: Boolean, isPick: Boolean, data: CheckSendTImeData, click: DialogClickListener) {
        this.mListener = click
        this.data = data
        this.isSend = isSend
        this.isPick = isPick
    }

    private lateinit var mListener: DialogClickListener
    private lateinit var data: CheckSendTImeData
    private lateinit var iv_close:ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tv_cancel: TextView
    private lateinit var tv_ok: TextView
    private var isSend = false
    private var isPick = false
    private lateinit var ll_send_time: LinearLayout
    private lateinit var ll_pick_time: LinearLayout
    private lateinit var tv_send_time: TextView
    private lateinit var tv_send_title: TextView
    private lateinit var tv_pick_time: TextView
    private lateinit var tv_pick_title: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this guard, initView would throw on its first read of a lateinit field.
        // Returning null shows no content while the dismissal completes.
        if (!this::data.isInitialized || !this::mListener.isInitialized) {
            dismissAllowingStateLoss()
            return null
        }
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val root: View = inflater.inflate(R.layout.main_dialog_capacity_not, container, false)
        this.setCancelable(false)
        iv_close = root.findViewById(R.id.iv_close)
        tvTitle = root.findViewById(R.id.tv_title)
        tv_cancel = root.findViewById(R.id.tv_cancel)
        tv_ok = root.findViewById(R.id.tv_ok)
        ll_send_time = root.findViewById(R.id.ll_send_time)
        ll_pick_time = root.findViewById(R.id.ll_pick_time)
        tv_send_time = root.findViewById(R.id.tv_send_time)
        tv_send_title = root.findViewById(R.id.tv_send_title)
        tv_pick_time = root.findViewById(R.id.tv_pick_time)
        tv_pick_title = root.findViewById(R.id.tv_pick_title)
        initView()
        return root
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        val mTypeface = Typeface.createFromAsset(context?.assets, "fonts/DINPro-Bold.otf")
        tv_send_title.typeface = mTypeface
        tv_pick_title.typeface = mTypeface
        if(!TextUtils.isEmpty(data.sendVehTime)){
            ll_send_time.visibility  = View.VISIBLE
            // The stored value is parsed with the pattern yyyyMMddHHmmss, then reformatted as
            // month/day hour:minute for display.
            val sendData = DateNewUtil.getDateStr(data.sendVehTime, "yyyyMMddHHmmss")
            tv_send_time.text = DateNewUtil.getFormatDateStr(sendData, "MM月dd日 HH:mm")
        }else{
            ll_send_time.visibility  = View.GONE
        }
        if(!TextUtils.isEmpty(data.pickUpTime)){
            ll_pick_time.visibility  = View.VISIBLE
            val pickData = DateNewUtil.getDateStr(data.pickUpTime, "yyyyMMddHHmmss")
            tv_pick_time.text = DateNewUtil.getFormatDateStr(pickData, "MM月dd日 HH:mm")
        }else {
            ll_pick_time.visibility = View.GONE
        }
        // The title depends on which strings are non-empty: both gives the combined message, only
        // send gives the delivery message, only pick gives the pick-up message, and neither falls
        // back to the combined message.
        tvTitle.text = if(!TextUtils.isEmpty(data.sendVehTime) && !TextUtils.isEmpty(data.pickUpTime)){
            "您所选的送取车时间已被约满"
        }else if(!TextUtils.isEmpty(data.sendVehTime)){
            "您所选的送车上门时间已被约满"
        }else if(!TextUtils.isEmpty(data.pickUpTime)){
            "您所选的上门取车时间已被约满"
        }else {
            "您所选的送取车时间已被约满"
        }
        // Runs after the title is set, so the logged show event carries the chosen title text.
        ToolsAnalysysBury.dialogShow(context,"服务不支持提示弹窗","送车服务规则提示",tvTitle.text.toString().trim(),"")
        tv_cancel.setOnClickListener {
            dismissAllowingStateLoss()
            // Dismisses first, then asks the caller to pick another time. The click is logged with
            // the title and the button label.
            mListener.changeTime()
            ToolsAnalysysBury.btn_click(context,"服务不支持提示弹窗",tvTitle.text.toString().trim(),tv_cancel.text.toString().trim())

        }
        tv_ok.setOnClickListener {
            dismissAllowingStateLoss()
            // Returns the original unformatted strings, send time first and pick-up time second;
            // either may be empty.
            mListener.useTime(data.sendVehTime,data.pickUpTime)
            ToolsAnalysysBury.btn_click(context,"服务不支持提示弹窗",tvTitle.text.toString().trim(),tv_ok.text.toString().trim())

        }
        iv_close.setOnClickListener {
            // Closes without calling the listener or logging a click.
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, after the dialog window is shown, so the full-screen size replaces the
        // default dialog width.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    //对话框的回调接口
    interface DialogClickListener {
        /**
         * Called when the user chooses to change the fully booked time.
         */
        fun changeTime()
        fun useTime(appointStartTime: String,appointEndTime:String)
    }
}
