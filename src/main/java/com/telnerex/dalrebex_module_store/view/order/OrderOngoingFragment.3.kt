package com.telnerex.dalrebex_module_store.view.order

import android.Manifest
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telnerex.dalrebex.order.utils.DeviceUtil
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreAnnouncementAdapter
import com.telnerex.dalrebex_module_store.adapter.StoreRobotAdapter
import com.telnerex.dalrebex_module_store.adapter.VehicleDetailRulesAdapter
import com.telnerex.dalrebex_module_store.entity.StoreAnnouncementInfo
import com.telnerex.dalrebex_module_store.viewmodule.StoreRecordViewModel
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.permission.Permission
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.tmall.ultraviewpager.UltraViewPager
import java.util.ArrayList

class OrderOngoingFragment : BaseFragment() {

    var pickHintDatas = arrayListOf<StoreAnnouncementInfo>()
    private var recordViewModel: StoreRecordViewModel? = null
    private var bindTerminal = 0 //是否绑定终端
    private var currentUserRole = 0 //当前用户角色
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var openOrCloseDooring = false //是否正在开关门

    private var uvpOofGreenTipShow = false

    private fun initAnnouncementUltraViewPager(msg: String?) {
        // While a door open or close is in progress this returns at once, so the tips already on
        // screen stay as they are.
        if (openOrCloseDooring) {
            return
        }
        val announcementList = ArrayList<StoreAnnouncementInfo>()
        // The Bluetooth tip is added only when Bluetooth is off and a terminal is bound
        // (bindTerminal == 1).
        if (!Tools.BleIsOpen(_mActivity) && bindTerminal == 1) {
            val icon = R.drawable.close_order_record_icon
            val storeAnnouncementInfo =
                StoreAnnouncementInfo(
                    false,
                    icon,
                    "打开蓝牙，开/关车门速度扛扛滴~",
                    false,
                    ""
                )
            announcementList.add(storeAnnouncementInfo)
        }
        // A supportSeek of 3 adds the no-seek tip; a null view model or car info adds nothing.
        if (recordViewModel?.mGetCarInfoRes?.value?.supportSeek == 3) {
            val icon = R.drawable.close_order_record_icon
            val storeAnnouncementInfo =
                StoreAnnouncementInfo(
                    false,
                    icon,
                    "为了防止扰民，当前时间段不支持寻车",
                    false,
                    ""
                )
            announcementList.add(storeAnnouncementInfo)
        }
        // A null or empty msg adds no tip, which is why msg!! below cannot throw.
        if (!TextUtils.isEmpty(msg)) {
            val icon = R.drawable.close_order_record_icon
            val storeAnnouncementInfo =
                StoreAnnouncementInfo(false, icon, msg!!, false, "")
            announcementList.add(storeAnnouncementInfo)
        }
        // The scroll mode and loop are set before the adapter, and each branch below then sets the
        // loop again for its own case.
        requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)
            ?.setScrollMode(UltraViewPager.ScrollMode.VERTICAL)
        requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.setInfiniteLoop(true)
        val ultraViewAnnouncementAdapter =
            StoreAnnouncementAdapter(_mActivity, announcementList)
        requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)
            ?.setAdapter(ultraViewAnnouncementAdapter)
        // The tip area is shown only when the store's distributionType is 1; a null contract
        // result counts as any other type and hides it. With no tips, both views are always
        // hidden.
        if (announcementList.size == 0) {
            requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip).setInfiniteLoop(false)
            requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip).setAutoScroll(2000)
            requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.setVisibility(View.GONE)
            uvpOofGreenTipShow = false
        } else if (announcementList.size > 1) {
            if (currentStoreContractRes?.distributionType == 1) {
                // Only with more than one tip does the pager loop endlessly; a single tip is shown
                // with the loop off.
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip).setInfiniteLoop(true)
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)
                    .setAutoScroll(2000)
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.setVisibility(View.VISIBLE)
                // INVISIBLE keeps the text view's layout space while the pager is shown over it.
                requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.setVisibility(View.INVISIBLE)
                uvpOofGreenTipShow = true
            } else {
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip).setInfiniteLoop(false)
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip).setAutoScroll(2000)
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.setVisibility(View.GONE)
                uvpOofGreenTipShow = false
            }
        } else {
            if (currentStoreContractRes?.distributionType == 1) {
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)
                    .setInfiniteLoop(false)
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip).setAutoScroll(2000)
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.setVisibility(View.INVISIBLE)
                uvpOofGreenTipShow = true
            } else {
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip).setInfiniteLoop(false)
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip).setAutoScroll(2000)
                requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip)?.setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.tv_oof_green_tip)?.setVisibility(View.GONE)
                uvpOofGreenTipShow = false
            }
        }
        // Role 1 hides both views whatever was decided above, but uvpOofGreenTipShow keeps the
        // value set above.
        if (currentUserRole == 1) {
            requireView().findViewById<TextView>(R.id.tv_oof_green_tip).gone()
            requireView().findViewById<UltraViewPager>(R.id.uvp_oof_green_tip).gone()
        }
    }


    private var animationRobotDrawable: AnimationDrawable? = null
    private var animationRobotDrawable2: AnimationDrawable? = null

    private fun initRobotUltraViewPager() {
        // The background must be an AnimationDrawable or null; null skips start, any other
        // drawable type throws on the cast.
        animationRobotDrawable =
            requireView().findViewById<ImageView>(R.id.iv_oof_robot).background as AnimationDrawable?
        animationRobotDrawable?.start()
        animationRobotDrawable2 =
            requireView().findViewById<ImageView>(R.id.iv_oof_robot2).background as AnimationDrawable?
        animationRobotDrawable2?.start()
    }

    /**
     * Built on first access only.
     */
    private val mVehicleRulesAdapter: VehicleDetailRulesAdapter by lazy { VehicleDetailRulesAdapter() }


    var pickHintAdapter: StoreRobotAdapter? = null // 取车说明

    fun callPhone(phone: String?) {
        try {
            // requestEach emits one Permission per requested name, here only CALL_PHONE.
            RxPermissions(_mActivity)
                .requestEach(Manifest.permission.CALL_PHONE)
                .subscribe { permission: Permission ->
                    if (permission.granted) {
                        // ACTION_CALL places the call directly without the dialer and needs
                        // CALL_PHONE granted.
                        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))
                        _mActivity.startActivity(intent)
                    } else {
                        ToastNoicon.getToastView(_mActivity, "请授权电话权限！")
                        // On denial the toast is shown and the app's details settings page for the
                        // fixed package name is opened.
                        DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing")
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
