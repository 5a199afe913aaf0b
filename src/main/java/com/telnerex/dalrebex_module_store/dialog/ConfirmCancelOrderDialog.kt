/*
 * Shows a centred confirmation dialog before an order is cancelled, built from the cancel terms
 * passed to the constructor. onViewCreated runs initView first. initView uses remainCount and
 * distributionType to decide whether to show the remaining-cancellation count, and damageAmount to
 * decide whether to show a penalty line. It stores that line in msg and logs the dialog display
 * through ToolsAnalysysBury. initListener then wires the buttons, which log msg with each click
 * and report to the CallBackListener set through setCallBackListener.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.dialog.CommonCenterDialogFragment
import com.telnerex.module_base.entity.GetCancelContractConditionRes
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury

/**
 * All three parameters have defaults, so the dialog can be built with no arguments, as on
 * recreation. That path reaches the savedInstanceState check in onViewCreated, which closes it.
 */
class ConfirmCancelOrderDialog(
    private val cancelOrderInfo: GetCancelContractConditionRes = GetCancelContractConditionRes(),
    val timeOut: Boolean = false,
    val distributionType: Int = 0
) : CommonCenterDialogFragment() {
    /**
     * Stays null until setCallBackListener runs. While it is null, the customer-service and cancel
     * buttons ignore taps and the dialog stays open.
     */
    private var listener: CallBackListener? = null
    /**
     * Holds the penalty sentence built in initView, or stays empty when there is no penalty. Every
     * text-button click sends it as a field of its analytics event.
     */
    private var msg = ""

    /**
     * Every method has a default body, so a caller overrides only what it needs. This dialog
     * itself calls only cancelOrderCallBack and customerServiceCallBack.
     */
    interface CallBackListener {
        // A listener that only answers cancelNext (the waiting-for-payment page) goes on to the
        // next cancel step from the cancel button.
        fun cancelOrderCallBack() = cancelNext()
        fun modifyOrderCallBack() {}
        fun customerServiceCallBack() {}
        fun cancelSuccess() {}
        fun cancelNext() {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_confirm_cancel_order, container)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // The cancel terms and listener are not kept across recreation, so the restored dialog closes.
            dismiss()
            return
        }
        // initView must run before any click, because it fills msg, which the click handlers read
        // at tap time.
        initView(view)
        initListener()
    }

    override fun onStart() {
        super.onStart()
    }

    private fun initListener() {
        // The close icon dismisses without logging an analytics event, unlike the three text
        // buttons.
        requireView().findViewById<ImageView>(R.id.ivClose).click {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvCustomerService).click {
            if (listener != null) {
                ToolsAnalysysBury.btn_click(context, "取消订单弹窗", msg, "寻求帮助，联系E管家" )
                listener?.customerServiceCallBack()
                this@ConfirmCancelOrderDialog.dismiss()
            }
        }
        requireView().findViewById<TextView>(R.id.tvCancelOrder).click {
            if (listener != null) {
                ToolsAnalysysBury.btn_click(context, "取消订单弹窗", msg, "残忍取消订单")
                // Through the interface default, a listener that overrides only cancelNext still
                // receives this tap. The callback runs before dismiss, while the dialog is still
                // shown.
                listener?.cancelOrderCallBack()
                this@ConfirmCancelOrderDialog.dismiss()
            }
        }
        // This button needs no listener: it always logs the click and closes.
        requireView().findViewById<TextView>(R.id.tvCancelOrderNo).click {
                ToolsAnalysysBury.btn_click(context, "取消订单弹窗", msg, "暂不取消")
                this@ConfirmCancelOrderDialog.dismiss()
        }
    }



    private fun initView(view: View) {
        val context = this@ConfirmCancelOrderDialog.context

        // Loads the DIN bold font from assets for the penalty tip only.
        val typeFace = Typeface.createFromAsset(context?.assets, "fonts/DINPro-Bold.otf")
        requireView().findViewById<TextView>(R.id.tvCancelEarlyBirdTip).typeface = typeFace

        val remainCount = cancelOrderInfo.remainCount
        val isUseEarlyBird = cancelOrderInfo.isUseEarlyBird

        val damageAmount = cancelOrderInfo.damageAmount
        val distributionType = distributionType

        val line1 = view.findViewById<View>(R.id.line1)
        // lineLayoutParams is a copy of line1's params with a 12dp gone-top margin, while
        // line1LayoutParams is line1's own params object, changed in place to 24dp. Net effect:
        // 12dp only when the count line is hidden and the penalty tip shows, and 24dp in every
        // other case.
        val lineLayoutParams = ConstraintLayout.LayoutParams(line1.layoutParams as ConstraintLayout.LayoutParams)
        lineLayoutParams.goneTopMargin= Tools.dp2px(context, 12f)

        val line1LayoutParams = line1.layoutParams as ConstraintLayout.LayoutParams
        line1LayoutParams.goneTopMargin= Tools.dp2px(context, 24f)

        // The count line is hidden when more than three cancellations remain, or when
        // distributionType is 2. For example, remainCount 4 hides it and remainCount 3 shows it.
        if (remainCount > 3 || distributionType == 2) {
            requireView().findViewById<TextView>(R.id.tvModifyOrderCount).gone()
            requireView().findViewById<View>(R.id.line1).layoutParams = lineLayoutParams
            if (isUseEarlyBird == 1) {
                // The tip shows only when damageAmount is non-empty and parses above zero. For ""
                // or "0", the tip is hidden, msg stays empty and the display is logged with an
                // empty message.
                if(!TextUtils.isEmpty(damageAmount) && damageAmount.toFloat() > 0) {

                    requireView().findViewById<TextView>(R.id.tvCancelEarlyBirdTip).visible()
                    // The amount is formatted with Tools.getDecimalF, and the one string is used
                    // both as the tip text and as the analytics message.
                    msg = "取消订单，另需支付" + Tools.getDecimalF(
                        damageAmount.toFloat()
                    ) + "元取消违约金"
                    requireView().findViewById<TextView>(R.id.tvCancelEarlyBirdTip).text =
                        msg
                    ToolsAnalysysBury.dialogShow(context, "取消订单弹窗", "业务规则提示", msg,  cancelOrderInfo.contractId)
                } else {
                    requireView().findViewById<TextView>(R.id.tvCancelEarlyBirdTip).gone()
                    // Reassigning line1's own params replaces the 12dp copy set above, so the gap
                    // falls back to 24dp once the tip is gone.
                    requireView().findViewById<View>(R.id.line1).layoutParams = line1LayoutParams
                    ToolsAnalysysBury.dialogShow(context, "取消订单弹窗", "业务规则提示", "",  cancelOrderInfo.contractId)
                }
            } else {
                if(!TextUtils.isEmpty(damageAmount) && damageAmount.toFloat() > 0) {

                    requireView().findViewById<TextView>(R.id.tvCancelEarlyBirdTip).visible()
                    msg = "取消订单，另需支付" + Tools.getDecimalF(
                        damageAmount.toFloat()
                    ) + "元取消违约金"
                    requireView().findViewById<TextView>(R.id.tvCancelEarlyBirdTip).text =
                        msg
                    ToolsAnalysysBury.dialogShow(context,  "取消订单弹窗", "业务规则提示", msg, cancelOrderInfo.contractId)
                } else {
                    requireView().findViewById<TextView>(R.id.tvCancelEarlyBirdTip).gone()
                    requireView().findViewById<View>(R.id.line1).layoutParams = line1LayoutParams
                    ToolsAnalysysBury.dialogShow(context, "取消订单弹窗", "业务规则提示", "", cancelOrderInfo.contractId)
                }
            }
        } else {
            // The prefix is four characters plus a space, so the count starts at index 5. With
            // remainCount 3, the coloured range is 5 until 6, which is just the digit. The span
            // end grows with the number of digits.
            var span = SpannableStringBuilder("当前还剩 " + remainCount + " 次取消订单机会")
            span.setSpan(
                ForegroundColorSpan(Color.parseColor("#F4914F")),
                5,
                remainCount.toString().length + 5,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            requireView().findViewById<TextView>(R.id.tvModifyOrderCount).text = span
            // The same penalty rules as above apply here. The count line stays visible, and line1
            // keeps its own params object.
            if (isUseEarlyBird == 1) {
                if(!TextUtils.isEmpty(damageAmount) && damageAmount.toFloat() > 0) {

                    requireView().findViewById<TextView>(R.id.tvCancelEarlyBirdTip).visible()
                    msg = "取消订单，另需支付" + Tools.getDecimalF(
                        damageAmount.toFloat()
                    ) + "元取消违约金"
                    requireView().findViewById<TextView>(R.id.tvCancelEarlyBirdTip).text =
                        msg
                    ToolsAnalysysBury.dialogShow(context, "取消订单弹窗", "业务规则提示", msg, cancelOrderInfo.contractId)
                } else {
                    requireView().findViewById<TextView>(R.id.tvCancelEarlyBirdTip).gone()
                    requireView().findViewById<View>(R.id.line1).layoutParams = line1LayoutParams
                    ToolsAnalysysBury.dialogShow(context, "取消订单弹窗", "业务规则提示", "", cancelOrderInfo.contractId)
                }
            } else {
                if(!TextUtils.isEmpty(damageAmount) && damageAmount.toFloat() > 0) {

                    requireView().findViewById<TextView>(R.id.tvCancelEarlyBirdTip).visible()
                    msg = "取消订单，另需支付" + Tools.getDecimalF(
                        damageAmount.toFloat()
                    ) + "元取消违约金"
                    requireView().findViewById<TextView>(R.id.tvCancelEarlyBirdTip).text =
                        msg
                    ToolsAnalysysBury.dialogShow(context, "取消订单弹窗", "业务规则提示", msg, cancelOrderInfo.contractId)
                } else {
                    requireView().findViewById<TextView>(R.id.tvCancelEarlyBirdTip).gone()
                    requireView().findViewById<View>(R.id.line1).layoutParams = line1LayoutParams
                    ToolsAnalysysBury.dialogShow(context, "取消订单弹窗", "业务规则提示", "", cancelOrderInfo.contractId)
                }
            }
        }
    }

    /**
     * Must be called before the user taps. The listener is not saved in the fragment state, which
     * is one reason a recreated dialog closes itself.
     */
    fun setCallBackListener(listener: CallBackListener) {
        this.listener = listener
    }
    override fun setCanceledOnTouchOutside(): Boolean {
        return false
    }
}
