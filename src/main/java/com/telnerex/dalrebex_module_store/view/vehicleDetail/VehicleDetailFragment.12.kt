package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.baidulicense.FaceLivenessExpActivity
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.dialog.DepositDoubleDialog
import com.telnerex.module_base.dialog.DialogNoTitleOneButton
import com.telnerex.module_base.dialog.DoubleButtonDialog
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_base.entity.StoreBaseServiceInfo
import com.telnerex.module_base.entity.VehicleDetailBillingMethodInfo
import com.telnerex.module_base.entity.vehicleUser.CarUserInfo
import com.telnerex.module_base.event.AddChargeCareFreeEvent
import com.telnerex.module_base.event.BaiDuFaceEvent
import com.telnerex.module_base.event.CancelViewDismissEvent
import com.telnerex.module_base.event.CreateOrderEvent
import com.telnerex.module_base.event.SelectVehicleUserEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StoreAdvanceToSubmitEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.module_user.fragment.IdCardAuthenticationFragment
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.Permission
import com.telnerex.mylibrary.util.DeviceUtil
import org.greenrobot.eventbus.Subscribe

/**
 * Sentinel defaults: activityId and userAccompanyingCardId start at -1, couponSeq and userCardNo
 * at -2. selectVehicleUserEvent restores the first three to these same values.
 */
