/*
 * Shows a dialog fixed near the top of the screen with three text actions, which all share one
 * click listener that the caller supplies.
 */
package com.dalrebex.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.renrirex.carsharing.R

class MembershipCodeDialog(context: Context) : Dialog(context, R.style.AlertDialogStyle) {

    private var tv_mscd_agree: TextView? = null
    private var tv_mscd_cancel: TextView? = null
    private var tv_mscd_back: TextView? = null

    init {
        setContentView(R.layout.dialog_membership_code)

        val window = this.window
        window?.setGravity(Gravity.TOP)
        val lp = window?.attributes
        // The vertical margin is a fraction of the screen height, so with top gravity the dialog
        // sits about 27% of the way down.
        lp?.verticalMargin = 0.27f
        window?.attributes = lp
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)//w,h

        // Neither the back key nor an outside tap closes it, so dismissing depends on the caller's
        // listener.
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(false)

        tv_mscd_agree = findViewById(R.id.tv_mscd_agree)
        tv_mscd_cancel = findViewById(R.id.tv_mscd_cancel)
        tv_mscd_back = findViewById(R.id.tv_mscd_back)

    }

    /**
     * The same listener goes on all three views, so it must tell them apart by the clicked view's
     * id.
     */
    fun setOnclickListener(listener: View.OnClickListener) {
        if (tv_mscd_agree != null) {
            tv_mscd_agree?.setOnClickListener(listener)
        }
        if (tv_mscd_cancel != null) {
            tv_mscd_cancel?.setOnClickListener(listener)
        }
        if (tv_mscd_back != null) {
            tv_mscd_back?.setOnClickListener(listener)
        }
    }


}
