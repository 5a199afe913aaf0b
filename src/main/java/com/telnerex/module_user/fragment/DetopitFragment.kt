/*
 * Shows the user's driving deposit page. It fetches the deposit state through DetopitPresenter,
 * renders the amount, level, frozen-account banner, level picker and refund-record lists, and
 * sends the confirm button through a certification check and then into one of several payment
 * paths. Data comes in through the DetopitView callbacks and goes out through presenter calls and
 * fragment navigation. showDetopitInfo writes the shared state (depositInfo, chargeAmount,
 * showChargeDetopit, pageDesc, bList, fList) that click handlers and event-bus handlers read
 * later, so they always act on the latest response. The deposit is queried again in initView, on
 * every onResume, after a successful payment and on each RefreshDetopitEvent.
 */
package com.telnerex.module_user.fragment

import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.BaseLoadingDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.ApplyDrawBackDtoNew
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.DepositInfoNew
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_base.entity.ListPageDtoNew
import com.telnerex.module_base.entity.PersonalAccountInfo
import com.telnerex.module_base.entity.RefundDTOLIstData
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.DetopitRechargeEvent
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.event.RefreshCertificationView
import com.telnerex.module_base.event.RefreshDetopitEvent
import com.telnerex.module_base.event.SaveAccountInfoEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.pay.PayMethodsFragment
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.webview.CustomerServiceFragment
import com.telnerex.module_user.R
import com.telnerex.module_user.adapter.DepositRefundRecordAdapter
import com.telnerex.module_user.adapter.DetopitChargeAdapter
import com.telnerex.module_user.adapter.ZhimaAuthDescAdapter
import com.telnerex.module_user.dialog.DepositDetailsDialogFragment
import com.telnerex.module_user.dialog.ReturnDepositDialogFragment
import com.telnerex.module_user.entity.DepositDetailsInfo
import com.telnerex.module_user.mvp.presenter.DetopitPresenter
import com.telnerex.module_user.mvp.view.DetopitView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe

/**
 * Implements DetopitView itself, so the presenter built in initPresenter reports its results
 * straight back to methods of this class. View fields are looked up in initView and stay null when
 * the layout lacks the id, which is why every use of them goes through ?. calls.
 */
class DetopitFragment : BaseMvpFragment<DetopitView, DetopitPresenter>() ,DetopitView{
    /**
     * Loaded from assets in initView and applied only to the deposit amount and its unit text.
     * Reading it before initView has run throws, because it is lateinit.
     */
    private lateinit var blodTypeFace: Typeface
    private var imgBack: ImageView? = null
    private var imgInfo: ImageView? = null
    private var sesameManual: ImageView? = null
    private var llToUseCar: LinearLayout? = null
    private var llDfDepositDetail: LinearLayout? = null
    /**
     * Adapter for failed refund records; its data is the same list stored in fList by
     * fillRefundDepositData.
     */
    private var mFailAdapter: DepositRefundRecordAdapter? = null
    /**
     * Adapter for pending refund applications; its item clicks index into bList, which holds the
     * same list instance.
     */
    private var mCancelAdapter: DepositRefundRecordAdapter? = null
    /**
     * Filled only by SaveAccountInfoEvent and null until that event arrives; it is passed
     * unchanged to PayMethodsFragment and ChargeDetopitFragment.
     */
    private var personalAccount:PersonalAccountInfo? = null
    override fun initPresenter(): DetopitPresenter {
        return DetopitPresenter(_mActivity, this)
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_detopit
    }

    override fun initView(view: View?) {
        // Set on each view creation so the page-view analytics event in showDetopitInfo fires
        // once, on the first response for this view.
        isFirstOpen = true
        blodTypeFace = Typeface.createFromAsset(context?.getAssets(), "fonts/DINPro-Medium.otf")
        tvDrivingDeposit = view?.findViewById(R.id.tv_drivingDeposit)
        tvDrivingDeposit_unit = view?.findViewById(R.id.tv_drivingDeposit_unit)
        tvDrivingDeposit?.typeface = blodTypeFace
        tvDrivingDeposit_unit?.typeface = blodTypeFace
        imgBack = view?.findViewById(R.id.img_back)
        imgInfo = view?.findViewById(R.id.img_info)
        llAccountTip = view?.findViewById(R.id.ll_account_tip)
        tvAccountTip = view?.findViewById(R.id.tv_account_tip)
        tvUpdate = view?.findViewById(R.id.tv_update)
        cbAlipaydeposit = view?.findViewById(R.id.cb_alipaydeposit1)
        cbDeposit = view?.findViewById(R.id.cb_deposit2)
        llDfDepositDetail = view?.findViewById(R.id.ll_df_deposit_detail)
        llToUseCar = view?.findViewById(R.id.ll_to_use_car)
        tvSure = view?.findViewById(R.id.tv_sure)
        tvBackDepositTitle = view?.findViewById(R.id.tv_back_deposit_title)
        tvBackDepositAlipayTitle = view?.findViewById(R.id.tv_back_deposit_alipay_title)
        sesameManual = view?.findViewById(R.id.sesame_manual)
        mianyaCityInfo = view?.findViewById(R.id.mianya_city_info)
        iconSesameManual = view?.findViewById(R.id.icon_sesame_manual)
        tvSupportCity = view?.findViewById(R.id.tv_support_city)
        // The query carries the located city only when MapUtil reports both a non-empty city and a
        // successful location fix; in every other case an empty string is sent.
        locationCity = if (TextUtils.isEmpty(MapUtil.getCity())) {
            ""
        } else {
            if (MapUtil.islocationSuccess) {
                MapUtil.getCity()
            } else {
                ""
            }
        }
        // A marquee scrolls only while the TextView is single-line and selected, so all three
        // settings are needed for a long frozen description to scroll.
        tvAccountTip?.ellipsize = TextUtils.TruncateAt.MARQUEE
        tvAccountTip?.setSingleLine()
        tvAccountTip?.setSelected(true)
        // Both requests start here and answer later in showDetopitInfo and showZhimaAuthDesc;
        // initEvent wires the clicks before either answer arrives, so handlers that read
        // depositInfo first check it for null.
        presenter.queryDetopitInfo(locationCity)
        //请求芝麻核心产品授权信息
        presenter.getZhiMaCore()
        initEvent()
    }



