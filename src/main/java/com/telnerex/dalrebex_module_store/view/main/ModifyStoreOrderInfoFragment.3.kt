package com.telnerex.dalrebex_module_store.view.main

import android.view.View
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.ModifyStoreOrderInfoVM
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.MediumBoldTextView

/**
 * 车辆取还
 */
class ModifyStoreOrderInfoFragment : BaseFragment() {
    private var mViewModel: ModifyStoreOrderInfoVM? = null
    private var commonVM: CommonVm? = null
    private var storeFetchType = 0
    private var permissonDialog: DialogHasTitleTowButton? = null
    private var pickAndReturnStore = true
    private var isInitTime = true
    var pickVehicleTime = ""//取车时间
    var returnVehicleTime = ""//还车时间
    var pickShopInfo: StoreBaseInfoForApp? = null
    var returnShopInfo: StoreBaseInfoForApp? = null
    var takeVehicle = false//是否还车上门
    var sendVehicle = false//是否送车上门
    var pickByStore = false //门店取车
    var returnByStore = false //门店还车
    private var sendAndTake = false //是否送取全包
    var sendPoiInfo: SendPickUpInfo? = null//取车上门点信息
    var takePoiInfo: SendPickUpInfo? = null//还车上门点信息
    private var currentLatitude: Double = 31.2304153
    private var currentLongitude: Double = 121.473701

