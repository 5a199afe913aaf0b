package com.telnerex.dalrebex.order.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.telnerex.dalrebex.order.R

/**
 * Reminder shown instead of opening the car when the order has run over its planned return time.
 * Its one button closes it.
 */
class RemindDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.order_dialog_remind, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.order_remind_ok).setOnClickListener { dismiss() }
    }
}
