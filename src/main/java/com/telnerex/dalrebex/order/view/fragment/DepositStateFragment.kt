/*
 * Shows a contract's deposit guarantee state and sends the user into the guarantee or top-up
 * flows. On view creation it reads the arguments, sets a bold font on two amount fields, wires the
 * click handlers, then creates a DepositVM, starts a state query and observes two results. The
 * state result shows one of three panels inside flDepositState, or hides the frame. The top-up
 * result builds a ChargeAccountInput and posts a PayMethodsFragment on the bus. The first load,
 * updateStatus and the StoreGuaranteeSuccess subscriber all query the same contract again, so the
 * observer redraws each time.
 */
package com.telnerex.dalrebex.order.view.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.telnerex.dalrebex.order.R
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.PayOrderReq
import com.telnerex.module_base.entity.deposit.QueryContractDepositState
import com.telnerex.module_base.entity.deposit.QueryContractDepositStateRes
import com.telnerex.module_base.entity.deposit.ReplenishDepositRes
import com.telnerex.module_base.event.DepositGuaranteeIngEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StoreGuaranteeSuccess
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.pay.PayMethodsFragment
import com.telnerex.module_base.route.GoRouteUtils
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.IOUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe

/**
 * 押金状态页面
 */
class DepositStateFragment : BaseFragment() {

    /**
     * Order status from the arguments, default 0. A value of 2 or less always draws the state, and
     * 3 or 4 picks the guaranteeing panel for deposit status 2. updateStatus replaces it before
     * querying again.
     */
    private var orderStatus: Int = 0

    private var contractId: String = ""

    private var vehicleModeId: String = ""

    private var mViewModel: DepositVM? = null

