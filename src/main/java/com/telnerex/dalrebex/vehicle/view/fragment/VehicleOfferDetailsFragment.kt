/*
 * Shows a bottom panel listing an order's discounts: the total reduction, a recommended card to
 * buy or the user's own cards, and coupons, all built from an ActivityDeductionDto passed in the
 * fragment arguments. onViewCreated runs initUI for fonts and the slide-in, initEvent for
 * listeners, then initData for the first render, which may ask the presenter for card lists that
 * come back through setCanSaleActivityCardList or setMyCardList. The current choice lives in
 * activityId, userCardNo and couponSeq; the checkbox and the @Subscribe handlers change them and
 * post a RefreshPrepaidEvent carrying all three. A later RefreshOfferDetailEvent supplies a new
 * dto that redraws the total and the coupon row, and closing slides the panel out before popping.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.dialog.KnockDetailsDialogFragment
import com.telnerex.dalrebex.vehicle.mvp.presenter.VehicleOfferDetailsPresenter
import com.telnerex.dalrebex.vehicle.mvp.view.VehicleOfferDetailsView
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.ActivityDeductionDto
import com.telnerex.module_base.entity.CanSaleActivityCardInfo
import com.telnerex.module_base.entity.MyCardLInfo
import com.telnerex.module_base.entity.RequestOfferValue
import com.telnerex.module_base.event.ChooseBuyCardEvent
import com.telnerex.module_base.event.ChooseMyCardPayListEvent
import com.telnerex.module_base.event.CouponEvent
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.event.RefreshCardListEvent
import com.telnerex.module_base.event.RefreshOfferDetailEvent
import com.telnerex.module_base.event.RefreshPrepaidEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.IOUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit

class VehicleOfferDetailsFragment : BaseMvpFragment<VehicleOfferDetailsView, VehicleOfferDetailsPresenter>(),VehicleOfferDetailsView {
    companion object {
        /**
         * Packs the three inputs under the keys "offerDetail", "requestOffer" and "rentMode",
         * which initView reads back. Both objects go in through putSerializable, so they travel as
         * Serializable values.
         */
        fun newInstance(
            rentMode: Int,
            offerDetail: ActivityDeductionDto,
            requestOffer: RequestOfferValue
        ): VehicleOfferDetailsFragment {
            val fragment = VehicleOfferDetailsFragment()
            val args = Bundle()
            args.putSerializable("offerDetail",offerDetail)
            args.putSerializable("requestOffer",requestOffer)
            args.putInt("rentMode",rentMode)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Replaced as a whole by refreshOfferDetail, so later handlers read the newest dto, not the
     * one from the arguments.
     */
    private var activityDeductionDto:ActivityDeductionDto? = null
    private var requestOffer:RequestOfferValue? = null

    //已选中的活动id
    private var activityId: Long = -1
    /**
     * Keeps the recommended card's activity id even while the checkbox is cleared, so checking it
     * again copies this back into activityId. A value of 0 or below hides the recommended-card UI
     * in initData.
     */
    private var noChooseActId: Long = -1
    //已选中的卡id
    private var userCardNo: Long = -2
    //已选中的优惠券id
    private var couponSeq: String = "-2"

    /**
     * Read only by startFragment, where the value 3 sends new screens through
     * StartMainBrotherFragmentEvent instead of a local transaction.
     */
    private var rentMode:Int = 0


    override fun initPresenter(): VehicleOfferDetailsPresenter = VehicleOfferDetailsPresenter(_mActivity, this)

    override fun getLayoutId() = R.layout.fragment_vehicle_offer_details

    /**
     * Copies the arguments into fields that initData and the click handlers read. A dto value of 0
     * for userCardNo or activityId, or "0" for couponSeq, leaves the field at its default. For
     * example, a userCardNo of 0 keeps -2, while 57 becomes 57.
     */
    override fun initView(view: View?) {
        activityDeductionDto = arguments?.getSerializable("offerDetail") as ActivityDeductionDto
        requestOffer = arguments?.getSerializable("requestOffer") as RequestOfferValue
        rentMode = arguments?.getInt("rentMode") ?: 0

        if (activityDeductionDto?.userCardNo != 0.toLong()) {
            userCardNo = activityDeductionDto?.userCardNo ?: -2
        }
        if (!(activityDeductionDto?.activityId == 0.toLong())) {
            noChooseActId = activityDeductionDto?.activityId ?: -1
        }
        if (activityDeductionDto?.couponSeq != "0") {
            couponSeq = activityDeductionDto?.couponSeq ?: "-2"
        }
    }

    /**
     * initEvent registers the checkbox listener before initData runs. Any later code that sets
     * isChecked, such as setCanSaleActivityCardList or chooseBuyCard, therefore also runs that
     * listener and posts a RefreshPrepaidEvent.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initEvent()
        initData()
    }

    private fun initEvent() {
        // A checked box copies noChooseActId into activityId and an unchecked box sets -1. The
        // listener then logs the click and posts the card, activity and coupon choices together.
        // The listener runs only when the checked state really changes.
        requireView().findViewById<CheckBox>(R.id.cbCard).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                activityId = noChooseActId
            } else {
                activityId = -1
            }
            if (activityId == -1.toLong()) {
                ToolsAnalysysBury.btn_click(_mActivity,"优惠明细卡片","取消选中","畅享出行卡 | 小E推荐")
            } else {
                ToolsAnalysysBury.btn_click(_mActivity,"优惠明细卡片","选中","畅享出行卡 | 小E推荐")
            }
            BusManager.getBus().post(RefreshPrepaidEvent(userCardNo, activityId, couponSeq))
        }
        // throttleFirst lets through only the first click in each one-second window, and
        // AutoDispose ends the subscription at ON_DESTROY.
        requireView().findViewById<TextView>(R.id.tv_card_more)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)?.`as`(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
            )
        )?.subscribe {
            ToolsAnalysysBury.btn_click(_mActivity,"优惠明细卡片","","更多优惠卡")
            // Opens the card picker, passing the recommended activity id and the order request.
            startFragment(RouteUtils.getChooseECardFragment(noChooseActId, "", 0,requestOffer))
        }
        requireView().findViewById<TextView>(R.id.tv_card_reduce_price)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)?.`as`(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
            )
        )?.subscribe {
            ToolsAnalysysBury.btn_click(_mActivity,"优惠明细卡片","","我的卡片")
            // Opens the user's own card list with the current userCardNo, so the picker can show
            // what is selected now.
            startFragment(RouteUtils.getChooseMyCardPayListFragment(requestOffer, userCardNo))
        }
        requireView().findViewById<TextView>(R.id.tv_coupons_price)?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribeOn(RxSchedulers.ui)?.`as`(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
            )
        )?.subscribe {
            ToolsAnalysysBury.btn_click(_mActivity,"优惠明细卡片","","优惠券")
            // Opens the coupon list with the current couponSeq.
            RouteUtils.startOrderCouponsListActivity(_mActivity, requestOffer, couponSeq,-1,-1,-1)
        }
        // Confirm only closes the panel. Each choice was already posted as a RefreshPrepaidEvent
        // when it changed, and isNotFastClick drops rapid repeat taps.
        requireView().findViewById<Button>(R.id.btSubmit)?.setOnClickListener{
            ToolsAnalysysBury.btn_click(_mActivity,"优惠明细卡片","","确认")
            if (Tools.isNotFastClick()) {
                removeSelf()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_card_detail)?.setOnClickListener {
            startFragment(RouteUtils.getECardDetailFragment(noChooseActId, 2))
        }
        // Tapping the dimmed background closes the panel through the same slide-out as confirm.
        requireView().findViewById<View>(R.id.view_bg).setOnClickListener { removeSelf() }
        requireView().findViewById<TextView>(R.id.tv_reduce_title).setOnClickListener {
            // The detail dialog opens only when the dto carries a reductionActivityConfig.
            // commitAllowingStateLoss lets the transaction commit even after the activity has
            // saved its state.
            if (activityDeductionDto?.reductionActivityConfig!=null){
                val knockDetailsDialogFragment = KnockDetailsDialogFragment.newInstance(activityDeductionDto?.reductionActivityConfig?.title!!,
                    activityDeductionDto?.reductionActivityConfig?.content!!)
                val transaction = _mActivity.supportFragmentManager.beginTransaction()
                transaction.add(knockDetailsDialogFragment, "KnockDetailsDialogFragment")
                transaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Draws the first state. When the user owns cards (userCardTotalNum > 0) the own-card row
     * shows; otherwise the recommended card shows only if noChooseActId is positive. The presenter
     * is asked for cards only when an own card is in use or a recommendation exists. The coupon
     * row is then drawn by the same three-way rule that refreshOfferDetail repeats, so both must
     * change together.
     */
    private fun initData() {
        activityDeductionDto?.let { offerDetail ->
            requireView().findViewById<TextView>(R.id.tv_reduce_amount)?.let {
                it.text = Tools.getDecimalF(offerDetail.discountTotalAmount).toString()
            }
            ToolsAnalysysBury.pageView(_mActivity,"优惠明细卡片",Tools.getDecimalF(offerDetail.discountTotalAmount).toString())
            // For example, a reduceAmount of 5.5 shows the reduction row with "-" +
            // getDecimalF(5.5) + "元". A value of zero or below hides the row.
            if (offerDetail.reduceAmount > 0) {
                requireView().findViewById<LinearLayout>(R.id.llReduce)?.let {
                    it.visibility = View.VISIBLE
                }
                requireView().findViewById<TextView>(R.id.tv_reduce_price)?.let {
                    it.text = "-" + Tools.getDecimalF(offerDetail.reduceAmount) + "元"
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.llReduce)?.let {
                    it.visibility = View.GONE
                }
            }

            if (offerDetail.userCardTotalNum > 0) {//我的卡片存在
                requireView().findViewById<LinearLayout>(R.id.llRecommendTitle)?.let {
                    it.visibility = View.GONE
                }
                requireView().findViewById<RelativeLayout>(R.id.rlCardView)?.let {
                    it.visibility = View.GONE
                }
                requireView().findViewById<LinearLayout>(R.id.llMyCard)?.let {
                    it.visibility = View.VISIBLE
                }
                if (offerDetail.userCardNum > 0) {//可用卡片存在
                    // A positive userCardNo means a card is applied. Zero or below takes the
                    // "暂不使用" branch, which hides the card name and divider.
                    if (offerDetail.userCardNo > 0) {//用卡
                        requireView().findViewById<TextView>(R.id.tv_my_card_name)?.let { it.visibility = View.VISIBLE }
                        requireView().findViewById<View>(R.id.viewCardLine)?.let { it.visibility = View.VISIBLE }
                        requireView().findViewById<TextView>(R.id.tv_my_card_name)?.let {
                            // The rate is divided by 10 before formatting, so a discountRate of 85
                            // becomes 8.5 and is shown with the "折卡" suffix.
                            it.text =  Tools.getDecimalF(offerDetail.discountRate / 10f).toString() + "折卡"
                        }
                        requireView().findViewById<TextView>(R.id.tv_card_reduce_price)?.let {
                            it.text = "-" + offerDetail.userCardDeductibleAmount + "元"
                        }
                        // Asks the presenter for the cards that fit this order. The
                        // recommended-card branch below makes the same call.
                        requestOffer?.let { presenter?.getAvailableCardByOrder(it) }
                    } else {//不用卡
                        requireView().findViewById<TextView>(R.id.tv_my_card_name)?.let { it.visibility = View.GONE }
                        requireView().findViewById<View>(R.id.viewCardLine)?.let { it.visibility = View.GONE }
                        requireView().findViewById<TextView>(R.id.tv_card_reduce_price)?.let { it.text = "暂不使用" }
                    }

                } else {//暂无卡可用暂不使用
                    requireView().findViewById<TextView>(R.id.tv_my_card_name)?.let { it.visibility = View.GONE }
                    requireView().findViewById<View>(R.id.viewCardLine)?.let { it.visibility = View.GONE }
                    requireView().findViewById<TextView>(R.id.tv_card_reduce_price)?.let { it.text = "暂无卡可用" }
                }
            } else {//推荐卡片以及不用卡存在
                requireView().findViewById<LinearLayout>(R.id.llMyCard)?.let {
                    it.visibility = View.GONE
                }
                // noChooseActId stays -1 when the dto's activityId was 0, so this test hides the
                // recommended title and card view in that case.
                if (0 >= noChooseActId) {//没有推荐活动则不展示推荐卡片相关ui
                    requireView().findViewById<LinearLayout>(R.id.llRecommendTitle)?.let {
                        it.visibility = View.GONE
                    }
                    requireView().findViewById<RelativeLayout>(R.id.rlCardView)?.let {
                        it.visibility = View.GONE
                    }
                } else {//有推荐则显示
                    requireView().findViewById<LinearLayout>(R.id.llRecommendTitle)?.let {
                        it.visibility = View.VISIBLE
                    }
                    requireView().findViewById<RelativeLayout>(R.id.rlCardView)?.let {
                        it.visibility = View.VISIBLE
                    }
                    requestOffer?.let { presenter?.getAvailableCardByOrder(it) }
                }
            }

            // A positive coupon deduction shows the amount. Otherwise a positive couponNum makes
            // the row clickable with a 14dp arrow, and its text depends on couponSeq. With no
            // coupons the row is dimmed to 0.6 alpha, made unclickable and loses its arrow.
            if ((activityDeductionDto?.couponDeductibleAmount ?: 0f) > 0) {//有优惠券抵扣
                requireView().findViewById<TextView>(R.id.tv_coupons_price).text = "-" + Tools.getDecimalF(activityDeductionDto?.couponDeductibleAmount ?: 0f) + "元"
            } else if ((activityDeductionDto?.couponNum ?: 0) > 0) {//有优惠券
                // "-2" is the start value whenever the dto's couponSeq was "0". chooseCoupon turns
                // "-2" into "-1", so after a coupon event this row takes the other text.
                if (couponSeq == "-2") {//暂无选中优惠券
                    requireView().findViewById<TextView>(R.id.tv_coupons_price).text = "暂无可用优惠券"
                } else {//未选择使用优惠券
                    requireView().findViewById<TextView>(R.id.tv_coupons_price).text = "暂不使用优惠券"
                }
                requireView().findViewById<TextView>(R.id.tv_coupons_price).alpha = 1f
                requireView().findViewById<TextView>(R.id.tv_coupons_price).isClickable = true
                val pic = R.drawable.vehicle_arrow_more
                setRightDrawable(pic, Tools.dip2px(_mActivity,14f),Tools.dip2px(_mActivity,14f), requireView().findViewById<TextView>(R.id.tv_coupons_price))
            } else {//没得优惠券
                requireView().findViewById<TextView>(R.id.tv_coupons_price).text = "暂无优惠券"
                requireView().findViewById<TextView>(R.id.tv_coupons_price).alpha = 0.6f
                requireView().findViewById<TextView>(R.id.tv_coupons_price).isClickable = false
                requireView().findViewById<TextView>(R.id.tv_coupons_price).setCompoundDrawables(null, null, null, null)
            }
        }
    }


    /**
     * These typefaces are loaded once in initUI from the app's assets.
     */
    private var dinBlackTypeface: Typeface? = null
    private var dinBoldTypeFace: Typeface? = null
    private var regularTypeFace:Typeface? = null
    private var bottomAnimationIn: Animation? = null
    private var bottomAnimationOut: Animation? = null

    /**
     * Makes the root transparent, loads three DIN fonts and styles the labels. It then slides
     * llVehicleAdvance in while flVehicleAdvance stays transparent, and applies the transparent50
     * color only when the slide-in ends.
     */
    private fun initUI() {
        rootContainer?.setBackgroundColor(ContextCompat.getColor(_mActivity,R.color.transparent))
        dinBlackTypeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Black.otf")
        dinBoldTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        regularTypeFace = Typeface.createFromAsset(context!!.assets, "fonts/DINPro-Regular.otf")
        requireView().findViewById<TextView>(R.id.tvYouHui)?.let {
            it.typeface = Typeface.DEFAULT_BOLD
        }
        requireView().findViewById<TextView>(R.id.tvAllTitle)?.let { it.typeface = Typeface.DEFAULT_BOLD }
        requireView().findViewById<TextView>(R.id.tv_reduce_amount)?.let { it.typeface = dinBoldTypeFace }
        requireView().findViewById<TextView>(R.id.tv_reduce_price)?.let { it.typeface = regularTypeFace }
        requireView().findViewById<TextView>(R.id.tv_card_name)?.let { it.typeface = Typeface.DEFAULT_BOLD }
        requireView().findViewById<TextView>(R.id.tv_card_old_price)?.let { it.typeface = regularTypeFace }
        // Assigning flags replaces every existing paint flag with just strike-through and
        // anti-alias, which crosses out the old price.
        requireView().findViewById<TextView>(R.id.tv_card_old_price)?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        requireView().findViewById<TextView>(R.id.tv_card_new_price)?.let { it.typeface = dinBoldTypeFace }
        requireView().findViewById<TextView>(R.id.tv_coupons_price)?.let { it.typeface = regularTypeFace }
        bottomAnimationIn = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_in)
        requireView().findViewById<LinearLayout>(R.id.llVehicleAdvance)?.startAnimation(bottomAnimationIn)
        bottomAnimationIn?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                requireView().findViewById<LinearLayout>(R.id.flVehicleAdvance)?.setBackgroundColor(ContextCompat.getColor(_mActivity,R.color.transparent50))
            }

            override fun onAnimationStart(animation: Animation) {
                requireView().findViewById<LinearLayout>(R.id.flVehicleAdvance)?.setBackgroundColor(ContextCompat.getColor(_mActivity,R.color.transparent))
            }
        })
    }

    /**
     * Resets noChooseActId from the dto and keeps only the cards whose activityId matches it, then
     * shows the first match. For example, with cards of activity 7 and 9 and a dto activity of 7,
     * the activity-7 card is shown and, because the list has two entries, "more" becomes visible.
     * The "more" test counts the whole list, not just the matches.
     */
    override fun setCanSaleActivityCardList(canSaleActivityCardList: MutableList<CanSaleActivityCardInfo>) {
        //重新赋值优惠活动id
        noChooseActId = activityDeductionDto?.activityId ?: -1
        val detailsCardList = canSaleActivityCardList.filter {
            activityDeductionDto?.let { data ->
                data.activityId == it.activityId
            } ?: false
        }

        //同步选中状态
        if (requestOffer?.activityId == noChooseActId) {
            // Setting isChecked runs the checkbox listener only if the state changes, so
            // activityId is also set directly here.
            requireView().findViewById<CheckBox>(R.id.cbCard).isChecked = true
            activityId = noChooseActId
        }

        if (detailsCardList.isNotEmpty()){
            // Showing a recommended card resets any own-card choice to -2.
            userCardNo = -2L
            requireView().findViewById<TextView>(R.id.tv_can_reduce).text = "买此卡本单可立减" + Tools.getDecimalF(detailsCardList[0].deductionAmount) + "元"
            requireView().findViewById<TextView>(R.id.tv_card_name).text = detailsCardList[0].cardName
            requireView().findViewById<TextView>(R.id.tv_card_old_price).text = Tools.getDecimalF(detailsCardList[0].underlinePrice).toString() + "元"
            requireView().findViewById<TextView>(R.id.tv_card_new_price).text = Tools.getDecimalF(detailsCardList[0].salesPrice)
        }
        if (canSaleActivityCardList.size > 1) {
            requireView().findViewById<TextView>(R.id.tv_card_more).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_card_more).visibility = View.GONE
        }
    }

    /**
     * Clears activityId and picks the last card whose userCardNo equals the dto's. When there is
     * no match the labels and userCardNo stay as they were. This change is not posted on the bus.
     */
    override fun setMyCardList(myCardList: List<MyCardLInfo>) {
        activityId = -1
        myCardList.lastOrNull {
            activityDeductionDto?.let { data ->
                data.userCardNo == it.userCardNo
            } ?: false
        }?.let {
            // As in initData, discount / 10 turns 85 into 8.5 before "折卡" is added.
            requireView().findViewById<TextView>(R.id.tv_my_card_name).text = Tools.getDecimalF(it.discount / 10f).toString() + "折卡"
            requireView().findViewById<TextView>(R.id.tv_card_reduce_price).text = "-" + it.deductionAmount + "元"
            userCardNo = activityDeductionDto?.userCardNo ?: -1
        }
    }

    override fun showMessage(msg: String?) {
    }

    override fun showProgressDialog(msg: String?) {
        TODO("Not yet implemented")
    }

    override fun hideProgressDialog() {
        TODO("Not yet implemented")
    }



    /**
     * Always returns true, so the back press is used up even when isNotFastClick rejects it.
     * Closing goes through the same slide-out as confirm.
     */
    override fun onBackPressedSupport(): Boolean {
        if (Tools.isNotFastClick()) {
            removeSelf()
        }
        return true
    }

    //关闭参加活动dialog
    private fun removeSelf() {
        requireView().findViewById<LinearLayout>(R.id.flVehicleAdvance)?.setBackgroundColor(ContextCompat.getColor(_mActivity,R.color.transparent))
        // The 500 ms slide-out is created lazily. Its end handler clears the field, hides the
        // panel and pops, so the next call builds a fresh animation.
        if (bottomAnimationOut == null) {
            bottomAnimationOut = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_out)
            bottomAnimationOut?.duration = 500
            bottomAnimationOut?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    bottomAnimationOut = null
                    requireView().findViewById<LinearLayout>(R.id.llVehicleAdvance).visibility = View.GONE
                    pop()

                }
            })
        }
        // An animation that has started but not ended is left running, so repeated taps during the
        // slide-out do not restart it.
        if (bottomAnimationOut?.hasStarted()!! && !bottomAnimationOut?.hasEnded()!!) {
            return
        }
        requireView().findViewById<LinearLayout>(R.id.llVehicleAdvance)?.startAnimation(bottomAnimationOut)
    }

    @Subscribe
    fun chooseBuyCard(event: ChooseBuyCardEvent){
        event.cardInfo?.let {
            requireView().findViewById<TextView>(R.id.tv_can_reduce).text = "买此卡本单可立减" + it.deductionAmount + "元"
            requireView().findViewById<TextView>(R.id.tv_card_name).text = it.cardName
            requireView().findViewById<TextView>(R.id.tv_card_old_price).text = it.underlinePrice.toString() + "元"
            requireView().findViewById<TextView>(R.id.tv_card_new_price).text = it.salesPrice.toString()
            requireView().findViewById<CheckBox>(R.id.cbCard).isChecked = true
            noChooseActId = it.activityId
            activityId = it.activityId
            couponSeq = "-2"
        }
        BusManager.getBus().post(RefreshPrepaidEvent(userCardNo, activityId, couponSeq))
    }

    @Subscribe
    fun chooseMyCardPay(event: ChooseMyCardPayListEvent?){
        event?.bean?.let {
            userCardNo = it.userCardNo
            couponSeq = "-2"
            if (userCardNo <= 0){
                requireView().findViewById<TextView>(R.id.tv_my_card_name)?.visibility = View.GONE
                requireView().findViewById<View>(R.id.viewCardLine)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_card_reduce_price)?.let { ll->
                    ll.text = "暂不使用"
                }
            }else{
                requireView().findViewById<TextView>(R.id.tv_my_card_name)?.visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.viewCardLine)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_my_card_name).text = Tools.getDecimalF(it.discount / 10f).toString() + "折卡"
                requireView().findViewById<TextView>(R.id.tv_card_reduce_price).text = "-" + Tools.getDecimalF(it.deductionAmount ?: 0.0f) + "元"
            }
            BusManager.getBus().post(RefreshPrepaidEvent(userCardNo, activityId, couponSeq))
        }

    }

    //选中优惠券之后
    @Subscribe
    fun chooseCoupon(couponEvent: CouponEvent) {
        // An incoming "-2" is stored as "-1", and any other value is kept as it is.
        couponSeq = if (couponEvent.couponSeq == "-2") "-1" else couponEvent.couponSeq
        //刷新支付金额
        BusManager.getBus().post(RefreshPrepaidEvent(userCardNo, activityId, couponSeq))
    }

    //购买成功后刷新
    @Subscribe
    fun buyCard(cardEvent: RefreshCardListEvent) {
        // Clears the activity and card choices but keeps the coupon, then asks for new prices.
        activityId = -1
        userCardNo = -2
        BusManager.getBus().post(RefreshPrepaidEvent(userCardNo, activityId, couponSeq))
    }

    //刷新优惠详情
    @Subscribe
    fun refreshOfferDetail(event: RefreshOfferDetailEvent){
        // Redraws only the total and the coupon row; the card sections keep what initData and the
        // card handlers set.
        activityDeductionDto = event.activityDeductionDto

        //选择不参加活动是不覆盖本活动id
        if (activityDeductionDto?.activityId != 0.toLong() && noChooseActId <= 0) {
            noChooseActId = activityDeductionDto?.activityId ?: -1
        }

        if (activityDeductionDto?.userCardNo != 0.toLong()) {
            // The fallbacks here are -1 and "-1", while initView uses -2 and "-2".
            userCardNo = activityDeductionDto?.userCardNo ?: -1
        }
        if (activityDeductionDto?.couponSeq != "0") {
            couponSeq = activityDeductionDto?.couponSeq ?: "-1"
        }

        //总立减金额
        requireView().findViewById<TextView>(R.id.tv_reduce_amount)?.let {
            it.text = Tools.getDecimalF(activityDeductionDto?.discountTotalAmount ?: 0f)
        }
        // Same coupon-row rule as initData.
        if ((activityDeductionDto?.couponDeductibleAmount ?: 0f) > 0) {//有优惠券抵扣
            requireView().findViewById<TextView>(R.id.tv_coupons_price).text = "-" + Tools.getDecimalF(activityDeductionDto?.couponDeductibleAmount ?: 0f) + "元"
        } else if ((activityDeductionDto?.couponNum ?: 0) > 0) {//有优惠券可用
            if (couponSeq == "-2") {//暂无选中优惠券
                requireView().findViewById<TextView>(R.id.tv_coupons_price).text = "暂无可用优惠券"
            } else {//未选择使用优惠券
                requireView().findViewById<TextView>(R.id.tv_coupons_price).text = "暂不使用优惠券"
            }
            requireView().findViewById<TextView>(R.id.tv_coupons_price).alpha = 1f
            requireView().findViewById<TextView>(R.id.tv_coupons_price).isClickable = true
            val pic = R.drawable.vehicle_arrow_more

            setRightDrawable(pic, Tools.dip2px(_mActivity,14f), Tools.dip2px(_mActivity,14f),requireView().findViewById<TextView>(R.id.tv_coupons_price))
        } else {//没得优惠券
            requireView().findViewById<TextView>(R.id.tv_coupons_price).text = "暂无优惠券"
            requireView().findViewById<TextView>(R.id.tv_coupons_price).alpha = 0.6f
            requireView().findViewById<TextView>(R.id.tv_coupons_price).isClickable = false
            requireView().findViewById<TextView>(R.id.tv_coupons_price).setCompoundDrawables(null, null, null, null)
        }
    }

    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * Mode 3 hands the screen to StartMainBrotherFragmentEvent. Otherwise Fragmentation's
     * startDontHideSelf opens it without hiding this panel.
     */
    private fun startFragment(fragment: SupportFragment) {
        if (rentMode == 3){
            BusManager.getBus().post(StartMainBrotherFragmentEvent(fragment))
        }else{
            extraTransaction().startDontHideSelf(fragment)
        }
    }

    //tv右边画一个小图标
    private fun setRightDrawable(serviceFeeIcon: Int, width: Int, height: Int, leftIcon: TextView) {
        val drawable = ContextCompat.getDrawable(_mActivity,serviceFeeIcon)
        drawable?.setBounds(0, 0, width, height)
        leftIcon.setCompoundDrawables(null, null, drawable, null)
    }

    @Subscribe
    fun paySuccess(event: PaySuccessEvent){
        val chartType = event.chargeType
        val payStatus = event.payStatus
        if (11 == chartType && payStatus == 0) {
            IOUtils.ioScope.launch {
                delay(500)
                _mActivity.supportFragmentManager.beginTransaction().remove(findFragment(VehicleOfferDetailsFragment::class.java)).commitAllowingStateLoss()
            }
        }
    }
}
