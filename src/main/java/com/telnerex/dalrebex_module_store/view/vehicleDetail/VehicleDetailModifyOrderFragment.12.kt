package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreRestrictionsAdapter
import com.telnerex.dalrebex_module_store.mvp.presenter.VehicleDetailModifyOrderPresenter
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailView
import com.telnerex.dalrebex_module_store.view.order.StoreOrderAdvanceFragment
import com.telnerex.dalrebex_module_store.view.order.StoreOrderFragment
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.baidulicense.FaceLivenessExpActivity
import com.telnerex.module_base.base.BaseMvpNewFragment
import com.telnerex.module_base.constant.JumpPage
import com.telnerex.module_base.dialog.CommonIvAndTvOneButtonDialogFragment
import com.telnerex.module_base.dialog.CommonOneButtonDialogFragment
import com.telnerex.module_base.dialog.DepositDoubleDialog
import com.telnerex.module_base.dialog.DialogNoTitleOneButton
import com.telnerex.module_base.dialog.DialogNoTitleTwoMsgOneButton
import com.telnerex.module_base.dialog.LoginDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.CalAmountForModifyContractRes
import com.telnerex.module_base.entity.CreateContractRes
import com.telnerex.module_base.entity.RefreshWaitingCarEvent
import com.telnerex.module_base.entity.RestrictTravelRuleInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.tmall.ultraviewpager.UltraViewPager

/**
 * description ：车辆详情页（修改订单）
 */

class VehicleDetailModifyOrderFragment : BaseMvpNewFragment<VehicleDetailView, VehicleDetailModifyOrderPresenter>(), VehicleDetailView {

    private var loginDialog: LoginDialog? = null
    private var depositDoubleDialog: DepositDoubleDialog? = null
    private var dialogNoTitleTwoMsgOneButton: DialogNoTitleTwoMsgOneButton? = null
    private var grantedCount = 0
    private var motionRequestCodeBD = 0
    private var orderVehicleDialog: DialogNoTitleOneButton? = null
    private var contractId: String = ""
    private var calAmountForModifyContractRes: CalAmountForModifyContractRes? = null

    override fun showInspection(msg: String) {
        // The dialog is built only on the first call, so the message and last argument given then
        // stay in use for later calls, including those from cancelOrder, which shares this field.
        if (orderVehicleDialog == null) {
            orderVehicleDialog = DialogNoTitleOneButton(_mActivity as Context, msg, "我知道了", 8)
        }
        orderVehicleDialog?.show()
    }

    override fun cancelOrder(msg: String) {
        if (orderVehicleDialog == null) {
            orderVehicleDialog = DialogNoTitleOneButton(_mActivity as Context, msg, "我知道了", 0)
        }
        orderVehicleDialog?.show()
    }

