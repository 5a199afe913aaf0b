/*
 * Shows a store's details as one long scrollable page that can be saved to the photo album as a
 * single image. onActivityCreated reads the arguments, sets up two guide-picture lists and the
 * fonts, and then wires the click events, the view-model observers and the new-user coupon
 * request, in that order. The store-detail response fills name, address, hours, labels, pick-up
 * and drop-off guides and phone. It then triggers the night-service-fee request, whose response
 * fills the night section. Saving needs storage permission, captures the scroll view into a bitmap
 * that is reused until the view is destroyed, and writes it out.
 */
package com.telnerex.dalrebex_module_store.view.store

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreDetailPicAdapter
import com.telnerex.dalrebex_module_store.utils.ScrollCaptureUtil
import com.telnerex.dalrebex_module_store.viewmodule.StoreDetailViewModel
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.DoubleButtonDialog
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.StoreGuide
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.mylibrary.permission.Permission
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * 门店详情
 */
class StoreDetailLongPictureFragment : BaseFragment() {

    /**
     * Created in initViewModel; its LiveData observers drive every data-dependent part of the
     * screen.
     */
    private lateinit var storeDetailViewModel: StoreDetailViewModel
    /**
     * storeType, storeId and shopSeq are read from the arguments and passed unchanged to the
     * store-detail request.
     */
    private var storeType: Int = 0
    private var storeId: Long = 0L
    private var shopSeq: Long = 0L
    /**
     * Screenshot of the whole scroll content. It is captured on the first granted save and reused
     * by later saves, then recycled in onDestroyView.
     */
    private var bitmap: Bitmap? = null
    /**
     * Last store-detail response received; set before initData renders it.
     */
    private var shopInfo: GetStoreDetailInfoForAppRes? = null
    private var chooseType: Int = 0
    private var useCar: Boolean = false

    override fun getLayoutId() = R.layout.fragment_store_detail_long_picture

    /**
     * Two separate adapters so pick-up and drop-off guide steps render in their own lists.
     */
    private var storeDetailPicAdapter: StoreDetailPicAdapter? = null
    private var storeDetailPicReturnAdapter: StoreDetailPicAdapter? = null

