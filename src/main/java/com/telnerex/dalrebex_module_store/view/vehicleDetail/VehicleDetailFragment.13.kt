package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreRestrictionsAdapter
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.constant.ClickNotUse
import com.telnerex.module_base.dialog.DialogNoTitleOneButton
import com.telnerex.module_base.dialog.DialogNoTitleTwoMsgOneButton
import com.telnerex.module_base.entity.CalAmountForModifyContractRes
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.GetEffectiveServiceFeeForAppRes
import com.telnerex.module_base.entity.GetPackageRentAmountListRes
import com.telnerex.module_base.entity.GetStoreAvailableReduceActivityRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.RestrictTravelRuleInfo
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.visible
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.net.mode.HttpResult
import com.tmall.ultraviewpager.UltraViewPager

class VehicleDetailFragment : BaseMvpNewFragment<VehicleDetailView, VehicleDetailPresenter>(), VehicleDetailView {

    private var bookVehicleModel: GoodsVehicleModel? = null
    private var pickShopInfo: SendPickUpInfo? = null
    private var returnShopInfo: SendPickUpInfo? = null
    private var planPickupDate: String = ""
    private var planReturnDate: String = ""
    private var planUseDay = 0
    private  var doEventBus: Boolean = false
    private var userInfoCheckingDialog: DialogNoTitleOneButton? = null
    private lateinit var baiduDataKey: ByteArray
    private var baiduSecBase64: String? = null
    private var orderVehicleDialog: DialogNoTitleOneButton? = null
    private var dialogNoTitleTwoMsgOneButton: DialogNoTitleTwoMsgOneButton? = null

    companion object {
        fun newInstance(
            bookVehicleModel: GoodsVehicleModel,
            pickShopInfo: SendPickUpInfo,
            returnShopInfo: SendPickUpInfo,
            planPickupDate: String,
            planReturnDate: String,
            planUseDay: Int
        ): VehicleDetailFragment {
            // Any code reading these arguments must use these exact keys. The vehicle model and
            // both shop infos go in as Serializable.
            val args = Bundle()
            val fragment = VehicleDetailFragment()
            args.putSerializable("bookVehicleModel", bookVehicleModel)
            args.putSerializable("pickShopInfo", pickShopInfo)
            args.putSerializable("returnShopInfo", returnShopInfo)
            args.putString("planPickupDate", planPickupDate)
            args.putString("planReturnDate", planReturnDate)
            args.putInt("planUseDay", planUseDay)
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun setRestrictTravelRuleInfo(restrictTravelRuleInfo: MutableList<RestrictTravelRuleInfo>) {
        // With no rules the restrictions block is left as it was and no adapter is set.
        if (restrictTravelRuleInfo.isEmpty()) {
            return
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_store_restrictions).setVisibility(View.VISIBLE)
        view!!.findViewById<UltraViewPager>(R.id.vp_restrictions)?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
        val adapter =
            StoreRestrictionsAdapter(_mActivity, restrictTravelRuleInfo)
        view!!.findViewById<UltraViewPager>(R.id.vp_restrictions)?.setAdapter(adapter)
        // Only a list of two or more rules loops and auto-scrolls every 3000 ms. A single rule
        // stays still.
        if (restrictTravelRuleInfo.size > 1) {
            view!!.findViewById<UltraViewPager>(R.id.vp_restrictions)?.setInfiniteLoop(true)
            view!!.findViewById<UltraViewPager>(R.id.vp_restrictions)?.setAutoScroll(3000)
        } else {
            view!!.findViewById<UltraViewPager>(R.id.vp_restrictions)?.setInfiniteLoop(false)
        }
        // The position indexes the same list handed to the adapter. The rule text it fetches comes
        // back through setRestrictTravelRuleContent.
        adapter.setClickPositionListener { position ->
            presenter?.getRestrictTravelRuleById(restrictTravelRuleInfo[position].id)
        }
    }

    override fun calAmount() {

    }

    override fun showQueryDailyOrderPackageByPackageIdSuccess(
        calModifyRes: CalAmountForModifyContractRes,
        calRes: CalContractAmountUseCardCouponAndServiceRes
    ) {
    }

    override fun showQueryDailyOrderPackageByPackageIdSuccessByOffer(prepaidInfo: CalContractAmountUseCardCouponAndServiceRes) {
    }

    override fun showTime(info: EarliestOrderCalendarRes?) {
    }

    /**
     * Opens the restrictions page through the bus, with the fetched content and an empty second
     * argument.
     */
    override fun setRestrictTravelRuleContent(content: String) {
        BusManager.getBus()
            .post(
                StartMainBrotherFragmentEvent(
                    VehicleRestrictionsFragment.newInstance(
                        content,
                        ""
                    )
                )
            )
    }

    override fun setStoreDetailInfoForApp(storeDetailInfo: GetStoreDetailInfoForAppRes) {
        // minLicenseYear is shown as a count of months, not years. For example, 12 shows
        // "需用车人达12个月以上驾龄". Zero or less leaves the label untouched.
        if (storeDetailInfo.minLicenseYear > 0) {
            view!!.findViewById<TextView>(R.id.tvDrivingExperienceLimit).visible()
            view!!.findViewById<TextView>(R.id.tvDrivingExperienceLimit).text =
                "需用车人达" + storeDetailInfo.minLicenseYear + "个月以上驾龄"
        }
    }


    override fun onResume() {
        super.onResume()
        // The upload replay runs only when doEventBus was set, and baiduDataKey must already be
        // assigned by then, because reading the lateinit field before that throws
        // UninitializedPropertyAccessException.
        if (doEventBus) {
            faceUploadSuccess(
                null,
                baiduDataKey,
                baiduDataKey,
                baiduSecBase64
            )
        }
        // Cleared on every resume, so one set of the flag replays the upload at most once.
        doEventBus = false
    }

    override fun userEventBus(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view!!.findViewById<LottieAnimationView>(R.id.lottie_guide)?.cancelAnimation()
        // Each dialog is dismissed and its reference dropped, so none is held past this view. A
        // later show creates a fresh one.
        if (orderVehicleDialog != null) {
            orderVehicleDialog!!.dismiss()
            orderVehicleDialog = null
        }
        if (dialogNoTitleTwoMsgOneButton != null) {
            dialogNoTitleTwoMsgOneButton!!.dismiss()
            dialogNoTitleTwoMsgOneButton = null
        }
        hideLivenessDialog()
        dissmissDepositDialog()
        hidePermissionDialog()
        if (userInfoCheckingDialog != null) {
            userInfoCheckingDialog!!.dismiss()
            userInfoCheckingDialog = null
        }
        // Click status is set back to false whenever this view is torn down.
        ClickNotUse.setClickStatus(false)
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun setStoreAvailableReduceActivitySuccess(result: HttpResult<GetStoreAvailableReduceActivityRes>) {
    }

    override fun setStoreAvailableReduceActivityError(msg: String?) {

    }

    override fun setEffectiveServiceFeeForApp(voidHttpResult: HttpResult<GetEffectiveServiceFeeForAppRes>) {
    }

    override fun setPackageRentAmountList(result: HttpResult<GetPackageRentAmountListRes>) {

    }

}
