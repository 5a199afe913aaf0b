/*
 * Shows the detail page of one e-card sale activity and lets the user buy it or set a sale
 * reminder. The activity id and source page come from the arguments, the presenter loads the
 * detail, and its showDetailData callback fills prices, tags and rule lists. That callback also
 * shows either a presale countdown with a reminder button or a buy area with a quantity stepper.
 * The quantity in number and the loaded detailInfo are shared by the stepper, the buy button and
 * pay(), which all build a ChargeAccountInput of charge type 11. Payment results come back as a
 * PaySuccessEvent on the event bus, and the handler pops the stack or opens the purchase record
 * page.
 */
package com.telnerex.module_user.fragment

import android.app.Dialog
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.ECardDetailData
import com.telnerex.module_base.event.BuyCardRecordEvent
import com.telnerex.module_base.event.CityEvent
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.event.RefreshCardListEvent
import com.telnerex.module_base.event.RefreshUserFragmentData
import com.telnerex.module_base.pay.PayMethodsFragment
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.RxTimerUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_user.R
import com.telnerex.module_user.adapter.CardDetailTextAdapter
import com.telnerex.module_user.entity.CardDetailText
import com.telnerex.module_user.mvp.presenter.ECardDetailPresenter
import com.telnerex.module_user.mvp.view.ECardDetailView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.event.IEvent
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_e_card_detail.*

import me.yokeyword.fragmentation.ISupportFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description  E卡详情
 */
