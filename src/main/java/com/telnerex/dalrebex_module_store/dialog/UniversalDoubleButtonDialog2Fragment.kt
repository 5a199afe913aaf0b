/*
 * A confirm dialog that wraps its content and sits near the top of the screen, with an optional
 * tip image, two text lines, cancel and sure buttons, and an optional close icon. newInstance
 * packs six values into the arguments Bundle, and onCreateView reads them back under the same
 * keys. Cancel and sure only forward to the UniversalDoubleButtonCallBack given to setCallBack;
 * they never dismiss, so the callback's owner must close the dialog. onStart blocks outside
 * touches and the back key, so the close icon, when shown, is the only built-in way out.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack
import com.telnerex.module_base.base.BaseDialogFragment

class UniversalDoubleButtonDialog2Fragment : BaseDialogFragment() {

    /**
     * While this is null, the cancel and sure buttons do nothing.
     */
    private var callBack: UniversalDoubleButtonCallBack? = null

    override fun onStart() {
        super.onStart()
        var dialog = dialog
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With TOP gravity, a verticalMargin of 0.3 shifts the window down by 30% of the
        // container's height.
        var lp: WindowManager.LayoutParams? = dialog?.window?.attributes
        lp?.verticalMargin = 0.3f
        dialog?.window?.attributes = lp
        dialog?.window?.setLayout(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.TOP)
        dialog?.setCanceledOnTouchOutside(false)//触摸旁边是否可以撤销
        dialog?.setCancelable(false)//点击物理返回键是否关闭
    }

    fun setCallBack(callBack: UniversalDoubleButtonCallBack?) {
        this.callBack = callBack
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root =
            inflater.inflate(R.layout.dialog_fragment_universal_double_button, container, false)

        // If the arguments are null, these values are null and the !! checks below throw. The
        // fragment must therefore be created through newInstance.
        var imageVisible = arguments?.getBoolean("imageVisible", false)
        var text1 = arguments?.getString("text1", "")
        var text2 = arguments?.getString("text2", "")
        var cancelText = arguments?.getString("cancelText", "")
        var sureText = arguments?.getString("sureText", "")
        var closeVisible = arguments?.getBoolean("closeVisible", false)
        val ivTip = root.findViewById<ImageView>(R.id.iv_udbdf_tip)
        val ivClose = root.findViewById<ImageView>(R.id.iv_udbdf_close)
        val tvText1 = root.findViewById<TextView>(R.id.tv_udbdf_text1)
        val tvText2 = root.findViewById<TextView>(R.id.tv_udbdf_text2)
        val tvCancel = root.findViewById<TextView>(R.id.iv_udbdf_cancel)
        val tvSure = root.findViewById<TextView>(R.id.iv_udbdf_sure)
        ivTip?.visibility = if (imageVisible!!) View.VISIBLE else View.GONE
        tvText1?.text = text1
        tvText2?.text = text2
        // The second line is shown even when text2 is empty.
        tvText2.visibility = View.VISIBLE
        tvCancel?.text = cancelText
        tvSure?.text = sureText
        // These button colours are fixed and do not depend on any argument.
        tvCancel.setTextColor(_mActivity.resources.getColor(R.color.cloor_992c4155))
        tvSure.setTextColor(_mActivity.resources.getColor(R.color.color_38B43C))
        ivClose?.visibility = if (closeVisible!!) View.VISIBLE else View.GONE
        ivClose.setOnClickListener {
            // This dismiss still works after the host's state has been saved, at the cost of that
            // state.
            dismissAllowingStateLoss()
        }
        tvCancel.setOnClickListener {
            if (callBack != null) {
                callBack!!.setUniversalDoubleButtonCancelCallBack()
            }
        }
        tvSure.setOnClickListener {
            if (callBack != null) {
                callBack!!.setUniversalDoubleButtonSureCallBack()
            }
        }
        return root
    }


    companion object {
        /**
         * sureText comes before cancelText in the parameter order. The Bundle keys keep the two
         * values apart.
         */
        fun newInstance(
            imageVisible: Boolean, text1: String, text2: String, sureText: String,
            cancelText: String, closeVisible: Boolean
        ): UniversalDoubleButtonDialog2Fragment {
            val fragment = UniversalDoubleButtonDialog2Fragment()
            val args = Bundle()
            args.putBoolean("imageVisible", imageVisible)
            args.putString("text1", text1)
            args.putString("text2", text2)
            args.putString("cancelText", cancelText)
            args.putString("sureText", sureText)
            args.putBoolean("closeVisible", closeVisible)
            fragment.arguments = args
            return fragment
        }
    }

}
