/*
 * Shows a card product's detail screen in one of two modes, chosen from the fragment arguments:
 * purchase mode, when free_card_id is present, and order mode, driven by free_card_purchase_id and
 * user_free_card_id. onViewCreated reads the arguments, builds the lists, asks FreeCardVM for
 * data, then wires the listeners. The view model's LiveData results flow into setBuyData (purchase
 * mode), setData (order mode), a reload after a sale reminder is set, and pay once an order
 * exists. The selected term index, model index and mFreeCardSalesInfoBean are shared state that
 * feed the price text, the concession panel and the payment input. A single timer field drives
 * either the sale-start countdown or the payment countdown, and is cancelled on back navigation
 * and view destruction.
 */
package com.telnerex.module_user.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.event.CloseEvent
import com.telnerex.module_base.event.GoBackHomePageEvent
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.event.RefreshCardListEvent
import com.telnerex.module_base.event.RefreshUserFragmentData
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.pay.PayMethodsFragment
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomTypefaceSpan
import com.telnerex.module_base.widget.itemdecoration.GridSpaceItemDecoration
import com.telnerex.module_base.widget.itemdecoration.HorizontalItemDecoration
import com.telnerex.module_user.R
import com.telnerex.module_user.adapter.FreeCardDetailModelAdapter
import com.telnerex.module_user.adapter.LeaseTermAdapter
import com.telnerex.module_user.entity.CreateFreeCardPayOrderBean
import com.telnerex.module_user.entity.FreeCardInfoBean
import com.telnerex.module_user.entity.FreeCardInfoModelBean
import com.telnerex.module_user.entity.FreeCardSalesInfoBean
import com.telnerex.module_user.viewmodule.FreeCardVM
import com.telnerex.module_user.widget.PeterTimeCountRefresh
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.DeviceUtil