class ECardShopDetailFragment : BaseMvpFragment<ECardDetailView, ECardDetailPresenter>(),
        ECardDetailView {

    /**
     * Read from the arguments in initUI and is 0 when absent; it is sent with every detail
     * request, reminder request, payment input and analytics call.
     */
    private var activityId: Long = 0
    /**
     * The stepper keeps this between 1 and canSaleNum; a detail reload does not reset it.
     */
    private var number: Int = 1 //购买数量
    /**
     * Stays null until the first showDetailData; while null, canSaleNum falls back to 0, so the
     * add button cannot raise the quantity.
     */
    private var detailInfo: ECardDetailData? = null
    /**
     * Set to one of two labels in both branches of showDetailData, so the status!! read at the end
     * of that method always finds a value.
     */
    private var status: String? = null
    /**
     * Milliseconds left until the sale starts, taken from startTime minus the current clock and
     * reduced by 1000 on each timer tick.
     */
    private var time: Long = 0//剩余时间 默认0
    private var driverLicenseInfo: DriverLicenseInfo? = null
    /**
     * The loading dialog is non-null only between showProgressDialog and hideProgressDialog, so
     * each show after a hide builds a new dialog.
     */
    private var customDialog: Dialog? = null
    private var custom: CustomDialog? = null
    /**
     * initUI overwrites this default with the argument, and Bundle.getInt gives 0 for a missing
     * key; paySuccess only routes for values 1 and 2.
     */
    private var fromPage: Int = 2
    /**
     * Rows for the usage-limit list in rvLimitText; textList1 holds the validity and notice rows
     * for rvDetailText.
     */
    private val textList: MutableList<CardDetailText> = ArrayList()
    private val textList1: MutableList<CardDetailText> = ArrayList()
    private val textAdapter: CardDetailTextAdapter by lazy { CardDetailTextAdapter(textList) }
    private val textAdapter1: CardDetailTextAdapter by lazy { CardDetailTextAdapter(textList1) }


    override fun userEventBus(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUI runs first because it reads activityId from the arguments and starts the first
        // detail request.
        initUI()
        initListener()
    }

    private fun initListener() {

        ivBack.setOnClickListener() {
            pop()
        }

        //减号
        tvECardSub.setOnClickListener {
            // Decreasing stops at 1, and the minus button is dimmed to 0.2 once that floor is
            // reached.
            if (number > 1) {
                number--
                tvECardSub.alpha = if (number <= 1) 0.2f else 1f
                tvECardAdd.alpha = 1f
                tvECardNum.text = number.toString()

            }
        }
        //加号
        tvECardAdd.setOnClickListener {
            // The upper bound is canSaleNum. For example, with canSaleNum 3, going from 2 to 3
            // dims the plus button to 0.2, and further taps do nothing.
            if (number < detailInfo?.canSaleNum ?: 0) {
                number++
                tvECardAdd.alpha = if (number >= detailInfo?.canSaleNum ?: 0) 0.2f else 1f
                tvECardSub.alpha = 1f
                tvECardNum.text = number.toString()
            }
        }
        //购买
        btDetailBuy?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this as LifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    // The buy clicks pass through throttleFirst, so repeat taps within one second
                    // are dropped, and the subscription is disposed at ON_DESTROY.
                    ToolsAnalysysBury.btn_click(_mActivity, "E卡详情", activityId.toString(), "立即购买") //埋点
                    val userToken = ApiUtils.getToken(_mActivity)

                    // Without a token the login page opens over this one with request code 2, and
                    // the purchase stops here.
                    if (TextUtils.isEmpty(userToken)) {
                        extraTransaction().startDontHideSelf(NewLoginFragment.newInstance(false) as ISupportFragment, 2)
                        return@subscribe
                    }
                    // Student cards (purchaseType 1 with studentCardFlag 0) go to the student id
                    // page with the same input that pay() builds; every other card goes straight
                    // to payment. The amount is salesPrice times number, so 9.9 with 2 cards gives
                    // 19.8 before formatting.
                    if (detailInfo != null && detailInfo?.purchaseType == 1 && detailInfo?.studentCardFlag == 0) {//学生卡

                        val input = ChargeAccountInput()
                        input.setChargeType(11)
                        input.setAmount(Tools.getDecimalF(Tools.multiply(detailInfo?.salesPrice!!, number)))
                        input?.setActivityId(activityId)
                        input?.setQuantity(number)
                        start(StudentIdFragment.newInstance(input, 5) as ISupportFragment)//学生证
                    } else {
                        pay()
                    }

                }

        btDetailReminder?.clicks()
                ?.throttleFirst(1, TimeUnit.SECONDS)
                ?.subscribeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe {
                    ToolsAnalysysBury.btn_click(_mActivity, "E卡详情", activityId.toString(), "设置开售提醒") //埋点
                    // If notifications are off, a dialog asks the user to turn them on; otherwise
                    // the presenter submits the reminder, and success comes back through
                    // remindSuccess.
                    if (!DeviceUtil.isNotificationEnabled(_mActivity)) {

                        RouteUtils.getOpenNotifyDialog(activityId).show(fragmentManager!!, "openNotificationDialog")
                        ToolsAnalysysBury.dialogShow(_mActivity, "设置开售提醒", "系统提示", "", activityId.toString())

                    } else {
                        presenter.submitCardRemind(activityId)
                    }

                }

    }

    private fun initUI() {
        val fontFaceTitle = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        val fontFaceNum = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Medium.otf") //数量字体
        // Bundle.getLong gives 0 for a missing key; the elvis only covers a null arguments bundle.
        activityId = arguments?.getLong("activityId") ?: 0
        fromPage = arguments?.getInt("fromPage") ?: 0
        // Before any data arrives, time is 0, so only the seconds field is set to "0".
        setTime(time)
        tvECardTitle.typeface = Typeface.DEFAULT_BOLD
        tvDisCount.typeface = fontFaceTitle
        tvECardNewPrice?.typeface = fontFaceTitle
        tvECardSub?.typeface = fontFaceNum
        tvECardAdd?.typeface = fontFaceNum
        // Purchases go through btDetailBuy; btECardBuy stays hidden.
        btECardBuy.visibility = View.GONE
        tvECardOldPrice?.paint?.isAntiAlias = true
        // OR-ing the flag adds the strike-through to the original price while keeping the other
        // paint flags.
        tvECardOldPrice?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        rvLimitText?.layoutManager = LinearLayoutManager(_mActivity)
        rvLimitText?.adapter = textAdapter
        rvDetailText?.layoutManager = LinearLayoutManager(_mActivity)
        rvDetailText?.adapter = textAdapter1
        viewLine?.visibility = View.GONE

        ToolsAnalysysBury.pageView(_mActivity, "E卡详情页", activityId.toString())//埋点

        // The loading dialog is dismissed by hideProgressDialog, and onDestroyView calls that at
        // the latest.
        showProgressDialog("加载中")
        presenter.getEffectiveActivityCardDetail(activityId)
    }


    /**
     * Reloads the detail each time the page becomes visible again, for example after returning
     * from login or payment, without showing the loading dialog.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            presenter.getEffectiveActivityCardDetail(activityId)
        }
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_e_card_detail
    }

    override fun initView(view: View) {
    }

    override fun initPresenter(): ECardDetailPresenter {
        return ECardDetailPresenter(_mActivity, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stopping the countdown here keeps its tick from writing to views that no longer exist.
        RxTimerUtil.cancel()
        hideProgressDialog()
    }

    override fun showDetailData(data: ECardDetailData?) {
        // A null result leaves the previous detailInfo and views unchanged.
        if (data == null) {
            return
        }
        detailInfo = data
        Glide.with(_mActivity)
                .load(data.backUrl)
                .placeholder(R.drawable.user_e_card_bg_black)
                .error(R.drawable.user_e_card_bg_black)
                .into(ivCardBg)

        if (data.discount > 0) {
            // The discount value is divided by 10, so 85 is shown as 8.5 together with its
            // description label.
            tvDisCount.text = Tools.getDecimalF(ComUtility.objectToFloat(Tools.division(data.discount, 10))!!)
            tvDisCount.visibility = View.VISIBLE
            tvDisCountDesc.visibility = View.VISIBLE
        } else {
            tvDisCount.visibility = View.GONE
            tvDisCountDesc.visibility = View.GONE
        }

        // For a start time 90 s ahead, time is 90000. Each tick subtracts 1000 and redraws, and
        // once time is no longer positive the detail is reloaded and the timer cancelled. A start
        // time in the past gives a negative value, so no timer is started.
        time = (Tools.getStringToDate(data.startTime).time - System.currentTimeMillis())
        if (time > 0) {
            RxTimerUtil.interval(1000
            ) {
                if (time > 0) {
                    time -= 1000L
                    this.setTime(time)
                } else {
                    //再次查询接口
                    presenter.getEffectiveActivityCardDetail(activityId)
                    RxTimerUtil.cancel()
                }
            }
        }

        // cardType 0, 1 and 2 pick the week, month and quarter tag backgrounds; any other value
        // hides the tag.
        when (data.cardType) {
            0 -> tvECardMonth.setBackgroundResource(R.drawable.user_e_card_week_tag)
            1 -> tvECardMonth.setBackgroundResource(R.drawable.user_e_card_month_tag)
            2 -> tvECardMonth.setBackgroundResource(R.drawable.user_e_card_quarter_tag)
            else -> tvECardMonth.visibility = View.GONE
        }

        tvECardTitle.text = data.cardName.toString()
        tvECardNewPrice.text = Tools.getDecimalF(data.salesPrice)
        tvECardOldPrice.text = Tools.getDecimalF(data.underlinePrice) + "元"
        // The crossed-out price is shown only when underlinePrice is positive.
        tvECardOldPrice.visibility = if (data.underlinePrice > 0) View.VISIBLE else View.GONE

        // activityStatus 1 means presale: the buy area and the max-purchase text are hidden, and
        // the reminder button and countdown are shown.
        if (data.activityStatus == 1) {//预售
            llECardBuy.visibility = View.GONE
            btDetailReminder.visibility = View.VISIBLE
            llTiming.visibility = View.VISIBLE
            tvDetailMaxBuy.visibility = View.GONE
            status = "预售中"
            // With a reminder already set (saleRemind 1), the button is dimmed and not clickable,
            // so the user cannot submit a second reminder.
            if (data.saleRemind == 1) {//已设置提醒
                btDetailReminder.alpha = 0.3f
                btDetailReminder.text = "提前3分钟提醒"
                btDetailReminder.isClickable = false
            } else {
                btDetailReminder.alpha = 1f
                btDetailReminder.text = "设置开售提醒"
                btDetailReminder.isClickable = true//待开始，可点击
            }

        } else {//不是预售
            btDetailReminder.visibility = View.GONE
            llTiming.visibility = View.GONE
            status = "可购买"
            //是否展示最大可购买数量
            when (data.purchaseLimitFlag) {
                // purchaseLimitFlag 0 shows the normal buy area, 1 shows the max-purchase text
                // instead, and 2 shows a dimmed, unclickable button; any other value leaves these
                // views as they were.
                0 -> {//不展示
                    llECardBuy.visibility = View.VISIBLE
                    tvDetailMaxBuy.visibility = View.GONE
                    btDetailBuy.text = "立即购买"
                    btDetailBuy.alpha = 1f
                    btDetailBuy.isClickable = true//可点击
                }
                1 -> {//展示
                    tvDetailMaxBuy.visibility = View.VISIBLE
                    llECardBuy.visibility = View.GONE
                }
                2 -> {//库存被占
                    llECardBuy.visibility = View.VISIBLE
                    tvDetailMaxBuy.visibility = View.GONE
                    btDetailBuy.text = "库存被占，稍后试试"
                    btDetailBuy.alpha = 0.3f
                    btDetailBuy.isClickable = false
                }
            }
        }

        // The limit texts are also joined with "_" for analytics, so ["A", "B"] becomes "A_B".
        // Type 0 rows are headers and type 1 rows are body text.
        var builder = StringBuilder()
        if (data.limitDetail != null && data.limitDetail.isNotEmpty()) {
            textList.clear()
            textList.add(CardDetailText(0, "使用限制"))
            val size = data.limitDetail.size
            for (index in 0 until size) {
                textList.add(CardDetailText(1, data.limitDetail[index]))
                builder.append(data.limitDetail[index])
                if (index != data.limitDetail.size - 1) {
                    builder?.append("_")
                }
            }
        }


        // Rebuilt on every load: each non-empty field adds a type 0 header and then its value,
        // with type 2 for the end time and type 1 for the others.
        textList1.clear()
        if (!TextUtils.isEmpty(data.endTime)) {
            textList1.add(CardDetailText(0, "活动有效期"))
            textList1.add(CardDetailText(2, data.endTime))
        }
        if (!TextUtils.isEmpty(data.cardDesc)) {
            textList1.add(CardDetailText(0, "卡有效期"))
            textList1.add(CardDetailText(1, data.cardDesc))
        }
        if (!TextUtils.isEmpty(data.rules)) {
            textList1.add(CardDetailText(0, "使用须知"))
            textList1.add(CardDetailText(1, data.rules))
        }

        textAdapter.setNewData(textList)
        textAdapter1.setNewData(textList1)
        // Elvis binds tighter than <=, so the plus button is dimmed whenever at most one card can
        // be sold or the count is missing.
        tvECardAdd.alpha = if (detailInfo?.canSaleNum ?: 0 <= 1) 0.2f else 1f

        ToolsAnalysysBury.browse_card_details(context, activityId.toString(), data.cardId.toString(), data.activityName, data.cardName, data.underlinePrice, data.salesPrice, status!!, builder.toString())//E卡详情页浏览

    }

    /**
     * Keeps the returned licence info and routes by its review state in startIdentity.
     */
    override fun getUserInfo(userInfo: DriverLicenseInfo?) {
        driverLicenseInfo = userInfo
        startIdentity()

    }

    /**
     * The reload shows the dimmed reminder button; the CityEvent is posted with an empty city.
     */
    override fun remindSuccess() {
        //再次调用详情接口
        presenter.getEffectiveActivityCardDetail(activityId)
        BusManager.getBus().post(CityEvent("") as IEvent)
    }

    override fun showProgressDialog(msg: String?) {
        // The dialog is built only when none exists, and it is shown only if it is not already
        // showing.
        if (customDialog == null) {
            custom = CustomDialog()
            customDialog = custom!!.loadingDialog(_mActivity, msg)
        }
        if (customDialog?.isShowing == false) {
            customDialog?.show()
        }
    }

    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    override fun hideProgressDialog() {
        // Dismissing and then clearing the field makes the next showProgressDialog build a new
        // dialog.
        if (customDialog != null && customDialog!!.isShowing) {
            if (customDialog != null) {
                customDialog!!.dismiss()
            }
            customDialog = null
        }
    }

    /**
     * 时间转换
     */
    private fun setTime(time: Long) {
        // Splits milliseconds into days, hours, minutes and seconds; 90061000 ms gives 1 day, 1
        // hour, 1 minute and 1 second. For a value that is not positive, only the seconds are set
        // to "0", and the other fields keep their old text.
        if (time > 0) {
            val day = time / (24 * 60 * 60 * 1000)
            val hour = time % (24 * 60 * 60 * 1000) / (60 * 60 * 1000)
            val minute = time % (60 * 60 * 1000) / (60 * 1000)
            val second = time % (60 * 1000) / 1000
            tvDetailDay.text = day.toString()
            tvDetailHours.text = hour.toString()
            tvDetailMinutes.text = minute.toString()
            tvDetailSeconds.text = second.toString()
        } else {
            tvDetailSeconds.text = "0"
        }
    }

    /**
     * 根据审核状态 跳转
     */
    private fun startIdentity() {
        if (driverLicenseInfo == null) {
            return
        }

        // States 3, 5 and 6 open the success page, 1 opens certification, 2 and 8 open the review
        // pages, and 4 and 7 open the failure pages; any other state does nothing.
        when (driverLicenseInfo?.state) {
            3 -> start(CheckUpSuccessFragment.newInstance(driverLicenseInfo) as ISupportFragment)//已通过
            1 -> start(DriveCertificationFragment() as ISupportFragment)//未提交
            2 -> RouteUtils.startIdentityReview(_mActivity)//待审核
            4 -> start(DriveCertificationFailFragment.newInstance(driverLicenseInfo) as ISupportFragment)//未通过
            5 -> start(CheckUpSuccessFragment.newInstance(driverLicenseInfo) as ISupportFragment)
            6 -> start(CheckUpSuccessFragment.newInstance(driverLicenseInfo) as ISupportFragment)
            7 -> start(DriveNewFailFragment.newInstance(driverLicenseInfo) as ISupportFragment)//新用户 未通过
            8 -> RouteUtils.startIdentityNewReview(_mActivity)//新用户 待审核
        }
    }

    /**
     * Needs detailInfo to be loaded because salesPrice is read with !!. Charge type 11 and the
     * extra argument 5 match the student card path.
     */
    private fun pay() {
        val input = ChargeAccountInput()
        input.setChargeType(11)
        input.setAmount(Tools.getDecimalF(Tools.multiply(detailInfo?.salesPrice!!, number)))
        input?.setActivityId(activityId)
        input?.setQuantity(number)
        start(PayMethodsFragment.newInstance(input, 5) as ISupportFragment)
    }

    /**
     * Runs on the main thread and reacts only to charge type 11, the type that both purchase paths
     * send.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccessEvent) {
        val chargeType = event.chargeType
        val payStatus = event.payStatus
        if (11 == chargeType) {
            when (payStatus) {
                //-1 支付失败
                -1 -> {
                    // A failed payment shows a toast, then opens the purchase record page and
                    // tells it to refresh; status -2 does the same without the toast.
                    showMessage("支付失败")
                    start(BuyCardRecordFragment() as ISupportFragment)
                    BusManager.getBus().post(BuyCardRecordEvent() as IEvent)

                }
                //0 支付成功
                0 -> {
                    when (fromPage) {
                        1 -> {
                            // popTo with true also removes this page. From page 2, the stack
                            // returns to MyCardListPayFragment when it is on the stack; both
                            // routes then post a card-list refresh.
                            popTo(ECardShopDetailFragment::class.java, true)
                            BusManager.getBus().post(RefreshCardListEvent() as IEvent)
                        }
                        2 -> {
                            if (findFragment(MyCardListPayFragment::class.java) != null) {
                                popTo(MyCardListPayFragment::class.java, true)
                            } else {
                                popTo(ECardShopDetailFragment::class.java, true)
                            }
                            BusManager.getBus().post(RefreshCardListEvent() as IEvent)
                        }
                    }
                    // Posted for every successful payment, including when fromPage matches neither
                    // 1 nor 2.
                    BusManager.getBus().post(RefreshUserFragmentData() as IEvent)

                }
                -2 -> {
                    start(BuyCardRecordFragment() as ISupportFragment)
                    BusManager.getBus().post(BuyCardRecordEvent() as IEvent)
                }
            }
        }
    }
}
