/*
 * Lists the guarantee options for one rental contract and starts whichever guarantee flow the user
 * picks. initView reads the arguments, asks DepositVM for the contract's deposit status, turns the
 * reply into a list of ContractDepositStatusInfo rows and registers observers for every later
 * reply. A row tap, or a StoreGuaranteePositionEvent from the bus, stores the row's depositType
 * and maps it to a request type. Zhima rows first check the member's Alipay binding; the other
 * rows create the contract deposit directly. The create reply is then handled according to the
 * depositType stored by the latest tap, so that field must be set before the request goes out.
 */
package com.telnerex.dalrebex_module_store.view.guarantee

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.AuthTask
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreGuaranteeAdapter
import com.telnerex.module_base.aes.AesUtil
import com.telnerex.module_base.alipay.AuthResult
import com.telnerex.module_base.alipay.PayResult
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.PayOrderReq
import com.telnerex.module_base.entity.deposit.ContractDepositStatusInfo
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.CloseStoreGuaranteeEvent
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.event.RefreshUserFragmentData
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StoreGuaranteePositionEvent
import com.telnerex.module_base.event.StoreGuaranteeSendDataEvent
import com.telnerex.module_base.event.StoreGuaranteeSuccess
import com.telnerex.module_base.pay.PayCallback
import com.telnerex.module_base.pay.PayMethodsFragment
import com.telnerex.module_base.pay.PayUtils
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.IOUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.module_user.entity.AliPayAuthInfo
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbase.BaseResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein

class StoreGuaranteeFragment : BaseFragment() {
    /**
     * Built lazily on first access and extends parentKodein, so bindings not declared here resolve
     * from the parent container.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }
    /**
     * Stays null until initView creates it; initEvent registers its child-click listener through a
     * safe call, so the listener is only set if initView has already run.
     */
    private var adapter: StoreGuaranteeAdapter? = null
    /**
     * Created in initView; every LiveData observed in this fragment comes from this instance.
     */
    var depositVM: DepositVM? = null
    /**
     * Overwritten from the arguments in initView; call sites pass `?: ""` because getString can
     * still yield null.
     */
    private var contractId: String? = ""
    private var goodsModelId: String? = ""
    private var vehicleModelId: String? = ""
    /**
     * Chooses the hint text: 2 means the guarantee is due before pick-up, and any other value
     * means before return.
     */
    private var orderStatus: Int = 2
    /**
     * Written on each row tap or position event before a request is sent, and read later by the
     * depositCreateStatusResp observer; it stays 0 until the first tap.
     */
    private var depositType: Int = 0 // 1:zhima  2：insurance  3：prepaid  4：verify
    /**
     * The same list instance is given to the adapter and posted on the bus, and it is indexed by
     * adapter position in both click paths; rows are only ever appended.
     */
    private val data: MutableList<ContractDepositStatusInfo> = ArrayList()
    override val layoutId: Int = R.layout.fragment_store_guarantee
    /**
     * Defaults to 0 here when the key is missing, while newInstance defaults to 2; only the value
     * 1 changes the hint text.
     */
    private var currentUserRole: Int = 0

    var needPop = false

    companion object {
        /**
         * The Bundle keys written here must match the keys initView reads back.
         */
        fun newInstance(
            contractId: String,
            goodsModelId: String,
            vehicleModelId: String,
            orderStatus: Int,
            currentUserRole: Int = 2
        ): StoreGuaranteeFragment {
            val args = Bundle()
            args.putString("contractId", contractId)
            args.putString("goodsModelId", goodsModelId)
            args.putString("vehicleModelId", vehicleModelId)
            args.putInt("orderStatus", orderStatus)
            args.putInt("currentUserRole", currentUserRole)
            val fragment = StoreGuaranteeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(view: View?) {
        super.initView(view)
        rootView?.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent))
        val manager = LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvGuarantee).layoutManager = manager
        adapter = StoreGuaranteeAdapter(1)
        requireView().findViewById<RecyclerView>(R.id.rvGuarantee).adapter = adapter

