/*
 * Shows a map of shops centred first on the coordinates passed in as arguments, draws the user's
 * location with a heading arrow, and enlarges the marker of the last tapped shop. onCreate reads
 * the coordinates, onCreateView builds the map view, and once the map has loaded it posts a
 * request for shops and starts a location lookup. Results come back as bus events: location
 * results move the location layer and camera, and shop lists are drawn as markers and install the
 * map listeners. Taps clear every overlay and redraw all markers, and clickShopSeq decides which
 * one uses the big icon.
 */
package com.telnerex.module_main.mvp.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BaiduMapOptions
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapLayer
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.telnerex.app.map.utils.DalrebexMapUtils
import com.telnerex.dalrebex.map.clusterutil.listener.OnMapClickListener
import com.telnerex.dalrebex.map.clusterutil.listener.OnMapStatusChangeListener
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.event.LocationReceiveResultEvent
import com.telnerex.module_base.event.MapClickEvent
import com.telnerex.module_base.event.MapLoadedGetReturnShopsEvent
import com.telnerex.module_base.event.MapStatusChangeFinishEvent
import com.telnerex.module_base.event.MapStatusChangeStartEvent
import com.telnerex.module_base.event.ReturnShopClusterEvent
import com.telnerex.module_base.event.ReturnShopMapMarkerClickEvent
import com.telnerex.module_base.map.MyOrientationListener
import com.telnerex.module_base.utils.LocationUtils
import com.telnerex.module_main.R
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.logger.AppLog

import org.greenrobot.eventbus.Subscribe

/**
 * 枪锁异常 地图模块 封装
 */
class ChargeFaultMapFragment : BaseFragment(){

    /**
     * Created in onCreateView, then destroyed and set to null in onDestroyView; while it is null,
     * locationReceiveResult takes the failure path.
     */
    private var mapview: TextureMapView? = null
    private var baiduMap: BaiduMap? = null
    /**
     * Created in onCreateView and holds a target and zoom; locationReceiveResult retargets it on
     * each good fix, and locationFailed animates to its built status.
     */
    private var builder: MapStatus.Builder? = null
    /**
     * Starts from CommonConfig, is replaced by the fragment arguments in onCreate, then by each
     * accepted fix.
     */
    private var currentLatitude = CommonConfig.currentLatitude //初始化当前地址
    private var currentLongitude =CommonConfig.currentLongitude
    /************************************地图缩放相关  */
    private var zoom = 17.6f
    /**
     * Passed to setMaxAndMinZoomLevel as max then min; zoom is the floor used when recentering, so
     * moveMapToCenter can zoom in but never out.
     */
    private val minZoom = 5f
    private val maxZoom = 21f
    // 是否首次定位
    private var isFirstLoc = true
    // 首次定位失败
    private var isFirstLocFailed = true
    // 定位图层显示方式
    private val locationMode = MyLocationConfiguration.LocationMode.NORMAL
    // 定位精度
    private var mCurrentAccracy = 0f
    // 方向传感器X方向的值
    private var mXDirection = 0
    // 定位数据
    private val locDataBuilder: MyLocationData.Builder? = MyLocationData.Builder()
    //标记marker图标
    private val bitMapBIg = BitmapDescriptorFactory
        .fromResource(R.drawable.base_green_car_big)
    //标记marker图标
    private val bitMapNormal = BitmapDescriptorFactory
        .fromResource(R.drawable.base_green_car_normal)
    //数据
    private var shopInfoList: List<ShopInfo?>? = null
    //最后点击的网点
    private var clickShopSeq = 0
    //方向传感器
    private var myOrientationListener: MyOrientationListener? = null
    private var info //选中的网点
            : ShopInfo? = null

    /**
     * The coordinates go into the arguments Bundle under the keys that onCreate reads, so they
     * survive fragment recreation.
     */
    companion object{

        //枪锁异常收藏点地图
         fun newInstance(latitude:Double,longitude:Double):ChargeFaultMapFragment{
             return ChargeFaultMapFragment().apply {
                 arguments= Bundle().apply {
                     putDouble("latitude",latitude)
                     putDouble("longitude",longitude)
                 }
             }
         }
    }

