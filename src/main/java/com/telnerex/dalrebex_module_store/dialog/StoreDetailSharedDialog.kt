/*
 * Offers two share actions in a full-screen dialog that closes easily, and reports which action
 * was tapped through SharedTypeClick. The listener is held in a public field set by
 * setCancelOrderListener. The close icon dismisses without calling it, while each action dismisses
 * and then calls clickType with its code.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.base.BaseDialogFragment

class StoreDetailSharedDialog : BaseDialogFragment() {
    var sharedTypeClick: SharedTypeClick? = null

    companion object {

        fun newInstance(): StoreDetailSharedDialog {
            val fragment = StoreDetailSharedDialog()
            return fragment
        }
    }

    /**
     * This dialog only ever passes 1 or 2 to clickType.
     */
    interface SharedTypeClick {
        // type =1 分享微信，type =2 保存长图
        fun clickType(type: Int)
    }

    fun setCancelOrderListener(sharedTypeClick: SharedTypeClick?) {
        this.sharedTypeClick = sharedTypeClick
    }

    /**
     * Matching the parent in both directions makes the window cover the screen; back presses and
     * outside touches both dismiss without calling the listener.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (null != dialog) {
            val window = dialog.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wlp = window?.attributes
            window?.attributes = wlp
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog.window?.setGravity(Gravity.CENTER)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_store_detail_shared, container,
                false)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvInviteWx = view.findViewById<TextView>(R.id.tv_invite_wx)
        val tvSaveLongPicture = view.findViewById<TextView>(R.id.tv_save_long_picture)

        ivClose.setOnClickListener {
            dismiss()
        }
        // The listener is a field, not an argument, so a recreated dialog has none and these taps
        // only dismiss.
        tvInviteWx.setOnClickListener {
            dismiss()
            sharedTypeClick?.clickType(1)
        }
        tvSaveLongPicture.setOnClickListener {
            dismiss()
            sharedTypeClick?.clickType(2)
        }
        return view
    }
}
