/*
 * Shows a Baidu map on which the user picks a pick-up shop, using arguments that may carry a
 * preselected shop. Most work is wiring streams between the injected VehicleViewModel and a
 * PickMapViewModle shared through the host activity. A finished map move triggers a shop query for
 * the visible area. The returned shops become MarkerItems posted back to the map, a shop-marker
 * tap loads that shop's details into a bottom card, and a plain map tap clears the selection.
 * selectId, hongbaoMap and the coordinates list are shared state that these subscriptions read and
 * rewrite between emissions.
 */
package com.telnerex.dalrebex.vehicle.view.fragment

import android.app.Activity
import android.graphics.Point
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders

import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.CoordinateConverter
import com.telnerex.app.map.clusterutil.entity.Coordinates
import com.telnerex.app.map.clusterutil.entity.LocationInfo
import com.telnerex.app.map.clusterutil.entity.MarkerItem
import com.telnerex.app.map.clusterutil.entity.ShopActivityInfo
import com.telnerex.app.map.clusterutil.ui.PickMapFragment
import com.telnerex.app.map.clusterutil.ui.PickMapViewModle
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.VehicleConfig
import com.telnerex.dalrebex.vehicle.di.vehicleHttpClientModule
import com.telnerex.dalrebex.vehicle.di.vehicleServiceModule
import com.telnerex.dalrebex.vehicle.di.vehicleModule
import com.telnerex.dalrebex.vehicle.entity.ShopCoordinates
import com.telnerex.dalrebex.vehicle.entity.VehicleInfo
import com.telnerex.dalrebex.vehicle.entity.VehicleShop
import com.telnerex.dalrebex.vehicle.viewmodel.VehicleViewModel
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.event.RefreshReturnShopInfoCardEvent
import com.telnerex.module_base.event.RemoveReturnShopInfoCardEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.ext.livedata.toReactiveStream
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDispose as autoDisposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.vehicle_module_select_pick_shop.*

import me.yokeyword.fragmentation.SupportFragment

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.LazyKodein
import org.kodein.di.generic.instance

/**
 * Implements KodeinAware so the vehicleViewModel delegate below is looked up in the kodein
 * container this class supplies.
 */
class SelectPickShopFragment:BaseFragment(),KodeinAware {
    /**
     * Built lazily: the container extends parentKodein and adds the three vehicle modules only
     * when a binding is first requested.
     */
    override val kodein: LazyKodein  = Kodein.lazy{
        extend(parentKodein)
        // Import all other modules
        import(vehicleHttpClientModule)
        import(vehicleServiceModule)
        import(vehicleModule)
    }
    /**
     * Resolved through kodein on first access, which happens in initData.
     */
    val vehicleViewModel: VehicleViewModel by instance()


    companion object SelectPickShopFragmentNewInstance {
        // The bundle keys written here must match the ones initData reads back. A null
        // pickShopInfo means no shop is preselected, which later leaves selectId at -1 and keeps
        // the location layout visible.
        fun newInstance(brandType:Int,rentMethod: Int, pickShopInfo: ShopInfo?,orderSeq:String?): SelectPickShopFragment {
            val poiDetailFragment = SelectPickShopFragment()
            val bundle = Bundle()
            bundle.putInt("rentMethod", rentMethod)
            bundle.putSerializable("pickShopInfo", pickShopInfo)
            bundle.putString("orderSeq", orderSeq)
            bundle.putInt("brandType", brandType)
            poiDetailFragment.arguments = bundle
            return poiDetailFragment
        }
    }
    /**
     * Obtained with the host activity as owner, so fragments of the same activity that ask for
     * PickMapViewModle get this one instance. It stays null if the fragment has no activity, and
     * every use below goes through ?. for that reason.
     */
    private  var mapViewModel: PickMapViewModle? = null
    /**
     * Activity info keyed by shopSeq. Entries are only added or overwritten, never removed, and
     * this same map object is handed to every MarkerItem built later.
     */
    private var hongbaoMap: HashMap<Int, ShopActivityInfo> = HashMap()

