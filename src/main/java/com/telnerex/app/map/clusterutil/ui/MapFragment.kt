/*
 * Shows a map and keeps it in step with a view model that is shared across the activity. The view
 * model supplies marker clusters, area polygons, info-window labels, location fixes and requests
 * to move the camera. The fragment posts marker clicks, map clicks and finished camera moves back
 * to the view model. onCreate subscribes to the view-model streams. onCreateView then builds the
 * MapView, the cluster manager and the route search, and initEvent attaches click and status
 * listeners to the cluster manager. Because every handler uses safe calls, any stream value that
 * arrives before the map or cluster manager exists does nothing.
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
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.Stroke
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
import com.telnerex.app.map.clusterutil.entity.Coordinates
import com.telnerex.app.map.clusterutil.entity.InfoWindowLabel
import com.telnerex.app.map.clusterutil.entity.LocationInfo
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
import com.uber.autodispose.autoDispose as autoDisposable

import io.reactivex.functions.Consumer

import org.kodein.di.Kodein

class MapFragment : BaseFragment(), BaiduMap.OnMapLoadedCallback, OnGetRoutePlanResultListener {

    /**
     * The injection container is built lazily on first use and extends parentKodein, so parent
     * bindings stay visible here.
     */
    override val kodein = Kodein.lazy(false) { extend(parentKodein) }

    private val locationMode = MyLocationConfiguration.LocationMode.NORMAL
    /**
     * onCreateView returns a MapView built in code, so this fragment inflates no layout resource
     * of its own.
     */
    override var layoutId: Int = 0
    /**
     * currentLatitude and currentLongitude are filled from the arguments in onCreate and are used
     * only as the starting camera target, and only when both are non-null.
     */
    private var currentLatitude: Double? = null
    private var currentLongitude: Double? = null
    private var mapview: MapView? = null
    private var builder: MapStatus.Builder? = null
    private var listLatLng: LatLngBounds? = null
    /**
     * zoom is the starting camera level and also the cap that moveMapToCenter zooms up to.
     */
    private var zoom = 17.6f//地图显示比例尺
    private val mapCustomConfigName: String = "custom_map_config.json"//百度地图configName
    /**
     * The polygons are kept so that the next coordinates emission can remove them before it draws
     * the new set.
     */
    private val coordinateOverlay = mutableListOf<Overlay>()  // 停车点每个区域Overlay的集合
    private var vehicleMarkerItems: List<MarkerItem>? = null //全部车辆信息数据的合集
    private var mClusterManager: ClusterManager<MarkerItem>? = null
    /**
     * selectMarkerItem is set by a cluster item click and cleared by any map or POI click. When
     * info-window labels arrive, the window is drawn for this item.
     */
    private var selectMarkerItem: MarkerItem? = null   //记录点击车辆信息，车位信息等小图标
    private var mapViewModel: MapViewModle? = null
    private var mSearch: RoutePlanSearch? = null
    private var myDrivingRouteOverlay: DrivingRouteOverlay? = null  //驾车路线覆盖物
    private var currentLatLng: LatLng? = null
    private var ms: MapStatus? = null
    private var mBaiduMap: BaiduMap? = null
    /**
     * firstLocation makes the first location fix move the camera even when that fix does not ask
     * for a move.
     */
    private var firstLocation = true

    /**
     * fragment 传值 静态类保存参数
     */
    companion object MainMapFragmentInstance {
        /**
         * @param currentLatitude 当前维度
         * @param currentLongitude 当前经度
         */
        fun newInstance(currentLatitude: Double?, currentLongitude: Double?): MapFragment {
            // Callers must pass non-null coordinates, because the !! operators throw
            // NullPointerException on null. The keys used here must match the ones read in
            // onCreate.
            val fragment = MapFragment()
            val bundle = Bundle()
            bundle.putDouble("currentLatitude", currentLatitude!!)
            bundle.putDouble("currentLongitude", currentLongitude!!)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments these stay null. If a key is missing, Bundle.getDouble returns 0.0
        // instead.
        currentLatitude = arguments?.getDouble("currentLatitude")
        currentLongitude = arguments?.getDouble("currentLongitude")
        firstLocation = true
        activity?.let {
            // The view model is scoped to the activity, so other fragments of the same activity
            // share its LiveData.
            mapViewModel = ViewModelProviders.of(it).get(MapViewModle::class.java)
        }
        // Each emission replaces the cluster items: it clears them, adds the list, then reclusters
        // so the markers are redrawn.
        mapViewModel?.markerItemLiveData?.toReactiveStream()?.autoDisposable(scopeProvider)
                ?.subscribe(Consumer<List<MarkerItem>> {
                    mClusterManager?.clearItems()
                    mClusterManager?.addItems(it)
                    mClusterManager?.cluster()
                })
        //全部车辆
        mapViewModel?.markerVehicleItemLiveData?.toReactiveStream()?.autoDisposable(scopeProvider)
                ?.subscribe(Consumer<List<MarkerItem>> {
                    // Vehicle items are added on top of the current items without clearing them
                    // first, and the list is reclustered.
                    vehicleMarkerItems = it
                    mClusterManager?.addItems(it)
                    mClusterManager?.cluster()
                })
        // Each emission replaces every area polygon. The old overlays are removed and the list is
        // cleared before the new ones are drawn with a stroke width of 6.
        mapViewModel?.shopCoordinatesLiveData?.toReactiveStream()?.subscribeOn(RxSchedulers.io)?.observeOn(RxSchedulers.ui)?.autoDisposable(scopeProvider)
                ?.subscribe(Consumer<List<Coordinates>> {
                    for (overlay in coordinateOverlay) {
                        overlay.remove()
                    }
                    coordinateOverlay.clear()
                    for (coordinates in it) {
                        val polygonOption = PolygonOptions()
                                .points(coordinates.latLngs)
                                .stroke(Stroke(6, 0xAA94C893.toInt()))
                                .fillColor(0xAACCFFCC.toInt())
                        // Only overlays that the map actually returns are tracked, so a missing
                        // map adds nothing to the list.
                        mBaiduMap?.addOverlay(polygonOption)?.let {
                            coordinateOverlay.add(it)
                        }
                    }
                })
        mapViewModel?.markerInfoWindowLabelLiveData?.toReactiveStream()?.subscribeOn(RxSchedulers.io)?.observeOn(RxSchedulers.ui)?.autoDisposable(scopeProvider)
                ?.subscribe(Consumer<List<InfoWindowLabel>> {
                    // The labels go to the item that was clicked most recently.
                    DalrebexMapUtils.showInfoWindow(context, selectMarkerItem, it, mBaiduMap)
                })
        //地图定位信息
        mapViewModel?.mapLocationLiveData?.toReactiveStream()?.subscribeOn(RxSchedulers.io)
                ?.observeOn(RxSchedulers.ui)?.autoDisposable(scopeProvider)
                ?.subscribe(Consumer<LocationInfo> {
                    // The latest fix is always stored, so moveMapToCenter() with no argument
                    // centres on it even when this fix does not move the map.
                    currentLatLng = LatLng(it.bdLocation.latitude, it.bdLocation.longitude)
                    // For example, a first fix with needMoveMap false still sets the location icon
                    // and moves the camera. A later fix with needMoveMap false only updates
                    // currentLatLng.
                    if (it.needMoveMap || firstLocation) {
                        val data = MyLocationData.Builder()
                                .accuracy(it.bdLocation.radius)
                                .direction(it.bdLocation.direction)
                                .latitude(it.bdLocation.latitude)
                                .longitude(it.bdLocation.longitude).build()
                        mBaiduMap?.setMyLocationData(data)
                        moveMapToCenter(currentLatLng)
                    }
                    if (firstLocation) {
                        firstLocation = false
                    }
                })
        //将地图上的 Marker 全部 Release, 释放 Bitmap 内存
        mapViewModel?.mapReleaseMarkerLiveData?.toReactiveStream()?.subscribeOn(RxSchedulers.io)
                ?.observeOn(RxSchedulers.ui)?.autoDisposable(scopeProvider)
                ?.subscribe(Consumer<Int> {
                    releaseMarker()
                })
        mapViewModel?.mapMoveCenterLiveData?.toReactiveStream()?.subscribeOn(RxSchedulers.io)
                ?.observeOn(RxSchedulers.ui)?.autoDisposable(scopeProvider)
                ?.subscribe(Consumer<LatLng> {
                    moveMapToCenter(it)
                })

        // The camera is centred first, then a marker click at that position is sent to the cluster
        // manager.
        mapViewModel?.mapCallMakerClickLiveData?.toReactiveStream()?.subscribeOn(RxSchedulers.io)
                ?.observeOn(RxSchedulers.ui)?.autoDisposable(scopeProvider)
                ?.subscribe(Consumer<LatLng> {
                    moveMapToCenter(it)
                    mClusterManager?.onMarkerClick(it)
                })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // myInitView must run before setLocationData, which needs the mBaiduMap that myInitView
        // creates.
        myInitView()
        setLocationData()
        return mapview
    }


    private fun myInitView() {
        builder = MapStatus.Builder()
        // If the coordinates are missing, no target is set and the map opens at its own default
        // centre.
        if (currentLatitude != null && currentLongitude != null) {
            builder?.target(LatLng.CREATOR.let { LatLng(currentLatitude!!, currentLongitude!!) })
        }
        builder?.zoom(zoom)
        val baiduMapOptions = BaiduMapOptions().mapStatus(builder?.build())
                .compassEnabled(false)
                .zoomControlsEnabled(false)
                .scaleControlEnabled(false)
        mapview = MapView(activity, baiduMapOptions)
        mBaiduMap = mapview?.map
        // The cluster manager is registered as the map's status, marker and click listener. It
        // receives those events and forwards them to the listeners set in initEvent.
        mClusterManager = ClusterManager(context, mBaiduMap, 0)
        mBaiduMap?.setOnMapStatusChangeListener(mClusterManager)
        mBaiduMap?.setOnMarkerClickListener(mClusterManager)
        mBaiduMap?.setOnMapClickListener(mClusterManager)
        if (listLatLng != null) {
            val u = MapStatusUpdateFactory.newLatLngBounds(listLatLng, mapview!!.width, mapview!!.height)
            mBaiduMap?.animateMapStatus(u)//将地图显示在能显示全所有覆盖物的位置
        }

        mapview?.showZoomControls(false)//不显示缩放控件
        mapview?.showScaleControl(false)//不显示比例尺


        //开启定位图层
        mBaiduMap?.isMyLocationEnabled = true
        mBaiduMap?.changeLocationLayerOrder(true)//定位图标展示在覆盖物上面
        //指南针相关设置（偏角和Gesture）
        mBaiduMap?.uiSettings?.setCompassEnabled(false)//不显示指南针
        mBaiduMap?.uiSettings?.isRotateGesturesEnabled = false//地图旋转角度手势
        mBaiduMap?.uiSettings?.isOverlookingGesturesEnabled = false//关闭俯视手势

        //地图加载完成回调
        mBaiduMap?.setOnMapLoadedCallback(this)
        mBaiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms))
        // This callback runs onMapLoaded, then posts the initial status built from builder (the
        // start target and zoom) to the view model.
        mBaiduMap?.setOnMapLoadedCallback {
            onMapLoaded()
            mapViewModel?.mapStatusChangeFinishLiveData?.postValue(builder?.build())
        }
        //路径规划
        mSearch = RoutePlanSearch.newInstance()
        // Driving results arrive in onGetDrivingRouteResult. The other route callbacks are empty.
        mSearch?.setOnGetRoutePlanResultListener(this)
    }


    /**
     * A click on a cluster item records the selection and hides any open info window. Only items
     * with markerType 0 are posted to the view model, and for those with shopKind 1 the clicked
     * marker is hidden. Every clicked item is centred.
     */
    override fun initEvent() {
        //覆盖物单击监听
        mClusterManager?.setOnClusterItemClickListener { marker, markerItem ->
            selectMarkerItem = markerItem
            //点击车辆信息
            DalrebexMapUtils.hideInfoWindow(mBaiduMap)
            if (selectMarkerItem != null && selectMarkerItem!!.markerType == 0) {
                if (selectMarkerItem!!.shopKind == 1) {
                    marker.isVisible = false
                }
                //post 按钮点击类型
                mapViewModel?.mapMarkerClickLiveData?.postValue(selectMarkerItem)
            }
            //移动地图到中心
            moveMapToCenter(markerItem.position)
            false
        }
        //状态变化监听
        mClusterManager?.setOnMapStatusChangeListener(object : OnMapStatusChangeListener {

            override fun onMapStatusChange(status: MapStatus?) {
            }

            override fun onMapStatusChangeStart(status: MapStatus?) {
            }

            override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {
            }

            // Of the status callbacks, only the finished camera move is forwarded. The view model
            // receives the final MapStatus after each pan or zoom.
            override fun onMapStatusChangeFinish(status: MapStatus?) {
                mapViewModel?.mapStatusChangeFinishLiveData?.postValue(status)
            }

        })

        //地图单击监听
        mClusterManager?.setOnMapClickListener(object : OnMapClickListener {
            // Both map click paths do the same work. They clear the selection and post null, post
            // the clicked position, hide the info window, then remove item 99 and recluster.
            override fun onMapPoiClick(mapPoi: MapPoi) {
                //地图清空选中状态
                selectMarkerItem = null
                mapViewModel?.mapMarkerClickLiveData?.postValue(selectMarkerItem)
                mapViewModel?.mapMapClickLiveData?.postValue(mapPoi.position)
                DalrebexMapUtils.hideInfoWindow(mBaiduMap)
                mClusterManager?.removeItem(99)
                mClusterManager?.cluster()
            }

            override fun onMapClick(latLng: LatLng) {
                //地图清空选中状态
                selectMarkerItem = null

                mapViewModel?.mapMarkerClickLiveData?.postValue(selectMarkerItem)
                mapViewModel?.mapMapClickLiveData?.postValue(latLng)
                DalrebexMapUtils.hideInfoWindow(mBaiduMap)
                mClusterManager?.removeItem(99)
                mClusterManager?.cluster()
            }
        })
    }

    /**
     * 移动地图到中心点
     */
    fun moveMapToCenter() {
        // currentLatLng is null until the first location fix arrives.
        moveMapToCenter(currentLatLng)
    }

    /**
     * 将地图上的 Marker 全部 Release, 释放 Bitmap 内存
     */
    fun releaseMarker() {
        // The info window is hidden before the cluster markers are released.
        DalrebexMapUtils.hideInfoWindow(mBaiduMap)
        mClusterManager?.releaseOnlyMarker()
    }

    private fun setLocationData() {
        val view = View.inflate(context, com.telnerex.app.map.R.layout.map_location_view, null)
        //定位图标
        val locationBitmapDescriptor = BitmapDescriptorFactory.fromView(view)
        // The location layer uses NORMAL mode with direction shown and the inflated view as its
        // icon. The accuracy circle's fill and stroke colours are both 0.
        val config = MyLocationConfiguration(locationMode, true, locationBitmapDescriptor, 0, 0)
        mBaiduMap?.setMyLocationConfiguration(config)
    }

    /**
     * 移动地图至中间（经度，纬度）
     *
     * @param latLng latitude longitude
     */
    fun moveMapToCenter(latLng: LatLng?) {
        // The camera zooms in by 2 but never past zoom. For example, 14 becomes 16; 16.5 becomes
        // 18.5 and is capped to 17.6. A level above 17.6, such as 18, is kept. With no map,
        // nothing moves.
        var currentZoom: Float? = mBaiduMap?.mapStatus?.zoom//当前地图比例尺
        if (currentZoom != null && currentZoom >= 0f && currentZoom <= zoom) {
            currentZoom += 2f
            if (currentZoom > zoom) {
                currentZoom = zoom
            }
        }
        currentZoom?.let {
            mBaiduMap?.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, it))
        }
    }

    override fun onMapLoaded() {
        // When loading finishes, the camera zooms to 17.7 and keeps its current centre.
        ms = MapStatus.Builder().zoom(zoom + 0.1f).build()//默认显示比例尺
        mBaiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms))
    }

    override fun onPause() {
        // The MapView lifecycle calls are forwarded in the same order as the fragment's: pause and
        // resume before super, and destroy before super.
        mapview?.onPause()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        mBaiduMap?.isMyLocationEnabled = true
    }

    override fun onStop() {
        super.onStop()
        // Stops location display while the fragment is not visible; onStart turns it on again.
        mBaiduMap?.isMyLocationEnabled = false
    }

    override fun onResume() {
        mapview?.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        // onDestroyView has already destroyed and cleared mapview, so this call acts only if the
        // view was never torn down.
        mapview?.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBaiduMap?.isMyLocationEnabled = false
        mBaiduMap?.isMyLocationEnabled = false
        // The route search is destroyed and dropped, and so is the MapView. A later view creation
        // builds both again.
        mSearch?.destroy()
        mSearch = null
        mapview?.onDestroy()
        mapview = null
    }

    /**
     * 删除路径规划
     */
    private fun removeRoutePlan() {
        myDrivingRouteOverlay?.removeFromMap()
    }

    /**
     * 路径规划
     */
    override fun onGetDrivingRouteResult(drivingRouteResult: DrivingRouteResult?) {
        // The ambiguous-address case is checked first. Its error is not NO_ERROR, so it would
        // otherwise fall through to the generic message below.
        if (drivingRouteResult?.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            Toast.makeText(context, "检索地址有歧义，请重新设置", Toast.LENGTH_LONG).show()
            return
        }
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, "抱歉，导航结果未找", Toast.LENGTH_LONG).show()
            return
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first route line is drawn, and any earlier route overlay is removed first.
            if (drivingRouteResult.routeLines.size >= 1) {
                removeRoutePlan()
                myDrivingRouteOverlay = MyDrivingRouteOverlay(mBaiduMap)
                myDrivingRouteOverlay?.setData(drivingRouteResult.routeLines[0])
                myDrivingRouteOverlay?.addToMap()
                myDrivingRouteOverlay?.zoomToSpan()
                // After zoomToSpan, the level is truncated and lowered by one, and the camera
                // centres on the current bounds. For example, 15.7 becomes 15 and then 14.
                val zoom = mBaiduMap?.mapStatus?.zoom?.toInt()?.minus(1)
                val mapStatus = zoom?.toFloat()?.let {
                    MapStatusUpdateFactory
                            .newLatLngZoom(mBaiduMap?.mapStatus?.bound?.center, it)
                }
                mapStatus?.let { mBaiduMap?.animateMapStatus(it) }
            } else {
                Toast.makeText(context, "抱歉，导航结果未找到", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Transit, mass transit, walking, indoor and biking results are ignored.
     */
    override fun onGetTransitRouteResult(transitRouteResult: TransitRouteResult?) {

    }

    override fun onGetMassTransitRouteResult(massTransitRouteResult: MassTransitRouteResult?) {

    }

    override fun onGetWalkingRouteResult(walkingRouteResult: WalkingRouteResult?) {

    }

    override fun onGetIndoorRouteResult(indoorRouteResult: IndoorRouteResult?) {

    }

    override fun onGetBikingRouteResult(bikingRouteResult: BikingRouteResult?) {

    }
}
