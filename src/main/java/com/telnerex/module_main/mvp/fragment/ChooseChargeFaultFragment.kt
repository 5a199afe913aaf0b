/*
 * Shows a map with a bottom card in which the user picks a charging-fault outlet. When the child
 * map fragment reports it has loaded, the outlet list is fetched for the current location and
 * converted into ShopInfo objects. A new thread then filters those objects to nearby outlets and
 * posts them for clustering. Bus events for marker clicks, map clicks and camera moves switch
 * between the outlet card and the centre pin, using the clickMarker flag. The outlet list is
 * shared with the worker thread under a lock on the list.
 */
package com.telnerex.module_main.mvp.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout

import androidx.lifecycle.Lifecycle

import com.baidu.mapapi.model.LatLng
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.DepositDoubleDialog
import com.telnerex.module_base.entity.NearShop
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.VehicleShop
import com.telnerex.module_base.event.MapClickEvent
import com.telnerex.module_base.event.MapLoadedGetReturnShopsEvent
import com.telnerex.module_base.event.MapStatusChangeFinishEvent
import com.telnerex.module_base.event.MapStatusChangeStartEvent
import com.telnerex.module_base.event.RefreshReturnShopInfoCardEvent
import com.telnerex.module_base.event.RemoveReturnShopInfoCardEvent
import com.telnerex.module_base.event.ReturnShopClusterEvent
import com.telnerex.module_base.event.ReturnShopMapMarkerClickEvent
import com.telnerex.module_base.map.clusterutil.ItemBean
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.LocationUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_main.R
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe

class ChooseChargeFaultFragment : BaseFragment() {
    private var fragment: ChargeFaultShopCardBottomFragment? = null
    private var doubleButtonDialog: DepositDoubleDialog? = null
    /**
     * Starts from the shared config value; onViewCreated replaces it with MapUtil's current
     * location before anything reads it.
     */
    private var currentLatitude = CommonConfig.currentLatitude
    private var currentLongitude = CommonConfig.currentLongitude
    private var allShopInfos: MutableList<ShopInfo>? = null
    /**
     * True while an outlet marker is selected; mapStatusChangeStart checks it before showing the
     * centre pin.
     */
    private var clickMarker = true
    /**
     * Nullable because stopGetNearByShop discards the container and getNearByShop creates a new
     * one.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Passed unchanged with every ReturnShopClusterEvent.
     */
    private val items: MutableList<ItemBean<*>> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.main_module_fragment_choose_charge_fault
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {}

    /**
     * Location is read before the map child is created so the map opens at the user's position;
     * initEvent needs the view, so it runs after super.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentLatitude = MapUtil.getCurrentLocation().latitude
        currentLongitude = MapUtil.getCurrentLocation().longitude
        loadRootFragment(
            R.id.charge_map_container,
            ChargeFaultMapFragment.Companion.newInstance(currentLatitude, currentLongitude), false, false
        )
        initDialog()
        initEvent()
    }

    /**
     * 展示网点信息卡片
     */
    private fun loadReturnShopInfoCard(shopInfo: ShopInfo?) {
        // The first selection creates the card fragment; later selections only post a refresh
        // event so the card that already exists updates in place.
        if (fragment == null) {
            fragment = ChargeFaultShopCardBottomFragment.newInstance(shopInfo)
            loadRootFragment(R.id.charge_card_containers, fragment, false, true)
        } else {
            BusManager.getBus().post(RefreshReturnShopInfoCardEvent(shopInfo))
        }
    }

    private fun hideReturnShopInfoCard() {
        // The reference is cleared after the remove event so that the next marker click builds a
        // new card instead of refreshing the removed one.
        if (fragment != null) {
            BusManager.getBus().post(RemoveReturnShopInfoCardEvent())
            fragment = null
        }
    }

    protected override fun getToolbarTitle(): String {
        return "选择网点"
    }

    protected override fun hasToolbar(): Boolean {
        return true;
    }