    /**
     * Last depositInfo passed to setDepositState, which may be null. The click handlers read
     * depositWay and offsetAmount from it. It stays null until the first response arrives.
     */
    private var depositStateResp: QueryContractDepositState? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_deposit_state;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the fields keep their empty defaults, so the query is sent with an
        // empty contractId.
        if (arguments != null) {
            contractId = requireArguments().getString("contractId", "")
            orderStatus = requireArguments().getInt("orderStatus", 0)
            vehicleModeId = requireArguments().getString("vehicleModelId", "")
        }
        // These run after super.onViewCreated because they need the inflated view. initData runs
        // before initListener, but the handlers only read depositStateResp when clicked.
        setBoldTypeFace()
        initData()
        initListener()
    }

    /**
     * 数字字体加粗
     */
    private fun setBoldTypeFace() {
        // The font is loaded from assets on each call. tvGuaranteeAmount1 sits in the failure
        // panel and tvGuaranteeAmount2 in the guarantee panel.
        val mDinpProBold =
            Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")

        requireView().findViewById<MediumBoldTextView>(R.id.tvGuaranteeAmount1)
            .setTypeface(mDinpProBold)
        requireView().findViewById<MediumBoldTextView>(R.id.tvGuaranteeAmount2)
            .setTypeface(mDinpProBold)
    }

    private fun initListener() {
        // The dialog gets the cached state, which is still null if the panel is tapped before any
        // response.
        requireView().findViewById<ConstraintLayout>(R.id.clGuaranteeing).click {
            GoRouteUtils.goOrderOngoingGuaranteeDialogFragment(depositStateResp)
                .show(_mActivity.supportFragmentManager, "orderOngoingGuaranteeDialogFragment")
        }
        // 去担保/去补足 按钮
        requireView().findViewById<TextView>(R.id.tvGuarantee1).click {
             // Matches the failure panel, where depositWay 1 labels this button "去担保" and 4 labels
             // it "去补足". Any other way, including a null state, takes the top-up path with
             // offsetAmount, or an empty string if that is null.
             val isUseEnterpriseDeposit =(depositStateResp?.depositWay == 1)
            if (isUseEnterpriseDeposit) {
                // 跳转 担保列表页面
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        GoRouteUtils.goStoreGuaranteeFragment(
                            contractId,
                            orderStatus,
                            vehicleModeId
                        )
                    )
                )
            } else {
                // 去补足押金
                mViewModel?.replenishDeposit(contractId, depositStateResp?.offsetAmount ?: "")
            }
        }

        // This button is only made visible for deposit status 1, and it always opens the guarantee
        // list.
        requireView().findViewById<TextView>(R.id.tvGuarantee2).click {
            // 跳转 担保列表页面
            BusManager.getBus().post(
                StartMainBrotherFragmentEvent(
                    GoRouteUtils.goStoreGuaranteeFragment(
                        contractId,
                        orderStatus,
                        vehicleModeId
                    )
                )
            )
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
    }

    private fun initData() {
        // The query is sent right after the view model is created, and its results arrive through
        // the observers below.
        mViewModel = DepositVM(_mActivity);
        /**查询押金状态 */
        mViewModel?.queryContractDepositState(contractId)
        mViewModel?.depositStateResp?.observe(this, Observer<QueryContractDepositStateRes> { r ->
            r?.let {
                // For orderStatus 2 or less, isShow is ignored and depositInfo is drawn even if
                // null; a null state then falls into setDepositState's else branch and hides the
                // frame. Example: orderStatus 3 with isShow 0 hides the frame.
                if (orderStatus <= 2) {
                    setDepositState(it.depositInfo)
                } else {
                    // 判断是否展示押金状态
                    if (it.isShow == 1) {
                        if (null != it.depositInfo) {
                            // 展示押金状态
                            setDepositState(it.depositInfo)
                        } else {
                            // 押金状态为空 押金状态不展示
                            requireView().findViewById<FrameLayout>(R.id.flDepositState).gone()
                        }
                    } else {
                        // 押金状态不展示
                        requireView().findViewById<FrameLayout>(R.id.flDepositState)
                            .gone()
                    }
                }
            }
        })

        /**去补足押金 */
        mViewModel?.replenishDepositResp?.observe(this, Observer<ReplenishDepositRes> { r ->
            r?.let {
                // Builds the payment input from the top-up response: the pay order number, the
                // token, charge type 2 and the contract as orderSeq.
                val res = PayOrderReq()
                res.payOrderNo = it.payOrderNo
                val input = ChargeAccountInput()
                input.token = ApiUtils.getToken(_mActivity)
                input.payOrderReq = res
                input.chargeType = 2
                // realPayment is the amount as a Float, or 0.0f when amount is null, while amount
                // keeps the response value as is.
                input.realPayment = it.amount?.toFloat() ?: 0.0f
                input.amount = it.amount
                input.orderSeq = contractId
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        PayMethodsFragment.newInstance(
                            input, 2
                        )
                    )
                )
            }
        })
    }

    /**
     * 设置担保状态
     * @param depositState QueryContractDepositState?
     */
    private fun setDepositState(depositState: QueryContractDepositState?) {
        // Caches the state, shows the frame and hides all three panels first, so after the when
        // block at most one panel is visible.
        depositStateResp = depositState
        requireView().findViewById<FrameLayout>(R.id.flDepositState).visible()
        requireView().findViewById<ConstraintLayout>(R.id.clGuarantee).gone()
        requireView().findViewById<ConstraintLayout>(R.id.clGuaranteeing).gone()
        requireView().findViewById<ConstraintLayout>(R.id.clGuaranteeFail).gone()
        // Status 1 is guaranteed and status 2 is guaranteeing. Each branch posts
        // DepositGuaranteeIngEvent, with true only for status 2.
        when (depositState?.depositStatus) {
            1 -> {
                BusManager.getBus().post(DepositGuaranteeIngEvent(false))
                requireView().findViewById<ConstraintLayout>(R.id.clGuarantee).visible()
                // The guaranteed amount is formatted by Tools.getDecimalF, and a null amount shows
                // as the formatting of 0.
                requireView().findViewById<MediumBoldTextView>(R.id.tvGuaranteeAmount2)
                    .text =
                    Tools.getDecimalF(depositState.guaranteedAmount?.toFloat() ?: 0f)
                requireView().findViewById<TextView>(R.id.tvGuarantee2)
                    .visible()
                requireView().findViewById<TextView>(R.id.tvGuaranteeMode).gone()

            }
            2 -> {
                BusManager.getBus().post(DepositGuaranteeIngEvent(true))
                // Order statuses 3 and 4 show only the guaranteeing panel with the way label. Any
                // other order status reuses the guarantee panel with the amount and the label, and
                // hides its button.
                if (orderStatus == 3 || orderStatus == 4) {
                    requireView().findViewById<ConstraintLayout>(R.id.clGuaranteeing)
                        .visible()
                    requireView().findViewById<TextView>(R.id.tvGuaranteeMode1)
                        .text = getDepositWay(depositState.depositWay ?: 0)
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.clGuarantee).visible()
                    requireView().findViewById<MediumBoldTextView>(R.id.tvGuaranteeAmount2)
                        .text =
                        Tools.getDecimalF(depositState.guaranteedAmount?.toFloat() ?: 0f)
                    requireView().findViewById<TextView>(R.id.tvGuarantee2).gone()
                    requireView().findViewById<TextView>(R.id.tvGuaranteeMode).visible()
                    requireView().findViewById<TextView>(R.id.tvGuaranteeMode)
                        .text = getDepositWay(depositState.depositWay ?: 0)
                }
            }
            // Failure statuses 4 and 5 share one panel. Its amount caption, button text and
            // description depend on depositWay.
            4, 5 -> {
                BusManager.getBus().post(DepositGuaranteeIngEvent(false))
                requireView().findViewById<ConstraintLayout>(R.id.clGuaranteeFail)
                    .visible()
                if (depositState.depositWay == 1) {
                    requireView().findViewById<TextView>(R.id.tvGuaranteeAmountTip)
                        .text = "担保金额"
                    requireView().findViewById<MediumBoldTextView>(R.id.tvGuaranteeAmount1)
                        .text =
                        Tools.getDecimalF(depositState.guaranteedAmount?.toFloat() ?: 0f)
                    requireView().findViewById<TextView>(R.id.tvGuarantee1)
                        .text = "去担保"
                    // failReason 1 means not an enterprise member. Any other value, including
                    // null, gets the quota-insufficient message.
                    if (depositState.failReason == 1) {
                        // 非企业会员
                        requireView().findViewById<TextView>(R.id.tvGuaranteeDesc)
                            .text = "当前非企业会员，请重新选择押金担保方式"
                    } else {
                        //免押额度不足
                        requireView().findViewById<TextView>(R.id.tvGuaranteeDesc)
                            .text = "当前企业免押额度不足，请重新选择押金担保方式"
                    }
                } else if (depositState.depositWay == 4) {
                    // With way 4 the big number is offsetAmount, the sum still to pay. The
                    // description quotes guaranteedAmount instead.
                    requireView().findViewById<TextView>(R.id.tvGuaranteeAmountTip)
                        .text = "补差额"
                    requireView().findViewById<MediumBoldTextView>(R.id.tvGuaranteeAmount1)
                        .text =
                        Tools.getDecimalF(depositState.offsetAmount?.toFloat() ?: 0f)
                    requireView().findViewById<TextView>(R.id.tvGuarantee1)
                        .text = "去补足"
                    requireView().findViewById<TextView>(R.id.tvGuaranteeDesc)
                        .text =
                        "在线支付押金担保不足 ${Tools.getDecimalF(depositState.guaranteedAmount?.toFloat() ?: 0f)} ！请于还车前补足押金"

                } else {
                    // Any other way hides the whole frame, even though clGuaranteeFail was just
                    // made visible.
                    requireView().findViewById<FrameLayout>(R.id.flDepositState)
                        .gone()
                }
            }
            else -> {
                // 其他押金状态不展示
                requireView().findViewById<FrameLayout>(R.id.flDepositState)
                    .gone()
            }

        }
    }

    /**
     * Stores the status first so the observer uses it on the coming response. Before initData has
     * run, mViewModel is null and no query is sent.
     */
    fun updateStatus(orderStatus: Int) {
        this.orderStatus = orderStatus
        mViewModel?.queryContractDepositState(contractId)
    }

    /**
     * Reached through the event bus, which this fragment asks for by returning true from
     * userEventBus. After a store guarantee succeeds it queries the state again.
     */
    @Subscribe
    fun guaranteeSuccess(event: StoreGuaranteeSuccess) {
        mViewModel?.queryContractDepositState(contractId)
    }

    fun setTop(top: Float) {
        // Waits 200 ms, then sets the margins on all three panels. Any exception, such as
        // requireView failing once the view is gone, is printed and ignored.
        IOUtils.ioScope.launch {
            delay(200)
            try {
                setTopMargin(requireView().findViewById<ConstraintLayout>(R.id.clGuaranteeFail), top)
                setTopMargin(requireView().findViewById<ConstraintLayout>(R.id.clGuarantee), top)
                setTopMargin(requireView().findViewById<ConstraintLayout>(R.id.clGuaranteeing), top)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setTopMargin(cl: ConstraintLayout, top: Float) {
        // The cast assumes each panel's layout params are FrameLayout.LayoutParams. Left and right
        // are 20 dp, top is the given dp value, bottom is 0.
        val params = cl.layoutParams as FrameLayout.LayoutParams
        params.setMargins(Tools.dip2px(context, 20f), Tools.dip2px(context, top), Tools.dip2px(context, 20f), 0)
        cl.layoutParams = params
    }

    /**
     * Returning true opts this fragment into the event bus, which is how guaranteeSuccess gets
     * called.
     */
    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * Maps way codes 1 to 4 to their labels. Any other code, including the 0 used when depositWay
     * is null, gives an empty string.
     */
    private fun getDepositWay(depositWay: Int) = when (depositWay) {
        1 -> {
            "企业免押"
        }
        2 -> {
            "芝麻免押"
        }
        3 -> {
            "押金余额"
        }
        4 -> {
            "在线支付"
        }
        else -> {
            ""
        }
    }
}