import kotlinx.android.synthetic.main.fragment_free_card_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FreeCardDetailFragment :BaseFragment(){
    /**
     * Lists lease-term labels such as "30天"; the adapter's currentPosition marks the highlighted
     * item.
     */
    private var mLeaseTermAdapter: LeaseTermAdapter? = null
    /**
     * Reuses LeaseTermAdapter to list model group names, so model selection follows the same
     * currentPosition mechanism as the term list.
     */
    private var mModelAdapter: LeaseTermAdapter? = null
    /**
     * Grid of car models; each item's carStatus flag tells whether the selected price entry covers
     * that model.
     */
    private var mFreeCardDetailModelAdapter: FreeCardDetailModelAdapter? = null
    /**
     * Serves both the sale-start countdown in setCountDown and the payment countdown in
     * setPayCountDown; the back button, back press and onDestroyView cancel and null it.
     */
    private var timer: PeterTimeCountRefresh? = null
    /**
     * Route arguments default to an empty string, and emptiness is what the code tests: a
     * non-empty freeCardId selects purchase mode, and a non-empty purchaseId selects order-mode
     * behaviour.
     */
    private var freeCardId: String = ""
    private var purchaseId: String = ""
    private var useCardId: String = ""
    /**
     * When non-empty, picks which cardInfoList entry (term plus model group) is preselected after
     * buy info arrives.
     */
    private var priceId: String = ""

    /**
     * Indexes into daysList and modelGroupList of the buy info; both start at 0, so the first
     * option is chosen until the user or priceId changes it.
     */
    private var mLeaseTermPosition = 0
    private var mModelPosition = 0
    var mViewModel: FreeCardVM ?= null
    /**
     * Holds the purchase-mode response; the stepper handlers treat null as "not loaded yet" and
     * ignore taps.
     */
    private var freeCardBuyInfoResp: FreeCardInfoBean?= null
    private var freeCardInfoResp: FreeCardInfoBean?= null
    /**
     * Currently selected price entry, used for amounts and for the concession panel and payment;
     * the !! uses below require a response to have set it.
     */
    private var mFreeCardSalesInfoBean:FreeCardSalesInfoBean?= null

    override fun getLayoutId(): Int = R.layout.fragment_free_card_detail

    override fun initView(view: View, savedInstanceState: Bundle?) {
    }

    /**
     * Arguments are read before initData because the request choice depends on freeCardId and
     * purchaseId; init1View runs before initListener because the click listeners attach to
     * adapters created there.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            freeCardId = arguments?.getString("free_card_id", "") ?: ""

            purchaseId = arguments?.getString("free_card_purchase_id", "") ?:""

            useCardId = arguments?.getString("user_free_card_id", "") ?:""

            priceId = arguments?.getString("price_id", "")?:""
        }
        init1View()
        initData()
        initListener()
    }

    private fun init1View() {
        setBoldTypeFace()
        titleViewFreeCardDetail.setTransparent()
        titleViewFreeCardDetail.lineGone()
        gradientTvTitle.setGradientColor(
            Color.parseColor("#976517"),
            Color.parseColor("#3B211A")
        )
        // Cards start in the selected look; setData switches these views to unselected for cards
        // that are no longer active.
        setSelected(true)
        recyclerViewLease.run {
            layoutManager = LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(HorizontalItemDecoration(Tools.dp2px(_mActivity, 8f)))
            val list = arrayListOf<String>()
            // Starts empty; setBuyData fills it with setNewData once the response arrives.
            mLeaseTermAdapter = LeaseTermAdapter(list)
            recyclerViewLease.adapter= mLeaseTermAdapter
        }
        recyclerViewModel.run {
            layoutManager = LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(HorizontalItemDecoration(Tools.dp2px(_mActivity, 8f)))
            val list = arrayListOf<String>()
            mModelAdapter = LeaseTermAdapter(list)
            recyclerViewModel.adapter= mModelAdapter
        }

        // Three-column grid for the car models, with dp spacing converted to pixels for the
        // decoration.
        val manager = GridLayoutManager(context, 3)
        recyclerView.layoutManager = manager
        recyclerView.addItemDecoration(GridSpaceItemDecoration(3, Tools.dp2px(context,20f), Tools.dp2px(context, 10f)))
        val list = arrayListOf<FreeCardInfoModelBean>()
        mFreeCardDetailModelAdapter = FreeCardDetailModelAdapter(list)
        recyclerView.adapter= mFreeCardDetailModelAdapter
    }

    /**
     * Loads the bundled font asset and applies it to the title, the amounts and the four countdown
     * fields.
     */
    private fun setBoldTypeFace(){
        val pinBlackTypeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        gradientTvTitle.typeface = pinBlackTypeface
        tvTotalAmount.typeface = pinBlackTypeface
        tvDiscountAmount.typeface = pinBlackTypeface
        tvDays.typeface = pinBlackTypeface
        tvHours.typeface = pinBlackTypeface
        tvMinutes.typeface = pinBlackTypeface
        tvSeconds.typeface = pinBlackTypeface
    }

    /**
     * Counts down to the sale start time: the remaining milliseconds are startTime minus now, so a
     * start 90 seconds ahead gives about 90000. An empty or already passed time returns without
     * starting any timer.
     */
    private fun setCountDown(startTime: String?) {
        if (TextUtils.isEmpty(startTime)) {
            return
        }
        val countDownTime = Tools.getStringToDate(startTime).time - System.currentTimeMillis()
        if (countDownTime < 0) {
            return
        }
        // The previous timer is cancelled first so two timers never update the same countdown
        // views.
        timer?.cancel()
        timer = PeterTimeCountRefresh(
            1, countDownTime, tvDays, tvHours, tvMinutes,
            tvSeconds, tvPayCountDown
        )
        timer!!.start()
        // When the countdown ends, the field is cleared and the sales info is requested again, so
        // the new buyCardStatus from the server redraws the button.
        timer!!.setOnTimerFinishListener(object : PeterTimeCountRefresh.OnTimerFinishListener {
            override fun onTimerFinish() {
                if (timer != null) {
                    timer!!.cancel()
                    timer = null
                }
                //自动刷新
                mViewModel?.getSuiXiangCardSalesInfo(freeCardId)
            }
        })
    }

    /**
     * Toggles the selected state of the card artwork, total-amount block and description views as
     * one group.
     */
    private fun setSelected(isSelected: Boolean) {
        ivBg.isSelected = isSelected
        ivFreeCardBg.isSelected = isSelected
        ivFreeCard.isSelected = isSelected
        clTotalAmount.isSelected = isSelected
        tvDesc1.isSelected = isSelected
        tvDesc2.isSelected = isSelected
        tvDesc3.isSelected = isSelected
        tvDesc4.isSelected = isSelected
        tvDesc5.isSelected = isSelected
    }

    /**
     * Creates the view model, fires one request chosen by mode, then registers observers with this
     * fragment as the lifecycle owner.
     */
    private fun initData() {
        mViewModel = FreeCardVM(_mActivity)
        if(!TextUtils.isEmpty(freeCardId)){
            mViewModel?.getSuiXiangCardSalesInfo(freeCardId)
        }else{
            // Order mode sends purchaseId together with useCardId, which is also used later for
            // the landing page.
            mViewModel?.getSuiXiangCardOrderInfoByPurchaseId(purchaseId, useCardId)
        }
        mViewModel?.freeCardBuyInfoResp?.observe(this, Observer {
            setBuyData(it)
        })
        mViewModel?.freeCardInfoResp?.observe(this, Observer {
            setData(it)
        })
        // A true result means the sale reminder was stored; reloading the sales info lets
        // setBuyData show the reminded state.
        mViewModel?.remindResp?.observe(this, Observer {
            if(it){
                //请求成功
                mViewModel?.getSuiXiangCardSalesInfo(freeCardId)
            }
        })
        // A created order goes straight to pay, which opens the payment screen.
        mViewModel?.createFreeCardPayOrderResp?.observe(this, Observer {
            pay(it)
        })

    }

    /**
     * Renders an already bought card in order mode: artwork, validity, model coverage, usage
     * limits and rules, then a status-specific section chosen by payFlag.
     */
    private fun setData(info: FreeCardInfoBean?) {
        ToolsAnalysysBury.pageView(_mActivity, "随享卡详情页", info?.cardBaseInfo?.cardId)
        ToolsAnalysysBury.pageview("随享卡详情页", info?.cardBaseInfo?.cardId)
        freeCardInfoResp = info
        ivFreeCardProjectionBg.isSelected = true
        //背景图
        Glide.with(_mActivity).load(info?.cardBaseInfo?.backUrl).placeholder(R.mipmap.icon_free_card_bg)
            .error(R.mipmap.icon_free_card_bg).into(ivFreeCardBg)
        //标题
        gradientTvTitle.text = info?.cardBaseInfo?.cardName
        // A missing issueType counts as 0; only 1 reveals the extra description line.
        val issueType = info?.cardBaseInfo?.issueType ?: 0
        if (issueType == 1) {
            tvDesc5.visible()
        }
        groupRgType.gone()
        groupLease.visible()
        tvLeaseDays.text = "共${info?.cardBaseInfo?.totalDays}天 已用${info?.cardBaseInfo?.usedDays}天"
        tvModel.text = info?.cardSaleInfo?.modelGroup
        // A specific model list is shown only when the card is not for all models and carList has
        // entries; every listed car is marked covered. A value of 1 instead hides the model grid
        // and shows the all-models image.
        if (info?.cardSaleInfo?.allCarModelFlag ==0 && !info.cardBaseInfo?.carList.isNullOrEmpty() ) {
            groupModel.visible()
            //车型列表
            info.cardSaleInfo?.carModelIds!!.split(",")
            val list = arrayListOf<FreeCardInfoModelBean>()
            for (bean in info.cardBaseInfo?.carList!!) {
                bean.carStatus = true
                list.add(bean)
            }
            mFreeCardDetailModelAdapter?.setNewData(list)
        }else if(info?.cardSaleInfo?.allCarModelFlag == 1){
            groupHideVehicleModel.gone()
            ivAllModel.visible()
        }
        //用户限制
        tvUserLimitDesc.text = info?.cardBaseInfo?.cityLimitDesc
        // Builds the usage-limit line: a header is added when unavailable dates exist or
        // holidayAvailable is 2. Each date range is then appended with a trailing separator, and
        // the holiday notice goes last.
        val userLimitDate = StringBuilder()
        //日期格式 yyyyMMdd
        val unavailableDate = info?.cardBaseInfo?.unavailableDate
        if(unavailableDate.isNullOrEmpty()){
            if(info?.cardBaseInfo?.holidayAvailable == 2){
                userLimitDate.append("使用日期： ")
            }
        }else{
            userLimitDate.append("使用日期： ")
        }
        if (!unavailableDate.isNullOrEmpty()) {
            // Each yyyyMMdd value is cut at positions 4, 6 and 8 and joined with 年, 月 and 日, so
            // every date must have at least 8 characters. Equal start and end produce a single-day
            // entry; otherwise a range is written.
            for (item in unavailableDate) {
                val startDate =
                    item.startDate?.substring(0, 4) + "年" + item.startDate?.substring(4, 6) + "月" + item.startDate?.substring(6, 8) + "日"
                val endDate =
                    item.endDate?.substring(0, 4) + "年" + item.endDate?.substring(4, 6) + "月" + item.endDate?.substring(6, 8) + "日"
                if (startDate == endDate) {
                    userLimitDate.append("$startDate" + "不可用, ")
                } else {
                    userLimitDate.append("$startDate" + "-" + "$endDate" + "不可用, ")
                }
            }
        }
        if(info?.cardBaseInfo?.holidayAvailable == 2){
            userLimitDate.append(
                "法定节假日不可用"
            )
        }
        // When nothing was appended, the text stays empty and tvUserLimitDate keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(userLimitDate.toString().trim())) {
            tvUserLimitDate.text = userLimitDate.toString().trim()
            tvUserLimitDate.visibility = View.VISIBLE
        }
        groupActivityValid.gone()
        //活动有效地
        tvActivityValidDesc.text = info?.cardBaseInfo?.activityValidDesc
        //卡有效期
        tvCardValidDesc.text = info?.cardBaseInfo?.cardValidDesc
        // Joins the rules with a blank line between entries and a single newline after the last,
        // so ["a", "b"] becomes "a\n\nb\n".
        val rules = info?.cardBaseInfo?.rules
        if (!rules.isNullOrEmpty()) {
            val sb = StringBuffer()
            for (i in rules.indices) {
                if (i == rules.size - 1) {
                    sb.append("${rules[i]}\n")
                } else {
                    sb.append("${rules[i]}\n\n")
                }
            }
            tvUseNoteDesc.text = sb
        }
        // Requires info and its cardSaleInfo to be non-null; in order mode the amount used is the
        // stored cardNum.
        setSalesAmountInfo(info!!.cardSaleInfo!!)
        // payFlag 1 shows an owned card with its use status; 2 shows an unpaid order with a
        // payment countdown and a pay button. Any other value leaves only the sections drawn
        // above.
        val cardStatus = info.cardBaseInfo?.payFlag
        when (cardStatus) {
            1 -> {
                setCommonWidgetStatus()
                tvValid.text = info.cardBaseInfo?.cardDateDesc.toString()
                val useStatus = info.cardBaseInfo?.cardUseStatus
                // For an active card, the give button appears when sendStatus is 1, and the
                // use-car button appears only while availableDays is above zero.
                if (useStatus == 1) {
                    ToolsAnalysysBury.browseFreeCardDetails(_mActivity, info.cardBaseInfo?.cardId, info.cardBaseInfo?.cardName, "生效中", info.cardBaseInfo?.totalDays.toString(), info.cardSaleInfo?.modelGroup)
                    val sendStatus = info.cardBaseInfo?.sendStatus
                    if (sendStatus == 1) {
                        tvGive.visible()
                        setTopMargin(gradientTvTitle, 40f, 4f)
                        setTopMargin(tvValid, 2f)
                    }
                    tvBuyNow.text = "去用车"
                    clBottom.visible()
                    if ((info.cardBaseInfo?.availableDays ?: 0) > 0) {
                        tvBuyNow.visible()
                    } else {
                        tvBuyNow.gone()
                    }
                } else {
                    // Inactive cards get a flat title color, the unselected artwork and a status
                    // badge: 3 or 8 use the frozen image, 2 and 4 to 7 the expired image. Other
                    // codes keep the grey look without a badge.
                    gradientTvTitle.setGradientColor(
                        Color.parseColor("#2C4155"),
                        Color.parseColor("#2C4155")
                    )
                    tvValid.setTextColor(Color.parseColor("#CC2C4155"))
                    setSelected(false)
                    ivFreeCardStatusBg.visible()
                    if (useStatus == 3 || useStatus == 8) {
                        ToolsAnalysysBury.browseFreeCardDetails(_mActivity, info.cardBaseInfo?.cardId, info.cardBaseInfo?.cardName, "已冻结", info.cardBaseInfo?.totalDays.toString(), info.cardSaleInfo?.modelGroup)
                        ivFreeCardProjectionBg.isSelected = false
                        ivFreeCardStatusBg.setBackgroundResource(R.mipmap.icon_has_frozen)
                    } else if (useStatus == 2 || useStatus == 4 || useStatus == 5 || useStatus == 6 || useStatus == 7) {
                        ToolsAnalysysBury.browseFreeCardDetails(_mActivity, info.cardBaseInfo?.cardId, info.cardBaseInfo?.cardName, "已失效", info.cardBaseInfo?.totalDays.toString(), info.cardSaleInfo?.modelGroup)
                        tvLeaseDays.text = "共" + info.cardBaseInfo?.totalDays + "天"
                        ivFreeCardProjectionBg.isSelected = false
                        ivFreeCardStatusBg.setBackgroundResource(R.mipmap.icon_out_defunct)
                    }
                }
            }

            2 -> {
                ToolsAnalysysBury.browseFreeCardDetails(_mActivity, info.cardBaseInfo?.cardId, info.cardBaseInfo?.cardName, "可以购买", info.cardSaleInfo?.days.toString(), info.cardSaleInfo?.modelGroup)
                tvValid.text = "购买后" + info.cardBaseInfo?.validDays + "有效" + info.cardBaseInfo?.allCityTip
                // Requires saleNum to be present; 20 or more shows the sold count, and fewer shows
                // a limited-quantity message.
                val saleNum = info.cardBaseInfo?.saleNum!!
                if (saleNum >= 20) {
                    tvHasNumberBuyers.text = "已售出" + info.cardBaseInfo?.saleNum + "张"
                } else {
                    tvHasNumberBuyers.text = "数量有限，欲购从速"
                }
                tvPayCountDown.visible()
                // remainPayTime is expected as four digits, minutes then seconds; setPayCountDown
                // parses it.
                val countDown = info.cardBaseInfo?.remainPayTime ?: ""
                setPayCountDown(countDown)
                tvBuyNow.text = "立即支付"
                tvLeaseDays.text = "共" + info.cardSaleInfo?.days + "天"
                tvPayAmount.visible()
                // Stored so buyNowOrRemind can compute the payable amount from salesPrice.
                mFreeCardSalesInfoBean = info.cardSaleInfo!!
            }
        }
    }

    /**
     * Renders purchase mode: common card info, the term and model options, and the usage limits
     * and rules. Then buyCardStatus decides the button, and amounts are computed for the current
     * or preselected option.
     */
    private fun setBuyData(info: FreeCardInfoBean?){
        ToolsAnalysysBury.pageView(_mActivity, "随享卡详情页", info?.cardBaseInfo?.cardId)
        freeCardBuyInfoResp = info
        ivFreeCardProjectionBg.isSelected = true
        //背景图
        Glide.with(_mActivity).load(info?.cardBaseInfo?.backUrl).placeholder(R.mipmap.icon_free_card_bg)
            .error(R.mipmap.icon_free_card_bg).into(ivFreeCardBg)
        //标题
        gradientTvTitle.text = info?.cardBaseInfo?.cardName
        tvValid.text = "购买后" + info?.cardBaseInfo?.validDays + "有效" + info?.cardBaseInfo?.allCityTip
        val saleNum = info?.cardBaseInfo?.saleNum!!
        if (saleNum >= 20) {
            tvHasNumberBuyers.text = "已售出" + info?.cardBaseInfo?.saleNum + "张"
        } else {
            tvHasNumberBuyers.text = "数量有限，欲购从速"
        }
        // Turns raw day counts into labels; the raw daysList is still what setSalesInfo and
        // setTermAndModelPosition compare against.
        val daysList = arrayListOf<String>()
        for (days in info?.daysList!!) {
            daysList.add("${days}天")
        }
        mLeaseTermAdapter?.setNewData(daysList)
        mModelAdapter?.setNewData(info.modelGroupList as MutableList<String>)

        tvUserLimitDesc.text = info.cardBaseInfo?.cityLimitDesc
        val userLimitDate = StringBuilder()
        val unavailableDate = info.cardBaseInfo?.unavailableDate
        if(unavailableDate.isNullOrEmpty()){
            if(info.cardBaseInfo?.holidayAvailable == 2){
                userLimitDate.append("使用日期： ")
            }
        }else{
            userLimitDate.append("使用日期： ")
        }
        if (!unavailableDate.isNullOrEmpty()) {
            for (item in unavailableDate!!) {
                val startDate =
                    item.startDate?.substring(0, 4) + "年" + item.startDate?.substring(4, 6) + "月" + item.startDate?.substring(6, 8) + "日"
                val endDate =
                    item.endDate?.substring(0, 4) + "年" + item.endDate?.substring(4, 6) + "月" + item.endDate?.substring(6, 8) + "日"
                if (startDate == endDate) {
                    userLimitDate.append("$startDate" + "不可用, ")
                } else {
                    userLimitDate.append("$startDate" + "-" + "$endDate" + "不可用, ")
                }
            }
        }
        if(info.cardBaseInfo?.holidayAvailable == 2){
            userLimitDate.append(
                "法定节假日不可用"
            )
        }
        if (!TextUtils.isEmpty(userLimitDate.toString().trim())) {
            tvUserLimitDate.text = userLimitDate.toString().trim()
            tvUserLimitDate.visibility = View.VISIBLE
        }
        //活动有效地
        tvActivityValidDesc.text = info.cardBaseInfo?.activityValidDesc
        //卡有效期
        tvCardValidDesc.text = info.cardBaseInfo?.cardValidDesc
        val rules = info.cardBaseInfo?.rules
        if (!rules.isNullOrEmpty()) {
            val sb = StringBuffer()
            for (i in rules.indices) {
                if (i == rules.size - 1) {
                    sb.append("${rules[i]}\n")
                } else {
                    sb.append("${rules[i]}\n\n")
                }
            }
            tvUseNoteDesc.text = sb
        }
        //buyCardStatus 购买卡状态：1-可以买、 2-不可买、 3-启售时间设置开售提醒、 4-启售时间设置已提醒  5-售空
        //不可买和售空 按钮置灰
        //设置开售提醒 立即购买 都放在一个按钮位置上 ，金额和几张显示与否由 buyCardStatus控制
        when(info.cardBaseInfo?.buyCardStatus){
            // Only the purchasable state reveals llAddView, which holds the quantity stepper.
            1->{
                ToolsAnalysysBury.browseFreeCardDetails(_mActivity, info.cardBaseInfo?.cardId, info.cardBaseInfo?.cardName, "可以购买", "", "")

                //可购买
                llAddView.visible()
            }
            2->{
                ToolsAnalysysBury.browseFreeCardDetails(_mActivity, info.cardBaseInfo?.cardId, info.cardBaseInfo?.cardName, "用户有生效的随享卡不可以买", "", "")

                //不可购买
                tvBuyNow.text = "限制购买"
                tvBuyNow.alpha = 0.5f
            }
            // Both reminder states hide the sold count and start the sale countdown; state 4 also
            // dims and disables the button, because the reminder is already set.
            3->{
                ToolsAnalysysBury.browseFreeCardDetails(_mActivity, info.cardBaseInfo?.cardId, info.cardBaseInfo?.cardName, "未设置开售提醒", "", "")

                tvHasNumberBuyers.gone()
                llSaleCountDown.visible()
                val countDown = info.cardBaseInfo?.startTime?: ""
                setCountDown(countDown)
                tvBuyNow.text = "设置开售提醒"
            }
            4->{
                ToolsAnalysysBury.browseFreeCardDetails(_mActivity, info.cardBaseInfo?.cardId, info.cardBaseInfo?.cardName, "已设置开售提醒", "", "")

                tvHasNumberBuyers.gone()
                llSaleCountDown.visible()
                val countDown = info.cardBaseInfo?.startTime?: ""
                setCountDown(countDown)
                tvBuyNow.text = "提前3分钟提醒"
                tvBuyNow.alpha = 0.5f
                tvBuyNow.isEnabled = false
            }
            5->{
                //售空
                tvBuyNow.gone()
                tvCantBuy.visible()
            }
        }
        // The preselection runs before setSalesInfo, so the first amounts shown belong to the
        // entry named by priceId.
        if(!TextUtils.isEmpty(priceId)){
            setTermAndModelPosition()
        }
        setSalesInfo()
    }

    /**
     * Finds the cardInfoList entry whose priceId matches, then records the indexes of its days and
     * modelGroup in the lists. For example, daysList ["30", "90"] and days 90 gives term position
     * 1. With no match, the positions keep their previous values.
     */
    private fun setTermAndModelPosition() {
        for(bean in freeCardBuyInfoResp!!.cardInfoList!!){
            if(priceId == bean.priceId){
                mFreeCardSalesInfoBean = bean
                var i = 0
                while (i < freeCardBuyInfoResp!!.daysList!!.size) {
                    if (bean.days.toString() == freeCardBuyInfoResp!!.daysList!![i]) {
                        mLeaseTermPosition = i
                    }
                    i++
                }
                //车型组
                var j = 0
                while (j < freeCardBuyInfoResp!!.modelGroupList!!.size) {
                    if (bean.modelGroup.toString() ==(freeCardBuyInfoResp!!.modelGroupList!![j])) {
                        mModelPosition = j
                    }
                    j++
                }
            }
        }
        // Adapters are redrawn only when the highlight actually moves.
        if (mLeaseTermAdapter?.currentPosition != mLeaseTermPosition){
            mLeaseTermAdapter?.currentPosition = mLeaseTermPosition
            mLeaseTermAdapter?.notifyDataSetChanged()
        }
        if(mModelAdapter?.currentPosition != mModelPosition){
            mModelAdapter?.currentPosition = mModelPosition
            mModelAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Recomputes the selection from the current term and model indexes. Returns early until buy
     * info with entries and days exists; both indexes must be within their lists.
     */
    private fun setSalesInfo() {
        if (freeCardBuyInfoResp == null || freeCardBuyInfoResp?.cardInfoList.isNullOrEmpty() || freeCardBuyInfoResp?.daysList.isNullOrEmpty()) {
            return
        }
        for (bean in freeCardBuyInfoResp?.cardInfoList!!) {
            // Only entries whose days match the selected term are considered; among those, a
            // model-specific entry must also match the selected model group.
            if (bean.days.toString() == freeCardBuyInfoResp?.daysList!![mLeaseTermPosition]) {
                if (bean.allCarModelFlag == 0 && !freeCardBuyInfoResp?.modelGroupList.isNullOrEmpty() && bean.modelGroup == freeCardBuyInfoResp?.modelGroupList!![mModelPosition]) {
                    mFreeCardSalesInfoBean = bean
                    //车型列表
                    val modelList = bean.carModelIds.split(",")
                    val list = arrayListOf<FreeCardInfoModelBean>()
                    //遍历所有车型列表 找出限制的车型
                    for (item in freeCardBuyInfoResp?.cardBaseInfo?.carList!!) {
                        // A car is covered when its id appears in the entry's comma-separated
                        // carModelIds: with "11,12", car 12 is true and car 13 is false.
                        item.carStatus = item.carModelId.toString() in modelList
                        list.add(item)
                    }
                    mFreeCardDetailModelAdapter?.setNewData(list)
                }else if(bean.allCarModelFlag == 1 ){
                    mFreeCardSalesInfoBean = bean
                    groupHideVehicleModel.gone()
                    ivAllModel.visible()
                }
                // Identity check, so amounts are updated only from the entry just chosen, not from
                // a same-term entry for another model group.
                if (mFreeCardSalesInfoBean === bean) {
                    setSalesAmountInfo(bean)
                }
            }
        }

    }

    /**
     * Multiplies the entry's prices by the quantity: 1 by default, the stepper value in purchase
     * mode, and cardNum (0 if missing) in order mode. The order-mode check comes last, so it wins
     * when both ids are set.
     */
    private fun setSalesAmountInfo(freeCardSalesInfoBean:FreeCardSalesInfoBean){
        var amount = 1
        if (!TextUtils.isEmpty(freeCardId)){
            amount = Integer.parseInt(tvSharedCardNum.text.toString())
        }

        if(!TextUtils.isEmpty(purchaseId)){
            amount = freeCardInfoResp?.cardBaseInfo?.cardNum?: 0
        }

        tvTotalAmount.text = Tools.subZeroAndDot(Tools.multiply(freeCardSalesInfoBean.salesPrice.toFloat(), amount))
        tvDiscountAmount.text = Tools.subZeroAndDot(Tools.multiply(freeCardSalesInfoBean.savePrice.toFloat(), amount))
        val pinBlackTypeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        // The summary reads "已选N张，合计X元" and reuses the same product as tvTotalAmount.
        val countText = "已选" + amount + "张，合计" + Tools.subZeroAndDot(Tools.multiply(freeCardSalesInfoBean.salesPrice.toFloat(), amount)) + "元"
        val spannableString = SpannableStringBuilder(countText)
        val colorPrice = ForegroundColorSpan(Color.parseColor("#EF2727"))
        val colorUnit = ForegroundColorSpan(Color.parseColor("#EF2727"))
        // For "已选2张，合计198元", "合计" is at index 5, so start is 7 and end is 10, the index of the
        // final "元". The digits at 7 to 9 get the bold font, 18dp size and price color, and the
        // last span colors only "元".
        var start = countText.indexOf("合计") + 2
        var end = spannableString.length - 1
        spannableString.setSpan(CustomTypefaceSpan("", pinBlackTypeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(AbsoluteSizeSpan(18, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(colorPrice, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(colorUnit, end, spannableString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        tvPayAmount.text = spannableString

    }

    /**
     * Layout adjustments for owned cards: the title and validity move up, the purchase-only
     * widgets and bottom bar are hidden, and tvYuan1 loses its compound drawables.
     */
    private fun setCommonWidgetStatus() {
        setTopMargin(gradientTvTitle, 40f)
        setTopMargin(tvValid, 6f)
        ivFreeCardBottomBg.gone()
        tvHasNumberBuyers.gone()
        tvLine.visible()
        clBottom.gone()
        tvYuan1.setCompoundDrawables(null, null, null, null)
    }

    private fun initListener() {
        // In order mode, back replaces this screen with the order list (BuyCardRecordFragment(1));
        // otherwise it pops. Either way the timer is stopped.
        titleViewFreeCardDetail.setBackClick {
            if(!TextUtils.isEmpty(purchaseId)){
                startWithPop(BuyCardRecordFragment(1))
            }else{
                pop()
            }
            if (timer != null) {
                timer!!.cancel()
                timer = null
            }
        }
        // Tapping the total toggles the concession breakdown panel.
        clTotalAmount.click{
            loadConcessionDetailFragment()
        }
        tvBuyNow.click{
            buyNowOrRemind()
        }
        // A term tap updates the shared index, moves the highlight if needed and recomputes the
        // selected entry and amounts through setSalesInfo.
        mLeaseTermAdapter?.setOnItemClickListener { adapter, view, position ->
            mLeaseTermPosition = position
            if ((adapter as LeaseTermAdapter).currentPosition != position) {
                adapter.currentPosition = position
                adapter.notifyDataSetChanged()
            }
            setSalesInfo()
        }
        mModelAdapter?.setOnItemClickListener { adapter, _, position ->
            mModelPosition = position
            if ((adapter as LeaseTermAdapter).currentPosition != position) {
                adapter.currentPosition = position
                adapter.notifyDataSetChanged()
            }
            setSalesInfo()
        }
        // Decrements only after buy info has loaded and while above 1; reaching 1 dims the minus
        // button. Requires a selected sales entry for the amount.
        tvSharedCardSub.setOnClickListener {
            if(freeCardBuyInfoResp!=null && tvSharedCardNum.text.toString().toInt() > 1){
                val num = tvSharedCardNum.text.toString().toInt() - 1
                tvSharedCardNum.text = num.toString()
                tvSharedCardAdd.alpha = 1f
                if (num == 1) {
                    tvSharedCardSub.alpha = 0.4f
                }
                setSalesAmountInfo(mFreeCardSalesInfoBean!!)

            }
        }
        // The upper bound is stock when purchaseLimitNum is 0; otherwise it is the smaller of
        // stock and purchaseLimitNum. With stock 5 and limit 3, the bound is 3, so going from 2 to
        // 3 increments and dims the plus button.
        tvSharedCardAdd.setOnClickListener {
            if (freeCardBuyInfoResp != null) {
                var stock = 0
                stock = if (freeCardBuyInfoResp?.cardBaseInfo?.purchaseLimitNum == 0) {
                    freeCardBuyInfoResp?.cardBaseInfo?.stock?: 0
                } else {
                    if ((freeCardBuyInfoResp?.cardBaseInfo?.stock?:0) <= (freeCardBuyInfoResp?.cardBaseInfo?.purchaseLimitNum?:0)
                    ) {
                        freeCardBuyInfoResp?.cardBaseInfo?.stock?: 0
                    } else {
                        freeCardBuyInfoResp?.cardBaseInfo?.purchaseLimitNum?: 0
                    }
                }
                //加
                val num = tvSharedCardNum.text.toString().toInt()
                if (num < stock) {
                    tvSharedCardNum.text = (num + 1).toString() + ""
                    tvSharedCardSub.alpha = 1f
                    if (num + 1 == stock) {
                        tvSharedCardAdd.alpha=0.4f
                    }

                }
                // Amounts are recomputed even when the bound stopped the increment.
                setSalesAmountInfo(mFreeCardSalesInfoBean!!)
            }
        }
    }

    /**
     * Toggles a child ConcessionDetailFragment in rlConcessionDetail. If one exists, it is removed
     * and the container hidden; otherwise a new one is built from the selected entry, and its
     * callback removes it the same way.
     */
    private fun loadConcessionDetailFragment() {
        if (findChildFragment(ConcessionDetailFragment::class.java) != null) {
            childFragmentManager.beginTransaction().remove(findChildFragment(ConcessionDetailFragment::class.java)).commitAllowingStateLoss()
            rlConcessionDetail.gone()
        }else{
            val concessionDetailFragment = ConcessionDetailFragment.newInstance(mFreeCardSalesInfoBean!!)
            loadRootFragment(R.id.rlConcessionDetail, concessionDetailFragment, false, true)
            rlConcessionDetail.visible()
            concessionDetailFragment.setCallBackListener(object :ConcessionDetailFragment.CallBackListener{
                override fun callBack() {
                    childFragmentManager.beginTransaction().remove(concessionDetailFragment).commitAllowingStateLoss()
                    rlConcessionDetail.gone()
                }
            })
        }
    }

    /**
     * Dispatches on the button's current text, which setData and setBuyData assign. The use-car
     * text navigates; every other text runs the purchase-mode and order-mode blocks below.
     */
    private fun buyNowOrRemind() {
        when(tvBuyNow.text){
            "去用车"->{
                // landingPageFlag 1 opens the landing page, which needs useCardId to be numeric;
                // otherwise the stack is popped back to the main fragment.
                if (freeCardInfoResp?.cardBaseInfo?.landingPageFlag == 1) {
                    RouteUtils.toLandPage(
                        _mActivity, useCardId.toLong()
                    )
                }else{
                    fragmentManager?.popBackStack(
                        RouteUtils.getMainFragment().id,
                        0
                    )
                }
                ToolsAnalysysBury.btn_click(_mActivity, "随享卡详情页", freeCardInfoResp?.cardSaleInfo?.cardId, "去用车")

            }
            else->{
                if(!TextUtils.isEmpty(freeCardId)){
                    // Reacts to buyCardStatus as a string; states 4 and 5 have no branch, so taps
                    // do nothing there.
                    when(freeCardBuyInfoResp?.cardBaseInfo?.buyCardStatus.toString()){
                        "1"->{
                            ToolsAnalysysBury.btn_click(_mActivity, "随享卡详情页", "可以购买", "立即购买")
                            // A missing token sends the user to login and stops; the order is
                            // created only when logged in.
                            val isLogin = !TextUtils.isEmpty(ApiUtils.getToken(_mActivity))
                            if (!isLogin) {
                                extraTransaction().startDontHideSelf(NewLoginFragment.newInstance(false), 2)
                                return
                            }
                            //生成订单
                            val count = Integer.parseInt(tvSharedCardNum.text.toString())
                            // This local shadows the field and holds the selected entry's priceId,
                            // which is what the order request takes. The result comes back through
                            // createFreeCardPayOrderResp to pay.
                            val freeCardId = mFreeCardSalesInfoBean?.priceId?:""
                            mViewModel?.createSuiXiangCardPayOrder(freeCardId, count)
                        }
                        "2"->{
                            //限制购买
                            ToastNoicon.getToastView(_mActivity, "已有生效中的随享卡，限制购买")
                        }
                        "3"->{
                            ToolsAnalysysBury.btn_click(_mActivity, "随享卡详情页", "未设置开售提醒", "设置开售提醒")
                            //设置开售提醒
                            if (!DeviceUtil.isNotificationEnabled(_mActivity)) {
                                RouteUtils.getOpenNotifyDialog(1L)
                                    .show(requireFragmentManager(), "openNotificationDialog")
                            } else {
                                //设置提醒
                                mViewModel?.setSuiXiangCardSaleRemind(freeCardId)
                            }
                        }
                    }
                }
                // The order-mode payment runs as its own check, independent of the purchase-mode
                // block. The amount is salesPrice times cardNum, and purchaseId must be numeric.
                if(!TextUtils.isEmpty(purchaseId)){
                    val chargeOnly = ChargeAccountInput()
                    //chargeType 14随享卡
                    chargeOnly.chargeType = 14
                    chargeOnly.amount =
                        Tools.getDecimalF(
                            Tools.multiply(
                                mFreeCardSalesInfoBean?.salesPrice.toString().toFloat(),
                                freeCardInfoResp?.cardBaseInfo?.cardNum?:0
                            )
                        )
                    chargeOnly.orderSeq = freeCardInfoResp?.cardBaseInfo?.payOrderNO
                    chargeOnly.purchaseId = purchaseId.toLong()
                    // startWithPop replaces this screen with the payment methods screen, unlike
                    // pay, which keeps this screen underneath.
                    startWithPop(PayMethodsFragment.newInstance(chargeOnly, 5))
                }
            }
        }


    }

    /**
     * Parses a four-digit minutes-and-seconds string: "0930" gives 9 × 60 + 30 = 570 seconds, or
     * 570000 ms. On finish, the timer is cleared and the screen is replaced by the order list.
     */
    private fun setPayCountDown(remainPayTime: String) {
        //剩余支付时间 前两位为分钟 后两位为秒
        val countTime1 =
            remainPayTime.substring(0, 2).toLong() * 60 + remainPayTime.substring(2, 4).toLong()
        val countTime = countTime1 * 1000
        timer = PeterTimeCountRefresh(
            2, countTime, tvDays, tvHours, tvMinutes,
            tvSeconds, tvPayCountDown
        )
        timer!!.start()
        timer!!.setOnTimerFinishListener(object : PeterTimeCountRefresh.OnTimerFinishListener {
            override fun onTimerFinish() {
                if (timer != null) {
                    timer!!.cancel()
                    timer = null
                }
                //进入订单待支付页
                startWithPop(BuyCardRecordFragment(1))

            }
        })

    }

    /**
     * Builds the payment input for a newly created order, with salesPrice times the stepper count
     * as the amount and the order's own number and purchase id.
     */
    private fun pay(bean: CreateFreeCardPayOrderBean) {
        val chargeOnly = ChargeAccountInput()
        //chargeType 14随享卡
        chargeOnly.chargeType = 14
        val tvSharedCardNumStr = tvSharedCardNum.text.toString()
        val size1 = Integer.parseInt(tvSharedCardNumStr)
        chargeOnly.amount = Tools.getDecimalF(Tools.multiply(mFreeCardSalesInfoBean?.salesPrice.toString().toFloat(), size1))
        chargeOnly.orderSeq = bean.payOrderNO
        chargeOnly.purchaseId = bean.purchaseId.toLong()
        start(PayMethodsFragment.newInstance(chargeOnly, 5))
    }


    /**
     * Overwrites all four margins: left defaults to 16dp, top is given, right and bottom become 0.
     * The view must sit in a ConstraintLayout, or the cast fails.
     */
    private fun setTopMargin(textView: TextView, top: Float, left: Float = 16f) {
        val layoutParams = textView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.setMargins(
            Tools.dip2px(
                context,
                left
            ), Tools.dip2px(context, top), 0, 0
        )
        textView.layoutParams = layoutParams
    }

    /**
     * Same as setTopMargin but with all four margins supplied in dp.
     */
    private fun setMargin(textView: TextView, left: Float, top: Float, right: Float, bottom: Float) {
        val layoutParams = textView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.setMargins(
            Tools.dip2px(context, left), Tools.dip2px(context, top), Tools.dip2px(
                context,
                right
            ), Tools.dip2px(context, bottom)
        )
        textView.layoutParams = layoutParams
    }
    /**
     * Acts only on successful payments (payStatus 0) of charge type 14. With a card list on the
     * stack, it returns to the shop screen if present, else to the card list, and posts refresh
     * events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccessEvent) {
        val chargeType = event.chargeType
        val payStatus = event.payStatus
        if (14 == chargeType && payStatus == 0) {
            if (findFragment(MyCardListFragment::class.java) != null) {
                if (findFragment(ECardShopFragment::class.java) != null) {
                    //存在选择随享卡界面
                    popTo(ECardShopFragment::class.java, false)
                } else {
                    popTo(MyCardListFragment::class.java, false)
                }
                //发送消息
                BusManager.getBus().post(RefreshCardListEvent())
                BusManager.getBus().post(RefreshUserFragmentData())
            } else {
                // Without a card list, it returns to the shop screen and posts CloseEvent when one
                // exists. Then it pops back to and including a FreeCardDetailFragment if one is
                // still on the stack.
                if (findFragment(ECardShopFragment::class.java) != null) {
                    popTo(ECardShopFragment::class.java, false)
                    BusManager.getBus().post(CloseEvent())
                }
                if(findFragment(FreeCardDetailFragment::class.java)!=null) {
                    popTo(FreeCardDetailFragment::class.java, true)
                }
            }
        }
    }

    @Subscribe
    fun goBackHomePageEvent(event: GoBackHomePageEvent) {
        // Pops everything above the main fragment, keeping the main fragment itself.
        fragmentManager?.popBackStack(
            RouteUtils.getMainFragment().id
            , 0
        )
    }

    /**
     * Stops the timer, then mirrors the back button: order mode returns to the order list, popping
     * if it is already on the stack and replacing this screen otherwise. Returning true consumes
     * the press.
     */
    override fun onBackPressedSupport(): Boolean {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        if(!TextUtils.isEmpty(purchaseId)){
            if(findFragment(BuyCardRecordFragment::class.java) == null){
                startWithPop(BuyCardRecordFragment(1))
            }else{
                pop()
            }
        }else{
            pop()
        }
        return true
    }

    override fun onDestroyView() {
        // The timer writes into this fragment's views, so it is stopped before they are destroyed.
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        super.onDestroyView()
    }

    override fun userEventBus(): Boolean = true
}
