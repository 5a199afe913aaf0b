package com.telnerex.dalrebex_module_store.view.order

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreGuaranteeAdapter
import com.telnerex.dalrebex_module_store.adapter.StoreImgViewPager
import com.telnerex.dalrebex_module_store.di.storeOrderKodeinModule
import com.telnerex.dalrebex_module_store.entity.StoreAnnouncementInfo
import com.telnerex.dalrebex_module_store.view.investigation.SatisfactionSurveyFragment
import com.telnerex.dalrebex_module_store.view.vehicleDetail.VehicleUserInfoFragment
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.module_base.constant.JumpPage
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.user.GetSatisfactionQuestionRes
import com.telnerex.module_base.entity.vehicleUser.GetCarUserOrBuyerInfoRes
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.module_base.viewmodule.UserVM
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import io.reactivex.disposables.Disposable

import java.util.ArrayList

import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * Shows a store order waiting for vehicle pickup, identified by the contractId passed to
 * newInstance. The contract query is deferred until the car-user info request answers.
 */
class StoreOrderWaitingForCarFragment : BaseFragment() {
    private var statusString = ""
    var orderDistributionInfoRes: GetOrderDistributionInfoRes? = null

    var vehicleDetailInfoForApp: GetVehicleDetailInfoForApp? = null

    var currentStoreContractRes: SearchCurrentStoreContractRes? = null

    internal var storeDetail: GetStoreDetailInfoForAppRes?=null

    var depositVM: DepositVM? = null

    var distributionType = 1
    private var idcardSuccess=true
    private var driverSuccess=true
    private var guaranteeSuccess=true
    private var currentUserRole = 0
    private var storeGuaranteeAdapter: StoreGuaranteeAdapter?=null
    private var storeGuaranteeAdapterFail: StoreGuaranteeAdapter?=null
    var vehicleHelpUrl: String? = ""
    private var storeImgViewPager: StoreImgViewPager?=null
    var pickHintDatas = ArrayList<StoreAnnouncementInfo>()
    var viewModel: StorePickViewModel? = null
    private var animationRobotDrawable: AnimationDrawable? = null
    private var animationRobotDrawable2: AnimationDrawable? = null

    private var mdDisposable: Disposable? = null
    private var serviceFeeDisposable: Disposable? = null
    private var totalPage = 0

    private var chargeWayAmount = 0.0

