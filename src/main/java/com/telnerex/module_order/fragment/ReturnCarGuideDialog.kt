/*
 * Shows a non-cancelable, full-width guide dialog whose ViewPager pages through three cards styled
 * by ShadowTransformer. onCreateView builds the adapter and pager, reads rentMethod from the
 * arguments, then calls initEvent, which attaches listeners to those views. The confirm button
 * logs a click, dismisses and posts FirstGuideEvent with rentMethod on the bus, while the
 * adapter's card listener logs a different click and only dismisses.
 */
package com.telnerex.module_order.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.telnerex.module_base.base.BaseDialogFragment
import com.telnerex.module_base.entity.CardItem
import com.telnerex.module_base.event.FirstGuideEvent
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_order.R
import com.telnerex.module_order.adapter.CardAdapter
import com.telnerex.module_order.adapter.CardPagerAdapter
import com.telnerex.module_order.utils.ShadowTransformer
import com.telnerex.mylibrary.event.BusManager

class ReturnCarGuideDialog : BaseDialogFragment() {
    private var mViewPager: ViewPager? = null
    private var mCardAdapter: CardPagerAdapter? = null
    private var mCardShadowTransformer: ShadowTransformer? = null
    private var tvKnow: TextView? = null
    private var rentMethod = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view: View = inflater.inflate(R.layout.order_return_car_guide, container, false)
        // Back presses and outside touches do not close the dialog, so it closes through the click
        // handlers in initEvent.
        setCancelable(false)
        tvKnow = view.findViewById(R.id.tv_know)
        mViewPager = view.findViewById(R.id.viewpager)
        mCardAdapter = CardPagerAdapter()
        mCardAdapter!!.addCardItem(CardItem(1))
        mCardAdapter!!.addCardItem(CardItem(2))
        mCardAdapter!!.addCardItem(CardItem(3))
        // The transformer is given the pager, the adapter cast to CardAdapter, and the confirm
        // button, so all three must be created before this line.
        mCardShadowTransformer =
            ShadowTransformer(mViewPager, mCardAdapter as CardAdapter, tvKnow)
        mViewPager?.adapter = mCardAdapter
        mViewPager?.setPageTransformer(false, mCardShadowTransformer)
        // With three cards, a limit of 3 keeps every page alive instead of recreating pages while
        // the user swipes.
        mViewPager?.offscreenPageLimit = 3
        if (arguments != null) {
            // Bundle.getInt yields 0 for a missing key, and rentMethod also stays 0 when there are
            // no arguments.
            rentMethod = arguments!!.getInt("rentMethod")
        }
        initEvent()
        return view
    }

    private fun initEvent() {
        tvKnow?.setOnClickListener {
            ToolsAnalysysBury.btn_click(
                _mActivity,
                "还车引导弹窗",
                "",
                "我已了解，去还车"
            )
            dismissAllowingStateLoss()
            // The event is posted only on the confirm path, after the dismissal is requested.
            BusManager.getBus().post(FirstGuideEvent(rentMethod))
        }
        mCardAdapter?.setOnCardPagerListener {
            ToolsAnalysysBury.btn_click(
                _mActivity,
                "还车引导弹窗",
                "",
                "暂不还车"
            )
            dismissAllowingStateLoss()
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val param = dialog?.window?.attributes
        // Window attributes are changed in onStart, where the dialog window exists, so the dialog
        // spans the screen width and is only as tall as its content.
        param?.width = WindowManager.LayoutParams.MATCH_PARENT
        param?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = param
    }

}
