package com.telnerex.dalrebex_module_store.view.order

import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.content.SharedPreferences
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreGuaranteeAdapter
import com.telnerex.dalrebex_module_store.adapter.StoreRobotAdapter
import com.telnerex.dalrebex_module_store.adapter.UseRulesAdapter
import com.telnerex.dalrebex_module_store.entity.StoreAnnouncementInfo
import com.telnerex.dalrebex_module_store.entity.VehicleDetailRulesBean
import com.telnerex.dalrebex_module_store.view.investigation.SatisfactionSurveyFragment
import com.telnerex.dalrebex_module_store.viewmodule.OnGoingViewModule
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.dalrebex_module_store.viewmodule.StoreRecordViewModel
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.dialog.DialogRentChooseDoorToDoor
import com.telnerex.module_base.dialog.OnSiteServiceFeeDialog
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.OnSiteServiceFeeInfo
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.module_base.viewmodule.UserVM
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_order_ongoing.*
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class OrderOngoingFragment : BaseFragment() {

    companion object {
        /**
         * The id goes into the arguments bundle so it is restored when the system re-creates the
         * fragment. A plain field would be lost.
         */
        fun newInstance(contractId: String): OrderOngoingFragment {
            val fragment = OrderOngoingFragment()
            val bundle = Bundle()
            bundle.putString("contractId", contractId)
            fragment.arguments = bundle
            return fragment
        }
    }

    //订单Id
    private var contractId: String = ""
    //订单VM 属性
    var mStorePickViewModel: StorePickViewModel? = null
    private var permissonDialog: DialogHasTitleTowButton? = null
    private var dialogRentChooseDoorToDoor: DialogRentChooseDoorToDoor? = null
    private val mVehicleRulesAdapter by lazy { UseRulesAdapter() }
    private val mOnSiteServiceFeeList = mutableListOf<OnSiteServiceFeeInfo>()
    private var overPlanReturnHours: Int = 0
    private var membershipCodeDialog: OnSiteServiceFeeDialog? = null
    var userVM: UserVM? = null
    private var storeDetail: GetStoreDetailInfoForAppRes? = null
    private var commonVM: CommonVm? = null
    var depositVM: DepositVM? = null
    private var serviceFeeDisposable: Disposable? = null
    private var supplier: Int = 0
    //取车点百度坐标
    private var pickUpBaiduLatitude = ""
    private var pickUpBaiduLongitude = ""
    private var pickUpPointAddress = ""
    private var baiduLatitude: String = ""
    private var baiduLongitude: String = ""
    private var detailAddress = ""
    private var vehicleRemark = ""
    private var storeGuaranteeAdapter: StoreGuaranteeAdapter? = null
    private var orderDistributionInfoRes: GetOrderDistributionInfoRes? = null
    private var isFirstShow: Boolean = true
    var recordViewModel: StoreRecordViewModel? = null
    private var oilType: Int = 0
    private var uvpOofGreenTipShow = true
    private var isfristUp = true
    private var mOnGoingViewModule: OnGoingViewModule? = null
    private var employeePhone: String = ""
    private var chargeCareFreeDetailType: Int = 2
    private var pickHintDatas: ArrayList<StoreAnnouncementInfo> = arrayListOf()
    private lateinit var pickHintAdapter: StoreRobotAdapter
    private var mRulesList = mutableListOf<VehicleDetailRulesBean>()
    private var animationRobotDrawable: AnimationDrawable? = null
    private var animationRobotDrawable2: AnimationDrawable? = null
    private var openOrCloseDooring: Boolean = false
    var openCount = 5
    private lateinit var preferences: SharedPreferences
    private var isFirstShowProgress = false
    private var isFirstShowProgress2 = false
    private var isFirstAnimation: Boolean = true
    private var currentUserRole: Int = 0
    private var chargeWayAmount: Double = 0.0
    private var clickChange: Boolean = false
    /**
     * This container extends parentKodein, so bindings not declared here are resolved from the
     * parent.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }
    override val layoutId: Int = R.layout.fragment_order_ongoing
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null

    private var curOilAmount: String = ""
    private var takeOilAmount: String = ""
    private var bindTerminal: Int = 1
    private val motionRequestCodeSt = 1
    private var motionRequestCodeBD = 0
    private var platformPhone: String = ""
    private var takeUpDiscountList = mutableListOf<String>()
    private var buyerFeeAuth: Int = 0
    private var hasFaceRecognitionImg: Int = 1

    override fun initView() {
        arguments?.let {
            // A missing argument leaves contractId as "", and the requests below are still sent
            // with that empty id.
            contractId = it.getString("contractId") ?: ""
        }
        val linearLayoutManager = LinearLayoutManager(_mActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_ongoing_guarantee_fail.layoutManager = linearLayoutManager
        storeGuaranteeAdapter = StoreGuaranteeAdapter()
        rv_ongoing_guarantee_fail.adapter = storeGuaranteeAdapter
        // The preferences are kept in the app-private file named "count".
        preferences = _mActivity.getSharedPreferences("count", Activity.MODE_PRIVATE)
        mOnGoingViewModule = OnGoingViewModule(_mActivity)
        recordViewModel = StoreRecordViewModel(_mActivity)
        mStorePickViewModel = StorePickViewModel(_mActivity)
        depositVM = DepositVM(_mActivity)
        commonVM = CommonVm(_mActivity)
        // These requests start before initUserLiveData registers its observers. LiveData still
        // hands the latest value to an observer when it becomes active, so the order does not drop
        // a finished response.
        commonVM?.getCarUserOrBuyerInfo(contractId)
        mStorePickViewModel?.getOrderDistributionInfo(contractId) //获取配送信息
        //ttf金刚钻主要标题
        val typeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        tv_oofg01_pay?.typeface = typeface
        iv_oof_mileage?.typeface = typeface
        openSysPush?.setOnClickListener {
            Tools.gotoSet(_mActivity)
        }
        initRobotUltraViewPager()
        initData()
        initAnimator()
        initUserLiveData()
    }

    private fun initUserLiveData() {
        userVM = UserVM(_mActivity)
        // The observers are bound to this fragment's lifecycle, so they stop receiving updates
        // once it is destroyed.
        userVM?.msgTip?.observe(this, Observer {
            ToastUtil.showToast(it ?: "")
        })
        userVM?.satisfactionQuestionResLiveData?.observe(this, Observer {
            it?.let { res ->
                if (currentStoreContractRes?.distributionType == 1) {
                    // Both checks must pass: a null totalNum counts as 0, and a null or empty
                    // questions list never loads the survey fragment.
                    if ((res.totalNum ?: 0) > 0 && !res.questions.isNullOrEmpty()) {
                        loadRootFragment(R.id.flSatisfactionSurvey, SatisfactionSurveyFragment.newInstance(res))
                    }
                } else {
                    flSatisfactionSurvey.gone()
                }
            }
        })
        commonVM?.msgTip?.observe(this, Observer {
            ToastUtil.showToast(it ?: "")
        })
        commonVM?.getCarUserOrBuyerInfoResLiveData?.observe(this, Observer {
            // A null response falls into the else branch, so it hides the settings entry and shows
            // the permission toast.
            if (it?.userOtherAuth == 1) {
                openSysPush?.visibility = View.VISIBLE
            } else {
                openSysPush?.visibility = View.GONE
                ToastUtil.showToast("请授权通知权限")
            }
            buyerFeeAuth = it?.buyerFeeAuth ?: 0
            // Only the value 2 shows the voucher tip and sets the fee label to "免费". Any other
            // value, or a missing response (0), hides the tip and leaves the label unchanged.
            if (buyerFeeAuth == 2) {
                iv_voucherTips.visibility = View.VISIBLE
                btnDialogRentFeeText?.text = "免费"
            } else {
                iv_voucherTips.visibility = View.GONE
            }
            // This runs after buyerFeeAuth is stored, so takeCarTreatment sees the value from this
            // response rather than the previous one.
            takeCarTreatment()
        })
        commonVM?.getCarUserOrBuyerInfoResLiveDataError?.observe(this, Observer {
            // When the lookup fails, the settings entry stays reachable, as it does when
            // userOtherAuth is 1.
            openSysPush?.visibility = View.VISIBLE
        })
    }
}
