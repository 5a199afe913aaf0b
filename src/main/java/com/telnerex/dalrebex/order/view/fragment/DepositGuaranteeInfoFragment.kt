/*
 * Renders a contract's deposit and guarantee state, with deducted, refunded and pending amounts,
 * and offers a refund-account action. onViewCreated reads contractId, jump_type and
 * currentUserRole from the arguments and styles the two deposit blocks. Every onResume runs
 * initData, which chains three DepositVM requests so that bank info, then refund records, then
 * deposit state arrive in that order. The deposit state drives setDepositGuaranteeInfo. For
 * depositWay 4 it fills clDepositMode1 with HTML refund text; for any other depositWay it fills
 * clDepositMode2 through the showGuarantee helpers. The stored responses and isReturnIng are
 * shared with the tvRefund click handler.
 */
package com.telnerex.dalrebex.order.view.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.telnerex.dalrebex.order.R
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.deposit.QueryContractDepositState
import com.telnerex.module_base.entity.deposit.SearchDepositOrderBankInfoRes
import com.telnerex.module_base.entity.deposit.SearchDepositOrderRefundInfoRes
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.route.GoRouteUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.module_base.widget.MediumBoldTextView

/**
 * Views are redrawn in place on each resume, so anything a branch does not set keeps the text or
 * visibility it had from the layout or from an earlier render.
 */