    override fun orderSuccess(createContractRes: CreateContractRes) {
        if(JumpPage.WAITING_FOR_PAGE == 1){//如果是从待租车页面转过来的
            // Coming from the waiting-car page, a positive pre-authorization amount opens the
            // advance page for this contract. For example, "0.00" refreshes the waiting list and
            // returns to the main fragment instead.
            if(calAmountForModifyContractRes?.amount?.isNotEmpty()==true&& calAmountForModifyContractRes?.amount?.toFloat()!! >0f){//有预授权金额时，跳转授权金额页
                BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreOrderAdvanceFragment.newInstance(contractId, 1)))
            }else{
                BusManager.getBus().post(RefreshWaitingCarEvent())
                // Flags 0 pops down to the main fragment's entry but keeps that entry.
                fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
            }
        }else{//不是待租车页面转过来的
            // Only transType 1 with a positive diffPrice leads to the make-up payment page. Any
            // other combination falls through to the success path.
            if(calAmountForModifyContractRes?.transType==1 && calAmountForModifyContractRes?.diffPrice?.isNotEmpty()==true && calAmountForModifyContractRes?.diffPrice?.toFloat()!! >0f){
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getModifyStoreOrderMakeUp(contractId, 1)))//transType修改订单的类型	    =1 补缴
            }else{
                BusManager.getBus().post(RefreshWaitingCarEvent())
                // With false, StoreOrderFragment itself stays on the stack.
                popTo(StoreOrderFragment::class.java,false)
                //修改订单成功  有差额时提示差额已原路退还
                if ( (calAmountForModifyContractRes?.diffPrice?.toFloat() ?: 0f)  == 0f){
                    ToastNoicon.getToastView(_mActivity as Context, "订单修改成功")
                }else{
                    ToastNoicon.getToastView(_mActivity as Context, "订单修改成功，差额已原路退还")
                }
            }
        }
    }

    override fun pickedUpOrderDialog() {
        ToolsAnalysysBury.dialogShow(
            _mActivity as Context,
            "预约失败",
            "业务规则提示",
            "预约失败,请稍后重试",
            ""
        )
        if (dialogNoTitleTwoMsgOneButton == null) {
            dialogNoTitleTwoMsgOneButton = DialogNoTitleTwoMsgOneButton(_mActivity as Context)
        }
        dialogNoTitleTwoMsgOneButton?.setData(
            "预约失败",
            "预约失败,请稍后重试",
            _mActivity.resources.getString(R.string.tv_know),
            0
        )
        dialogNoTitleTwoMsgOneButton?.show()
    }

    override fun notCreateMultipleOrders() {
        CommonOneButtonDialogFragment().show((context as FragmentActivity).supportFragmentManager, "CommonOneButtonDialogFragment")
    }

    override fun setRestrictTravelRuleInfo(restrictTravelRuleInfo: List<RestrictTravelRuleInfo>) {
        // An empty list returns before the restrictions panel is made visible.
        if (restrictTravelRuleInfo.isEmpty()){
            return
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_store_restrictions)?.visibility = View.VISIBLE

        requireView().findViewById<UltraViewPager>(R.id.vp_restrictions)?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
        var storeRestrictionsAdapter = StoreRestrictionsAdapter(_mActivity as Context, restrictTravelRuleInfo)
        requireView().findViewById<UltraViewPager>(R.id.vp_restrictions)?.setAdapter(storeRestrictionsAdapter)
        //设置轮播
        if (restrictTravelRuleInfo.size > 1) {
            requireView().findViewById<UltraViewPager>(R.id.vp_restrictions)?.setInfiniteLoop(true)
            requireView().findViewById<UltraViewPager>(R.id.vp_restrictions)?.setAutoScroll(3000)
        } else {
            requireView().findViewById<UltraViewPager>(R.id.vp_restrictions)?.setInfiniteLoop(false)
        }

        // The click position indexes the same list the adapter was built from.
        storeRestrictionsAdapter.setClickPositionListener { position ->
            presenter?.getRestrictTravelRuleById(restrictTravelRuleInfo[position].id)
        }

    }

    override fun setRestrictTravelRuleContent(content: String) {
        BusManager.getBus().post(StartMainBrotherFragmentEvent(VehicleRestrictionsFragment.newInstance(content,"")))
    }

    override fun toDeposit(msg: String) {
        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getDetopitNewFragment()))
    }

    override fun UnionPayDialog() {
        fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
    }


    override fun showMyIllegal(msg: String) {
        BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getViolationFragment(msg)))


    }

    override fun showLivenessDialog() {
        ToolsAnalysysBury.dialogShow(
            _mActivity as Context,
            "认证提示弹窗",
            "系统提示",
            "暂未检测到有效的认证照片，无法预约车辆",
            ""
        )
        // The dialog and its callbacks are built once. hideLivenessDialog clears the field, so the
        // next call builds a new one.
        if (loginDialog == null) {
            loginDialog = LoginDialog(
                _mActivity as Context,
                "暂未检测到有效的认证照片，无法预约车辆",
                "请联系客服进行处理",
                "取消",
                "联系客服"
            )
            loginDialog?.setCancelable(false)
            // The sure callback only closes the dialog.
            loginDialog?.setOnClickSure {
                hideLivenessDialog()
            }
            // The cancel callback closes the dialog, then asks for CALL_PHONE before dialing.
            loginDialog?.setOnClickCacncle {
                hideLivenessDialog()
                try {
                    // On denial the user gets a toast and is sent to the app's detail settings to
                    // grant the permission by hand.
                    RxPermissions(_mActivity as Activity).requestEach(Manifest.permission.CALL_PHONE).subscribe { permission ->
                        if (permission.granted) {
                            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"))
                            _mActivity.startActivity(intent)
                        } else {
                            Toast.makeText(_mActivity as Context, "请授权电话权限！", Toast.LENGTH_LONG).show()
                            DeviceUtil.gotoAppDetailSetting(_mActivity as Context, "com.example.carsharing")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        loginDialog?.show()
    }

    private fun hideLivenessDialog() {
        if (loginDialog != null) {
            loginDialog?.dismiss()
            loginDialog = null
        }
    }

    override fun showUpdataFaceDialog() {
        ToolsAnalysysBury.dialogShow(
            _mActivity as Context,
            "认证提示弹窗",
            "系统提示",
            "根据相关法律规定，您需要先进行人脸信息验证才可租车",
            ""
        )
        // Built once per show cycle. dissmissDepositDialog clears the field so the next call
        // rebuilds it.
        if (depositDoubleDialog == null) {
            depositDoubleDialog = DepositDoubleDialog(_mActivity as Context, "", "根据相关法律规定，您需要先进行人脸信息验证才可租车", "取消", "去人脸验证")
            depositDoubleDialog?.setOnClickSure {
                dissmissDepositDialog()
            }
            depositDoubleDialog?.setOnClickCacncle {
                dissmissDepositDialog()
                // isForeign 0 uses the local liveness flow. Any other value opens the foreign
                // certification page.
                if (CommonConfig.isForeign == 0) {
                    startLivenessActivity()
                } else {
                    //海外人脸识别
                    BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.startForeignCertification("",true)))
                }
            }
        }
        depositDoubleDialog?.show()
    }

    override fun showOrderTimeOverlapDialog(isSeparate:Int) {
        CommonIvAndTvOneButtonDialogFragment("用车时间与已有订单时间重合") { }
            .show((_mActivity as FragmentActivity).supportFragmentManager,"CommonIvAndTvOneButtonDialogFragment")
    }


    private fun dissmissDepositDialog() {
        if (depositDoubleDialog != null) {
            depositDoubleDialog?.dismiss()
            depositDoubleDialog = null
        }
    }

    /**
     * 跳转百度的活体检测页面
     */
    fun startLivenessActivity() {
        val PERMISSIONS = arrayOf(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Reset on every call so grants from an earlier request are not counted again.
        grantedCount = 0
        try {
            // requestEach emits once per permission, so the counter reaches 3 only when all three
            // in PERMISSIONS are granted.
            RxPermissions(_mActivity as Activity).requestEach(*PERMISSIONS).subscribe { permission ->
                if (permission.granted) {
                    grantedCount++
                    if (grantedCount >= 3) {
                        val intent = Intent(context, FaceLivenessExpActivity::class.java)
                        intent.putExtra("step", 0)
                        intent.putExtra("operationType", 7)
                        // motionRequestCodeBD is 0 here, so the result comes back to this fragment
                        // with request code 0.
                        startActivityForResult(intent, motionRequestCodeBD)
                    }
                } else {
                    // Denied permission with ask never again
                    if (!permission.shouldShowRequestPermissionRationale) {
                        showPermissionDialog()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }


}
