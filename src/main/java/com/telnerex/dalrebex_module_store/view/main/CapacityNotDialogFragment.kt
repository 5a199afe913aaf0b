/*
 * Shows a full-screen dialog that the user cannot cancel, saying the chosen delivery or pickup
 * time is fully booked, and lists whichever of the two times `data` carries. `onCreateView`
 * inflates the layout and binds every view, then `initView` fills the text and wires the buttons.
 * `onStart` stretches the window to the whole screen. Cancel calls `changeTime` on the listener,
 * OK hands the two raw time strings back through `useTime`, and close only dismisses. Showing the
 * dialog and pressing cancel or OK are also reported to `ToolsAnalysysBury` along with the title
 * text.
 */
package com.telnerex.dalrebex_module_store.view.main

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
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.CheckSendTImeData
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.ToolsAnalysysBury

/**
 * A recreated instance is built with these defaults, which are an empty `CheckSendTImeData` and a
 * null listener, so the dialog can only be filled when created directly through this constructor.
 */
class CapacityNotDialogFragment(
    private val isSend: Boolean = false,
    private val isPick: Boolean = false,
    private val data: CheckSendTImeData = CheckSendTImeData(),
    private val mListener: DialogClickListener? = null
) : DialogFragment() {
    /**
     * These are assigned only on the path that does not restore, and before `initView` runs;
     * `initView` would throw `UninitializedPropertyAccessException` if it were called before this
     * binding.
     */
    private lateinit var tvTitle: TextView
    private lateinit var tv_cancel: TextView
    private lateinit var tv_ok: TextView
    private lateinit var ll_send_time: LinearLayout
    private lateinit var ll_pick_time: LinearLayout
    private lateinit var tv_send_time: TextView
    private lateinit var tv_send_title: TextView
    private lateinit var tv_pick_time: TextView
    private lateinit var tv_pick_title: TextView
    private lateinit var iv_close: ImageView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A transparent colour replaces the default dialog frame, so only the inflated layout's
        // own background is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        val view = inflater.inflate(R.layout.main_dialog_capacity_not,container,false)
        if (savedInstanceState != null) {
            // Content and callback are not kept across recreation, so the restored dialog closes.
            dismiss()
            return view
        }
        // Back presses and taps outside the dialog do nothing, so the dialog can only be closed by
        // the cancel, OK and close controls.
        setCancelable(false)
        iv_close = view.findViewById(R.id.iv_close)
        tvTitle = view.findViewById(R.id.tv_title)
        tv_cancel = view.findViewById(R.id.tv_cancel)
        tv_ok = view.findViewById(R.id.tv_ok)
        ll_send_time = view.findViewById(R.id.ll_send_time)
        ll_pick_time = view.findViewById(R.id.ll_pick_time)
        tv_send_time = view.findViewById(R.id.tv_send_time)
        tv_send_title = view.findViewById(R.id.tv_send_title)
        tv_pick_time = view.findViewById(R.id.tv_pick_time)
        tv_pick_title = view.findViewById(R.id.tv_pick_title)
        initView()

        return view
    }

    private fun initView() {
        // The font is loaded from assets every time the view is built, and it is applied only to
        // the two title labels.
        val typeface = Typeface.createFromAsset(context?.assets, "fonts/DINPro-Bold.otf")
        tv_send_title.typeface = typeface
        tv_pick_title.typeface = typeface

        //送取车时间范围提示(通用)
        if (!TextUtils.isEmpty(data.sendVehTime)){
            ll_send_time.visibility = View.VISIBLE
            // The stored time is a 14-digit year-to-second string; it is parsed and then redrawn
            // as month, day, hour and minute, so the year and seconds are not shown.
            val date = DateNewUtil.getDateStr(data.sendVehTime, "yyyyMMddHHmmss")
            val dateStr = DateNewUtil.getFormatDateStr(date, "MM月dd日 HH:mm")
            tv_send_time.text=dateStr
        }else{
            ll_send_time.visibility = View.GONE
        }


        if (!TextUtils.isEmpty(data.pickUpTime)){
            ll_pick_time.visibility = View.VISIBLE
            val date = DateNewUtil.getDateStr(data.pickUpTime, "yyyyMMddHHmmss")
            val dateStr = DateNewUtil.getFormatDateStr(date, "MM月dd日 HH:mm")
            tv_pick_time.text=dateStr
        }else{
            ll_pick_time.visibility = View.GONE
        }

        // If both times are set, the title is the combined booked-out text; if only the send time
        // is set, it is the delivery text; if only the pickup time is set, it is the pickup text.
        // If neither is set, it falls back to the same combined text.
        tvTitle.text=if (!TextUtils.isEmpty(data.sendVehTime)&&!TextUtils.isEmpty(data.pickUpTime)){
            "您所选的送取车时间已被约满"
        } else if (!TextUtils.isEmpty(data.sendVehTime)){
            "您所选的送车上门时间已被约满"
        } else if (!TextUtils.isEmpty(data.pickUpTime)){
            "您所选的上门取车时间已被约满"
        } else {
            "您所选的送取车时间已被约满"
        }


        //埋点
        ToolsAnalysysBury.dialogShow(
                context,
                "服务不支持提示弹窗",
                "送车服务规则提示",
                tvTitle.text.toString().trim(),
                "")

        // The dialog is dismissed first and the listener is called afterwards; the analytics call
        // still reads the title from the detached view, which keeps its text.
        tv_cancel.setOnClickListener {
            dismissAllowingStateLoss()
            mListener?.changeTime()
            //埋点
            val message = tvTitle.text.toString().trim()
            ToolsAnalysysBury.btn_click(
                    context,
                    "服务不支持提示弹窗",
                    message,
                    tv_cancel.text.toString().trim())

        }

        tv_ok.setOnClickListener {
            dismissAllowingStateLoss()
            // The unformatted strings are passed through by position, send time then pickup time,
            // and either one may be empty.
            mListener?.useTime(data.sendVehTime, data.pickUpTime)

            //埋点
            val message = tvTitle.text.toString().trim()
            ToolsAnalysysBury.btn_click(
                    context,
                    "服务不支持提示弹窗",
                    message,
                    tv_ok.text.toString().trim())
        }


        // Close fires no listener call and no analytics event.
        iv_close.setOnClickListener {
            dismissAllowingStateLoss()
        }

    }

    /**
     * `changeTime` means the user wants to pick again; `useTime` receives the two times the dialog
     * showed.
     */
    interface DialogClickListener{
        fun changeTime()
        fun useTime(appointStartTime:String,appointEndTime:String)
    }

    override fun onStart() {
        super.onStart()
        // The window size is set here rather than in `onCreateView` because the dialog window
        // takes its size once it is started; filling the screen lets the layout place its own
        // content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
