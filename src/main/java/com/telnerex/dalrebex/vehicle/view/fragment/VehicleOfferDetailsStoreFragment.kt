/*
 * Shows a bottom sheet that breaks down an order's discounts: a self-operated reduction, a card to
 * buy or a card the user owns, and coupons. The user's current picks live in fields, and every
 * change sends them out in a RefreshPrepaidEvent. initView reads the arguments, and view creation
 * then runs initUI, initEvent and initData. initData chooses which card rows to show and hands
 * requestOffer to the presenter, while the view callbacks setNoCard, setCanSaleActivityCardList,
 * setMyCardList and haveNotUsedSharedCard fill the card area. Bus events from the picker pages
 * update the picks and resend them, and RefreshOfferDetailStoreEvent carries recalculated amounts
 * back so the labels are redrawn.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.mvp.presenter.VehicleOfferDetailsStorePresenter
import com.telnerex.dalrebex.vehicle.mvp.view.VehicleOfferDetailsStoreView
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.constant.ClickNotUse
import com.telnerex.module_base.entity.ActivityDeductionInfo
import com.telnerex.module_base.entity.CalAccompanyingCardInfo
import com.telnerex.module_base.entity.CanSaleActivityCardInfo
import com.telnerex.module_base.entity.MyCardLInfo
import com.telnerex.module_base.entity.RequestOfferValue
import com.telnerex.module_base.event.ChooseBuyCardEvent
import com.telnerex.module_base.event.ChooseMyCardPayListEvent
import com.telnerex.module_base.event.CouponEvent
import com.telnerex.module_base.event.RefreshCardListEvent
import com.telnerex.module_base.event.RefreshOfferDetailStoreEvent
import com.telnerex.module_base.event.RefreshPrepaidEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_vehicle_offer_details.*

import me.yokeyword.fragmentation.SupportFragment

import org.greenrobot.eventbus.Subscribe

class VehicleOfferDetailsStoreFragment : BaseMvpFragment<VehicleOfferDetailsStoreView, VehicleOfferDetailsStorePresenter>(),
        VehicleOfferDetailsStoreView {
    /**
     * Fonts loaded from assets in initUI and applied to the amount, price and title labels.
     */
    private var dinBlackTypeface: Typeface? = null
    private var dinBoldTypeFace: Typeface? = null
    private var regularTypeFace: Typeface? = null
    /**
     * The exit animation is built lazily by removeSelf and nulled when it ends, so null here means
     * no exit is running.
     */
    private var bottomAnimationIn: Animation?=null
    private var bottomAnimationOut: Animation?=null
    /**
     * Read from the arguments; the value 3 makes startFragment hand new pages to the bus instead
     * of opening them itself.
     */
    private var rentMode: Int = 0
    /**
     * It stays set while the checkbox is cleared, so ticking the box again restores activityId
     * from it.
     */
    private var noChooseActId: Long = -1 //没有选中的卡片的actId
    /**
     * Activity id actually sent in each RefreshPrepaidEvent; -1 means no card is being bought.
     */
    private var activityId: Long = -1
    /**
     * Owned card number sent with each refresh; -2 is the start value and buyCard resets to it,
     * while chooseMyCardPay sets -1 when an accompanying card takes its place.
     */
    private var userCardNo: Long = -2
    /**
     * Selected coupon sequence as text; "-2" is the start value, and "-1" or "0" make the coupon
     * row show the not-used label.
     */
    private var couponSeq: String = "-2"
    /**
     * Accompanying card id sent with each refresh; a value of 0 or less means none, and initView
     * forces 0 when the arguments hold no calAccompanyingCardInfo.
     */
    private var userAccompanyingCardId: Long = -1
    /**
     * Accompanying card result taken from the arguments; only initData reads it.
     */
    private var calAccompanyingCardInfo: CalAccompanyingCardInfo? = null
    /**
     * Discount breakdown that drives the labels; refreshOfferDetail replaces it with recalculated
     * values.
     */
    private var activityDeductionDto: ActivityDeductionInfo? = null
    /**
     * Request values passed to the presenter and to the picker pages; refreshOfferDetail updates
     * its coupon amounts in place.
     */
    private var requestOffer: RequestOfferValue? = null
    /**
     * Passed on to the coupon list screen and replaced by refreshOfferDetail.
     */
    private var selfOperatedDiscountId: Long = -1
    private var chooseUserCardType: Int = 0 // 0:未选中 1:选中随享卡 2:选中我的卡
    companion object {
        /**
         * Only offerDetail, requestOffer and rentMode are packed here, so the other keys that
         * initView reads fall back to their defaults for fragments built this way.
         */
        fun newInstance(rentMode: Int, offerDetail: ActivityDeductionInfo, requestOffer: RequestOfferValue): VehicleOfferDetailsStoreFragment {
            val fragment = VehicleOfferDetailsStoreFragment()
            val args = Bundle()
            args.putSerializable("offerDetail", offerDetail)
            args.putSerializable("requestOffer", requestOffer)
            args.putInt("rentMode", rentMode)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initPresenter(): VehicleOfferDetailsStorePresenter {
        return VehicleOfferDetailsStorePresenter(_mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_vehicle_offer_details
    }

    override fun initView(view: View?) {
        // Both offerDetail and requestOffer must be present, because the casts are to non-null
        // types and throw when the argument is missing.
        activityDeductionDto = arguments?.getSerializable("offerDetail") as ActivityDeductionInfo
        requestOffer = arguments?.getSerializable("requestOffer") as RequestOfferValue
        rentMode = arguments?.getInt("rentMode") ?: 0
        noChooseActId = arguments?.getLong("activityId", -1) ?: -1
        userCardNo = arguments?.getLong("userCardNo", -2) ?: -2
        couponSeq = arguments?.getString("couponSeq", "-2") ?: "-2"
        userAccompanyingCardId = arguments?.getLong("userAccompanyingCardId", -1) ?: -1
        selfOperatedDiscountId = arguments?.getLong("selfOperatedDiscountId", -1) ?: -1
        // Without an accompanying card result, the id is reset to 0 whatever the
        // userAccompanyingCardId argument held, so a later tap on the my-card row falls through to
        // the owned card number.
        if (arguments?.getSerializable("calAccompanyingCardInfo") != null) {
            calAccompanyingCardInfo = arguments?.getSerializable("calAccompanyingCardInfo") as CalAccompanyingCardInfo?
        } else {
            userAccompanyingCardId = 0
        }
    }

    /**
     * The order matters: initUI loads fonts and starts the slide-in, initEvent wires the
     * listeners, and initData fills the labels from activityDeductionDto as read in initView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initEvent()
        initData()
    }
    private fun initEvent() {
        // The isPressed check filters out changes made in code, such as the pre-check in
        // setCanSaleActivityCardList or chooseBuyCard, so only a user tap posts a refresh from
        // here.
        cbCard.setOnCheckedChangeListener { buttonView, isChecked ->
            if (cbCard.isPressed) {
                // Ticking the box restores the remembered recommended activity id, and clearing it
                // sends -1 so that the card is dropped from the order.
                activityId = if (isChecked) {
                    noChooseActId
                } else {
                    -1
                }
                if (activityId == -1L) {
                    ToolsAnalysysBury.btn_click(_mActivity, "优惠明细卡片", "取消选中", "畅享出行卡 | 小E推荐")
                } else {
                    ToolsAnalysysBury.btn_click(_mActivity, "优惠明细卡片", "选中", "畅享出行卡 | 小E推荐")
                }
                // The last argument is false for a preview refresh; only the confirm button sends
                // true.
                BusManager.getBus().post(RefreshPrepaidEvent(userCardNo, activityId, couponSeq, userAccompanyingCardId,false))
            }
        }
        tv_card_more?.let {
            // throttleFirst keeps only the first click in each second, and AutoDispose ends the
            // subscription at ON_DESTROY.
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe {
                ToolsAnalysysBury.btn_click(_mActivity, "优惠明细卡片", "", "更多优惠卡")
                (RouteUtils.getChooseECardFragment(noChooseActId, "", 0, requestOffer)).let { fragment ->
                    startFragment(fragment)
                }
            }
        }
        tv_card_reduce_price?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe {
                ToolsAnalysysBury.btn_click(_mActivity, "优惠明细卡片", "", "我的卡片")
                // Picks the card to preselect in the owned-card list, in this order: the
                // accompanying id if positive, else the deduction's card number if positive, else
                // the field. Example: accompanying 0, deduction card 15 and field -2 give 15.
                val cardNo = if (userAccompanyingCardId > 0)
                                userAccompanyingCardId
                            else {
                                if ((activityDeductionDto?.userCardNo ?: 0) > 0)
                                    activityDeductionDto?.userCardNo?.toLong()
                                else
                                    userCardNo
                            }
                (RouteUtils.getChooseMyCardPayListFragment(requestOffer, cardNo!!)).let { fragment ->
                    startFragment(fragment)
                }
            }
        }
        // Opens the detail page of the recommended card; unlike the other rows, this tap is not
        // throttled.
        tv_card_detail?.setOnClickListener {
            (RouteUtils.getECardDetailFragment(noChooseActId,2)).let { fragment ->
                startFragment(fragment)
            }
        }
        tv_coupons_price?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe {
                ToolsAnalysysBury.btn_click(_mActivity, "优惠明细卡片", "", "优惠券")
                // The coupon sequence and card number prefer the deduction's values when these are
                // positive and fall back to the fields otherwise. Example: deduction couponSeq 0
                // and field "-1" send "-1".
                RouteUtils.startOrderCouponsListActivity(_mActivity,requestOffer,
                        if ((activityDeductionDto?.couponSeq ?: 0) > 0)
                            activityDeductionDto?.couponSeq.toString()
                        else
                            couponSeq,
                        userAccompanyingCardId,selfOperatedDiscountId,
                        if ((activityDeductionDto?.userCardNo ?: 0) > 0)
                            (activityDeductionDto?.userCardNo ?: 0).toLong()
                        else
                            userCardNo
                    )
            }
        }
        // The refresh with true is posted on every tap, while the sheet only closes when
        // Tools.isNotFastClick allows it.
        btSubmit?.setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "优惠明细卡片", "", "确认")
            if (Tools.isNotFastClick()) {
                removeSelf()
            }
            BusManager.getBus().post(RefreshPrepaidEvent(userCardNo, activityId, couponSeq, userAccompanyingCardId, true))
        }
        // Tapping the dimmed backdrop closes the sheet without posting any refresh.
        view_bg?.setOnClickListener {
            removeSelf()
        }
    }
    /**
     * Shows the self-operated reduction row only when its amount text is non-empty and not zero.
     * For example, "0.00" parses to 0f and the row is hidden again. The HTML label is only set on
     * API 24 and above.
     */
    private fun setDeduction() {
        activityDeductionDto?.let { deduction ->
            if (deduction.selfOperatedDiscountAmount != null && deduction.selfOperatedDiscountAmount != "") {
                llReduce?.visibility = View.VISIBLE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_reduce_price?.let { it1 ->
                        it1.text = Html.fromHtml("${deduction.selfOperatedDiscountDesc ?: ""} | <b>-${deduction.selfOperatedDiscountAmount}</b>元", Html.FROM_HTML_MODE_COMPACT)
                    }
                }
                if (deduction.selfOperatedDiscountAmount?.toFloat() == 0f) {
                    llReduce?.visibility = View.GONE
                }
            } else {
                llReduce?.visibility = View.GONE
            }
        }
    }
    private fun initData() {
        setDeduction()
        // The card area has three exclusive modes, checked in this order: the ClickNotUse flag set
        // by chooseMyCardPay, then an accompanying card result with a positive id, then the
        // deduction's own card counts.
        activityDeductionDto?.let { deduction ->
            tv_reduce_amount?.text = "${deduction.discountTotalAmount}"
            ToolsAnalysysBury.pageView(_mActivity, "优惠明细卡片", deduction.discountTotalAmount)
            // The flag lives on ClickNotUse rather than on this fragment, so a value set by
            // chooseMyCardPay is still read by a later instance.
            if (ClickNotUse.clickStatus) {
                llRecommendTitle?.visibility = View.GONE
                rlCardView?.visibility = View.GONE
                llMyCard?.visibility = View.VISIBLE
                tv_my_card_name?.visibility = View.GONE
                viewCardLine?.visibility = View.GONE
                tv_card_reduce_price?.text = "暂不使用"
            } else if (calAccompanyingCardInfo != null && calAccompanyingCardInfo?.userAccompanyingCardId!! > 0) {
                llRecommendTitle?.visibility = View.GONE
                rlCardView?.visibility = View.GONE
                llMyCard?.visibility = View.VISIBLE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_my_card_name?.text = Html.fromHtml("随享卡(抵扣<b>${calAccompanyingCardInfo?.useDays}</b>天)", Html.FROM_HTML_MODE_COMPACT)
                }
                viewCardLine?.visibility = View.VISIBLE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_card_reduce_price?.text = Html.fromHtml("<b>-${calAccompanyingCardInfo?.discountPrice}</b>元", Html.FROM_HTML_MODE_COMPACT)
                }
            } else {
                // The user owns cards, so the owned-card row is shown. If a card is usable and one
                // is already applied, its name and amount are shown and the recommended list is
                // still requested. If cards are usable but none is applied, the row shows the
                // not-used label; if none is usable, it shows the no-card label.
                if (deduction.userCardTotalNum ?: 0 > 0) {
                    llRecommendTitle?.visibility = View.GONE
                    rlCardView?.visibility = View.GONE
                    llMyCard?.visibility = View.VISIBLE
                    if ((deduction.userCardNum ?: 0 > 0)) {
                        if (deduction.userCardNo ?: 0 > 0) {
                            tv_my_card_name?.visibility = View.VISIBLE
                            viewCardLine?.visibility = View.VISIBLE
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                tv_my_card_name?.text = Html.fromHtml("${deduction.userCardDiscountName}", Html.FROM_HTML_MODE_COMPACT)
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                tv_card_reduce_price?.text = Html.fromHtml("<b>-${deduction.userCardDeductibleAmount}</b>元", Html.FROM_HTML_MODE_COMPACT)
                            }
                            requestOffer?.let {
                                presenter?.getAvailableCardByOrder(it)
                            }
                        } else {
                            tv_my_card_name?.visibility = View.GONE
                            viewCardLine?.visibility = View.GONE
                            tv_card_reduce_price?.text = "暂不使用"
                        }
                    } else {
                        tv_my_card_name?.visibility = View.GONE
                        viewCardLine?.visibility = View.GONE
                        tv_card_reduce_price?.text = "暂无卡可用"
                    }
                } else {
                    // The user owns no cards at all, so the shared-card request decides what the
                    // card area shows.
                    requestOffer?.let { offerInfo ->
                        presenter?.getAvailableCardBySharedCard(offerInfo)
                    }
                }
            }
            // Coupon row states: usable coupons make the row tappable with an arrow. With none
            // usable, the row stays tappable unless couponeAmount is a number at or below zero. No
            // coupons at all greys the row to 0.6 alpha and disables it. refreshOfferDetail
            // repeats this block, so any change must be made in both places.
            if (deduction.couponTotalNum ?: 0 > 0) {
                if (deduction.couponNum ?: 0 > 0) {
                    // 使用优惠券
                    if (couponSeq == "-1" || couponSeq == "0") {
                        tv_coupons_price?.text = "暂不使用优惠券"
                        tv_coupons_price.alpha = 1f
                        tv_coupons_price.isEnabled = true
                    } else {
                        tv_coupons_price.alpha = 1f
                        tv_coupons_price.isEnabled = true
                        if (!TextUtils.isEmpty(deduction.couponDeductibleAmount) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tv_coupons_price?.let {
                                it.text = Html.fromHtml("<b>-${deduction.couponDeductibleAmount
                                        ?: ""}</b>元", Html.FROM_HTML_MODE_COMPACT)
                            }
                        }
                    }
                    setRightDrawable(R.drawable.vehicle_arrow_more, Tools.dip2px(_mActivity, 14f), Tools.dip2px(_mActivity, 14f), tv_coupons_price)
                } else {
                    // Example: couponeAmount "0" gives 0f, which is not above zero, so the
                    // disabled no-coupon-needed branch runs; a null requestOffer or empty text
                    // keeps the row tappable.
                    if (requestOffer == null || requestOffer?.couponeAmount.isNullOrEmpty() || (requestOffer?.couponeAmount?.toFloat() ?: 0f) > 0f) {
                        tv_coupons_price?.text = "暂无可用优惠券"
                        tv_coupons_price.alpha = 1f
                        tv_coupons_price.isEnabled = true
                        setRightDrawable(R.drawable.vehicle_arrow_more, Tools.dip2px(_mActivity, 14f), Tools.dip2px(_mActivity, 14f), tv_coupons_price)
                    } else {
                        tv_coupons_price?.text = "无需用券"
                        tv_coupons_price.alpha = 0.6f
                        tv_coupons_price.isEnabled = false
                        tv_coupons_price?.setCompoundDrawables(null, null, null, null)
                    }
                }
            } else {
                tv_coupons_price?.text = "暂无优惠券"
                tv_coupons_price.alpha = 0.6f
                tv_coupons_price.isEnabled = false
                tv_coupons_price?.setCompoundDrawables(null, null, null, null)
            }
        }
    }

    /**
     * The progress and message callbacks do nothing, so presenter loading and notices are not
     * shown on this sheet.
     */
    override fun showProgressDialog(msg: String?) {
    }

    override fun hideProgressDialog() {
    }

    override fun showMessage(msg: String?) {
    }

    /**
     * Uses the same layout as the not-used branch of initData, but with the no-card-available
     * label.
     */
    override fun haveNotUsedSharedCard() {
        llRecommendTitle?.visibility = View.GONE
        rlCardView?.visibility = View.GONE
        llMyCard?.visibility = View.VISIBLE
        tv_my_card_name?.visibility = View.GONE
        viewCardLine?.visibility = View.GONE
        tv_card_reduce_price?.text = "暂无卡可用"
    }

    /**
     * Hides the owned-card row. The recommended purchase section appears, and its card list is
     * requested, only when the deduction carries a positive activityId.
     */
    override fun setNoCard() {
        llMyCard?.visibility = View.GONE
        if (activityDeductionDto?.activityId ?: 0 <= 0) {
            llRecommendTitle?.visibility = View.GONE
            rlCardView?.visibility = View.GONE
        } else {
            llRecommendTitle?.visibility = View.VISIBLE
            rlCardView?.visibility = View.VISIBLE
            requestOffer?.let {
                presenter?.getAvailableCardByOrder(it)
            }
        }
    }

    override fun setCanSaleActivityCardList(canSaleActivityCardList: List<CanSaleActivityCardInfo>) {
        // The recommended card is the one whose activityId equals the deduction's; the comparison
        // is done at Int width after toInt.
        noChooseActId = activityDeductionDto?.activityId?.toLong() ?: -1
        val data = canSaleActivityCardList.filter {
            activityDeductionDto?.activityId == it.activityId.toInt()
        }
        // 如果在活动预下单中选中推荐卡片，则支付中默认选中
        if (requestOffer?.activityId?.toLong() != null && requestOffer.let {it?.activityId?.toLong()} == noChooseActId) {
            // Setting isChecked in code leaves cbCard unpressed, so its listener posts nothing and
            // activityId is set here directly.
            cbCard.isChecked = true
            activityId = noChooseActId
        }
        // Only the first matching card fills the labels, and userCardNo returns to -2 so that no
        // owned card is sent along with the purchase.
        if (data.isNotEmpty()) {
            userCardNo = -2
            tv_can_reduce?.text = "买此卡本单可立减${Tools.getDecimalF(data.get(0)?.deductionAmount)}元"
            tv_card_name?.text = data.get(0)?.cardName
            tv_card_old_price?.text = "${Tools.getDecimalF(data?.get(0)?.underlinePrice)}元"
            tv_card_new_price?.text = "${Tools.getDecimalF(data?.get(0)?.salesPrice)}"
        }
        // The more-cards link shows only when there is a choice. For example, two cards show it
        // and one card hides it.
        if (canSaleActivityCardList.size > 1) {
            tv_card_more?.visibility = View.VISIBLE
        } else {
            tv_card_more?.visibility = View.GONE
        }
    }

    /**
     * Clears any card purchase, then keeps userCardNo from the deduction only if that number
     * appears in the list. The reverse scan does not change the outcome, because only the
     * existence of a match is used.
     */
    override fun setMyCardList(myCardList: List<MyCardLInfo>) {
        activityId = -1
        var card: MyCardLInfo? = null
        // 倒序循环
        for (info in myCardList.asReversed()) {
            if (activityDeductionDto?.userCardNo?.toLong() == info.userCardNo) {
                card = info
                break
            }
        }
        if (card!=null) {
            userCardNo = activityDeductionDto?.userCardNo?.toLong() ?: -1
        }
    }

    /**
     * Handles a card picked on the more-cards page. It fills the recommended labels, ticks the box
     * in code, makes the picked card both remembered and selected, and resets the coupon to "-2".
     * A refresh is posted even when cardInfo is null.
     */
    @Subscribe
    fun chooseBuyCard(event: ChooseBuyCardEvent) {
        if (event.cardInfo != null) {
            tv_can_reduce?.text = "买此卡本单可立减${event.cardInfo.deductionAmount}元"
            tv_card_name?.text = event.cardInfo.cardName
            tv_card_old_price?.text = "${event.cardInfo.underlinePrice}元"
            tv_card_new_price?.text = "${event.cardInfo.salesPrice}"
            cbCard?.isChecked = true
            noChooseActId = event.cardInfo.activityId
            activityId = event.cardInfo.activityId
            couponSeq = "-2"
        }
        BusManager.getBus().post(RefreshPrepaidEvent(userCardNo, activityId, couponSeq, userAccompanyingCardId, false))
    }

    @Subscribe
    fun buyCard(cardEvent: RefreshCardListEvent) {
        activityId = -1
        userCardNo = -2
        BusManager.getBus().post(RefreshPrepaidEvent(userCardNo, activityId, couponSeq, userAccompanyingCardId, false))
    }

    @Subscribe
    fun chooseMyCardPay(event: ChooseMyCardPayListEvent?) {
        if (event != null && event.bean != null) {
            userCardNo = event.bean.userCardNo
            // Any card choice resets the coupon to "-2" and clears the accompanying id and card
            // type before the new choice is applied.
            couponSeq = "-2"
            userAccompanyingCardId = 0
            chooseUserCardType = 0
            // A card number of zero or less means the user chose not to use a card. Setting the
            // shared flag also makes initData of later instances show the not-used row.
            if (userCardNo <= 0) {
                ClickNotUse.clickStatus = true
                tv_my_card_name?.visibility = View.GONE
                viewCardLine?.visibility = View.GONE
                tv_card_reduce_price?.text = "暂不使用"
            } else {
                ClickNotUse.clickStatus = false
                tv_my_card_name?.visibility = View.VISIBLE
                viewCardLine?.visibility = View.VISIBLE
                // Group 4 is handled as an accompanying card: the number moves into
                // userAccompanyingCardId and userCardNo becomes -1. For example, 88 gives
                // accompanying 88 and card -1.
                if (event.bean.cardGroup == 4) {
                    chooseUserCardType = 1
                    if (userCardNo == -1L) {
                        userAccompanyingCardId = 0
                    } else {
                        userAccompanyingCardId = userCardNo
                        userCardNo = -1
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tv_my_card_name?.text = Html.fromHtml("随享卡(抵扣<b>${event.bean.days}</b>天)", Html.FROM_HTML_MODE_COMPACT)
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tv_card_reduce_price?.text = Html.fromHtml("<b>-${Tools.subZeroAndDot(event.bean.deductionAmount?.toFloat() ?: 0f)}</b>元", Html.FROM_HTML_MODE_COMPACT)
                    }
                } else {
                    // Other groups keep the number and leave drawing their labels to
                    // refreshOfferDetail through type 2.
                    chooseUserCardType = 2
                }
            }
            BusManager.getBus().post(RefreshPrepaidEvent(userCardNo, activityId, couponSeq, userAccompanyingCardId, false))
        }
    }

    @Subscribe
    fun chooseCoupon(couponEvent: CouponEvent) {
        // A "-2" from the coupon picker is stored as "-1", which the coupon row renders as not
        // using a coupon.
        couponSeq = if (couponEvent.couponSeq == "-2") {
            "-1"
        } else {
            couponEvent.couponSeq
        }
        BusManager.getBus().post(RefreshPrepaidEvent(userCardNo, activityId, couponSeq, userAccompanyingCardId, false))
    }

    @Subscribe
    fun refreshOfferDetail(event: RefreshOfferDetailStoreEvent) {
        // Redraws the sheet from the recalculated event: the deduction row, the total, the coupon
        // row and the card row for the type chosen in chooseMyCardPay. Type 0 leaves the card
        // labels untouched.
        activityDeductionDto = event.activityDeductionDto
        selfOperatedDiscountId = event.selfOperatedDiscountId
        setDeduction()
        // Writes the new coupon amounts into requestOffer, which the coupon list, the card pickers
        // and the couponeAmount check below all read.
        requestOffer?.let {
            it.canUseCouponRentAmount = ComUtility.objectToFloat(event.canUseCouponRentAmount)!!.toFloat()
            it.couponeAmount = event.couponeAmount
        }
        tv_reduce_amount?.text = activityDeductionDto?.discountTotalAmount
        if ((activityDeductionDto?.couponTotalNum ?: 0) > 0) {
            if ((activityDeductionDto?.couponNum ?: 0) > 0) {
                // 使用优惠券
                if (couponSeq == "-1" || couponSeq == "0") {
                    tv_coupons_price?.text = "暂不使用优惠券"
                    tv_coupons_price.alpha = 1f
                    tv_coupons_price.isEnabled = true
                } else {
                    tv_coupons_price.alpha = 1f
                    tv_coupons_price.isEnabled = true
                    if (!TextUtils.isEmpty(activityDeductionDto?.couponDeductibleAmount) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tv_coupons_price?.let {
                            it.text = Html.fromHtml("<b>-${activityDeductionDto?.couponDeductibleAmount}</b>元", Html.FROM_HTML_MODE_COMPACT)
                        }
                    }
                }
                setRightDrawable(R.drawable.vehicle_arrow_more, Tools.dip2px(_mActivity, 14f), Tools.dip2px(_mActivity, 14f), tv_coupons_price)
            } else {
                if (requestOffer == null || requestOffer?.couponeAmount.isNullOrEmpty() || (requestOffer?.couponeAmount?.toFloat() ?: 0f) > 0f) {
                    tv_coupons_price?.text = "暂无可用优惠券"
                    tv_coupons_price.alpha = 1f
                    tv_coupons_price.isEnabled = true
                    setRightDrawable(R.drawable.vehicle_arrow_more, Tools.dip2px(_mActivity, 14f), Tools.dip2px(_mActivity, 14f), tv_coupons_price)
                } else {
                    tv_coupons_price?.text = "无需用券"
                    tv_coupons_price.alpha = 0.6f
                    tv_coupons_price.isEnabled = false
                    tv_coupons_price?.setCompoundDrawables(null, null, null, null)
                }
            }
        } else {
            tv_coupons_price?.text = "暂无优惠券"
            tv_coupons_price.alpha = 0.6f
            tv_coupons_price.isEnabled = false
            tv_coupons_price?.setCompoundDrawables(null, null, null, null)
        }
        // Type 1 takes the accompanying card figures from the event, and type 2 takes the owned
        // card figures from the new deduction.
        if (chooseUserCardType == 1) {
            val cal = event.calAccompanyingCardInfo
            if (cal != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_my_card_name?.text = Html.fromHtml("随享卡(抵扣<b>${cal.useDays}</b>天)", Html.FROM_HTML_MODE_COMPACT)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_card_reduce_price?.text = Html.fromHtml("<b>-${cal.discountPrice}</b>元", Html.FROM_HTML_MODE_COMPACT)
                }
            }
        } else if (chooseUserCardType == 2) {
            if (activityDeductionDto != null && !TextUtils.isEmpty(activityDeductionDto?.userCardDeductibleAmount)) {
                val deductibleAmount = activityDeductionDto?.userCardDeductibleAmount
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_my_card_name?.text = Html.fromHtml("${activityDeductionDto?.userCardDiscountName}", Html.FROM_HTML_MODE_COMPACT)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_card_reduce_price?.text = Html.fromHtml("<b>-$deductibleAmount</b>元", Html.FROM_HTML_MODE_COMPACT)
                }
            }
        }
    }


    private fun startFragment(fragment: SupportFragment) {
        // For rentMode 3 the page goes to whoever handles StartMainBrotherFragmentEvent. Otherwise
        // it opens on top without hiding this fragment, so the sheet stays underneath.
        if (rentMode == 3) {
            BusManager.getBus().post(StartMainBrotherFragmentEvent(fragment))
        } else {
            extraTransaction().startDontHideSelf(fragment)
        }
    }
    private fun setRightDrawable(serviceFeeIcon: Int, width: Int, height: Int, leftIcon: TextView) {
        // Puts the icon on the right of the given TextView at the given pixel size and clears the
        // other three compound drawables.
        val drawable = ContextCompat.getDrawable(_mActivity, serviceFeeIcon)
        drawable?.setBounds(0, 0, width, height) // 必须设置图片大小，否则不显示
        leftIcon.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Always consumes the back press. Dismissal goes through the exit animation, and fast repeated
     * presses are ignored.
     */
    override fun onBackPressedSupport(): Boolean {
        if (Tools.isNotFastClick()) {
            removeSelf()
        }
        return true
    }

    private fun removeSelf() {
        // The backdrop turns transparent first, then the panel slides out over 500 ms; when the
        // animation ends, the panel is hidden and the fragment popped.
        flVehicleAdvance?.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent))
        if (bottomAnimationOut == null) {
            bottomAnimationOut = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_out)
            bottomAnimationOut?.duration = 500
            bottomAnimationOut?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationRepeat(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    // Nulling the field lets a later call build a fresh animation with its
                    // listener.
                    bottomAnimationOut = null
                    llVehicleAdvance?.visibility = View.GONE
                    pop()
                }
            })

        }
        // Starts the exit only if it is not already running, so repeated taps do not restart it
        // halfway.
        if (!(bottomAnimationOut?.hasStarted()!! && !bottomAnimationOut?.hasEnded()!!)) {
            llVehicleAdvance?.startAnimation(bottomAnimationOut)
        }
    }

    private fun initUI() {
        // Loads the fonts and styles the labels, then slides the panel in. The backdrop stays
        // transparent during the slide and turns half-dim when it ends.
        rootContainer?.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent))
        //DIN Black
        dinBlackTypeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Black.otf")
        //DIN Bold
        dinBoldTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        //DIN Regular
        regularTypeFace = Typeface.createFromAsset(context!!.assets, "fonts/DINPro-Regular.otf")
        tvYouHui?.typeface = Typeface.DEFAULT_BOLD
        tvAllTitle?.typeface = Typeface.DEFAULT_BOLD
        tv_reduce_amount?.typeface = dinBoldTypeFace
        tv_card_name?.typeface = Typeface.DEFAULT_BOLD
        tv_card_old_price?.typeface = regularTypeFace
        // Strikes through the original card price, which is shown next to the sales price.
        tv_card_old_price?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        tv_card_new_price?.typeface = dinBoldTypeFace
        tv_coupons_price?.typeface = regularTypeFace

        tv_card_title.typeface = dinBoldTypeFace
        tv_reduce_title.typeface = dinBoldTypeFace
        tv_coupons_title.typeface = dinBoldTypeFace

        bottomAnimationIn = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_in)
        llVehicleAdvance?.startAnimation(bottomAnimationIn)
        bottomAnimationIn?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                flVehicleAdvance?.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent50))
            }

            override fun onAnimationStart(animation: Animation?) {
                 flVehicleAdvance?.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent))
            }


            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
    }
    override fun userEventBus(): Boolean {
        return true
    }
}
