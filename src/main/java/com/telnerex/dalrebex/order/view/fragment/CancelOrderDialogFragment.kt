/*
 * Shows a confirmation dialog before cancelling an order, with the message and order number taken
 * from the arguments. The dialog gets an activity-scoped OrderBaseOperationViewModule. When the
 * user confirms, it posts true to cancelOrderLiveData so that whatever observes that model in the
 * same activity can carry out the cancellation. Showing the dialog and clicking either button are
 * each reported through ToolsAnalysysBury along with orderSeq.
 */
package com.telnerex.dalrebex.order.view.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.telnerex.dalrebex.order.R
import com.telnerex.dalrebex.order.viewmodule.OrderBaseOperationViewModule
import com.telnerex.module_base.utils.ToolsAnalysysBury

import kotlinx.android.synthetic.main.fragment_order_cancel.*

class CancelOrderDialogFragment : DialogFragment() {

    private var baseOperationViewModel: OrderBaseOperationViewModule? = null;

    private var orderSeq: String = "";

    override fun onStart() {
        super.onStart()
        // The transparent window background and WRAP_CONTENT size let the layout's own shape
        // define how the dialog looks.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Touching outside the dialog does not close it, but the back key still can.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order_cancel, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments;
        // With no arguments, the message is left unset and orderSeq stays an empty string for the
        // click reports.
        bundle?.let {
            val remindDesc = it.getString("remindDesc");
            orderSeq = it.getString("orderSeq") ?: "";
            message_tv.text = remindDesc;
            ToolsAnalysysBury.dialogShow(
                context,
                "取消订单弹框",
                "系统提示",
                remindDesc,
                orderSeq
            )
        }
        // The model is scoped to the activity, so it is shared with other fragments of that
        // activity. If the activity is null, the model stays null and the confirm button only
        // dismisses.
        activity?.let {
            baseOperationViewModel =
                    ViewModelProviders.of(it).get(OrderBaseOperationViewModule::class.java)
        }
        initEvent()
    }

    private  fun initEvent(){
        btn_cancel.setOnClickListener(View.OnClickListener {
            ToolsAnalysysBury.btn_click(
                context,
                "取消订单弹窗",
                orderSeq,
                "心意已决，去取消订单"
            )
            // postValue delivers on the main thread after this click returns, so the value still
            // arrives after dismiss.
            baseOperationViewModel?.cancelOrderLiveData?.postValue(true);
            dismiss();
        });

        // This button closes the dialog without touching the view model, so the order is left as
        // it is.
        btn_ok.setOnClickListener(View.OnClickListener {
            ToolsAnalysysBury.btn_click(context, "取消订单弹窗",
                orderSeq, "暂不取消")
            dismiss();
        });
    }

}
