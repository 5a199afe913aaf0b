/*
 * Shows a bottom-anchored, non-cancelable dialog for typing an evaluation description, optionally
 * prefilled from the "content" argument that newInstance stores. A text watcher keeps a character
 * counter and the submit button's state in step with the edit text. It also keeps the trimmed text
 * in a local variable. Submit passes that text and its length to the callback given through
 * setCallBack, and close hides the keyboard and dismisses.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.evaluate.interfaces.VehicleElevationDescriptionCallBack
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.utils.Tools

/**
 * 描述框
 *
 */
class EvaluationDescriptionDialogFragment : BaseDialogFragment() {

    /**
     * Styling is applied in onStart, once the dialog window exists. The window is full width at
     * the bottom, and neither outside taps nor back cancel it, so within this class only the close
     * icon calls dismiss.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    companion object {

        fun newInstance(content: String): EvaluationDescriptionDialogFragment {
            val fragment = EvaluationDescriptionDialogFragment()
            val bundle = Bundle()
            bundle.putString("content", content)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.dialog_fragment_evaluation_description, container, false)
        var close: ImageView = v.findViewById(R.id.iv_eddf_close)
        var evaluateEdit: EditText = v.findViewById(R.id.evaluate_ed)
        var numberTextView: TextView = v.findViewById(R.id.evaluate_tv)
        var submitButton: TextView = v.findViewById(R.id.mbtv_eddf_submit)
        // A missing argument yields "", which skips the prefill block. A present text is put into
        // the edit box, and the button state follows the same length rule as the watcher below.
        val content = arguments?.getString("content", "")
        if (content != "") {
            evaluateEdit.setText(content)
            if (content.isNullOrEmpty()) {
                submitButton.isClickable = true
                submitButton.setBackgroundResource(R.drawable.base_bg_2c4155_button25)
            } else if (content.length in 1..5) {
                submitButton.isClickable = false
                submitButton.setBackgroundResource(R.drawable.base_bg_402c4155_button25)
            } else {
                submitButton.isClickable = true
                submitButton.setBackgroundResource(R.drawable.base_bg_2c4155_button25)
            }
        }

        //描述内容
        var description = evaluateEdit.text.toString().trim()
        // The counter uses the untrimmed length, so "  hi " reads 5/200 while description holds
        // the trimmed "hi".
        numberTextView.text = (evaluateEdit.text.toString().length).toString() + "/200"
        evaluateEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isEmpty()) {
                    submitButton.isClickable = true
                    submitButton.setBackgroundResource(R.drawable.base_bg_2c4155_button25)
                } else if (s.toString().length in 1..5) {
                    submitButton.isClickable = false
                    submitButton.setBackgroundResource(R.drawable.base_bg_402c4155_button25)
                } else {
                    submitButton.isClickable = true
                    submitButton.setBackgroundResource(R.drawable.base_bg_2c4155_button25)
                }
                numberTextView.text = (s.toString().length).toString() + "/200"
                description = s.toString().trim()
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        //关闭弹框
        close.setOnClickListener {
            Tools.hideInput(evaluateEdit, _mActivity)
            dismiss()
        }
        //提交描述内容
        submitButton.setOnClickListener {
            // Sends the trimmed text and its length, for example ("hi", 2). With no callback set
            // nothing is sent, and the dialog stays open because dismiss is not called here.
            callBack?.submitContentCallback(description, description.length)
            Tools.hideInput(evaluateEdit, _mActivity)
        }
        // Focus and the soft keyboard are requested 200 ms later on the current thread's looper,
        // so they run after onCreateView has returned the view.
        Handler().postDelayed({
            evaluateEdit.isFocusable = true
            evaluateEdit.isFocusableInTouchMode = true
            evaluateEdit.requestFocus()
            Tools.showInput(evaluateEdit, _mActivity)
        }, 200)
        return v
    }

    /**
     * 车辆评价的回调
     */
    private var callBack: VehicleElevationDescriptionCallBack? = null

    /**
     * Kept only in this instance, not in the arguments bundle, so each new instance needs it set
     * again.
     */
    fun setCallBack(callBack: VehicleElevationDescriptionCallBack?) {
        this.callBack = callBack
    }
}