        // Arguments are read here rather than in onCreate, so these fields hold their defaults
        // until initView runs.
        contractId = arguments?.getString("contractId", "")
        goodsModelId = arguments?.getString("goodsModelId", "")
        vehicleModelId = arguments?.getString("vehicleModelId", "")
        // `?: 2` covers a fragment created without arguments, in which case arguments is null.
        orderStatus = arguments?.getInt("orderStatus", 2) ?: 2
        currentUserRole = arguments?.getInt("currentUserRole", 0) ?: 0
        // Example: orderStatus 2 with role 1 first sets the pick-up text and then replaces it with
        // the text about guaranteeing for the driver; orderStatus 3 always gets the return text.
        if (orderStatus == 2) {
            requireView().findViewById<TextView>(R.id.tv_guarantee_msg).text = "取车前完成"
            if (currentUserRole == 1) {
                requireView().findViewById<TextView>(R.id.tv_guarantee_msg).text = "可在取车前为用车人进行担保"
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_guarantee_msg).text = "还车前完成"
        }

        depositVM = DepositVM(_mActivity)
        // The request is sent before the observers below are attached; the reply only reaches them
        // once it is delivered to the observing lifecycle.
        depositVM?.getContractDepositStatus(contractId ?: "")
        depositVM?.depositStatusResp?.observe(this) {
            if (it != null) {
                // Up to four rows are appended in a fixed order: zhima if its flag is 1, insurance
                // always, prepaid if its flag is 1 or 3, and enterprise if its flag is 1 or 3.
                // Example: zhima flag 0, balance flag 3, enterprise flag 0 gives [insurance,
                // prepaid], so position 1 is the prepaid row.
                if (it.isShowZhimaDeposit == 1) {
                    data.add(
                        ContractDepositStatusInfo(
                            1,
                            Tools.subZeroAndDot(it.depositAmount),
                            it.zhimaDepositScore,
                            "",
                            "",
                            "",
                            it.isShowZhimaDeposit
                        )
                    )
                }
                // The insurance row is added unconditionally and its isShow is 0, so the click
                // handlers never block it.
                data.add(
                    ContractDepositStatusInfo(
                        2,
                        Tools.subZeroAndDot(it.depositAmount),
                        0,
                        Tools.subZeroAndDot(it.vehicleDepositAmount),
                        Tools.subZeroAndDot(it.illegalDepositAmount),
                        "",
                        0
                    )
                )
                // The flag is copied into isShow; a row stored with 3 is listed, but both click
                // handlers return early on it.
                if (it.isShowDepositBalance == 1 || it.isShowDepositBalance == 3) {
                    data.add(
                        ContractDepositStatusInfo(
                            3,
                            Tools.subZeroAndDot(it.depositAmount),
                            0,
                            "",
                            "",
                            Tools.subZeroAndDot(it.userDepositBalance),
                            it.isShowDepositBalance
                        )
                    )
                }
                if (it.isFreeEnterpriseDeposit == 1 || it.isFreeEnterpriseDeposit == 3) {
                    data.add(
                        ContractDepositStatusInfo(
                            4,
                            Tools.subZeroAndDot(it.depositAmount),
                            0,
                            "",
                            "",
                            Tools.subZeroAndDot(it.enterpriseDepositAmount),
                            it.isFreeEnterpriseDeposit
                        )
                    )
                }
                // The adapter and the bus event get the same list object, so positions reported
                // from either side index into data.
                adapter?.setNewData(data)
                BusManager.getBus().post(StoreGuaranteeSendDataEvent(data))
            }
        }