    /**
     * The refund lists are set up here rather than in initView because initRefundListData reads
     * every view through requireView(), which needs the fragment's view to exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRefundListData()
    }

    /**
     * initRefundListData: 初始化退回列表
     */
    private fun initRefundListData() {
        // Nested scrolling is turned off so these lists do not take scroll gestures for themselves
        // inside the page.
        requireView().findViewById<RecyclerView>(R.id.rv_refund_cancel)?.setNestedScrollingEnabled(false)
        requireView().findViewById<RecyclerView>(R.id.rv_refund_fail)?.setNestedScrollingEnabled(false)
        requireView().findViewById<RecyclerView>(R.id.rv_refund_cancel)?.layoutManager = LinearLayoutManager(_mActivity)
        mCancelAdapter = DepositRefundRecordAdapter(_mActivity)
        requireView().findViewById<RecyclerView>(R.id.rv_refund_cancel)?.adapter = mCancelAdapter

        requireView().findViewById<RecyclerView>(R.id.rv_refund_fail)?.layoutManager = LinearLayoutManager(_mActivity)
        mFailAdapter = DepositRefundRecordAdapter(_mActivity)
        requireView().findViewById<RecyclerView>(R.id.rv_refund_fail)?.adapter = mFailAdapter
        // Positions come from mCancelAdapter, whose data is the very list stored in bList, so
        // bList[position] is the tapped record; an empty or null bList ignores the tap.
        mCancelAdapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (bList.isNullOrEmpty()) return@OnItemChildClickListener
            val item = bList?.get(position)
            when (view.id) {
                R.id.tv_top_skip -> {
                    // A record with status 1 only opens its refund account page; any other status
                    // opens the resubmit dialog for that record.
                    if (item != null && item.getStatus() == 1) {
                        ToolsAnalysysBury.btn_click(_mActivity, "行车押金", pageDesc, "查看退款账户")
                        RouteUtils.startAccountInfo(_mActivity, item.getType(), "")
                    } else {
                        // Only this click's analytics label swaps the suffix, e.g. "LV2_退押中"
                        // becomes "LV2_有退押"; pageDesc itself keeps its value.
                        val page = pageDesc.replace("退押中","有退押",false)
                        ToolsAnalysysBury.btn_click(_mActivity, "行车押金", page, "重新提交退押")
                        // The dialog takes a list, but only the tapped record is wrapped, carrying
                        // just its trade sequence and its type.
                        val returnDepositList: ArrayList<RefundDTOLIstData> = ArrayList()
                        val refundDTOLIstData = RefundDTOLIstData()
                        refundDTOLIstData.setOutTradeSeq(item?.getOutTradeSeq())
                        refundDTOLIstData.setApplyType(item?.getType()!!)
                        returnDepositList.add(refundDTOLIstData)
                        val returnDepositDialogFragment = ReturnDepositDialogFragment.newInstance(returnDepositList, 1, 2)
                        val transaction = _mActivity.supportFragmentManager.beginTransaction()
                        transaction.add(returnDepositDialogFragment, "returnDepositDialogFragment")
                        // commitAllowingStateLoss lets the dialog be added even after the activity
                        // has saved its state, at the cost that the dialog is not restored with
                        // that state.
                        transaction.commitAllowingStateLoss()
                    }
                }
                // Both cancel buttons of a pending record abort the same refund, identified by its
                // outTradeSeq; the presenter handles the reply.
                R.id.tv_cancel_refund1, R.id.tv_cancel_refund2 -> {
                    ToolsAnalysysBury.btn_click(_mActivity, "行车押金", pageDesc, "取消退押")
                    presenter.abortReturnDeposit(item?.getOutTradeSeq()!!)
                }
            }
        })
        // Failed-refund records offer two actions; tv_top_skip opens the related-orders page
        // without passing the tapped record, and cancel aborts by outTradeSeq like the pending
        // list.
        mFailAdapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (fList.isNullOrEmpty()) return@OnItemChildClickListener
            val item = fList?.get(position)
            when (view.id) {
                R.id.tv_top_skip -> {
                    ToolsAnalysysBury.btn_click(_mActivity, "行车押金", pageDesc, "查看关联订单")
                    start(DepositRelatedOrdersFragment())
                }
                R.id.tv_cancel_refund1 -> {
                    ToolsAnalysysBury.btn_click(_mActivity, "行车押金", pageDesc, "取消退押")
                    presenter.abortReturnDeposit(item?.getOutTradeSeq()!!)
                }
            }
        })
        // Every click stream in this class follows this pattern: throttleFirst drops taps within
        // one second of the last accepted tap, and AutoDispose ends the subscription at ON_DESTROY
        // so the handler cannot run after the fragment is destroyed.
        requireView().findViewById<TextView>(R.id.tv_refund_skip)?.let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`<ObservableSubscribeProxy<Unit>>(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    ToolsAnalysysBury.btn_click(_mActivity, "行车押金", pageDesc, "退回行车押金")
                    // Opens the same refund page as the two back-deposit titles wired in
                    // initEvent, and logs the same button name.
                    start(NewDepositRefundFragment())
                }
        }
        iconSesameManual?.let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`<ObservableSubscribeProxy<Unit>>(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    // The help URL is looked up on each click and a deposit location query
                    // parameter is appended; this icon and sesameManual open the same page.
                    var questionUrl = ApiUtils.getClauseAddressByKey(
                        _mActivity,
                        "questionUrl"
                    )
                    RouteUtils.startHelpRegisterActivate(_mActivity, "常见问题", "$questionUrl?localtion=deposit")
                }
        }
        sesameManual?.let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`<ObservableSubscribeProxy<Unit>>(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    var questionUrl = ApiUtils.getClauseAddressByKey(
                        _mActivity,
                        "questionUrl"
                    )
                    RouteUtils.startHelpRegisterActivate(_mActivity, "常见问题", "$questionUrl?localtion=deposit")
                }
        }
    }


    /**
     * Wires the header, detail, info, frozen-banner, payment-method and confirm controls. Called
     * once from initView after the views are looked up; a view that was not found simply gets no
     * binding.
     */
    fun initEvent() {
        imgBack?.let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`<ObservableSubscribeProxy<Unit>>(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    pop()
                }
        }
        llToUseCar?.let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`<ObservableSubscribeProxy<Unit>>(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    // Does nothing until showDetopitInfo has stored depositInfo; the level is
                    // passed both as the string title argument and as the numeric level.
                    depositInfo?.let { it1 ->
                        ToolsAnalysysBury.btn_click(_mActivity, "行车押金", pageDesc, "查看可用车型")
                        RouteUtils.startH5ActivityByDetopit(_mActivity, "更多车型", "${depositInfo?.depositLevel.toString()}", depositInfo?.depositLevel!!,1)
                    }
                }
        }
        llDfDepositDetail?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`<ObservableSubscribeProxy<Unit>>(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    // The loading indicator is raised before the request; queryDepositDetailList
                    // then shows the dialog with the result.
                    showProgressDialog("")
                    ToolsAnalysysBury.btn_click(_mActivity, "行车押金", pageDesc, "押金明细")
                    presenter?.queryDepositDetailList()
                }
        }

        imgInfo?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`<ObservableSubscribeProxy<Unit>>(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    ToolsAnalysysBury.btn_click(_mActivity, "行车押金", pageDesc, "说明")
                    // Opens the deposit explanation page with an empty first argument and only the
                    // location query as its path suffix.
                    RouteUtils.startProvisionExpActivity(_mActivity, "", "押金说明", "?localtion=deposit")
                }
        }
        // The two checkboxes act as a radio pair. isPressed is true only for a user tap, so the
        // isChecked changes made here in code do not re-enter the branch, and re-checking the
        // tapped box keeps a tap on an already checked box from clearing it. chargeType records
        // the choice for showUserCertification.
        cbAlipaydeposit?.setOnCheckedChangeListener { button, _ ->
            if (button.isPressed) {
                cbDeposit?.isChecked = false
                chargeType = 1
                cbAlipaydeposit?.isChecked = true
            }
            // Tracking runs for every check change, including a change made in code on the other
            // box when its state actually flips.
            SensorsDataAutoTrackHelper.trackViewOnClick(button)
        }
        cbDeposit?.setOnCheckedChangeListener { button, _ ->
            if (button.isPressed) {
                cbAlipaydeposit?.isChecked = false
                chargeType = 2
                cbDeposit?.isChecked = true
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(button)
        }

        tvBackDepositTitle?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`<ObservableSubscribeProxy<Unit>>(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    ToolsAnalysysBury.btn_click(_mActivity, "行车押金", pageDesc, "退回行车押金")
                    start(NewDepositRefundFragment())
                }
        }
        tvBackDepositAlipayTitle?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`<ObservableSubscribeProxy<Unit>>(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    ToolsAnalysysBury.btn_click(_mActivity, "行车押金", pageDesc, "退回行车押金")
                    start(NewDepositRefundFragment())
                }
        }
        mianyaCityInfo?.let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`<ObservableSubscribeProxy<Unit>>(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    start(SesameCreditFreeCityFragment())
                }
        }
        tvSupportCity?.let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`<ObservableSubscribeProxy<Unit>>(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    start(SesameCreditFreeCityFragment())
                }
        }
        tvUpdate?.let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`<ObservableSubscribeProxy<Unit>>(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    //按冻结状态跳转到对应处理页面
                    if (depositInfo != null && depositInfo?.frozenStatue == 1) {
                        presenter.activityDepositAccount()
                    }
                    if (depositInfo != null && depositInfo?.frozenStatue == 2) {
                        start(RouteUtils.getSuperviseAccountFragment(null,5,"DetopitFragment"))

                    }
                    if (depositInfo != null && depositInfo?.frozenStatue == 3) {
                        start(RouteUtils.getSuperviseAccountFragment(null,7,"DetopitFragment"))

                    }
                    if (depositInfo != null && depositInfo?.frozenStatue == 4) {
                        start(CustomerServiceFragment.newInstance())
                    }
                    if (depositInfo != null && depositInfo?.frozenStatue == 5) {
                        start(RouteUtils.getSuperviseAccountFragment(null,4,"DetopitFragment"))
                    }
                }
        }
        tvSure?.let {
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`<ObservableSubscribeProxy<Unit>>(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    // The confirm button does not pay directly: it first fetches the user's
                    // certification status, and showUserCertification decides between a
                    // verification page and a payment flow.
                    presenter?.getUserCertification()
                }
        }
    }

    /**
     * Bounds must be set first, because setCompoundDrawables draws with the drawable's current
     * bounds. The value named height (29dp) becomes the right edge and width (14dp) the bottom, so
     * the icon is drawn 29dp wide and 14dp tall. With isShow false, every compound drawable on the
     * view is cleared.
     */
    private fun setRightDrawable(serviceFeeIcon: Int, leftIcon: TextView, isShow: Boolean) {
        val drawable =
            ResourcesCompat.getDrawable(getResources(), serviceFeeIcon, null)
        val height: Int = Tools.dip2px(_mActivity, 29.0f)
        val width: Int = Tools.dip2px(_mActivity, 14.0f)
        drawable?.setBounds(0, 0, height, width)
        if (isShow) leftIcon.setCompoundDrawables(null, null, drawable, null) else leftIcon.setCompoundDrawables(
            null, null, null, null
        )
    }

    /**
     * Handles selections and link taps from the level list. Flag "1" checks the item at
     * event.position, unchecks the others and makes its depositAmount the amount to charge; flag
     * "2" opens the models page for that item's level. Other flags, or no level list yet, are
     * ignored.
     */
    @Subscribe
    fun chargeDetopitOperation(chargeDetopitEvent: DetopitRechargeEvent) {
        if ("1" == chargeDetopitEvent.flag) {
            if (depositInfo != null && !depositInfo?.listPageDtoList.isNullOrEmpty()) {
                // Example: with three levels and position 1, items 0 and 2 are unchecked, item 1
                // is checked and chargeAmount becomes item 1's depositAmount.
                for (i in 0 until depositInfo?.listPageDtoList?.size!!) {
                    if (i == chargeDetopitEvent.position) {
                        chargeAmount = depositInfo?.listPageDtoList?.get(i)?.depositAmount!!
                        depositInfo?.listPageDtoList?.get(i)?.setIscheck(true)
                    } else {
                        depositInfo?.listPageDtoList?.get(i)?.setIscheck(false)
                    }
                }
                // The adapter is given the same list instance and fully refreshed, since any
                // item's check state may have changed.
                detopitChargeAdapter?.listPageDtoList = depositInfo?.listPageDtoList as ArrayList<ListPageDtoNew>
                detopitChargeAdapter?.notifyDataSetChanged()
            }
        } else if ("2" == chargeDetopitEvent.flag) {
            if (depositInfo != null && !depositInfo?.listPageDtoList.isNullOrEmpty()) {
                val depositLevel = depositInfo?.listPageDtoList?.get(chargeDetopitEvent.position)?.depositLevel
                // Levels of 1 or below log the available-models button name and higher levels the
                // exclusive-models name; the navigation that follows is the same for both.
                if (depositLevel!! <= 1) {
                    ToolsAnalysysBury.btn_click(_mActivity, "行车押金", "LV${depositLevel}", "查看可用车型")
                } else {
                    ToolsAnalysysBury.btn_click(_mActivity, "行车押金", "LV${depositLevel}", "查看专享车型")
                }
                RouteUtils.startH5ActivityByDetopit(_mActivity, "更多车型", "${depositLevel}", depositLevel!!,1)
            }
        }

    }
    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * Renders one deposit response from top to bottom. Later blocks overwrite views that earlier
     * blocks set (tv_detopit_no, tv_back_deposit_title, view_zhima, view_charge_deposit_view,
     * tv_sure), so the order of the blocks decides what is finally shown. It also updates
     * depositInfo, chargeAmount, showChargeDetopit, bList, fList and pageDesc for the handlers.
     */
    override fun showDetopitInfo(depositInfo: DepositInfoNew) {
        // The frozen banner is hidden first and shown again below only for frozenStatue 1 to 5.
        llAccountTip?.visibility = View.GONE
        this.depositInfo = depositInfo
        // Levels 1 to 4 each show their own icon; any other level clears the icon.
        if (depositInfo.depositLevel == 1) {
            val drawableLeft = R.drawable.lv1
            setRightDrawable(drawableLeft, requireView().findViewById(R.id.tv_detopit_lvl), true)
        } else if (depositInfo.depositLevel == 2) {
            val drawableLeft = R.drawable.lv2
            setRightDrawable(drawableLeft, requireView().findViewById(R.id.tv_detopit_lvl), true)
        } else if (depositInfo.depositLevel == 3) {
            val drawableLeft = R.drawable.lv3
            setRightDrawable(drawableLeft, requireView().findViewById(R.id.tv_detopit_lvl), true)
        } else if (depositInfo.depositLevel == 4) {
            val drawableLeft = R.drawable.lv4
            setRightDrawable(drawableLeft, requireView().findViewById(R.id.tv_detopit_lvl), true)
        } else {
            val drawableLeft = R.drawable.lv1
            setRightDrawable(drawableLeft, requireView().findViewById(R.id.tv_detopit_lvl), false)
        }
        // Three cases by amount: exactly zero, above zero but below the standard base deposit, and
        // at or above it. A negative amount matches none of them and leaves these views as they
        // were.
        if (depositInfo.drivingDeposit == 0.00F) {
            requireView().findViewById<TextView>(R.id.tv_drivingDeposit)?.text = "0"
            requireView().findViewById<TextView>(R.id.tv_drivingDeposit_unit)?.text = "元"
            requireView().findViewById<TextView>(R.id.tv_detopit_no)?.visibility = android.view.View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_detopit_no)?.text = "当前押金不足${depositInfo.standardBaseDeposit}元，无法用车哦～"
            requireView().findViewById<LinearLayout>(R.id.ll_tip_detopit)?.visibility = android.view.View.GONE
            requireView().findViewById<TextView>(R.id.tv_charge_deposit_title)?.text = "请选择行车押金等级"
            requireView().findViewById<TextView>(R.id.tv_back_deposit_title)?.text = ""
            requireView().findViewById<TextView>(R.id.tv_alipay_deposit_title)?.text = "请选择充押方式"
            requireView().findViewById<TextView>(R.id.tv_back_deposit_alipay_title)?.text = ""
            //豁免城市
            if (depositInfo.citySupportZhiMaFree == 1) {
                requireView().findViewById<TextView>(R.id.tv_sure)?.text = "补交押金"
                requireView().findViewById<TextView>(R.id.tv_sure)?.visibility = android.view.View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_sure)?.text = "去支付"
                requireView().findViewById<TextView>(R.id.tv_sure)?.visibility = android.view.View.VISIBLE
            }
        } else if (depositInfo.drivingDeposit > 0.00F && depositInfo.drivingDeposit < depositInfo.standardBaseDeposit) {
            // Checks whether the amount is whole by comparing its integer part with its decimal
            // string. For 1000.0, BigDecimal(1000) equals BigDecimal("1000.0") under compareTo, so
            // the large text shows "1000" (stripTrailingZeros gives 1E+3, which toPlainString
            // prints as 1000) and the unit shows ".00元".
            if (BigDecimal(depositInfo.drivingDeposit.toInt()).compareTo(BigDecimal(depositInfo.drivingDeposit.toString())) == 0) {
                requireView().findViewById<TextView>(R.id.tv_drivingDeposit_unit)?.text = ".00元"
                requireView().findViewById<TextView>(R.id.tv_drivingDeposit)?.text = BigDecimal(
                    depositInfo.drivingDeposit.toString()).stripTrailingZeros().toPlainString()
            } else {
                // A fractional amount puts the integer part in the large text and the fraction,
                // dot included, in the unit. For 1500.5 this gives "1500" and ".5", padded to
                // ".50元"; for 1500.25 the unit is ".25元".
                requireView().findViewById<TextView>(R.id.tv_drivingDeposit)?.text = BigDecimal(
                    depositInfo.drivingDeposit.toInt()).stripTrailingZeros().toPlainString()
                var mes = depositInfo.drivingDeposit.toString()
                val substring = mes.substring(
                    mes.indexOf(".", 0, false),
                    mes.length
                )
                if (substring.length == 2) {
                    requireView().findViewById<TextView>(R.id.tv_drivingDeposit_unit)?.text = "${substring}0元"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_drivingDeposit_unit)?.text = "${substring}元"
                }
            }
            requireView().findViewById<TextView>(R.id.tv_detopit_no)?.visibility = android.view.View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_detopit_no)?.text = "当前押金不足${depositInfo.standardBaseDeposit}元，无法用车哦～"
            // Below the base, the tip area stays visible but the use-car entry and its divider
            // line are hidden.
            requireView().findViewById<LinearLayout>(R.id.ll_tip_detopit)?.visibility = android.view.View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_to_use_car)?.visibility = android.view.View.GONE
            requireView().findViewById<View>(R.id.view_line)?.visibility = android.view.View.GONE
            requireView().findViewById<TextView>(R.id.tv_charge_deposit_title)?.text = "您需补足押金后方可用车"
            requireView().findViewById<TextView>(R.id.tv_back_deposit_title)?.text = "退回行车押金"
            requireView().findViewById<TextView>(R.id.tv_alipay_deposit_title)?.text =
                "您需补足押金后方可用车"
            requireView().findViewById<TextView>(R.id.tv_back_deposit_alipay_title)?.text =
                "退回行车押金"
            requireView().findViewById<TextView>(R.id.tv_sure)?.text = "补足行车押金"
            requireView().findViewById<TextView>(R.id.tv_sure)?.visibility = android.view.View.VISIBLE
        } else if (depositInfo.drivingDeposit >= depositInfo.standardBaseDeposit) {
            // Same split into whole and fractional parts as in the branch above.
            if (BigDecimal(depositInfo.drivingDeposit.toInt()).compareTo(BigDecimal(depositInfo.drivingDeposit.toString())) == 0) {
                requireView().findViewById<TextView>(R.id.tv_drivingDeposit_unit)?.text = ".00元"
                requireView().findViewById<TextView>(R.id.tv_drivingDeposit)?.text = BigDecimal(
                    depositInfo.drivingDeposit.toString()).stripTrailingZeros().toPlainString()
            } else {
                requireView().findViewById<TextView>(R.id.tv_drivingDeposit)?.text = BigDecimal(
                    depositInfo.drivingDeposit.toInt()).stripTrailingZeros().toPlainString()
                var mes = depositInfo.drivingDeposit.toString()
                val substring = mes.substring(
                    mes.indexOf(".", 0, false),
                    mes.length
                )
                if (substring.length == 2) {
                    requireView().findViewById<TextView>(R.id.tv_drivingDeposit_unit)?.text = "${substring}0元"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_drivingDeposit_unit)?.text = "${substring}元"
                }
            }
            // At or above the base the shortfall message is hidden; the frozen-deposit block
            // further down can still show it again with other text.
            requireView().findViewById<TextView>(R.id.tv_detopit_no)?.visibility = android.view.View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_tip_detopit)?.visibility = android.view.View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_to_use_car)?.visibility = android.view.View.VISIBLE
            requireView().findViewById<View>(R.id.view_line)?.visibility = android.view.View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_back_deposit_title)?.text = "退回行车押金"
            requireView().findViewById<TextView>(R.id.tv_back_deposit_alipay_title)?.text = "退回行车押金"
            // An amount of exactly 4000 hides the confirm button and clears the charge title; any
            // other amount at or above the base gets the upgrade button and title.
            if (depositInfo.drivingDeposit == 4000.00F) {
                requireView().findViewById<TextView>(R.id.tv_charge_deposit_title)?.text = ""
                requireView().findViewById<TextView>(R.id.tv_sure)?.visibility = android.view.View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_charge_deposit_title)?.text =
                    "提升押金等级，享用更多车型"
                requireView().findViewById<TextView>(R.id.tv_alipay_deposit_title)?.text =
                    "提升押金等级，享用更多车型"
                requireView().findViewById<TextView>(R.id.tv_sure)?.text = "升级专享车型"
                requireView().findViewById<TextView>(R.id.tv_sure)?.visibility = android.view.View.VISIBLE
            }
        }

        // Only the label of the models entry changes here: equal to the base gives one label,
        // above it the other. Below the base the label keeps its previous text.
        if (depositInfo.drivingDeposit == depositInfo.standardBaseDeposit.toFloat()) {
            requireView().findViewById<TextView>(R.id.tv_use_car)?.text = "可用车型"
        } else if (depositInfo.drivingDeposit > depositInfo.standardBaseDeposit) {
            requireView().findViewById<TextView>(R.id.tv_use_car)?.text = "专享车型"
        }

        // When the whole driving deposit is free (free amount equals driving amount), the
        // back-deposit title is blanked, overriding the text set above.
        if (depositInfo.freeDrivingDeposit > 0.00F) {
            requireView().findViewById<TextView>(R.id.tv_freeDrivingDeposit)?.visibility = android.view.View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_freeDrivingDeposit)?.text = "含免押${BigDecimal(depositInfo.freeDrivingDeposit.toString()).stripTrailingZeros().toPlainString()}元"

            if (depositInfo.freeDrivingDeposit == depositInfo.drivingDeposit) {
                requireView().findViewById<TextView>(R.id.tv_back_deposit_title)?.text = ""
            } else {
                requireView().findViewById<TextView>(R.id.tv_back_deposit_title)?.text = "退回行车押金"
            }
        } else if(depositInfo.freeDrivingDeposit == 0.00F){
            requireView().findViewById<TextView>(R.id.tv_freeDrivingDeposit)?.visibility = android.view.View.GONE
        }
        // compareTo returning 1 means the frozen amount is above zero. This block runs after the
        // amount blocks, so the frozen message replaces any shortfall text in tv_detopit_no and
        // forces that view visible.
        if (BigDecimal(depositInfo.frozenDeposit.toString()).compareTo(BigDecimal.ZERO) == 1) {
            val frozenDeposit: String = Tools.getDecimalF(depositInfo.frozenDeposit)
            requireView().findViewById<TextView>(R.id.tv_detopit_no)?.text = "已冻结押金:" + frozenDeposit + "元，（不可用于租车有效押金）"
            requireView().findViewById<TextView>(R.id.tv_detopit_no)?.visibility = android.view.View.VISIBLE
        }
        // Statuses 1 to 5 show the banner with the server's description, keeping the previous text
        // when the description is empty, plus a status-specific action label; the tv_update
        // handler in initEvent performs the matching action.
        if (depositInfo.frozenStatue == 1) {
            requireView().findViewById<RelativeLayout>(R.id.ll_account_tip)?.visibility = android.view.View.VISIBLE
            if (!TextUtils.isEmpty(depositInfo.frozenDesc)) {
                requireView().findViewById<TextView>(R.id.tv_account_tip)?.text = depositInfo.frozenDesc
            }
            requireView().findViewById<TextView>(R.id.tv_update)?.text = "去解冻 >"
        } else if (depositInfo.frozenStatue == 2) {
            requireView().findViewById<RelativeLayout>(R.id.ll_account_tip)?.visibility = android.view.View.VISIBLE
            if (!TextUtils.isEmpty(depositInfo.frozenDesc)) {
                requireView().findViewById<TextView>(R.id.tv_account_tip)?.text = depositInfo.frozenDesc
            }
            requireView().findViewById<TextView>(R.id.tv_update)?.text = "去解冻 >"
        } else if (depositInfo.frozenStatue == 3) {
            requireView().findViewById<RelativeLayout>(R.id.ll_account_tip)?.visibility = android.view.View.VISIBLE
            if (!TextUtils.isEmpty(depositInfo.frozenDesc)) {
                requireView().findViewById<TextView>(R.id.tv_account_tip)?.text = depositInfo.frozenDesc

            }
            requireView().findViewById<TextView>(R.id.tv_update)?.text = "查看 >"
        } else if (depositInfo.frozenStatue == 4) {
            requireView().findViewById<RelativeLayout>(R.id.ll_account_tip)?.visibility = android.view.View.VISIBLE
            if (!TextUtils.isEmpty(depositInfo.frozenDesc)) {
                requireView().findViewById<TextView>(R.id.tv_account_tip)?.text = depositInfo.frozenDesc
            }
            requireView().findViewById<TextView>(R.id.tv_update)?.text = "联系客服 >"
        } else if (depositInfo.frozenStatue == 5) {
            requireView().findViewById<RelativeLayout>(R.id.ll_account_tip)?.visibility = android.view.View.VISIBLE
            if (!TextUtils.isEmpty(depositInfo.frozenDesc)) {
                requireView().findViewById<TextView>(R.id.tv_account_tip)?.text = depositInfo.frozenDesc
            }
            requireView().findViewById<TextView>(R.id.tv_update)?.text = "去更新 >"
        }
        //城市是否开通
        if (depositInfo.freeZhiMaFlag == 1 && depositInfo.citySupportZhiMaFree == 0) {
            requireView().findViewById<TextView>(R.id.tv_support_city)?.visibility = android.view.View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_support_city)?.visibility = android.view.View.GONE
        }

        //押金等级列表
        if (!depositInfo.listPageDtoList.isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rv_detopit_view)?.layoutManager =
                LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false)
            // Every response preselects the first level and makes its amount the charge amount, so
            // a choice made through chargeDetopitOperation is reset by any refresh, such as the
            // one in onResume.
            depositInfo.listPageDtoList[0].setIscheck(true)
            chargeAmount = depositInfo.listPageDtoList[0].depositAmount
            // The adapter is created and attached once; later responses only hand it the new list
            // and refresh it.
            if (detopitChargeAdapter == null) {
                detopitChargeAdapter = DetopitChargeAdapter()
                requireView().findViewById<RecyclerView>(R.id.rv_detopit_view)?.adapter =
                    detopitChargeAdapter
                detopitChargeAdapter?.listPageDtoList = (depositInfo.listPageDtoList as ArrayList<ListPageDtoNew>?)!!
            } else {
                detopitChargeAdapter?.listPageDtoList = (depositInfo.listPageDtoList as ArrayList<ListPageDtoNew>?)!!
                detopitChargeAdapter?.notifyDataSetChanged()
            }
            requireView().findViewById<RecyclerView>(R.id.rv_detopit_view)?.visibility = android.view.View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_charge_deposit_title)?.visibility = android.view.View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_detopit_view)?.visibility = android.view.View.GONE
            requireView().findViewById<TextView>(R.id.tv_charge_deposit_title)?.visibility = android.view.View.GONE
        }
        // Fills the refund lists and sets section visibility through changeLayout; the blocks
        // below then set the same sections again from the same two lists.
        fillRefundDepositData(depositInfo)
        /**
         * 退回押金列表
         */
        if (!depositInfo.applyDrawBackDtoList.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.view_deposit_refund_cancel)?.visibility = android.view.View.VISIBLE
            if (depositInfo.refundFailByVehConditionList.isNullOrEmpty()) {
                requireView().findViewById<View>(R.id.view_deposit_refund_fail)?.visibility = android.view.View.GONE
            } else {
                requireView().findViewById<View>(R.id.view_deposit_refund_fail)?.visibility = android.view.View.VISIBLE
            }
            requireView().findViewById<View>(R.id.view_zhima)?.visibility = android.view.View.GONE
            requireView().findViewById<View>(R.id.view_charge_deposit_view)?.visibility = android.view.View.GONE
            requireView().findViewById<TextView>(R.id.tv_sure)?.visibility  = android.view.View.GONE
        } else {
            requireView().findViewById<View>(R.id.view_deposit_refund_cancel)?.visibility = android.view.View.GONE
            if (depositInfo.refundFailByVehConditionList.isNullOrEmpty()) {
                requireView().findViewById<View>(R.id.view_deposit_refund_fail)?.visibility = android.view.View.GONE
            } else {
                requireView().findViewById<View>(R.id.view_deposit_refund_fail)?.visibility = android.view.View.VISIBLE
            }
            // With no pending refund, showChargeDetopit chooses the confirm flow: false
            // (Zhima-supported city without the free flag) shows the Zhima section and lets
            // chargeType decide the path, true leads straight to PayMethodsFragment. With no level
            // list, showChargeDetopit keeps its previous value and the confirm button is hidden.
            if (!depositInfo.listPageDtoList.isNullOrEmpty()) {
                //豁免城市
                if (depositInfo.citySupportZhiMaFree == 1) {
                    //是否免押用车
                    if (depositInfo.freeZhiMaFlag == 0) {
                        requireView().findViewById<View>(R.id.view_zhima)?.visibility = android.view.View.VISIBLE
                        requireView().findViewById<View>(R.id.view_charge_deposit_view)?.visibility = android.view.View.GONE
                        showChargeDetopit = false
                    } else {
                        requireView().findViewById<View>(R.id.view_zhima)?.visibility = android.view.View.GONE
                        requireView().findViewById<View>(R.id.view_charge_deposit_view)?.visibility = android.view.View.VISIBLE
                        showChargeDetopit = true
                    }
                } else {
                    requireView().findViewById<View>(R.id.view_zhima)?.visibility = android.view.View.GONE
                    requireView().findViewById<View>(R.id.view_charge_deposit_view)?.visibility = android.view.View.VISIBLE
                    showChargeDetopit = true
                }
                requireView().findViewById<TextView>(R.id.tv_sure)?.visibility = android.view.View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.view_charge_deposit_view)?.visibility = android.view.View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rv_detopit_view)?.visibility = android.view.View.GONE
                requireView().findViewById<View>(R.id.view_zhima)?.visibility = android.view.View.GONE
                requireView().findViewById<TextView>(R.id.tv_sure)?.visibility = android.view.View.GONE
            }
        }

        //退回押金金额为0的处理
        if (depositInfo.cashDeposit == 0f) {
            requireView().findViewById<TextView>(R.id.tv_back_deposit_alipay_title)?.visibility = android.view.View.GONE
            requireView().findViewById<TextView>(R.id.tv_back_deposit_title)?.visibility = android.view.View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_back_deposit_alipay_title)?.visibility = android.view.View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_back_deposit_title)?.visibility = android.view.View.VISIBLE

        }

        // pageDesc is the analytics page label: LV1 to LV4 from depositLevel, LV0 for any other
        // level, plus a suffix when either refund list has entries. Example: level 2 with only a
        // failed refund gives "LV2_退押中".
        if (depositInfo.applyDrawBackDtoList.isNullOrEmpty()&&depositInfo.refundFailByVehConditionList.isNullOrEmpty()){
            pageDesc = if (depositInfo.depositLevel==1){
                "LV1"
            }else if (depositInfo.depositLevel==2){
                "LV2"
            }else if (depositInfo.depositLevel==3){
                "LV3"
            }else if (depositInfo.depositLevel==4){
                "LV4"
            }else{
                "LV0"
            }
        }else if (!depositInfo.applyDrawBackDtoList.isNullOrEmpty()){
            pageDesc = if (depositInfo.depositLevel==1){
                "LV1_退押中"
            }else if (depositInfo.depositLevel==2){
                "LV2_退押中"
            }else if (depositInfo.depositLevel==3){
                "LV3_退押中"
            }else if (depositInfo.depositLevel==4){
                "LV4_退押中"
            }else{
                "LV0_退押中"
            }
        }else{
            pageDesc = if (depositInfo.depositLevel==1){
                "LV1_退押中"
            }else if (depositInfo.depositLevel==2){
                "LV2_退押中"
            }else if (depositInfo.depositLevel==3){
                "LV3_退押中"
            }else if (depositInfo.depositLevel==4){
                "LV4_退押中"
            }else{
                "LV0_退押中"
            }
        }
        // Logs the page view only for the first response after initView; later refreshes keep
        // pageDesc current for clicks without logging again.
        if (isFirstOpen) {
            ToolsAnalysysBury.pageView(_mActivity, "行车押金",pageDesc)
            isFirstOpen = false
        }
    }

    /**
     * Keeps bList and fList pointing at the lists handed to the adapters, so click positions
     * resolve to the right record. The adapters are null until initRefundListData runs, and
     * setNewData is skipped while they are.
     */
    private fun fillRefundDepositData(data: DepositInfoNew) {
        val bListTemp = data.applyDrawBackDtoList
        val fListTemp = data.refundFailByVehConditionList
        bList = bListTemp
        fList = fListTemp

        if (!bListTemp.isNullOrEmpty()) {
            mCancelAdapter?.setNewData(bListTemp)
            // The refund shortcut shows only when there is a cash deposit to return.
            if (data.cashDeposit > 0f) {
                requireView().findViewById<TextView>(R.id.tv_refund_skip).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_refund_skip).visibility = View.GONE
            }
            // The hint wording switches at a driving deposit of 1000.
            if (data.drivingDeposit < 1000.00F) {
                requireView().findViewById<TextView>(R.id.tv_refund_title).text = "若要用车，请先取消退押"
            } else {
                requireView().findViewById<TextView>(R.id.tv_refund_title).text = "若要升级专享车型，请先取消退押"
            }
            // A pending refund hides the Zhima and charge sections and shows the pending list; the
            // failed section is decided separately just below.
            changeLayout(View.GONE, View.GONE, null, View.VISIBLE)
        } else {
            changeLayout(null, null, null, View.GONE)
        }

        if (!fListTemp.isNullOrEmpty()) {
            mFailAdapter?.setNewData(fListTemp)
            changeLayout(null, null, View.VISIBLE, null)
        } else {
            changeLayout(null, null, View.GONE, null)
        }
    }



    /**
     * Created on the first non-empty description list and reused for later lists.
     */
    private var adapter: ZhimaAuthDescAdapter? = null
    /**
     * An empty or null list shows a single fixed title in place of the description list.
     */
    override fun showZhimaAuthDesc(zhimaAuthDescList: List<String>?) {
        if (zhimaAuthDescList.isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rv_zhima_desc).visibility = android.view.View.GONE
            requireView().findViewById<TextView>(R.id.tv_zhima_score).visibility = android.view.View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_zhima_score).text = "芝麻信用·免押金"
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_zhima_desc).visibility = android.view.View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_zhima_score).visibility = android.view.View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_zhima_desc)?.layoutManager = LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false)
            if (adapter == null) {
                adapter = ZhimaAuthDescAdapter()
                requireView().findViewById<RecyclerView>(R.id.rv_zhima_desc)?.adapter = adapter
                adapter?.zhimaAuthDescList = zhimaAuthDescList
            } else {
                adapter?.zhimaAuthDescList = zhimaAuthDescList
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Answers the detail request started by the deposit-detail click. The presenter must pass a
     * non-null list, since !! throws on null.
     */
    override fun queryDepositDetailList(data: List<DepositDetailsInfo>?) {
        val depositDetailsDialogFragment = DepositDetailsDialogFragment.newInstance(data!!)
        val transaction = _mActivity.supportFragmentManager.beginTransaction()
        transaction.add(depositDetailsDialogFragment, "depositDetailsDialogFragment")
        transaction.commitAllowingStateLoss()
    }

    private var accountLoadingDialog: Dialog? = null
    private var baseLoadingDialog: BaseLoadingDialog? = null

    /**
     * Builds a new BaseLoadingDialog on each call and replaces the previous references, so
     * hideAccountLoading always acts on the latest one.
     */
    override fun showAccountLoading(msg: String?) {
        baseLoadingDialog = BaseLoadingDialog()
        accountLoadingDialog = baseLoadingDialog?.accountBaseLoading(_mActivity, msg)
        accountLoadingDialog?.setCanceledOnTouchOutside(true)
        if (accountLoadingDialog?.isShowing == false) {
            accountLoadingDialog?.show()
        }
    }

    override fun hideAccountLoading(status: Int?) {
        // Passes true only for status 0; null or any other status passes false.
        baseLoadingDialog?.setCircleProgress100(_mActivity, status != null && status == 0)
    }

    /**
     * Routes the confirm button by certification status. 1, 4, 6, 7 and 8 open identity-card
     * authentication and 2 and 3 open face certification, both posted as a
     * StartMainBrotherFragmentEvent and skipped when identityAuth is null. Every other status
     * reaches the charge flow, with 9, 11 and 12 first sent to licence pages only when
     * CommonConfig.localCityRentMode is 2.
     */
    override fun showUserCertification(status: Int, identityAuth:IdCardIdentityBean?,driverLicenseInfo: DriverLicenseInfo?) {
        if (status == 1 || status == 4 || status == 6 || status == 7 || status == 8) {
            showMessage("为了资金安全，身份认证后方可充押")
            identityAuth?.let {
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        IdCardAuthenticationFragment.newInstance(
                            identityAuth.state,
                            identityAuth.identityType!!
                        )
                    )
                )
            }
        } else if (status == 2 || status == 3) {
            showMessage("为了资金安全，身份认证后方可充押")
            identityAuth?.let {
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.startFaceCertification(
                            ""
                        )
                    )
                )

            }
        } else {
            if (CommonConfig.localCityRentMode == 2) {
                if (status == 9) {
                    showMessage("为了资金安全，身份认证后方可充押")
                    driverLicenseInfo?.let {
                        start(
                            DriveCertificationFailFragment.newInstance(
                                it
                            )
                        )
                    }
                } else if (status == 11) {
                    showMessage("为了资金安全，身份认证后方可充押")
                    driverLicenseInfo?.let {
                        start(
                            CheckUpSuccessFragment.newInstance(
                                it
                            )
                        )
                    }
                } else if (status == 12) {
                    showMessage("为了资金安全，身份认证后方可充押")
                    start(
                        DriveCertificationFragment()
                    )
                } else {
                    // Direct payment: chargeAmount goes in both as realPayment and as the amount
                    // string, so 1000.0f is sent as "1000.0".
                    if (showChargeDetopit) {
                        ToolsAnalysysBury.btn_click(_mActivity, "行车押金", "", tvSure?.text.toString())
                        var chargeAccountInput = ChargeAccountInput()
                        chargeAccountInput.token = ApiUtils.getToken(_mActivity)
                        chargeAccountInput.chargeType = 2
                        chargeAccountInput.payItem = 0
                        chargeAccountInput.setShowPre(true)
                        chargeAccountInput.realPayment = chargeAmount
                        chargeAccountInput.amount = "${chargeAmount}"
                        start(PayMethodsFragment.newInstance(chargeAccountInput,2,personalAccount))
                    } else {
                        // The Alipay path needs the Alipay app installed; the signing URL comes
                        // back through getWithHoldSignAuthInfo.
                        if (chargeType == 1) {//支付宝免行车押金
                            if (Tools.checkAliPayInstalled(_mActivity)) {
                                presenter.getWithHoldSignAuthInfo()
                                ToolsAnalysysBury.btn_click(_mActivity, "行车押金", "免行车押金用车/免密支付", tvSure?.text.toString())
                            } else {
                                ToastUtil.showToast("请安装支付宝客户端")
                            }
                        } else {
                            // The supplement page gets the whole depositInfo and its level list,
                            // both null if no response has arrived yet.
                            start(ChargeDetopitFragment.newInstance(depositInfo, depositInfo?.listPageDtoList, personalAccount))
                            ToolsAnalysysBury.btn_click(_mActivity, "行车押金", " 补交行车押金", tvSure?.text.toString())
                        }
                    }
                }
            } else {
                // Same charge flow as above for any other rent mode; there, statuses 9, 11 and 12
                // get no licence routing and go straight to payment.
                if (showChargeDetopit) {
                    ToolsAnalysysBury.btn_click(_mActivity, "行车押金", "", tvSure?.text.toString())
                    var chargeAccountInput = ChargeAccountInput()
                    chargeAccountInput.token = ApiUtils.getToken(_mActivity)
                    chargeAccountInput.chargeType = 2
                    chargeAccountInput.payItem = 0
                    chargeAccountInput.setShowPre(true)
                    chargeAccountInput.realPayment = chargeAmount
                    chargeAccountInput.amount = "${chargeAmount}"
                    start(PayMethodsFragment.newInstance(chargeAccountInput,2,personalAccount))
                } else {
                    if (chargeType == 1) {//支付宝免行车押金
                        if (Tools.checkAliPayInstalled(_mActivity)) {
                            presenter.getWithHoldSignAuthInfo()
                            ToolsAnalysysBury.btn_click(_mActivity, "行车押金", "免行车押金用车/免密支付", tvSure?.text.toString())
                        } else {
                            ToastUtil.showToast("请安装支付宝客户端")
                        }
                    } else {
                        start(ChargeDetopitFragment.newInstance(depositInfo, depositInfo?.listPageDtoList, personalAccount))
                        ToolsAnalysysBury.btn_click(_mActivity, "行车押金", " 补交行车押金", tvSure?.text.toString())
                    }
                }
            }
        }
    }

    /**
     * Opens the signing scheme URL with ACTION_VIEW so the system hands it to the app registered
     * for that scheme; a null URL does nothing.
     */
    override fun getWithHoldSignAuthInfo(withHoldSignSchemeUrl: String?) {
        if (withHoldSignSchemeUrl != null) {
            val uri = Uri.parse(withHoldSignSchemeUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }

    /**
     * Shows the message as a toast without an icon; used by the certification routing and by the
     * presenter.
     */
    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    override fun refreshDetop() {
        // Uses the city captured in initView, like every other query in this class.
        presenter.refreshDetopitInfo(locationCity)
    }

    override fun showProgressDialog(msg: String?) {
        // The message argument is ignored; the loading indicator is raised through a bus event.
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
    }

    override fun hideProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent(0, 1))
    }

    @Subscribe
    fun paySuccess(event: PaySuccessEvent) {
        // payStatus -1 only shows a failure toast. Any other value closes the fragments opened
        // above this one (false keeps this fragment), queries the deposit again and asks the
        // certification view to refresh.
        if (event.payStatus == -1) {
            ToastNoicon.getToastView(_mActivity, "支付失败")
        } else {
            popTo(DetopitFragment::class.java, false)
            presenter.queryDetopitInfo(locationCity)
            BusManager.getBus().post(RefreshCertificationView(0))
        }
    }

    @Subscribe
    fun refreshDetopit(refreshDetopitEvent: RefreshDetopitEvent) {
        // Any RefreshDetopitEvent triggers a full query, which comes back through showDetopitInfo.
        presenter.queryDetopitInfo(locationCity)
    }

    /**
     * Each argument is a View visibility constant; null leaves that section untouched, so callers
     * can change one section at a time.
     */
    private fun changeLayout(zhiMa: Int?, charge: Int?, failRefund: Int?, cancelRefund: Int?) {
        if (zhiMa != null) {
            requireView().findViewById<View>(R.id.view_zhima)?.visibility = zhiMa
        }
        if (charge != null) {
            requireView().findViewById<View>(R.id.view_charge_deposit_view)?.visibility = charge
        }
        if (failRefund != null) {
            requireView().findViewById<View>(R.id.view_deposit_refund_fail)?.visibility = failRefund
        }
        if (cancelRefund != null) {
            requireView().findViewById<View>(R.id.view_deposit_refund_cancel)?.visibility = cancelRefund
        }
    }



    override fun onResume() {
        super.onResume()
        // Queries again on every resume so changes made in pages opened from here show on return;
        // on first display this follows the query already sent from initView.
        presenter.queryDetopitInfo(locationCity)
    }

    @Subscribe
    fun saveAccountInfo(event: SaveAccountInfoEvent){
        // Stores the latest account info, even null, for the next payment page opened from this
        // fragment.
        personalAccount = event.personalAccount
    }

    private var tvDrivingDeposit: TextView? = null
    private var tvDrivingDeposit_unit: TextView? = null
    private var llAccountTip: RelativeLayout? = null
    private var tvAccountTip: TextView? = null
    private var tvUpdate: TextView? = null
    private var cbAlipaydeposit: CheckBox? = null
    private var cbDeposit: CheckBox? = null
    private var tvSure: TextView? = null
    private var tvBackDepositTitle: TextView? = null
    private var tvBackDepositAlipayTitle: TextView? = null
    private var mianyaCityInfo: TextView? = null
    private var iconSesameManual: ImageView? = null
    private var tvSupportCity: TextView? = null
    /**
     * Created on the first non-empty level list; chargeDetopitOperation replaces its list and
     * refreshes it.
     */
    private var detopitChargeAdapter: DetopitChargeAdapter? = null
    /**
     * Starts at 1 and is changed only by the two payment checkboxes; showUserCertification reads
     * it when showChargeDetopit is false.
     */
    private var chargeType = 1//1支付宝免行车押金用车/免密支付  2补交行车押金
    /**
     * Amount of the selected level; stays 0 until a response with a level list arrives.
     */
    private var chargeAmount = 0.00f
    /**
     * Changed only in showDetopitInfo, when there is no pending refund and the level list is not
     * empty.
     */
    private var showChargeDetopit = true//是否显示去支付
    private var isFirstOpen = false
    /**
     * Captured once in initView; later queries reuse it even if the location changes.
     */
    private var locationCity = ""
    /**
     * Empty until the first response, so clicks before then log an empty page label.
     */
    private var pageDesc = ""
    /**
     * Latest response, replaced on each showDetopitInfo call and null before the first one.
     */
    private var depositInfo: DepositInfoNew? = null
    /**
     * Pending refund applications from the latest response, read by the cancel-list click handler.
     */
    private var bList: List<ApplyDrawBackDtoNew?>? = null
    /**
     * Failed refund records from the latest response, read by the failed-list click handler.
     */
    private var fList: List<ApplyDrawBackDtoNew?>? = null


}