    /**
     * The location-service check comes first, so when both location and permission are off, only
     * the location dialog is shown.
     */
    private fun initDialog() {
        if (!Tools.isLocationEnabled(_mActivity)) {
            // 请求开启定位
            doubleButtonDialog = DepositDoubleDialog(
                _mActivity,
                "",
                "未开启位置定位",
                "取消",
                "我知道了"
            )
            doubleButtonDialog!!.setOnClickCacncle { dismissDoubleButtonDialog() }
            // The dialog can't be dismissed with back; only its cancel callback closes it, and the
            // sure button is hidden once it is shown.
            doubleButtonDialog!!.setCancelable(false)
            doubleButtonDialog!!.show()
            doubleButtonDialog!!.setSureGone()
        } else if (!Tools.isLocationPermissionEnabled(_mActivity)) {
            // 请求开启定位权限
            doubleButtonDialog = DepositDoubleDialog(
                _mActivity,
                "",
                "未开启定位权限",
                "取消",
                "我知道了"
            )
            doubleButtonDialog!!.setOnClickCacncle { dismissDoubleButtonDialog() }
            doubleButtonDialog!!.setCancelable(false)
            doubleButtonDialog!!.show()
            doubleButtonDialog!!.setSureGone()
        }
    }

    fun initEvent() {
        // throttleFirst drops repeat taps within one second, and AutoDispose ends the stream at
        // ON_DESTROY; activity!! throws if the fragment is detached when a tap arrives.
        requireView().findViewById<View>(R.id.select_charge_location).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe { unit: Unit? -> LocationUtils.location(activity!!) }
    }

    fun startCenterPointAnimator() {
    }

    private fun dismissDoubleButtonDialog() {
        if (doubleButtonDialog != null) {
            if (doubleButtonDialog != null) {
                doubleButtonDialog!!.dismiss()
            }
        }
    }

    /**
     * The child map reports that it has loaded; this clears any marker selection and fetches
     * outlets with orderVehicleType 1, brandType 0 and level 0.
     */
    @Subscribe
    fun mapLoaded(event: MapLoadedGetReturnShopsEvent) {
        if (clickMarker) {
            clickMarker = false
        }
        getGeohashShop(currentLatitude, currentLongitude, 1, 0, 0)
    }

    /**
     * 地图上的网点marker点击事件
     */
    @Subscribe
    fun returnShopMapMarkerClick(event: ReturnShopMapMarkerClickEvent?) {
        // The flag is set before the null check, so even a null event hides the pin and counts as
        // a marker selection.
        clickMarker = true
        hideCenterPoint()
        if (event == null) return
        //展示底部网点卡片
        Handler().postDelayed({ loadReturnShopInfoCard(event!!.shopInfo) }, 500)
    }

    /**
     * Priority 2 plus cancelEventDelivery keeps subscribers ranked lower from also handling this
     * map click.
     */
    @Subscribe(priority = 2)
    fun onMapClick(event: MapClickEvent) {
        BusManager.getBus().cancelEventDelivery(event)
        hideReturnShopInfoCard()
        // Clicking the map clears the selection, so later camera moves will show the centre pin
        // again.
        if (clickMarker) {
            clickMarker = false
        }
        showCenterPoint()
    }

    @Subscribe(priority = 2)
    fun mapStatusChangeStart(event: MapStatusChangeStartEvent) {
        BusManager.getBus().cancelEventDelivery(event)
        // While a marker is selected, a drag doesn't bring the pin back over the card.
        if (!clickMarker) {
            showCenterPoint()
        }
    }

    /**
     * Only consumes the event so that lower-priority subscribers don't receive it.
     */
    @Subscribe(priority = 2)
    fun mapStatusChangeFinish(event: MapStatusChangeFinishEvent) {
        BusManager.getBus().cancelEventDelivery(event)
    }

    private fun hideCenterPoint() {
        // The lookup guards against a layout that lacks the pin container.
        if (requireView().findViewById<RelativeLayout>(R.id.charge_show_center) != null) {
            requireView().findViewById<View>(R.id.charge_show_center).setVisibility(View.GONE)
        }
    }

