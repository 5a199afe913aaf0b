package com.telnerex.dalrebex_module_store.view.order

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.dialog.NewContactStoreDialog
import com.telnerex.dalrebex_module_store.view.guarantee.StoreGuaranteeFragment
import com.telnerex.dalrebex_module_store.viewmodule.OnGoingViewModule
import com.telnerex.dalrebex_module_store.viewmodule.StoreRecordViewModel
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StoreGuaranteePositionEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows the store order that is in progress. The contract comes from the cached JSON, while
 * vehicle, car and deposit data come from the view models observed here.
 */
class OrderOngoingFragment : BaseFragment() {
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var mOnGoingViewModule: OnGoingViewModule? = null
    private var recordViewModel: StoreRecordViewModel? = null
    private var storeDetail: GetStoreDetailInfoForAppRes? = null
    private var contractId: String? = null
    private var employeePhone: String? = null
    private var depositVM: DepositVM? = null

    var takeUpDiscountList: List<String> = ArrayList()



    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Gson returns null for a null cached string, so every later use reads the contract
        // through safe calls and a contract id may be null.
        currentStoreContractRes =
            Gson().fromJson(ApiUtils.getContractCache(_mActivity), SearchCurrentStoreContractRes::class.java)
        findViewById<ConstraintLayout>(R.id.currentCardLl).setOnDebouncedListener(lifecycleScope) {
            RouteUtils.getOrderDetailDispatch(currentStoreContractRes?.contractId, true)
        }
        // bindTerminal is whatever the car info observer last stored, so it stays 0 until the
        // first car info arrives.
        findViewById<ImageView>(R.id.iv_electric_gas_shortage_why).setOnDebouncedListener(lifecycleScope) {
            RouteUtils.getElectricDialogFragment(
                recordViewModel?.mGetCarInfoRes?.value?.curEleAmount,
                recordViewModel?.mGetCarInfoRes?.value?.takeEleAmount,
                recordViewModel?.mGetCarInfoRes?.value?.eleUnitPrice,
                bindTerminal
            ).show(requireFragmentManager(), "getElectricDialogFragment")
            ToolsAnalysysBury.dialogShow(
                _mActivity, "电量差值提示弹窗",
                "业务规则提示", "", currentStoreContractRes?.contractId
            )
        }

        findViewById<View>(R.id.tv_oof_open_door).setOnDebouncedListener(lifecycleScope) {
            reportVehicleCondition()
        }

        // 车辆里程价格
        recordViewModel?.mGoodsModelRentPrice?.observe(this) {
            findViewById<TextView>(R.id.tv_goods_model_price).text = it.data?.price
            findViewById<TextView>(R.id.tv_goods_model_price_unit).text = "元/" + it.data?.unit
        }
        // The take request is sent only once this step reports data == true.
        recordViewModel?.mIsCompletedTuolaiRes?.observe(this, Observer {
            if (it.data == true) {
                recordViewModel?.take(currentStoreContractRes?.contractId)
            }
        })
        recordViewModel?.mTakeRes?.observe(this, Observer {
            if (it != null) {
                // The take result picks the path. A direct store return opens the door at once.
                // Face recognition first shows the identity dialog and opens the door only on
                // FACE_SUCCESS.
                if (it.data?.storeReturnVehicleOptType == StoreReturnVehicleOptType.OPT_STORE_RETURN_VEHICLE) {
                    reportVehicleCondition()
                } else if (it.data?.storeReturnVehicleOptType == StoreReturnVehicleOptType.OPT_FACE_RECOGNIZE) {
                    RouteUtils.getIdentityConfirmFragment(
                        MessageDialogParam(
                            1,
                            "facePosIdentity",
                            "正在识别身份信息…"
                        )
                    )
                        .show(requireFragmentManager(), "identityConfirmFragment")
                    mOnGoingViewModule!!.faceState.observe(this, Observer {
                        when (it) {
                            OnGoingViewModule.FACE_SUCCESS -> {
                                lifecycleScope.launch {
                                    // The business check runs in the same coroutine before
                                    // reportVehicleCondition, so the door request comes after it.
                                    mOnGoingViewModule!!.storeBusinessCheckNew(
                                        currentStoreContractRes?.contractId,
                                        currentStoreContractRes?.planPickUpStoreId
                                    )
                                    reportVehicleCondition()
                                }
                            }
                        }
                    })
                }
            }
        })