        // Reply to createContractDeposit; the branch is chosen from depositType as stored by the
        // latest tap, not from anything in the reply.
        depositVM?.depositCreateStatusResp?.observe(this) {
            if (it != null) {
                if (depositType == 1) {
                    //zhima
                    depositVM?.freezeAmount(it.outOrderNo ?: "", it.amount ?: "")
                } else if (depositType == 2) {
                    //insurance
                    var payOrderReq = PayOrderReq()
                    // Only the pay order number is carried over from the create reply into the
                    // payment request.
                    payOrderReq.payOrderNo = it.payOrderNo

                    // chargeType 2 is the value getPaySuccess filters on, which is how the payment
                    // result finds its way back to this fragment.
                    var input = ChargeAccountInput()
                    input.token = ApiUtils.getToken(_mActivity)
                    input.payOrderReq = payOrderReq
                    input.chargeType = 2
                    // A null amount becomes 0f; a non-numeric amount string makes toFloat throw.
                    input.realPayment = it.amount?.toFloat() ?: 0f
                    input.amount = it.amount
                    input.orderSeq = contractId ?: ""
                    // Opens the payment-method page; success comes back to this fragment only as a
                    // PaySuccessEvent.
                    BusManager.getBus()
                        .post(StartMainBrotherFragmentEvent(PayMethodsFragment.newInstance(input, 2)))
                } else if (depositType == 3 || depositType == 4) {
                    //prepaid  verify
                    if (it.status == 1) {
                        // Status 1 is handled as success for both prepaid and enterprise rows; any
                        // other status only shows the failure toast and keeps the fragment open.
                        if (depositType == 3) {
                            depositVM?.msgTip?.postValue("押⾦余额担保成功")
                        } else {
                            depositVM?.msgTip?.postValue("企业免押担保成功")
                        }
                        // Pops first, then posts the refresh and success events.
                        pop()
                        BusManager.getBus().post(RefreshUserFragmentData())
                        BusManager.getBus().post(StoreGuaranteeSuccess())
                    } else {
                        if (depositType == 3) {
                            depositVM?.msgTip?.postValue("押⾦余额担保失败！")
                        } else {
                            depositVM?.msgTip?.postValue("企业免押担保失败！")
                        }
                    }
                }
            }
        }

        // A timeout on deposit creation pops straight back to the main fragment, whatever value is
        // emitted.
        depositVM?.depositCreateStatusTimeOut?.observe(this) {
            popTo(RouteUtils.getMainFragment().javaClass, false)
        }

        // The freeze result's payInfo is handed to the Alipay payment call; only onALIPayResult
        // has any behaviour, so the other callbacks are left empty.
        depositVM?.freezeAmountRes?.observe(this) {
            if (it != null) {
                PayUtils.payByALI(_mActivity, it.payInfo, 20, object : PayCallback {
                    override fun onWXMiNiResp(errCode: String?, errStr: String?) {
                    }

                    override fun onActivityResult(
                        requestCode: Int,
                        resultCode: Int,
                        data: Intent?
                    ) {
                    }

                    override fun onALIPayResult(payResult: MutableMap<String, String>?) {
                        var authResult = PayResult(payResult)
                        var resultCode = authResult.resultStatus
                        // Three outcomes: 9000 pops this page, posts success and opens the result
                        // page with flag "0"; 6001 only toasts and stays here; any other code
                        // opens the result page with flag "1" without popping.
                        if (TextUtils.equals(resultCode, "9000")) { // 返回码：9000 授权成功
                            pop()
                            BusManager.getBus().post(StoreGuaranteeSuccess())
                            BusManager.getBus().post(
                                StartMainBrotherFragmentEvent(
                                    RouteUtils.getZhiMaResultFragment(
                                        _mActivity,
                                        "0",
                                        "芝麻信用授权成功",
                                        ""
                                    )
                                )
                            )
                        } else if (TextUtils.equals(resultCode, "6001")) {
                            depositVM?.msgTip?.postValue("支付取消")
                        } else {
                            BusManager.getBus().post(
                                StartMainBrotherFragmentEvent(
                                    RouteUtils.getZhiMaResultFragment(
                                        _mActivity,
                                        "1",
                                        "芝麻免押授权失败",
                                        ""
                                    )
                                )
                            )
                        }
                    }

                    override fun onResp(resp: BaseResp?) {
                    }
                })
            }
        }

