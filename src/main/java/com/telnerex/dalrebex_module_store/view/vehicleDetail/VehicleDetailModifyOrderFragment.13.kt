package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailModifyOrderPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.constant.ClickNotUse
import com.telnerex.module_base.dialog.DepositDoubleDialog
import com.telnerex.module_base.dialog.DialogNoTitleOneButton
import com.telnerex.module_base.dialog.DialogNoTitleTwoMsgOneButton
import com.telnerex.module_base.dialog.DoubleButtonDialog
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.GetEffectiveServiceFeeForAppRes
import com.telnerex.module_base.entity.GetPackageRentAmountListRes
import com.telnerex.module_base.entity.GetStoreAvailableReduceActivityRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.UnFinishOrderCountRes
import com.telnerex.module_base.event.BaiDuFaceEvent
import com.telnerex.module_base.event.CancelModifyOrderEvent
import com.telnerex.module_base.event.CancelViewDismissEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StoreAdvanceToSubmitEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.module_user.fragment.IdCardAuthenticationFragment
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.event.IEvent
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.util.DeviceUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VehicleDetailModifyOrderFragment : BaseMvpNewFragment<VehicleDetailView, VehicleDetailModifyOrderPresenter>(), VehicleDetailView {
    private var bookVehicleModel: GoodsVehicleModel? = null
    private var pickShopInfo: SendPickUpInfo? = null
    private var returnShopInfo: SendPickUpInfo? = null
    private var planPickupDate: String = ""   //计划提车日期
    private var planReturnDate: String = ""  //计划还车日期
    //计划用车天数
    private var planUseDay: Int = 0

    override fun userEventBus() = true
    override fun hasToolbar() = false

    override fun unFinishOrderCount(unFinishOrderCountRes: UnFinishOrderCountRes?) {
    }

    override fun showTime(info: EarliestOrderCalendarRes?) {
    }

    private fun showPermissionDialog() {
        // The dialog is built once and reused while it exists. hidePermissionDialog nulls it, so
        // the next call builds a fresh one.
        if (doubleButtonDialog == null) {
            doubleButtonDialog = DoubleButtonDialog(_mActivity, "提示", "刷脸开门需要相机、文件读取权限，请到设置打开", "", "取消", "确定")
            doubleButtonDialog!!.setOnClickSure {
                hidePermissionDialog()
            }
            // This button dismisses the dialog and also opens the system settings. The other
            // button only dismisses it.
            doubleButtonDialog!!.setOnClickCacncle {
                hidePermissionDialog()
                DeviceUtil.gotoSetting(_mActivity)
            }
        }
        doubleButtonDialog?.show()
    }

    private fun hidePermissionDialog() {
        doubleButtonDialog?.dismiss()
        doubleButtonDialog = null
    }

    override fun startIdentityView(idCardIdentityBean: IdCardIdentityBean) {
        // States 1, 5 and 7 open the ID card page, 2 opens face certification, 3 opens the review page
        when (idCardIdentityBean.state) {
            1,
            5 -> {
                if (idCardIdentityBean.state == 1) {
                    showMessage("请先完成您的身份认证")
                } else if (idCardIdentityBean.state == 5) {
                    showMessage("身份认证失败，请先完成您的身份认证")
                }
                BusManager.getBus().post(StartMainBrotherFragmentEvent(IdCardAuthenticationFragment.newInstance(idCardIdentityBean.state, idCardIdentityBean.identityType)) as IEvent<*>)
            }
            2 -> {
                showMessage("请先完成您的身份认证")
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.startFaceCertification("")) as IEvent<*>)
            }
            3 -> {
                showMessage("身份认证审核中，请先完成您的身份认证")
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getIdCardSuccessFragment(true)) as IEvent<*>)
            }

            7 -> {
                showMessage("身份证已过期，请先更新身份证")
                BusManager.getBus().post(StartMainBrotherFragmentEvent(IdCardAuthenticationFragment.newInstance(idCardIdentityBean.state, idCardIdentityBean.identityType)) as IEvent<*>)
            }
        }
    }

    private var userInfoCheckingDialog: DialogNoTitleOneButton? = null
    override fun showCheckingDialog() {
        // The analytics event is recorded on every call, even when the dialog instance is being
        // reused.
        ToolsAnalysysBury.dialogShow(
            context, "认证提示弹窗", "系统提示",
            "身份认证审核中，暂时无法预约", ""
        )
        // The dialog is created once and kept until onDestroyView clears it.
        if (userInfoCheckingDialog == null) {
            userInfoCheckingDialog = DialogNoTitleOneButton(_mActivity, "身份认证审核中，暂时无法预约", "我知道了", 0)
        }
        userInfoCheckingDialog?.show()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are routed by request code, so the two codes must stay distinct.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                motionRequestCodeSt -> {
                    // A missing Intent means no upload happens and no dialog is shown.
                    data?.run {
                        val uploadUrl = getStringExtra("uploadUrl")
                        val dataKey = getByteArrayExtra("dataKey")
                        // This path has no secBase64, and the same bytes go in as both dataKey and
                        // fileData.
                        faceUploadSuccess(uploadUrl, dataKey, dataKey,null)
                    }
                }
                motionRequestCodeBD -> {
                    data?.run {
                        val uploadUrl = getStringExtra("uploadUrl")
                        val dataKey = getByteArrayExtra("dataKey")
                        val secBase64 = getStringExtra("secBase64")
                        faceUploadSuccess(uploadUrl, dataKey, dataKey, secBase64)
                    }
                }
            }

        } else if (resultCode != RESULT_CANCELED) {
            var depositMoneyException =
                DepositDoubleDialog(_mActivity, "", "人脸识别失败", "放弃", "再次尝试")
            depositMoneyException.run {
                setCancelable(true)
                setOnClickSure {
                    depositMoneyException.dismiss()
                }
                // One button only dismisses the dialog. This one also restarts liveness capture.
                setOnClickCacncle {
                    depositMoneyException.dismiss()
                    startLivenessActivity()
                }
                show()
            }
        }
    }

    private fun faceUploadSuccess(
        uploadUrl: String?,
        dataKey: ByteArray?,
        fileData: ByteArray?,
        secBase64: String?
    ) {
        // The progress dialog stays up until the presenter reports back. checkFaceFail hides it on
        // failure.
        showProgressDialog("")
        presenter.orderVehicleUpdateFaceRecognitionPic(
            "", dataKey, fileData,
            secBase64
        )
    }

    /**
     * Failure after upload offers the same dismiss-or-retry choice as a failed capture.
     */
    override fun checkFaceFail() {
        hideProgressDialog()
        var faceCheckExceptionDialog =
            DepositDoubleDialog(_mActivity, "", "人脸验证失败，请确认是本人操作", "放弃", "再次尝试")
        faceCheckExceptionDialog.run {
            setCancelable(true)
            setOnClickSure {
                faceCheckExceptionDialog.dismiss()
            }
            setOnClickCacncle {
                faceCheckExceptionDialog.dismiss()
                startLivenessActivity()
            }
            show()
        }
    }

    /**
     * Only operation type 7 is handled here. The data is stored and uploaded later in onResume
     * rather than from inside the event callback.
     */
    @Subscribe
    fun getBaiduFaceResult(baiDuFaceEvent: BaiDuFaceEvent?) {
        baiDuFaceEvent?.run {
            if (this.operationType == 7) {
                // This flag is set together with baiduDataKey, so the lateinit field is always
                // initialized whenever onResume reads it.
                doEventBus = true
                baiduDataKey = this.dataKey
                baiduSecBase64 = this.secBase64
            }
        }
    }

    private lateinit var baiduDataKey: ByteArray
    private var baiduSecBase64: String? = null


    @Subscribe
    fun StoreAdvanceToSubmitEvent(mStoreAdvanceToSubmitEvent: StoreAdvanceToSubmitEvent?) {
        // A simulated tap sends submission through the same click handler as a real tap.
        // requireView throws if the view no longer exists.
        requireView().findViewById<MediumBoldTextView>(R.id.tv_submit).run {
            callOnClick()
        }
    }

    @Subscribe
    fun dismissCancelView(event: CancelViewDismissEvent) {
        val viewCancel = requireView().findViewById<FrameLayout>(R.id.view_cancel_rule)
        viewCancel.gone()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared after the check, so each received event triggers at most one upload.
        if (doEventBus) {
            faceUploadSuccess(null, baiduDataKey, baiduDataKey, baiduSecBase64)
        }
        doEventBus = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val timeOverLottie = requireView().findViewById<LottieAnimationView>(R.id.lottie_guide)
        timeOverLottie?.cancelAnimation()
        // Each dialog is dismissed and nulled so none is left attached to a view that is going
        // away.
        if (orderVehicleDialog != null) {
            orderVehicleDialog?.dismiss()
            orderVehicleDialog = null
        }
        if (dialogNoTitleTwoMsgOneButton != null) {
            dialogNoTitleTwoMsgOneButton?.dismiss()
            dialogNoTitleTwoMsgOneButton = null
        }

        hideLivenessDialog()
        dissmissDepositDialog()
        hidePermissionDialog()
        userInfoCheckingDialog?.dismiss()
        userInfoCheckingDialog = null
        ClickNotUse.setClickStatus(false)
    }


    /**
     * Priority 2 lets this run before lower-priority subscribers. Cancelling delivery then keeps
     * them from receiving the event, and EventBus only allows that from a POSTING-mode subscriber.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    fun toMain(cancelModifyOrderEvent: CancelModifyOrderEvent) {
        EventBus.getDefault().cancelEventDelivery(cancelModifyOrderEvent)
        val fragmentManager = fragmentManager
        // Flag 0 pops everything above the main fragment's entry and leaves that entry on the
        // stack.
        fragmentManager!!.popBackStack(RouteUtils.getMainFragment().id, 0)
    }


    companion object {
        fun newInstance(
            bookVehicleModel: GoodsVehicleModel,
            pickShopInfo: SendPickUpInfo,
            returnShopInfo: SendPickUpInfo,
            planPickupDate: String,
            planReturnDate: String,
            planUseDay: Int
        ): VehicleDetailModifyOrderFragment {
            // Values go into the arguments Bundle so they survive the fragment being recreated.
            // Serializable values are written under these string keys.
            val fragment = VehicleDetailModifyOrderFragment()
            val bundle = Bundle()
            bundle.putSerializable("bookVehicleModel", bookVehicleModel)
            bundle.putSerializable("pickShopInfo", pickShopInfo)
            bundle.putSerializable("returnShopInfo", returnShopInfo)
            bundle.putString("planPickupDate", planPickupDate)
            bundle.putString("planReturnDate", planReturnDate)
            bundle.putInt("planUseDay", planUseDay)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setStoreAvailableReduceActivitySuccess(result: HttpResult<GetStoreAvailableReduceActivityRes>) {
    }

    override fun setStoreAvailableReduceActivityError(msg: String?) {
    }

    override fun setEffectiveServiceFeeForApp(voidHttpResult: HttpResult<GetEffectiveServiceFeeForAppRes>) {
    }

    override fun showQueryDailyOrderPackageByPackageIdSuccess(result: HttpResult<CalContractAmountUseCardCouponAndServiceRes>) {
    }


    override fun setPackageRentAmountList(result: HttpResult<GetPackageRentAmountListRes>) {
    }

    override fun showQueryDailyOrderPackageByPackageIdSuccessByOffer(result: HttpResult<CalContractAmountUseCardCouponAndServiceRes>) {
    }

    private var doubleButtonDialog: DoubleButtonDialog? = null
    private var orderVehicleDialog: DialogNoTitleOneButton? = null
    private var dialogNoTitleTwoMsgOneButton: DialogNoTitleTwoMsgOneButton? = null
    /**
     * In decimal these are 153 and 152.
     */
    private var motionRequestCodeBD = 0x0099
    private val motionRequestCodeSt = 0x0098

    override fun setStoreDetailInfoForApp(storeDetailInfo: GetStoreDetailInfoForAppRes) {
    }

    private var doEventBus: Boolean = false

}