        findViewById<TextView>(R.id.tv_oof_delayed_service).setOnDebouncedListener(lifecycleScope) {
            // A remark counts only while the reservation is reserving or using. A non-empty remark
            // is shown as a toast in place of opening the extend order page.
            val remark: String? =
                recordViewModel!!.mGetVehicleDetailInfoForApp.value?.onlineReservation?.let { onlineReservationInfo ->
                    if (onlineReservationInfo.status == Contract.CONTRACT_STATUS_RESERVING || onlineReservationInfo.status == Contract.CONTRACT_STATUS_USING) {
                        onlineReservationInfo.remark
                    } else {
                        null
                    }
                }
            if (!TextUtils.isEmpty(remark)) {
                ToastUtil.showToast(remark)
                return@setOnDebouncedListener
            }


            BusManager.getBus()
                .post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.getExtendOrderFragment(
                            getText(R.string.txt_store_delayed_service).toString(),
                            currentStoreContractRes?.contractId
                        )
                    )
                )

        }

        findViewById<View>(R.id.tv_go_to_wechat).setOnDebouncedListener(lifecycleScope) {
            showNewContactStoreDialog(false)
        }

        // 押金显示 跳转
        findViewById<TextView>(R.id.tv_oof_deposit_status).setOnDebouncedListener(lifecycleScope) {
            // Status 4 opens the guarantee page in mode 3. Status 5 asks to replenish
            // offsetAmount, but only when it is non-empty and greater than zero.
            if (depositVM?.depositStateResp?.value?.depositInfo?.depositStatus == 4) {
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        StoreGuaranteeFragment.newInstance(
                            currentStoreContractRes?.contractId ?: "",
                            recordViewModel?.mGetVehicleDetailInfoForApp?.value?.goodsModelId.toString(),
                            "",
                            3,
                        )
                    )
                )
            } else if (depositVM?.depositStateResp?.value?.depositInfo?.depositStatus == 5) {
                depositVM?.depositStateResp?.value?.depositInfo?.offsetAmount?.takeIf {
                    !TextUtils.isEmpty(
                        it
                    )
                }?.let {
                    if (it.toFloat() > 0) {
                        depositVM?.replenishDeposit(
                            currentStoreContractRes?.contractId ?: "",
                            depositVM?.depositStateResp?.value?.depositInfo?.offsetAmount ?: ""
                        )
                    }
                }
            }
        }

        // 押金状态为2时弹出押金说明
        findViewById<TextView>(R.id.tv_oof_deposit_status_1).setOnDebouncedListener(lifecycleScope) {
            // The deposit explanation dialog opens only for status 2; other statuses ignore the
            // tap.
            if (depositVM?.depositStateResp?.value?.depositInfo?.depositStatus == 2) {
                OrderOngoingGuaranteeDialogFragment.newInstance(depositVM?.depositStateResp?.value?.depositInfo)
                    .show(_mActivity.supportFragmentManager, "orderOngoingGuaranteeDialogFragment")
            }
        }

        // 退还/解冻规则
        findViewById<View>(R.id.tv_oof_deposit_rule).setOnDebouncedListener(lifecycleScope) {
            // The rule page reuses the question URL with a location query, for example
            // "<questionUrl>?localtion=DepositRules".
            val url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=DepositRules"
            BusManager.getBus()
                .post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.getWebViewExplainFragment(url, "退还/解冻规则", "DepositRules", 12)
                    )
                )
        }

        (findViewById<RecyclerView>(R.id.rv_oof_guarantee).adapter as? BaseQuickAdapter<*, *>)?.setOnItemClickListener { _, _, position ->
            BusManager.getBus().post(StoreGuaranteePositionEvent(position))
        }

        // 等待两秒 在打开车门
        val remark: String? =
            recordViewModel!!.mGetVehicleDetailInfoForApp.value?.onlineReservation?.remark
        // When the reservation carries a remark, the toast replaces the two-second button lock and
        // the lock is never applied.
        if (!TextUtils.isEmpty(remark)) {
            ToastUtil.showToast(remark)
            return
        }
        // The buttons are locked for 2000 ms and then re-enabled. The car info observer also sets
        // them from openDoorStatus, and whichever runs last wins.
        setButtonClickEnabled(false)
        val delayInMillis = 2000L
        lifecycleScope.launch {
            delay(delayInMillis)
            setButtonClickEnabled(true)
        }
    }

    /**
     * This toggles the delayed service, open door and footer buttons together. requireView throws
     * if the view no longer exists.
     */
    private fun setButtonClickEnabled(isClick: Boolean) {
        val delayTextView = requireView().findViewById<TextView>(R.id.tv_oof_delayed_service)
        delayTextView?.isEnabled = isClick

        val openDoorTextView = requireView().findViewById<TextView>(R.id.tv_oof_open_door)
        openDoorTextView?.isEnabled = isClick

        val goToWechatTextView = requireView().findViewById<TextView>(R.id.tv_oof_footer_cs)
        goToWechatTextView?.isEnabled = isClick
    }

    companion object {
        fun newInstance(contractId: String): OrderOngoingFragment {

            val args = Bundle()
            args.putString("contractId", contractId)
            val fragment = OrderOngoingFragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Only these three values are cleared, so a later observer does not receive an old price,
     * event or take result. The take observer ignores the null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recordViewModel?.apply {
            mGetGoodsModelRentPrice.value = null
            mEventType.value = null
            mTakeRes.value = null
        }
        //为什么不在这里清空所有缓存 因为页面和页面 会存在值共享的情况 所以请务必在跳转页面时 自行清空多余缓存信息
    }

    //家充蓝牙直连模式最低电池百分比
    var bindTerminal = 0

    /**
     * The block registered here runs after the view is built. Most observers use
     * viewLifecycleOwner and end with the view, but the deposit observer uses the fragment.
     */
    init {


        observeAfterInitView {
            recordViewModel!!.mGetCarInfoRes.observe(viewLifecycleOwner, Observer {
                it?.apply {
                    // The "GMW" prefix is removed for display, e.g. "GMW1024" becomes "1024".
                    findViewById<TextView>(R.id.tv_oof_car_no).setTextOrHide(it.deviceId?.replace("GMW", ""))
                    findViewById<TextView>(R.id.tv_oof_car_model_name).setTextOrHide(it.carModelName)
                    findViewById<TextView>(R.id.tv_oof_start_power_remain_mile).setTextOrHide(it.takeEleMileage + "km")
                    findViewById<TextView>(R.id.tv_oof_start_power_remain_percent).setTextOrHide(it.takeEleAmount + "%")
                    findViewById<TextView>(R.id.tv_end_power_remain_mile).setTextOrHide(it.curEleMileage + "km")
                    findViewById<TextView>(R.id.tv_end_power_remain_percent).setTextOrHide(it.curEleAmount + "%")
                    findViewById<TextView>(R.id.tv_end_cost).setTextOrHide(
                        when{
                            // Only types 1 and 2 add a per-kilometre label, e.g. rentMoney "30"
                            // with type 1 shows "30元(￥5/公里)". Type 5 and all others show the
                            // amount alone.
                            it.calculateType == 1 -> it.rentMoney + "元(￥5/公里)"
                            it.calculateType == 2 -> it.rentMoney + "元(￥6/公里)"
                            it.calculateType == 5 -> it.rentMoney + "元"
                            else -> it.rentMoney + "元"
                        }
                    )


                    // The supplementary row shows when the charge at pick-up differs from the
                    // current charge, and also when rentMoneyXuJin is above zero.
                    findViewById<LinearLayout>(R.id.llSupplementary).setVisibility(
                        if (it.getTakeEleAmount() != it.getCurEleAmount()) View.VISIBLE else View.GONE
                    )
                    if (it.rentMoneyXuJin?.trim()?.toDoubleOrNull()!! > 0) {
                        findViewById<TextView>(R.id.llSupplementary).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_supplementary_cost).setTextOrHide(it.rentMoneyXuJin + "元")
                    }

                    //延时打开车门状态设置
                    setButtonClickEnabled(it.openDoorStatus)
                    //低电量开关条件
                    bindTerminal = it.bindTerminal
                    // The event is posted only when the current charge is at least bindTerminal,
                    // bindTerminal is above 0, and the terminal model is not Bluetooth-bound.
                    if (it.curEleAmount.toInt() >= it.bindTerminal) {
                        val isBluetoothBindTerminal =
                            SettingUtil.isBluetoothBindTerminal(SettingUtil.getTerminalModel())
                        if (it.bindTerminal != 0 && it.bindTerminal > -1 && !isBluetoothBindTerminal) {
                            BusManager.getBus()
                                .post(
                                    LowElectricEvent()
                                )
                        }
                    }
                }
            })
            recordViewModel!!.mGetVehicleDetailInfoForApp.observe(viewLifecycleOwner, Observer {
                it?.apply {
                    findViewById<TextView>(R.id.tv_oof_delayed_service).isClickable =
                        it.onlineReservation?.status != Contract.CONTRACT_STATUS_USING //出租车不支持延时服务

                    // contractId holds the scheduled order number, which is separate from the
                    // cached contract's contractId.
                    contractId = it.onlineReservation?.scheduledOrderNo
                    employeePhone = it.onlineReservation?.employeePhone
                    storeDetail = it.storeDetail
                }
            })

            //押金调用
            findViewById<TextView>(R.id.tvGuaranteeAmount).setText(depositVM?.totalAmount.toString())
            // A lineOrNot of null counts as true, so the status view and divider stay visible
            // unless it is exactly false.
            depositVM?.depositStateResp?.observe(this, Observer {
                it?.apply {
                    findViewById<TextView>(R.id.tv_oof_deposit_status_1).text = it.depositInfo?.statusDesc
                    findViewById<TextView>(R.id.tv_oof_deposit_status).text = it.depositInfo?.btnDesc
                    findViewById<View>(R.id.view_oof_deposit_status_tv).visibility = if (it.depositInfo?.lineOrNot == false) View.GONE else View.VISIBLE
                    findViewById<View>(R.id.view_oof_deposit_status_divider).visibility = if (it.depositInfo?.lineOrNot == false) View.GONE else View.VISIBLE
                }
            })
        }
    }

    fun callPhone(phone: String) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        val uri: Uri = Uri.parse("tel: $phone")
        val intent: Intent = Intent(Intent.ACTION_DIAL, uri)
        startActivity(intent)
    }

    private fun showNewContactStoreDialog(isShowDriver: Boolean) {
        NewContactStoreDialog(2, isShowDriver, storeDetail) {
            // Dialog results: "1" calls the employee, "2" calls the store, "3" opens the mini
            // program. Anything else does nothing.
            if (it == "1" && !TextUtils.isEmpty(employeePhone)) {
                callPhone(employeePhone!!)
            }
            if (it == "2" && storeDetail != null) {
                callPhone(getRealPhone())
            }
            if (it == "3") {
                toWechatApp()
            }
        }.show(_mActivity.supportFragmentManager, "NewContactStoreDialog")
    }

    // 呼起小程序
    private fun toWechatApp() {
        ApiUtils.getToken(_mActivity)
        val wxapi = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID")
        // This returns only when WeChat is not installed.
        if (wxapi != null && !wxapi.isWXAppInstalled()) {
            ToastUtil.showToast("请先安装微信")
            return
        }
        val planPickUpStoreId = currentStoreContractRes?.planPickUpStoreId
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
        req.path = "/pages/store/detail/weComContact/weComContact?storeId=$planPickUpStoreId" //拉起的小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0 // 可选打开 开发版，体验版和正式版
        wxapi.sendReq(req)
    }

    /**
     * storePhone is used first, then storeTel, taking the first entry of a comma list, e.g.
     * "111,222" gives "111". It falls back to the fixed service number when both are empty, and
     * returns "" when storeDetail is null.
     */
    public fun getRealPhone(): String {
        storeDetail?.let { store ->
            if (!TextUtils.isEmpty(store.storePhone)) {
                return if (store.storePhone!!.contains(","))
                    store.storePhone!!.split(",")[0]
                else
                    store.storePhone ?: ""
            } else if (!TextUtils.isEmpty(store.storeTel)) {
                return if (store.storeTel!!.contains(",")) store.storeTel!!.split(",")[0] else store.storeTel ?: ""
            } else {
                return "4001234567"
            }
        }
        return ""
    }

    private fun reportVehicleCondition() {

        // The buttons are disabled before the request so a second tap cannot start another door
        // opening while this one runs.
        setButtonClickEnabled(false)
        //保存车辆信息
        mOnGoingViewModule?.setVehicleInfo(
            findViewById<TextView>(R.id.tv_oof_car_no)?.text.toString(),
            findViewById<TextView>(R.id.tv_oof_car_name)?.text.toString()
        )
        //点击成功自动开门

        mOnGoingViewModule?.openDoor(
            currentStoreContractRes,
            recordViewModel?.mGetCarInfoRes?.value
        )
    }

}
