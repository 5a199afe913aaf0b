/*
 * Shows a dialog with the free-return terms and a "don't remind again" toggle, then lets the user
 * either postpone or confirm car use. The arguments bundle supplies the free duration, the daily
 * limit, the order sequence and whether to show the account row. Both buttons post the toggle
 * state to setMoreRemindValueLiveData on the activity-scoped OrderBaseOperationViewModule as "yes"
 * or "no". Only the confirm button also posts true on confirmUseCarLiveData. Each button then
 * records analytics and dismisses.
 */
package com.telnerex.dalrebex.order.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.telnerex.dalrebex.order.R
import com.telnerex.dalrebex.order.viewmodule.OrderBaseOperationViewModule
import com.telnerex.module_base.utils.ToolsAnalysysBury

class GetCarDialogFragment : DialogFragment() {
    /**
     * Flipped by the remind row; when it is 1, both buttons post "yes" and tag their analytics
     * with the remind label.
     */
    private var isClick = 0// 0未点击 1已点击
    private var baseOperationViewModel: OrderBaseOperationViewModule? = null
    private var orderSeq = ""
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_order_get_car, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // getInt returns 0 for a missing key, so the texts would read 0 minutes and 0 times.
            val returnFreeDuration = bundle.getInt("returnFreeDuration")
            val returnFreeLimitCount = bundle.getInt("returnFreeLimitCount")
            // If the key is missing, getString gives null and toString() turns it into the text
            // "null".
            orderSeq = bundle.getString("orderSeq").toString()
            // Only the exact value 1 shows the account row; any other value, or a missing key,
            // hides it.
            if (bundle.getInt("showAccount") == 1){
                requireView().findViewById<LinearLayout>(R.id.ll_account).visibility = View.VISIBLE
            }else{
                requireView().findViewById<LinearLayout>(R.id.ll_account).visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.free_time).text = "${returnFreeDuration}分钟内"
            requireView().findViewById<TextView>(R.id.free_count).text ="还车免费，每日限${returnFreeLimitCount}次"

        }
        // If the dialog is not attached here, the view model stays null, and both buttons then
        // just dismiss without posting.
        activity?.let {
            baseOperationViewModel = ViewModelProviders.of(activity!!).get(
                OrderBaseOperationViewModule::class.java
            )
        }
        initEvent()
    }

    private fun initEvent() {
        //不再提醒复选框
        requireView().findViewById<LinearLayout>(R.id.ll_set_remind).setOnClickListener {
            // Each tap flips between 0 and 1 and swaps the checkbox icon to match, so two taps
            // restore the original state.
            if (isClick == 0){
                isClick = 1
                requireView().findViewById<ImageView>(R.id.cb_set_remind)
                    .setImageResource(R.drawable.order_pay_method_chose)
                ToolsAnalysysBury.btn_click(context,"计费提示弹窗","不再提醒","选择选项")
            }else{
                isClick = 0
                requireView().findViewById<ImageView>(R.id.cb_set_remind)
                    .setImageResource(R.drawable.order_icon_check)
                ToolsAnalysysBury.btn_click(context,"计费提示弹窗","","选择选项")
            }
        }
        requireView().findViewById<TextView>(R.id.btn_cancle).setOnClickListener {
            if (isClick == 1){
                // postValue delivers on the main thread later. Observers held by the
                // activity-scoped view model still receive it after this dialog is dismissed.
                baseOperationViewModel?.setMoreRemindValueLiveData?.postValue("yes")
            }else{
                baseOperationViewModel?.setMoreRemindValueLiveData?.postValue("no")
            }
            if (isClick == 1){
                ToolsAnalysysBury.btn_click(context,"计费提示弹窗","不再提醒","稍后再说")
            }else{
                ToolsAnalysysBury.btn_click(context,"计费提示弹窗","","稍后再说")
            }
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.confirm_using_car).setOnClickListener {
            if (isClick == 1){
                baseOperationViewModel?.setMoreRemindValueLiveData?.postValue("yes")
            }else{
                baseOperationViewModel?.setMoreRemindValueLiveData?.postValue("no")
            }
            //跳转开车
            baseOperationViewModel?.confirmUseCarLiveData?.postValue(true)

            if (isClick == 1){
                ToolsAnalysysBury.btn_click(context,"计费提示弹窗","不再提醒","确定用车")
            }else{
                ToolsAnalysysBury.btn_click(context,"计费提示弹窗","","确定用车")
            }
            dismiss()
        }
    }
}