    private fun showCenterPoint() {
        if (requireView().findViewById<RelativeLayout>(R.id.charge_show_center) != null) {
            requireView().findViewById<View>(R.id.charge_show_center).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Location updates stop before the view is torn down; the dialog is dismissed after super.
     */
    override fun onDestroyView() {
        LocationUtils.exitLocation()
        super.onDestroyView()
        dismissDoubleButtonDialog()
    }

    /**
     * 获取附近网点地图信息
     */
    private fun getGeohashShop(
        lat: Double,
        lng: Double,
        orderVehicleType: Int,
        brandType: Int,
        level: Int
    ) {
        // The service takes longitude before latitude, so lng and lat are passed in that order;
        // the remaining arguments are fixed filters.
        RouteUtils.getVehicleModuleService()
            .getGeohashShop(lng, lat, 0, 0, 0, "", "", orderVehicleType, brandType, level, 2, 0, 0, 0)
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
            .subscribe(object : RxSubscribe<List<VehicleShop?>?>() {
                protected override fun _onNext(vehicleShops: List<VehicleShop?>?) {
                    // The list is created once and reused, and each response replaces its
                    // contents.
                    if (allShopInfos == null) {
                        allShopInfos = ArrayList()
                    }
                    // The lock is held because getNearByShop iterates this same list on another
                    // thread.
                    synchronized(allShopInfos!!) {
                    allShopInfos!!.clear()
                    if (vehicleShops != null) {
                        for (vehicleShop in vehicleShops) {
                            if (vehicleShop == null) continue
                            val shopInfo =
                                ShopInfo()
                            // id!! throws when the server omits an id.
                            shopInfo.shopSeq = vehicleShop.id!!.toInt()
                            shopInfo.shopName = vehicleShop.name
                            shopInfo.latitude = vehicleShop.latitude
                            shopInfo.longitude = vehicleShop.longitude
                            shopInfo.allowVehileCnt = vehicleShop.count
                            shopInfo.leftIconNumber = vehicleShop.leftIconNumberCode
                            shopInfo.rightIconNumber = vehicleShop.rightIconNumberCode
                            shopInfo.displayIconNumber = vehicleShop.displayIconNumberCode
                            shopInfo.centerIconNumber = vehicleShop.centerIconNumberCode
                            shopInfo.orderDisplayIconNumberCode = vehicleShop.orderDisplayIconNumberCode
                            shopInfo.shopKind = vehicleShop.shopKind
                            shopInfo.navigateAddress = vehicleShop.navigateAddress
                            shopInfo.type = vehicleShop.type
                            shopInfo.shopClose = vehicleShop.shopClose
                            shopInfo.orderVehicleType = vehicleShop.orderVehicleType
                            shopInfo.shopCoordinates = vehicleShop.shopCoordinates
                            shopInfo.shopBrandType = vehicleShop.shopBrandType
                            shopInfo.supportOrderVehicle = vehicleShop.supportOrderVehicle
                            shopInfo.bdLng = vehicleShop.bdLng
                            shopInfo.bdLat = vehicleShop.bdLat
                            // For the map-loaded call, each outlet gets rentMethod 1 and brandType
                            // 0 from the request arguments.
                            shopInfo.rentMethod = orderVehicleType
                            shopInfo.brandType = brandType
                            shopInfo.shopOpenTime = vehicleShop.shopOpenTime
                            shopInfo.shopCloseTime = vehicleShop.shopCloseTime
                            shopInfo.address = vehicleShop.shopAddress
                            shopInfo.agencyId = "00"

                            // Outlets whose coordinates MapUtil.gpsTobaidu can't convert are left
                            // out of the list.
                            if (MapUtil.gpsTobaidu(vehicleShop.latitude, vehicleShop.longitude) == null) continue
                            allShopInfos?.add(shopInfo)
                        }
                        // This runs only when the response is non-null, still inside the lock,
                        // after the list is rebuilt.
                        getNearByShop(lat, lng)
                    }
                    }
                }

                protected override fun _onError(errorCode: Int, msg: String) {}
            })
    }

    fun getNearByShop(lat: Double, lng: Double) {
        // A list that exists but is empty stops here; a null list still goes on, and the worker
        // then only emits an empty result.
        if (allShopInfos != null) {
            if (allShopInfos!!.isEmpty()) {
                return
            }
        }
        // Any earlier nearby-shop calculation is cancelled first, so only the latest location's
        // result can arrive.
        stopGetNearByShop()
        val point = LatLng(lat, lng)
        val disposable =
            Observable.create(ObservableOnSubscribe<List<NearShop>?> { emitter ->
                val nearShops: MutableList<ShopInfo> = ArrayList()
                if (allShopInfos != null) {
                    synchronized(allShopInfos!!) {
                        for (shopInfo in allShopInfos!!) {
                            // 跳过网点类型 3、4 以及 forPublic 为 1 的网点
                            if (shopInfo == null || shopInfo.shopKind == 3 || shopInfo.shopKind == 4 || shopInfo.forPublic == 1) {
                                continue
                            }
                            val lng = MapUtil.gpsTobaidu(
                                shopInfo.latitude, shopInfo.longitude
                            ) ?: return@ObservableOnSubscribe
                            // The distance is stored on the shared ShopInfo, so getUpdateNearShops
                            // later reads it as shopDistance.
                            val distance = if (point == null) -1 else MapUtil.getDistanceFromAToB(
                                point,
                                lng
                            )
                            shopInfo.distance = distance
                            // The limit is inclusive: a distance of 5000 is kept and 5001 is
                            // dropped.
                            if (distance <= 5000) {
                                nearShops.add(shopInfo)
                            }
                        }
                        // Clustering receives the whole filtered set at once, posted from the
                        // worker thread while the lock is still held.
                        BusManager.getBus().post(ReturnShopClusterEvent(items, point, nearShops))
                    }
                }
                // The conversion runs after the lock is released and works only on the copied
                // nearShops list.
                val subscribers = getUpdateNearShops(nearShops)
                if (subscribers != null) {
                    emitter.onNext(subscribers)
                }
                emitter.onComplete()
            })
                .subscribeOn(Schedulers.newThread()) //在新线程中执行上面的计算
                .observeOn(AndroidSchedulers.mainThread()) //回调在主线程执行
                .subscribe(
                    { nearShops ->
                    }
                ) {
                }
        // This is needed because stopGetNearByShop just set the container to null.
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable!!.add(disposable)
    }

    private fun stopGetNearByShop() {
        if (compositeDisposable != null) {
            compositeDisposable!!.clear()
            compositeDisposable = null
        }
    }

    /**
     * Null or empty input gives an empty list; each outlet's coordinates are converted again and
     * stored as strings.
     */
    private fun getUpdateNearShops(allShopInfos: List<ShopInfo>?): List<NearShop> {
        val nearShops: MutableList<NearShop> = ArrayList()
        if (allShopInfos != null && allShopInfos.size > 0) {
            for (shopInfo in allShopInfos) {
                val shop =
                    NearShop()
                // The address comes from getAddress(), which the fetch step filled from the
                // service's shopAddress.
                shop.shopAdress = shopInfo.getAddress()
                shop.shopCloseTime = shopInfo.shopCloseTime

                shop.shopDistance = shopInfo.distance
                val point =
                    MapUtil.gpsTobaidu(shopInfo.latitude, shopInfo.longitude)

                // point isn't null-checked here; getNearByShop has already dropped outlets whose
                // conversion fails.
                shop.shopLat = ComUtility.objectToString(point.latitude)
                shop.shopLon = ComUtility.objectToString(point.longitude)
                shop.shopName = shopInfo.shopName
                shop.shopOpenTime = shopInfo.shopOpenTime
                shop.shopSeq = shopInfo.shopSeq
                nearShops.add(shop)
            }
        }
        return nearShops
    }

    override fun userEventBus(): Boolean {
        return true
    }

    companion object {
        fun newInstance(): ChooseChargeFaultFragment {
            return ChooseChargeFaultFragment()
        }
    }
}