    /** 初始化方向传感器 */
    private fun initOritationListener() {
        // Each sensor reading rebuilds the location data with the latest accuracy and stored
        // coordinates, so the heading arrow turns between fixes without waiting for a new one.
        myOrientationListener = MyOrientationListener(_mActivity)
        myOrientationListener!!.setOnOrientationListener { x ->
            mXDirection = x.toInt()
            val locData = MyLocationData.Builder()
                .accuracy(mCurrentAccracy)
                .direction(mXDirection.toFloat())
                .latitude(currentLatitude!!)
                .longitude(currentLongitude!!)
                .build()
            baiduMap?.setMyLocationData(locData)
        }
    }

    /**
     * 移动到中心
     *
     * @param centerLatLng //当前经纬
     */
    private fun moveMapToCenter(centerLatLng: LatLng?) {
        // Keeps the current zoom if it is already closer than zoom, otherwise zooms in: at 15 it
        // animates to 17.6, at 19 it stays at 19. It does nothing if the map or the target is
        // null.
        if (baiduMap != null && centerLatLng != null) {
            var zoomPage = baiduMap!!.getMapStatus().zoom
            if (zoomPage < zoom) {
                zoomPage = zoom
            }
            baiduMap?.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(centerLatLng, zoomPage))
        }
    }
    //定位失败
    private fun locationFailed() {
        // Only while isFirstLoc is still set does a failure animate to the stored coordinates at
        // the default zoom; it also clears that flag, so a failed first lookup uses up the
        // first-fix recentering in locationReceiveResult.
        val currentLatLng = LatLng(currentLatitude!!, currentLongitude!!)
        if (isFirstLoc) {
            isFirstLoc = false
            if (baiduMap != null && builder != null) {
                builder!!.target(currentLatLng) ?.zoom(zoom)
            }
            if (baiduMap != null) {
                baiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder?.build()))
            }
        }
        if (isFirstLocFailed) {
            isFirstLocFailed = false
        }
    }
    /**
     * 设置定位图标
     */
    private fun setLocationData() {
        // A fresh icon is inflated on every accepted fix and installed in NORMAL mode with
        // direction enabled; both colour arguments are 0, which as ARGB is fully transparent.
        val layoutView = LayoutInflater.from(_mActivity)
            .inflate(com.telnerex.module_base.R.layout.base_location_view, null)
        val bitMap = BitmapDescriptorFactory.fromView(layoutView)
        if (baiduMap != null) {
            baiduMap?.setMyLocationConfiguration(
                MyLocationConfiguration(
                    locationMode,
                    true,
                    bitMap,
                    0,
                    0
                )
            )
        }
    }

    /**
     * The sensor listener exists only after the first accepted fix, so before that only the
     * location layer is re-enabled here.
     */
    override fun onStart() {
        super.onStart()
        if (baiduMap != null) {
            baiduMap?.setMyLocationEnabled(true)
        }
        if (myOrientationListener != null) {
            myOrientationListener?.start()
        }
    }

    override fun onStop() {
        // Stopping the sensor here keeps orientation callbacks from writing location data while
        // the fragment is stopped.
        myOrientationListener?.stop()
        super.onStop()
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getDouble gives 0.0 for a missing key, so absent arguments become (0, 0).
        arguments?.let {
            currentLatitude=it.getDouble("latitude")
            currentLongitude=it.getDouble("longitude")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        builder = MapStatus.Builder()
        // (0, 0) is taken as no position: no target is set and the map opens at its default centre
        // with only the zoom applied.
        if (currentLatitude != 0.0 || currentLongitude != 0.0) {
            val currentLatLng = LatLng(currentLatitude, currentLongitude)
            builder?.target(currentLatLng)
        }
        builder?.zoom(zoom)
        val options = BaiduMapOptions().mapStatus(builder?.build()).
        compassEnabled(false).
        zoomControlsEnabled(false).
        scaleControlEnabled(false)

        // The map view is built in code and returned as the root view, so no layout resource is
        // inflated for this fragment.
        mapview = TextureMapView(_mActivity, options)
        baiduMap = mapview?.getMap()

        var fileName = DalrebexMapUtils.getNewStyleFilePath(_mActivity)

        // The custom style is applied only when a style path was found.
        if(!TextUtils.isEmpty(fileName)){
            mapview?.setMapCustomStylePath(fileName)
            mapview?.setMapCustomStyleEnable(true)
        }


        // With rotation and overlook gestures off, the map stays flat and north-up.
        baiduMap?.uiSettings?.setRotateGesturesEnabled(false)
        //取消旋转
        baiduMap?.uiSettings?.setOverlookingGesturesEnabled(false)
        //取消俯视
        baiduMap?.setMaxAndMinZoomLevel(maxZoom,minZoom)
        baiduMap?.setMyLocationEnabled(true)
        baiduMap?.changeLocationLayerOrder(false)
        baiduMap?.setLayerClickable(MapLayer.MAP_LAYER_LOCATION, false)
        // 设置地图加载完成事件
        baiduMap?.setOnMapLoadedCallback{
            //地图加载完成后获取这里一块的网点
            BusManager.getBus().post(MapLoadedGetReturnShopsEvent())
            // Shops are requested and the location lookup starts only after the map has loaded, so
            // the replies reach a map that is ready.
            LocationUtils.location(_mActivity)
        }
        return mapview
    }

    //定位接收结果
    @Subscribe
    fun locationReceiveResult(event: LocationReceiveResultEvent?){
        if(event==null){
            return
        }
        val b:Boolean=event.isClickLocation
        val bdLocation = event?.bdLocation
        // A missing location or a destroyed map view is handled like a failed fix.
        if (bdLocation == null || mapview == null) {
            locationFailed()
            return
        }
        // Only GPS and network fixes are accepted; any other locType takes the failure path.
        if (bdLocation.locType == BDLocation.TypeGpsLocation
            || bdLocation.locType == BDLocation.TypeNetWorkLocation
        ) {
            var currentLatLng: LatLng
            mCurrentAccracy = bdLocation.radius
            // The shared builder is reused across fixes, and the heading comes from the last
            // sensor reading.
            locDataBuilder!!.accuracy(bdLocation.radius)
                .direction(mXDirection.toFloat())
                .latitude(bdLocation.latitude)
                .longitude(bdLocation.longitude)
            currentLatLng = LatLng(bdLocation.latitude, bdLocation.longitude)
            if(baiduMap!=null&& locDataBuilder!=null)
                baiduMap?.setMyLocationData(locDataBuilder.build())
            builder?.target(currentLatLng)?.zoom(zoom)
            setLocationData()
            currentLatLng = LatLng(bdLocation.latitude, bdLocation.longitude)
            // The first accepted fix always recenters; later fixes recenter only when the event
            // has isClickLocation set, so periodic updates do not pull the map away while the user
            // browses.
            if (isFirstLoc) {
                isFirstLoc = false
                moveMapToCenter(currentLatLng)
            } else {
                if (b) {
                    moveMapToCenter(currentLatLng)
                }
            }
            // Stored after recentering so that orientation callbacks and the failure path use this
            // fix.
            currentLatitude = bdLocation.latitude
            currentLongitude = bdLocation.longitude
            // Created once, after the first accepted fix; onStart and onStop start and stop it
            // from then on.
            if (myOrientationListener == null) {
                initOritationListener()
            }
        } else {
            locationFailed()
        }
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

    }
    override fun onDestroyView() {
        AppLog.d("=== onDestroyView ===")
        super.onDestroyView()
        // The location layer is switched off before the map view it belongs to is destroyed.
        if (baiduMap != null) {
            baiduMap?.setMyLocationEnabled(false)
        }
        // The map view is destroyed with the view and the reference dropped. Both marker icons are
        // recycled in onDestroy.
        mapview?.onDestroy()
        mapview = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after onDestroyView, once no map is left that could still draw markers with these
        // icons.
        bitMapBIg.recycle()
        if(bitMapNormal!=null){
            bitMapNormal.recycle()
        }
    }

    @Subscribe
    fun returnShops(event: ReturnShopClusterEvent?) {
        // A null event or a null list is ignored; a list replaces the previous one, and each
        // delivery registers the three listeners again, replacing the earlier ones.
        if (event == null || event.shops == null) {
            return
        }
        shopInfoList = event.shops
        addMarkers()
        initMapListener()
    }

    /**
     * 初始化地图监听
     *
     */
    private fun initMapListener() {
        if (baiduMap != null) {
            //设置地图状态变化事件
            baiduMap?.setOnMapStatusChangeListener(object : OnMapStatusChangeListener,
                BaiduMap.OnMapStatusChangeListener {
                // Camera moves are relayed on the bus as start and finish events; the finish event
                // always carries 0 as its second argument.
                override fun onMapStatusChangeStart(mapStatus: MapStatus) {
                    //从某个位置啊开始变化
                    BusManager.getBus().post(MapStatusChangeStartEvent(mapStatus))
                }

                override fun onMapStatusChangeFinish(mapStatus: MapStatus) {
                    //变化结束
                    BusManager.getBus().post(MapStatusChangeFinishEvent(mapStatus, 0))
                }

                // Changes during a move and the start callback with a reason are not forwarded.
                override fun onMapStatusChange(mapStatus: MapStatus) {}
                override fun onMapStatusChangeStart(mapStatus: MapStatus, reason: Int) {}
            })
        }
        if (baiduMap != null) {
            baiduMap?.setOnMapClickListener(object : OnMapClickListener, BaiduMap.OnMapClickListener {
                override fun onMapClick(latLng: LatLng) {
                    // A tap on empty map posts MapClickEvent(1), clears all overlays and resets
                    // clickShopSeq to 0 so every marker is redrawn small; a shop whose shopSeq is
                    // 0 would still match and be drawn big.
                    BusManager.getBus().post(MapClickEvent(1))
                    if (baiduMap != null) {
                        baiduMap?.clear()
                    }
                    clickShopSeq = 0
                    addMarkers()
                }

                override fun onMapPoiClick(mapPoi: MapPoi) {}
            })
        }
        if (baiduMap != null) {
            //设置mark 点击事件
            baiduMap?.setOnMarkerClickListener { markerOverlay ->
                val shopSeq = markerOverlay.extraInfo.getInt("shopSeq")
                // Reads the extras written in addMarkers, centres on the shop, and posts the first
                // ShopInfo with a matching shopSeq. If shops 3, 7 and 9 are shown and 7 is tapped,
                // clickShopSeq becomes 7 and the redraw shows 7 big, 3 and 9 normal.
                val shopLat = markerOverlay.extraInfo.getDouble("shopLat")
                val shopLng = markerOverlay.extraInfo.getDouble("shopLng")
                moveMapToCenter(LatLng(shopLat, shopLng))
                if (shopInfoList != null) {
                    if (shopInfoList!!.size > 0) {
                        for (info in shopInfoList!!) {
                            if (info != null && shopSeq == info.shopSeq) {
                                BusManager.getBus().post(ReturnShopMapMarkerClickEvent(info))
                                break
                            }
                        }
                    }
                }
                if (baiduMap != null) {
                    // Clearing removes every overlay, so addMarkers redraws the whole list with
                    // the new selection.
                    baiduMap?.clear()
                }
                clickShopSeq = shopSeq
                addMarkers()
                false
            }
        }
    }

    /**
     * 添加地图标记
     */
    private fun addMarkers() {
        // Entries that are null or have no coordinates are skipped; the icon depends on whether
        // shopSeq equals clickShopSeq.
        if (shopInfoList != null) {
            if (shopInfoList!!.size > 0) {
                for (info in shopInfoList!!) {
                    if (info == null) continue
                    val latLng = info.getmLatLng()
                        ?: continue
                    var marker: Marker? = null
                    if (clickShopSeq == info.shopSeq) {
                        marker = baiduMap?.addOverlay(
                            MarkerOptions().position(latLng).icon(bitMapBIg)
                        ) as Marker
                    } else {
                        marker = baiduMap?.addOverlay(
                            MarkerOptions().position(latLng).icon(
                                bitMapNormal
                            )
                        ) as Marker
                    }
                    // These keys must match the ones read in the marker click listener, which uses
                    // them to find the shop and the point to centre on.
                    val bundle = Bundle()
                    bundle.putInt("shopSeq", info.shopSeq)
                    bundle.putDouble("shopLat", latLng.latitude)
                    bundle.putDouble("shopLng", latLng.longitude)
                    marker?.extraInfo = bundle
                }
            }
        }
    }
    // 默认打开event bus
    override fun userEventBus(): Boolean  =true
}
