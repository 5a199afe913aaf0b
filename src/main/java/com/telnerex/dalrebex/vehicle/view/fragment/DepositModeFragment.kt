/*
 * Displays the deposit options returned for a vehicle model and lets the user open the deposit
 * rules page. When the view is created, the fragment loads a bold font, reads its arguments and
 * adjusts the container for the jump type. It then asks DepositVM for the deposit types and
 * observes depositTypeResp. setDepositData inflates option views into the frames flOne, flTwo1,
 * flTwo2, flThree and flFour according to three response flags, and the set*Data helpers fill each
 * view with text whose amount is in the bold font. The rule links either post an event that opens
 * a web page or call a listener the host registers through setH5CallBackListener.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.deposit.GetDepositTypeRes
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.module_base.widget.CustomTypefaceSpan
import com.telnerex.mylibrary.event.BusManager

/**
 * Every argument key read in onViewCreated is optional and falls back to an empty string or zero.
 */
class DepositModeFragment:
    BaseFragment() {

    /**
     * Created in initData and null until then, so each use goes through a safe call.
     */
    private var mViewModel: DepositVM? = null

    private var vehicleModelId: String = ""
    private var jumpType: Int = 0
    private var h5JumpType: Int = 0  // h5跳转方式 1-打开规则页面 2-回调 listener
    /**
     * When above zero, it selects the three-argument request and makes setOnlineData1 show one
     * combined deposit line.
     */
    private var priceDetailId: Long = 0
    /**
     * Set in onViewCreated before initData runs, and every set*Data helper reads it, so calling a
     * helper earlier would throw the uninitialized-property exception.
     */
    private lateinit var boldTypeFace : Typeface

    override fun getLayoutId(): Int {
        return R.layout.fragment_deposit_mode
    }

    /**
     * Left empty; all setup runs in onViewCreated after the base class call.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        boldTypeFace = Typeface.createFromAsset(
            _mActivity.assets,
            "fonts/DINPro-Bold.otf"
        )

        // A null bundle leaves every field at its initial value, which sends initData to the
        // request that carries only vehicleModelId.
        arguments?.let {
            vehicleModelId = arguments?.getString("vehicleModelId", "") ?: ""
            goodsModelId = arguments?.getString("goodsModelId", "") ?: ""
            jumpType = arguments?.getInt("jump_type", 0) ?: 0
            h5JumpType = arguments?.getInt("h5_jump_type", 0) ?: 0
            priceDetailId = arguments?.getLong("priceDetailId", 0) ?: 0
        }

        // Layout variant: 2 swaps the container background; 3 pads it and swaps tvDepositRule for
        // tvDepositRule1; 4 pads it and hides the tip and both rule links. Any other value keeps
        // the layout as inflated.
        when (jumpType) {
            2 -> {
                requireView().findViewById<ConstraintLayout>(R.id.clDepositMode).setBackgroundResource(com.telnerex.module_base.R.drawable.shape_color_transparent_stroke_1a2c4155_corner16)
            }
            3 -> {
                val padding = Tools.dip2px(_mActivity, 12f)
                requireView().findViewById<ConstraintLayout>(R.id.clDepositMode).setPadding(padding, padding, padding, padding)
                requireView().findViewById<TextView>(R.id.tvDepositRule).gone()
                requireView().findViewById<TextView>(R.id.tvDepositRule1).visible()
            }
            4 -> {
                val padding = Tools.dip2px(_mActivity, 12f)
                requireView().findViewById<ConstraintLayout>(R.id.clDepositMode).setPadding(padding, padding, padding, padding)
                requireView().findViewById<TextView>(R.id.tvTip).gone()
                requireView().findViewById<TextView>(R.id.tvDepositRule).gone()
                requireView().findViewById<TextView>(R.id.tvDepositRule1).gone()
            }
        }

        // initData must come after the argument reads because the request it sends depends on
        // them; initListener reads h5JumpType only when a link is clicked.
        initData()

        initListener()

    }


    /**
     * Filled with the other arguments in onViewCreated. A non-empty value selects the two-argument
     * request when priceDetailId is not above zero.
     */
    private var goodsModelId: String = ""

    private fun initData(){
        mViewModel = DepositVM(_mActivity)

        // priceDetailId takes priority over goodsModelId, and with neither set only the vehicle
        // model id is sent.
        if (priceDetailId > 0) {
            mViewModel?.getDepositType(goodsModelId, vehicleModelId, priceDetailId)
        } else if(!TextUtils.isEmpty(goodsModelId)){
            mViewModel?.getDepositType(goodsModelId, vehicleModelId)
        } else {
            mViewModel?.getDepositType(vehicleModelId = vehicleModelId)
        }

        // Observed with the fragment as lifecycle owner. A null response hides the whole deposit
        // container instead of leaving empty frames.
        mViewModel?.depositTypeResp?.observe(this, Observer {
            if (it != null) {
                setDepositData(it)
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.clDepositMode).gone()
            }
        })
    }

    /**
     * isShowZhimaDeposit equal to 1 puts the sesame credit view first. isShowDepositBalance and
     * isFreeEnterpriseDeposit hide their option when equal to 2 and show it greyed when equal to
     * 3. Checked branch by branch, the online2 layout in flTwo2 is used exactly when three options
     * are shown, and online1 otherwise. Inflating with a root attaches the layout to that frame
     * and returns the frame, so the helpers search inside it.
     */
    private fun setDepositData(res: GetDepositTypeRes) {
        when {
            res.isShowZhimaDeposit == 1 -> { // 是否展示芝麻免押1
                setSesameData(res, LayoutInflater.from(requireContext()).inflate(R.layout.view_sesame, requireView().findViewById(R.id.flOne)))

                // Example: sesame, balance and enterprise all shown make four options. Sesame goes
                // in flOne, online1 in flTwo1, deposit in flThree and enterprise in flFour.
                if (res.isShowDepositBalance != 2) {
                    requireView().findViewById<FrameLayout>(R.id.flThree).visible()
                    val viewDeposit = LayoutInflater.from(requireContext()).inflate(R.layout.view_deposit, requireView().findViewById(R.id.flThree))
                    setDepositGuaranteeData(res, viewDeposit)
                    if (res.isShowDepositBalance == 3) {
                        greyDeposit(viewDeposit)
                    }
                    when {
                        res.isFreeEnterpriseDeposit != 2 -> {
                            requireView().findViewById<FrameLayout>(R.id.flFour).visible()
                            val viewOnline1 = LayoutInflater.from(requireContext()).inflate(R.layout.view_online1, requireView().findViewById(R.id.flTwo1))
                            setOnlineData1(res, viewOnline1)

                            val viewEnterprise = LayoutInflater.from(requireContext()).inflate(R.layout.view_enterprise, requireView().findViewById(R.id.flFour))
                            setEnterpriseData(res, viewEnterprise)
                            if (res.isFreeEnterpriseDeposit == 3) {
                                greyEnterprise(viewEnterprise)
                            }
                        }
                        else -> {
                            // Without the enterprise option there are three options, so online2
                            // replaces online1.
                            requireView().findViewById<FrameLayout>(R.id.flTwo1).gone()
                            requireView().findViewById<FrameLayout>(R.id.flTwo2).visible()
                            requireView().findViewById<FrameLayout>(R.id.flFour).gone()

                            val viewOnline2 = LayoutInflater.from(requireContext()).inflate(R.layout.view_online2, requireView().findViewById(R.id.flTwo2))
                            setOnlineData2(res, viewOnline2)
                        }
                    }
                } else {
                    // With the balance hidden, the enterprise view, if shown, moves up into
                    // flThree and flFour stays hidden.
                    when {
                        res.isFreeEnterpriseDeposit != 2 -> {
                            requireView().findViewById<FrameLayout>(R.id.flTwo1).gone()
                            requireView().findViewById<FrameLayout>(R.id.flTwo2).visible()

                            requireView().findViewById<FrameLayout>(R.id.flThree).visible()
                            requireView().findViewById<FrameLayout>(R.id.flFour).gone()

                            val viewOnline2 = LayoutInflater.from(requireContext()).inflate(R.layout.view_online2, requireView().findViewById(R.id.flTwo2))
                            setOnlineData2(res, viewOnline2)

                            val viewEnterprise = LayoutInflater.from(requireContext()).inflate(R.layout.view_enterprise, requireView().findViewById(R.id.flThree))
                            setEnterpriseData(res, viewEnterprise)
                            if (res.isFreeEnterpriseDeposit == 3) {
                                greyEnterprise(viewEnterprise)
                            }
                        }
                        else -> {
                            // Only sesame and the online option remain, which makes two options,
                            // so online1 is used.
                            requireView().findViewById<FrameLayout>(R.id.flThree).gone()
                            requireView().findViewById<FrameLayout>(R.id.flFour).gone()

                            val viewOnline1 = LayoutInflater.from(requireContext()).inflate(R.layout.view_online1, requireView().findViewById(R.id.flTwo1))
                            setOnlineData1(res, viewOnline1)
                        }
                    }
                }
            }
            // Reached only when isShowZhimaDeposit is not 1; the deposit balance view then takes
            // flOne.
            res.isShowDepositBalance != 2 -> {
                requireView().findViewById<FrameLayout>(R.id.flFour).gone()

                val viewDeposit = LayoutInflater.from(requireContext()).inflate(R.layout.view_deposit, requireView().findViewById(R.id.flOne))
                setDepositGuaranteeData(res, viewDeposit)
                if (res.isShowDepositBalance == 3) {
                    greyDeposit(viewDeposit)
                }
                when {
                    res.isFreeEnterpriseDeposit != 2 -> {
                        requireView().findViewById<FrameLayout>(R.id.flTwo1).gone()
                        requireView().findViewById<FrameLayout>(R.id.flTwo2).visible()
                        requireView().findViewById<FrameLayout>(R.id.flThree).visible()

                        val viewOnline2 = LayoutInflater.from(requireContext()).inflate(R.layout.view_online2, requireView().findViewById(R.id.flTwo2))
                        setOnlineData2(res, viewOnline2)

                        val viewEnterprise = LayoutInflater.from(requireContext()).inflate(R.layout.view_enterprise, requireView().findViewById(R.id.flThree))
                        setEnterpriseData(res, viewEnterprise)
                        if (res.isFreeEnterpriseDeposit == 3) {
                            greyEnterprise(viewEnterprise)
                        }
                    }
                    else -> {
                        requireView().findViewById<FrameLayout>(R.id.flThree).gone()

                        val viewOnline1 = LayoutInflater.from(requireContext()).inflate(R.layout.view_online1, requireView().findViewById(R.id.flTwo1))
                        setOnlineData1(res, viewOnline1)
                    }
                }
            }
            else -> {
                requireView().findViewById<FrameLayout>(R.id.flThree).gone()
                requireView().findViewById<FrameLayout>(R.id.flFour).gone()
                when {
                    res.isFreeEnterpriseDeposit != 2 -> {
                        val viewEnterprise = LayoutInflater.from(requireContext()).inflate(R.layout.view_enterprise, requireView().findViewById(R.id.flOne))
                        setEnterpriseData(res, viewEnterprise)

                        val viewOnline1 = LayoutInflater.from(requireContext()).inflate(R.layout.view_online1, requireView().findViewById(R.id.flTwo1))
                        setOnlineData1(res, viewOnline1)

                        if (res.isFreeEnterpriseDeposit == 3) {
                            greyEnterprise(viewEnterprise)
                        }
                    }
                    else -> {
                        val viewOnline1 = LayoutInflater.from(requireContext()).inflate(R.layout.view_online1, requireView().findViewById(R.id.flOne))
                        setOnlineData1(res, viewOnline1)
                    }
                }
            }
        }
    }

    /**
     * The span starts at 5, right after the four-character label and its space, and ends two
     * characters before the end, which leaves out the space and the unit. Example: depositAmount
     * 500 gives 占用额度 500 元, length 10, so indices 5 through 7 are bold.
     */
    private fun setDepositGuaranteeData(res: GetDepositTypeRes, view: View?) {
        val tvOccupyQuota = view?.findViewById<TextView>(R.id.tvOccupyQuota)
        val tvBalance = view?.findViewById<TextView>(R.id.tvBalance)

        val stringOccupyQuota = "占用额度 ${res.depositAmount} 元"
        val spannableStringOccupyQuota = SpannableStringBuilder(stringOccupyQuota)
        spannableStringOccupyQuota.setSpan(CustomTypefaceSpan("", boldTypeFace!!), 5, spannableStringOccupyQuota.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // A null userDepositBalance is treated as "0". A non-numeric string makes toFloat throw
        // NumberFormatException before any text is set.
        val stringBalance = "可用余额 ${Tools.getDecimalF((res.userDepositBalance ?: "0").toFloat())} 元"
        val spannableStringBalance = SpannableStringBuilder(stringBalance)
        spannableStringBalance.setSpan(CustomTypefaceSpan("", boldTypeFace!!), 5, spannableStringBalance.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        tvOccupyQuota?.text = spannableStringOccupyQuota
        tvBalance?.text = spannableStringBalance
    }


    /**
     * Uses the same four-character label pattern, so the bold span again starts at 5 and stops
     * before " 元".
     */
    private fun setEnterpriseData(res: GetDepositTypeRes, view: View?) {
        val view1 = view?.findViewById<TextView>(R.id.tvEnterpriseBalance)

        val string = "可用额度 ${res.enterpriseDepositAmount} 元"
        val spannableString = SpannableStringBuilder(string)
        spannableString.setSpan(CustomTypefaceSpan("", boldTypeFace!!), 5, spannableString.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        view1?.text = spannableString
    }


    /**
     * Fills the separate vehicle and violation deposit lines of the online2 layout, with the same
     * span bounds as the other four-character labels.
     */
    private fun setOnlineData2(res: GetDepositTypeRes, view: View?) {
        val view1 = view?.findViewById<TextView>(R.id.tvVehicleDeposit2)
        val view2 = view?.findViewById<TextView>(R.id.tvViolationDeposit2)

        val string1 = "车辆押金 ${res.vehicleDepositAmount} 元"
        val spannableString1 = SpannableStringBuilder(string1)
        val string2 = "违章押金 ${res.illegalDepositAmount} 元"
        val spannableString2 = SpannableStringBuilder(string2)

        spannableString1.setSpan(CustomTypefaceSpan("", boldTypeFace!!), 5, spannableString1.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString2.setSpan(CustomTypefaceSpan("", boldTypeFace!!), 5, spannableString2.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        view1?.text = spannableString1
        view2?.text = spannableString2
    }

    /**
     * With a priceDetailId, the amount comes from depositAmount as one line and the violation line
     * is hidden. Otherwise the vehicle and violation amounts each get a line.
     */
    private fun setOnlineData1(res: GetDepositTypeRes, view: View?) {
        if (priceDetailId > 0) {
            val view1 = view?.findViewById<TextView>(R.id.tvVehicleDeposit1)
            val view2 = view?.findViewById<TextView>(R.id.tvViolationDeposit1)

            val string1 = "押金 ${res.depositAmount} 元"
            val spannableString1 = SpannableStringBuilder(string1)

            // This label is two characters plus a space, so the span starts at 3. Example:
            // depositAmount 800 gives 押金 800 元, length 8, so indices 3 through 5 are bold.
            spannableString1.setSpan(CustomTypefaceSpan("", boldTypeFace!!), 3, spannableString1.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            view1?.text = spannableString1
            view2?.visibility = View.GONE
        } else {
            val view1 = view?.findViewById<TextView>(R.id.tvVehicleDeposit1)
            val view2 = view?.findViewById<TextView>(R.id.tvViolationDeposit1)

            val string1 = "车辆押金 ${res.vehicleDepositAmount} 元"
            val spannableString1 = SpannableStringBuilder(string1)
            val string2 = "违章押金 ${res.illegalDepositAmount} 元"
            val spannableString2 = SpannableStringBuilder(string2)

            spannableString1.setSpan(CustomTypefaceSpan("", boldTypeFace!!), 5, spannableString1.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString2.setSpan(CustomTypefaceSpan("", boldTypeFace!!), 5, spannableString2.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            view1?.text = spannableString1
            view2?.text = spannableString2
        }

    }

    /**
     * The label is three characters, a space and the ≥ sign, so starting at 5 keeps ≥ in the
     * regular font. Example: score 600 gives 信用分 ≥600 分, length 10, so indices 5 through 7 are
     * bold.
     */
    private fun setSesameData(res: GetDepositTypeRes, view: View?) {
        val view1 = view?.findViewById<TextView>(R.id.tvCreditScore)

        val string = "信用分 ≥${res.zhimaDepositScore} 分"
        val spannableString = SpannableStringBuilder(string)
        spannableString.setSpan(CustomTypefaceSpan("", boldTypeFace!!), 5, spannableString.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        view1?.text = spannableString
    }

    /**
     * Called only when isShowDepositBalance is 3, after the amounts are filled. It replaces the
     * occupied-quota line with the balance and its tip, then fades the view with id
     * tvDepositBalance, the balance and the tip to 70% opacity.
     */
    private fun greyDeposit(view: View?) {
        val tvDepositGuarantee = view?.findViewById<TextView>(R.id.tvDepositBalance)
        val tvOccupyQuota = view?.findViewById<TextView>(R.id.tvOccupyQuota)
        val tvBalance = view?.findViewById<TextView>(R.id.tvBalance)
        val tvBalanceTip = view?.findViewById<TextView>(R.id.tvBalanceTip)

        tvOccupyQuota?.gone()
        tvBalance?.visible()
        tvBalanceTip?.visible()

        tvDepositGuarantee?.alpha = 0.7f
        tvBalance?.alpha = 0.7f
        tvBalanceTip?.alpha = 0.7f
    }

    /**
     * Applies the same treatment to the enterprise view. The view with id tvDepositExemption is
     * hidden, the balance and its tip are shown, and the view with id tvEnterpriseExemption, the
     * balance and the tip are faded to 70%.
     */
    private fun greyEnterprise(view: View?) {
        val tvEnterprise = view?.findViewById<TextView>(R.id.tvEnterpriseExemption)
        val tvEnterpriseExemption = view?.findViewById<TextView>(R.id.tvDepositExemption)
        val tvEnterpriseBalance = view?.findViewById<TextView>(R.id.tvEnterpriseBalance)
        val tvEnterpriseBalanceTip = view?.findViewById<TextView>(R.id.tvEnterpriseBalanceTip)

        tvEnterpriseExemption?.gone()
        tvEnterpriseBalance?.visible()
        tvEnterpriseBalanceTip?.visible()

        tvEnterprise?.alpha = 0.7f
        tvEnterpriseBalance?.alpha = 0.7f
        tvEnterpriseBalanceTip?.alpha = 0.7f
    }



    /**
     * tvDepositRule follows h5JumpType and does nothing for values other than 1 and 2, or when no
     * listener is set. tvDepositRule1 always opens the rules page. The page address is the clause
     * address stored under questionUrl with a fixed query appended. The page is opened by posting
     * StartMainBrotherFragmentEvent on the shared bus instead of navigating from this fragment.
     */
    private fun initListener(){
        requireView().findViewById<TextView>(R.id.tvDepositRule).click {
            if (h5JumpType == 1) {
                val url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=DepositRules"
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(url, "退还/解冻规则", "DepositRules", 12)))
            } else if (h5JumpType == 2) {
                listener?.jump()
            }
        }

        requireView().findViewById<TextView>(R.id.tvDepositRule1).click {
            val url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=DepositRules"
            BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(url, "退还/解冻规则", "DepositRules", 12)))
        }
    }

    /**
     * Read at click time, so the host can register it any time before the user taps. This class
     * never clears it.
     */
    private var listener: H5CallBackListener? = null
    fun setH5CallBackListener(listener: H5CallBackListener) {
        this.listener = listener
    }
    /**
     * Implemented by the host to handle tvDepositRule clicks when h5JumpType is 2.
     */
    interface H5CallBackListener {
        fun jump()
    }


}
