/*
 * Shows a second cancel-order dialog, with the text from "remindDesc" and the title from
 * "message". Its confirm button posts true to cancelOrderLiveData on the activity-scoped
 * OrderBaseOperationViewModule. Its other button only dismisses. Unlike CancelOrderDialogFragment,
 * it leaves the dialog window's default background and size unchanged and reports nothing.
 */
package com.telnerex.dalrebex.order.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.telnerex.dalrebex.order.R
import com.telnerex.dalrebex.order.viewmodule.OrderBaseOperationViewModule

import kotlinx.android.synthetic.main.fragment_order_cancel_tow.*

class CancelOrderTowDialogFragment : DialogFragment() {

    private var baseOperationViewModel: OrderBaseOperationViewModule? = null;

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order_cancel_tow, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments;
        bundle?.let {
            val remindDesc = it.getString("remindDesc");
            val message = it.getString("message");
            message_tv.text = remindDesc;
            tv_title.text = message;
        }
        // With no activity, the model stays null, so the cancel button only closes the dialog.
        activity?.let {
            baseOperationViewModel =
                ViewModelProviders.of(it).get(OrderBaseOperationViewModule::class.java)
        }
        initEvent()
    }

    private  fun initEvent(){
        btn_ok.setOnClickListener ({
            dismiss();
        });

        btn_cancel.setOnClickListener ({
            // The value is delivered asynchronously on the main thread, after the dialog is
            // dismissed.
            baseOperationViewModel?.cancelOrderLiveData?.postValue(true);
            dismiss();
            activity
        });
    }

}
