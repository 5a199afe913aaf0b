/*
 * Bottom dialog for typing a free-text description, created through newInstance with optional
 * prefilled text. On open it fills the editor, focuses it and shows the keyboard, and a text
 * watcher keeps carDamageStr, the character counter and the confirm button's enabled state in step
 * with the trimmed input. Confirming hides the keyboard, posts a WebExplainEvent carrying
 * carDamageStr on the BusManager bus and dismisses. The close icon and a touch on the window's
 * decor view dismiss without posting. onStart pins the window to the bottom at full width.
 */
package com.telnerex.module_user.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.event.WebExplainEvent
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_user.R
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil

/**
 *    desc   : 底部说明输入弹窗
 */
class WebExplainDescDialog : BaseDialogFragment() {
    companion object {
        /**
         *  创建一个实例
         */
        fun newInstance(carDamageDesc: String): WebExplainDescDialog {
            // The text travels in arguments under the key "carDamageDesc", which onCreateView
            // reads back.
            val dialog = WebExplainDescDialog()
            val bundle = Bundle()
            bundle.putString("carDamageDesc", carDamageDesc)
            dialog.arguments = bundle
            return dialog
        }
    }


    private var damage_ed: EditText? = null
    private var damage_count_tv: TextView? = null
    private var damage_desc_sure: TextView? = null
    private var car_damage_close: ImageView? = null
    /**
     * Holds the text posted on confirm. The prefilled text and the text watcher assign it, and it starts as "".
     */
    private var carDamageStr: String? = ""
    /**
     * Prefilled text from arguments; null if the key is missing, which the isEmpty check treats as
     * empty.
     */
    private var carDamageDesc: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //设置透明背景
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view: View = inflater.inflate(R.layout.dialog_web_explain_desc, container, false)
        carDamageDesc = arguments?.getString("carDamageDesc")
        damage_ed = view.findViewById(R.id.damage_ed)
        damage_count_tv = view.findViewById(R.id.damage_count_tv)
        damage_desc_sure = view.findViewById(R.id.damage_desc_sure)
        car_damage_close = view.findViewById(R.id.car_damage_close)
        // setText runs before initEvent adds the watcher, so the watcher does not fire for the
        // prefilled text; these lines set carDamageStr, the confirm state and the counter
        // themselves.
        if (!TextUtils.isEmpty(carDamageDesc)) {
            damage_ed?.setText(carDamageDesc)
            carDamageStr = carDamageDesc?.trim()
            damage_desc_sure?.isEnabled = true
            damage_desc_sure?.alpha = 1f
            damage_count_tv?.text = "${carDamageDesc?.length}/200"
        }
        // Focus is requested before showSoftInput so the keyboard is opened for damage_ed.
        damage_ed?.requestFocus()
        damage_ed?.isFocusable = true
        damage_ed?.isFocusableInTouchMode = true
        showSoftInput(damage_ed)
        initSoftInputListener()
        initEvent()
        return view
    }

    /**
     *  初始化监听事件
     */
    private fun initEvent() {
        //提交评论
        damage_desc_sure?.setOnClickListener {
            Tools.hideInput(damage_ed, _mActivity)
            // Posts the text last stored by the prefill or the watcher, not a fresh read of
            // damage_ed, so it is already trimmed.
            BusManager.getBus().post(WebExplainEvent(carDamageStr))
            this@WebExplainDescDialog.dismiss()
        }
        car_damage_close?.setOnClickListener {
            Tools.hideInput(damage_ed, _mActivity)
            this@WebExplainDescDialog.dismiss()
        }
        damage_ed?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Trimming makes whitespace-only input length 0, which disables confirm; for
                // example "  a " is stored as "a" and the counter reads 1/200.
                carDamageStr = s.toString().trim()
                //实时显示字数
                damage_count_tv?.text = "${carDamageStr?.length}/200"
                // The toast fires whenever an edit leaves the trimmed length at exactly 200, so it
                // can repeat on later edits.
                if (carDamageStr?.length == 200) {
                    ToastUtil.showToast("已达到输入上限")
                }
                // carDamageStr was just assigned a non-null string, so the !! here does not throw.
                if (carDamageStr?.length!! >= 1) {
                    damage_desc_sure?.isEnabled = true
                    damage_desc_sure?.alpha = 1f
                } else {
                    damage_desc_sure?.isEnabled = false
                    damage_desc_sure?.alpha = 0.3f
                }
            }
        })

    }

    override fun onStart() {
        super.onStart()
        //底部显示，去掉内边距，宽度铺满
        dialog?.window?.setGravity(Gravity.BOTTOM)
        // Removing the decor padding together with MATCH_PARENT width lets the sheet span the full
        // screen width; this runs in onStart, once the dialog window exists.
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val params: WindowManager.LayoutParams? = dialog?.window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = params
    }

    /**
     *  触摸窗口时收起键盘并关闭弹窗
     */
    private fun initSoftInputListener() {
        // The decor view's listener only sees touches that no child view consumed; each one hides
        // the keyboard and dismisses, and returning false leaves the event unconsumed.
        dialog?.window?.decorView?.setOnTouchListener { v, event ->
            Tools.hideInput(damage_ed, _mActivity)
            dismiss()
            false
        }
    }
}
