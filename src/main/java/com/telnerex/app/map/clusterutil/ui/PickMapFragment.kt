/*
 * Hosts a Baidu map that shows clustered shop and vehicle markers, shop area polygons, the device
 * location and a driving route, and passes map events to a shared view model. Data comes in
 * through the LiveData streams of PickMapViewModle that onCreate subscribes to, and they feed the
 * ClusterManager, the polygon list and the location layer. Those handlers reach the map through
 * mBaiduMap and mClusterManager, which exist only after onCreateView has run myInitView, so an
 * emission handled before then changes nothing on the map. User input goes out the other way: the
 * ClusterManager is the map's click, marker and status listener, and the callbacks set in
 * initEvent post the selected item, the tapped point and the settled map status back to the view
 * model.
 */
package com.telnerex.app.map.clusterutil.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BaiduMapOptions
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.telnerex.app.map.R
import com.telnerex.app.map.clusterutil.entity.MarkerItem
import com.telnerex.app.map.utils.DalrebexMapUtils
import com.telnerex.dalrebex.map.clusterutil.clustering.ClusterManager
import com.telnerex.dalrebex.map.clusterutil.listener.OnMapClickListener
import com.telnerex.dalrebex.map.clusterutil.listener.OnMapStatusChangeListener
import com.telnerex.dalrebex.map.overlayutil.DrivingRouteOverlay
import com.telnerex.dalrebex.map.overlayutil.MyDrivingRouteOverlay
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.ext.livedata.toReactiveStream
import com.telnerex.reframe.util.RxSchedulers
import com.uber.autodispose.AutoDispose

import org.kodein.di.Kodein

class PickMapFragment : BaseFragment(), BaiduMap.OnMapLoadedCallback, OnGetRoutePlanResultListener {


    /**
     * Built in code by myInitView and returned as the fragment's view; onDestroyView destroys it
     * and sets it to null.
     */
    private var mapview: TextureMapView? = null
    private var mBaiduMap: BaiduMap? = null
    /**
     * Only read in myInitView; when non-null the map animates to fit these bounds, sized by the
     * map view's width and height.
     */
    private var listLatLng: LatLngBounds? = null
    /**
     * Holds the start target and zoom; the map-loaded callback builds it again to post the initial
     * status.
     */
    private var builder: MapStatus.Builder? = null
    private var mapViewModel: PickMapViewModle? = null//实时监听的车辆和网点标点
    /**
     * Written by onMapLoaded; myInitView also passes it to newMapStatus, where it may still be
     * null.
     */
    private var mapStatus: MapStatus? = null
    override val layoutId = 0

    private var mSearch: RoutePlanSearch? = null // 搜索模块

    private var myDrivingRouteOverlay: DrivingRouteOverlay? = null//驾车路线

    /**
     * Both coordinates come from the fragment arguments and only serve as the first camera target.
     */
    private var currentLongitude: Double? = null
    private var currentLatitude: Double? = null
    override val kodein = Kodein.lazy {
        extend(parentKodein)
    }
    /**
     * Latest location fix, read by the no-argument moveMapToCenter; null until the first fix
     * arrives.
     */
    private var currentLatLng: LatLng? = null

