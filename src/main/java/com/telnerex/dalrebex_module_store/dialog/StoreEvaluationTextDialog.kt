/*
 * A full-screen dialog anchored to the bottom, where the user types a text evaluation and passes
 * it to a caller-supplied EvaluateEvent. newInstance puts any prefilled text in the arguments, and
 * onCreateView reads it back. A watcher keeps the confirm button disabled until the text has at
 * least five characters. After a 200 ms delay the input takes focus and the keyboard opens. The
 * callback lives only in this instance, not in the arguments, so it must be set again on any new
 * instance.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.utils.Tools

class StoreEvaluationTextDialog : BaseDialogFragment() {

    /**
     * The only receiver of confirmed text. While it is null, tapping confirm does nothing at all,
     * not even dismiss.
     */
    private var evaluateEvent: EvaluateEvent? = null

    fun getEvaluateEvent(): EvaluateEvent? {
        return evaluateEvent
    }

    fun setEvaluateEvent(evaluateEvent: EvaluateEvent?) {
        this.evaluateEvent = evaluateEvent
    }

    /**
     * This writes the same field as setEvaluateEvent, so whichever of the two is called last wins.
     */
    fun setCallBack(evaluateEvent: EvaluateEvent?) {
        this.evaluateEvent = evaluateEvent
    }

    override fun onStart() {
        super.onStart()
        var dialog = dialog
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.attributes = dialog?.window?.attributes
        // With MATCH_PARENT on both axes and a transparent background, the inflated layout itself
        // decides where its visible panel sits.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)//触摸旁边是否可以撤销
        dialog?.setCancelable(true)//点击物理返回键是否关闭
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.dialog_store_evaluation_text, container, false)
        val tvInfo: TextView = root.findViewById(R.id.tv_info)
        val ivClose: ImageView = root.findViewById(R.id.iv_close)
        val etEvaluate: EditText = root.findViewById(R.id.et_evaluate)
        val tvEvaluateCount: TextView = root.findViewById(R.id.tv_evaluate_count)
        val tvSure: TextView = root.findViewById(R.id.tv_sure)
        // The hint is set only from API N on, where the flag-taking fromHtml overload exists. On
        // older versions the view keeps its text from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvInfo.text = Html.fromHtml("至少需<font color='#F4914F'>5</font>个字，大于<font color='#F4914F'>30</font>字还可多奖励<font color='#F4914F'>50</font>积分", Html.FROM_HTML_MODE_COMPACT)
        }
        ivClose.setOnClickListener{
            dismiss()
        }
        etEvaluate.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // This runs after every edit, including the setText of prefilled text, so the counter
            // and button follow that too. It checks the untrimmed length. For example, "good" (4)
            // leaves the button disabled at 0.4 alpha, while "great" (5) enables it. The callback
            // receives trimmed text.
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                tvEvaluateCount.text = "" + text.length + "/200"
                if (TextUtils.isEmpty(text) || text.length < 5) {
                    tvSure.alpha = 0.4f
                    tvSure.isEnabled = false
                } else {
                    tvSure.alpha = 1f
                    tvSure.isEnabled = true
                }
            }
        })
        // On confirm, the trimmed text goes to the callback first. Only then does the dialog
        // dismiss and the keyboard hide.
        tvSure.setOnClickListener{
            if (evaluateEvent != null) {
                evaluateEvent!!.getText(etEvaluate.text.toString().trim())
                dismiss()
                Tools.hideInput(etEvaluate, _mActivity)
            }
        }
        // A missing or empty "text" leaves the field as inflated. In that case the watcher has not
        // run yet, so the button starts in its layout state.
        var arguments = arguments
        if (arguments != null) {
            val text = arguments.getString("text", "")
            if (!TextUtils.isEmpty(text)){
                etEvaluate.setText(text)
                etEvaluate.setSelection(text.length)
            }
        }
        // The runnable is posted to this thread's looper and runs after onCreateView has already
        // returned the view.
        Handler().postDelayed(Runnable {
            etEvaluate.isFocusable = true
            etEvaluate.isFocusableInTouchMode = true
            etEvaluate.requestFocus()
            Tools.showInput(etEvaluate,_mActivity)
        }, 200)
        return root
    }

    companion object {
        fun newInstance(text: String): StoreEvaluationTextDialog {
            val args = Bundle()
            args.putString("text", text)
            val fragment = StoreEvaluationTextDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Implemented by the caller to receive the trimmed evaluation text.
     */
    interface EvaluateEvent {
        fun getText(text: String)
    }
}