    private var rentMethod = 1
    private var brandType = 1
    /**
     * Id of the selected shop, where -1 means none. getShopMarkItems compares it with each shop id
     * to mark the selected marker. Map taps and onDestroyView reset it.
     */
    private var selectId:Long = -1
    private var pickShopInfo: ShopInfo? = null

    override val layoutId: Int
        get() = R.layout.vehicle_module_select_pick_shop

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // A missing rentMethod or brandType key falls back to 1. A missing or null pickShopInfo
        // leaves the field null.
        arguments?.let {
            rentMethod = it.getInt("rentMethod", 1)
            brandType = it.getInt("brandType", 1)
            val keyTemp = it.getSerializable("pickShopInfo")
            if (keyTemp != null) {
                pickShopInfo = keyTemp as ShopInfo
            }else{
                pickShopInfo = null
            }
        }
        if (pickShopInfo != null) {
            // shopSeq is widened to Long so it can be compared with marker ids.
            selectId = pickShopInfo!!.shopSeq.toLong()
        }
        // Uses value (setValue) rather than postValue, so the shop info is stored synchronously on
        // the calling thread.
        vehicleViewModel.nearbyShopInfoLiveData.value=pickShopInfo

        activity?.let {
            mapViewModel = ViewModelProviders.of(it)[PickMapViewModle::class.java]
        }
        vehicleViewModel.queryActivityShopInfo()
        vehicleViewModel.getCenterPoint(pickShopInfo)
        // The child map fragment is loaded into map_container only once a non-null center point
        // arrives, and it is centred on that point's lat and lon.
        vehicleViewModel.returnShopsMapLiveData
            .toReactiveStream()
            .autoDisposable(scopeProvider)
            .subscribe {
                if(it != null) {
                    loadRootFragment(
                        R.id.map_container,
                        PickMapFragment.MainMapFragmentInstance.newInstance(it.lat, it.lon),
                        false,
                        false
                    )
                }
            }
        vehicleViewModel.shopActivitiesLiveData
            .toReactiveStream()
            .autoDisposable(AndroidLifecycleScopeProvider.from(this,Lifecycle.Event.ON_DESTROY))
            .subscribe {
                // Each emitted list is merged into hongbaoMap, and a later entry for the same
                // shopSeq replaces the earlier one.
                val shopActivityInfoList: List<ShopActivityInfo> = it
                for (info: ShopActivityInfo in shopActivityInfoList) {
                    hongbaoMap[info.shopSeq] = info
                }
            }
        vehicleViewModel.vehiclePickShopLiveData
            .toReactiveStream()
            .map {
                // Markers are rebuilt with whatever selectId holds when the shop list arrives. The
                // vehicle list passed in is always empty.
                return@map getMarkItems(selectId,it,ArrayList<VehicleInfo>(), hongbaoMap)
            }
            .autoDisposable(AndroidLifecycleScopeProvider.from(this,Lifecycle.Event.ON_DESTROY))
            .subscribe{
                mapViewModel?.markerItemLiveData?.postValue(it)
            }

        // Every finished map move re-queries shops for the new visible area with needRefresh
        // false.
        mapViewModel?.mapStatusChangeFinishLiveData
            ?.toReactiveStream()
            ?.autoDisposable(AndroidLifecycleScopeProvider.from(this,Lifecycle.Event.ON_DESTROY))
            ?.subscribe {
                getGeohashShop(rentMethod,false)
            }


        mapViewModel?.mapMarkerClickLiveData?.toReactiveStream()
            ?.autoDisposable(AndroidLifecycleScopeProvider.from(this,Lifecycle.Event.ON_DESTROY))
            ?.subscribe {
                // Only markerType 0 reacts. getShopMarkItems gives that value to shops whose type
                // is neither 1 nor 2. The tap selects the shop, hides the location layout and
                // requests its details, which arrive through nearbyShopInfoLiveData.
                if (it != null && it.markerType == 0) {
                    selectId = it.id_2
                    hideCenterLocation()
                    vehicleViewModel.queryNearbyReturnShopDetail(it.id_2.toInt())
                    val type = it.shopKind
                }
            }