    private var commonVM: CommonVm? = null
    private var contractId = "" //合同id
    private var employeePhone = "" //专员电话
    private var buyerFeeAuth = 0
    var userVM: UserVM? = null
    private var chargeCareFreeDetailType = 2
    private var isfristUp = true
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
        import(storeOrderKodeinModule)
    }


    override val layoutId: Int
        get() = R.layout.fragment_order_store_pick

    private fun initAnimator() {
        // The animation asset must be set before playAnimation below. If the view is missing, each
        // step is skipped.
        requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)?.run {
            setAnimation("vehicle_guide.json")
        }
        requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)?.run {
            playAnimation()
        }
    }

    /**
     * 初始化视图和视图数据
     *
     * @param view 绑定的视图
     */
    override fun initView(view: View?) {
        super.initView(view)
        if (arguments != null) {
            // A missing argument leaves contractId empty, and every request below is still sent
            // with it.
            contractId = arguments?.getString("contractId").orEmpty()
        }

        JumpPage.WAITING_FOR_PAGE = 2
        val linearLayoutManager3 = LinearLayoutManager(_mActivity as Context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_waiting_car_guarantee).layoutManager = linearLayoutManager3
        storeGuaranteeAdapter = StoreGuaranteeAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_waiting_car_guarantee).adapter = storeGuaranteeAdapter

        val linearLayoutManager2 = LinearLayoutManager(_mActivity as Context, RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.rv_deposit_guarantee_fail).layoutManager = linearLayoutManager2
        storeGuaranteeAdapterFail = StoreGuaranteeAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_deposit_guarantee_fail).adapter = storeGuaranteeAdapterFail

        depositVM = DepositVM(_mActivity as Context)

        commonVM = CommonVm(_mActivity as Context)
        viewModel = StorePickViewModel(_mActivity as Context)

        commonVM?.getCarUserOrBuyerInfo(contractId)

        viewModel?.getOrderDistributionInfo(contractId)
        // These calls must come after commonVM is created. The observers are attached through
        // commonVM?. and would register nothing if it were still null. The requests above are
        // already sent, and LiveData hands its latest value to an observer when it becomes active.
        initViewModel()
        initUserLiveData()
    }

    companion object {
        fun newInstance(contractId: String): StoreOrderWaitingForCarFragment {
            val args = Bundle()
            val f = StoreOrderWaitingForCarFragment()
            args.run {
                // This key must match the one read in initView.
                putString("contractId", contractId)
            }
            f.arguments = args
            return f
        }
    }

    private fun initUserLiveData() {
        userVM = UserVM(_mActivity)
        userVM?.msgTip?.observe(this, Observer<String> { m ->
            ToastUtil.showToast(m ?: "")
        })
        userVM?.satisfactionQuestionResLiveData?.observe(this
                , Observer<GetSatisfactionQuestionRes> { info ->
            info?.let {
                // This reads as (totalNum ?: 0) > 0. The survey is loaded only when the count is
                // positive and the question list is non-empty, so a null count never shows it.
                if (it.totalNum ?: 0 > 0 && !it.questions.isNullOrEmpty()) {
                        /**
                         * 满意度调查
                         */
                        loadRootFragment(R.id.flSatisfactionSurvey, SatisfactionSurveyFragment.newInstance(it))

                    }
                }
        })
        commonVM?.msgTip?.observe(this
                , Observer<String> { m ->
            ToastUtil.showToast(m ?: "")
            // The contract query also runs after any message from commonVM, so it still happens
            // when the car-user request ends with a message instead of data.
            viewModel?.searchCurrentStoreContract(contractId)
        })
        commonVM?.getCarUserOrBuyerInfoResLiveData?.observe(this
                , Observer<GetCarUserOrBuyerInfoRes> { info ->
            info?.let {
                // Elvis binds tighter than ==, so a null isSeparate counts as 1 and hides the
                // vehicle-user panel. Only an explicit value other than 1 shows it.
                if(it.isSeparate ?:1==1){
                    requireView().findViewById<FrameLayout>(R.id.flVehicleUserInfo).gone()
                }else {

                    currentUserRole = it.currentUserRole ?: 1
                    buyerFeeAuth = it.buyerFeeAuth ?: 0
                    requireView().findViewById<FrameLayout>(R.id.flVehicleUserInfo).visible()
                    loadRootFragment(R.id.flVehicleUserInfo, VehicleUserInfoFragment.newInstance(it))
                    // A null role falls back to 1, matching the value stored in currentUserRole
                    // above.
                    when (it.currentUserRole ?: 1) {
                        1 -> {//承租人
                            requireView().findViewById<TextView>(R.id.tvPickupBeforeDescTip).text = "可在取车前为用车人进行担保"
                        }
                        2 -> {//用车人
                            requireView().findViewById<TextView>(R.id.tv_vehicle_to_pay).gone()
                            requireView().findViewById<TextView>(R.id.tvCreateOrderPersonToPayVehicle).visible()
                            requireView().findViewById<TextView>(R.id.tv_to_pay).gone()
                            requireView().findViewById<TextView>(R.id.tvCreateOrderPersonToPay).visible()
                            requireView().findViewById<TextView>(R.id.tvAddChargeCarefree).gone()
                            requireView().findViewById<TextView>(R.id.tvCreateOrderPersonToAdd).visible()
                            // For role 2 the survey container is hidden, so a survey loaded into
                            // it later stays out of sight.
                            requireView().findViewById<FrameLayout>(R.id.flSatisfactionSurvey).gone()
                            requireView().findViewById<TextView>(R.id.tv_cancel_order).gone()
                            chargeCareFreeDetailType = 3
                            // The same precedence applies here: a null buyerFeeAuth is treated as
                            // 0. Only 2 hides the amounts and disables the prepay row.
                            if (it.buyerFeeAuth ?: 0 == 2) {
                                requireView().findViewById<TextView>(R.id.tv_vehicle_pay_desc).gone()
                                requireView().findViewById<TextView>(R.id.tv_vehicle_pay_amount).gone()
                                requireView().findViewById<TextView>(R.id.tvServiceName).gone()
                                requireView().findViewById<TextView>(R.id.tv_pay_amount).gone()
                                requireView().findViewById<TextView>(R.id.tv_yuan).gone()
                                requireView().findViewById<TextView>(R.id.tv_prepay_amount).gone()
                                requireView().findViewById<LinearLayout>(R.id.ll_prepay).isEnabled = false
                            }


                        }
                    }
                }
            }
                // This runs after every car-user result, including a null one and the separate
                // case, so the contract is always re-queried once that result arrives.
                viewModel?.searchCurrentStoreContract(contractId)
        })
    }
}
