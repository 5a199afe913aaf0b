/*
 * Shows a full-screen dialog with a transparent window that lists the coupons and cards passed in
 * its arguments, one inflated card view per item. initView reads the list and fills each card's
 * texts, icon and background by item kind. It then reports the items to analytics and stores their
 * count in size for the header hint. The close area dismisses the dialog, optionally posting a
 * HuodongEvent first. The bottom button dismisses and routes to a screen chosen by which kinds of
 * item were shown; the remaining lifecycle overrides only forward to Sensors fragment tracking.
 */
package com.telnerex.module_main.mvp.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.entity.OrderCouponDto
import com.telnerex.module_base.event.HuodongEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_main.R
import com.telnerex.mylibrary.event.BusManager
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class MainCouponsDialogFragment : DialogFragment() {


    private lateinit var mainHongbaoCloseRl: RelativeLayout
    private lateinit var mainHongbaoCouponsLl: LinearLayout
    private lateinit var mainHongbaoBg: ImageView
    private lateinit var tv_coupon_dialog_hint: TextView
    private lateinit var iv_coupon_dialog_bottom: TextView
    /**
     * Filled from arguments in initView and read again by the bottom button's click handler to
     * pick a destination.
     */
    var couponsList: List<OrderCouponDto>? = null
    /**
     * Stays 0 when no list was passed, so the hint then reads "0张卡券已到账".
     */
    var size = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background means only the inflated layout's own drawables are
        // visible around the cards.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        val view = inflater.inflate(R.layout.main_dialog_coupon, container, false);
        // Back press and outside touch can also dismiss, and those paths skip the HuodongEvent
        // that the close button may post.
        isCancelable = true;
        mainHongbaoBg = view.findViewById(R.id.iv_coupon_dialog_bg)
        mainHongbaoCouponsLl = view.findViewById(R.id.main_hongbao_coupons_ll)
        mainHongbaoCloseRl = view.findViewById(R.id.main_hongbao_close_rl)
        tv_coupon_dialog_hint =  view.findViewById(R.id.tv_coupon_dialog_hint)
        iv_coupon_dialog_bottom =  view.findViewById(R.id.iv_coupon_dialog_bottom)
        // Must run after all five lateinit views are bound, because initView touches them
        // directly.
        initView()
        return  view
    }

    private fun initView() {

        // Loaded once and shared by the three number TextViews of every card.
        val tf: Typeface = Typeface.createFromAsset(context?.assets, "fonts/DINPro-Bold.otf")
        // The caller must put a serializable List<OrderCouponDto> under "couponInfo"; if it is
        // missing the block below is skipped and no cards are added.
        couponsList = arguments?.getSerializable("couponInfo") as List<OrderCouponDto>?
        couponsList?.let {
            // Clears any earlier cards so a rerun of onCreateView does not duplicate them.
            mainHongbaoCouponsLl.removeAllViews()
            size = it.size
            // Both strings are comma-joined with a trailing comma; only type-0 items add a
            // couponSeq, while couponName collects coupon names and card names alike.
            var couponSeqs = ""
            var couponName = ""
            for (item in it) {
                val contentView: View =
                    LayoutInflater.from(activity).inflate(R.layout.main_dialog_card_coupons, null)
                val llBgCard: LinearLayout = contentView.findViewById(R.id.ll_bg_card)
                val tvCouponTitle: TextView = contentView.findViewById(R.id.tv_coupon_title)
                val imgCardType: ImageView = contentView.findViewById(R.id.img_card_type)
                val tvCouponFaceValue: TextView = contentView.findViewById(R.id.tv_coupon_face_value)
                val tvCouponCanUse: TextView = contentView.findViewById(R.id.tv_coupon_can_use)
                val tvCouponDiscountWord: TextView =
                    contentView.findViewById(R.id.tv_coupon_discount_word)
                val tvCouponDate: TextView = contentView.findViewById(R.id.tv_coupon_date)
                val tvCouponSmallValue: TextView =
                    contentView.findViewById(R.id.tv_coupon_small_value)
                tvCouponFaceValue.typeface = tf
                tvCouponSmallValue.typeface = tf
                tvCouponDiscountWord.typeface = tf

                if (item.type == 0) {
                    //普通优惠券
                    couponSeqs += item.couponSeq + ","
                    couponName += item.couponName + ","
                    tvCouponDate.text = item.expireDateFromTo //有效期
                    llBgCard.setBackgroundResource(R.drawable.main_order_coupons_dto_new)//normal bg
                    imgCardType.visibility = View.GONE
                    tvCouponTitle.text = item.couponName
                    // couponType 1 shows a cash amount truncated to an int, e.g. 12.9 becomes
                    // "12"; the minimum-spend line appears only when minAmount is at least 1.
                    if (item.couponType == 1) {
                        tvCouponDiscountWord.text = "元"
                        tvCouponFaceValue.text = item.couponAmount.toInt().toString()
                        if (item.minAmount >= 1) {
                            tvCouponCanUse.visibility = View.VISIBLE
                            tvCouponCanUse.text = "满" + item.minAmount + "元可用"
                        } else {
                            tvCouponCanUse.visibility = View.GONE
                        }
                    } else {
                        //折扣优惠卷
                        if (item.discountRate % 10 == 0) {
                            tvCouponFaceValue.text = (item.discountRate / 10).toString()
                        } else {
                            val small = (item.discountRate.toFloat() / 10).toString().split(".");
                            if (small.isNotEmpty()) {
                                tvCouponFaceValue.text = small[0]
                                tvCouponSmallValue.text ="." + small[1]
                            }
                        }
                        tvCouponDiscountWord.text = "折"
                        // For discounts couponAmount is the cap; below 1 the cap line is hidden.
                        if (item.couponAmount >= 1) {
                            tvCouponCanUse.visibility = View.VISIBLE
                            tvCouponCanUse.text = "折扣最多抵扣" + "${item.couponAmount.toInt()}"+ "元"
                        } else {
                            tvCouponCanUse.visibility = View.GONE
                        }
                    }
                } else
                {
                    couponName += item.cardName + ","
                    // Cards carry no validity text, so the date field is blanked.
                    tvCouponDate.text = "" //有效期
                    llBgCard.setBackgroundResource(R.drawable.main_order_coupons_dto2_new)//normal bg
                    tvCouponTitle.text = item.cardName
                    imgCardType.visibility = View.VISIBLE
                    // cardType 3 shows item.days as the face value and a value line formatted by
                    // Tools.getDecimalF from item.amount.
                    if(item.cardType == 3)
                    {
                        imgCardType.setImageResource(R.mipmap.icon_card_free)
                        tvCouponDiscountWord.text = "天"
                        tvCouponFaceValue.text = item.days
                        tvCouponCanUse.visible()
                        (Tools.getDecimalF(item.amount.toFloat())).run {
                            tvCouponCanUse.text = "价值" + this + "元"
                        }
                    }
                    else
                    {
                        // Only cardType 0, 1 and 2 set an icon; any other value keeps whatever
                        // image the layout defines.
                        if (item.cardType == 0) {
                            //周卡
                            imgCardType.setImageResource(R.drawable.icon_card_week)
                        } else if (item.cardType == 1) {
                            //月卡
                            imgCardType.setImageResource(R.drawable.icon_card_month)
                        } else if (item.cardType == 2) {
                            //季卡
                            imgCardType.setImageResource(R.drawable.icon_card_tmonth)
                        }
                        // Same tenths formatting as the coupon discount, e.g. discount 75 shows
                        // "7" and ".5".
                        if (item.discount % 10 == 0) {
                            tvCouponFaceValue.text = (item.discount / 10).toString()
                        } else {
                            val small = (item.discount.toFloat() / 10).toString().split(".");
                            if (small.isNotEmpty()) {
                                tvCouponFaceValue.text = small[0]
                                tvCouponSmallValue.text = "." + small[1]
                            }
                        }
                        tvCouponDiscountWord.text = "折"
                        tvCouponCanUse.visibility = View.GONE
                    }
                }

                mainHongbaoCouponsLl.addView(contentView)
            }
            // Sent once after all cards are built, so the joined strings cover the whole list.
            ToolsAnalysysBury.popUpCoupons(context, couponSeqs, couponName)
            ToolsAnalysysBury.dialogShow(
                context,
                "首页弹窗",
                "优惠券领取提示",
                "${size}张卡券已到账",
                ""
            )

        }
        // Runs even when no list was passed, using whatever size holds.
        tv_coupon_dialog_hint?.text = "${size}张卡券已到账"
        // The event is posted before dismiss, and only when CommonConfig.isSendHuoDongEvent is
        // set.
        mainHongbaoCloseRl.setOnClickListener { view ->
            if (CommonConfig.isSendHuoDongEvent) {
                BusManager.getBus().post(HuodongEvent())
            }
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        iv_coupon_dialog_bottom.setOnClickListener { view ->
            ToolsAnalysysBury.btn_click(context,"优惠券领取弹窗","","立即查看")
            ToolsAnalysysBury.element_click("首页","首页弹框","首页/首页弹框/优惠券","","","优惠券")
           // These flags record which kinds of item were shown: type 0, cardType 3, or any other
           // card.
           var normal : Boolean = false
           var noCard : Boolean = false
           var free : Boolean = false
           couponsList?.let {
               for (item in it) {
                   if (item.type == 0) {
                       normal = true
                   }else{
                       if (item.cardType == 3) {
                           free = true
                       }else{
                           noCard = true
                       }
                   }
               }
           }
            // Dismisses before routing, so the dialog is gone whatever destination is chosen.
            dismiss()
            // A mix of coupons with either card kind opens the user menu fragment. Cards alone, of
            // any kind, open the card list, and coupons alone open the coupon activity. With an
            // empty or missing list no flag is set and the tap only dismisses.
            when {
                (normal && noCard) || (normal && free)-> {
                    BusManager.getBus()
                        .post(StartMainBrotherFragmentEvent(RouteUtils.getUserMenuFragment()))
                }
                else->{
                    when{
                        noCard || free-> BusManager.getBus()
                            .post(StartMainBrotherFragmentEvent(RouteUtils.getMyCardListFragment()))
                        // This case starts an activity directly from context instead of posting a
                        // fragment event on the bus.
                        normal ->RouteUtils.startUserCouponActivity(context)
                        //卡卷跳转
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun onStart() {
        super.onStart()
        // Stretches the window to fill the screen on every start, so the transparent background
        // covers everything and the layout decides what is visible.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);//任你设置你想要的大小
    }

    /**
     * This override and those below add no behaviour of their own beyond the super call and a
     * Sensors fragment-tracking report of the same lifecycle step.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Reports visibility-hint changes so Sensors fragment tracking sees them.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