        mapViewModel?.mapMapClickLiveData
            ?.toReactiveStream()
            ?.subscribeOn(RxSchedulers.io)
            ?.observeOn(RxSchedulers.ui)
            ?.autoDisposable(scopeProvider)?.subscribe{
                // A map tap drops the selection, shows the location layout again and removes the
                // card. Posting null afterwards clears the stored click, and the null check skips
                // that echo.
                if(it!=null){
                    selectId = -1
                    showCenterLocation()
                    hideReturnShopInfoCard()
                    mapViewModel?.mapMapClickLiveData?.postValue(null)
                }

            }

        vehicleViewModel.nearbyShopInfoLiveData
            .toReactiveStream()
            .observeOn(RxSchedulers.ui)
            .autoDisposable(AndroidLifecycleScopeProvider.from(this,Lifecycle.Event.ON_DESTROY))
            .subscribe{
                if (it != null) {
                    // The card flags the shop as the pick shop only when its shopSeq matches the
                    // preselected shop. Lat and lon are passed as -1.0 with an empty address.
                    if(pickShopInfo!=null && pickShopInfo!!.shopSeq==it.shopSeq){
                        it.isPickShop=1
                    }
                    loadReturnShopInfoCard(it, -1.0, -1.0, "")
                }
            }
    }

    override fun initView(view: View?) {
        super.initView(view)
        setTitleText("选择取车网点")
        // The location layout is shown only when no shop was preselected. This reads pickShopInfo,
        // so it relies on initData having run first.
        if (pickShopInfo!=null){
            vehicle_location_ll.visibility=View.GONE
        }else{
            vehicle_location_ll.visibility=View.VISIBLE
        }
    }



    override fun initEvent(view: View?) {
        super.initEvent(view)
        // throttleFirst keeps the first tap in each one-second window and drops the rest before
        // posting to mapMoveCenterLiveData.
        return_shop_location.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .autoDisposable(AndroidLifecycleScopeProvider.from(this,Lifecycle.Event.ON_DESTROY))
            .subscribe {
                mapViewModel?.mapMoveCenterLiveData?.postValue(LatLng(0.0, 0.0))
            }
    }

    override fun onDestroyView() {
        // Clearing the shop info uses postValue, so it lands later on the main thread. The
        // observer in initData ignores the null.
        selectId = -1
        vehicleViewModel.nearbyShopInfoLiveData.postValue(null)
        super.onDestroyView()
    }

    private fun  showCenterLocation(){
        // The synthetic view reference can be null once the view is gone, so the visibility change
        // is skipped then.
        if (vehicle_location_ll != null){
            vehicle_location_ll.visibility = View.VISIBLE
        }
    }

    private fun  hideCenterLocation(){
        if (vehicle_location_ll != null) {
            vehicle_location_ll.visibility = View.GONE
        }
    }

    override fun titleBack(view: View?) {
        super.titleBack(view)
        pop()
    }

    /**
     * The currently loaded bottom card. Null means no card is loaded.
     */
    private var shopCardBottomFragment: SupportFragment? = null
        /**
         * 显示还车站点信息
         */
        fun loadReturnShopInfoCard(shopInfo: ShopInfo?, lat: Double, lon: Double, reverseAddress: String) {
            // The first call creates the card through RouteUtils and loads it into the card
            // container. Later calls only post a refresh event on the bus, so the same card shows
            // the new shop.
            if(shopCardBottomFragment == null){
                shopCardBottomFragment = RouteUtils.getSelectPickShopBottomCard(shopInfo, lat, lon, reverseAddress)
                loadRootFragment(R.id.return_shop_card_containers, shopCardBottomFragment!!)
            }else{
                BusManager.getBus().post(RefreshReturnShopInfoCardEvent(shopInfo, lat, lon, reverseAddress))
            }


        }

        /**
         * 隐藏还车站点信息
         */
        fun hideReturnShopInfoCard() {
            // Posts the remove event and nulls the field, so the next loadReturnShopInfoCard
            // creates a fresh card. It does nothing when no card is loaded.
            if (shopCardBottomFragment != null) {
                BusManager.getBus().post(RemoveReturnShopInfoCardEvent())
                shopCardBottomFragment= null
            }

        }

    fun updateLocation(bdLocation: BDLocation?, needMoveMap: Boolean) {
        if (bdLocation != null) {
            // A null location is ignored. needMoveMap travels along inside the LocationInfo.
            mapViewModel?.mapLocationLiveData?.postValue(LocationInfo(bdLocation, needMoveMap))
        }
    }

    /**
     * Requires that the map has finished at least one status change, because both LiveData values
     * are cast to non-null types and the cast throws on null. It also requires that context is an
     * Activity.
     */
    fun getGeohashShop(rentMethod: Int, needRefresh: Boolean) {
        this.rentMethod = rentMethod
        val mapStatus = mapViewModel?.mapStatusChangeFinishLiveData?.value as MapStatus
        val baiduMap = mapViewModel?.mapStatusChangeFinish?.value as BaiduMap

        val startPoint = Point()
        val projection = baiduMap.projection
        // Screen point (0,0) is projected to the top-left geographic corner of the view.
        val leftTopPoint = projection.fromScreenLocation(startPoint)
        VehicleConfig.leftToplat = leftTopPoint.latitude
        VehicleConfig.leftToplng = leftTopPoint.longitude
        val mDisplayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(mDisplayMetrics)
        val endPoint = Point()
        // The bottom-right corner uses the whole display size, not the map view's size. For
        // example, a 1080x1920 display projects point (1080,1920).
        endPoint.x = mDisplayMetrics.widthPixels
        endPoint.y = mDisplayMetrics.heightPixels
        val bottomRightPoint = projection.fromScreenLocation(endPoint)
        VehicleConfig.rightBottomlat = bottomRightPoint.latitude
        VehicleConfig.rightBottomlng = bottomRightPoint.longitude
        vehicleViewModel.getGeohashShopBy(mapStatus,0,0,0,"","",this.rentMethod,brandType,needRefresh,true)
    }
    private fun getMarkItems(id_2: Long, vehicleShops: List<VehicleShop>, vehicles: List<VehicleInfo>, hongbaoMap: HashMap<Int, ShopActivityInfo>): List<MarkerItem> {
        val markerList: MutableList<MarkerItem> = ArrayList()
        // Only shop markers are added. The vehicles argument does not reach getShopMarkItems.
        markerList.addAll(getShopMarkItems(id_2,vehicleShops, hongbaoMap))
        return markerList
    }

    /**
     * Polygon outlines for shops with shopKind 1. The list is cleared and refilled on every
     * getShopMarkItems call, and this same list object is what gets posted.
     */
    private val coordinates: MutableList<Coordinates> = ArrayList()
    private fun getShopMarkItems(id_2: Long, vehicleShops:List<VehicleShop>, hongbaoMap: HashMap<Int, ShopActivityInfo>): MutableList<MarkerItem> {
        val markerList: MutableList<MarkerItem> = ArrayList()
        coordinates.clear()
        for (vehicleShop in vehicleShops) {
                // Shop coordinates are integers in millionths of a degree. For example, bdLat
                // 39915000 becomes 39.915.
                val item = MarkerItem(context, vehicleShop.bdLat / 1000000.0, vehicleShop.bdLng / 1000000.0)
                item.centerIconNumber = vehicleShop.centerIconNumberCode
                item.displayIconNumber = vehicleShop.displayIconNumberCode
                item.leftIconNumber = vehicleShop.leftIconNumberCode
                item.rightIconNumber = vehicleShop.rightIconNumberCode
                item.orderDisplayIconNumberCode = vehicleShop.orderDisplayIconNumberCode
                item.latitude = vehicleShop.latitude
                item.longitude = vehicleShop.longitude
                item.shopKind = vehicleShop.shopKind
                item.name = vehicleShop.name
                item.id_2 = vehicleShop.id
                item.type = vehicleShop.type
                item.hongbaoMap = hongbaoMap
                item.rentMethod = rentMethod
               // Shops with type 1 or 2 get markerType 2, and every other shop gets 0. Only
               // markerType 0 is handled by the marker-click subscription.
               if (item.type == 1 || item.type == 2) {
                    item.markerType = 2
                        /*网点*/
                } else  {
                    item.markerType = 0
                }

                item.shopClose = vehicleShop.shopClose
                item.count = vehicleShop.count
                // The selected shop is marked with 5 when it is shopKind 1, and with 1 otherwise.
                if (id_2 == item.id_2) {
                    if (item.shopKind == 1) {
                        item.selected = 5
                    } else {
                        item.selected = 1
                    }
                }
                markerList.add(item)
                if (vehicleShop.shopKind == 1){
                    getShopCoordinate(vehicleShop.shopCoordinates,hongbaoMap)
                }
            }
        // Posts the shared coordinates list itself. Because the next call clears and refills that
        // same object, observers see its later contents.
        mapViewModel?.shopCoordinatesLiveData?.postValue(coordinates)
        return markerList
    }



    /**
     * Converts each vertex from millionths of a degree, so lat 31230000 becomes 31.23. The outline
     * is added to the shared coordinates list.
     */
    private fun getShopCoordinate(shopCoordinates: List<ShopCoordinates>, hongbaoMap: Map<Int, ShopActivityInfo>){
        val points: MutableList<LatLng> = ArrayList()
        for (shopCoordinates1 in shopCoordinates){
            points.add(LatLng(shopCoordinates1.lat.toDouble()/1000000.0,shopCoordinates1.lon.toDouble()/1000000.0))
        }
        val coordinates = Coordinates(points)
        this.coordinates.add(coordinates)
    }

    /**
     * Builds one marker per vehicle with type 0 and markerType 99, using the vehicle's shopSeq as
     * id_2. The marker is selected when that id equals the given item's id_2, and a null vehicle
     * list yields an empty result.
     */
    private fun getVehicleMarkerItems(selectMarkerItem: MarkerItem?, vehicles: List<VehicleInfo>?, hongbaoMap: HashMap<Int, ShopActivityInfo>): List<MarkerItem> {
        val vehicleMarkerList: MutableList<MarkerItem> = ArrayList()
        if (vehicles != null) {
            for (vehicleInfo in vehicles) {
                /*车辆*/
                val latlng = gpsTobaidu(vehicleInfo.latitude, vehicleInfo.longitude)
                val item = MarkerItem(context, latlng.latitude, latlng.longitude)
                item.type = 0
                item.markerType = 99
                item.id_2 = vehicleInfo.shopSeq.toLong()
                item.hongbaoMap = hongbaoMap
                if (selectMarkerItem != null && selectMarkerItem.id_2 == item.id_2) {
                    item.selected = 1
                }
                vehicleMarkerList.add(item)
            }
        }
        return vehicleMarkerList
    }

    /**
     * Takes integer GPS coordinates in millionths of a degree, for example 31230000 becoming
     * 31.23, and converts them with Baidu's CoordinateConverter from the GPS type to Baidu map
     * coordinates.
     */
    fun gpsTobaidu(latitude: Int, longtitue: Int): LatLng {
        val sourceLatLng = LatLng((latitude / 1000000.0), (longtitue / 1000000.0))
        val converter = CoordinateConverter()
        converter.from(CoordinateConverter.CoordType.GPS)
        converter.coord(sourceLatLng)
        return converter.convert()
    }
}
