package com.telnerex.dalrebex_module_store.view.main

import android.widget.ImageView
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.StoreMainPresenter
import com.telnerex.dalrebex_module_store.mvp.view.StoreMainView
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.MediumBoldTextView
import com.tmall.ultraviewpager.UltraViewPager

class StoreRentFragment : BaseMvpFragment<StoreMainView, StoreMainPresenter>(), StoreMainView {
    private var commonVM: CommonVm? = null
    private var latitude = 0.0
    private var longitude = 0.0

    //取还切换
    private var pickAndReturnStore = true
    private var returnByStore = false
    private var takeVehicle = false //取车
    private var pickByStore = false
    private var sendVehicle = false //送车
    private var sendAndTake = false //上门送取

    private var sendPoiInfo: SendPickUpInfo? = null //上门送车 地址点
    private var takePoiInfo: SendPickUpInfo? = null //上门取车 地址

    private var pickShopInfo: StoreBaseInfoForApp? = null //取车的门店数据
    private var returnShopInfo: StoreBaseInfoForApp? = null //还车的门店数据

    private var permissonDialog: DialogHasTitleTowButton? = null //权限申请对话框

    /*
    * 网络请求的数据
    * 1: 取车
    * 2：还车
    * */
    private var storeFetchType = 0
    private var pickVehicleTime: String = ""
    private var returnVehicleTime: String = ""

    private fun onStorePickReturnClick() {
        ToolsAnalysysBury.btn_click(_mActivity, "门店首页", "", "门店取还")
        // Set when no store fetch was started, so the selection and the shops are refreshed at
        // once from the data already held.
        var force = false
        if (sendAndTake) {
            initDateAll() //日期

            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPointDesc))

            pickAndReturnStore = true

            //刷新UI
            showReturnShop() //刷新还车门店数据

