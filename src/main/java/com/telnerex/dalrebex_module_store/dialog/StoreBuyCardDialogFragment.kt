/*
 * Presents a top-anchored card purchase offer and forwards the buy or decline choice to a
 * UniversalDoubleButtonCallBack. It shows the discount, an amount computed from the real amount
 * and the discount, the normal amount and the card name. The card info and amount travel through
 * the arguments bundle set by newInstance and are read back in onCreateView. The callback lives
 * only in a field set by setCallBack. Back presses and outside touches cannot close the window, so
 * one of the two buttons has to be pressed.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.interfaces.UniversalDoubleButtonCallBack
import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.entity.CalAccompanyingCardInfo
import com.telnerex.module_base.utils.Tools

class StoreBuyCardDialogFragment : BaseDialogFragment() {
    private var callBack: UniversalDoubleButtonCallBack? = null

    companion object {

        /**
         * Both values go into the arguments bundle, which the framework restores on recreation;
         * because CalAccompanyingCardInfo is passed to putSerializable, it must be Serializable.
         */
        fun newInstance(accompanyingCardInfo: CalAccompanyingCardInfo,
                        realAmount: String): StoreBuyCardDialogFragment {
            val fragment = StoreBuyCardDialogFragment()
            val args = Bundle()
            args.putSerializable("accompanyingCardInfo", accompanyingCardInfo)
            args.putString("realAmount", realAmount)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (null != dialog) {
            val window = dialog.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wlp = window?.attributes
            wlp?.let {
                // verticalMargin is a fraction of the screen height; with the TOP gravity set
                // below, 0.3 moves the dialog down by about 30 percent of the screen.
                it.verticalMargin = 0.3f
            }
            window?.attributes = wlp
            dialog.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window?.setGravity(Gravity.TOP)
            // Neither outside touches nor back close the dialog; only the two buttons dismiss it.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
        }
    }

    /**
     * The callback is not stored in the arguments, so after recreation it stays null until set
     * again, and both buttons then only dismiss.
     */
    fun setCallBack(callBack: UniversalDoubleButtonCallBack?) {
        this.callBack = callBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_fragment_rent_buy_card, container,
                false)
        val tvCardRentTitle = view.findViewById<TextView>(R.id.tv_card_rent_title)
        val tvCardAmount = view.findViewById<TextView>(R.id.tv_card_amount)
        val tvNormalAmount = view.findViewById<TextView>(R.id.tv_normal_amount)
        val tvCardDay = view.findViewById<TextView>(R.id.tv_card_day)
        val tvCardBuy = view.findViewById<TextView>(R.id.tv_card_buy)
        val tvCardNotBuy = view.findViewById<TextView>(R.id.tv_card_not_buy)
        arguments?.let {
            val accompanyingCardInfo = it.getSerializable("accompanyingCardInfo") as CalAccompanyingCardInfo?
            val realAmount = it.getString("realAmount", "")
            accompanyingCardInfo?.let {
                tvCardRentTitle.text = "用随享卡续租，可再帮您多省${it.discountPrice}元"
                var diff: String = ""
                // diff is computed only when both strings are non-empty: realAmount "100" with
                // discountPrice "20" calls Tools.sub(100f, 20f). toFloat throws
                // NumberFormatException on text that isn't a number.
                if (!TextUtils.isEmpty(it.discountPrice) && !TextUtils.isEmpty(realAmount)) {
                    diff = Tools.sub(realAmount!!.toFloat(), (it.discountPrice?.toFloat()
                            ?: 0f)).toString()
                }
                tvCardAmount.text = Tools.subZeroAndDot(diff)
                tvNormalAmount.text = realAmount ?: ""
                tvCardDay.text = it.name ?: ""
            }

        }

        // Each button dismisses first and then calls its callback method; a null callBack just
        // closes the dialog.
        tvCardBuy.setOnClickListener { view ->
            dismiss()
            callBack?.setUniversalDoubleButtonSureCallBack()
        }
        tvCardNotBuy.setOnClickListener { view ->
            dismiss()
            callBack?.setUniversalDoubleButtonCancelCallBack()
        }
        return view
    }
}
