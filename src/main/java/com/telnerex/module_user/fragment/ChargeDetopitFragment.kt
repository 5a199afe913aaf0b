/*
 * Shows deposit tiers passed in through the fragment arguments, keeps track of the chosen tier's
 * amount, and opens the payment screen with a charge request for that amount. newInstance packs
 * the deposit info, tier list and supervised-account info into arguments. initView unpacks them,
 * takes the first tier's amount as the default and wires the list and buttons. EventBus events
 * then change state: one picks a tier and refreshes the list, one opens a web page of models for a
 * tier's level, and one replaces the account info used at payment time.
 */
package com.telnerex.module_user.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.DepositInfoNew
import com.telnerex.module_base.entity.ListPageDtoNew
import com.telnerex.module_base.entity.PersonalAccountInfo
import com.telnerex.module_base.event.DetopitRechargeEvent
import com.telnerex.module_base.event.SaveAccountInfoEvent
import com.telnerex.module_base.pay.PayMethodsFragment
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.module_user.adapter.DetopitChargeAdapter
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.io.Serializable
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe

class ChargeDetopitFragment : BaseFragment() {
    companion object{
        fun newInstance(
            depositInfos: DepositInfoNew?,
            listPageDtoList: List<ListPageDtoNew>?,
            accountInfo: PersonalAccountInfo?
        ): ChargeDetopitFragment {
            val fragment = ChargeDetopitFragment()
            val bundle = Bundle()
            bundle.putSerializable("depositInfo", depositInfos)
            // The list must really be Serializable at runtime, for example an ArrayList, because
            // initView casts it back to ArrayList.
            bundle.putSerializable("listPageDtoList", listPageDtoList as Serializable)
            bundle.putSerializable("supervise_account_info", accountInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var depositInfo: DepositInfoNew? = null
    private var tempAccountInfo // 监管账户信息
            : PersonalAccountInfo? = null
    private var listPageDtoList: ArrayList<ListPageDtoNew> = ArrayList()
    private var detopitChargeAdapter: DetopitChargeAdapter? = null
    /**
     * Amount handed to payment; it starts as the first tier's deposit and changes whenever a tier
     * is selected.
     */
    private var chargeAmount // 充值金额
            = 0f
    private var userinfoBack // 返回
            : LinearLayout? = null

    private var rvDetopitView //升级类型
            : RecyclerView? = null
    private var tvSure // 确定支付
            : TextView? = null

    override fun getLayoutId(): Int = R.layout.fragment_charge_detopit

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        val bundle = arguments
        if (bundle != null) {
            // The adapter starts with this list, not with depositInfo's own list; the two lists
            // are only unified after the first tier selection.
            listPageDtoList = bundle.getSerializable("listPageDtoList") as ArrayList<ListPageDtoNew>
            depositInfo = bundle.getSerializable("depositInfo") as DepositInfoNew
            (bundle.getSerializable("supervise_account_info") as PersonalAccountInfo?)?.let {
                tempAccountInfo = it
            }
            // The default amount comes from tier 0, so depositInfo must hold at least one tier
            // when the fragment is created.
            chargeAmount = depositInfo!!.listPageDtoList[0].depositAmount
        }
        ToolsAnalysysBury.pageView(_mActivity, "补交行车押金", "")
        userinfoBack = view?.findViewById(R.id.userinfo_back_ll)
        rvDetopitView = view?.findViewById(R.id.rv_detopit_view)
        tvSure = view?.findViewById(R.id.tv_sure)


        detopitChargeAdapter = DetopitChargeAdapter().apply {
            this.listPageDtoList = this@ChargeDetopitFragment.listPageDtoList
        }
        rvDetopitView?.run {
            layoutManager = LinearLayoutManager(_mActivity,LinearLayoutManager.VERTICAL,false)
            adapter = detopitChargeAdapter
        }
        userinfoBack?.setOnClickListener{
            pop()
        }
        tvSure?.run {
            // throttleFirst ignores further taps for one second after a tap, so a quick double tap
            // opens only one payment screen. The subscription is disposed at ON_DESTROY.
            this.clicks().throttleFirst(1L,TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(this@ChargeDetopitFragment, Lifecycle.Event.ON_DESTROY)
                ))
                .subscribe{
                ToolsAnalysysBury.btn_click(
                    _mActivity,
                    "补交行车押金", chargeAmount.toString(),"去支付"
                )
                val chargeAccountInput = ChargeAccountInput()
                chargeAccountInput.token = ApiUtils.getToken(_mActivity)
                chargeAccountInput.chargeType = 2
                chargeAccountInput.payItem = 0
                chargeAccountInput.isShowPre = false
                // The same amount is sent twice, as a float and as a string: 500f gives
                // realPayment 500.0 and amount "500.0".
                chargeAccountInput.realPayment = chargeAmount
                chargeAccountInput.amount = chargeAmount.toString()
                // tempAccountInfo is read at tap time, so it holds the latest value set by
                // saveAccountInfo.
                start(PayMethodsFragment.newInstance(
                    chargeAccountInput,
                    2, tempAccountInfo
                ))
            }
        }
    }

    @Subscribe
    fun chargeDetopitOperation(event: DetopitRechargeEvent){
        // Exactly one tier ends up checked. With three tiers and position 1, tiers 0 and 2 are
        // cleared, tier 1 is checked and chargeAmount takes its deposit. If the position is out of
        // range, every tier is cleared and chargeAmount stays unchanged.
        if(event.flag == "1"){ // 选择押金档位
            if (depositInfo!= null && depositInfo!!.listPageDtoList.isNotEmpty()) {
                var i = 0
                val len = depositInfo!!.listPageDtoList.size
                while (i < len) {
                    if (i != event.position) {
                        depositInfo!!.listPageDtoList[i].ischeck = false
                    } else {
                        chargeAmount = depositInfo!!.listPageDtoList[i].depositAmount
                        depositInfo!!.listPageDtoList[i].ischeck = true
                    }
                    i++
                }
                // The adapter is pointed at depositInfo's list, whose flags were just updated, and
                // the whole list is then redrawn.
                detopitChargeAdapter?.listPageDtoList  = depositInfo!!.listPageDtoList as ArrayList<ListPageDtoNew>
                detopitChargeAdapter?.notifyDataSetChanged()
            }
        } else if(event.flag == "2"){ // 查看车型
            if (depositInfo!= null && depositInfo!!.listPageDtoList.isNotEmpty()) {
                // The position is used directly as an index, so it has to fall inside the tier
                // list.
                val depositLevel = depositInfo!!.listPageDtoList[event.position].depositLevel
                // Levels 1 and below are logged as available models and higher levels as exclusive
                // models. Both branches then open the same page for that level.
                if(depositLevel <= 1){
                    ToolsAnalysysBury.btn_click(
                        _mActivity,
                        "押金", "LV$depositLevel","查看可用车型"
                    )
                } else {
                    ToolsAnalysysBury.btn_click(
                        _mActivity,
                        "押金", "LV$depositLevel","查看专享车型"
                    )
                }
                RouteUtils.startH5ActivityByDetopit(
                    _mActivity,
                    "更多车型",
                    depositLevel.toString(),
                    depositLevel, 1
                )
            }

        }
    }

    /* *
    * 监管账户信息
    * */
    @Subscribe
    fun saveAccountInfo(event: SaveAccountInfoEvent) {
        // The most recent event wins, and the next payment tap passes this account on.
        tempAccountInfo = event.personalAccount
    }

    override fun userEventBus(): Boolean = true
}