        // Shows every posted tip, using an empty string for null; the prepaid, enterprise and
        // payment-cancel paths report through this observer.
        depositVM?.msgTip?.observe(this) {
            ToastUtil.showToast(it ?: "")
        }

        depositVM?.popFragment?.observe(this) {
            pop()
        }
        // true posts the three-argument loading event and false posts the two-argument one.
        depositVM?.showLoading?.observe(this) {
            if (it) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 1))
            }
        }

        // Only reached on the zhima path. A member with foreignNationality 1 and no zhifubaoUserId
        // must first authorise Alipay; every other member goes straight to deposit creation with
        // type 2.
        depositVM?.memberFullInfoLiveData?.observe(this) {
            if (it != null) {
                if (it.foreignNationality == 1 && TextUtils.isEmpty(it.zhifubaoUserId)) {
                    // Without the Alipay app installed, a toast is shown and the observer returns,
                    // so no auth request is made.
                    if (!Tools.checkAliPayInstalled(_mActivity)) {
                        ToastUtil.showToast("请安装支付宝客户端")
                        return@observe
                    }
                    // If the user module service is null, nothing happens and no message is shown.
                    if (RouteUtils.getUserModuleService() != null) {
                        RouteUtils.getUserModuleService().getAliPayAuthInfo()
                            .subscribe(object : RxSubscribe<HttpResult<String>>() {
                                override fun _onNext(stringHttpResult: HttpResult<String>) {
                                    if (stringHttpResult.code == 0) {
                                        // The response data is AES-decrypted and parsed as JSON
                                        // into AliPayAuthInfo, whose infoStr is the auth request
                                        // string passed to authV2.
                                        var resultDecodeJson =
                                            AesUtil.Decrypt(stringHttpResult.data ?: "")
                                        val fromJson =
                                            Gson().fromJson(resultDecodeJson, AliPayAuthInfo::class.java)
                                        // authV2 blocks until Alipay returns, so it runs on the IO
                                        // dispatcher and switches to Main before touching views or
                                        // the view model.
                                        IOUtils.ioScope.launch(Dispatchers.IO) {
                                            //获取到authv2后，调用同步接口进行授权
                                            val authV2 = AuthTask(_mActivity).authV2(fromJson.infoStr, true) as Map<String, String>
                                            //切回主线程更新UI
                                            withContext(Dispatchers.Main) {
                                                val authResult = AuthResult(authV2, true)
                                                val resultStatus = authResult.resultStatus
                                                val resultCode = authResult.resultCode
                                                // Both resultStatus 9000 and resultCode 200 are
                                                // needed before the auth code is bound; either one
                                                // alone counts as failure.
                                                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                                                        resultCode,
                                                        "200"
                                                    )
                                                ) {
                                                    depositVM?.bindZFBUserId(authResult.authCode ?: "")
                                                } else {
                                                    // An empty authCode is reported as a cancel; a
                                                    // non-empty one is shown inside the failure message.
                                                    if (TextUtils.isEmpty(authResult.authCode)) {
                                                        ToastNoicon.getToastView(_mActivity, "授权取消")
                                                    } else {
                                                        ToastNoicon.getToastView(
                                                            _mActivity,
                                                            String.format(
                                                                "授权失败_authCode:%s",
                                                                authResult.authCode
                                                            )
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        ToastUtil.showToast(stringHttpResult.message ?: "")
                                    }
                                }

                                override fun _onError(code: Int, msg: String) {
                                    ToastUtil.showToast(msg)
                                }
                            })
                    }
                } else {
                    // Type 2 here is the same request type that the row mapping gives zhima rows
                    // (depositType 1).
                    depositVM?.createContractDeposit(
                        contractId ?: "",
                        2,
                        goodsModelId ?: "",
                        vehicleModelId ?: ""
                    )
                }
            }
        }
        // Binding success only shows a toast; no deposit request is sent from this observer.
        depositVM?.bindZFBUserIdLiveData?.observe(this) {
            ToastNoicon.getToastView(_mActivity, "授权成功")
        }
    }

    override fun initEvent() {
        super.initEvent()
        // Pops this page, then posts CloseStoreGuaranteeEvent.
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            pop()
            BusManager.getBus().post(CloseStoreGuaranteeEvent())
        }
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ll_guarantee) {
                // The position is used directly as an index into data, which relies on the adapter
                // showing that same list.
                val contractDepositStatusInfo = data[position]
                // depositType is written before the isShow check, so tapping a blocked row still
                // replaces the value the create observer will read.
                depositType = contractDepositStatusInfo.depositType
                if (contractDepositStatusInfo.isShow == 3) return@setOnItemChildClickListener
                // Maps the row's depositType to the request type: 1→2, 2→4, 3→3 and 4→1. Example:
                // tapping the prepaid row (depositType 3) sends type 3.
                val type = if (depositType == 1) {
                    //zhima
                    2
                } else if (depositType == 2) {
                    //insurance
                    4
                } else if (depositType == 3) {
                    //prepaid
                    3
                } else if (depositType == 4) {
                    //verify
                    1
                } else {
                    // Any other depositType sends type 0.
                    0
                }

                // Request type 2 (zhima) fetches member info first, and memberFullInfoLiveData
                // decides whether Alipay auth is needed.
                if (type == 2) {
                    //调接口查看是否绑定支付宝信息
                    depositVM?.getSimpleMemberByMId()
                } else {
                    depositVM?.createContractDeposit(
                        contractId ?: "",
                        type,
                        goodsModelId ?: "",
                        vehicleModelId ?: ""
                    )
                }
            }
        }

        requireView().findViewById<TextView>(R.id.tv_reback_rule).setOnClickListener {
            var questionUrl = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl")
            // The query parameter name is appended exactly as spelled here.
            var url = "${questionUrl}?localtion=DepositRules"
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    RouteUtils.getWebViewExplainFragment(
                        url,
                        "退还/解冻规则",
                        "DepositRules",
                        12
                    )
                )
            )
        }
    }

    /**
     * Same logic as the row click listener, driven by a bus event; the position must be a valid
     * index into data, or data[position] throws IndexOutOfBoundsException.
     */
    @Subscribe
    fun getposition(positionEvent: StoreGuaranteePositionEvent) {
        val position = positionEvent.position
        val contractDepositStatusInfo = data[position]
        depositType = contractDepositStatusInfo.depositType
        if (contractDepositStatusInfo.isShow == 3) return
        // Same depositType-to-request-type mapping as in the click listener; the two copies have
        // to change together.
        val type = if (depositType == 1) {
            //zhima
            2
        } else if (depositType == 2) {
            //insurance
            4
        } else if (depositType == 3) {
            //prepaid
            3
        } else if (depositType == 4) {
            //verify
            1
        } else {
            0
        }
        if (type == 2) {
            //调接口查看是否绑定支付宝信息
            depositVM?.getSimpleMemberByMId()
        } else {
            depositVM?.createContractDeposit(contractId ?: "", type, goodsModelId ?: "", vehicleModelId ?: "")
        }
    }

    /**
     * Handles only payStatus 0 with chargeType 2, the charge type set on the insurance payment
     * input; other payment events are ignored.
     */
    @Subscribe
    fun getPaySuccess(paySuccessEvent: PaySuccessEvent) {
        if (paySuccessEvent.payStatus == 0 && paySuccessEvent.chargeType == 2) {
            pop()
            BusManager.getBus().post(StoreGuaranteeSuccess())
        }
    }

    override fun userEventBus(): Boolean {
        return true
    }

    override fun hasToolbar(): Boolean {
        return false
    }
}
