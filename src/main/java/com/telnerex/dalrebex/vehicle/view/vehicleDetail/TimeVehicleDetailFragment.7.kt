package com.telnerex.dalrebex.vehicle.view.vehicleDetail

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.mvp.presenter.TimeVehicleDetailPresenter
import com.telnerex.dalrebex.vehicle.mvp.view.TimeVehicleDetailView
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.baidulicense.FaceLivenessExpActivity
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.CommonOneButtonDialogFragment
import com.telnerex.module_base.dialog.DepositDoubleDialog
import com.telnerex.module_base.dialog.DialogNoTitleOneButton
import com.telnerex.module_base.dialog.DialogNoTitleTowButtonHasClose
import com.telnerex.module_base.dialog.DoubleButtonDialog
import com.telnerex.module_base.dialog.LoginDialog
import com.telnerex.module_base.dialog.VersionTipDialog
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.VersionResultBean
import com.telnerex.module_base.event.AnalogClickMapEvent
import com.telnerex.module_base.event.OrderSuccessShowEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil

class TimeVehicleDetailFragment : BaseMvpFragment<TimeVehicleDetailView, TimeVehicleDetailPresenter>(),
    TimeVehicleDetailView {
    private var MOTION_REQUEST_CODE = 0

    private var dialog: DialogNoTitleTowButtonHasClose? = null
    private var orderVehicleDialog: DialogNoTitleOneButton? = null
    override fun UnionPayDialog() {
        // finishAfterTransition exists from API 21. Older versions fall back to a plain finish.
        if (Build.VERSION.SDK_INT >= 21) {
            _mActivity.finishAfterTransition()
        } else {
            _mActivity.finish()
        }
        // UnionPayDialog posts 0 and toVipSuccess posts 1. Both close the activity first.
        BusManager.getBus().post(AnalogClickMapEvent(0))
    }
    private var versionTipDialog: VersionTipDialog? = null
    private var loginDialog: LoginDialog? = null
    private var depositDoubleDialog: DepositDoubleDialog? = null
    private var doubleButtonDialog: DoubleButtonDialog? = null

    override fun toVipSuccess() {
        if (Build.VERSION.SDK_INT >= 21) {
            _mActivity.finishAfterTransition()
        } else {
            _mActivity.finish()
        }
        BusManager.getBus().post(AnalogClickMapEvent(1))
    }

    override fun toDeposit(msg: String?) {
        start(RouteUtils.getDetopitNewFragment())
    }

    override fun cancelOrder(msg: String?) {
        // This dialog is shared with showInspection and built only once. The first caller fixes
        // its message and type (0 or 8), and later calls just show it again.
        if (orderVehicleDialog == null) {
            orderVehicleDialog = DialogNoTitleOneButton(_mActivity, msg, "我知道了", 0)
        }
        orderVehicleDialog?.show()
    }

    private var shopInfo:ShopInfo?=null
    override fun showCertification(
        idCardIdentityBean: IdCardIdentityBean?,
        driverLicenseInfo: DriverLicenseInfo?
    ) {
        // Nothing happens unless both beans are present. Identity states 1, 2, 3, 5 and 7 take
        // priority. The driver license is checked only when the identity state is none of these.
        // License states not listed here show nothing.
        if (idCardIdentityBean != null && driverLicenseInfo != null) {
            if ((idCardIdentityBean.getState() == 1) || (idCardIdentityBean.getState() == 5) || (idCardIdentityBean.getState() == 7)) {
                if (idCardIdentityBean.getState() == 1) {
                    showMessage("请先完成您的身份认证")
                } else if (idCardIdentityBean.getState() == 5) {
                    showMessage("身份认证失败，请先完成您的身份认证")
                }else if (idCardIdentityBean.getState() == 7) {
                    showMessage("身份证已过期，请先更新驾照")
                }
                //进行身份认证页面
                start(RouteUtils.getIdCardAuthenticationFragment(idCardIdentityBean.getState(), idCardIdentityBean.getIdentityType()))
            } else if (idCardIdentityBean.getState() == 2) {
                //没有人脸认证
                showMessage("请先完成您的身份认证")
                //人脸采集页面
                start(RouteUtils.startFaceCertification(""))

            } else if (idCardIdentityBean.getState() == 3) {//人脸认证审核中
                showMessage("身份认证审核中，请先完成您的身份认证")
                start(RouteUtils.getIdCardSuccessFragment(true))//认证成功
            } else {
                if (driverLicenseInfo.getState() == 1) {
                    showMessage("驾照未认证")
                    //驾驶证认证
                    start(RouteUtils.getDriveCertification())
                } else if (driverLicenseInfo.getState() == 2) {
                    showMessage("驾照审核中")
                    //审核中
                    RouteUtils.startIdentityReview(_mActivity)
                } else if (driverLicenseInfo.getState() == 4) {
                    showMessage("驾照审核失败")
                    //审核失败
                    start(RouteUtils.getDriveCertificationFail(driverLicenseInfo))
                } else if (driverLicenseInfo.getState() == 6) {
                    showMessage("驾照已过期")
                    //已过期
                    start(RouteUtils.startCheckUpSuccess(driverLicenseInfo))
                }else if (driverLicenseInfo.getState() == 7){
                    showMessage("驾照审核失败")
                    //审核失败
                    start(RouteUtils.getDriveNewFailFragment(driverLicenseInfo))
                }else if (driverLicenseInfo.getState() == 8){
                    showMessage("驾照审核中")
                    //显示认证中
                    RouteUtils.startIdentityNewReview(_mActivity)
                }
            }
        }
    }

    override fun showMyIllegal(msg: String?) {
        start(RouteUtils.getViolationFragment(msg))
    }

    override fun showVersionDialog() {
        // Without a version result no dialog is shown. The dialog is built once with the first
        // bean and reused after that.
        if (versionResultBean != null) {
            if (versionTipDialog == null) {
                versionTipDialog =
                    VersionTipDialog(_mActivity, versionResultBean!!)
            }
            if (versionTipDialog != null) {
                versionTipDialog!!.show()
            }
        }
    }

    override fun orderSuccess() {
        // The Handler posts to the current thread's looper. The event fires 600 ms later, after
        // the activity has started finishing, so it reaches listeners outside this screen.
        Handler().postDelayed(
            {
                BusManager.getBus().post(OrderSuccessShowEvent(true, 0));
            } , 600)
        if (Build.VERSION.SDK_INT >= 21) {
            _mActivity.finishAfterTransition()
        } else {
            _mActivity.finish()
        }
    }

    /**
     * 预约失败弹窗
     */
    override fun pickedUpOrderDialog(){
        ToolsAnalysysBury.dialogShow(_mActivity,"预约失败弹窗"
            ,"业务规则提示",_mActivity.getResources().getString(R.string.dialog_msg1),"")
        // The show call casts context to FragmentActivity, so it throws if the fragment is
        // detached or hosted elsewhere.
        val dialog = CommonOneButtonDialogFragment(false, 1,null)
        dialog.show(
            (context as FragmentActivity).supportFragmentManager,
            "CommonOneButtonDialogFragment"
        )
    }


    override fun alreadyBooking(code: Int, msg: String?) {
        // Reloads the vehicle list with the stored shop info, which may be null.
        presenter?.getVehicleList(shopInfo,1)
    }
    override fun showInspection(msg: String?) {
        if (orderVehicleDialog == null) {
            orderVehicleDialog = DialogNoTitleOneButton(_mActivity, msg, "我知道了", 8)
        }
        orderVehicleDialog?.show();
    }

    override fun showLivenessDialog() {
        ToolsAnalysysBury.dialogShow(_mActivity,"认证提示弹窗"
            ,"系统提示","暂未检测到有效的认证照片，无法预约车辆","")
        if (loginDialog == null) {
            loginDialog = LoginDialog(
                _mActivity,
                "暂未检测到有效的认证照片，无法预约车辆",
                "请联系客服进行处理", "取消", "联系客服"
            )
            loginDialog?.setCancelable(false)
            // Both buttons dismiss and drop the dialog. Only the cancel callback goes on to
            // request the call permission.
            loginDialog?.setOnClickSure { hideLivenessDialog() }
            loginDialog?.setOnClickCacncle {
                hideLivenessDialog()
                try {
                    val rxPermissions = RxPermissions(_mActivity)
                    rxPermissions.requestEach(android.Manifest.permission.CALL_PHONE).subscribe { permission ->
                        if (permission!!.granted) {
                            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"))
                            _mActivity.startActivity(intent)
                        } else {
                            Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show()
                            // A denied call permission sends the user to the app detail settings
                            // for the given package.
                            DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (loginDialog != null)
            loginDialog?.show()
    }


    private fun hideLivenessDialog() {
        if (loginDialog != null) {
            loginDialog?.dismiss()
            // Clearing the reference makes the next showLivenessDialog build a fresh dialog with
            // its listeners.
            loginDialog = null
        }
    }

    override fun showUpdataFaceDialog() {
        ToolsAnalysysBury.dialogShow(_mActivity,"认证提示弹窗"
            ,"系统提示","根据相关法律规定，您需要先进行人脸信息验证才可租车","")
        if (depositDoubleDialog == null) {
            depositDoubleDialog =
                DepositDoubleDialog(_mActivity, "", "根据相关法律规定，您需要先进行人脸信息验证才可租车", "取消", "去人脸验证");
            depositDoubleDialog?.setOnClickSure({ dissmissDepositDialog() })

            depositDoubleDialog?.setOnClickCacncle()
            {
                dissmissDepositDialog()
                // isForeign 0 uses the local liveness capture. Any other value goes to the foreign
                // certification route.
                if (CommonConfig.isForeign==0){
                    startLivenessActivity()
                }else{
                    start(RouteUtils.startForeignCertification("",true))
                }

            }
        }
        if (depositDoubleDialog != null)
            depositDoubleDialog?.show()
    }

    private var grantedCount = 0
    private fun startLivenessActivity() {
        // Launch only after all three permissions are granted. requestEach reports each permission
        // separately, so the counter is reset here and must reach 3, which is the size of this
        // array.
        val permissions = arrayOf(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        grantedCount = 0
        try {
            val rxPermissions = RxPermissions(_mActivity)
            rxPermissions.requestEach(*permissions).subscribe { permission ->
                if (permission!!.granted) {
                    grantedCount++
                    if (grantedCount >= 3) {
                        val intent = Intent(_mActivity, FaceLivenessExpActivity::class.java)
                        intent.putExtra("step", 0)
                        // The request code is 0, and onActivityResult matches results on that same
                        // value.
                        startActivityForResult(intent, MOTION_REQUEST_CODE)
                    }
                } else {
                    // A denial where no rationale should be shown means the system will not ask
                    // again, so the user is sent to settings instead. A plain denial does nothing,
                    // and a later retry asks again.
                    if (!permission.shouldShowRequestPermissionRationale) {
                        showPermissionDialog()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun checkFaceFail() {
        hideProgressDialog()
        //点击活体检测，刷脸失败
        val dialog2 = DepositDoubleDialog(_mActivity, "", "人脸验证失败，请确认是本人操作", "放弃", "再次尝试")
        dialog2.setCancelable(true)
        dialog2.setOnClickSure { dialog2.dismiss() }
        dialog2.setOnClickCacncle {
            dialog2.dismiss()
            startLivenessActivity()
        }
        dialog2.show()
    }

    private fun dissmissDepositDialog() {
        if (depositDoubleDialog != null) {
            depositDoubleDialog?.dismiss()
            depositDoubleDialog = null
        }
    }

    private fun showPermissionDialog() {
        if (doubleButtonDialog == null) {
            // The dialog is built once and dropped on either button, so a later denial can show it
            // again.
            doubleButtonDialog = DoubleButtonDialog(_mActivity, "提示", "刷脸开门需要相机、文件读取权限，请到设置打开", "", "取消", "确定")
            doubleButtonDialog?.setOnClickSure { hidePermissionDialog() }
            doubleButtonDialog?.setOnClickCacncle {
                hidePermissionDialog()
                // Cancel goes to system settings so the permissions can be granted by hand.
                DeviceUtil.gotoSetting(_mActivity)
            }
        }
        doubleButtonDialog?.show()
    }

    private fun hidePermissionDialog() {
        if (doubleButtonDialog != null) {
            doubleButtonDialog?.dismiss()
            doubleButtonDialog = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result with null data does nothing. RESULT_CANCELED is silently ignored.
        // Any other result code offers a retry.
        if (requestCode == MOTION_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    //人脸采集成功，组装数据提交
                    data.getStringExtra("uploadUrl")
                    // The same key is passed as both arguments of faceUploadSuccess.
                    val dataKey = data.getByteArrayExtra("dataKey")
                    //活体检测成功，人脸认证
                    faceUploadSuccess(dataKey, dataKey)
                }
            } else if (resultCode != Activity.RESULT_CANCELED) {
                //人脸识别失败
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
    }
    private var versionResultBean: VersionResultBean? = null

}
