/*
 * Shows a full-window dialog anchored to the bottom that offers two contact options and displays a
 * time string. newInstance stores the time in the arguments, onCreateView reads it into tv_time
 * and wires the taps, and onStart sets up the window. Each option closes the dialog and then calls
 * the ContactStoreListener, set through setContactStoreListener or the public contactStore field.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.base.BaseDialogFragment

/**
 * 联系门店弹窗.
 */
class ContactStoreDiaolog : BaseDialogFragment() {
    //联系按钮的点击监听
    var contactStore: ContactStoreListener? = null

    companion object {
        /**
         * Keeping the time in the arguments bundle lets it survive fragment recreation. A null
         * time appears as empty text, because getString returns the default for a null value.
         */
        fun newInstance(time:String?): ContactStoreDiaolog {
            val bundle = Bundle()
            bundle.putString("time", time)
            val hollidayPriceDialog = ContactStoreDiaolog()
            hollidayPriceDialog.arguments = bundle
            return hollidayPriceDialog
        }
    }


    interface ContactStoreListener {
        fun contactStore()

        fun contactE()
    }

    fun setContactStoreListener(contactStore:ContactStoreListener){
        this.contactStore = contactStore
    }


    /**
     * Clears the window background so only the layout draws, stretches the window to fill both
     * directions, and pins it to the bottom. A tap outside or the back key closes it.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val window = dialog?.window
        val attributes = window?.attributes
        dialog?.window?.attributes = attributes
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_contact_store, container, false)
        val ll_store_parent: LinearLayout = view.findViewById(R.id.ll_store_contact)
        val tv_contact_store: TextView = view.findViewById(R.id.tv_contact_store)
        val tv_time: TextView = view.findViewById(R.id.tv_time)
        val tv_contact_e: TextView = view.findViewById(R.id.tv_contact_e)

        val bundle = arguments
        bundle?.let {
            tv_time.text = it.getString("time", "")
        }
        // A tap on the root container just closes the dialog without calling the listener.
        ll_store_parent.setOnClickListener {
            dismiss()
        }
        tv_contact_store.setOnClickListener {
            // The dialog is dismissed before the callback runs. With no listener set, the tap only
            // closes it.
            dismiss()
            contactStore?.contactStore()
        }
        tv_contact_e.setOnClickListener {
            dismiss()
            contactStore?.contactE()
        }
        return view
    }


}