class DepositGuaranteeInfoFragment : BaseFragment() {
    /**
     * Contract key sent with every DepositVM request and with the return-deposit dialog; stays
     * empty when there are no arguments or no contractId in them.
     */
    private var contractId = ""
    /**
     * Created on the first initData call. Once it is non-null, initData knows its three observers
     * already exist and only the first request has to be sent again.
     */
    private var mViewModel: DepositVM? = null
    /**
     * Read from the jump_type argument. The values 1 and 2 pick the block styling in
     * onViewCreated, and any other value keeps the layout's own margins and backgrounds.
     */
    private var jumpType = 0
    /**
     * Role of the viewer. On separate orders it is compared with the deposit's depositUserRole (1
     * or 2) to say which party has to change the receiving account.
     */
    private var currentUserRole = 0
    /**
     * Latest bank-info result, stored by the first observer. It is used only as the argument
     * handed to RouteUtils.startAccountInfo when tvRefund is clicked while isReturnIng is true.
     */
    private var depositOrderBankResp: SearchDepositOrderBankInfoRes? = null
    /**
     * Latest refund-record list. It is stored before the deposit-state request is sent, so
     * setDepositGuaranteeInfo sees the records from the same fetch round; only the depositWay 4
     * branches read it.
     */
    private var depositRefundResp: SearchDepositOrderRefundInfoRes? = null
    /**
     * Chooses what a tvRefund click does: true opens the account-info screen and false shows the
     * return-deposit dialog. Only a pending record with isTortuous 1 in the depositWay 4
     * in-progress branch sets it true. It is set false in onViewCreated, by a pending isTortuous 2
     * record, by a zero return sum and in the depositWay 4 ended state.
     */
    private var isReturnIng = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_deposit_guarantee_info
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The defaults keep the fragment usable without arguments. contractId becomes empty, and
        // jump_type and currentUserRole become 0, which matches no jumpType style and no
        // role-specific refund text.
        if (arguments != null) {
            contractId = arguments?.getString("contractId", "") ?: ""
            jumpType = arguments?.getInt("jump_type", 0) ?: 0
            currentUserRole = arguments?.getInt("currentUserRole", 0) ?: 0
        }
        when (jumpType) {
            1 -> {
                // jumpType 1 gives both blocks a top margin of 12, passed through setTopMargin,
                // and the white rounded background.
                setTopMargin(requireView().findViewById(R.id.clDepositMode1), 12f)
                setTopMargin(requireView().findViewById(R.id.clDepositMode2), 12f)
                requireView().findViewById<ConstraintLayout>(R.id.clDepositMode1).setBackgroundResource(com.telnerex.module_base.R.drawable.base_white_shape_16)
                requireView().findViewById<ConstraintLayout>(R.id.clDepositMode2).setBackgroundResource(com.telnerex.module_base.R.drawable.base_white_shape_16)
            }

            2 -> {
                // jumpType 2 only swaps both backgrounds for a transparent outlined one and leaves
                // the layout margins alone.
                requireView().findViewById<ConstraintLayout>(R.id.clDepositMode1)
                    .setBackgroundResource(com.telnerex.module_base.R.drawable.shape_color_transparent_stroke_1a2c4155_corner16)
                requireView().findViewById<ConstraintLayout>(R.id.clDepositMode2)
                    .setBackgroundResource(com.telnerex.module_base.R.drawable.shape_color_transparent_stroke_1a2c4155_corner16)
            }
        }
        // Reset before the click handler is set, so a recreated view starts in dialog mode until
        // setDepositGuaranteeInfo sees a pending record that switches it.
        isReturnIng = false
        setBoldTypeFace()
        // The handler reads isReturnIng and depositOrderBankResp at click time, not when it is
        // registered, so it follows whatever the latest render decided.
        requireView().findViewById<TextView>(R.id.tvRefund).click {
            if (isReturnIng) {
                RouteUtils.startAccountInfo(
                    _mActivity,
                    1,
                    depositOrderBankResp
                )
            } else {
                // The dialog is added as a plain fragment transaction under the tag
                // returnDepositDialogFragment. commitAllowingStateLoss lets the commit go through
                // even after the activity has saved its state; the cost is that the transaction
                // can be lost if the activity is later restored.
                GoRouteUtils.goReturnDepositNewDialogFragment(contractId).let {
                    _mActivity.supportFragmentManager.beginTransaction()
                        .run {
                            add(it, "returnDepositDialogFragment")
                            commitAllowingStateLoss()
                        }
                }
            }
        }
    }

    private fun setBoldTypeFace() {
        // A new Typeface is loaded from the app's assets on every view creation.
        // Typeface.createFromAsset throws if the font file is missing, and that would stop
        // onViewCreated before the tvRefund handler is set.
        val fontFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        // Only the three amount texts get this font: the vehicle and violation deposits of
        // clDepositMode1 and the guaranteed amount of clDepositMode2.
        requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleDeposit).setTypeface(fontFace)
        requireView().findViewById<MediumBoldTextView>(R.id.tvViolationDeposit).setTypeface(fontFace)
        requireView().findViewById<MediumBoldTextView>(R.id.tvGuaranteeAmount).setTypeface(fontFace)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen refetches all three responses and
        // redraws the whole state.
        initData()
    }

    /**
     * Empty: all view setup happens in onViewCreated, and data loading waits for onResume.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {}

    private fun initData() {
        // On later resumes the observers registered below already exist, so sending only the first
        // request is enough; the observers fire the other two requests in turn.
        if (mViewModel != null) {
            mViewModel?.searchDepositOrderBankInfo(contractId)
            return
        }
        mViewModel = DepositVM(_mActivity)
        mViewModel?.searchDepositOrderBankInfo(contractId)
        // Each observer stores its result and starts the next request: bank info leads to refund
        // records, and refund records lead to the deposit state. If a step never emits, the later
        // steps do not run in that round. The observers are bound to the fragment itself, passed
        // as this.
        mViewModel?.depositOrderBankResp?.observe(this) {
            depositOrderBankResp = it
            mViewModel?.searchDepositOrderRefundInfo(contractId)
        }
        mViewModel?.depositRefundResp?.observe(this) {
            depositRefundResp = it
            mViewModel?.queryContractDepositState(contractId)
        }
        // A null state is ignored and leaves the current views as they are. isShow 1 with a
        // non-null depositInfo renders that info, and isShow 1 with a null depositInfo does
        // nothing. Any other isShow hides the whole flDepositGuaranteeInfo block.
        mViewModel?.depositStateResp?.observe(this) {
            if (null != it) {
                if (it.isShow == 1) {
                    it.depositInfo?.let { it1 -> setDepositGuaranteeInfo(it1) }
                } else {
                    requireView().findViewById<FrameLayout>(R.id.flDepositGuaranteeInfo).gone()
                }
            }
        }
    }

    private fun setDepositGuaranteeInfo(info: QueryContractDepositState) {
        // Totals for the clDepositMode2 helpers, adding the vehicle and violation parts with each
        // null counting as 0. Example: vehicleDeductAmount 50 and violationDeductAmount null give
        // 50; refund parts of 30 and 20 give a refundAmount of 50.
        val deductAmount =
            (info.vehicleDeductAmount?.toFloat() ?: 0f) + (info.violationDeductAmount?.toFloat()
                ?: 0f)
        val vehicleDepositBalance: Float = info.vehicleDepositBalance?.toFloat() ?: 0f
        val violationDepositBalance: Float = info.violationDepositBalance?.toFloat() ?: 0f
        val refundAmount =
            (info.vehicleRefundAmount?.toFloat() ?: 0f) + (info.violationRefundAmount?.toFloat()
                ?: 0f)

        // depositWay 4 uses clDepositMode1, with separate vehicle and violation deposits. Every
        // other value uses clDepositMode2, with a single guaranteed amount. Only 1, 2 and 3 are
        // handled below, so any other non-4 value shows clDepositMode2 with just the amount filled
        // in.
        if (info.depositWay != 4) {
            requireView().findViewById<ConstraintLayout>(R.id.clDepositMode1).gone()
            requireView().findViewById<ConstraintLayout>(R.id.clDepositMode2).visible()

            requireView().findViewById<MediumBoldTextView>(R.id.tvGuaranteeAmount)
                .setText(Tools.getDecimalF(info.guaranteedAmount?.toFloat() ?: 0f))

            // Within each way, depositStatus 1 hides the whole block, 2 is the in-progress state
            // and any other value is the ended state. In progress shows the way's icon through
            // showGuaranteeIngTop; ended shows the way's name as text through showGuaranteeEndTop
            // instead.
            when (info.depositWay) {
                //芝麻免押
                2 -> {
                    when (info.depositStatus) {
                        1 -> {
                            requireView().findViewById<FrameLayout>(R.id.flDepositGuaranteeInfo).gone()
                        }
                        2 -> {
                            requireView().findViewById<ImageView>(R.id.ivDepositGuaranteeMode)
                                .setBackgroundResource(R.mipmap.icon_sesame_without_charge1)
                            // Ways 2 and 3 also fill the lower line from the totals. A null
                            // guaranteedAmount is passed as 0 so that showGuaranteeIngDown can
                            // parse it.
                            showGuaranteeIngTop(info)
                            showGuaranteeIngDown(
                                info.guaranteedAmount ?: "0",
                                deductAmount,
                                refundAmount
                            )
                        }
                        else -> {
                            // The label text is set here; showGuaranteeEndTop only makes it
                            // visible and sets the status.
                            requireView().findViewById<TextView>(R.id.tvDepositGuaranteeMode).text =
                                "芝麻免押"
                            showGuaranteeEndTop(info)
                            showGuaranteeEndDown(deductAmount, refundAmount)
                        }
                    }
                }
                //企业免押
                1 -> {
                    when (info.depositStatus) {
                        1 -> {
                            requireView().findViewById<FrameLayout>(R.id.flDepositGuaranteeInfo).gone()
                        }
                        2 -> {
                            requireView().findViewById<ImageView>(R.id.ivDepositGuaranteeMode)
                                .setBackgroundResource(R.mipmap.icon_enterprise_exemption1)
                            showGuaranteeIngTop(info)
                        }
                        else -> {
                            requireView().findViewById<TextView>(R.id.tvDepositGuaranteeMode).text =
                                "企业免押"
                            showGuaranteeEndTop(info)
                        }
                    }

                    // Way 1 never gets a lower line: tvGuaranteeAmountDesc is hidden after the
                    // status is handled, whatever depositStatus was.
                    requireView().findViewById<TextView>(R.id.tvGuaranteeAmountDesc).gone()
                }
                //押金余额
                3 -> {
                    // Way 3 behaves as way 2 except for its icon and its label.
                    when (info.depositStatus) {
                        1 -> {
                            requireView().findViewById<FrameLayout>(R.id.flDepositGuaranteeInfo).gone()
                        }
                        2 -> {
                            requireView().findViewById<ImageView>(R.id.ivDepositGuaranteeMode)
                                .setBackgroundResource(R.mipmap.icon_deposit_balance1)
                            showGuaranteeIngTop(info)
                            showGuaranteeIngDown(
                                info.guaranteedAmount ?: "0",
                                deductAmount,
                                refundAmount
                            )
                        }
                        else -> {
                            requireView().findViewById<TextView>(R.id.tvDepositGuaranteeMode).text =
                                "押金余额"
                            showGuaranteeEndTop(info)
                            showGuaranteeEndDown(deductAmount, refundAmount)
                        }
                    }
                }
            }
        } else {
            //押金
            requireView().findViewById<ConstraintLayout>(R.id.clDepositMode1).visible()
            requireView().findViewById<ConstraintLayout>(R.id.clDepositMode2).gone()

            // Both deposit amounts are written before the status check, so they are set even when
            // status 1 then hides the block.
            requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleDeposit)
                .setText(Tools.getDecimalF(info.vehicleDeposit?.toFloat() ?: 0f))
            requireView().findViewById<MediumBoldTextView>(R.id.tvViolationDeposit)
                .setText(Tools.getDecimalF(info.violationDeposit?.toFloat() ?: 0f))

            // Same status rule as the other ways: 1 hides the block, 2 is in progress and anything
            // else is ended.
            when (info.depositStatus) {
                1 -> requireView().findViewById<FrameLayout>(R.id.flDepositGuaranteeInfo).gone()
                2 -> {
                    requireView().findViewById<ImageView>(R.id.ivOnlinePayment)
                        .setBackgroundResource(R.mipmap.icon_online_payment1)
                    requireView().findViewById<ImageView>(R.id.ivOnlinePayment).visible()
                    // In progress, the status starts as the generic text with selected false. On a
                    // separate order (isSeparate 2), depositUserRole 1 or 2 replaces it with the
                    // orderer or vehicle-user variant; any other role keeps the generic text.
                    requireView().findViewById<TextView>(R.id.tvGuaranteeStatus).text = "担保中"
                    requireView().findViewById<TextView>(R.id.tvGuaranteeStatus).isSelected =
                        false

                    //分单后页面
                    if (info.isSeparate == 2) {
                        if (info.depositUserRole == 1) {
                            requireView().findViewById<TextView>(R.id.tvGuaranteeStatus).text =
                                "下单人担保中"
                        } else if (info.depositUserRole == 2) {
                            requireView().findViewById<TextView>(R.id.tvGuaranteeStatus).text =
                                "用车人担保中"
                        }
                    }

                    // Both description lines are hidden first and shown again at the end only if
                    // their text ends up non-empty, so a redraw with no amounts hides an earlier
                    // description.
                    requireView().findViewById<TextView>(R.id.tvVehicleDepositDesc).gone()
                    requireView().findViewById<TextView>(R.id.tvViolationDepositDesc).gone()


                    // The vehicle line first states deductions from info. A deduction equal to
                    // vehicleDeposit reads as fully deducted, and any other positive deduction
                    // shows the amount. Example: vehicleDeposit 300 with vehicleDeductAmount 300
                    // gives 已全部扣除; with a deduction of 100 it gives 已扣除, the formatted 100 and 元.
                    var vehicleDesc = StringBuilder()
                    if (info.vehicleDeductAmount?.toFloat() ?: 0f > 0f) {
                        if (info.vehicleDeposit?.toFloat() ?: 0f == info.vehicleDeductAmount?.toFloat() ?: 0f) {
                            vehicleDesc.append(
                                "已全部扣除"
                            )
                        } else {
                            vehicleDesc.append(
                                "已扣除" + Tools.getDecimalF(
                                    info.vehicleDeductAmount?.toFloat() ?: 0f
                                ) + "元"
                            )
                        }
                    }
                    // A refund is joined to a deduction with a full-width comma. Without a
                    // deduction the text starts with 已 so that it still forms a sentence. Example:
                    // no deduction and a vehicleRefundAmount of 200 give 已原路退还 plus the formatted
                    // 200 and 元.
                    if (info.vehicleRefundAmount?.toFloat() ?: 0f > 0f) {
                        if (vehicleDesc.isNotEmpty()) {
                            vehicleDesc.append("，")
                        } else {
                            vehicleDesc.append("已")
                        }
                        vehicleDesc.append(
                            "原路退还" + Tools.getDecimalF(
                                info.vehicleRefundAmount?.toFloat() ?: 0f
                            ) + "元"
                        )
                    }
                    // The violation line follows the same rules, using the violation deposit,
                    // deduction and refund fields.
                    var violationDesc = StringBuilder()
                    if (info.violationDeductAmount?.toFloat() ?: 0f > 0f) {
                        if (info.violationDeposit?.toFloat() ?: 0f == info.violationDeductAmount?.toFloat() ?: 0f) {
                            violationDesc.append(
                                "已全部扣除"
                            )
                        } else {
                            violationDesc.append(
                                "已扣除" + Tools.getDecimalF(
                                    info.violationDeductAmount?.toFloat() ?: 0f
                                ) + "元"
                            )
                        }
                    }
                    if (info.violationRefundAmount?.toFloat() ?: 0f > 0f) {
                        if (violationDesc.isNotEmpty()) {
                            violationDesc.append("，")
                        } else {
                            violationDesc.append("已")
                        }
                        violationDesc.append(
                            "原路退还" + Tools.getDecimalF(
                                info.violationRefundAmount?.toFloat() ?: 0f
                            ) + "元"
                        )
                    }

                    // These two amounts are set only from pending records (returnStatus 5), and
                    // each matching record overwrites the one before. Their sum later decides
                    // whether tvRefund shows. The two flags mark a side whose pending record is
                    // shown as in progress (isTortuous 1), and they pick needRefund below.
                    var vehicleRefundAmount = 0f
                    var violationRefundAmount = 0f
                    var isVehicleFailRefund = false
                    var isViolationFailRefund = false
                    // Records are handled in list order, and each appends to the vehicle or
                    // violation line by refundDepositType: 1 is vehicle, 2 is violation and 3 is a
                    // combined record split between both. Statuses 5, 3 and 4 each append their
                    // own wording; records with any other status add nothing.
                    depositRefundResp?.refundInfo?.let {
                        if (it.isNotEmpty()) {
                            for (refundInfo in it) {
                                //待退还
                                if (refundInfo.returnStatus == 5) {
                                    if (refundInfo.refundDepositType == 1) {
                                        vehicleRefundAmount = refundInfo.amount?.toFloat() ?: 0f
                                        if (vehicleRefundAmount > 0f) {
                                            // Any isTortuous other than 1 shows the amount as
                                            // failed. The text is wrapped in an HTML font tag so
                                            // that Html.fromHtml colours it, and it is joined with
                                            // a space instead of the comma.
                                            if (refundInfo.isTortuous != 1) {
                                                vehicleDesc.append(" <font color='#F4914F'>" + "${
                                                    Tools.getDecimalF(
                                                        vehicleRefundAmount
                                                    )
                                                }元退还失败</font>")
                                            } else {
                                                // With isTortuous 1 the amount is shown as still
                                                // being refunded and the vehicle flag is set. That
                                                // flag later makes needRefund use only the violation
                                                // amount.
                                                if (vehicleDesc.isNotEmpty()) {
                                                    vehicleDesc.append("，")
                                                }
                                                isVehicleFailRefund = true
                                                vehicleDesc.append(
                                                    "${
                                                        Tools.getDecimalF(
                                                            vehicleRefundAmount
                                                        )
                                                    }元退还中..."
                                                )
                                            }
                                        }

                                    }
                                    // The violation side mirrors the vehicle handling above,
                                    // setting isViolationFailRefund instead.
                                    if (refundInfo.refundDepositType == 2) {
                                        violationRefundAmount = refundInfo.amount?.toFloat() ?: 0f
                                        if (violationRefundAmount > 0f) {
                                            if (refundInfo.isTortuous != 1) {
                                                violationDesc.append(
                                                    " <font color='#F4914F'>" + "${
                                                        Tools.getDecimalF(
                                                            violationRefundAmount
                                                        )
                                                    }元退还失败</font>"
                                                )
                                            } else {
                                                if (violationDesc.isNotEmpty()) {
                                                    violationDesc.append("，")
                                                }
                                                isViolationFailRefund = true
                                                violationDesc.append(
                                                    "${
                                                        Tools.getDecimalF(
                                                            violationRefundAmount
                                                        )
                                                    }元退还中..."
                                                )
                                            }
                                        }

                                    }
                                    // A combined record is split. The violation share is
                                    // violationAmount, and the vehicle share is Tools.sub of the
                                    // record amount and that share. Each positive share is then
                                    // reported like a single record of its type, with the same
                                    // failed or in-progress wording.
                                    if (refundInfo.refundDepositType == 3) {
                                        val amount = refundInfo.amount?.toFloat() ?: 0f
                                        // an empty violation amount keeps the previous value
                                        if (!refundInfo.violationAmount.isNullOrEmpty()) {
                                            violationRefundAmount =
                                                refundInfo.violationAmount?.toFloat() ?: 0f
                                        }
                                        vehicleRefundAmount = Tools.sub(amount, violationRefundAmount)
                                        if (vehicleRefundAmount > 0f) {
                                            if (refundInfo.isTortuous != 1) {
                                                vehicleDesc.append(
                                                    " <font color='#F4914F'>" + "${
                                                        Tools.getDecimalF(
                                                            vehicleRefundAmount
                                                        )
                                                    }元退还失败</font>"
                                                )
                                            } else {
                                                if (vehicleDesc.isNotEmpty()) {
                                                    vehicleDesc.append("，")
                                                }
                                                isVehicleFailRefund = true
                                                vehicleDesc.append(
                                                    "${
                                                        Tools.getDecimalF(
                                                            vehicleRefundAmount
                                                        )
                                                    }元退还中..."
                                                )
                                            }
                                        }
                                        if (violationRefundAmount > 0f) {
                                            if (refundInfo.isTortuous != 1) {
                                                violationDesc.append(
                                                    " <font color='#F4914F'>" + "${
                                                        Tools.getDecimalF(
                                                            violationRefundAmount
                                                        )
                                                    }元退还失败</font>"
                                                )
                                            } else {
                                                if (violationDesc.isNotEmpty()) {
                                                    violationDesc.append("，")
                                                }
                                                isViolationFailRefund = true
                                                violationDesc.append(
                                                    "${
                                                        Tools.getDecimalF(
                                                            violationRefundAmount
                                                        )
                                                    }元退还中..."
                                                )
                                            }
                                        }
                                    }
                                }
                                //退还中
                                if (refundInfo.returnStatus == 3) {
                                    // In-progress records (returnStatus 3) only add text. They
                                    // never change the refund amounts or flags, so on their own
                                    // they do not make tvRefund appear. A null amount is skipped.
                                    if (refundInfo.refundDepositType == 1) {
                                        refundInfo.amount?.let {
                                            val amount = it.toFloat()
                                            if (amount > 0f) {
                                                if (vehicleDesc.isNotEmpty()) {
                                                    vehicleDesc.append("，")
                                                }
                                                vehicleDesc.append("${Tools.getDecimalF(amount)}元退还中...")
                                            }
                                        }
                                    }
                                    if (refundInfo.refundDepositType == 2) {
                                        refundInfo.amount?.let {
                                            val amount = it.toFloat()
                                            if (amount > 0f) {
                                                if (violationDesc.isNotEmpty()) {
                                                    violationDesc.append("，")
                                                }
                                                violationDesc.append("${Tools.getDecimalF(amount)}元退还中...")
                                            }
                                        }

                                    }
                                    // Here an empty or null violationAmount means a violation
                                    // share of 0, so the vehicle share is Tools.sub(amount, 0f).
                                    if (refundInfo.refundDepositType == 3) {
                                        val amount = refundInfo.amount?.toFloat() ?: 0f
                                        val violationAmount =
                                            if (refundInfo.violationAmount.isNullOrEmpty()) {
                                                0f
                                            } else {
                                                refundInfo.violationAmount?.toFloat() ?: 0f
                                            }
                                        val vehicleAmount = Tools.sub(amount, violationAmount)
                                        if (vehicleAmount > 0f) {
                                            if (vehicleDesc.isNotEmpty()) {
                                                vehicleDesc.append("，")
                                            }
                                            vehicleDesc.append("${Tools.getDecimalF(vehicleAmount)}元退还中...")
                                        }
                                        if (violationAmount > 0f) {
                                            if (violationDesc.isNotEmpty()) {
                                                violationDesc.append("，")
                                            }
                                            violationDesc.append("${Tools.getDecimalF(violationAmount)}元退还中...")
                                        }
                                    }
                                }
                                //退还成功
                                if (refundInfo.returnStatus == 4) {
                                    // Succeeded records (returnStatus 4) are reported only when
                                    // isTortuous is 1. They are appended after a space, not the
                                    // comma used for the other wordings.
                                    if (refundInfo.isTortuous == 1) {
                                        if (refundInfo.refundDepositType == 1) {
                                            refundInfo.amount?.let {
                                                val amount = it.toFloat()
                                                if (amount > 0f) {
                                                    vehicleDesc.append(" ${
                                                        Tools.getDecimalF(
                                                            amount
                                                        )
                                                    }元退还成功")
                                                }
                                            }

                                        }
                                        if (refundInfo.refundDepositType == 2) {
                                            refundInfo.amount?.let {
                                                val amount = it.toFloat()
                                                if (amount > 0f) {
                                                    violationDesc.append(" ${
                                                        Tools.getDecimalF(
                                                            amount
                                                        )
                                                    }元退还成功")
                                                }
                                            }

                                        }
                                        if (refundInfo.refundDepositType == 3) {
                                            val amount = refundInfo.amount?.toFloat() ?: 0f
                                            val violationAmount =
                                                if (refundInfo.violationAmount.isNullOrEmpty()) {
                                                    0f
                                                } else {
                                                    refundInfo.violationAmount?.toFloat() ?: 0f
                                                }
                                            val vehicleAmount =
                                                Tools.sub(amount, violationAmount)
                                            if (vehicleAmount > 0f) {
                                                vehicleDesc.append(" ${
                                                    Tools.getDecimalF(
                                                        vehicleAmount
                                                    )
                                                }元退还成功")
                                            }
                                            if (violationAmount > 0f) {
                                                violationDesc.append(" ${
                                                    Tools.getDecimalF(
                                                        violationAmount
                                                    )
                                                }元退还成功")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Html.fromHtml turns the font tags added for failed amounts into coloured
                    // spans. Lines with no text stay hidden from the step above.
                    if (vehicleDesc.isNotEmpty()) {
                        requireView().findViewById<TextView>(R.id.tvVehicleDepositDesc)
                            .visible()
                        requireView().findViewById<TextView>(R.id.tvVehicleDepositDesc).text =
                            Html.fromHtml(vehicleDesc.toString())
                    }
                    if (violationDesc.isNotEmpty()) {
                        requireView().findViewById<TextView>(R.id.tvViolationDepositDesc)
                            .visible()
                        requireView().findViewById<TextView>(R.id.tvViolationDepositDesc).text =
                            Html.fromHtml(violationDesc.toString())
                    }

                    // Sum of the last pending vehicle and violation amounts. Example: a pending
                    // vehicle record of 300 and a pending violation record of 100 give 400.
                    val returnAmount = vehicleRefundAmount + violationRefundAmount
                    // A zero sum hides tvRefund and resets its route flag.
                    if (returnAmount != 0f) {
                        requireView().findViewById<TextView>(R.id.tvRefund).visible()
                        depositRefundResp?.refundInfo?.let {
                            if (it.isNotEmpty()) {
                                for (refundInfo in it) {
                                    // First pass: any pending record with isTortuous 1 switches
                                    // the button to viewing the refund account and makes clicks
                                    // open the account screen.
                                    if (refundInfo.returnStatus == 5 && refundInfo.isTortuous == 1) {
                                        requireView().findViewById<TextView>(R.id.tvRefund).text =
                                            "查看退款账户"
                                        isReturnIng = true
                                    }
                                }
                                for (refundInfo in it) {
                                    // The second pass runs after the first, so a pending record
                                    // with isTortuous 2 overrides it: the text asks to change the
                                    // receiving account and clicks go back to the dialog. With no
                                    // pending record of isTortuous 1 or 2, the button keeps its
                                    // previous text and isReturnIng keeps its previous value.
                                    if (refundInfo.returnStatus == 5 && refundInfo.isTortuous == 2) {
                                        // needRefund leaves out the side already shown as in
                                        // progress. Example: a pending vehicle 300 flagged as in
                                        // progress and a pending violation 100 give needRefund
                                        // 100. With neither flag set it is the whole returnAmount.
                                        val needRefund = if (isVehicleFailRefund) {
                                            violationRefundAmount
                                        } else {
                                            if (isViolationFailRefund) {
                                                vehicleRefundAmount
                                            } else {
                                                if (isVehicleFailRefund || isViolationFailRefund) {
                                                    0f
                                                } else {
                                                    returnAmount
                                                }
                                            }
                                        }
                                        requireView().findViewById<TextView>(R.id.tvRefund).text =
                                            "待退还${Tools.getDecimalF(needRefund)}元，更换收款账户"
                                        isReturnIng = false
                                        // On a separate order the text names the other party when
                                        // the viewer's role differs from depositUserRole. A viewer
                                        // with role 1 and depositUserRole 2 waits for the vehicle
                                        // user; a viewer with role 2 and depositUserRole 1 waits
                                        // for the orderer. Matching roles keep the generic text.
                                        if (info.isSeparate == 2) {
                                            if (currentUserRole == 1) {
                                                if (info.depositUserRole == 2) {
                                                    requireView().findViewById<TextView>(R.id.tvRefund).text =
                                                        "待退还${
                                                            Tools.getDecimalF(
                                                                needRefund
                                                            )
                                                        }元，待用车人更换收款账户"
                                                }
                                            }
                                            if (currentUserRole == 2) {
                                                if (info.depositUserRole == 1) {
                                                    requireView().findViewById<TextView>(R.id.tvRefund).text =
                                                        "待退还${
                                                            Tools.getDecimalF(
                                                                needRefund
                                                            )
                                                        }元，待下单人更换收款账户"
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tvRefund).gone()
                        isReturnIng = false
                    }
                }
                else -> {
                    // Ended deposit state: the payment-method text is shown and the status is put
                    // in selected state. tvRefund is hidden and isReturnIng is reset to false.
                    requireView().findViewById<TextView>(R.id.tvOnlinePayment).text = "在线支付"
                    requireView().findViewById<TextView>(R.id.tvOnlinePayment).visible()
                    requireView().findViewById<TextView>(R.id.tvGuaranteeStatus).text = "担保结束"
                    requireView().findViewById<TextView>(R.id.tvGuaranteeStatus).isSelected =
                        true
                    requireView().findViewById<TextView>(R.id.tvRefund).gone()
                    isReturnIng = false
                    // Separate-order wording follows the in-progress rule: depositUserRole 1 or 2
                    // picks the orderer or vehicle-user variant.
                    if (info.isSeparate == 2) {
                        if (info.depositUserRole == 1) {
                            requireView().findViewById<TextView>(R.id.tvGuaranteeStatus).text =
                                "下单人担保结束"
                        } else if (info.depositUserRole == 2) {
                            requireView().findViewById<TextView>(R.id.tvGuaranteeStatus).text =
                                "用车人担保结束"
                        }
                    }

                    // Unlike the in-progress branch, both description lines are made visible up
                    // front, so a line with no newly built text keeps its earlier or layout text.
                    requireView().findViewById<TextView>(R.id.tvVehicleDepositDesc).visible()
                    requireView().findViewById<TextView>(R.id.tvViolationDepositDesc).visible()

                    // Same deduction and refund wording as in the in-progress branch, built again
                    // from info.
                    val vehicleDesc = StringBuilder()
                    if (info.vehicleDeductAmount?.toFloat() ?: 0f > 0f) {
                        if ((info.vehicleDeposit?.toFloat() ?: 0f) == (info.vehicleDeductAmount?.toFloat() ?: 0f)) {
                            vehicleDesc.append(
                                "已全部扣除"
                            )
                        } else {
                            vehicleDesc
                                .append("已扣除" + Tools.getDecimalF(info.vehicleDeductAmount?.toFloat() ?: 0f) + "元")
                        }
                    }
                    if (info.vehicleRefundAmount?.toFloat() ?: 0f > 0f) {
                        if (vehicleDesc.isNotEmpty()) {
                            vehicleDesc.append("，")
                        } else {
                            vehicleDesc.append("已")
                        }
                        vehicleDesc
                            .append("原路退还" + Tools.getDecimalF(info.vehicleRefundAmount?.toFloat() ?: 0f) + "元")
                    }
                    val violationDesc = StringBuilder()
                    if (info.violationDeductAmount?.toFloat() ?: 0f > 0f) {
                        if ((info.violationDeposit?.toFloat() ?: 0f) == (info.violationDeductAmount?.toFloat() ?: 0f)) {
                            violationDesc.append(
                                "已全部扣除"
                            )
                        } else {
                            violationDesc.append("已扣除" + Tools.getDecimalF(
                                info.violationDeductAmount?.toFloat() ?: 0f
                            ) + "元")
                        }
                    }
                    if (info.violationRefundAmount?.toFloat() ?: 0f > 0f) {
                        if (violationDesc.isNotEmpty()) {
                            violationDesc.append("，")
                        } else {
                            violationDesc.append("已")
                        }
                        violationDesc.append("原路退还" + Tools.getDecimalF(
                            info.violationRefundAmount?.toFloat() ?: 0f
                        ) + "元")
                    }

                    // Once the guarantee has ended, only successful records with isTortuous 1 add
                    // text. Pending and in-progress records are ignored and tvRefund stays
                    // hidden.
                    depositRefundResp?.refundInfo?.let {
                        // Succeeded records here are joined with the full-width comma, whereas the
                        // in-progress branch joins them with a space.
                        if (it.isNotEmpty()) {
                            for (refundInfo in it) {
                                if (refundInfo.returnStatus == 4) {
                                    if (refundInfo.isTortuous == 1) {
                                        if (refundInfo.refundDepositType == 1) {
                                            refundInfo.amount?.let {
                                                val amount = it.toFloat()
                                                if (amount > 0f) {
                                                    if (vehicleDesc.isNotEmpty()) {
                                                        vehicleDesc.append("，")
                                                    }
                                                    vehicleDesc.append(
                                                        "${
                                                            Tools.getDecimalF(
                                                                amount
                                                            )
                                                        }元退还成功"
                                                    )
                                                }
                                            }

                                        }
                                        if (refundInfo.refundDepositType == 2) {
                                            refundInfo.amount?.let {
                                                val amount = it.toFloat()
                                                if (amount > 0f) {
                                                    if (violationDesc.isNotEmpty()) {
                                                        violationDesc.append("，")
                                                    }
                                                    violationDesc.append(
                                                        "${
                                                            Tools.getDecimalF(
                                                                amount
                                                            )
                                                        }元退还成功"
                                                    )
                                                }
                                            }
                                        }
                                        // The violation share parses violationAmount, with null or
                                        // empty counting as 0. The vehicle share is Tools.sub of
                                        // the record amount and that share.
                                        if (refundInfo.refundDepositType == 3) {
                                            val amount = refundInfo.amount?.toFloat() ?: 0f
                                            val violationAmount =
                                                refundInfo.violationAmount?.let {
                                                    if (it.isNotEmpty()) {
                                                        it.toFloat()
                                                    } else {
                                                        0f
                                                    }

                                                } ?: 0f
                                            val vehicleAmount: Float =
                                                Tools.sub(amount, violationAmount)
                                            if (vehicleAmount > 0f) {
                                                if (vehicleDesc.isNotEmpty()) {
                                                    vehicleDesc.append("，")
                                                }
                                                vehicleDesc.append("${Tools.getDecimalF(vehicleAmount)}元退还成功")
                                            }
                                            if (violationAmount > 0f) {
                                                if (violationDesc.isNotEmpty()) {
                                                    violationDesc.append("，")
                                                }
                                                violationDesc.append("${Tools.getDecimalF(violationAmount)}元退还成功")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Non-empty lines get their HTML text; the earlier visible calls already made
                    // both lines visible.
                    if (vehicleDesc.isNotEmpty()) {
                        requireView().findViewById<TextView>(R.id.tvVehicleDepositDesc)
                            .visible()
                        requireView().findViewById<TextView>(R.id.tvVehicleDepositDesc).text =
                            Html.fromHtml(vehicleDesc.toString())
                    }
                    if (violationDesc.isNotEmpty()) {
                        requireView().findViewById<TextView>(R.id.tvViolationDepositDesc)
                            .visible()
                        requireView().findViewById<TextView>(R.id.tvViolationDepositDesc).text =
                            Html.fromHtml(violationDesc.toString())

                    }
                }
            }
        }
    }

    /**
     * Ended header for clDepositMode2. It shows tvDepositGuaranteeMode, whose text the caller
     * sets, and puts the ended status in selected state. On a separate order, depositUserRole 1 or
     * 2 picks the orderer or vehicle-user wording.
     */
    private fun showGuaranteeEndTop(info: QueryContractDepositState) {
        requireView().findViewById<TextView>(R.id.tvDepositGuaranteeMode).visible()
        requireView().findViewById<TextView>(R.id.tvGuaranteeModeStatus).text = "担保结束"
        requireView().findViewById<TextView>(R.id.tvGuaranteeModeStatus).isSelected = true
        if (info.isSeparate == 2) {
            if (info.depositUserRole == 1) {
                requireView().findViewById<TextView>(R.id.tvGuaranteeModeStatus).text =
                    "下单人担保结束"
            } else if (info.depositUserRole == 2) {
                requireView().findViewById<TextView>(R.id.tvGuaranteeModeStatus).text =
                    "用车人担保结束"
            }
        }
    }

    /**
     * Ended lower line, made visible on every call. A zero deduction reads as all released,
     * whatever the refund is. A deduction with zero refund reads as fully deducted, and otherwise
     * both amounts are shown. Example: deductAmount 200 and refundAmount 800 give the deducted 200
     * followed by the released 800.
     */
    private fun showGuaranteeEndDown(deductAmount: Float, refundAmount: Float) {
        requireView().findViewById<TextView>(R.id.tvGuaranteeAmountDesc).visible()
        if (deductAmount == 0f) {
            requireView().findViewById<TextView>(R.id.tvGuaranteeAmountDesc).text = "已全部解冻"
        } else {
            if (refundAmount == 0f) {
                requireView().findViewById<TextView>(R.id.tvGuaranteeAmountDesc).text = "已全部扣除"
            } else {
                requireView().findViewById<TextView>(R.id.tvGuaranteeAmountDesc).text =
                    "已扣除${Tools.getDecimalF(deductAmount)}元，已解冻${Tools.getDecimalF(refundAmount)}元"
            }
        }
    }

    /**
     * In-progress header. It makes the way's icon visible, with the image set by the caller,
     * leaves the status unselected and uses the same separate-order wording rule as the ended
     * header.
     */
    private fun showGuaranteeIngTop(info: QueryContractDepositState) {
        requireView().findViewById<ImageView>(R.id.ivDepositGuaranteeMode).visible()
        requireView().findViewById<TextView>(R.id.tvGuaranteeModeStatus).text = "担保中"
        requireView().findViewById<TextView>(R.id.tvGuaranteeModeStatus).isSelected = false
        if (info.isSeparate == 2) {
            if (info.depositUserRole == 1) {
                requireView().findViewById<TextView>(R.id.tvGuaranteeModeStatus).text =
                    "下单人担保中"
            } else if (info.depositUserRole == 2) {
                requireView().findViewById<TextView>(R.id.tvGuaranteeModeStatus).text =
                    "用车人担保中"
            }
        }
    }

    /**
     * In-progress lower line. With no deduction it is hidden unless something was released, in
     * which case it shows the released amount. With a deduction and no release it reads as fully
     * deducted, unless part of the guaranteed amount remains. guaranteedAmount must parse as a
     * number, because toFloat throws otherwise.
     */
    private fun showGuaranteeIngDown(
        guaranteedAmount: String,
        deductAmount: Float,
        refundAmount: Float
    ) {
        if (deductAmount == 0f) {
            requireView().findViewById<TextView>(R.id.tvGuaranteeAmountDesc).gone()
            if (refundAmount > 0f) {
                requireView().findViewById<TextView>(R.id.tvGuaranteeAmountDesc).visible()
                requireView().findViewById<TextView>(R.id.tvGuaranteeAmountDesc).text =
                    "已解冻${Tools.getDecimalF(refundAmount)}元"
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvGuaranteeAmountDesc).visible()
            if (refundAmount == 0f) {
                requireView().findViewById<TextView>(R.id.tvGuaranteeAmountDesc).text = "已全部扣除"
                // Example: guaranteedAmount 1000 and deductAmount 200 leave 800, so the text
                // becomes 已扣除 with the formatted 200. A deduction of 1000 leaves 0 and keeps
                // 已全部扣除.
                if (guaranteedAmount.toFloat() - deductAmount > 0f) {
                    requireView().findViewById<TextView>(R.id.tvGuaranteeAmountDesc).text =
                        "已扣除${Tools.getDecimalF(deductAmount)}元"
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvGuaranteeAmountDesc).text =
                    "已扣除${Tools.getDecimalF(deductAmount)}元，已解冻${Tools.getDecimalF(refundAmount)}元"
            }
        }
    }

    /**
     * Casts to FrameLayout.LayoutParams, so the block's parent must be a FrameLayout or a
     * ClassCastException is thrown. All four margins are replaced, with left, right and bottom set
     * to 0. The top value is passed through Tools.dip2px, and reassigning layoutParams makes the
     * view lay out again.
     */
    private fun setTopMargin(cl: ConstraintLayout, top: Float) {
        val lp = cl.layoutParams as FrameLayout.LayoutParams
        lp.setMargins(0, Tools.dip2px(context, top), 0, 0)
        cl.layoutParams = lp
    }
}
