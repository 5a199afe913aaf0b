package com.telnerex.dalrebex_module_store.view.order

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.dialog.NewContactStoreDialog
import com.telnerex.module_base.base.BaseWebViewFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.FulfillmentOrderDriverInfo
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.LoginStatusEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import me.yokeyword.fragmentation.SupportFragment

/**
 * 主页订单提示
 */
class MainOrderPromptFragment : BaseFragment() {

    /**
     * Shared by every observer below: the store order, the old order, the driving record and the
     * deposit response each overwrite it, so the last one to arrive decides what clicks open. Zero
     * means no order has been loaded, and the detail navigations do nothing then.
     */
    private var orderStatus = 0
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var storeDetail: GetStoreDetailInfoForAppRes? = null
    private var orderDistributionInfoRes: GetOrderDistributionInfoRes? = null

    private var employeePhone: String = ""
    /**
     * Set by showNewContactStoreDialog(type) before the driver query. It is read back when
     * fullDriverBean arrives, so the dialog opens with the type that started the query.
     */
    private var type = 1


    private fun initData() {
        // On logout, the login status is posted as 0 before the login page is opened.
        mainOrderViewModule.toLoginFragment.observe(this) {
            //退出登录了
            BusManager.getBus().post(LoginStatusEvent(0))
            BusManager.getBus()
                    .post(StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, false)))
        }
        mainOrderViewModule.vehicleEvaluateLiveData.observe(this) {
            it
        }
        mainOrderViewModule.fullDriverBean.observe(this) {
            // Both values of type pick the entry whose ffOrderType is 2, and the last such entry
            // wins. If none matches, the dialog opens without driver info. A null result opens no
            // dialog.
            var bean: FulfillmentOrderDriverInfo? = null
            if (it != null) {
                if (it.ffOrderInfo != null && it.ffOrderInfo.isNotEmpty()) {
                    for (driverInfo in it.ffOrderInfo) {
                        if (type == 1 && driverInfo.ffOrderType == 2) {
                            bean = driverInfo //联系到家还车
                        }
                        if (type == 2 && driverInfo.ffOrderType == 2) {
                            bean = driverInfo //联系到家还车
                        }
                    }
                }
                if (bean != null) {
                    employeePhone = bean.employeePhone
                    showNewContactStoreDialog(type, true)
                } else {
                    showNewContactStoreDialog(type, false)
                }
            }
        }

        mainOrderViewModule.messageLiveData.observe(this) {
            ToastNoicon.getToastView(_mActivity, it)
        }
        // true shows the loading overlay and false dismisses it.
        mainOrderViewModule.showProgressDialogLiveData.observe(this) {
            if (it) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        }
        mainOrderViewModule.orderDistributionInfo.observe(this) {
            orderDistributionInfoRes = it
        }
        mainOrderViewModule.storeOrderLiveData.observe(this) { currentStoreContractRes: SearchCurrentStoreContractRes? ->
            if (currentStoreContractRes != null) {//门店订单
                orderStatus = currentStoreContractRes.orderStatus
                this@MainOrderPromptFragment.currentStoreContractRes = currentStoreContractRes
                if (currentStoreContractRes.orderStatus == 1) {//待支付
                    tvPaymentAmount.let {
                        it.text = "NT$${CommonUtil.formatting(currentStoreContractRes.currentPayAmount)}"
                        it.visibility = VISIBLE
                    }
                    tvSuggestFormula.let {
                        it.visibility = GONE
                    }
                } else {
                    tvPaymentAmount.visibility = GONE
                    // Outside status 1 the formula name shows only when currentPayAmount is
                    // non-null; the amount itself stays hidden.
                    if (null != currentStoreContractRes.currentPayAmount) {
                        tvSuggestFormula.apply {
                            text = currentStoreContractRes.currentPayFormulaName
                            visibility = View.VISIBLE
                        }
                    } else {
                        tvSuggestFormula.visibility = View.GONE
                    }
                }
                // Each branch sets every listed id in all four constraint sets, because the other
                // branch may have left them visible. The store order shows llStorePeriod only in
                // end and middle_small, and hides the old-order blocks everywhere.
                clMainOrderPrompt.getConstraintSet(R.id.start).apply {
                    setVisibility(R.id.llOrderPeriod, GONE)
                    setVisibility(R.id.llTimeAlsoCar, GONE)
                    setVisibility(R.id.rlCarInfo, GONE)
                    setVisibility(R.id.llCarInfo, GONE)
                    setVisibility(R.id.rlTimeAlsoCar, GONE)
                    setVisibility(R.id.llStorePeriod, GONE)
                }
                clMainOrderPrompt.getConstraintSet(R.id.end).apply {
                    setVisibility(R.id.llOrderPeriod, GONE)
                    setVisibility(R.id.llTimeAlsoCar, GONE)
                    setVisibility(R.id.rlCarInfo, GONE)
                    setVisibility(R.id.llCarInfo, GONE)
                    setVisibility(R.id.rlTimeAlsoCar, GONE)
                    setVisibility(R.id.llStorePeriod, VISIBLE)
                }
                clMainOrderPrompt.getConstraintSet(R.id.start_small).apply {
                    setVisibility(R.id.tvOrderPeriodComeBack, GONE)
                    setVisibility(R.id.llTimeAlsoCar, GONE)
                    setVisibility(R.id.llStorePeriod, GONE)
                }
                clMainOrderPrompt.getConstraintSet(R.id.middle_small).apply {
                    setVisibility(R.id.tvOrderPeriodComeBack, GONE)
                    setVisibility(R.id.llTimeAlsoCar, GONE)
                    setVisibility(R.id.llStorePeriod, VISIBLE)
                }
                llStorePeriod.apply {
                    findViewById<TextView>(R.id.tvStoreName)?.text = currentStoreContractRes.planPickUpStoreName
                    findViewById<TextView>(R.id.tvUseDayHour)?.text = currentStoreContractRes.useDayHour//"1小时"
                    findViewById<TextView>(R.id.tvTakeCarTime)?.text = currentStoreContractRes.usePickUpTimeTips//"1月4日 12:00"
                    findViewById<TextView>(R.id.tvComeBackCarTime)?.text = currentStoreContractRes.useReturnTimeTips//"1月4日 15:00"

                    // Car number falls back to carControlCode, then to the fixed placeholder text,
                    // when the earlier value is null or empty.
                    var carNumber = currentStoreContractRes.carNumber
                    if (carNumber.isNullOrEmpty()) carNumber = currentStoreContractRes.carControlCode
                    if (carNumber.isNullOrEmpty()) carNumber = "老订单，暂无车牌号"
                    findViewById<TextView>(R.id.tvCarNumber)?.text = carNumber
                }

                smallStorePeriodDriveTv.apply {
                    // Each of the three parts goes through limitLength(6) so the line fits the
                    // small layout.
                    text = "${currentStoreContractRes.useDayHour.limitLength(6)} ${currentStoreContractRes.usePickUpTimeTips.limitLength(6)}/${currentStoreContractRes.useReturnTimeTips.limitLength(6)}"
                }
                smallStorePeriodNumberTv.apply {
                    var carNumber = currentStoreContractRes.carNumber
                    if (carNumber.isNullOrEmpty())
                        carNumber = currentStoreContractRes.carControlCode
                    if (carNumber.isNullOrEmpty())
                        carNumber = "老订单，暂无车牌号"
                    text = carNumber
                }

            } else {
                // With no current store order, the old store order is requested instead; its
                // result is handled by oldOrderLiveData.
                mainOrderViewModule.getOldStoreOrderPara(ApiUtils.getTimeStamp())
            }
        }
        mainOrderViewModule.oldOrderLiveData.observe(this) { oldOrderInfo ->
            //老订单信息
            if (oldOrderInfo != null) {
                orderStatus = oldOrderInfo.orderState
                //显示上期门店订单提示状态--门店
                clMainOrderPrompt.getConstraintSet(R.id.start).apply {
                    setVisibility(R.id.llOrderPeriod, VISIBLE)
                    setVisibility(R.id.llTimeAlsoCar, GONE)
                    setVisibility(R.id.rlCarInfo, VISIBLE)
                    setVisibility(R.id.llCarInfo, VISIBLE)
                    setVisibility(R.id.rlTimeAlsoCar, GONE)
                    setVisibility(R.id.llStorePeriod, GONE)
                }
                clMainOrderPrompt.getConstraintSet(R.id.end).apply {
                    setVisibility(R.id.llOrderPeriod, VISIBLE)
                    setVisibility(R.id.llTimeAlsoCar, GONE)
                    setVisibility(R.id.rlCarInfo, VISIBLE)
                    setVisibility(R.id.llCarInfo, VISIBLE)
                    setVisibility(R.id.rlTimeAlsoCar, GONE)
                    setVisibility(R.id.llStorePeriod, GONE)
                }
                clMainOrderPrompt.getConstraintSet(R.id.start_small).apply {
                    setVisibility(R.id.tvOrderPeriodComeBack, VISIBLE)
                    setVisibility(R.id.llTimeAlsoCar, GONE)
                    setVisibility(R.id.llStorePeriod, VISIBLE)
                }
                clMainOrderPrompt.getConstraintSet(R.id.middle_small).apply {
                    setVisibility(R.id.tvOrderPeriodComeBack, VISIBLE)
                    setVisibility(R.id.llTimeAlsoCar, GONE)
                    setVisibility(R.id.llStorePeriod, GONE)
                }
                llOrderPeriod.apply {
                    findViewById<TextView>(R.id.tvCarName)?.text = oldOrderInfo.carModelName
                    findViewById<TextView>(R.id.tvCarDeposit)?.apply {
                        text = "保证金 NT$${oldOrderInfo.planPayAmount}"
                    }
                    findViewById<TextView>(R.id.tvUseDayHour)?.text = oldOrderInfo.useDayHour//"1小时"
                    findViewById<TextView>(R.id.tvTakeCarTime)?.text = oldOrderInfo.useStartTimeTips//"1月4日 12:00"
                    findViewById<TextView>(R.id.tvComeBackCarTime)?.text = oldOrderInfo.useFinishTimeTips//"1月4日 15:00"

                    var carNumber = oldOrderInfo.carNumber
                    if (carNumber.isNullOrEmpty()) carNumber = oldOrderInfo.carControlCode
                    if (carNumber.isNullOrEmpty()) carNumber = "老订单，暂无车牌号"
                    findViewById<TextView>(R.id.tvCarNumber)?.text = carNumber
                }
                tvOrderPeriodComeBack.apply {
                    // The big and small tips use the same mapping. Statuses 2 and 4 show the
                    // coupon discount, and statuses other than 2, 3, 4 and 6 leave the text empty.
                    text = when (orderStatus) {
                        2 -> "优惠券可享折扣${CommonUtil.formatting(oldOrderInfo.couponAmount)}"
                        3 -> "流程已开始，在小程序完成交接车"
                        4 -> "优惠券可享折扣${CommonUtil.formatting(oldOrderInfo.couponAmount)}"
                        6 -> "账单需补缴，请完成补缴"
                        else -> ""
                    }
                }
                smallOrderPeriodDriveTv.apply {
                    text = "${oldOrderInfo.useDayHour.limitLength(6)} ${oldOrderInfo.useStartTimeTips.limitLength(6)}/${oldOrderInfo.useFinishTimeTips.limitLength(6)}"
                }
                smallOrderPeriodTipsTv.apply {
                    text = when (orderStatus) {
                        2 -> "优惠券可享折扣${CommonUtil.formatting(oldOrderInfo.couponAmount)}"
                        3 -> "流程已开始，在小程序完成交接车"
                        4 -> "优惠券可享折扣${CommonUtil.formatting(oldOrderInfo.couponAmount)}"
                        6 -> "账单需补缴，请完成补缴"
                        else -> ""
                    }
                }
                smallOrderPeriodNumberTv.apply {
                    var carNumber = oldOrderInfo.carNumber
                    if (carNumber.isNullOrEmpty())
                        carNumber = oldOrderInfo.carControlCode
                    if (carNumber.isNullOrEmpty())
                        carNumber = "老订单，暂无车牌号"
                    text = carNumber
                }
            }
        }
        mainOrderViewModule.searchDrivingRecordResLiveData.observe(this) {
            //行驶中途暂停
            if ((orderStatus == 5 || orderStatus == 8) && null != it) {
                orderStatus = 8
                // With no endTimeTick, the small states swap to llTimeAlsoCar and show
                // usedDriveTime. Otherwise they go back to the same small-state visibilities the
                // old-order branch uses.
                if (it.endTimeTick == null) {
                    clMainOrderPrompt.getConstraintSet(R.id.start_small).apply {
                        setVisibility(R.id.tvOrderPeriodComeBack, GONE)
                        setVisibility(R.id.llTimeAlsoCar, VISIBLE)
                        setVisibility(R.id.llStorePeriod, GONE)
                    }
                    clMainOrderPrompt.getConstraintSet(R.id.middle_small).apply {
                        setVisibility(R.id.tvOrderPeriodComeBack, GONE)
                        setVisibility(R.id.llTimeAlsoCar, VISIBLE)
                        setVisibility(R.id.llStorePeriod, GONE)
                    }
                    llTimeAlsoCar.apply {
                        findViewById<TextView>(R.id.tv_time)?.text = it.usedDriveTime
                        findViewById<TextView>(R.id.tvGotoGuide)?.setOnClickListener { v ->
                            //进入车辆交接指南
                            goRetrunGuide()
                        }
                    }
                    smallTimeAlsoCarTv.apply {
                        text = it.usedDriveTime
                    }
                } else {
                    clMainOrderPrompt.getConstraintSet(R.id.start_small).apply {
                        setVisibility(R.id.tvOrderPeriodComeBack, VISIBLE)
                        setVisibility(R.id.llTimeAlsoCar, GONE)
                        setVisibility(R.id.llStorePeriod, VISIBLE)
                    }
                    clMainOrderPrompt.getConstraintSet(R.id.middle_small).apply {
                        setVisibility(R.id.tvOrderPeriodComeBack, VISIBLE)
                        setVisibility(R.id.llTimeAlsoCar, GONE)
                        setVisibility(R.id.llStorePeriod, GONE)
                    }
                }
                tvContent.apply {
                    // The pause notice shows only when howLongToMin(endTime) is above 2. A value
                    // of exactly 2 hides it.
                    if (TimeUtils.howLongToMin(it.endTime) > 2) {
                        val pastTimeString = TimeUtils.getPastTimeString(it.endTime)
                        this.text = "${pastTimeString}前行驶途中暂停"
                        this.visibility = View.VISIBLE
                    } else {
                        this.visibility = View.GONE
                    }
                }
                tvTitleWay.apply {
                    text = "行驶中途暂停"
                    setOnClickListener { v ->
                    }
                }
            }
        }
        mainOrderViewModule.storeOrderPrepaymentInfoResLiveData.observe(this) {
            //预扣款
            if (it != null && it.canUseProxyDeduction) {
                // Prepayment is requested only when proxy deduction is allowed.
                mainOrderViewModule.oldStorePrepayment(ApiUtils.getTimeStamp(), it.prepayMentAmount)
            }
        }
        mainOrderViewModule.vehicleDetailInfoLiveData.observe(this) { res ->
            if (null != res) {
                // A vehicle detail result does nothing until storeDetail has arrived.
                storeDetail?.let {
                    gotoStoreGuideCar(_mActivity, it, null, res)
                    ToolsAnalysysBury.btn_click(_mActivity, "门店首页", "我要取车", "前往指南", "")
                }
            }
        }
        mainOrderViewModule.carInfoResLiveData.observe(this) {
            //e管家
            val mobile = it?.mobile
            dialPhone(_mActivity, mobile)
        }
        mainOrderViewModule.storeDetailInfo.observe(this) {
            storeDetail = it
        }
        depositVM.depositStateResp.observe(this) {
            // The deposit response replaces orderStatus before DepositActivity is opened.
            // contractId comes from the current store order, if any.
            orderStatus = it.orderStatus
            val intent = Intent(_mActivity, DepositActivity::class.java).apply {
                putExtra(PayHelper.PAY_FROM, PayHelper.PAY_FORM_MAIN_ORDER)
                putExtra(SetDepositFragment.DEPOSIT_TYPE, SetDepositFragment.TYPE_REPLACE)
                putExtra("contractId", currentStoreContractRes?.contractId?.toLong())
                putExtra("lastDepositStatus", it.contractOrderId)
                putExtra("depositStateResp", it.depositStateEnum)
                putExtra("orderNo", it.orderNo)
            }
            startActivity(intent)
        }
        userVM.msgTip.observe(this) {
            if (it.isNotBlank()) ToastNoicon.getToastView(_mActivity, it)
        }
        userVM.satisfactionQuestionResLiveData.observe(this) {
            FindCarService.start(
                _activity = _mActivity,
                response = it,
                storeDetailInfoForAppRes = storeDetail,
                carList = ApiUtils.getDispatchCar(_mActivity),
            )
        }
        commonVm.getCarUserOrBuyerInfoResLiveData.observe(this) {
            // Navigation needs both the store detail and the store order. An empty rpSubNo opens
            // the normal order page; otherwise the boutique one opens.
            if (null != storeDetail && null != currentStoreContractRes) {

                //特派订单需要验证车主状态
                val supportFragment: SupportFragment
                val rpSubNo = currentStoreContractRes?.rpSubNo
                if (TextUtils.isEmpty(rpSubNo)) {
                    supportFragment = StoreOrderNormalFragment.getInstance(currentStoreContractRes?.useVehicleChoiceTips)
                } else {
                    supportFragment = StoreBoutiqueOrderNormalFragment.getInstance(currentStoreContractRes?.useVehicleChoiceTips)
                }
                BusManager.getBus().post(StartMainBrotherFragmentEvent(supportFragment))

            }
        }
    }

    /**
     * 需要配送司机信息时先查询履约司机，结果在 fullDriverBean 中弹出联系门店弹窗
     */
    private fun showNewContactStoreDialog(type: Int = 2) {
        this.type = type
        // For pickup service 2 with planReturnShopSeq 0, the dialog opens at once without driver
        // info and no query is made. Otherwise a query runs only when a store order exists.
        if (currentStoreContractRes?.choosePickUpService == 2 && currentStoreContractRes?.planReturnShopSeq == 0L) {
            showNewContactStoreDialog(type, false)
            return
        }
        if (currentStoreContractRes != null) {
            mainOrderViewModule.queryFulfillmentDriverList(currentStoreContractRes?.contractId)
        }
    }

    private fun showNewContactStoreDialog(type: Int, isShowDriver: Boolean) {
        // Click codes: "1" dials the driver only when employeePhone is non-empty, "2" dials the
        // store, and "3" opens the mini program.
        NewContactStoreDialog(type, isShowDriver, storeDetail, onClick = {
            if (it == "1" && !TextUtils.isEmpty(employeePhone))
                callPhone(employeePhone)
            if (it == "2")
                contactCallStore()
            if (it == "3")
                toWechatApp()
        }).show(_mActivity.supportFragmentManager, "NewContactStoreDialog")
    }

    private fun goRetrunGuide() {
        val handoverGuide = ApiUtils.getClauseAddressByKey(_mActivity, "handoverGuide")
        val path = "$handoverGuide?type=2"
        // type=2 is appended to the handover guide address taken from the clause key.
        BusManager.getBus()
                .post(StartMainBrotherFragmentEvent(BaseWebViewFragment.newInstance("车辆交接指南", path, "", 0.0, 0.0, 0, "", 0, "", "", "", 0, 0)))
    }

    /**
     * @describe 拨打门店电话
     */
    private fun contactCallStore() {
        // Priority is storePhone, then storeTel, then the hotline. A value holding several numbers
        // split by commas dials only the first, e.g. "111,222" dials "111". With no storeDetail an
        // empty string is dialled.
        val phone: String? = storeDetail?.let {
            if (!TextUtils.isEmpty(it.storePhone)) {//门店手机号
                if (storeDetail?.storePhone!!.contains(",")) storeDetail?.storePhone!!.split(",")[0] else storeDetail?.storePhone
            } else if (!TextUtils.isEmpty(it.storeTel)) {//门店固定电话
                if (storeDetail?.storeTel!!.contains(",")) storeDetail?.storeTel!!.split(",")[0] else storeDetail?.storeTel
            }
            // 全国客服
            else "4000000000"
        } ?: ""
        callPhone(phone)
    }

    //进入联系门店页面
    private fun toWechatApp() {
        ApiUtils.getToken(_mActivity)
        val wxapi = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID")
        // Shows a toast and stops when WeChat is not installed.
        if (wxapi != null && !wxapi.isWXAppInstalled) {
            ToastUtil.showToast("请先安装微信")
            return
        }
        val storeId = currentStoreContractRes?.planPickUpStoreId

        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
        req.path = "/pages/store/detail/weComContact/weComContact?storeId=$storeId"
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
        wxapi.sendReq(req)
    }

    private fun initClickEvent() {
        // Status 1 goes to the store order detail; every other status goes to the old order.
        tvPaymentAmount1.clicks {
            if (orderStatus == 1){
                gotoOrderDetail()
            }else {
                gotoOldOrder()
            }
        }
        // Status 3 goes to the store order detail; every other status goes to the old order.
        tvSuggestFormula1.clicks {
            if (orderStatus == 3){
                gotoOrderDetail()
            }else {
                gotoOldOrder()
            }
        }
        tvContent.clicks {
            when (orderStatus) {
                1 -> {//门店待支付
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreOrderAdvanceFragment.newInstance(currentStoreContractRes?.contractId, 0)))
                    ToolsAnalysysBury.btn_click(
                        _mActivity,
                        "门店首页",
                        currentStoreContractRes?.contractId,
                        "去支付"
                    )
                }
                else -> gotoOldOrder()
            }
        }
        tvOrderPeriodTitle.clicks {
            when (orderStatus) {
                2 -> {
                    gotoOrderDetail()
                }
                else -> gotoOldOrder()
            }
        }
        tvOrderPeriodMoney.clicks {
            when (orderStatus) {
                2 -> {
                    gotoOrderDetail()
                }
                else -> gotoOldOrder()
            }
        }
        tvOrderPeriodModelName.clicks {
            when (orderStatus) {
                2 -> {
                    gotoOrderDetail()
                }
                else -> gotoOldOrder()
            }
        }
        tvOrderPeriodPayDeposit.clicks {
            when (orderStatus) {
                2 -> {
                    gotoOrderDetail()
                }
                else -> gotoOldOrder()
            }
        }
        tvOrderPeriodTipsRemind.clicks {
            when (orderStatus) {
                3 -> {//门店租车中
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreOrderRentAdvanceFragment.newInstance(currentStoreContractRes?.contractId)))
                }
                else -> gotoOldOrder()
            }
        }
        tvOrderPeriodPayNow.clicks {
            when (orderStatus) {
                3 -> {
                    gotoOrderDetail()
                }
                else -> gotoOldOrder()
            }
        }
        ivTimeAlsoCarRightQuery.clicks {
            //门店行驶中途暂停
            gotoOrderDetail()
        }
        rlNormal.clicks {
            //门店行驶中
            gotoOrderDetail()
        }
        rlProxyPayingValue.clicks {//待支付代扣款流程
            gotoOldOrder()
        }
        tvOrderPeriodTipsRemindExpired.clicks {
            ToolsAnalysysBury.btn_click(_mActivity, "门店首页", "已超时", "联系E管家还车")
            // distributionType 1 routes to the contact-store dialog with type 2. Any other value
            // dials the return store mobile from the distribution info, which is null until that
            // info has arrived.
            var type = 1
            currentStoreContractRes?.let {
                if (it.distributionType == 1) type = 2 //非当前门店
            }
            if (type == 2)
                showNewContactStoreDialog(type)
            else callPhone(orderDistributionInfoRes?.returnInfo?.storeMobile)
        }
        tvButton.clicks {
            ToolsAnalysysBury.btn_click(_mActivity, "门店首页", "已超时", "联系E管家还车")

            var type = 1

            currentStoreContractRes?.let {
                if (it.distributionType == 1) type = 2 //非当前门店
            }

            if (type == 2)
                showNewContactStoreDialog(type)
            else callPhone(orderDistributionInfoRes?.returnInfo?.storeMobile)
        }
        btnGoBackCar.clicks {
            gotoOldOrder()
        }
        btnContractHost.clicks {
            //老订单，联系管家
            contactHost()
        }
        tvTips.clicks {
            when (orderStatus) {
                6 -> {//老订单，去补缴
                    toPay()
                }
                else -> gotoOldOrder()
            }
        }
        btnGoDealPay.clicks {
            //老订单,6 补缴欠款
            toPay()
        }
    }

    private fun gotoOrderDetail() {
        // Ignored while no order status is known.
        if (orderStatus!=0) {
            pushTarget(PATH_STORE_ORDER_DETAIL, orderStatus)
        }
    }

    private fun gotoOldOrder() {
        if (orderStatus!=0){
            pushTarget(PATH_OLD_ORDER_DETAIL, orderStatus)
        }
    }

    private fun contactHost() {
        mainOrderViewModule.getCarInfo()
    }

    private fun callPhone(phone: String?) {
        dialPhone(_mActivity, phone)
    }

    private fun toPay() {
        // Uses the latest old order held by the view model; nothing happens if none has been
        // loaded.
        mainOrderViewModule.oldOrderLiveData.value?.apply { PayHelper.checkPayState(_mActivity, contractOrderId) }
    }

    private fun pushTarget(orderTarget: String, orderStatus: Int) {
        // The click is recorded before the double-click check, so rapid repeats are still logged.
        ToolsAnalysysBury.btn_click(_mActivity, "门店首页", "", ConstantsSchema.getOrderStatusDesc(orderStatus))
        //门店首页点击，租赁中.等待车辆交接
        var orderTypeStr = ""
        // Only PATH_STORE_ORDER and PATH_OLD_ORDER_DETAIL get a label; every other target,
        // PATH_STORE_ORDER_DETAIL included, sends an empty orderType.
        if (orderTarget == PATH_STORE_ORDER) {
            orderTypeStr = "门店预约/行程详情界面"
        } else if (orderTarget == PATH_OLD_ORDER_DETAIL) { //老订单
            orderTypeStr = "过度期间的老行程详情界面"
        }
        if (!ToolsUtil.isFastDoubleClick()) {
            // orderTarget is used as the intent action, so it must match an activity's intent
            // filter.
            startActivity(Intent(orderTarget).putExtra("orderType", orderTypeStr))
        }
    }
}
