/*
 * Shows the vehicle-return screen for one contract and sends the user on to the record, detail,
 * store-call and rule screens. initView reads the contract id, starts the user-role and
 * current-contract requests, and sets up both lists, then initData registers one observer per
 * LiveData. A status 4 answer from storeOrderLiveData stores currentStoreContractRes and starts
 * the record, car and vehicle-detail requests; the vehicle-detail answer then starts the
 * fulfillment-order request, so those answers come in that order. Statuses 3, 5 and 6 remove this
 * fragment and post a StortOrderStatusChangeEvent instead. Bus events refresh the contract or
 * check it for status 6, and most click handlers read currentStoreContractRes, so they depend on a
 * status 4 answer having arrived.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.Manifest
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.OrderCheckAdapter
import com.telnerex.dalrebex_module_store.entity.VehicleDetailRulesBean
import com.telnerex.dalrebex_module_store.view.flutter.StoreRecordFlutterFragment
import com.telnerex.dalrebex_module_store.view.store.StoreModelRuleFragment
import com.telnerex.dalrebex_module_store.viewmodule.StoreOrderViewModule
import com.telnerex.module_base.base.BaseWebViewFragment
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.event.JumpVehicleRuleEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.store_event.StoreRefreshOrderEvent
import com.telnerex.module_base.store_event.StoreStatus6
import com.telnerex.module_base.store_event.StortOrderStatusChangeEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.DateUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import java.math.BigDecimal
import kotlinx.android.synthetic.main.fragment_order_check_vehicle.*
import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * Build it through newInstance so that the "contractId" argument exists; without it contactId
 * falls back to an empty string and every request is sent with "".
 */
