/*
 * Shows the screen for cancelling a door-to-door pick-up service on a rental contract. The user
 * can either return the car to the planned pick-up store or pick another store first. initView
 * reads the contract from the arguments and asks CancelServiceViewModel for the cancellation
 * terms. initEvent observes that result and fills the fee rows according to freeCancelStatus.
 * Cancelling runs through cancelContractPickUp, either straight from the same-store button or
 * through the StoreMainShopEvent subscriber after a store is chosen in a separately started list.
 * On success the fragment pops itself and posts a refresh event chosen by fromPage.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.CancelServiceViewModel
import com.telnerex.module_base.entity.RefreshWaitingCarEvent
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StoreMainShopEvent
import com.telnerex.module_base.store_event.StoreRefreshOrderEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment

import java.io.Serializable
import java.math.BigDecimal

import kotlinx.android.synthetic.main.fragment_cancel_service_store.view.*

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * Description: 取消上门取车服务页面
 */
class CancelServiceStoreFragment : BaseFragment(){

    /**
     * Resolves dependencies by extending the parent container.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }

    override val layoutId: Int = R.layout.fragment_cancel_service_store

    /**
     * Identifies the calling screen and is only read after a successful cancel. It stays 0 when
     * the arguments carry no contract, and defaults to 4 when a contract is present without a
     * fromPage entry.
     */
    private var fromPage = 0
    /**
     * Filled only from the arguments. The click handlers, cancelPickService and the event
     * subscriber all read it.
     */
    var contract: SearchCurrentStoreContractRes? = null
    var viewModel: CancelServiceViewModel? = null