class VehicleDetailFragment : BaseMvpNewFragment<VehicleDetailView, VehicleDetailPresenter>(),
    VehicleDetailView {

    private var activityId = -1L
    private var couponSeq = -2L
    private var userAccompanyingCardId: Long = -1
    private var userCardNo = -2L
    /** 是否选了 补充无忧  */
    private var isCheckChargeCareFree = false
    /** 是否显示添加补充无忧的弹框  */
    private var isShowChargeCareFreeDialog = true

    private var isMeSelf = true


    private lateinit var baseServiceList: MutableList<StoreBaseServiceInfo>
    private lateinit var mBillingMethodList: MutableList<VehicleDetailBillingMethodInfo>
    private var carUserInfo: CarUserInfo? = null

    private var doubleButtonDialog: DoubleButtonDialog? = null
    private var userInfoCheckingDialog: DialogNoTitleOneButton? = null

    private var doEventBus: Boolean = false
    private var baiduDataKey: ByteArray? = null
    private var baiduSecBase64: String? = null

    /**
     * Counts granted permission results across requests. The liveness screen opens only once this
     * reaches 3.
     */
    private var grantedCount = 0

    init {
        activityId = -1
        couponSeq = -2
        userAccompanyingCardId = -1

        baseServiceList = java.util.ArrayList()
        mBillingMethodList = java.util.ArrayList()
    }

    /**
     * The dialog is built lazily and reused until hidden. Its cancel callback, not the sure one,
     * opens the system settings page.
     */
    private fun showPermissionDialog() {
        if (doubleButtonDialog == null) {
            doubleButtonDialog =
                DoubleButtonDialog(_mActivity, "提示", "刷脸开门需要相机、文件读取权限，请到设置打开", "", "取消", "确定")
            doubleButtonDialog?.setOnClickSure { hidePermissionDialog() }
            doubleButtonDialog?.setOnClickCacncle {
                hidePermissionDialog()
                DeviceUtil.gotoSetting(_mActivity)
            }
        }
        doubleButtonDialog?.show()
    }

    private fun hidePermissionDialog() {
        if (doubleButtonDialog != null) {
            doubleButtonDialog!!.dismiss()
            // Dropped on hide, so the next show builds a fresh dialog with fresh callbacks.
            doubleButtonDialog = null
        }
    }


    /**
     * States 1 and 5 reopen ID authentication with the state passed through, 2 goes to face
     * certification, 3 shows the success page in review mode, and 7 reopens authentication for an
     * expired ID. Any other state does nothing.
     */
    override fun startIdentityView(idCardIdentityBean: IdCardIdentityBean) {
        when (idCardIdentityBean.state) {
            1, 5 -> {
                if (idCardIdentityBean.state == 1) {
                    showMessage("请先完成您的身份认证")
                } else if (idCardIdentityBean.state == 5) {
                    showMessage("身份认证失败，请先完成您的身份认证")
                }
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        IdCardAuthenticationFragment.newInstance(
                            idCardIdentityBean.state,
                            idCardIdentityBean.identityType
                        )
                    )
                )
            }
            2 -> {
                showMessage("请先完成您的身份认证")
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.startFaceCertification("")
                    )
                )
            }
            3 -> {
                showMessage("身份认证审核中，请先完成您的身份认证")
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        RouteUtils.getIdCardSuccessFragment(
                            true
                        )
                    )
                )
            }
            7 -> {
                showMessage("身份证已过期，请先更新身份证")
                BusManager.getBus().post(
                    StartMainBrotherFragmentEvent(
                        IdCardAuthenticationFragment.newInstance(
                            idCardIdentityBean.state,
                            idCardIdentityBean.identityType
                        )
                    )
                )
            }
        }
    }

    override fun showCheckingDialog() {
        ToolsAnalysysBury.dialogShow(
            context, "认证提示弹窗", "系统提示",
            "身份认证审核中，暂时无法预约", ""
        )
        if (userInfoCheckingDialog == null) {
            userInfoCheckingDialog =
                DialogNoTitleOneButton(_mActivity, "身份认证审核中，暂时无法预约", "我知道了", 0)
        }
        userInfoCheckingDialog?.show()
    }

    /**
     * 请求精细化人脸的启动activity requestCode
     */
    private val motionRequestCodeSt = 0x01

    /**
     * 请求百度AI人脸的启动activity requestCode
     */
    private var motionRequestCodeBD = 0x02

    companion object {

        /**
         * Called once per permission result. For example, three granted results raise grantedCount
         * to 3 and the activity starts. A denial starts nothing, and the settings dialog appears
         * only when the system will no longer show its rationale.
         */
        private fun onLivenessPermission(
            vehicleDetailFragment: VehicleDetailFragment,
            permission: Permission
        ) {
            if (permission.granted) {
                vehicleDetailFragment.grantedCount += 1
                if (vehicleDetailFragment.grantedCount >= 3) {
                    val intent = Intent(
                        vehicleDetailFragment.context,
                        FaceLivenessExpActivity::class.java
                    )
                    intent.putExtra("step", 0)
                    // operationType 7 is the same value getBaiduFaceResult filters on.
                    intent.putExtra("operationType", 7)
                    vehicleDetailFragment.startActivityForResult(
                        intent,
                        vehicleDetailFragment.motionRequestCodeBD
                    )
                }
            } else {
                if (!permission.shouldShowRequestPermissionRationale) {
                    vehicleDetailFragment.showPermissionDialog()
                }
            }
        }
    }


    /**
     * A cancelled result is ignored. Any code other than OK or CANCELED offers a retry that
     * restarts liveness.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == motionRequestCodeBD) {
                if (data != null) {
                    val uploadUrl = data.getStringExtra("uploadUrl")
                    val dataKey = data.getByteArrayExtra("dataKey")
                    // The same byte array is passed as both dataKey and fileData. Only the BD
                    // request code forwards secBase64.
                    faceUploadSuccess(
                        uploadUrl,
                        dataKey,
                        dataKey,
                        data.getStringExtra("secBase64")
                    )
                }
            } else if (requestCode == motionRequestCodeSt) {
                if (data != null) {
                    val uploadUrl = data.getStringExtra("uploadUrl")
                    val dataKey = data.getByteArrayExtra("dataKey")
                    // Results for motionRequestCodeSt never carry secBase64, so null is sent.
                    faceUploadSuccess(uploadUrl, dataKey, dataKey, null)
                }
            }
        } else if (resultCode == RESULT_CANCELED) {

        } else {
            val dialog = DepositDoubleDialog(_mActivity, "", "人脸识别失败", "放弃", "再次尝试")
            dialog.setCancelable(true)
            dialog.setOnClickSure { dialog.dismiss() }
            dialog.setOnClickCacncle {
                dialog.dismiss()
                startLivenessActivity()
            }
            dialog.show()
        }
    }

    private fun faceUploadSuccess(
        uploadUrl: String?,
        dataKey: ByteArray?,
        fileData: ByteArray?,
        secBase64: String?
    ) {
        // This progress dialog stays up until the presenter responds. checkFaceFail is one path
        // that hides it.
        showProgressDialog("")
        presenter.orderVehicleUpdateFaceRecognitionPic(
            "",
            dataKey,
            fileData,
            secBase64
        )
    }

    override fun checkFaceFail() {
        hideProgressDialog()
        val dialog = DepositDoubleDialog(_mActivity, "", "人脸验证失败，请确认是本人操作", "放弃", "再次尝试")
        dialog.setCancelable(true)
        dialog.setOnClickSure { dialog.dismiss() }
        dialog.setOnClickCacncle {
            dialog.dismiss()
            startLivenessActivity()
        }
        dialog.show()
    }

    /**
     * 第三方人脸识别结果
     */
    @Subscribe
    fun getBaiduFaceResult(baiDuFaceEvent: BaiDuFaceEvent?) {
        if (baiDuFaceEvent != null) {
            // Only events with operationType 7 are kept, matching the intent extra set when this
            // fragment launches liveness.
            if (baiDuFaceEvent.operationType == 7) {
                doEventBus = true
                baiduDataKey = baiDuFaceEvent.getDataKey()
                baiduSecBase64 = baiDuFaceEvent.getSecBase64()
            }
        }
    }

    @Subscribe
    fun advanceToSubmitEvent(mStoreAdvanceToSubmitEvent: StoreAdvanceToSubmitEvent?) {
        // Type 0 triggers the submit button. A null event or any other type opens the discount
        // details instead.
        if (mStoreAdvanceToSubmitEvent?.type == 0) {
            requireView().findViewById<MediumBoldTextView>(R.id.tv_submit).callOnClick()
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_vdf_discount_details)
                .callOnClick()
        }
    }

    @Subscribe
    fun dismissCancelView(mCancelViewDismissEvent: CancelViewDismissEvent) {
        val viewCancelRule =
            requireView().findViewById<FrameLayout>(R.id.view_cancel_rule)
        viewCancelRule.gone()
    }

    /**
     * 选择了补充无忧之后，evenbus回传到这里
     */
    @Subscribe
    fun addChargeCareFreeEvent(mAddChargeCareFreeEvent: AddChargeCareFreeEvent) {
        // Any event suppresses the add dialog from then on. The checkbox is only ever set to
        // checked here, never unchecked.
        isShowChargeCareFreeDialog = false
        if (mAddChargeCareFreeEvent.isChecked) {
            requireView().findViewById<CheckBox>(R.id.cbChargeCareFree).isChecked = true
            isCheckChargeCareFree = true
        }
    }

    @Subscribe
    fun createOrderEvent(event: CreateOrderEvent) {
        // With hasYx, every base service is cleared, then only the first service with fee type 4
        // is checked. If none has type 4, all stay unchecked. Both branches create the order.
        if (event.hasYx) {
            val size = baseServiceList.size
            for (i in 0 until size) {
                baseServiceList[i].isChecked = false
            }

            for (i in baseServiceList.indices) {
                if (baseServiceList[i].getBaseServiceFeeType() == 4) {
                    baseServiceList[i].isChecked = true
                    break
                }
            }
            createOrder()
        } else {
            createOrder()
        }
    }
    /**
     * 选择所约用户
     */
    @Subscribe
    fun selectVehicleUserEvent(event: SelectVehicleUserEvent) {
        // Chosen IDs are reset whenever the user changes, so a selection made for the previous
        // user is not carried over.
        activityId = -1
        couponSeq = -2
        userAccompanyingCardId = -1
        // The global flag and the local field are kept in step.
        CommonConfig.isMeSelf = event.isMeSelf
        isMeSelf = event.isMeSelf
        carUserInfo = event.carUserInfo
        if (event.isMeSelf) {
            // userCardNo is -2 for oneself and -1 for another user.
            userCardNo = -2L
            requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleUserName).text =
                "本人"
            requireView().findViewById<Group>(R.id.groupOtherVehicleUserInfo).gone()
        } else {
            userCardNo = -1L
            requireView().findViewById<Group>(R.id.groupOtherVehicleUserInfo).visible()
            requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleUserName).text =
                event.carUserInfo?.relateName
            requireView().findViewById<TextView>(R.id.tvIdCardTip).text =
                event.carUserInfo?.relateIdentityTypeNameSimple
            requireView().findViewById<TextView>(R.id.tvIdNumber).text = Tools.idCardSubSequence(event.carUserInfo?.relateIdentityNo)
            requireView().findViewById<MediumBoldTextView>(R.id.tvPhoneNumber).text = event.carUserInfo?.phone

            // Names of 5 or more characters drop to 10sp. Names over 10 are cut to the first 10
            // plus "...", so a 12-character name shows 10 characters and "...".
            if (!TextUtils.isEmpty(event.carUserInfo?.relateName) && (event.carUserInfo?.relateName?.length ?: 0) >= 5)  {
                requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleUserName)
                    .setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
                if ((event.carUserInfo?.relateName?.length ?: 0) > 10) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvVehicleUserName).text =
                        event.carUserInfo?.relateName?.substring(0, 10) + "..."
                }
            }
        }

        // The recalculation runs last so it sees the reset IDs and the new user.
        getCalContractAmountUseCardCouponAndService(baseServiceList, mBillingMethodList)
    }
}