    private fun initListener() {
        //门店取车
        fl_send_pick_up!!.setOnClickListener { view: View? ->
            isInitTime = false
            if (sendVehicle) {
                initDatePick()
                setWidgetSelect(view!!.findViewById(R.id.tvPickByStore))
                pickByStore = true
                // Fetch the hub store list when there is no door pick-up point and the pick-up
                // shop is missing or in a city other than the selected one; otherwise the current
                // pick-up shop is reused.
                if (sendPoiInfo == null && ((pickShopInfo != null && !pickShopInfo!!.cityCode.equals(MapUtil.getSelectCityId().toString())) || pickShopInfo == null)) {
                    // 1 marks the store request as coming from pick-up; the return handler uses 2.
                    storeFetchType = 1
                    if (commonVM != null) commonVM!!.getHubStoreByCity(MapUtil.getSelectCityId(), pickVehicleTime)
                } else {
                    if (sendPoiInfo != null) {
                        // A null cityId is compared as "0", so the shop is refetched unless its
                        // cityCode is "0".
                        if ((pickShopInfo != null && !pickShopInfo!!.cityCode.equals(if (sendPoiInfo?.cityId != null) sendPoiInfo?.cityId else "0")) || pickShopInfo == null) {
                            storeFetchType = 1
                            // A null cityId requests city 0; a non-numeric cityId makes toInt
                            // throw.
                            if (commonVM != null) commonVM!!.getHubStoreByCity(sendPoiInfo?.cityId?.toInt() ?: 0, pickVehicleTime)
                        } else {
                            initDatePick()
                            setWidgetSelect(view!!.findViewById(R.id.tvPickByStore))
                            pickByStore = true
                            showPickShop()
                        }
                    } else {
                        initDatePick()
                        setWidgetSelect(view!!.findViewById(R.id.tvPickByStore))
                        pickByStore = true
                        showPickShop()
                    }
                }
            } else {
                initDatePick()
                setWidgetSelect(view!!.findViewById(R.id.tvPickByStore))
                pickByStore = true
                showPickShop()
            }
            if (takeVehicle) CommonNewUtils.setTvReturnCityUI(_mActivity, this.view!!.findViewById<View>(R.id.tvReturnCity) as MediumBoldTextView)
            showViewPagerReturnHint()
        }

        //门店还车
        fl_send_take!!.setOnClickListener { view: View? ->
            if (takeVehicle) {
                initDataReturn()
                setWidgetSelect(this.view!!.findViewById(R.id.tvReturnPointDesc))
                returnByStore = true
                // Same rule as pick-up, applied to the return shop and the door return point.
                if (takePoiInfo == null && ((returnShopInfo != null && !returnShopInfo!!.cityCode.equals(MapUtil.getSelectCityId().toString())) || returnShopInfo == null)) {
                    storeFetchType = 2
                    if (commonVM != null) commonVM!!.getHubStoreByCity(MapUtil.getSelectCityId(), returnVehicleTime)
                } else {
                    if (takePoiInfo != null) {
                        if ((returnShopInfo != null && !returnShopInfo!!.cityCode.equals(if (takePoiInfo?.cityId != null) takePoiInfo?.cityId else "0")) || returnShopInfo == null) {
                            storeFetchType = 2
                            if (commonVM != null) commonVM!!.getHubStoreByCity(takePoiInfo?.cityId?.toInt() ?: 0, returnVehicleTime)
                        } else {
                            initDataReturn()
                            setWidgetSelect(this.view!!.findViewById(R.id.tvReturnPointDesc))
                            returnByStore = true
                            showReturnShop()
                        }
                    } else {
                        initDataReturn()
                        setWidgetSelect(this.view!!.findViewById(R.id.tvReturnPointDesc))
                        returnByStore = true
                        showReturnShop()
                    }
                }
            } else {
                initDataReturn()
                setWidgetSelect(this.view!!.findViewById(R.id.tvReturnPointDesc))
                returnByStore = true
                showReturnShop()
            }
            if (sendVehicle) CommonNewUtils.setTvReturnCityUI(_mActivity, this.view!!.findViewById<View>(R.id.tvReturnCity) as MediumBoldTextView)
            showViewPagerReturnHint()
        }
        //送取全包
        fl_st_and_sr!!.setOnClickListener { view: View? ->
            isInitTime = false
            // A door pick-up point in a city other than the pick-up shop's is dropped, so a new
            // one has to be chosen.
            if (pickAndReturnStore && sendPoiInfo != null && pickShopInfo != null && !pickShopInfo!!.cityCode.equals(sendPoiInfo?.cityId)) {
                sendPoiInfo = null
            }
            //先判断位置权限是否拥有，没有提示用户前往开启
            if (Tools.lacksPermissions(_mActivity)) {
                // The dialog is built once and reused on later clicks.
                if (permissonDialog == null) permissonDialog = DialogHasTitleTowButton(_mActivity, "权限申请", "未取得您的定位权限，请前往应用设置中打开权限", "取消", "前往设置", 101)
                permissonDialog?.show()
                return@setOnClickListener
            }
            initDateAll()
            setWidgetSelect(this.view!!.findViewById(R.id.cbSAT))
            sendAndTake = true
            // The service-area check runs only when no door point is chosen yet and the selected
            // city is the located city. Mode 0 is sent from send-and-take, and mode 1 from
            // send-only.
            if (sendPoiInfo == null && takePoiInfo == null) {
                if (MapUtil.getSelectCity().equals(MapUtil.getCity())) {
                    // Until they are reassigned, these are the default coordinates set on the
                    // fields.
                    mViewModel?.isSendOrPickUpArea(currentLongitude, currentLatitude, 0)
                } else {
                    //所选城市非定位城市
                    showPickPoi()
                    showReturnPoi()
                }
            } else {
                //已经选择了
                showPickPoi()
                showReturnPoi()
            }
            showViewPagerReturnHint()
        }
        //送车上门
        fl_sr_and_st!!.setOnClickListener { view: View? ->
            isInitTime = false
            if (pickByStore && sendPoiInfo != null && pickShopInfo != null && !pickShopInfo!!.cityCode.equals(sendPoiInfo?.cityId)) {
                sendPoiInfo = null
            }
            //先判断位置权限是否拥有，没有提示用户前往开启
            if (Tools.lacksPermissions(_mActivity)) {
                if (permissonDialog == null) permissonDialog = DialogHasTitleTowButton(_mActivity, "权限申请", "未取得您的定位权限，请前往应用设置中打开权限", "取消", "前往设置", 101)
                permissonDialog?.show()
                return@setOnClickListener
            }
            initDatePick()
            setWidgetSelect(this.view!!.findViewById(R.id.cbSendCar))
            sendVehicle = true
            // A return shop in a city other than the door pick-up point's needs a new store list
            // for the return time.
            if (returnByStore && returnShopInfo != null && sendPoiInfo != null && !returnShopInfo!!.cityCode.equals(sendPoiInfo?.cityId)) {
                storeFetchType = 2
                if (sendPoiInfo == null) {
                    if (commonVM != null) commonVM!!.getHubStoreByCity(pickShopInfo?.cityCode?.toInt() ?: 0, returnVehicleTime)
                } else {
                    if (commonVM != null) commonVM!!.getHubStoreByCity(if (sendPoiInfo?.cityId != null) sendPoiInfo?.cityId?.toInt() ?: 0 else 0, returnVehicleTime)
                }
            }
            // The door return point is dropped when it is missing or in a different city than the
            // door pick-up point. The return city label then follows the pick-up point, or the
            // pick-up shop if there is no point.
            if (takeVehicle && (takePoiInfo == null || !takePoiInfo?.cityId.equals(sendPoiInfo?.cityId))) {
                takePoiInfo = null
                showReturnPoi()
                if (sendPoiInfo == null) {
                    this.view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text = CommonNewUtils.getFormatCity(pickShopInfo?.cityName ?: "")
                    CommonNewUtils.setSelectCityData(pickShopInfo, null)
                } else {
                    this.view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text = CommonNewUtils.getFormatCity(sendPoiInfo?.cityName ?: "")
                    CommonNewUtils.setSelectCityData(null, sendPoiInfo)
                }
            }
            if (sendPoiInfo == null) {
                if (MapUtil.getSelectCity().equals(MapUtil.getCity())) {
                    mViewModel?.isSendOrPickUpArea(currentLongitude, currentLatitude, 1)
                } else {
                    //所选城市非定位城市
                    showPickPoi()
                }
            } else {
                //已经选择了
                showPickPoi()
            }
            // The return city label is refreshed on every send-to-door click, and on store clicks
            // only when the other side is by door.
            CommonNewUtils.setTvReturnCityUI(_mActivity, this.view!!.findViewById<View>(R.id.tvReturnCity) as MediumBoldTextView)
            showViewPagerReturnHint()
        }
    }
}
