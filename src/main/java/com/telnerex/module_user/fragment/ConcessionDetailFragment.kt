/*
 * Shows a detail panel for one free card's concession, with its price, original price, saved
 * amount, lease terms and a list of service fee rows. onViewCreated first reads the card from the
 * fragment arguments, then init1View styles the price texts and initData fills the remaining views
 * and the list. Both steps read cardInfo, so they must run after the arguments are read. Tapping
 * the background view is reported to the listener set through setCallBackListener.
 */
package com.telnerex.module_user.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.CustomTypefaceSpan
import com.telnerex.module_user.R
import com.telnerex.module_user.adapter.FreeCardConcessionDetailAdapter
import com.telnerex.module_user.entity.FreeCardSalesInfoBean
import com.telnerex.module_user.entity.ServiceFeeCfgBean

import me.yokeyword.fragmentation.anim.DefaultNoAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

class ConcessionDetailFragment : BaseFragment() {

    /**
     * Filled only from the "cardInfo" argument in onViewCreated, which newInstance writes;
     * init1View and initData use it with !!.
     */
    private var cardInfo: FreeCardSalesInfoBean? = null
    /**
     * When no listener is set, background taps do nothing.
     */
    private var listener: CallBackListener? = null
    private var mAdapter: FreeCardConcessionDetailAdapter? = null

    /**
     * Shows and hides the panel without a transition animation.
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultNoAnimator()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_concession_detail
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            cardInfo = getSerializable("cardInfo") as FreeCardSalesInfoBean
        }
        // init1View runs before initData, but the two set separate views, so only their shared
        // need for cardInfo fixes the order.
        init1View()
        initData()
        view.findViewById<View>(R.id.viewBg).click {
            listener?.callBack()
        }
    }

    fun setCallBackListener(listener: CallBackListener) {
        this.listener = listener
    }

    private fun initData() {
        // A missing card counts as not all-models; only a flag value of 1 selects the all-models
        // text.
        val allCarModelFlag = cardInfo?.let { it.allCarModelFlag==1 }?:false
        if (allCarModelFlag) {
            view?.findViewById<TextView>(R.id.tvLeaseAndModel)?.apply {
                text = "全部车型可用，租期" + cardInfo?.days + "天"
            }
        } else {
            view?.findViewById<TextView>(R.id.tvLeaseAndModel)?.apply {
                text = cardInfo?.modelGroup + "车型，租期" + cardInfo?.days + "天"
            }
        }

        view?.findViewById<TextView>(R.id.tvDiscountAmount)?.apply {
            // A missing savePrice is shown as a formatted zero.
            text = Tools.getDecimalF(cardInfo?.savePrice?.toFloat() ?: 0f)
        }

        // First row is a header entry, followed by the configured service fees
        val mData: MutableList<ServiceFeeCfgBean> = ArrayList()

        // This first entry keeps mData non-empty, so the height formula below never works with
        // zero rows.
        mData.add(ServiceFeeCfgBean())

        cardInfo?.serviceFeeCfg?.apply {
            // Null fee entries are dropped, so the row count matches what the adapter gets.
            mData.addAll(this.filterNotNull())
        }

        // Rows are 20dp high with 12dp between them
        val newHeight = Tools.dip2px(context, mData.size * 20 + (mData.size - 1) * 12)

        // The casts require these lists to sit inside a LinearLayout.
        val params: LinearLayout.LayoutParams = view?.findViewById<RecyclerView>(R.id.rvConcession)?.layoutParams as LinearLayout.LayoutParams
        params.height = newHeight
        view?.findViewById<RecyclerView>(R.id.rvConcession)?.layoutParams = params

        val freeCardPriceParams: LinearLayout.LayoutParams = view?.findViewById<RecyclerView>(R.id.rvFreeCardPrice)?.layoutParams as LinearLayout.LayoutParams
        freeCardPriceParams.height = newHeight
        view?.findViewById<RecyclerView>(R.id.rvFreeCardPrice)?.layoutParams = freeCardPriceParams

        // Giving all three lists the same height keeps their rows lined up.
        view?.findViewById<RecyclerView>(R.id.rvOriginalPrice)?.layoutParams = params

        // The adapter gets the whole card as well as the rows.
        mAdapter = FreeCardConcessionDetailAdapter(cardInfo!!,mData)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            adapter = mAdapter
        }

    }

    private fun init1View(){
        val face = Typeface.createFromAsset(context?.assets, "fonts/DINPro-Bold.otf")
        view?.findViewById<TextView>(R.id.tvLeaseAndModel)?.typeface = face
        view?.findViewById<TextView>(R.id.tvConcessionDetailTip)?.typeface = face
        view?.findViewById<TextView>(R.id.tvDiscountAmount)?.typeface = face
        view?.findViewById<TextView>(R.id.tvFreeCardPriceItemTip)?.typeface = face

        cardInfo!!.apply {
            // The number gets the custom typeface and the final "元" gets a 12dp size. For example,
            // "199元" has length 4, so the typeface span covers 0–3 and the size span covers 3–4.
            val builder = SpannableStringBuilder(Tools.getDecimalF(salesPrice?.toFloat()) + "元")
            builder.setSpan(CustomTypefaceSpan("", face), 0, builder.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(AbsoluteSizeSpan(12, true), builder.length - 1, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            view?.findViewById<TextView>(R.id.tvFreeCardPrice)?.text = builder
        }

        cardInfo!!.apply {
            // Same layout as the sale price, using the total underline price.
            val builder = SpannableStringBuilder(Tools.getDecimalF(totalUnderlinePrice.toFloat()) + "元")
            builder.setSpan(CustomTypefaceSpan("", face), 0, builder.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(AbsoluteSizeSpan(12, true), builder.length - 1, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            view?.findViewById<TextView>(R.id.tvOriginalPrice)?.text = builder
        }
    }
    /**
     * Implemented by the host to learn that the background was tapped.
     */
    interface CallBackListener{
        fun callBack()
    }
    companion object {
        /**
         * Puts the card into the arguments under the key that onViewCreated reads back.
         */
        fun newInstance(cardInfo: FreeCardSalesInfoBean): ConcessionDetailFragment {
            val fragment = ConcessionDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("cardInfo",cardInfo)
            fragment.arguments = bundle
            return fragment
        }
    }


}