class StoreOrderCheckVehicleFragment : BaseFragment() {
    /**
     * Starts as the argument value and is overwritten by each storeOrderLiveData answer; the
     * refresh and status 6 subscribers read it.
     */
    private var contactId: String? = ""
    private var blodTypeFace: Typeface? = null
    private var mRulesList = mutableListOf<VehicleDetailRulesBean>()
    /**
     * Turned false once contract detail reports status 6, so later StoreStatus6 events no longer
     * start a detail request.
     */
    private var enterOnce = true
    private val storeOrderViewModule: StoreOrderViewModule by lazy {
        StoreOrderViewModule()
    }
    /**
     * Holds the fulfillment-order content list; orderCheckOilAdapter holds content1 in its own
     * RecyclerView.
     */
    private val orderCheckAdapter: OrderCheckAdapter by lazy {
        OrderCheckAdapter()
    }
    private val orderCheckOilAdapter: OrderCheckAdapter by lazy {
        OrderCheckAdapter()
    }
    /**
     * Set only when an observer receives contractStatus 4; it stays null until then, and most
     * clicks and events read it.
     */
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    /**
     * Copied from the vehicle detail oilType; 1 or 3 turns on the pickup oil line and the value is
     * passed to StoreRecordFragment.
     */
    private var enduranceType = 0
    /**
     * Stays 0 unless the role check in initData passes, then becomes 2; it is forwarded in the
     * status 5 and 6 change events.
     */
    private var buyerFeeAuth = 0
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }
    override fun hasToolbar(): Boolean {
        return false
    }

    override fun userEventBus(): Boolean {
        return true
    }

    private val commonVm  by lazy {
        CommonVm(_mActivity)
    }

    /**
     * The role and contract requests start here, before initData registers the observers that read
     * their answers.
     */
    override fun initView() {
        contactId = arguments?.getString("contractId")?:""
        // Typeface.createFromAsset throws at runtime if the font file is missing from the module's
        // assets.
        blodTypeFace = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Bold.otf")
        ToolsAnalysysBury.pageView(_mActivity,"收车页面",  "")
        payAmount?.typeface = blodTypeFace
        commonVm.getCarUserOrBuyerInfo(contactId?:"")
        storeOrderViewModule.searchCurrentStoreContract(contactId?:"")
        rvMsg.layoutManager = LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false)
        rvMsg.adapter = orderCheckAdapter
        rvOilMsg.layoutManager = LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false)
        rvOilMsg.adapter = orderCheckOilAdapter
        initData()
        initEventClick()
    }

    private fun initEventClick() {
        // The tap first logs the current title text, which is either the order-fee or the prepaid
        // title, as the click label.
        lyToDetail?.setOnClickListener {
            tvPayAmountTitle?.text.toString()?.let {  dataget->
                ToolsAnalysysBury.btn_click(_mActivity,"收车页面",  "", dataget)
            }
            // Does nothing until currentStoreContractRes has been set by a status 4 response.
            currentStoreContractRes?.contractId?.let { id ->
                storeOrderViewModule.getContractInfo(id)
            }
        }
        // The link is the "handoverGuide" clause address with "?type=2" appended, opened in a web
        // view pushed through the bus.
        tv_vehicle_charge?.setOnClickListener {
            val url = ApiUtils.getClauseAddressByKey(_mActivity,"handoverGuide")+"?type=2"
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(BaseWebViewFragment.newInstance(
                    "车辆交接指南",
                    url,
                    "",
                    0.0, 0.0,
                    0, "", 0,
                    "", "", "",
                    0, 0)
                )
            )
        }
        tvContact?.setOnClickListener {
            currentStoreContractRes?.let {
                ToolsAnalysysBury.btn_click(_mActivity,"收车页面",  "", "联系门店")
                // Example: planReturnShopSeq 7 sends flag 2 with seq 7; a null seq becomes 0,
                // which sends flag 1 with seq 0. A null store id is sent as 0.
                val longValue = it.planReturnStoreId ?: 0L
                val longValue2 = it.planReturnShopSeq ?: 0L
                val includePeculiarStore = if (longValue2 > 0) 2 else 1
                storeOrderViewModule.getStoreDetailInfoForApp(longValue, includePeculiarStore, longValue2)
            }
        }
        orderView?.setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity,"收车页面",  "", "订单记录")
            // contractId may still be null here if no status 4 answer has arrived.
            BusManager.getBus().post(StartMainBrotherFragmentEvent(OrderRecordStoreFragment.newInstance(currentStoreContractRes?.contractId)))
        }
    }

    private fun initData() {
        //错误信息提示
        commonVm.msgTip.observe(this) {
            ToastUtil.showToast(it ?: "")
        }

        commonVm.getCarUserOrBuyerInfoResLiveData.observe(this) {
            it?.let {
                // All three fields must equal 2; the null defaults 1, 1 and 0 make a missing field
                // fail the check. When it passes, the amount and unit are hidden and the detail
                // row stops taking taps.
                if ((it.isSeparate ?: 1) == 2 && (it.currentUserRole ?: 1) == 2 && (it.buyerFeeAuth ?: 0) == 2) {
                    buyerFeeAuth = it.buyerFeeAuth ?: 0
                    payAmount.gone()
                    tvAmountUnit.gone()
                    lyToDetail.isEnabled = false
                }
            }
        }
        storeOrderViewModule.contractOrderInfo.observe(this){orderInfo->
            orderInfo?.let {
                // Only the first orderInfo entry's appVersion decides the screen: a
                // compareToVersion result of 0 or more against "5.12.0" opens
                // StoreRecordFlutterFragment, anything else opens StoreRecordFragment.
                if (it?.orderInfo?.isNotEmpty() == true){
                    var versionStr = it.orderInfo[0]?.appVersion
                    var appVersion = Tools.compareToVersion(versionStr, "5.12.0")
                    if (appVersion>=0){
                        // The !! throws if currentStoreContractRes is null, so this needs a status
                        // 4 answer first. oilType defaults to 0 and distributionType to 1.
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreRecordFlutterFragment.newInstance(currentStoreContractRes?.contractId!!,storeOrderViewModule.vehicleDetailInfoLiveData.value?.oilType?:0, 2, currentStoreContractRes?.contractStatus?:0,
                            currentStoreContractRes?.distributionType?:1)))
                    } else {
                        BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreRecordFragment.newInstance(currentStoreContractRes?.contractId,false,currentStoreContractRes?.contractStatus,enduranceType)))
                    }
                }
            }
        }
        // Answers the refresh path. Status 4 updates only the header and times and starts no
        // further requests. Statuses 3, 5 and 6 leave the screen as storeOrderLiveData does, and
        // any other status asks for contract detail, whose observer handles status 6.
        storeOrderViewModule.storeOrderLiveDataByReturn.observe(this) {
            it?.let {
                if (it.contractStatus == 4) {
                    currentStoreContractRes = it
                    // The contact row shows when a real return shop sequence exists or pickup
                    // service was chosen (value 1).
                    if (it.realReturnShopSeq > 0 || it.choosePickUpService == 1) {
                        tvContactDesc?.visibility = View.VISIBLE
                        tvContact?.visibility = View.VISIBLE
                    } else {
                        tvContactDesc?.visibility = View.GONE
                        tvContact?.visibility = View.GONE
                    }
                    setDrivingTimeAndOverTime(it)
                    if(it.contractStatus<3) {
                        tvUseTime?.text = (DateUtil.getStrDateTimes(it.planPickUpDateTime) + " - "
                                + DateUtil.getStrDateTimes(it.planReturnDateTime))
                    }else{
                        tvUseTime?.text = (DateUtil.getStrDateTimes(it.billStartTime) + " - "
                                + DateUtil.getStrDateTimes(it.planReturnDateTime))
                    }
                } else if (it.contractStatus == 3) {
                    // The fragment removes itself before it posts the change from status 4 to 3;
                    // commitAllowingStateLoss lets the removal run even after state has been
                    // saved.
                    fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
                    BusManager.getBus().post(
                        StortOrderStatusChangeEvent(
                            4,
                            3,
                            it.contractId
                        )
                    )
                } else if (it.contractStatus == 5 || it.contractStatus == 6) {
                    fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
                    BusManager.getBus().post(
                        StortOrderStatusChangeEvent(
                            4,
                            it.contractStatus,
                            it.contractId,
                            buyerFeeAuth
                        )
                    )
                } else {
                    // Uses the stored contract's id, not the id in this answer.
                    storeOrderViewModule.searchContractDetailInfo(currentStoreContractRes?.contractId)
                }
            }
        }
        // Answers the initial request. contactId always takes this answer's contract id. Status 4
        // also starts the record, car and vehicle-detail requests, and statuses other than 3 to 6
        // change nothing.
        storeOrderViewModule.storeOrderLiveData.observe(this) {
            it?.let {
                contactId = it.contractId
                if (it.contractStatus == 4) {
                    currentStoreContractRes = it
                    storeOrderViewModule.searchDrivingRecord(it.contractId)
                    // The car info answer fills tvVehNo; the vehicle detail answer fills the brand
                    // and then requests the fulfillment order.
                    storeOrderViewModule.getCarInfo(it.contractId,it.vin)
                    storeOrderViewModule.getVehicleDetailInfoForApp(it.goodsModelId,it.planPickUpOrgCode?:"",it.vehicleModelId)
                    if (it.realReturnShopSeq > 0 || it.choosePickUpService == 1) {
                        tvContactDesc?.visibility = View.VISIBLE
                        tvContact?.visibility = View.VISIBLE
                    } else {
                        tvContactDesc?.visibility = View.GONE
                        tvContact?.visibility = View.GONE
                    }
                    setDrivingTimeAndOverTime(it)
                    if(it.contractStatus<3) {
                        tvUseTime?.text = (DateUtil.getStrDateTimes(it.planPickUpDateTime) + " - "
                                + DateUtil.getStrDateTimes(it.planReturnDateTime))
                    }else{
                        tvUseTime?.text = (DateUtil.getStrDateTimes(it.billStartTime) + " - "
                                + DateUtil.getStrDateTimes(it.planReturnDateTime))
                    }
                } else if (it.contractStatus == 3) {
                    fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
                    BusManager.getBus().post(
                        StortOrderStatusChangeEvent(
                            4,
                            3,
                            it.contractId
                        )
                    )
                } else if (it.contractStatus == 5 || it.contractStatus == 6) {
                    fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
                    BusManager.getBus().post(
                        StortOrderStatusChangeEvent(
                            4,
                            it.contractStatus,
                            it.contractId,
                            buyerFeeAuth
                        )
                    )
                }
            }
        }

        storeOrderViewModule.searchDrivingRecordResLiveData.observe(this) {
            it?.let { record ->
                currentStoreContractRes?.let {
                    /**
                     * Overtime is read from the stored contract, not from the record. A positive
                     * day or hour value shows the order-fee mode; otherwise the prepaid mode.
                     */
                    if (it.remainOrOverDaysNew > 0 || it.remainOrOverHoursNew > 0) {
                        tvPayAmountTitle?.text = "订单费用"
                        tvPayAmountMsg?.visibility = View.GONE
                        tvPayAmountDesc?.visibility = View.VISIBLE
                        if (TextUtils.isEmpty(record.contractTotalAmount)) {
                            payAmount?.text = "0"
                        } else {
                            // BigDecimal throws on a non-numeric string. Example: "120.50" shows
                            // "120.5", and "100.00" strips to 1E+2, which toPlainString prints as
                            // "100".
                            val amountStr = BigDecimal(record.contractTotalAmount)
                            payAmount?.text =
                                amountStr?.stripTrailingZeros()?.toPlainString()
                        }
                        if (TextUtils.isEmpty(record.preTotalAmount)) {
                            tvPayAmountDesc?.text = "含预付款0元"
                        } else {
                            // Example: preTotalAmount "50.00" gives the description text with 50;
                            // an empty or null value shows 0.
                            val preAmountStr =
                                BigDecimal(record.preTotalAmount).stripTrailingZeros()
                            tvPayAmountDesc?.text =
                                "含预付款" + preAmountStr?.toPlainString() + "元"
                        }

                    } else {
                        tvPayAmountTitle?.text = "已付预付款"
                        tvPayAmountMsg?.visibility = View.VISIBLE
                        tvPayAmountDesc?.visibility = View.GONE
                        // A null or empty preTotalAmount shows 0. A non-numeric string makes toFloat throw.
                        payAmount?.text = Tools.getDecimalF(record.preTotalAmount?.takeIf { s -> s.isNotEmpty() }?.toFloat() ?: 0.0f)
                    }
                }
            }
        }
        storeOrderViewModule.carInfoResLiveData.observe(this){
            it?.let {
                tvVehNo?.text = it.vehicleNo
            }
        }
        storeOrderViewModule.vehicleDetailInfoLiveData.observe(this){
            it?.let {
                tvBrand?.setText(it.goodsModelName)
                // enduranceType is set before the fulfillment request starts, so the oil-line
                // check in the next observer sees this vehicle's oilType.
                enduranceType = it.oilType
                storeOrderViewModule.getCollectFulfillmentOrder(currentStoreContractRes?.contractId)
            }
        }
        storeOrderViewModule.collectFulfillmentOrderLiveData.observe(this){
            it?.let {
                // Each list is filled only when non-empty, and ll_msg is shown if either list has
                // items. Nothing here hides it again.
                val msgSize:Int = if (!it.content.isNullOrEmpty()){
                    orderCheckAdapter.setNewData(it.content)
                    ll_msg.visibility = View.VISIBLE
                    it.content.size
                }else{
                    0
                }
                val msgOilSize:Int = if (!it.content1.isNullOrEmpty()){
                    tvOilMsg.text = it.returnOilAMountStr?:""
                    orderCheckOilAdapter.setNewData(it.content1)
                    ll_msg.visibility = View.VISIBLE
                    llOilMsg.visibility = View.VISIBLE
                    it.content1.size
                }else{
                    0
                }
                // The separators show only for exactly one content item and no oil items: sizes
                // (1,0) show them, (2,0) or (1,3) hide them.
                if (msgSize == 1 && msgOilSize == 0){
                    view_msg1.visibility = View.VISIBLE
                    view_msg2.visibility = View.VISIBLE
                }else{
                    view_msg1.visibility = View.GONE
                    view_msg2.visibility = View.GONE
                }
                if (enduranceType == 1 || enduranceType == 3){
                    if (!it.takeOilAmount.isNullOrEmpty()){
                        // compareTo returns 1 only for a value above zero. Example: "35.5" shows
                        // 35.5L, while "0" or "-2" show 0L. A non-numeric string throws.
                        if (BigDecimal(it.takeOilAmount).compareTo(BigDecimal.ZERO)== 1){
                            tvVehicleDesc?.text = "取车时油量" + it.takeOilAmount + "L"
                            oilLine?.visibility = View.VISIBLE
                        }else{
                            tvVehicleDesc?.text = "取车时油量0L"
                            oilLine?.visibility = View.VISIBLE
                        }
                    }else{
                        tvVehicleDesc?.text = "取车时油量0L"
                        oilLine?.visibility = View.VISIBLE
                    }
                }else{
                    tvVehicleDesc?.text = ""
                    oilLine?.visibility = View.GONE
                }
            }
        }
        //联系门店拨号
        storeOrderViewModule.storeDetailInfoLiveData.observe(this) {
            // Fallback number used when the store has neither storePhone nor storeTel. storePhone
            // wins over storeTel, and only the part before the first comma is kept: "111,222"
            // gives "111".
            var storePhone = "4001234567"
            it?.let {
                if (!TextUtils.isEmpty(it.storePhone)) {
                    storePhone =
                        if (it.storePhone.contains(",")) it.storePhone.split(",")[0] else it.storePhone
                } else if (!TextUtils.isEmpty(it.storeTel)) {
                    storePhone =
                        if (it.storeTel.contains(",")) it.storeTel.split(",")[0] else it.storeTel
                }
            }
            //拨号权限
            RxPermissions(_mActivity)
                .requestEach(Manifest.permission.CALL_PHONE)
                .subscribe {
                    // The permission is requested again each time a store-detail answer arrives.
                    // When granted, the dialer opens in a new task and a failing startActivity is
                    // caught and printed. When refused, a toast shows and the app's settings page
                    // opens.
                    if (it.granted) {
                        if (!TextUtils.isEmpty(storePhone)) {
                            val intent =
                                Intent(Intent.ACTION_DIAL, Uri.parse("tel:$storePhone"))
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            try {
                                startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show()
                        DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                    }
                }
        }

        // Only status 6 is acted on. enterOnce is cleared first so that further StoreStatus6
        // events stop asking, then the change event is posted and the fragment removes itself.
        storeOrderViewModule.contractDetailInfoLiveData.observe(this){
            it?.let {
                Log.e("storeOrderViewModule",it.contractStatus.toString())
                if (it.contractStatus == 6){
                    enterOnce = false
                    BusManager.getBus().post(StortOrderStatusChangeEvent(4,it.contractStatus,currentStoreContractRes?.contractId,buyerFeeAuth))
                    fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Each part is added only when positive: 2 days and 5 hours give "<b>2</b> 天 <b>5</b> 小时", 0
     * and 3 give only the hours part, and both zero leave the text empty.
     */
    private fun setDrivingTimeAndOverTime(it: SearchCurrentStoreContractRes) {
        val builder = StringBuilder()
        //用车时长
        if (it.realUseDaysNew > 0) {
            builder.append("<b>" + it.realUseDaysNew + "</b> 天 ")
        }
        if (it.realUseHoursNew > 0) {
            builder.append("<b>" + it.realUseHoursNew + "</b> 小时")
        }
        // From API 24 the markup is rendered as bold. Older versions set the raw string, so the
        // tags show as text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvDrivingTime.text =
                Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_COMPACT)
        } else {
            tvDrivingTime.text = builder.toString()
        }
        //是否超时
        if (it.remainOrOverDaysNew <= 0 && it.remainOrOverHoursNew <= 0) {
            tvOverTimeTip.gone()
        } else {
            tvOverTimeTip.visible()
        }
    }

    companion object{
        /**
         * Puts the id under "contractId", the key initView reads.
         */
        fun newInstance(
           contractId: String
        ): StoreOrderCheckVehicleFragment = with(StoreOrderCheckVehicleFragment()) {
            val bundle = Bundle()
            bundle.putString("contractId", contractId)
            arguments = bundle
            this
        }
    }


    @Subscribe
    fun storeRefreshOrder(event: StoreRefreshOrderEvent){
        // Refreshes through the by-return request, whose observer can also leave the screen or ask
        // for contract detail.
        storeOrderViewModule.searchCurrentStoreContractByReturn(contactId?:"")
    }

    /**
     * With priority 1, EventBus delivers this event here before default-priority subscribers on
     * the same posting thread. It returns early when contactId is empty or contains neither "MC"
     * nor "MD".
     */
    @Subscribe(priority = 1)
    fun getOrderStatus6(event: StoreStatus6){
        if (enterOnce){
            if (TextUtils.isEmpty(contactId) || (contactId?.contains("MC") != true && contactId?.contains("MD") != true)){
                return
            }
            storeOrderViewModule.searchContractDetailInfo(currentStoreContractRes?.contractId)
        }
    }

    override val layoutId: Int = R.layout.fragment_order_check_vehicle

    @Subscribe
    fun dismissCancelView(event: JumpVehicleRuleEvent) {
        // Opens the rule screen with type 1 and the stored contract's pickup and return fields;
        // each missing value becomes "" or 0.
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                StoreModelRuleFragment.newInstance(
                    1,
                    currentStoreContractRes?.planPickUpOrgCode ?: "",
                    currentStoreContractRes?.planPickUpStoreId ?: 0L,
                    currentStoreContractRes?.contractId ?: "",
                    currentStoreContractRes?.goodsModelId ?: 0,
                    currentStoreContractRes?.vin ?: "",
                    currentStoreContractRes?.planPickUpDateTime ?: "",
                    currentStoreContractRes?.planReturnOrgCode ?: "",
                    currentStoreContractRes?.planReturnDateTime ?: ""
                )
            )
        )
    }
}