    companion object {
        /**
         * Each key written here is read back under the same name in onActivityCreated, so renaming
         * one side alone makes that value fall back to its default.
         */
        fun newInstance(
            storeType: Int,
            storeId: Long,
            shopSeq: Long,
            nav_type: Int,
            chooseType: Int,
            useCar: Boolean = false
        ): StoreDetailLongPictureFragment {
            val bundle = Bundle()
            val fragment = StoreDetailLongPictureFragment()
            bundle.putInt("storeType", storeType)
            bundle.putLong("storeId", storeId)
            bundle.putLong("shopSeq", shopSeq)
            bundle.putInt("nav_type", nav_type)
            bundle.putInt("chooseType", chooseType)
            bundle.putBoolean("useCar",useCar)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun hasToolbar() = false

    override fun initView(view: View?, savedInstanceState: Bundle?) {

    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Every read falls back to 0 or false when arguments are missing, so a fragment built
        // without newInstance requests the detail with zero ids.
        storeType = arguments?.getInt("storeType", 0) ?: 0
        storeId = arguments?.getLong("storeId", 0) ?: 0L
        shopSeq = arguments?.getLong("shopSeq", 0L) ?: 0L
        chooseType = arguments?.getInt("chooseType", 0) ?: 0
        useCar = arguments?.getBoolean("useCar",false)?:false

        // Reports a page view for analytics under the store-detail page name.
        ToolsAnalysysBury.pageView(_mActivity, "门店详情页面", "")

        // Both lists use vertical linear layouts. Their adapters stay empty until initData gives
        // them guide steps.
        val layoutManager = LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false)
        val rvStorePic = requireView().findViewById<RecyclerView>(R.id.rv_store_pic)
        rvStorePic.layoutManager = layoutManager
        storeDetailPicAdapter = StoreDetailPicAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_store_pic).adapter = storeDetailPicAdapter

        val layoutManagerReturn = LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false)
        val rvStoreReturn = requireView().findViewById<RecyclerView>(R.id.rv_store_return)
        rvStoreReturn.layoutManager = layoutManagerReturn
        storeDetailPicReturnAdapter = StoreDetailPicAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_store_return).adapter =
            storeDetailPicReturnAdapter

        // The bold DIN font is loaded from assets and applied to both guide titles.
        var mTypeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        requireView().findViewById<TextView>(R.id.tv_pick_guide).typeface = mTypeface
        requireView().findViewById<TextView>(R.id.tv_return_guide).typeface = mTypeface

        // initEvent needs the view to exist, and initViewModel starts the detail request whose
        // observers write into views, so both run only after the lists are ready.
        initEvent()
        initViewModel()
        initRegisterSroce()
    }


    /**
     * 新人注册优惠券包金额
     */
    private fun initRegisterSroce(){
        // Runs only when the user-module service is available; otherwise the coupon text is never
        // set.
        RouteUtils.getUserModuleService()?.let {
            it.registerCoupon().subscribe(object :RxSubscribe<HttpResult<BigDecimal>>(){
                override fun _onNext(userPageInfo: HttpResult<BigDecimal>?) {
                    if (userPageInfo != null) {
                        // Only code 0 updates the text. The amount is passed through
                        // Tools.subZeroAndDot as a string before being placed into the sentence.
                        if (userPageInfo.code == 0) {
                            val data: BigDecimal = userPageInfo.getData()
                            val subZeroAndDot = Tools.subZeroAndDot(data.toString())
                            // Uses the nullable view so a response arriving after the view is gone
                            // sets nothing instead of throwing.
                            view?.findViewById<TextView>(R.id.tv_register_score)?.text = "新人可获${subZeroAndDot}元出行优惠券包"
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {

                }

            })
        }
    }

    private fun initViewModel() {
        storeDetailViewModel = StoreDetailViewModel(_mActivity)
        storeDetailViewModel.getStoreDetailInfoForApp(storeType, storeId, shopSeq)
        // Observers are bound to the fragment's lifecycle. Any non-empty error message from the
        // view model is shown as a toast.
        storeDetailViewModel.errorInfo.observe(this, {
            if (!TextUtils.isEmpty(it)) {
                ToastUtil.showToast(it)
            }
        })
        // A null result is ignored. A non-null one is stored, rendered, and then used to request
        // the night fee by its operating org code, so the night section depends on this response.
        storeDetailViewModel.storeDetailInfo.observe(this, { res ->
            //查询门店详情
            res?.run {
                shopInfo = res
                initData(res)
                //获取夜间服务费
                storeDetailViewModel.getNightServiecFeeDetailOrgCode(operOrgCode)
            }
        })
        //夜间服务费
        storeDetailViewModel.nightServiecFeeDetailRes.observe(this, { res ->
            res?.run {
                // Both times are minutes since midnight. For example, start 1320 and end 480 give
                // 22:00 and 08:00, so the text becomes "22:00-08:00". Hours and minutes below 10
                // get a leading zero.
                if (!TextUtils.isEmpty(startServiceTime) && !TextUtils.isEmpty(endServiceTime)) {
                    val startMinutes = Integer.parseInt(startServiceTime)
                    val hour1 = startMinutes / 60
                    val minute1 = startMinutes % 60
                    var startTime = ""
                    if (hour1 <= 9) {
                        startTime += ("0$hour1:")
                    } else {
                        startTime += ("$hour1:")
                    }
                    if (minute1 <= 9) {
                        startTime += ("0$minute1-")
                    } else {
                        startTime += ("$minute1-")
                    }
                    val endMinutes = Integer.parseInt(endServiceTime)
                    val hour2 = endMinutes / 60
                    val minute2 = endMinutes % 60
                    if (hour2 <= 9) {
                        startTime += ("0$hour2:")
                    } else {
                        startTime += ("$hour2:")
                    }
                    if (minute2 <= 9) {
                        startTime += ("0$minute2")
                    } else {
                        startTime += minute2
                    }
                    // The night section is shown only when both times are present. Without them it
                    // keeps its layout visibility.
                    requireView().findViewById<RelativeLayout>(R.id.rl_night_service).visibility =
                        View.VISIBLE
                    var mTypeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Medium.otf")
                    requireView().findViewById<TextView>(R.id.tv_night_desc1).typeface = mTypeface
                    requireView().findViewById<TextView>(R.id.tv_night_desc1).text = startTime
                    //夜间服务费
                    if (!TextUtils.isEmpty(nightServiceFee) && nightServiceFee.toFloat() == 0f) {
                        requireView().findViewById<TextView>(R.id.tv_night_desc2)
                            .text = ("取/还车限时免费")
                        requireView().findViewById<TextView>(R.id.tv_night_amount).visibility = View.GONE
                        return@run
                    }
                    if (!TextUtils.isEmpty(nightServiceFee) && nightServiceFee.toFloat() > 0f) {
                        requireView().findViewById<TextView>(R.id.tv_night_desc2)
                            .text = ("取/还车需收取")
                        requireView().findViewById<TextView>(R.id.tv_night_amount).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_night_amount).text =
                            ("夜间服务费: $nightServiceFee" + "元")
                    }
                }
            }
        })
    }

    /**
     * Renders the store response into the page. The address-detail icon and text are hidden
     * together when locationDes is empty.
     */
    private fun initData(shopInfo: GetStoreDetailInfoForAppRes?) {
        val storeName = shopInfo?.storeName
        requireView().findViewById<MediumBoldTextView>(R.id.tv_shop_name).text = storeName
        requireView().findViewById<TextView>(R.id.tv_newshop_address1).text =
            shopInfo?.detailAddress
        if (TextUtils.isEmpty(shopInfo?.locationDes)) {
            requireView().findViewById<ImageView>(R.id.iv_shop_address_detail).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_shop_address_detail).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_shop_address_detail).text =
                shopInfo?.locationDes
        }
        val businessStartTime = shopInfo?.businessStartTime
        val businessEndTime = shopInfo?.businessEndTime
        var is24h = false
        var time = ""
        // With no start or end time the store is shown as open 24 hours. When both strings have at
        // least four characters, the first four are read as HHmm, so "083000" and "200000" show
        // "08:30 - 20:00". Only the exact pair "000000"/"235959" also counts as 24 hours. Any
        // other case leaves the time text empty.
        if (TextUtils.isEmpty(businessStartTime) && TextUtils.isEmpty(businessEndTime)) {
            time = ("24小时")
            is24h = true;
        } else {
            if (businessStartTime?.length?:0 >= 4 && businessEndTime?.length?:0 >= 4) {
                var startTimeH = businessStartTime!!.substring(0, 2)
                var startTimeM = businessStartTime!!.substring(2, 4)
                var startTime = "$startTimeH:$startTimeM"
                var endTimeH = businessEndTime!!.substring(0, 2)
                var endTimeM = businessEndTime!!.substring(2, 4)
                var endTime = "$endTimeH:$endTimeM"
                if (businessStartTime!! == "000000" && businessEndTime!! == "235959"){
                    is24h = true
                }
                time = "$startTime - $endTime"
            }
        }
        requireView().findViewById<MediumBoldTextView>(R.id.tv_time).text = time

        // storeSubLabelId is a comma-separated list. Label 2 adds an airport tag and 3 a
        // train-station tag, and other values are skipped. The 24h tag is appended after them.
        val storeSubLabelId = shopInfo?.storeSubLabelId
        if (!TextUtils.isEmpty(storeSubLabelId)) {
            val labels = storeSubLabelId?.split(",")
            if (!labels.isNullOrEmpty()){
                for (label in labels){
                    if (label == "2") {
                        addLabelView("机场")
                    } else if (label == "3") {
                        addLabelView("火车站")
                    }
                }
            }
        }
        if (is24h){
            addLabelView("24h")
        }


        // hasPick and hasReturn are taken before the lists are built so the titles can be adjusted
        // afterwards.
        shopInfo?.let {
            val hasPick =
                !it.pickUpStoreGuide.isNullOrEmpty()

            val hasReturn =
                !it.dropOffStoreGuide.isNullOrEmpty()

            val ossPrefixUrl = it.ossPrefixUrl
            val pickUpStoreGuide = it.pickUpStoreGuide
            if (!pickUpStoreGuide.isNullOrEmpty()) {
                val mutableList = mutableListOf<StoreGuide>()
                it.pickUpStoreGuide?.forEach {
                    // Each guide image URL is ossPrefixUrl joined directly with the step's
                    // fileUrl, and step and description are copied unchanged into the adapter
                    // item.
                    val prefixUrl1 = ossPrefixUrl + it.fileUrl
                    mutableList.add(StoreGuide(it.step, it.guideDesc, prefixUrl1))
                }
                storeDetailPicAdapter?.setNewData(mutableList)
            }
            val dropOffStoreGuide = it.dropOffStoreGuide
            if (!dropOffStoreGuide.isNullOrEmpty()) {
                val mutableList = mutableListOf<StoreGuide>()
                it.dropOffStoreGuide?.forEach {
                    val prefixUrl1 = ossPrefixUrl + it.fileUrl
                    mutableList.add(StoreGuide(it.step, it.guideDesc, prefixUrl1))
                }
                storeDetailPicReturnAdapter?.setNewData(mutableList)
            }
            // If either guide list is missing, the drop-off title is hidden and the pick-up title
            // is renamed to cover both pick-up and return.
            if (!hasPick || !hasReturn){
                requireView().findViewById<TextView>(R.id.tv_return_guide).gone()
                requireView().findViewById<TextView>(R.id.tv_pick_guide)?.text = "取还车指引"
            }



            //联系门店仅只展示一个电话
            val phone = if (!TextUtils.isEmpty(it.getStorePhone())){
                // Only the first number is shown. Store phone is preferred over store tel, and
                // "a,b" gives "a". When both are empty a fixed number is used.
                if (it.getStorePhone().contains(",")){
                    it.getStorePhone().split(",")[0]
                }else{
                    it.getStorePhone()
                }
            }else if (!TextUtils.isEmpty(it.getStoreTel())){
                if (it.getStoreTel().contains(",")){
                    it.getStoreTel().split(",")[0]
                }else{
                    it.getStoreTel()
                }
            }else
                "4000000000"
            // The contact row is hidden only when the chosen number is empty, for example a phone
            // value beginning with a comma.
            if (!TextUtils.isEmpty(phone)){
                requireView().findViewById<RelativeLayout>(R.id.rl_contact_store).visible()
                requireView().findViewById<MediumBoldTextView>(R.id.tv_contact_store_phone).text = phone
            }else{
                requireView().findViewById<RelativeLayout>(R.id.rl_contact_store).gone()
            }
        }
    }

    private fun initEvent() {
        // The back row pops this fragment.
        requireView().findViewById<LinearLayout>(R.id.back_ll).setOnClickListener { pop() }

        // Taps within two seconds of an accepted tap are dropped. The subscription is disposed
        // when the fragment reaches ON_DESTROY.
        requireView().findViewById<RelativeLayout>(R.id.rl_save_pic).clicks()
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                )
            )
            .subscribe {
                // Any exception while handling the tap is printed and reported with a generic
                // save-failed toast.
                try {
                    ToolsAnalysysBury.btn_click(_mActivity, "门店详情", "", "保存至相册")

                    val rxPermissions = RxPermissions(_mActivity)
                    // Without storage permission, a dialog explaining why it is needed is shown
                    // first. Only its cancel handler goes on to requestPermissions, while the sure
                    // handler just dismisses.
                    if (!rxPermissions.isGranted(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        val doubleButtonDialog = DoubleButtonDialog(
                            _mActivity!!, "提示",
                            "DemoCar需要获取您的存储权限，" +
                                    "为了帮您保存图片", "", "取消", "确定"
                        )
                        doubleButtonDialog.setOnClickSure { doubleButtonDialog.dismiss() }
                        doubleButtonDialog.setOnClickCacncle {
                            doubleButtonDialog.dismiss()
                            requestPermissions()
                        }
                        doubleButtonDialog.show()
                    } else {

                        requestPermissions()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.showToast("保存图片失败，请稍后重试")
                }
            }
    }

    /**
     * Requests write permission; each result arrives as a Permission event.
     */
    private fun requestPermissions() {
        RxPermissions(_mActivity!!)
            .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { permission: Permission ->
                if (permission.granted) {
                    // Capturing only when bitmap is null avoids re-rendering the long scroll
                    // content on every save during the same view's life.
                    if (bitmap == null) {
                        var scrollView: NestedScrollView =
                            requireView().findViewById<NestedScrollView>(R.id.nestview_pic)
                        bitmap =
                            ScrollCaptureUtil.capturePicByScrollView(scrollView)
                    }

                    ScrollCaptureUtil.saveImage(
                        _mActivity!!, bitmap
                    )
                } else {
                    // A denial that should not show a rationale opens the app settings screen so
                    // the user can grant it there. A plain denial does nothing.
                    if (!permission.shouldShowRequestPermissionRationale) {
                        DeviceUtil.gotoSetting(_mActivity!!)
                    }
                }
            }
    }

    /**
     * Each call appends one more tag view to the label row. Tags are never removed, so they
     * accumulate in call order.
     */
    fun addLabelView(text: String) {
        // Inflated without a parent, so the item's root layout params are not applied before
        // addView.
        val inflate = LayoutInflater.from(_mActivity)
            .inflate(R.layout.item_store_detail_label_view, null)
        inflate.findViewById<TextView>(R.id.tv_station).text = text
        requireView().findViewById<LinearLayout>(R.id.ll_label_view).addView(inflate)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The cached capture is recycled and cleared so its memory is released and a recreated
        // view captures a fresh image.
        bitmap?.run {
            if (!isRecycled) {
                recycle()
            }
        }
        bitmap = null
    }
}
