/*
 * Shows a payment amount and lets the user pick a third-party pay method or a HuaBei staging
 * count, then submits the charge through PaymentVm. onViewCreated reads the arguments and starts
 * initData, whose payMethodsResp observer keeps supported methods and, if type 7 is among them,
 * waits for the staging-fee response before building the list. mPayType and mStageNum hold the
 * current choice and are shared by the click listeners, setDynamicData and payByApi. Payment is
 * two steps: confirmPayment requests a pay mode, and the payModeResp observer then calls payByApi
 * with the stored input. refreshAmount fetches fees again with isHasLoadThirdMethod set, so the
 * response only reconciles the existing selection instead of rebuilding the list.
 */
package com.telnerex.module_base.pay

import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer

import com.telnerex.module_base.R
import com.telnerex.module_base.adapter.HuaBeiAdapter
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.ChargeAccountInput
import com.telnerex.module_base.entity.HuaBeiList
import com.telnerex.module_base.entity.PayActivityInfo
import com.telnerex.module_base.entity.thirdpayment.GetPayMethodRes
import com.telnerex.module_base.event.PaySuccessEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.store_event.PayStoreOrderSuccessEvent
import com.telnerex.module_base.viewmodule.PaymentVm
import com.telnerex.mylibrary.event.BusManager

import kotlinx.android.synthetic.main.fragment_third_payment.*

import me.yokeyword.fragmentation.anim.DefaultNoAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

import org.greenrobot.eventbus.Subscribe

class ThirdPaymentFragment : BaseFragment() {

    companion object {
        /**
         * Stores both values under the same keys onViewCreated reads back, so renaming a key on
         * one side silently falls back to -1 or an empty amount.
         */
        fun newInstance(payOrderType: Int, thirdAmount: String) : ThirdPaymentFragment {

            val args = Bundle()
            val fragment = ThirdPaymentFragment()
            args.putInt("payOrderType", payOrderType)
            args.putString("thirdAmount", thirdAmount)
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_third_payment
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultNoAnimator()
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {}

    override fun userEventBus(): Boolean {
        return true
    }

    private var boldTypeFace: Typeface? = null
    /**
     * Stays -1 when no arguments exist; it is forwarded unchanged to getUnionPayActivityInfo.
     */
    private var payOrderType: Int = -1
    private var thirdAmount: String = ""
    private var mViewModel: PaymentVm? = null
    /**
     * False during the first load and true after refreshAmount; it decides whether setDynamicData
     * rebuilds the list, and it turns selectFirstPosition into a no-op so a later fee reload does
     * not reset the user's stage.
     */
    private var isHasLoadThirdMethod = false
    /**
     * payMethods keeps every method of type 1, 3, 4 or 7; showPayMethods is the subset with
     * displayType 0, shown while the list is collapsed.
     */
    private val payMethods: MutableList<PayActivityInfo> = mutableListOf()
    private val showPayMethods: MutableList<PayActivityInfo> = mutableListOf()

    private val mAdapter: ThirdPaymentAdapter by lazy { ThirdPaymentAdapter(mutableListOf()) }
    private var huaBeiList = mutableListOf<HuaBeiList>()
    private val mHuaBeiAdapter: HuaBeiAdapter by lazy { HuaBeiAdapter(mutableListOf()) }
    /**
     * displayWay and displayText come from the staging-fee response; displayWay 2 with a type 7
     * first entry makes every default selection skip that first entry.
     */
    private var displayWay = 0
    private var displayText: String = ""
    /**
     * Zero means no stage is chosen; a positive value is the stagingNum of the checked fee row.
     */
    private var mStageNum: Int = 0
    private var chargeAccountInput: ChargeAccountInput? = null
    /**
     * Stays -1 until payModeResp arrives; payByApi only tests it for 1, so any other value selects
     * the second code.
     */
    private var payMode: Int = -1
    private var isHasHuaBeiStage = false
    /**
     * Zero means nothing is selected and confirmPayment refuses to continue; otherwise it is the
     * payType of the chosen row, or 7 for a staging choice.
     */
    private var mPayType: Int = 0
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be loaded before initView, which applies it to the two labels.
        boldTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        if (arguments != null) {
            payOrderType = arguments?.getInt("payOrderType") ?: -1
            thirdAmount = arguments?.getString("thirdAmount") ?: ""
        }
        // initView needs the typeface and amount set above; initListener runs last, after the
        // observers in initData are registered.
        initView()
        initData()
        initListener()
    }

    private fun initListener() {
        // View type 1 rows carry the expand link and the selectable method; view type 2 rows carry
        // only an expand link.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (adapter.getItemViewType(position) == 1) {
                //展开其他支付方式
                if (view.id == R.id.tvMorePaymentMethod1) {
                    // Leaves collapsed mode and swaps in the full payMethods list.
                    mAdapter.isShowMorePaymentMethod(false)
                    mAdapter.setNewData(payMethods)
                }
                if (view.id == R.id.rlThirdPayment) {
                    // Single selection: clicking position 2 of four rows leaves the flags at 0, 0,
                    // 1, 0.
                    for (i in 0 until adapter!!.data.size) {
                        if (i == position) {
                            (adapter.data[i] as PayActivityInfo).setSelected(1)
                        } else (adapter.data[i] as PayActivityInfo).setSelected(0)
                    }
                    val item = adapter.getItem(position) as PayActivityInfo
                    mPayType = item.payType
                    tvPaymentMethod.text = item.getThirdPaymentName(mPayType)
                    adapter.notifyDataSetChanged()
                    // Picking a regular method clears any stage, so the fee rows and mStageNum
                    // never show a second active choice.
                    mStageNum = 0
                    for (huaBei in mHuaBeiAdapter.data) {
                        huaBei.isChecked = false
                    }
                    mHuaBeiAdapter.notifyDataSetChanged()
                }
            } else if (adapter.getItemViewType(position) == 2) {
                if (view.id == R.id.tvMorePaymentMethod2) {
                    mAdapter.isShowMorePaymentMethod(false)
                    mAdapter.setNewData(payMethods)
                }
            }
        }
        // Tapping the already chosen count does nothing; a new count checks only matching rows,
        // unselects every method row and makes the choice type 7.
        mHuaBeiAdapter.setOnItemClickListener() { _, _, position ->
            if (mStageNum != huaBeiList[position].stagingNum) {
                mStageNum = huaBeiList[position].stagingNum
                // The checks are rewritten only when the tapped row was not already checked.
                if (!huaBeiList[position].isChecked) {
                    for (huaBei in huaBeiList) {
                        huaBei.isChecked = huaBei.stagingNum == huaBeiList[position].stagingNum
                    }
                    mHuaBeiAdapter.notifyDataSetChanged()
                }
                for (payMethod in mAdapter.data) {
                    payMethod.setSelected(0)
                }
                mPayType = 7
                tvPaymentMethod.text = "花呗分期(${mStageNum})期"
                mAdapter.notifyDataSetChanged()
            }

        }

