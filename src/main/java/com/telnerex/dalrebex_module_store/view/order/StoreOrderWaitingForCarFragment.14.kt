package com.telnerex.dalrebex_module_store.view.order

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreGuaranteeAdapter
import com.telnerex.dalrebex_module_store.dialog.DepositGuaranteeDialog
import com.telnerex.dalrebex_module_store.view.store.StoreModelRuleFragment
import com.telnerex.dalrebex_module_store.view.vehicleDetail.VehicleUseRuleFragment
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.event.CancelViewDismissEvent
import com.telnerex.module_base.event.JumpVehicleRuleEvent
import com.telnerex.module_base.event.RefreshCertificationView
import com.telnerex.module_base.event.RefreshUserFragmentData
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StoreGuaranteeSendDataEvent
import com.telnerex.module_base.event.StoreGuaranteeSuccess
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.google.gson.Gson
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe

class StoreOrderWaitingForCarFragment :
    BaseFragment() {

    private var contractId: String = ""
    private var mdDisposable: Disposable? = null
    private var serviceFeeDisposable: Disposable? = null
    private var orderDistributionInfoRes: GetOrderDistributionInfoRes? = null
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var distributionType = 0
    private var viewModel: StorePickViewModel? = null
    private var storeGuaranteeAdapter: StoreGuaranteeAdapter? = null

    private var idcardSuccess = false
    private var driverSuccess = false
    private var guaranteeSuccess = false

    private var storeGuaranteeAdapterFail: StoreGuaranteeAdapter? = null

    companion object {
        fun newInstance(contractId: String): StoreOrderWaitingForCarFragment {
            val bundle = Bundle()
            val fragment = StoreOrderWaitingForCarFragment()
            // The key "contractId" must match the key used when the argument is read.
            bundle.putString("contractId", contractId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun hasToolbar(): Boolean = false

    override fun userEventBus(): Boolean = true

    @Subscribe
    fun getUserAuthInfo(event: RefreshCertificationView) {
        // Falls back to an empty string while no contract has been loaded.
        viewModel?.getUserAuthInfo(currentStoreContractRes?.contractId ?: "")
    }

    @Subscribe
    fun getGuaranteeSuccess(event: StoreGuaranteeSuccess) {
        // Re-fetches the auth info for the current contract once a guarantee succeeds.
        getUserAuthInfo(RefreshUserFragmentData())
    }

    @Subscribe
    fun dismissCancelView(event: CancelViewDismissEvent) {
        requireView().findViewById<FrameLayout>(R.id.fl_cancel_rule).gone()
    }

    @Subscribe
    fun dismissCancelView(event: JumpVehicleRuleEvent) {
        // Only distribution type 1 opens the store rule page. Any other value, including a missing
        // contract, shows the vehicle use rules.
        if (currentStoreContractRes?.distributionType == 1) {
            var mStoreRuleFragment = StoreModelRuleFragment.newInstance(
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
            BusManager.getBus().post(StartMainBrotherFragmentEvent(mStoreRuleFragment))
        } else {
            val ruleList = orderDistributionInfoRes?.useRuleList
            // Gson writes a null list as the text "null", so the rule page still gets a string.
            val rule = Gson().toJson(ruleList)
            var mVehicleUseRuleFragment = VehicleUseRuleFragment.newInstance(rule)
            BusManager.getBus().post(StartMainBrotherFragmentEvent(mVehicleUseRuleFragment))
        }
    }


    @Subscribe
    fun setRecycleViewData(event: StoreGuaranteeSendDataEvent) {
        // Null or empty lists are ignored, so both adapters keep their previous rows.
        if (event.data.isNullOrEmpty().not()) {
            // Passes the distribution type before the new rows are set.
            storeGuaranteeAdapter?.getData(distributionType)
            storeGuaranteeAdapter?.setNewData(event.data)
            // The failure list is fed the same rows as the main list.
            storeGuaranteeAdapterFail?.setNewData(event.data)
        }
    }

    fun showGuaranteeView(guaranteedAmount: String) {
        // One-shot flag, cleared before acting so a second call shows no second prompt until
        // something sets it again.
        if (CommonConfig.showGuarantee) {
            CommonConfig.showGuarantee = false
            // Identity and licence both done: a pending guarantee opens the deposit entry by
            // clicking it, and when all three are done nothing is shown.
            if (idcardSuccess && driverSuccess) {
                if (!guaranteeSuccess) {
                    requireView().findViewById<LinearLayout>(R.id.ll_deposit_finfish).callOnClick()
                }
            } else {
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        DepositGuaranteeDialog.newInstance(
                            currentStoreContractRes?.contractId ?: "",
                            idcardSuccess,
                            driverSuccess,
                            guaranteeSuccess,
                            guaranteedAmount
                        ) {
                            // The dialog reports which step was chosen by label text, so these
                            // strings must match the dialog's exactly; any other value is ignored.
                            when (it) {
                                "去身份认证" -> {
                                    requireView().findViewById<TextView>(R.id.tv_to_idcard)
                                        .callOnClick()
                                }

                                "去驾照认证" -> {
                                    requireView().findViewById<TextView>(R.id.tv_to_driver)
                                        .callOnClick()
                                }

                                "去押金担保" -> {
                                    requireView().findViewById<TextView>(R.id.tv_to_deposit)
                                        .callOnClick()
                                }
                            }
                        })
                )
            }
        }
    }

    fun showAuthView(guaranteedAmount: String) {
        // Only the first unfinished step (identity, then licence, then guarantee) gets the
        // highlighted background and its action label. Later unfinished steps get the plain
        // background and the "not finished" label, and finished steps are hidden.
        requireView().findViewById<MediumBoldTextView>(R.id.tv_guarantee_text).text =
            "押金担保 ${guaranteedAmount}元"
        if (!idcardSuccess) {
            requireView().findViewById<LinearLayout>(R.id.rl_idcard).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.rl_idcard)
                .setBackgroundResource(R.drawable.round_1a38b43c_16)
            requireView().findViewById<TextView>(R.id.tv_idcard_auth).visibility =
                View.VISIBLE
            if (driverSuccess) {
                requireView().findViewById<LinearLayout>(R.id.rl_driver).visibility =
                    View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.rl_driver).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.rl_driver)
                    .setBackgroundResource(R.drawable.base_bg_082c4155_15)
                requireView().findViewById<TextView>(R.id.tv_driver_auth).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_driver_not_finish).visibility =
                    View.VISIBLE
            }
            if (guaranteeSuccess) {
                requireView().findViewById<LinearLayout>(R.id.rl_guarantee).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.rl_guarantee).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.rl_guarantee)
                    .setBackgroundResource(R.drawable.base_bg_082c4155_15)
                requireView().findViewById<TextView>(R.id.tv_guarantee_auth).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_guarantee_not_finish).visibility =
                    View.VISIBLE
            }
        } else {
            if (!driverSuccess) {
                //驾照认证
                requireView().findViewById<LinearLayout>(R.id.rl_driver).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.rl_driver)
                    .setBackgroundResource(R.drawable.round_1a38b43c_16)
                requireView().findViewById<TextView>(R.id.tv_driver_auth).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_driver_not_finish).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.rl_idcard).visibility =
                    View.GONE
                if (guaranteeSuccess) {
                    requireView().findViewById<LinearLayout>(R.id.rl_guarantee).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.rl_guarantee).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.rl_guarantee)
                        .setBackgroundResource(R.drawable.base_bg_082c4155_15)
                    requireView().findViewById<TextView>(R.id.tv_guarantee_auth).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_guarantee_not_finish).visibility =
                        View.VISIBLE
                }
            } else {
                // With all three steps done no branch runs, so the cards keep whatever state they
                // were last given.
                if (!guaranteeSuccess) {

                    requireView().findViewById<LinearLayout>(R.id.rl_idcard).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.rl_driver).visibility = View.GONE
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
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the notification banner disappears once the user turns
        // notifications on and comes back.
        if (Tools.areNotificationsEnabled(_mActivity)) {
            requireView().findViewById<RelativeLayout>(R.id.ryService)?.visibility = View.GONE

        } else {
            requireView().findViewById<RelativeLayout>(R.id.ryService)?.visibility = View.VISIBLE
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)?.cancelAnimation()
        // Disposed and cleared so pending work stops once the view is gone, and a later teardown
        // does not dispose it twice.
        if (mdDisposable != null) {
            mdDisposable!!.dispose()
            mdDisposable = null
        }
        if (serviceFeeDisposable != null) {
            serviceFeeDisposable!!.dispose()
            serviceFeeDisposable = null
        }
        // Cleared so a pending guarantee prompt does not carry over to the next screen that reads
        // this flag.
        CommonConfig.showGuarantee = false

    }
}