    companion object MainMapFragmentInstance {
        /**
         * Both coordinates must be non-null, because the !! operators throw NullPointerException
         * before any fragment is built.
         */
        fun newInstance(currentLatitude: Double?, currentLongitude: Double?): PickMapFragment {
            val args = Bundle()
            args.putDouble("currentLatitude", currentLatitude!!)
            args.putDouble("currentLongitude", currentLongitude!!)
            val fragment = PickMapFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val locationMode = MyLocationConfiguration.LocationMode.NORMAL
    /**
     * Serves both as the start zoom and as the ceiling that moveMapToCenter zooms in to.
     */
    private var zoom = 17.6f

    // 车辆集合
    private var vehicleMarkerItems: List<MarkerItem>? = null

    //选中的网点或者车辆
    private var selectMarkerItem: MarkerItem? = null

    /**
     * Created in myInitView; every subscription and listener reaches it through null-safe calls.
     */
    private var mClusterManager: ClusterManager<MarkerItem>? = null

    private val mapCustomConfigName = "custom_map_config.json"

    /**
     * Keeps the polygons that were drawn, so the next coordinate emission can remove them before
     * drawing the new set.
     */
    private val coordinateOverlay = ArrayList<Overlay>()//区域多边形集合
    /**
     * Makes the first location fix move the camera even when needMoveMap is false; set back to
     * true on every onCreate.
     */
    private var firstLocation: Boolean = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments both fields stay null and the map opens without a target;
        // Bundle.getDouble yields 0.0 for a missing key.
        currentLatitude = arguments?.getDouble("currentLatitude")
        currentLongitude = arguments?.getDouble("currentLongitude")
        firstLocation = true
        activity?.let {
            // Scoped to the activity, so this fragment shares one view model instance with the
            // activity and its other fragments.
            mapViewModel = ViewModelProviders.of(it).get(PickMapViewModle::class.java)
        }

        // The general marker stream replaces the whole cluster set: clear, add the new list, then
        // cluster again so the map redraws.
        mapViewModel?.markerItemLiveData?.toReactiveStream()
                ?.`as`(AutoDispose.autoDisposable(scopeProvider))
                ?.subscribe { list ->
                    mClusterManager?.clearItems()
                    mClusterManager?.addItems(list)
                    mClusterManager?.cluster()
                }
        // Vehicle items are added on top of the current items without clearing, so they stay until
        // the general marker stream next replaces everything.
        mapViewModel?.markerVehicleItemLiveData?.toReactiveStream()//车辆标点
                ?.`as`(AutoDispose.autoDisposable(scopeProvider))
                ?.subscribe { list ->
                    vehicleMarkerItems = list
                    mClusterManager?.addItems(list)
                    mClusterManager?.cluster()
                }
        // Each emission swaps the full set of area polygons: remove the old overlays from the map,
        // forget them, then draw one polygon per coordinate entry.
        mapViewModel?.shopCoordinatesLiveData?.toReactiveStream()
                ?.subscribeOn(RxSchedulers.io)
                ?.observeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(scopeProvider))
                ?.subscribe { t ->
                    coordinateOverlay.forEach { overlay ->
                        overlay.remove()
                    }
                    coordinateOverlay.clear()
                    t.forEach { c ->
                        val polygonOption = PolygonOptions()//范围画线
                                .points(c.latLngs)
                                .stroke(Stroke(6, 0xAA94C893.toInt()))
                                .fillColor(0xAACCFFCC.toInt())
                        // addOverlay gives null while the map is absent, and such polygons are not
                        // tracked for removal.
                        val overlay = mBaiduMap?.addOverlay(polygonOption)
                        if (overlay != null) {
                            coordinateOverlay.add(overlay)
                        }
                    }
                }
        mapViewModel?.markerInfoWindowLabelLiveData?.toReactiveStream()
                ?.subscribeOn(RxSchedulers.io)
                ?.observeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(scopeProvider))
                ?.subscribe { infos ->
                    DalrebexMapUtils.showInfoWindow(context, selectMarkerItem, infos, mBaiduMap)
                }
        mapViewModel?.mapLocationLiveData?.toReactiveStream()
                ?.subscribeOn(RxSchedulers.io)
                ?.observeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(scopeProvider))
                ?.subscribe { location ->
                    currentLatLng = LatLng(location.bdLocation.latitude, location.bdLocation.longitude)

                    // The map only recenters when the view model asks for it or on the first fix,
                    // so later background fixes update currentLatLng without moving the camera.
                    if (location.needMoveMap || firstLocation) {
                        val locationData = MyLocationData.Builder()//定位数据建造器
                                .accuracy(location.bdLocation.radius)
                                .direction(location.bdLocation.direction).latitude(location.bdLocation.latitude)
                                .longitude(location.bdLocation.longitude).build()
                        mBaiduMap?.setMyLocationData(locationData)
                        moveMapToCenter(currentLatLng)
                    }
                    if (firstLocation) {
                        firstLocation = false
                    }
                }

        //releaseMarkerLiveData
        mapViewModel?.mapReleaseMarkerLiveData?.toReactiveStream()
                ?.subscribeOn(RxSchedulers.io)
                ?.observeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(scopeProvider))
                ?.subscribe { t ->
                    releaseMarker()
                }
        // Recenters on the latest fix, using the zoom rule of moveMapToCenter.
        mapViewModel?.mapMoveCenterLiveData?.toReactiveStream()
                ?.subscribeOn(RxSchedulers.io)
                ?.observeOn(RxSchedulers.ui)
                ?.`as`(AutoDispose.autoDisposable(scopeProvider))
                ?.subscribe { t ->
                    moveMapToCenter()
                }
    }

    /**
     * The map view is created here instead of being inflated, and the location icon configuration
     * needs mBaiduMap, so setLocationData must run after myInitView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        myInitView()
        setLocationData()
        return mapview
    }

    private fun myInitView() {
        builder = MapStatus.Builder()
        // Without both coordinates the builder has no target, so the start status only sets the
        // zoom.
        if (currentLatitude != null && currentLongitude != null) {
            val lng = LatLng(currentLatitude!!, currentLongitude!!)
            builder?.target(lng)
        }
        builder?.zoom(zoom)
        val options = BaiduMapOptions().mapStatus(builder?.build()).compassEnabled(false).zoomControlsEnabled(false).scaleControlEnabled(false)

        mapview = TextureMapView(activity, options)

        mBaiduMap = mapview?.map
        // The cluster manager receives the raw map events below and passes them to the listeners
        // registered in initEvent.
        mClusterManager = ClusterManager(context, mBaiduMap, 0)
        mBaiduMap?.setOnMapStatusChangeListener(mClusterManager)
        mBaiduMap?.setOnMarkerClickListener(mClusterManager)
        mBaiduMap?.setOnMapClickListener(mClusterManager)
        if (listLatLng != null) {
            // The !! here throws if the map view is null, and the width and height read right
            // after construction may still be zero.
            val u = MapStatusUpdateFactory.newLatLngBounds(listLatLng, mapview!!.width, mapview!!.height)
            mBaiduMap?.animateMapStatus(u)
        }
        mapview?.showZoomControls(false)
        mapview?.showScaleControl(false)

        mBaiduMap?.isMyLocationEnabled = true
        mBaiduMap?.changeLocationLayerOrder(true) //定位图层始终显示在App上，不会显示在底图下

        mBaiduMap?.uiSettings?.setCompassEnabled(false)
        mBaiduMap?.uiSettings?.setRotateGesturesEnabled(false)
        mBaiduMap?.uiSettings?.setOverlookingGesturesEnabled(false)

        //监听 地图加载完成事件。
        mBaiduMap?.setOnMapLoadedCallback(this)

        mBaiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus))
        // The loaded callback applies the onMapLoaded zoom, then posts the starting status and the
        // map itself, so observers get a first status without waiting for a user gesture.
        mBaiduMap?.setOnMapLoadedCallback(BaiduMap.OnMapLoadedCallback {
            onMapLoaded()
            mapViewModel?.mapStatusChangeFinishLiveData?.postValue(builder?.build())
            mapViewModel?.mapStatusChangeFinish?.postValue(mBaiduMap)
        })

        // Returning true marks a tap on the location icon as handled, so nothing else reacts to
        // it.
        val onMyLocationClickListener = BaiduMap.OnMyLocationClickListener {
            true
        }
        mBaiduMap?.setOnMyLocationClickListener(onMyLocationClickListener)
        // Route results come back through the OnGetRoutePlanResultListener methods at the end of
        // this class; onDestroyView destroys the search.
        mSearch = RoutePlanSearch.newInstance()
        mSearch?.setOnGetRoutePlanResultListener(this)
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    /**
     * Does nothing when called before myInitView has created the cluster manager, since every
     * registration is a null-safe call.
     */
    override fun initEvent() {
        mClusterManager?.setOnClusterItemClickListener { marker, clusterItem ->
            selectMarkerItem = clusterItem
            DalrebexMapUtils.hideInfoWindow(mBaiduMap)
            // Only markerType 0 posts the tap to the view model, and for shopKind 1 the tapped
            // marker is also hidden; the other types only recenter.
            if (selectMarkerItem?.markerType == 0) {
                if (selectMarkerItem?.shopKind == 1) {
                    marker.isVisible = false
                }
                mapViewModel?.mapMarkerClickLiveData?.postValue(selectMarkerItem)
            } else if (selectMarkerItem?.markerType == 1) {
            } else if (selectMarkerItem?.markerType == 2) {
            } else if (selectMarkerItem?.markerType == 3) {
            }
            moveMapToCenter(clusterItem.getPosition())
            false
        }
        mClusterManager?.setOnMapStatusChangeListener(object : OnMapStatusChangeListener {
            override fun onMapStatusChangeFinish(mapStatus: MapStatus?) {
                // Fires once a pan or zoom settles, passing both the new status and the map so
                // observers can query what is now visible.
                mapViewModel?.mapStatusChangeFinishLiveData?.postValue(mapStatus)
                mapViewModel?.mapStatusChangeFinish?.postValue(mBaiduMap)
            }

            override fun onMapStatusChangeStart(mapStatus: MapStatus?, reason: Int) {
            }

            override fun onMapStatusChangeStart(mapStatus: MapStatus?) {
            }

            override fun onMapStatusChange(mapStatus: MapStatus?) {
            }
        })
        // A tap on the map or on a point of interest clears the selection in the same way: post
        // null as the selected item, post the tapped position, close the info window and cluster
        // again.
        mClusterManager?.setOnMapClickListener(object : OnMapClickListener {
            override fun onMapClick(latLng: LatLng) {
                selectMarkerItem = null
                mapViewModel?.mapMarkerClickLiveData?.postValue(selectMarkerItem)
                mapViewModel?.mapMapClickLiveData?.postValue(latLng)
                DalrebexMapUtils.hideInfoWindow(mBaiduMap)
                mClusterManager?.removeItem(99)//只移除自定义的标点
                mClusterManager?.cluster()
            }

            override fun onMapPoiClick(mapPoi: MapPoi) {
                selectMarkerItem = null
                mapViewModel?.mapMarkerClickLiveData?.postValue(selectMarkerItem)
                mapViewModel?.mapMapClickLiveData?.postValue(mapPoi.position)
                DalrebexMapUtils.hideInfoWindow(mBaiduMap)
                mClusterManager?.removeItem(99)//只移除自定义的标点
                mClusterManager?.cluster()
            }
        })
    }

    /**
     * Takes the previous route's overlays off the map before a new route is drawn.
     */
    private fun removeRoutePlan() {
        if (myDrivingRouteOverlay != null) {
            myDrivingRouteOverlay?.removeFromMap()
        }
    }

    fun moveMapToCenter() {
        moveMapToCenter(currentLatLng)
    }

    /**
     * Closes the info window and tells the cluster manager to release its marker.
     */
    fun releaseMarker() {
        DalrebexMapUtils.hideInfoWindow(mBaiduMap)
        mClusterManager?.releaseOnlyMarker()
    }

    /**
     * The location icon is built from an inflated layout drawn to a bitmap; NORMAL mode keeps the
     * camera from following the fix on its own.
     */
    private fun setLocationData() {
        val bitmapForlocationIcon = BitmapDescriptorFactory.fromView(LayoutInflater.from(context).inflate(R.layout.map_location_view, null))
        mBaiduMap?.setMyLocationConfiguration(MyLocationConfiguration(locationMode, true, bitmapForlocationIcon, 0, 0))
    }

    /**
     * Zooms in by two levels, capped at zoom, only when the current level is between 0 and zoom;
     * for example 12 becomes 14, 16.5 becomes 17.6, and 18 stays 18. With no map status the camera
     * does not move.
     */
    fun moveMapToCenter(latLng: LatLng?) {
        var currentZoom = mBaiduMap?.mapStatus?.zoom
        if (currentZoom != null) {
            if (currentZoom in 0f..zoom) {
                currentZoom += 2
                if (currentZoom > zoom) {
                    currentZoom = zoom
                }
            }
            mBaiduMap?.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, currentZoom))
        }
    }

    /**
     * Sets a zoom of 17.7, one tenth above the default, and keeps the status in mapStatus.
     */
    override fun onMapLoaded() {
        val ms = MapStatus.Builder().zoom(zoom + 0.1f).build()
        mapStatus = ms
        mBaiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus))
    }

    /**
     * Each lifecycle callback forwards to the map view, which the map SDK needs in order to pause,
     * resume and release its rendering.
     */
    override fun onPause() {
        mapview?.onPause()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // The location layer is on only while the fragment is started, and onStop turns it off
        // again.
        mBaiduMap?.isMyLocationEnabled = true
    }

    override fun onStop() {
        super.onStop()
        mBaiduMap?.isMyLocationEnabled = false
    }

    override fun onResume() {
        mapview?.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        mapview?.onDestroy()
        super.onDestroy()
    }

    /**
     * Tears the map down together with the view; because mapview is then null, the later onDestroy
     * call on it does nothing. Posting null clears any selection that observers still hold.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mBaiduMap?.isMyLocationEnabled = false
        mBaiduMap?.isMyLocationEnabled = false
        mSearch?.destroy()
        mapview?.onDestroy()
        mapview = null
        selectMarkerItem = null
        mapViewModel?.mapMarkerClickLiveData?.postValue(selectMarkerItem)
    }

    override fun onGetWalkingRouteResult(result: WalkingRouteResult?) {}
    override fun onGetTransitRouteResult(result: TransitRouteResult?) {}
    override fun onGetMassTransitRouteResult(result: MassTransitRouteResult?) {}
    override fun onGetDrivingRouteResult(result: DrivingRouteResult?) {

        // An ambiguous address shows its own message; a null result or any other error shows the toast and returns here.
        if (result?.error === SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) { // 起终点或途经点地址有歧义
            Toast.makeText(context, "检索地址有歧义，请重新设置", Toast.LENGTH_LONG).show()
            return
        }
        if (result == null || result.error !== SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, "抱歉，导航结果未找", Toast.LENGTH_LONG).show()
            return
        }
        if (result.error === SearchResult.ERRORNO.NO_ERROR) {
            // Only the first route line is drawn, replacing any previous route overlay.
            if (result.routeLines.size >= 1) {
                removeRoutePlan()
                myDrivingRouteOverlay = MyDrivingRouteOverlay(mBaiduMap)
                myDrivingRouteOverlay?.setData(result.routeLines[0])
                myDrivingRouteOverlay?.addToMap()
                myDrivingRouteOverlay?.zoomToSpan()
                // After zoomToSpan fits the route, the zoom is truncated and lowered by one level
                // for a margin, and the map is centered on the visible bounds: 15.7 becomes 15,
                // then 14.
                val currentZoom = mBaiduMap?.mapStatus?.zoom?.toInt()?.minus(1)
                if (currentZoom != null) {
                    mBaiduMap?.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mBaiduMap?.mapStatus?.bound?.center, currentZoom.toFloat()))
                }
            } else {
                // The search succeeded but returned no route lines.
                Toast.makeText(context, "抱歉，导航结果未找到", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onGetIndoorRouteResult(result: IndoorRouteResult?) {}
    override fun onGetBikingRouteResult(result: BikingRouteResult?) {}

}