        // Called by the adapter on the first load to preselect the first fee row; it expects
        // huaBeiList to hold at least one entry at that point.
        mAdapter.setCallBackListener(object : ThirdPaymentAdapter.CallBackListener {
            override fun selectFirstPosition() {
                if (isHasLoadThirdMethod) return
                mStageNum = huaBeiList[0].stagingNum
                huaBeiList[0].isChecked = true
                mHuaBeiAdapter.notifyDataSetChanged()
                mPayType = 7
                tvPaymentMethod.text = "花呗分期(${mStageNum})期"
            }
        })
        // Expands from the fragment-level link, choosing a default the same way setPayMethodData
        // does.
        tvMorePaymentMethod.click {
            tvMorePaymentMethod.gone()
            if (payMethods.isNotEmpty()) {
                // For payMethods [7, 4] with displayWay 2, type 4 is selected; for [7] alone
                // mPayType drops to 0 and the user must choose.
                if (payMethods[0].payType == 7 && displayWay == 2) {
                    if (payMethods.size > 1) {
                        payMethods[1].setSelected(1)
                        mPayType = payMethods[1].payType
                        tvPaymentMethod.text = payMethods[1].getThirdPaymentName(mPayType)
                    } else {
                        mPayType = 0
                    }
                } else {
                    payMethods[0].setSelected(1)
                    mPayType = payMethods[0].payType
                    tvPaymentMethod.text = payMethods[0].getThirdPaymentName(mPayType)
                }
                mAdapter.isShowMorePaymentMethod(false)
                mAdapter.isAvailableHuaBeiStage(displayWay, displayText)
                mAdapter.setNewData(payMethods)
            }
        }
    }

    private fun initView() {
        tvThirdPaymentTip.typeface = boldTypeFace
        tvAmount.typeface = boldTypeFace
        tvAmount.text = "-${thirdAmount}"
        rcvThirdPayment.adapter = mAdapter
    }

    private fun initData() {
        // Observers below are bound to this fragment's lifecycle, so responses stop arriving once
        // it is destroyed.
        mViewModel = PaymentVm(_mActivity)
        isHasLoadThirdMethod = false
        mViewModel?.getUnionPayActivityInfo(payOrderType)
        mViewModel?.payMethodsResp?.observe(this, Observer {
            if (it != null) {
                payMethods.clear()
                showPayMethods.clear()
                // Types other than 1, 3, 4 and 7 are dropped, and any type 7 entry marks staging
                // as available.
                it.forEach {
                    if (it.payType == 1 || it.payType == 3 || it.payType == 4
                        || it.payType == 7
                    ) {
                        payMethods.add(it)
                    }
                    if (it.payType == 7) isHasHuaBeiStage = true

                }
                // With staging available, building the list waits for the fee response, so
                // displayWay is known before the default is picked.
                if (isHasHuaBeiStage) {
                    mViewModel?.getHuaBeiStagingFee(thirdAmount)
                } else {
                    setPayMethodData()
                }
            }
        })
        // All three branches end in setDynamicData; a null or empty response clears the staging
        // rows so the adapter shows none.
        mViewModel?.huaBeiStageResp?.observe(this, Observer {
            if (it != null) {
                displayWay = it.displayWay
                displayText = it.displayText
                if (it.huabeiStagingFeeDtoList.isNotEmpty()) {
                    huaBeiList = it.huabeiStagingFeeDtoList as MutableList<HuaBeiList>
                    mAdapter.setHuaBeiData(mHuaBeiAdapter, it.huabeiStagingFeeDtoList)
                    setDynamicData()
                } else {
                    huaBeiList.clear()
                    mAdapter.setHuaBeiData(mHuaBeiAdapter, huaBeiList)
                    setDynamicData()
                }
            } else{
                huaBeiList.clear()
                mAdapter.setHuaBeiData(mHuaBeiAdapter, huaBeiList)
                setDynamicData()
            }
        })
        mViewModel?.msgTip?.observe(this, Observer {
            ToastNoicon.getToastView(_mActivity, it)
        })

        // Continues confirmPayment and proceeds only once confirmPayment has stored an input.
        mViewModel?.payModeResp?.observe(this, Observer<GetPayMethodRes> {
            if (it != null && chargeAccountInput != null) {
                payMode = it.payMethod
                payByApi(chargeAccountInput!!)
            }
        })
    }

    /**
     * First load builds the list from scratch; later loads only reconcile the current selection
     * with the new fee list.
     */
    private fun setDynamicData() {
        if (!isHasLoadThirdMethod) {
            setPayMethodData()
        } else {
            mAdapter.isAvailableHuaBeiStage(displayWay, displayText)
            Log.e("hyy", "mPayType" + mPayType + "mStageNum" + mStageNum)
            // After an amount change, a chosen stage is checked again in the new fee list. If that
            // count no longer exists, the stage choice is dropped.
            if (mStageNum > 0 && huaBeiList.none { it.stagingNum == mStageNum }) {
                mStageNum = 0
                for (huaBei in huaBeiList) {
                    huaBei.isChecked = false
                }
                if (mPayType == 7) mPayType = 0
            }
            // A stage that survived the reload is checked again, but displayWay 2 then moves the
            // selection to a regular method: with mStageNum 6, displayWay 2 and payMethods [7, 3],
            // mPayType becomes 3 while mStageNum stays 6.
            if (mStageNum > 0) {
                for (payMethod in mAdapter.data) {
                    payMethod.setSelected(0)
                }
                for (huaBei in huaBeiList) {
                    huaBei.isChecked = huaBei.stagingNum == mStageNum
                }
                tvPaymentMethod.text = "花呗分期(${mStageNum})期"
                if (payMethods[0].payType == 7 && displayWay == 2) {
                    if (payMethods.size > 1) {
                        payMethods[1].setSelected(1)
                        mPayType = payMethods[1].payType
                        tvPaymentMethod.text = payMethods[1].getThirdPaymentName(mPayType)
                    } else {
                        mPayType = 0
                    }
                } else if (displayWay == 2) {
                    payMethods[0].setSelected(1)
                    mPayType = payMethods[0].payType
                    tvPaymentMethod.text = payMethods[0].getThirdPaymentName(mPayType)
                }
            }
            // Both adapters are refreshed because the loops above changed flags in place.
            mAdapter.notifyDataSetChanged()
            mHuaBeiAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Does nothing for an empty payMethods; showPayMethods is appended to, relying on the
     * payMethodsResp observer clearing it first.
     */
    private fun setPayMethodData() {
        if (payMethods.isNotEmpty()) {
            payMethods.forEach {
                if (it.displayType == 0) showPayMethods.add(it)
            }
            // With no displayType 0 entry the list stays empty and only the fragment-level expand
            // link is shown.
            if (showPayMethods.size == 0) {
                tvMorePaymentMethod.visible()
            } else {
                tvMorePaymentMethod.gone()
                if (payMethods[0].payType == 7 && displayWay == 2) {
                    if (payMethods.size > 1) {
                        payMethods[1].setSelected(1)
                        mPayType = payMethods[1].payType
                        tvPaymentMethod.text = payMethods[1].getThirdPaymentName(mPayType)
                    } else {
                        mPayType = 0
                    }
                } else {
                    payMethods[0].setSelected(1)
                    mPayType = payMethods[0].payType
                    tvPaymentMethod.text = payMethods[0].getThirdPaymentName(mPayType)
                }
                mAdapter.isAvailableHuaBeiStage(displayWay, displayText)
                // Example: four methods with two of displayType 0 show those two plus an expand
                // link; four of four show the full list.
                if (payMethods.size != showPayMethods.size) {
                    mAdapter.isShowMorePaymentMethod(true)
                    mAdapter.setNewData(showPayMethods)
                } else {
                    mAdapter.isShowMorePaymentMethod(false)
                    mAdapter.setNewData(payMethods)
                }
            }

        }
    }

    /**
     * Fees are fetched again only when staging exists; the flag makes the response reconcile
     * rather than rebuild.
     */
    fun refreshAmount(thirdAmount: String) {
        this.thirdAmount = thirdAmount
        tvAmount.text = "-${thirdAmount}"
        if (isHasHuaBeiStage) {
            isHasLoadThirdMethod = true
            mViewModel?.getHuaBeiStagingFee(thirdAmount)
        }
    }

    /**
     * The input is stored first because the payModeResp observer reads it when the pay mode
     * arrives.
     */
    fun confirmPayment(chargeAccountInput: ChargeAccountInput) {
        this.chargeAccountInput = chargeAccountInput
        if (mPayType == 0) {
            ToastNoicon.getToastView(_mActivity, "请选择支付方式")
            return
        }
        // Type 4 also needs PayUtils.checkWX to pass before any request is made.
        if (mPayType == 4 && !PayUtils.checkWX(context)) {
            ToastNoicon.getToastView(_mActivity, "您未安装最新版本微信，不支持微信支付，请安装或升级微信版本")
            return
        }
        // The reply arrives through payModeResp, which calls payByApi.
        mViewModel?.getPayMethod(chargeAccountInput)

    }

    /**
     * Maps the selected method and pay mode to a charge code: mPayType 3 gives 39 when payMode is
     * 1 and 20 otherwise; type 7 uses the same codes as type 3.
     */
    fun payByApi(chargeAccountInput: ChargeAccountInput) {
        //组装出三方支付参数
        when (mPayType) {
            1 -> if (payMode == 1) chargeAccountInput.setPayType(40) else chargeAccountInput.setPayType(2)
            3 -> if (payMode == 1) chargeAccountInput.setPayType(39) else chargeAccountInput.setPayType(20)
            4 -> if (payMode == 1) chargeAccountInput.setPayType(38) else chargeAccountInput.setPayType(5)
            7 -> if (payMode == 1) chargeAccountInput.setPayType(39) else chargeAccountInput.setPayType(20)
        }
        // Charge type 12 puts the channel and staging count on the nested payOrderReq, type 13
        // puts the count on the input itself, and other types carry no staging.
        when (chargeAccountInput.chargeType) {
            12 -> {
                if (mPayType == 7 && mStageNum > 0) {
                    // The channel string matches the code set above for type 7, "39" or "20".
                    if (payMode == 1) chargeAccountInput.payOrderReq.setPayChannel("39") else chargeAccountInput.payOrderReq.setPayChannel(
                        "20"
                    )
                    chargeAccountInput.payOrderReq.setStagingNum(mStageNum)
                }

            }
            13 -> {
                if (mPayType == 7 && mStageNum > 0) {
                    chargeAccountInput.setStagingNum(mStageNum)
                }
            }
        }
        mViewModel?.payByApi(chargeAccountInput)
    }

    /**
     * Forwards only charge types 12 and 13 with payStatus 0 as a PayStoreOrderSuccessEvent; all
     * other events are ignored.
     */
    @Subscribe
    fun paySuccessAdvance(paySuccessEvent: PaySuccessEvent) {
        if (paySuccessEvent.chargeType == 12 || paySuccessEvent.chargeType == 13) {
            if (paySuccessEvent.payStatus == 0) BusManager.getBus().post(PayStoreOrderSuccessEvent())
        }

    }
}
