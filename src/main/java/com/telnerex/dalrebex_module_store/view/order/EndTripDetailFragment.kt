/*
 * Shows the summary screen for a finished or awaiting-payment store rental order, and routes the
 * user from it to payment, evaluation, fee details, pick-up and return points, and the
 * refund-failure flow. Loading runs as a chain, and each step starts the next. initView requests
 * delivery info. The delivery callbacks set orderDistributionType and ask CommonVm for car-user or
 * buyer info. That LiveData observer sets currentUserRole and then requests the contract detail.
 * searchContractDetailInfoSuccess renders the detail, and it relies on both earlier values already
 * being set. Most buttons post StartMainBrotherFragmentEvent on the bus. Event-bus subscribers
 * re-fetch the detail after evaluation, payment or refund events.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.Manifest
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.mapapi.model.LatLng
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.EndTripDetailAdapter
import com.telnerex.dalrebex_module_store.adapter.EvaluationDisplayLabelAdapter
import com.telnerex.dalrebex_module_store.adapter.EvaluationShowPhotoAdapter
import com.telnerex.dalrebex_module_store.mvp.presenter.EndTripDetailPresenter
import com.telnerex.dalrebex_module_store.mvp.view.EndTripDetailView
import com.telnerex.dalrebex_module_store.view.detail.StoreOrderDetailFragment
import com.telnerex.dalrebex_module_store.view.detail.StoreOrderDetailFragment12
import com.telnerex.dalrebex_module_store.view.evaluate.fragment.SubmitEvaluationNewFragment
import com.telnerex.dalrebex_module_store.view.store.StoreDetailFragment
import com.telnerex.dalrebex_module_store.view.vehicleDetail.VehicleUserInfoFragment
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.dialog.SliderVerificationDialogFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.ContractOrderInfo
import com.telnerex.module_base.entity.GetEvaluateReasonsRes
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes
import com.telnerex.module_base.entity.GetVehicleEvaluateRes
import com.telnerex.module_base.entity.PickUpVehOrderInfo
import com.telnerex.module_base.entity.RefundFailRecordInfo
import com.telnerex.module_base.entity.SearchContractDetailInfoRes
import com.telnerex.module_base.entity.SendVehOrderInfo
import com.telnerex.module_base.event.EvaluationClickEvent
import com.telnerex.module_base.event.RefreshOrderDetailListEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.SubmitEvaluateSuccessStoreEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.route.GoRouteUtils
import com.telnerex.module_base.store_event.PayStoreOrderSuccessByEbEvent
import com.telnerex.module_base.store_event.PayStoreOrderSuccessEvent
import com.telnerex.module_base.storebean.SearchWaitPayContractFeeRes
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.DateUtil
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.module_base.widget.itemdecoration.GridSpaceItemDecoration
import com.telnerex.module_order.dialog.AdvanceReturnDialogFragment
import com.telnerex.module_order.fragment.AdvanceBackFragment
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.util.RxSchedulers
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.math.BigDecimal
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.SupportFragment

import org.greenrobot.eventbus.Subscribe

/**
 * The presenter drives this fragment through the EndTripDetailView callbacks overridden below.
 * Fields such as mSearchContractDetailInfoRes and orderDistributionInfo hold the latest server
 * responses, and the click handlers wired in initEvent read them later.
 */
class EndTripDetailFragment : BaseMvpNewFragment<EndTripDetailView, EndTripDetailPresenter>(), EndTripDetailView {

