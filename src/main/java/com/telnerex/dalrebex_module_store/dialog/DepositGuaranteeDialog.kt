/*
 * Shows a checklist sheet of identity, driver's licence and deposit guarantee steps for one
 * contract, built from the flags and amount that newInstance puts in the arguments bundle.
 * initView sets the guarantee amount, starts a DepositVM lookup whose observer later fills in the
 * payment-options label, and then hides or shows each step row based on the three flags. Only the
 * first unfinished step gets the action button and highlighted background; later unfinished steps
 * show a not-finished label instead. Pressing a step's button sends a fixed key string to the
 * callback that newInstance stored.
 */
package com.telnerex.dalrebex_module_store.dialog

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.reframe.base.view.fragment.BaseFragment
import org.kodein.di.Kodein

class DepositGuaranteeDialog : BaseFragment() {
    /**
     * Set only by newInstance and not kept in the bundle, so a fragment the system recreates has
     * no callback; each click listener checks isInitialized and does nothing in that case.
     */
    private lateinit var callBack: (keyTag: String) -> Unit
    private var depositVM: DepositVM? = null

    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }

    override val layoutId: Int = R.layout.dialog_fragment_deposit_guarantee

    override fun hasToolbar(): Boolean = false

    override fun initView(view: View?) {
        super.initView(view)
        view?.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent))

        // These nine views are made visible every time, before the branches below decide which
        // rows to show.
        requireView().findViewById<View>(R.id.view_idcard_1).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.view_idcard_2).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.view_idcard_3).visibility = View.VISIBLE

        requireView().findViewById<View>(R.id.view_driver_1).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.view_driver_2).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.view_driver_3).visibility = View.VISIBLE

        requireView().findViewById<View>(R.id.view_guarantee_1).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.view_guarantee_2).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.view_guarantee_3).visibility = View.VISIBLE

        // The `!!` reads further down need these arguments to be present, as newInstance provides
        // them.
        val contractId = arguments?.getString("contractId")
        val idcardSuccess = arguments?.getBoolean("idcardSuccess")
        val driverSuccess = arguments?.getBoolean("driverSuccess")
        val guaranteeSuccess = arguments?.getBoolean("guaranteeSuccess")
        val guaranteedAmount = arguments?.getString("guaranteedAmount")

        // The amount string is used exactly as passed, with no number formatting, for example
        // "押金担保 99元".
        val guaranteeText = "押金担保 ${guaranteedAmount}元"
        requireView().findViewById<MediumBoldTextView>(R.id.tv_guarantee_text).text = guaranteeText

        val viewModel = com.telnerex.module_base.viewmodule.DepositVM(_mActivity)
        this.depositVM = viewModel
        // A missing contract id is sent as an empty string rather than skipping the request.
        viewModel.getContractDepositStatus(contractId ?: "")
        // Observed with this fragment as lifecycle owner, so the label only updates while the
        // fragment is active; a null response leaves the layout's text in place.
        depositVM?.depositStatusResp?.observe(this) {
            if (it != null) {
                val builder = StringBuffer()
                builder.append("可选: ")
                if (it.isShowZhimaDeposit == 1) {
                    builder.append("芝麻免押/")
                }
                // Online payment is always added, so the built string always ends with a slash and
                // the subSequence below removes it. Example: Zhima flag 1 and the other two 0
                // gives "可选: 芝麻免押/在线支付/", which is trimmed to "可选: 芝麻免押/在线支付".
                builder.append("在线支付/")
                if (it.isShowDepositBalance == 1) {
                    builder.append("押金余额/")
                }
                if (it.isFreeEnterpriseDeposit == 1) {
                    builder.append("企业免押/")
                }
                val str = builder.toString()
                val subSequence = str.subSequence(0, str.length - 1)
                requireView().findViewById<TextView>(R.id.tv_guarantee_label).text = subSequence
            }
        }

        // Selects the first branch when idcardSuccess is true and the else branch otherwise. When
        // all three flags are true, neither inner branch runs, and the rows keep the visibility
        // set in the layout.
        when (true) {
            idcardSuccess!! -> {
                // Identity done, licence not done: the licence row is the active step. Example:
                // (true, false, false) shows the licence button and a not-finished deposit row,
                // and hides the identity row.
                if (!driverSuccess!!) {
                    //身份已认证，驾照未认证，显示和进入驾照认证
                    requireView().findViewById<LinearLayout>(R.id.rl_driver).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.rl_driver)
                        .setBackgroundResource(R.drawable.round_1a38b43c_16)
                    requireView().findViewById<TextView>(R.id.tv_driver_auth).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.rl_idcard).visibility =
                        View.GONE

                    // The deposit row is never the active step here; when it is unfinished it only
                    // shows its not-finished label, because the licence must be done first.
                    if (guaranteeSuccess!!) {
                        //押金成功了，需要隐藏
                        requireView().findViewById<LinearLayout>(R.id.rl_guarantee).visibility =
                            View.GONE
                    } else {
                        //押金未成功，显示未完成
                        requireView().findViewById<LinearLayout>(R.id.rl_guarantee).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.rl_guarantee)
                            .setBackgroundResource(R.drawable.base_bg_082c4155_15)
                        requireView().findViewById<TextView>(R.id.tv_guarantee_auth).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.tv_guarantee_not_finish).visibility =
                            View.VISIBLE
                    }
                } else if (!guaranteeSuccess!!) {
                    //身份和驾照都成功，只显示和进入押金授权
                    requireView().findViewById<LinearLayout>(R.id.rl_idcard).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.rl_driver).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.rl_guarantee).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.rl_guarantee)
                        .setBackgroundResource(R.drawable.base_bg_082c4155_15)
                    requireView().findViewById<TextView>(R.id.tv_guarantee_auth).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_guarantee_not_finish).visibility =
                        View.GONE
                }
            }
            else -> {
                //身份未认证，显示可以进入认证
                requireView().findViewById<LinearLayout>(R.id.rl_idcard).setVisibility(View.VISIBLE);
                requireView().findViewById<LinearLayout>(R.id.rl_idcard).setBackgroundResource(R.drawable.round_1a38b43c_16);
                requireView().findViewById<TextView>(R.id.tv_idcard_auth).setVisibility(View.VISIBLE);
                //驾照判断
                if (driverSuccess!!) {
                    requireView().findViewById<LinearLayout>(R.id.rl_driver).setVisibility(View.GONE);
                } else {
                    // 驾照未认证，显示未完成
                    requireView().findViewById<LinearLayout>(R.id.rl_driver).setVisibility(View.VISIBLE);
                    requireView().findViewById<LinearLayout>(R.id.rl_driver).setBackgroundResource(R.drawable.base_bg_082c4155_15);
                    requireView().findViewById<TextView>(R.id.tv_driver_auth).setVisibility(View.GONE);
                    requireView().findViewById<TextView>(R.id.tv_driver_not_finish).setVisibility(View.VISIBLE);
                }
                //押金判断
                if (guaranteeSuccess!!) {
                    requireView().findViewById<LinearLayout>(R.id.rl_guarantee).setVisibility(View.GONE);
                } else {
                    // 押金未认证，显示未完成
                    requireView().findViewById<LinearLayout>(R.id.rl_guarantee).setVisibility(View.VISIBLE);
                    requireView().findViewById<LinearLayout>(R.id.rl_guarantee).setBackgroundResource(R.drawable.base_bg_082c4155_15);
                    requireView().findViewById<TextView>(R.id.tv_guarantee_auth).setVisibility(View.GONE);
                    requireView().findViewById<TextView>(R.id.tv_guarantee_not_finish).setVisibility(View.VISIBLE);
                }
            }
        }
        // Each button sends a fixed key string, and the caller uses that string to tell the three
        // steps apart. Only buttons made visible above can be tapped.
        requireView().findViewById<TextView>(R.id.tv_idcard_auth).setOnClickListener {

            if (::callBack.isInitialized) callBack.invoke("去身份认证")
        }

        requireView().findViewById<TextView>(R.id.tv_driver_auth).setOnClickListener {

            if (::callBack.isInitialized) callBack.invoke("去驾照认证")
        }

        requireView().findViewById<TextView>(R.id.tv_guarantee_auth).setOnClickListener {
            if (::callBack.isInitialized) callBack.invoke("去押金担保")
        }

        // Closing sends nothing to the callback.
        requireView().findViewById<RelativeLayout>(R.id.rl_service_close).setOnClickListener {
            pop()
        }

    }

    companion object {
        /**
         * Stores the values in the arguments bundle so initView can read them, and assigns the
         * callback directly to the field.
         */
        fun newInstance(
            contractId: String,
            idcardSuccess: Boolean,
            driverSuccess: Boolean,
            guaranteeSuccess: Boolean,
            guaranteedAmount: String,
            callback: (keyTag: String) -> Unit
        ): DepositGuaranteeDialog {
            val depositGuaranteeDialog = DepositGuaranteeDialog()
            val arguments = Bundle()
            arguments.putString("contractId", contractId)
            arguments.putBoolean("idcardSuccess", idcardSuccess)
            arguments.putBoolean("driverSuccess", driverSuccess)
            arguments.putBoolean("guaranteeSuccess", guaranteeSuccess)
            arguments.putString("guaranteedAmount", guaranteedAmount)
            depositGuaranteeDialog.arguments = arguments
            depositGuaranteeDialog.callBack = callback
            return depositGuaranteeDialog
        }
    }

}