            // Coming from door-to-door with no delivery address, the pick-up store is refetched
            // when none is loaded or its city differs from the selected city. The shop is then not
            // redrawn here; it waits for the fetch result.
            if (sendPoiInfo == null && (pickShopInfo == null ||
                        !pickShopInfo?.cityCode.equals(MapUtil.getSelectCityId().toString()))
            ) {
                //门店切城
                storeFetchType = 1
                commonVM?.getHubStoreByCity(MapUtil.getSelectCityId(), pickVehicleTime)
            } else if (sendPoiInfo != null && (pickShopInfo == null ||
                        !pickShopInfo?.cityCode.equals(sendPoiInfo?.cityId ?: "0"))
            ) {
                //切换了城市地址
                storeFetchType = 1
                commonVM?.getHubStoreByCity(
                    sendPoiInfo?.cityId?.toInt() ?: "0".toInt(), pickVehicleTime
                )
            } else {
                force = true
            }
        } else {
            force = true
        }
        if (force) {
            initDateAll() //日期

            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPointDesc))

            pickAndReturnStore = true

            //刷新UI
            showPickShop()
            showReturnShop()
        }
        // The return hint pager only applies to split modes; the single-store mode hides it.
        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).gone()
    }

    private fun onStorePickCarClick() {
        ToolsAnalysysBury.btn_click(_mActivity, "门店首页", "", "门店取车")
        var force = false
        if (sendVehicle) {
            initDatePick() //日期

            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPickByStore))
            pickByStore = true

            if (sendPoiInfo == null && (pickShopInfo == null ||
                        !pickShopInfo?.cityCode.equals(MapUtil.getSelectCityId().toString()))
            ) {
                //门店切城
                storeFetchType = 1
                commonVM?.getHubStoreByCity(MapUtil.getSelectCityId(), pickVehicleTime)
            } else if (sendPoiInfo != null && (pickShopInfo == null ||
                        !pickShopInfo?.cityCode.equals(sendPoiInfo?.cityId ?: "0"))
            ) {
                //切换了城市地址
                storeFetchType = 1
                commonVM?.getHubStoreByCity(
                    sendPoiInfo?.cityId?.toInt() ?: "0".toInt(), pickVehicleTime
                )
            } else {
                force = true
            }
        } else {
            force = true
        }

        if (force) {
            initDatePick() //日期

            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPickByStore))
            pickByStore = true

            //刷新UI
            showPickShop()
        }
        // The return side is still door-to-door, so its city row is redrawn when the pick side
        // changes to a store.
        if (takeVehicle) {
            CommonNewUtils.setTvReturnCityUI(
                _mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),
                false,
                requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)
            )
        }
        showViewPagerReturnHint()
    }

    private fun onStoreReturnCarClick() {
        ToolsAnalysysBury.btn_click(_mActivity, "门店首页", "", "门店还车")
        var force = false
        if (takeVehicle) {
            initDataReturn() //日期

            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvReturnPointDesc))
            returnByStore = true

            // Same as the pick side, but against the take-up address and the return store, and
            // tagged as a return fetch.
            if (takePoiInfo == null && (returnShopInfo == null ||
                        !returnShopInfo?.cityCode.equals(MapUtil.getSelectCityId().toString()))
            ) {
                //门店切城
                storeFetchType = 2
                commonVM?.getHubStoreByCity(MapUtil.getSelectCityId(), returnVehicleTime)
            } else if (takePoiInfo != null && (returnShopInfo == null ||
                        !returnShopInfo?.cityCode.equals(takePoiInfo?.cityId ?: "0"))
            ) {
                //切换了城市地址
                storeFetchType = 2
                commonVM?.getHubStoreByCity(
                    takePoiInfo?.cityId?.toInt() ?: "0".toInt(), returnVehicleTime
                )
            } else {
                force = true
            }
        } else {
            force = true
        }

        if (force) {
            initDataReturn() //日期
            setWidgetSelect(requireView().findViewById<TextView>(R.id.tvReturnPointDesc))
            returnByStore = true
            showReturnShop()
        }
        if (sendVehicle) {
            CommonNewUtils.setTvReturnCityUI(
                _mActivity,
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),
                false,
                requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)
            )
        }
        showViewPagerReturnHint()
    }

    private fun onDoorToDoorClick() {
        ToolsAnalysysBury.btn_click(_mActivity, "门店首页", "", "上门送/取车")
        ToolsAnalysysBury.element_click("首页", "按钮", "上门送取", "", "", "")

        if (pickAndReturnStore) {
            //门店切门店又切了上门送取还要清空上门送取数据
            if (sendPoiInfo != null) {
                if (pickShopInfo != null) {
                    // A null cityCode counts as different, so the delivery address is also dropped
                    // when the loaded store has no city.
                    if (!pickShopInfo?.cityCode.equals(sendPoiInfo?.cityId)) sendPoiInfo =
                        null
                }
            }
        }

        // Checked before sendAndTake is set, so without location permission the mode stays as it
        // was. The dialog is built once and reused.
        if (Tools.lacksPermissions(_mActivity)) {
            if (permissonDialog == null) permissonDialog =
                DialogHasTitleTowButton(
                    _mActivity,
                    "权限申请",
                    "未取得您的定位权限，请前往应用设置中打开权限",
                    "取消",
                    "前往设置", 101
                )
            permissonDialog?.show()

            return
        }
        initDateAll() //日期

        setWidgetSelect(requireView().findViewById<TextView>(R.id.cbSAT))

        sendAndTake = true

        //刷新UI
        if (sendPoiInfo == null && takePoiInfo == null) {
            if (MapUtil.getSelectCity().equals(MapUtil.getCity())) {
                presenter?.isSendOrPickUpArea(longitude, latitude, 0)
            } else {
                showPickPoi()
                showReturnPoi()
            }
        } else {
            showPickPoi()
            showReturnPoi()
        }
        showViewPagerReturnHint()
    }

}