    companion object {
        /**
         * Puts both values into the arguments under the same keys that initView reads back.
         */
        fun newInstance(fromPage: Int, contract: SearchCurrentStoreContractRes?): CancelServiceStoreFragment {
            val args = Bundle()
            args.putInt("fromPage", fromPage)
            args.putSerializable("contract", contract as Serializable)
            val fragment = CancelServiceStoreFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(view: View?) {
        super.initView(view)
        // initEvent and the click handlers reach the view model only through this field, using
        // safe calls.
        viewModel = CancelServiceViewModel(_mActivity)
        val bundle = arguments
        if (bundle != null){
            // Without a contract nothing is queried and fromPage keeps 0, so the fee rows stay as
            // laid out.
            if (bundle.getSerializable("contract") != null) {
                fromPage = bundle.getInt("fromPage", 4)
                contract = bundle.getSerializable("contract") as SearchCurrentStoreContractRes
                // Starts the query whose answer arrives in afterContractCanCancelPickUpRes,
                // observed in initEvent.
                viewModel?.getAfterContractCanCancelPickUp(contract?.contractId!!)
                // For chooseSendService 1 the same-store button is hidden and the choose-store
                // button gets white text on the shaped background.
                if (contract?.chooseSendService == 1) {
                    requireView().tv_cssf_dame_select_store.visibility = View.GONE
                    requireView().tv_cssf_select_store.setTextColor(_mActivity.resources.getColor(R.color.white))
                    requireView().tv_cssf_select_store.setBackgroundResource(R.drawable.base_2c4155_shape_25)
                }
            }
        }
        initListener()
    }

    override fun initEvent(view: View?) {
        super.initEvent(view)
        // A branch changes the layout only when every fee string it formats is non-empty, so a
        // status with missing amounts leaves the rows as they were. Amounts go through
        // stripTrailingZeros().toPlainString(): "30.00" shows as 30 and "12.50" as 12.5.
        viewModel?.afterContractCanCancelPickUpRes?.observe(this, Observer { resource ->
            if (resource != null) {
                // 按免费取消状态展示违约金、退还费用和补偿说明
                when (resource.freeCancelStatus) {
                    // Status 1 hides the penalty row and shows only the refund row.
                    1 -> if (!TextUtils.isEmpty(resource.returnPickUpFee)) {
                        requireView().tv_cssf_text2.visibility = View.GONE
                        requireView().g_cssf_pay.visibility = View.GONE
                        requireView().g_cssf_back.visibility = View.VISIBLE
                        requireView().tv_cssf_back2.text = "上门取车服务费" + (BigDecimal(resource.returnPickUpFee)).stripTrailingZeros().toPlainString() + "元还车后退还"
                        requireView().g_cssf_repair.visibility = View.GONE
                    }
                    // Status 2 shows both the penalty row and the refund row. Status 4 below
                    // renders identically.
                    2 -> if (!TextUtils.isEmpty(resource.payPickUpDamageFee) && !TextUtils.isEmpty(resource.returnPickUpFee)) {
                        requireView().tv_cssf_text2.visibility = View.GONE
                        requireView().g_cssf_pay.visibility = View.VISIBLE
                        requireView().tv_cssf_pay2.text = "您需付" + (BigDecimal(resource.payPickUpDamageFee)).stripTrailingZeros().toPlainString() + "元取消违约金"
                        requireView().g_cssf_back.visibility = View.VISIBLE
                        requireView().tv_cssf_back2.text = "上门取车服务费" + (BigDecimal(resource.returnPickUpFee)).stripTrailingZeros().toPlainString() + "元还车后退还"
                        requireView().g_cssf_repair.visibility = View.GONE
                    }
                    // Status 3 sets the first line of text to the late-driver message and shows
                    // only the refund row.
                    3 -> if (!TextUtils.isEmpty(resource.returnPickUpFee)) {
                        requireView().tv_cssf_text1.setText("送车员迟到")
                        requireView().g_cssf_pay.visibility = View.GONE
                        requireView().g_cssf_back.visibility = View.VISIBLE
                        requireView().tv_cssf_back2.text = "上门取车服务费" + (BigDecimal(resource.returnPickUpFee)).stripTrailingZeros().toPlainString() + "元还车后退还"
                        requireView().g_cssf_repair.visibility = View.GONE
                    }
                    4 -> if (!TextUtils.isEmpty(resource.payPickUpDamageFee) && !TextUtils.isEmpty(resource.returnPickUpFee)) {
                        requireView().tv_cssf_text2.visibility = View.GONE
                        requireView().g_cssf_pay.visibility = View.VISIBLE
                        requireView().tv_cssf_pay2.text = "您需付" + (BigDecimal(resource.payPickUpDamageFee)).stripTrailingZeros().toPlainString() + "元取消违约金"
                        requireView().g_cssf_back.visibility = View.VISIBLE
                        requireView().tv_cssf_back2.text = "上门取车服务费" + (BigDecimal(resource.returnPickUpFee)).stripTrailingZeros().toPlainString() + "元还车后退还"
                        requireView().g_cssf_repair.visibility = View.GONE
                    }
                    // Status 5 shows the refund row plus the compensation row built from the
                    // coupon value.
                    5 -> if (!TextUtils.isEmpty(resource.returnPickUpFee)) {
                        requireView().tv_cssf_text2.visibility = View.GONE
                        requireView().g_cssf_pay.visibility = View.GONE
                        requireView().g_cssf_back.visibility = View.VISIBLE
                        requireView().tv_cssf_back2.text = "上门取车服务费" + (BigDecimal(resource.returnPickUpFee)).stripTrailingZeros().toPlainString() + "元还车后退还"
                        requireView().g_cssf_repair.visibility = View.VISIBLE
                        requireView().tv_cssf_repair2.setText("补偿" + resource.coupon + "优惠券")
                    }
                    // Status 6 needs three amounts. The penalty row then holds two lines, the
                    // pick-up service penalty and the overtime penalty, so its text size is
                    // reduced to 12sp.
                    6 -> if (!TextUtils.isEmpty(resource.payPickUpDamageFee) && !TextUtils.isEmpty(resource.payOvertimeDamageFee) && !TextUtils.isEmpty(resource.returnPickUpFee)) {
                        requireView().tv_cssf_text2.visibility = View.GONE
                        requireView().g_cssf_pay.visibility = View.VISIBLE
                        requireView().tv_cssf_pay2.text = "您需付" + (BigDecimal(resource.payPickUpDamageFee)).stripTrailingZeros().toPlainString() + "元上门取车服务费违约金\n" + (BigDecimal(resource.payOvertimeDamageFee)).stripTrailingZeros().toPlainString() + "元上门取车超时违约金"
                        requireView().tv_cssf_pay2.setTextSize(12f)
                        requireView().g_cssf_back.visibility = View.VISIBLE
                        requireView().tv_cssf_back2.text = "上门取车服务费" + (BigDecimal(resource.returnPickUpFee)).stripTrailingZeros().toPlainString() + "元还车后退还"
                        requireView().g_cssf_repair.visibility = View.GONE
                    }
                    else -> {
                    }
                }
            }
        })
        // Relays the view model's loading flag as a BaseLoadingEvent, posting one form for true
        // and another for false.
        viewModel?.showLoading?.observe(this, Observer { aBoolean ->
            if (aBoolean) {
                BusManager.getBus().post(BaseLoadingEvent("", 0x3, 0x1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        })
        viewModel?.cancelSuccess?.observe(this, Observer{ success ->
            if (success) {
                // Closes this screen before posting any refresh event.
                pop()
                // A fromPage of 4 refreshes the waiting-car view and 6 refreshes the store order
                // list. Any other value posts nothing.
                if (fromPage == 4) {
                    BusManager.getBus().post(RefreshWaitingCarEvent())
                } else if (fromPage == 6) {
                    BusManager.getBus().post(StoreRefreshOrderEvent())
                }
            }
        })
        // Empty or null messages are dropped, so no blank toast appears.
        viewModel?.errorMsg?.observe(this, Observer { msg ->
            if (!TextUtils.isEmpty(msg))
                ToastUtil.showToast(msg!!)
        })
    }

    private fun initListener() {
        // Closing only pops the screen and sends no cancel request.
        requireView().iv_cssf_close.setOnClickListener { pop() }
        // Cancels at once using the planned pick-up store, through cancelPickService.
        requireView().tv_cssf_dame_select_store.setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "取消上门取车服务后页面", "","取消服务，同取车门店还车")
            cancelPickService()
        }
        requireView().tv_cssf_select_store.setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "取消上门取车服务后页面", "","取消服务，去选择门店还车")

            // 门店序号为 0 时门店类型为 1，否则为 2
            val returnStore = StoreBaseInfoForApp()
            // A null contract or sequence compares unequal to 0, so it yields type 2 while shopSeq
            // falls back to 0.
            returnStore.storeType = if (contract?.planReturnShopSeq == 0.toLong()) 1 else 2
            returnStore.id = contract?.planReturnStoreId ?: 0L
            returnStore.shopSeq = contract?.planReturnShopSeq ?: 0L
            returnStore.cityCode = contract?.planReturnCityId.toString()
            returnStore.cityName = contract?.planReturnCityName
            // Service 2 passes the pick-up store as a StoreBaseInfoForApp in the second argument
            // of the route. Service 1 passes it as a SendPickUpInfo in the third. Any other value
            // makes this click do nothing beyond the analytics call.
            if (contract?.chooseSendService == 2) {
                val pic = StoreBaseInfoForApp()
                pic.storeType = if (contract?.planPickUpShopSeq == 0.toLong()) 1 else 2
                pic.id = contract?.planPickUpStoreId ?: 0L
                pic.shopSeq = contract?.planPickUpShopSeq ?: 0L
                pic.cityCode = contract?.planPickUpCityId.toString()
                pic.cityName = contract?.planPickUpCityName
                // Contract statuses 1 and 2 use the planned pick-up org code. Every other status
                // uses the real pick-up org code.
                if (contract?.contractStatus == 1 || contract?.contractStatus == 2) {
                    pic.operOrgCode = contract?.planPickUpOrgCode
                } else {
                    pic.operOrgCode = contract?.realPickUpOrgCode
                }
                // The first argument 4 matches the event type that cancelService accepts. The list
                // fragment is opened by posting StartMainBrotherFragmentEvent rather than being
                // started here directly.
                val returnListFragment = RouteUtils.getStoreReturnListFragment(4, pic, null, returnStore, contract?.planReturnDateTime)
                BusManager.getBus().post(StartMainBrotherFragmentEvent(returnListFragment))
            } else if (contract?.chooseSendService == 1) {
                // Unlike the StoreBaseInfoForApp built above, this object carries cityId and no
                // city name.
                val send = SendPickUpInfo()
                send.storeType = if (contract?.planPickUpShopSeq == 0.toLong()) 1 else 2
                send.id = contract?.planPickUpStoreId ?: 0L
                send.shopSeq = contract?.planPickUpShopSeq ?: 0L
                send.cityId = contract?.planPickUpCityId.toString()
                if (contract?.contractStatus == 1 || contract?.contractStatus == 2) {
                    send.operOrgCode = contract?.planPickUpOrgCode
                } else {
                    send.operOrgCode = contract?.realPickUpOrgCode
                }
                val returnListFragment = RouteUtils.getStoreReturnListFragment(4, null, send, returnStore, contract?.planReturnDateTime)
                BusManager.getBus().post(StartMainBrotherFragmentEvent(returnListFragment))
            }
        }
    }

    private fun cancelPickService() {
        // Sends the cancel with the planned pick-up store's org code, id and sequence, all read
        // from the contract. It relies on those fields and contractId being set.
        viewModel?.cancelContractPickUp(contract?.contractId!!, contract?.planPickUpOrgCode!!, contract?.planPickUpStoreId!!, contract?.planPickUpShopSeq!!)
    }

    /**
     * Handles a store picked in the list opened by the choose-store button. Events without store
     * info, or with a type other than 4, are ignored. Otherwise the cancel uses the chosen store's
     * org code, id and sequence.
     */
    @Subscribe
    fun cancelService(event: StoreMainShopEvent) {
        val shopInfo = event.storeBaseInfoForApp
        if (shopInfo != null) {
            if (event.type == 4) {
                viewModel?.cancelContractPickUp(contract?.contractId!!, shopInfo.operOrgCode, shopInfo.id, shopInfo.shopSeq)
            }
        }
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun userEventBus(): Boolean {
        return true
    }

}