    companion object {
        /**
         * Stores the order number under the key "orderSeq", and initView reads it back into
         * contractId. No "amountType" argument is put here, so amountType stays 0 unless a caller
         * adds that key to the bundle itself.
         */
        fun newInstance(orderSeq: String): EndTripDetailFragment {
            val fragment = EndTripDetailFragment()
            val bundle = Bundle()
            bundle.putString("orderSeq", orderSeq)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays 0 until a contract detail arrives. searchContractDetailInfoSuccess then sets it to 2
     * or 3 from contractStatus. It is passed to the evaluation routes and to getEvaluateReasons.
     */
    var feedbackType: Int = 0

    /**
     * 拆单时当前用户角色
     */
    private var currentUserRole = 0

    /**
     * Holds the latest contract detail and stays null until the first
     * searchContractDetailInfoSuccess. The click handlers check or null-safe-read it, so a click
     * before loading finishes either does nothing or passes nulls on.
     */
    var mSearchContractDetailInfoRes: SearchContractDetailInfoRes? = null

    /**
     * Created in initLiveData. Its two LiveData streams continue the loading chain that starts
     * with the delivery-info request.
     */
    private var commonVM: CommonVm? = null

    /**
     * Tag and photo lists for the evaluation bottom sheet. initBottomDialogView clears and refills
     * all three each time the sheet opens.
     */
    var mServiceAttitudeList: MutableList<String> = mutableListOf()
    var mCarSatisfactionList: MutableList<String> = mutableListOf()
    var mEvaluationDisplayPhotoList: MutableList<String> = mutableListOf()

    /**
     * Kept so that hideAdvanceDialog, toAdvanceReturn and onDestroyView can dismiss the dialog. It
     * is set back to null after dismissal, so dismissing twice is harmless.
     */
    private var advanceReturnDialogFragment: AdvanceReturnDialogFragment? = null
    /**
     * Copy of the refund-failure records from the latest detail, shown by mEndTripDetailAdapter.
     */
    private var refundFailRecords: MutableList<RefundFailRecordInfo> = mutableListOf()
    /**
     * Comma-joined payItemId values of the refund-failure records, with a trailing comma. For
     * example, ids 11 and 12 give "11,12,". toAdvanceReturn passes the text to
     * AdvanceBackFragment.
     */
    private var patItemBuffer: StringBuffer? = null

    /**
     * Created on first access, which is the call to initEndTripDetailAdapter, and then shared with
     * searchContractDetailInfoSuccess.
     */
    private val mEndTripDetailAdapter: EndTripDetailAdapter by lazy {
        EndTripDetailAdapter()
    }

    /**
     * Read from the "amountType" argument. A value of 1 makes toEvaluate hide the entry for
     * not-yet-evaluated orders.
     */
    private var amountType = 0

    /**
     * 费用明细
     */
    private var searchWaitPayContractFeeRes: SearchWaitPayContractFeeRes? = null

    /**
     * 配送类型
     */
    private var orderDistributionType = 1

    /**
     * Null until the delivery-info callback succeeds. The delivery section, the pick-up and return
     * click handlers (toSendCarFinishFragment) and the store phone button all read it null-safely.
     */
    private var orderDistributionInfo: GetOrderDistributionInfoRes? = null

    /**
     * 订单号
     */
    private var contractId = ""

    /**
     * Passes the host activity and this fragment as the view, so the presenter answers through the
     * EndTripDetailView overrides below.
     */
    override fun initPresenter(): EndTripDetailPresenter {
        return EndTripDetailPresenter(_mActivity,this)
    }

    override val layoutId: Int get() {
        return R.layout.fragment_end_trip_detail
    }

    /**
     * Applies a bundled bold font to the total price and reads the arguments. It prepares the
     * refund list and the buffer before initLiveData starts the network chain, so those are ready
     * when responses arrive.
     */
    override fun initView() {
        ToolsAnalysysBury.pageView(_mActivity, "行程结束", "");
        val typeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        requireView().findViewById<TextView>(R.id.iv_etdf_total_price)?.typeface = typeface
        // If arguments is null, the safe call gives null and toString turns it into the text
        // "null". A missing key gives the default "".
        contractId = arguments?.getString("orderSeq", "").toString()
        amountType = arguments?.getInt("amountType", 0) ?: 0
        // Created here, before any detail response. The writes in searchContractDetailInfoSuccess
        // use ?. on it.
        patItemBuffer = StringBuffer()
        initEndTripDetailAdapter()
        // Starts the loading chain. It must come after the adapter setup because responses fill
        // that adapter.
        initLiveData()
    }

    /**
     * 初始化liveData
     */
    private fun initLiveData() {
        // The view model is created per fragment with the activity. Both of its observers below
        // end by requesting the contract detail.
        commonVM = CommonVm(_mActivity)

        // The first request in the chain. Both of its callbacks, orderDistributionInfo and
        // orderDistributionInfoError, go on to getCarUserOrBuyerInfo, so orderDistributionType is
        // settled before the contract detail renders.
        presenter.getOrderDistributionInfo(contractId)

        // When CommonVm posts a message, it is toasted and loading still continues: the contract
        // detail is requested and the deposit-guarantee panel is loaded with whatever
        // currentUserRole holds, 0 if it was never set.
        commonVM?.msgTip?.observe(this, Observer {
            ToastUtil.showToast(it ?: "")

            presenter?.searchContractDetailInfo(contractId)

            // Loads the deposit-guarantee panel into its frame. It receives the order number, the
            // fixed value 1 and the current role.
            loadRootFragment(R.id.flDepositGuaranteeInfo,
                GoRouteUtils.goDepositGuaranteeInfoFragment(contractId , 1 , currentUserRole))

        })
        // Handles the car-user or buyer info. A null result skips the role handling but still
        // fetches the detail below.
        commonVM?.getCarUserOrBuyerInfoResLiveData?.observe(this, Observer {
            if (it != null) {
                // A null isSeparate counts as 1, which hides the vehicle-user panel and leaves
                // currentUserRole unchanged. Any other value stores the role and shows
                // VehicleUserInfoFragment with this data.
                if((it.isSeparate ?: 1) == 1) {
                    requireView().findViewById<FrameLayout>(R.id.flVehicleUserInfo).gone()
                } else {
                    currentUserRole = it.currentUserRole ?: 0
                    requireView().findViewById<FrameLayout>(R.id.flVehicleUserInfo).visible()
                    loadRootFragment(R.id.flVehicleUserInfo, VehicleUserInfoFragment.newInstance(it))
                    // Here a null role counts as 1, while the stored value above uses 0. Neither
                    // equals 2, so the two defaults lead to the same outcome. For role 2, the pay
                    // tip text is replaced and the pay button is hidden.
                    if((it.currentUserRole ?: 1) == 2) {
                        requireView().findViewById<TextView>(R.id.tvPayTip).text = "该订单尚未支付，待下单人完成支付"
                        requireView().findViewById<TextView>(R.id.tv_etdf_pay).gone()
                        // When buyerFeeAuth is 2, the fee-detail group is hidden as well. A null
                        // value counts as 0 and keeps the group.
                        if((it.buyerFeeAuth ?: 0) == 2) {
                            requireView().findViewById<Group>(R.id.groupHideFeeDetail).gone()
                        }
                    }
                }
            }

            // Requested only after currentUserRole is set, because searchContractDetailInfoSuccess
            // checks role 2 to hide the refund block and role 1 to hide the evaluation blocks.
            presenter?.searchContractDetailInfo(contractId)

            // Reloads the deposit panel, now with the role just set.
            loadRootFragment(R.id.flDepositGuaranteeInfo,
                GoRouteUtils.goDepositGuaranteeInfoFragment(contractId , 1 , currentUserRole))
        })
    }

    /**
     * Builds a new bottom sheet for each call, shows the saved evaluation in it, and opens it
     * collapsed at 400dp. When the user drags the sheet to hidden, the callback dismisses the
     * dialog and sets the behavior back to collapsed.
     */
    private fun showBottomSheetDialog(getVehicleEvaluateRes: GetVehicleEvaluateRes) {
        val dialog = BottomSheetDialog(_mActivity)
        // 设置内容布局
        val view: View = LayoutInflater.from(_mActivity)
            .inflate(R.layout.dialog_end_trip_evaluate, null)
        dialog.setContentView(view)
        // After setContentView, the inflated view's parent is the Material bottom-sheet container.
        // BottomSheetBehavior.from needs that container, because it throws
        // IllegalArgumentException for a view without the behavior in its layout params.
        val parent = view.parent as View
        val behavior = BottomSheetBehavior.from(parent)
        //折叠时显示高度400
        behavior.peekHeight = AutoSizeUtils.dp2px(_mActivity, 400f)
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog.dismiss()
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        val window = dialog.window
        // design_bottom_sheet is the Material id of the sheet container, and its background is
        // replaced with a rounded white drawable. The !! requires the dialog to have a window.
        val bottomSheet = window!!.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet.setBackgroundResource(R.drawable.base_white_shape_24)
        // The content is filled in before show, so the sheet opens with its data already bound.
        initBottomDialogView(view,getVehicleEvaluateRes)
        dialog.show()
    }

    /**
     * 初始化弹出框内容
     */
    private fun initBottomDialogView(view: View?,getVehicleEvaluateRes: GetVehicleEvaluateRes) {
        // Every view lookup goes through view?, so a null view leaves every UI step below as a
        // no-op. The shared lists are still refilled, though.
        val ivEvaluateStatus =
            view?.findViewById<ImageView>(R.id.iv_etdf_bottom_evaluate_status)
        val ivEvaluateText =
            view?.findViewById<TextView>(R.id.iv_etdf_evaluate_bottom_text)
        val tvDesc =
            view?.findViewById<TextView>(R.id.tv_etdf_desc)

        val rvServiceAttitude =
            view?.findViewById<RecyclerView>(R.id.rv_etdf_service_attitude)

        //服务态度
        val gServiceAttitude = view?.findViewById<Group>(R.id.g_etdf_service_attitude)

        val rvCarSatisfaction =
            view?.findViewById<RecyclerView>(R.id.rv_etdf_car_satisfaction)

        val rvEvaluationShowPhoto =
            view?.findViewById<RecyclerView>(R.id.rv_etdf_photo)

        // Each tag list is cleared and rebuilt from a comma-separated string. For example, "a,b"
        // becomes ["a","b"]. A null or empty string leaves the list empty. split keeps empty
        // pieces, so "a," gives ["a",""].
        mServiceAttitudeList.clear()
        if (getVehicleEvaluateRes.serverTag != null && getVehicleEvaluateRes.serverTag != "") {
            mServiceAttitudeList.addAll(getVehicleEvaluateRes.serverTag.split(","))
        }

        mCarSatisfactionList.clear()
        if (getVehicleEvaluateRes.vehicleTag != null && getVehicleEvaluateRes.vehicleTag != "") {
            mCarSatisfactionList.addAll(getVehicleEvaluateRes.vehicleTag.split(","))
        }

        mEvaluationDisplayPhotoList.clear()
        if (getVehicleEvaluateRes.feedbackImgUrl != null && getVehicleEvaluateRes.feedbackImgUrl != "") {
            mEvaluationDisplayPhotoList.addAll(getVehicleEvaluateRes.feedbackImgUrl.split(","))
        }

        //评价内容
        if (getVehicleEvaluateRes.feedbackContent != null && getVehicleEvaluateRes.feedbackContent != "") {
            // The text is shown only when it is non-null and non-empty. Otherwise the view is
            // hidden.
            tvDesc?.visibility = View.VISIBLE
            tvDesc?.text = getVehicleEvaluateRes.feedbackContent
        } else {
            tvDesc?.visibility = View.GONE
        }

        // Levels 1 and 4 both show the satisfied icon and hide the service-attitude group. Levels
        // 2 and 3 show their own icons and the group. Any other level leaves the icon, text and
        // group as inflated.
        if (getVehicleEvaluateRes.feedbackLevel == 1 || getVehicleEvaluateRes.feedbackLevel == 4) {
            ivEvaluateStatus?.setBackgroundResource(R.drawable.satisfactory_evaluation_icon)
            ivEvaluateText?.text = "满意"
            gServiceAttitude?.visibility = View.GONE
        } else if (getVehicleEvaluateRes.feedbackLevel == 2) {
            ivEvaluateStatus?.setBackgroundResource(R.drawable.general_evaluation_icon)
            ivEvaluateText?.text = "有待改善"
            gServiceAttitude?.visibility = View.VISIBLE
        } else if (getVehicleEvaluateRes.feedbackLevel == 3) {
            ivEvaluateStatus?.setBackgroundResource(R.drawable.poor_evaluation_icon)
            ivEvaluateText?.text = "不满意"
            gServiceAttitude?.visibility = View.VISIBLE
        }

        // Local lazy delegates: each adapter is created on first access inside apply, so every
        // dialog gets fresh adapters that no other dialog shares.
        val serviceAttitudeAdapter: EvaluationDisplayLabelAdapter by lazy {
            EvaluationDisplayLabelAdapter()
        }
        rvServiceAttitude?.apply {
            // Tag labels are laid out four per row.
            layoutManager = GridLayoutManager(context, 4)
            adapter = serviceAttitudeAdapter
        }
        serviceAttitudeAdapter.setNewData(mServiceAttitudeList)

        val carSatisfactionAdapter: EvaluationDisplayLabelAdapter by lazy {
            EvaluationDisplayLabelAdapter()
        }
        rvCarSatisfaction?.apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = carSatisfactionAdapter
        }
        carSatisfactionAdapter.setNewData(mCarSatisfactionList)

        val evaluationShowPhotoAdapter: EvaluationShowPhotoAdapter by lazy {
            EvaluationShowPhotoAdapter(_mActivity)
        }
        rvEvaluationShowPhoto?.apply {
            // Photos are laid out three per row, with a 12dp gap added by GridSpaceItemDecoration.
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(GridSpaceItemDecoration(3, AutoSizeUtils.dp2px(context, 12f), 0))
            adapter = evaluationShowPhotoAdapter
        }

        evaluationShowPhotoAdapter.setData(mEvaluationDisplayPhotoList)

    }

    /**
     * 退款失败记录列表
     */
    private fun initEndTripDetailAdapter() {
        // A vertical list of refund-failure records. searchContractDetailInfoSuccess supplies the
        // data through setNewData.
        requireView().findViewById<RecyclerView>(R.id.rv_etdf_back)?.layoutManager = LinearLayoutManager(_mActivity)
        requireView().findViewById<RecyclerView>(R.id.rv_etdf_back)?.adapter = mEndTripDetailAdapter
    }

    /**
     * Wires every click handler once, using requireView. The handlers read fields filled in later
     * by the loading chain, so their behavior depends on what has arrived by the time of the
     * click.
     */
    override fun initEvent() {
        requireView().findViewById<TextView>(R.id.tv_end_trip_usecar)?.let { textView ->
            textView.setOnClickListener {
                // popBackStack with flags 0 pops the states above the entry whose identifier
                // matches the given id and keeps that entry. Nothing happens if fragmentManager is
                // null.
                fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
            }
        }
        requireView().findViewById<MediumBoldTextView>(R.id.bt_trip_evaluate)?.let { textView ->
            textView.setOnClickListener {
                // Opens the evaluation-submit screen for this order. The false argument is passed
                // as is.
                start(SubmitEvaluationNewFragment.newInstance(contractId,false))
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_etdf_back)?.apply {
            setOnClickListener {
                pop()
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_etdf_service)?.apply {
            setOnClickListener {
                try {
                    // requestEach emits a result for the CALL_PHONE permission. If it is granted,
                    // a direct call to the fixed service number starts. If it is denied, a toast
                    // asks for the permission and the app's settings page opens.
                    RxPermissions(_mActivity)
                        .requestEach(Manifest.permission.CALL_PHONE)
                        .subscribe { permission ->
                            if (permission.granted) {
                                val intent =
                                    Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"))
                                // A failure to start the call is caught and printed, so a missing
                                // dialer does not crash the click.
                                try {
                                    _mActivity.startActivity(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show()
                                DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                            }
                        }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The three shortcut buttons pass 0, 1 and 2 as the first route argument, together with
        // feedbackType and the order number. tv_etdf_icon1 sends 0 and tv_etdf_icon sends 1, so
        // the ids are not in value order.
        requireView().findViewById<TextView>(R.id.tv_etdf_icon1)?.apply {
            setOnClickListener {
                ToolsAnalysysBury.btn_click(_mActivity, "行程结束", contractId, "满意")
                start(RouteUtils.getSubmitEvaluationFragment(0, feedbackType, contractId))
            }
        }
        requireView().findViewById<TextView>(R.id.tv_etdf_icon)?.apply {
            setOnClickListener {
                ToolsAnalysysBury.btn_click(_mActivity, "行程结束", contractId, "有待改善")
                start(RouteUtils.getSubmitEvaluationFragment(1, feedbackType, contractId))
            }
        }
        requireView().findViewById<TextView>(R.id.tv_etdf_icon2)?.apply {
            setOnClickListener {
                ToolsAnalysysBury.btn_click(_mActivity, "行程结束", contractId, "不满意")
                start(RouteUtils.getSubmitEvaluationFragment(2, feedbackType, contractId))
            }
        }
        // Tapping the evaluation summary fetches the saved evaluation. getVehicleEvaluateSuccess
        // then opens the bottom sheet.
        requireView().findViewById<ConstraintLayout>(R.id.cl_etdf_evaluate)?.apply {
            setOnClickListener {
                presenter?.getVehicleEvaluate(contractId)
            }
        }
        requireView().findViewById<MediumBoldTextView>(R.id.tv_etdf_pick_place)?.apply {
            setOnClickListener {
                // chooseSendService 2 opens the store page. chooseType is 1 when pickUpShopSeq is
                // 0L and 2 otherwise. The !! operators require both pickUpStoreId and
                // pickUpShopSeq to be non-null at this point.
                val flag = if (mSearchContractDetailInfoRes != null && mSearchContractDetailInfoRes?.chooseSendService == 2) true else false
                if (flag) {
                    val chooseType = if (mSearchContractDetailInfoRes?.pickUpShopSeq == 0L) 1 else 2
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            StoreDetailFragment.newInstance(
                                chooseType,
                                mSearchContractDetailInfoRes?.pickUpStoreId!!,
                                mSearchContractDetailInfoRes?.pickUpShopSeq!!,
                                0, 1
                            ) as SupportFragment
                        )
                    )
                } else {
                    // For other service values, the send point is copied into a SendVehOrderInfo.
                    // ComUtility.objectToDouble converts the coordinates, which also form the hub
                    // point for the distance.
                    val planSendVeh = SendVehOrderInfo()
                    planSendVeh.planPickPointName = mSearchContractDetailInfoRes?.sendPointName
                    planSendVeh.planPickPointAddress = mSearchContractDetailInfoRes?.sendPointAddress
                    planSendVeh.planPickPointLatitude = ComUtility.objectToDouble(mSearchContractDetailInfoRes?.sendPointLatitude).toDouble()
                    planSendVeh.planPickPointLongitude = ComUtility.objectToDouble(mSearchContractDetailInfoRes?.sendPointLongitude).toDouble()
                    // hubDistance is filled in only when a current location is available.
                    // Otherwise it stays unset.
                    val currentLocation: LatLng? = MapUtil.getCurrentLocation()
                    val hubPoint = LatLng(ComUtility.objectToDouble(mSearchContractDetailInfoRes?.sendPointLatitude).toDouble(),
                    ComUtility.objectToDouble(mSearchContractDetailInfoRes?.sendPointLongitude).toDouble()
                    )
                    if (currentLocation != null) {
                        //根据当前位置及枢纽点位置计算距离
                        val distanceFromAToB: Int = MapUtil.getDistanceFromAToB(currentLocation, hubPoint)
                        // For example, 850 m gives "850m", 100000 m gives ">99km", and 12345 m is
                        // divided to 12.345 and passed to Tools.getDecimalOneZero before "km" is
                        // appended. Exactly 1000 and exactly 99000 both fall into the else branch.
                        when {
                            distanceFromAToB < 1000 -> {
                                planSendVeh.hubDistance = "$distanceFromAToB" + "m"
                            }
                            distanceFromAToB > 99000 -> {
                                planSendVeh.hubDistance = ">99km"
                            }

                            else -> {
                                //转float然后用Decimal格式化
                                val valueDistance: Float = distanceFromAToB.toFloat() / 1000
                                planSendVeh.hubDistance = Tools.getDecimalOneZero(valueDistance) + "km"
                            }
                        }
                    }
                    // Route type 1 carries the send info, with null in the pick-up slot.
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.getSendCarFinishFragment(
                                1,
                                planSendVeh,
                                null
                            )
                        )
                    )
                }
            }
        }
        // Mirrors the pick-up handler for the return place, keyed on choosePickUpService 2. It
        // uses returnStoreId and returnShopSeq (which must be non-null), chooseType from
        // returnShopSeq, and the arguments 1 and 2.
        requireView().findViewById<MediumBoldTextView>(R.id.tv_etdf_return_place)?.apply {
            setOnClickListener {
                val flag = if (mSearchContractDetailInfoRes != null && mSearchContractDetailInfoRes?.choosePickUpService == 2) true else false
                if (flag) {
                    val chooseType =
                        if (mSearchContractDetailInfoRes?.returnShopSeq == 0L) 1 else 2
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            StoreDetailFragment.newInstance(
                                chooseType,
                                mSearchContractDetailInfoRes?.returnStoreId!!,
                                mSearchContractDetailInfoRes?.returnShopSeq!!, 1, 2
                            ) as SupportFragment
                        )
                    )
                } else {
                    // The return point is filled from the pickUpPoint fields of the detail.
                    // Distance formatting follows the same thresholds as the pick-up handler.
                    val planSendVeh = PickUpVehOrderInfo()
                    planSendVeh.planReturnPointName = mSearchContractDetailInfoRes?.pickUpPointName
                    planSendVeh.planReturnPointAddress = mSearchContractDetailInfoRes?.pickUpPointAddress
                    planSendVeh.planReturnPointLatitude = ComUtility.objectToDouble(mSearchContractDetailInfoRes?.pickUpPointLatitude).toDouble()
                    planSendVeh.planReturnPointLongitude = ComUtility.objectToDouble(mSearchContractDetailInfoRes?.pickUpPointLongitude).toDouble()
                    val currentLocation: LatLng? = MapUtil.getCurrentLocation()
                    val hubPoint = LatLng(ComUtility.objectToDouble(mSearchContractDetailInfoRes?.pickUpPointLatitude).toDouble(),
                        ComUtility.objectToDouble(mSearchContractDetailInfoRes?.pickUpPointLongitude).toDouble()
                    )
                    if (currentLocation != null) {
                        //根据当前位置及枢纽点位置计算距离
                        val distanceFromAToB: Int = MapUtil.getDistanceFromAToB(currentLocation, hubPoint)
                        when {
                            distanceFromAToB < 1000 -> {
                                planSendVeh.hubDistance = "$distanceFromAToB" + "m"
                            }
                            distanceFromAToB > 99000 -> {
                                planSendVeh.hubDistance = ">99km"
                            }
                            else -> {
                                //转float然后用Decimal格式化
                                val valueDistance: Float = distanceFromAToB.toFloat() / 1000
                                planSendVeh.hubDistance = Tools.getDecimalOneZero(valueDistance) + "km"
                            }
                        }
                    }
                    // Route type 2 carries the return info, with null in the send slot.
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.getSendCarFinishFragment(
                                2,
                                null,
                                planSendVeh
                            )
                        )
                    )
                }
            }
        }
        // contractStatusNew 9 routes through RouteUtils.getDefaultValue. Any other status, or a
        // detail that has not loaded yet, opens the store order payment screen.
        requireView().findViewById<TextView>(R.id.tv_etdf_pay)?.apply {
            setOnClickListener {
                if (mSearchContractDetailInfoRes != null && mSearchContractDetailInfoRes?.contractStatusNew == 9) {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.getDefaultValue(
                                contractId
                            ) as SupportFragment
                        )
                    )
                } else {
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            RouteUtils.getStoreOrderPayFragment(
                                contractId
                            ) as SupportFragment
                        )
                    )
                }
            }
        }
        // Opens the refund-failure account dialog. That flow ends in toAdvanceReturn.
        requireView().findViewById<MediumBoldTextView>(R.id.tv_etdf_change_collection_account)?.apply {
            setOnClickListener {
                showAdvanceDialog()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_etdf_order_record)?.apply {
            setOnClickListener {
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        OrderRecordStoreFragment.newInstance(contractId) as SupportFragment
                    )
                )
                ToolsAnalysysBury.btn_click(_mActivity, "行程结束", "", "订单记录")

            }
        }

        // Passes the front and supplement pages of the driving license from the detail. Both are
        // null if the detail has not loaded.
        requireView().findViewById<TextView>(R.id.tv_etdf_vehicle_certificate)?.apply {
            setOnClickListener {
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.getVehicleIdentifyFragment(
                            mSearchContractDetailInfoRes?.drivingLicenseFrontPage,
                            mSearchContractDetailInfoRes?.drivingLicenseSupplementPage
                        ) as SupportFragment
                    )
                )
                ToolsAnalysysBury.btn_click(_mActivity, "行程结束", "", "车辆证件")
            }
        }

        // Does nothing until the detail has loaded. A contractStatus above 5 requests contract
        // info with orderFinish true, which leads to the order-detail screen. Otherwise, the fee
        // request runs first, and its success requests contract info with false, which leads to
        // the fee-detail screen.
        requireView().findViewById<TextView>(R.id.tv_etdf_expense_details)?.apply {
            setOnClickListener {
                if (mSearchContractDetailInfoRes != null) {
                    if (mSearchContractDetailInfoRes?.contractStatus != null &&
                        mSearchContractDetailInfoRes?.contractStatus!! > 5
                    ) {
                        presenter?.getContractInfo(true, contractId)
                    } else {
                        presenter?.searchWaitPayContractFee(contractId, 2, 3)
                    }
                    ToolsAnalysysBury.btn_click(_mActivity, "行程结束", "", "费用明细")
                }
            }
        }
        //点击取车点类型内容
        val tvPickType = requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_type)
        // throttleFirst passes the first click and drops any others within one second. AutoDispose
        // ends the subscription at ON_DESTROY, and the same pattern repeats for the next four
        // views.
        tvPickType?.let {
            // AutoDispose
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)  // 1秒钟内只接收第一次事件
                .subscribeOn(RxSchedulers.ui)
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this, Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    // Both the pick-up type row and the pick-up address row open the same pick-up
                    // view, type 3.
                    toSendCarFinishFragment(3)
                }
        }
        //点击取车点地址
        val tvPickAddress = requireView().findViewById<TextView>(R.id.tv_pick_vehicle_address)
        tvPickAddress?.let {
            // AutoDispose
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)  // 1秒钟内只接收第一次事件
                .subscribeOn(RxSchedulers.ui)
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this, Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    toSendCarFinishFragment(3)
                }
        }
        //点击还车点类型内容
        val tvReturnType = requireView().findViewById<MediumBoldTextView>(R.id.tv_return_type)
        tvReturnType?.let {
            // AutoDispose
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)  // 1秒钟内只接收第一次事件
                .subscribeOn(RxSchedulers.ui)
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this, Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    // Both return rows open the return view, type 4.
                    toSendCarFinishFragment(4)
                }
        }
        //点击还车点地址
        val tvReturnAddress = requireView().findViewById<TextView>(R.id.tv_return_vehicle_address)
        tvReturnAddress?.let {
            // AutoDispose
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)  // 1秒钟内只接收第一次事件
                .subscribeOn(RxSchedulers.ui)
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this, Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    toSendCarFinishFragment(4)
                }
        }
        //打电话
        val imgPhone = requireView().findViewById<ImageView>(R.id.imgPhone)
        imgPhone?.let {
            // AutoDispose
            it.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)  // 1秒钟内只接收第一次事件
                .subscribeOn(RxSchedulers.ui)
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this, Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe {
                    // Calls the store phone number from the delivery info. That value is null
                    // until the delivery info has loaded.
                    callPhone(orderDistributionInfo?.pickUpInfo?.storeMobile)
                }
        }

    }

    /**
     * 打电话
     */
    fun callPhone(phone: String?) {
        // Same permission flow as the service button, but it dials the given number. A null phone
        // is concatenated into the URI as the text "null". Denial shows a ToastNoicon instead of a
        // Toast.
        try {
            RxPermissions(_mActivity)
                .requestEach(Manifest.permission.CALL_PHONE)
                .subscribe { permission ->
                    if (permission.granted) {
                        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone))
                        try {
                            _mActivity.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        ToastNoicon.getToastView(_mActivity, "请授权电话权限！")
                        DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 3取车 4还车
     */
    private fun toSendCarFinishFragment(chooseType: Int) {
        // Builds one SendVehOrderInfo for both types. The return branch, type 4, also writes into
        // the planPickPoint fields. The name comes from the label text already shown, and the
        // address gets a fixed prefix.
        val sendVeh = SendVehOrderInfo()
        if (chooseType == 3) {
            sendVeh.planPickPointName = requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_type)?.text.toString()
            sendVeh.planPickPointAddress = "取车地址：" + orderDistributionInfo?.pickUpInfo?.address
            sendVeh.planPickPointLatitude = ComUtility.objectToDouble(orderDistributionInfo?.pickUpInfo?.latitude).toDouble()
            sendVeh.planPickPointLongitude = ComUtility.objectToDouble(orderDistributionInfo?.pickUpInfo?.longitude).toDouble()
            val currentLocation: LatLng? = MapUtil.getCurrentLocation()
            val hubPoint = LatLng(ComUtility.objectToDouble(orderDistributionInfo?.pickUpInfo?.latitude).toDouble(),
                ComUtility.objectToDouble(orderDistributionInfo?.pickUpInfo?.longitude).toDouble()
            )
            // The distance is added only when the current location is known. Unlike the store
            // handlers, there is no ">99km" cap and no decimal formatting. For example, 1500 m
            // gives "1.5km", 2000 m gives "2.0km" and 12345 m gives "12.345km", while 850 m gives
            // "850m".
            if (currentLocation != null) {
                //根据当前位置及枢纽点位置计算距离
                val distanceFromAToB: Int = MapUtil.getDistanceFromAToB(currentLocation, hubPoint)
                when {
                    distanceFromAToB < 1000 -> {
                        sendVeh.hubDistance = "$distanceFromAToB" + "m"
                    }

                    else -> {
                        //转double后拼接单位
                        val valueDistance: Double = distanceFromAToB / 1000.0
                        sendVeh.hubDistance = "$valueDistance" + "km"
                    }
                }
            }
        } else {
            sendVeh.planPickPointName = requireView().findViewById<MediumBoldTextView>(R.id.tv_return_type)?.text.toString()
            sendVeh.planPickPointAddress = "还车地址：" + orderDistributionInfo?.returnInfo?.address
            sendVeh.planPickPointLatitude = ComUtility.objectToDouble(orderDistributionInfo?.returnInfo?.latitude).toDouble()
            sendVeh.planPickPointLongitude = ComUtility.objectToDouble(orderDistributionInfo?.returnInfo?.longitude).toDouble()
            val currentLocation: LatLng? = MapUtil.getCurrentLocation()
            val hubPoint = LatLng(ComUtility.objectToDouble(orderDistributionInfo?.returnInfo?.latitude).toDouble(),
                ComUtility.objectToDouble(orderDistributionInfo?.returnInfo?.longitude).toDouble()
            )
            // Same distance rules as the pick-up branch, measured to the return coordinates.
            if (currentLocation != null) {
                //根据当前位置及枢纽点位置计算距离
                val distanceFromAToB: Int = MapUtil.getDistanceFromAToB(currentLocation, hubPoint)
                when {
                    distanceFromAToB < 1000 -> {
                        sendVeh.hubDistance = "$distanceFromAToB" + "m"
                    }

                    else -> {
                        //转double后拼接单位
                        val valueDistance: Double = distanceFromAToB / 1000.0
                        sendVeh.hubDistance = "$valueDistance" + "km"
                    }
                }
            }
        }

        // chooseType, 3 or 4, is passed as the route type, with the info in the send slot and null
        // in the second slot.
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                RouteUtils.getSendCarFinishFragment(
                    chooseType,
                    sendVeh,
                    null
                )
            )
        )
    }

    /**
     * Creates and shows a new dialog on every call, replacing the stored reference. The request
     * code callback shows a slider check, and a successful slide requests a verification code of
     * type 9 for the logged-in user. The check callback verifies the entered code with the same
     * type.
     */
    private fun showAdvanceDialog() {
        advanceReturnDialogFragment = AdvanceReturnDialogFragment()
        advanceReturnDialogFragment?.show(requireFragmentManager(), "AdvanceReturnDialogFragment")
        advanceReturnDialogFragment?.setSmsCodeCheck(object : AdvanceReturnDialogFragment.SmsCodeCheck {
            override fun getSmsCode() {
                val sliderVerificationDialogFragment = SliderVerificationDialogFragment()
                val transaction = _mActivity.supportFragmentManager.beginTransaction().apply {
                    add(sliderVerificationDialogFragment, "slideDialogFragment")
                }
                // commitAllowingStateLoss lets the slider dialog be added even after the activity
                // state is saved, where a plain commit would throw IllegalStateException.
                transaction.commitAllowingStateLoss()
                sliderVerificationDialogFragment.setSlideSuccessCallBack {
                    if (presenter != null) {
                        presenter?.searchVerifyCode(ApiUtils.getUserName(_mActivity), 9)
                    }
                }
            }

            override fun checkSmsCode(code: String) {
                if (presenter != null) {
                    presenter?.checkVerifyCode(ApiUtils.getUserName(_mActivity), 9, code)
                }
            }
        })
    }

    /**
     * Safe to call repeatedly. The first call dismisses the dialog and clears the reference, and
     * later calls find null.
     */
    private fun hideAdvanceDialog() {
        advanceReturnDialogFragment?.let {
            it.dismissAllowingStateLoss()
            advanceReturnDialogFragment = null
        }
    }

    /**
     * Closes the dialog, then starts the refund-failure payment screen with the joined pay-item
     * ids, an empty string, the order number and 1.
     */
    override fun toAdvanceReturn() {
        hideAdvanceDialog()
        start(AdvanceBackFragment.newInstance(patItemBuffer.toString(), "", contractId, 1)) // 退款失败缴费跳转
    }

    /**
     * Renders the whole page from a detail response. A null response changes nothing. The order of
     * steps matters: feedbackType is set before toEvaluate reads it, and the role checks come last
     * so they override the visibilities set before them.
     */
    override fun searchContractDetailInfoSuccess(searchContractDetailInfoRes: SearchContractDetailInfoRes?) {
        if (searchContractDetailInfoRes != null) {
            mSearchContractDetailInfoRes = searchContractDetailInfoRes
            // The refund block is shown only when the amount is greater than zero, which is what
            // compareTo returning 1 means. For example, "0.00" hides the block and "12.5" shows
            // "12.5元退款失败".
            if (searchContractDetailInfoRes?.refundFailInfo != null &&
                searchContractDetailInfoRes?.refundFailInfo?.refundFailAmount != null &&
                BigDecimal(searchContractDetailInfoRes?.refundFailInfo?.refundFailAmount).compareTo(BigDecimal.ZERO) == 1
            ) {
                requireView().findViewById<ConstraintLayout>(R.id.cl_etdf_change_collection_account)?.visibility = View.VISIBLE
                if (searchContractDetailInfoRes?.refundFailInfo?.refundFailAmount != null) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tv_etdf_price)?.apply {
                        text = "${searchContractDetailInfoRes?.refundFailInfo?.refundFailAmount}元退款失败"
                    }
                }
                // Records and the buffer are replaced only when the list is non-empty. Otherwise,
                // those from an earlier response stay in place.
                if (searchContractDetailInfoRes?.refundFailInfo?.refundFailRecord != null &&
                        !searchContractDetailInfoRes?.refundFailInfo?.refundFailRecord.isNullOrEmpty()) {
                    refundFailRecords.clear()
                    refundFailRecords.addAll(searchContractDetailInfoRes?.refundFailInfo?.refundFailRecord!!)
                    mEndTripDetailAdapter.setNewData(refundFailRecords)
                    // The buffer is reset before appending, so repeated refreshes do not pile up
                    // ids.
                    patItemBuffer?.setLength(0)
                    for (index in refundFailRecords.indices) {
                        patItemBuffer?.append("${refundFailRecords[index].payItemId},")
                    }
                }

            } else {
                requireView().findViewById<ConstraintLayout>(R.id.cl_etdf_change_collection_account)?.visibility = View.GONE
            }

            //隐藏退款失败
            if(currentUserRole == 2) {
                // The buyer role, 2, hides the refund block whatever the amount check above
                // decided.
                requireView().findViewById<ConstraintLayout>(R.id.cl_etdf_change_collection_account)?.gone()
            }

            // The total price is updated only when realAmount is non-empty. Otherwise the earlier
            // text remains.
            if (searchContractDetailInfoRes?.realAmount != null && searchContractDetailInfoRes?.realAmount != "") {
                requireView().findViewById<TextView>(R.id.iv_etdf_total_price)?.apply {
                    text = searchContractDetailInfoRes?.realAmount.toString()
                }
            }

            // Statuses up to 3 map to 2 and higher statuses map to 3. For example, status 6 gives
            // 3.
            feedbackType = if (searchContractDetailInfoRes.contractStatus <= 3) {
                2
            } else {
                3
            }
            // Status 5 shows the pay block and skips evaluation. Status 6 hides pay, runs
            // toEvaluate and shows the use-car button. Other statuses run toEvaluate and then hide
            // the not-evaluated block, overriding toEvaluate even though the reasons request was
            // still sent.
            if (searchContractDetailInfoRes?.contractStatus == 5) {
                requireView().findViewById<ConstraintLayout>(R.id.cl_etdf_pay)?.visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.cl_etdf_not_evaluate)?.visibility = View.GONE
            } else if (searchContractDetailInfoRes?.contractStatus == 6) {
                requireView().findViewById<ConstraintLayout>(R.id.cl_etdf_pay)?.visibility = View.GONE
                toEvaluate(searchContractDetailInfoRes)
                requireView().findViewById<RelativeLayout>(R.id.rl_end_trip_usecar).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.cl_etdf_pay)?.visibility = View.GONE
                toEvaluate(searchContractDetailInfoRes)
                requireView().findViewById<ConstraintLayout>(R.id.cl_etdf_not_evaluate)?.visibility = View.GONE
            }
            // Joins model and plate. For example, model "X" and plate "A1" give "X · A1", and an
            // empty plate gives just "X".
            val goodsModel =
                if (searchContractDetailInfoRes?.goodsModelName != null) searchContractDetailInfoRes?.goodsModelName else ""
            val plateNumber =
                if (searchContractDetailInfoRes?.vehicleNo != null) searchContractDetailInfoRes?.vehicleNo else ""

            requireView().findViewById<MediumBoldTextView>(R.id.tv_etdf_name)?.apply {
                text = "$goodsModel" + if (plateNumber!!.isEmpty()){
                    ""
                }else{
                    " · $plateNumber"
                }
            }

            // DiskCacheStrategy.ALL caches both the source and the transformed image. The same
            // bundled drawable shows while loading and on error.
            Glide.with(requireContext())
                .load(searchContractDetailInfoRes.vehicleModelPicForAndroid)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.vehicle_new_e50)
                .error(R.drawable.vehicle_new_e50)
                .into(requireView().findViewById<ImageView>(R.id.iv_etdf_vehicle))

            //时长
            if (searchContractDetailInfoRes.costTime != null) {
                // DateUtil.getUseDay turns costTime into the duration text. A null costTime shows
                // the fixed zero-day text instead.
                val useDay: StringBuilder = DateUtil.getUseDay(searchContractDetailInfoRes.costTime ?: 0)
                requireView().findViewById<TextView>(R.id.tv_etdf_vehicle_duration)?.apply {
                    text = "$useDay"
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_etdf_vehicle_duration)?.apply {
                    text = "0天"
                }
            }
            requireView().findViewById<TextView>(R.id.tv_etdf_vehicle_mileage)?.apply {
                text = "${searchContractDetailInfoRes?.mileage} 公里"
            }
            // Type 1 is the store layout. It shows the pick-up and return rows and the bottom bar,
            // and hides the delivery section. Service 1 shows the point name, and any other value
            // shows the store name.
            if (orderDistributionType == 1) {
                requireView().findViewById<MediumBoldTextView>(R.id.tv_etdf_pick_place)?.visibility = View.VISIBLE
                requireView().findViewById<MediumBoldTextView>(R.id.tv_etdf_return_place)?.visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.clDistribution)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cl_etdf_bottom)?.visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.promptInvoice)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_etdf_vehicle_mileage1).visibility = View.GONE
                requireView().findViewById<View>(R.id.iv_company_line1).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_etdf_order_bg).visibility = View.VISIBLE
                requireView().findViewById<MediumBoldTextView>(R.id.tv_etdf_pick_place)?.apply {
                    text = if (searchContractDetailInfoRes?.chooseSendService == 1) {
                        searchContractDetailInfoRes?.sendPointName ?: ""
                    } else {
                        searchContractDetailInfoRes?.pickUpStoreName ?: ""
                    }
                }
                requireView().findViewById<MediumBoldTextView>(R.id.tv_etdf_return_place)?.apply {
                    text = if (searchContractDetailInfoRes?.choosePickUpService == 1) {
                        searchContractDetailInfoRes?.pickUpPointName ?: ""
                    } else {
                        searchContractDetailInfoRes?.returnStoreName ?: ""
                    }
                }
            } else {
                // Type 2 is the delivery layout. It hides the store rows, the bottom bar and the
                // deposit frame, and shows the delivery section with data from
                // orderDistributionInfo.
                requireView().findViewById<MediumBoldTextView>(R.id.tv_etdf_pick_place)?.visibility = View.GONE
                requireView().findViewById<MediumBoldTextView>(R.id.tv_etdf_return_place)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.clDistribution)?.visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.cl_etdf_bottom)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.promptInvoice)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_etdf_vehicle_mileage1).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.iv_company_line1).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_etdf_order_bg).visibility = View.INVISIBLE
                requireView().findViewById<FrameLayout>(R.id.flDepositGuaranteeInfo)?.visibility = View.GONE

                // Type 1 and type 2 have their own labels. Any other value, including null, falls
                // to the third label. The same mapping is used for the return type below.
                when (orderDistributionInfo?.pickUpInfo?.type) {
                    1 -> {
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_type)?.text = "自行到店取车"
                    }
                    2 -> {
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_type)?.text = "商家送车上门"
                    }
                    else -> {
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_pick_type)?.text = "免费接至门店取车"
                    }
                }
                requireView().findViewById<TextView>(R.id.tv_pick_vehicle_address)?.apply {
                    text = orderDistributionInfo?.pickUpInfo?.address
                }
                when (orderDistributionInfo?.returnInfo?.type) {
                    1 -> {
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_return_type)?.text = "自行到店还车"
                    }
                    2 -> {
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_return_type)?.text = "商家上门取车"
                    }
                    else -> {
                        requireView().findViewById<MediumBoldTextView>(R.id.tv_return_type)?.text = "还车至门店后免费送"
                    }
                }
                requireView().findViewById<TextView>(R.id.tv_return_vehicle_address)?.apply {
                    text = orderDistributionInfo?.returnInfo?.address
                }
                // In the delivery layout, this mileage view shows the company name.
                requireView().findViewById<TextView>(R.id.tv_etdf_vehicle_mileage1)?.apply {
                    text = orderDistributionInfo?.distributionBaseInfo?.companyName
                }
            }

            requireView().findViewById<TextView>(R.id.tv_etdf_vehicle_mileage).visibility = View.GONE

            //隐藏评价
            if(currentUserRole == 1) {
                // The car-user role, 1, hides both evaluation blocks after toEvaluate has run.
                requireView().findViewById<ConstraintLayout>(R.id.cl_etdf_not_evaluate).gone()
                requireView().findViewById<ConstraintLayout>(R.id.cl_etdf_evaluate).gone()
            }
        }
    }

    /**
     * With existing feedback, both evaluation blocks are hidden and the status icon and text are
     * set by level. Levels 1 and 4 share the satisfied icon, and other levels leave both
     * unchanged. Without feedback, the not-evaluated block is shown and the reward credit is
     * requested.
     */
    fun toEvaluate(searchContractDetailInfoRes: SearchContractDetailInfoRes) {
        if (searchContractDetailInfoRes.feedbackInfo != null) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_etdf_not_evaluate)?.visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.cl_etdf_evaluate)?.visibility = View.GONE
            if (searchContractDetailInfoRes.feedbackInfo?.feedbackLevel == 1) {
                //满意
                requireView().findViewById<ImageView>(R.id.iv_etdf_evaluate_status)
                    .setBackgroundResource(R.drawable.satisfactory_evaluation_icon)
                requireView().findViewById<MediumBoldTextView>(R.id.iv_etdf_evaluate_text)?.text =
                    "本次用车体验“满意”"
            } else if (searchContractDetailInfoRes.feedbackInfo?.feedbackLevel == 4) {
                requireView().findViewById<ImageView>(R.id.iv_etdf_evaluate_status)
                    .setBackgroundResource(R.drawable.satisfactory_evaluation_icon)
                requireView().findViewById<MediumBoldTextView>(R.id.iv_etdf_evaluate_text)?.text =
                    "本次用车体验“满意”"
            } else if (searchContractDetailInfoRes.feedbackInfo?.feedbackLevel == 2) {
                //一般
                requireView().findViewById<ImageView>(R.id.iv_etdf_evaluate_status)
                    .setBackgroundResource(R.drawable.general_evaluation_icon)
                requireView().findViewById<MediumBoldTextView>(R.id.iv_etdf_evaluate_text)?.text =
                    "本次用车体验“有待改善”"
            } else if (searchContractDetailInfoRes.feedbackInfo?.feedbackLevel == 3) {
                //不满意
                requireView().findViewById<ImageView>(R.id.iv_etdf_evaluate_status)
                    .setBackgroundResource(R.drawable.poor_evaluation_icon)
                requireView().findViewById<MediumBoldTextView>(R.id.iv_etdf_evaluate_text)?.text =
                    "本次用车体验“不满意”"
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_etdf_not_evaluate)?.visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.cl_etdf_evaluate)?.visibility = View.GONE
            // feedbackType was set just before this call in searchContractDetailInfoSuccess, so
            // the request uses the current status.
            presenter?.getEvaluateReasons(feedbackType)

            //不出现评价入口
            if (amountType == 1) {
                requireView().findViewById<ConstraintLayout>(R.id.cl_etdf_not_evaluate)
                    ?.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the credit total offered for evaluating. A null response leaves the text unchanged.
     */
    override fun getEvaluateReasonsSuccess(reasonsRes: GetEvaluateReasonsRes?) {
        if (reasonsRes != null) {
            requireView().findViewById<TextView>(R.id.tv_etdf_integral)?.apply {
                text = reasonsRes.totalCredit.toString()
            }
        }
    }
    /**
     * Opens the bottom sheet only for a non-null evaluation.
     */
    override fun getVehicleEvaluateSuccess(getVehicleEvaluateRes: GetVehicleEvaluateRes?) {
        if (getVehicleEvaluateRes != null) {
            showBottomSheetDialog(getVehicleEvaluateRes)
        }
    }

    /**
     * The fee is stored before the contract info is requested, because the orderFinish false
     * branch of getContatctVersion passes this stored value to the fee screen.
     */
    override fun getSearchWaitPayContractFeeResSuccess(feeRes: SearchWaitPayContractFeeRes?) {
        if (feeRes != null) {
            searchWaitPayContractFeeRes = feeRes
            presenter?.getContractInfo(false, contractId)
        }
    }

    /**
     * Picks the screen version from the first orderInfo entry's appVersion. A comparison result of
     * 0 or more against "5.12.0" opens the newer fragments, and a smaller result opens the older
     * ones. A null or empty orderInfo opens nothing.
     */
    override fun getContatctVersion(orderFinish: Boolean, it: ContractOrderInfo?) {
        if (it != null) {
            if (it.orderInfo != null && it.orderInfo.isNotEmpty()) {
                //订单版本大于等于5.12.0跳转新的订单详情
                val compareToVersion = Tools.compareToVersion(it.orderInfo[0].appVersion, "5.12.0")
                if (orderFinish) {
                    if (compareToVersion >= 0) {
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(
                                StoreOrderDetailFragment12.newInstance(
                                    contractId, orderDistributionType
                                ) as SupportFragment
                            )
                        )
                    } else {
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(
                                StoreOrderDetailFragment.newInstance(
                                    contractId
                                ) as SupportFragment
                            )
                        )
                    }
                } else {
                    // The fee branch relies on searchWaitPayContractFeeRes, stored by the fee
                    // callback that issued this request.
                    if (compareToVersion >= 0) {
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(
                                StoreOrderFeeDetailFragment12.newInstance(
                                    searchWaitPayContractFeeRes, contractId
                                ) as SupportFragment
                            )
                        )
                    } else {
                        BusManager.getBus().post(
                            StartMainBrotherFragmentEvent(
                                StoreOrderFeeDetailFragment.newInstance(
                                    searchWaitPayContractFeeRes
                                )
                                as SupportFragment
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * 送车上门取车点信息
     */
    override fun orderDistributionInfo(orderDistributionInfo: GetOrderDistributionInfoRes) {
        // Any distribution type other than the string "2" falls back to the store layout, 1. The
        // chain then continues to the car-user info request.
        this.orderDistributionInfo = orderDistributionInfo
        orderDistributionType = if (orderDistributionInfo.distributionBaseInfo.orderDistributionType == "2") 2 else 1

        commonVM?.getCarUserOrBuyerInfo(contractId)
    }

    /**
     * On failure, the store layout is used and the chain still continues, so the page loads
     * without delivery data.
     */
    override fun orderDistributionInfoError() {
        orderDistributionType = 1
        commonVM?.getCarUserOrBuyerInfo(contractId)
    }

    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    /**
     * Dismisses any open refund dialog once the view is gone, so it does not outlive this
     * fragment's view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hideAdvanceDialog()
    }

    @Subscribe
    fun onEvaluationClickEvent(mEvaluationClickEvent: EvaluationClickEvent) {
        // Forwards the tapped evaluation type to the submit screen, with the current feedbackType
        // and order number.
        start(RouteUtils.getSubmitEvaluationFragment(mEvaluationClickEvent.type, feedbackType, contractId))
    }

    @Subscribe
    fun onSubmitEvaluateSuccessStoreEvent(mSubmitEvaluateSuccessStoreEvent: SubmitEvaluateSuccessStoreEvent) {
        // Re-fetches the detail so that the new evaluation replaces the not-evaluated block.
        presenter?.searchContractDetailInfo(contractId)
    }

    //支付订单成功
    @Subscribe
    fun payStoreOrderSuccessEvent(event: PayStoreOrderSuccessByEbEvent) {
        // Waits 1000 ms, then re-fetches on the Timer's background thread rather than the main
        // thread. Cancelling inside run lets the timer thread end after this single run.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                presenter?.searchContractDetailInfo(contractId)
                timer.cancel()
            }
        }, 1000)
    }

    //支付订单成功
    @Subscribe
    fun payStoreOrderSuccessEvent(event: PayStoreOrderSuccessEvent) {
        // Same delayed re-fetch for the other payment-success event type.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                presenter?.searchContractDetailInfo(contractId)
                timer.cancel()
            }
        }, 1000)
    }

    @Subscribe
    fun refundEvent(event: RefreshOrderDetailListEvent) {
        // A refund refresh re-fetches the detail at once, with no delay.
        presenter?.searchContractDetailInfo(contractId)
    }

    /**
     * Progress display is left empty for this screen, so presenter calls to show or hide it have
     * no visible effect.
     */
    override fun showProgressDialog(msg: String?) {
    }

    override fun hideProgressDialog() {
    }

    override fun userEventBus(): Boolean {
        return true
    }
}
