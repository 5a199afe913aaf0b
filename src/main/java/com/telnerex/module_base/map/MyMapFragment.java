/*
 * Shows a map view built in code, takes a single location fix, and draws event-bus item lists as
 * clustered markers plus shop-area polygons. A ClusterEvent supplies allItems, and getClusters
 * marks pick-up and return shops from OrderConstants. cluster() then rebuilds the cluster
 * manager's items, but only after both the map-loaded callback and the first item list have
 * arrived. Each pass first appends order-car, send-service and inspector markers to allItems and
 * removes the ones from the previous pass. Marker taps come back through the cluster manager
 * callbacks, move the camera through moveMapToCenter, whose zoom depends on one-shot click flags,
 * and are re-posted as MapMarkerClickEvent. Route-plan results draw one walking or driving route
 * overlay at a time.
 */
package com.telnerex.module_base.map;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapLayer;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.telnerex.app.map.utils.DalrebexMapUtils;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.R;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.RoadLocationInfo;
import com.telnerex.module_base.entity.SendVehOrderInfo;
import com.telnerex.module_base.entity.SendVehicleMarkerBean;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.ShopVehicleInfo;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.entity.VehicleInfoDto;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.event.AnalogClickMapEvent;
import com.telnerex.module_base.event.AppointShopClickEvent;
import com.telnerex.module_base.event.CloseReachNowEvent;
import com.telnerex.module_base.event.ClusterEvent;
import com.telnerex.module_base.event.HomeRefreshFinishedEvent;
import com.telnerex.module_base.event.ImmediateShopClickEvent;
import com.telnerex.module_base.event.InspectorIdMapEvent;
import com.telnerex.module_base.event.LatesUseShopEvent;
import com.telnerex.module_base.event.LocationReceiveEvent;
import com.telnerex.module_base.event.LocationSuccessStoreMainEvent;
import com.telnerex.module_base.event.MapClickEvent;
import com.telnerex.module_base.event.MapDistanceEvent;
import com.telnerex.module_base.event.MapFragmentFinishEvent;
import com.telnerex.module_base.event.MapMarkerClickEvent;
import com.telnerex.module_base.event.MapStatusChangeFinishEvent;
import com.telnerex.module_base.event.MoveShopAndHideNearEvent;
import com.telnerex.module_base.event.MoveToShopEvent;
import com.telnerex.module_base.event.NewOrderInfoEvent;
import com.telnerex.module_base.event.NotPullOrderDown;
import com.telnerex.module_base.event.OrderStatusEvent;
import com.telnerex.module_base.event.RedPacketEvent;
import com.telnerex.module_base.event.RefreshCenterEvent;
import com.telnerex.module_base.event.RemoveRoutePlan;
import com.telnerex.module_base.event.RoutePlanSearchEvent;
import com.telnerex.module_base.event.SearchShopEvent;
import com.telnerex.module_base.event.SelectCityEvent;
import com.telnerex.module_base.event.StartLocationEvent;
import com.telnerex.module_base.event.StoreMainMapMoveCenterEvent;
import com.telnerex.module_base.event.StoreMainStartLocationEvent;
import com.telnerex.module_base.event.TabSelectedEvent;
import com.telnerex.module_base.event.UseCarNowEvent;
import com.telnerex.module_base.event.VehicleClickNearByShopEvent;
import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.module_base.map.clusterutil.clustering.Cluster;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterManager;
import com.telnerex.module_base.map.overlayutil.MyDrivingRouteOverlay;
import com.telnerex.module_base.map.overlayutil.MyWalkingRouteOverlay;
import com.telnerex.module_base.utils.CheckMapTool;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.mylibrary.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the cluster manager's click listener and as the route search listener, so taps and route
 * results from the map SDK come back into this instance.
 */
public class MyMapFragment extends BaseFragment
        implements ClusterManager.OnClusterClickListener<ItemBean>, ClusterManager.OnClusterItemClickListener<ItemBean>, OnGetRoutePlanResultListener {



    /**
     * 默认样式
     */
    public static final int NORMAL_MARKER = 0;
    /**
     * 限制区域样式
     */
    public static final int LIMIT_MARKER = 1;
    /**
     * 车辆图标样式
     */
    public static final int CAR_MARKER = 2;
    /**
     * 城市图标样式
     */
    public static final int CITY_MARKER = 3;




    private static final String CUSTOM_FILE_NAME_GRAY = "custom_map_config_gray.json";
    /**
     * Created in onCreateView rather than inflated, because getLayoutId returns 0. Both fields
     * stay null until that runs, which is why many handlers test baiduMap before using it.
     */
    private MapView mapview;
    private BaiduMap baiduMap;
    // 定位相关
    LocationClient mLocClient;
    /**
     * An inner class instance, so a location callback writes straight into this fragment's
     * position, city and builder fields. It is registered on mLocClient in onViewCreated.
     */
    public MyLocationListener myListener = new MyLocationListener();
    /**
     * Radius of the last successful fix, reused by the orientation callback when it rebuilds
     * location data between fixes.
     */
    private float mCurrentAccracy;
    /**
     * Set only by inspectorIdMapEvent. The value is converted from micro-degrees there before
     * addPickMarker uses it as a marker position.
     */
    private  LatLng inspectorLocation;
    /**
     * Plan pick point for the inspector view, taken from the event in degrees as given. Like
     * inspectorLocation, it must be non-null before addPickMarker creates either marker.
     */
    private LatLng planPickLatlng;
    /**
     * Address shown on the send-service pick marker, copied from the order in getAppointment.
     */
    private String planPickPointAddress;



    /**
     * One-shot flag read by both moveMapToCenter overloads. searchShop and useCarNow set it to
     * true, and the next camera move clears it, so only that move uses the search zoom rule.
     */
    private boolean clickSearchShop = false;
    /**
     * Target of the last search or use-car event. It serves both as the simulated marker-click
     * position and as the camera target.
     */
    private LatLng clickLatLang;
    /**
     * Temporary in selectCity: filled from the event, used for one camera move, then set back to
     * null.
     */
    private LatLng selectShopLang;
    private RoutePlanSearch mSearch;
    /**
     * Shared camera builder that keeps the last target and zoom from a fix or from the fallback.
     * StoreMainMapMoveCenterEvent replays whatever it holds.
     */
    private MapStatus.Builder builder;
    private String city;
    private LatLng selectll;
    /**
     * The last tapped item and marker. RedPacketEvent and AppointShopClickEvent replay a click on
     * selectMarker, and mapStatusChangeFinish clears the selection when selectMarker is set.
     */
    private ItemBean selectItemBean;
    private Marker selectMarker;
    private int recyclerViewWidth;
    /**
     * clickNearByShop is another one-shot zoom flag for moveMapToCenter. It is set by
     * VehicleClickNearByShopEvent and cleared by the next move.
     */
    private boolean clickNearByShop = false;
    private boolean clickNearByShopNoNeedRedClick = false;
    private ShopInfo nearByShopInfo;
    /**
     * Holds the list from the last ClusterEvent, not a copy. cluster() appends and removes order,
     * send-service and inspector items on it directly.
     */
    private List<ItemBean> allItems;
    /**
     * Snapshot of allItems taken in getClusters, before any extra markers are added. The
     * background polygon pass reads it under its own lock, and releaseFenceShop may append to it.
     */
    private List<ItemBean> allItemsCopy;
    /**
     * Polygons currently on the map. addOverlay removes them all and replaces the list on the main
     * thread.
     */
    private List<Overlay> overlays = new ArrayList<>();
    /**
     * Vehicle markers added by loadCars. releaseFenceShop takes them back out of the cluster
     * manager.
     */
    private List<ItemBean> carItems = new ArrayList<>();
    /**
     * Order-car markers from the last addOrderCar pass, kept so the next pass can remove exactly
     * these from allItems.
     */
    private List<ItemBean> orderCarItems = new ArrayList<>();
    private RouteLine route = null;
    private InfoWindow window = null;
    /**
     * Holds at most the latest polygon computation, because addOverlay clears it before
     * subscribing again.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Keyed by shopSeq, so each shop gets at most one polygon. The map also serves as the lock
     * that stops two background passes from overlapping.
     */
    private Map<Integer, OverlayOptions> overlayOptions = new HashMap<>();
    /**
     * Fence shop state. mapStatusChangeFinish reloads vehicles only while fenceItemBean is
     * non-null and fenceShopSeq is above 0. releaseFenceShop resets both.
     */
    private ItemBean fenceItemBean;
    private int fenceShopSeq = 0;
    /**
     * Size from the last RedPacketEvent. It stays -1 until one arrives.
     */
    private int redPacketSize = -1;
    /**
     * The user's vehicle, built from the stored integer fence coordinates. It is null when both
     * are 0. Vehicles match it by exact raw coordinates, before any conversion for the map.
     */
    private VehileListBean useVehileListBean = null;
    private ItemBean item_pick = null;//送车额服务换车，取车点
    private ItemBean item_driver = null;//送车额服务设备，代驾

    /**
     * While true, removeRoutePlan and setRoutePlanSearch return early. Together with main tab 4,
     * it also enables the send-service markers and info window.
     */
    private boolean isSendService = false;//是否是送车服务订单,true是，false其他
    /**
     * Records that a send-service order was active, so that the first finished-order event
     * reclusters once to drop its markers.
     */
    private boolean isSendFrist = false;//是否是送车服务订单被删除后重新加上

    /**
     * Send task status 0–3 copied from the order. The driver marker is added only for 2 or 3.
     */
    private int sendStatus = 0;
    private LatLng latlng_pick = null;
    private LatLng latlng_driver = null;
    /**
     * Set by InspectorIdMapEvent. While true, addPickMarker draws the inspector markers and
     * setRoutePlanSearch draws no route.
     */
    private boolean showPickMarker = false;
    private ItemBean item_inspector=null;//巡检员
    private ItemBean item_planPickLatlng=null;//计划取车点


    /**
     * Stores the coordinates in the argument bundle under the keys "latitude" and "longitude".
     */
    public static MyMapFragment newInstance(double latitude, double longitude) {
        MyMapFragment mapFragment = new MyMapFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        mapFragment.setArguments(bundle);
        return mapFragment;
    }

    /**
     * Reads the map from the view each time, so it returns null until onCreateView has built
     * mapview.
     */
    public BaiduMap getBaiduMap() {
        return mapview == null ? null : mapview.getMap();
    }

    public MapView getMapView() {
        return mapview;
    }

    /**
     * Returns 0 because onCreateView is overridden to build the MapView in code instead of
     * inflating a layout.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    /**
     * On first attach the map and cluster manager are still null, so only the event is posted,
     * carrying the configured zoom. On a later attach, the cluster manager also refreshes its
     * visible-corner bounds from the existing map.
     */
    @Override
    public void onAttach(Context context) {
        if (clusterManager != null && baiduMap != null) {
            clusterManager.getLeftAndBottomLatLng(baiduMap);
        }
        BusManager.getBus().post(new MapFragmentFinishEvent(zoom));
        super.onAttach(context);
    }

    /**
     * Privacy consent is set before onViewCreated constructs the LocationClient. The start
     * position comes from stored strings; for example, the default "0121.473701" parses with
     * Double.valueOf to 121.473701.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocationClient.setAgreePrivacy(true);
        currentLatitude = Double.valueOf(BLUtils.getStringValue(_mActivity, "currentLatitude", "031.2304153"));
        currentLongitude = Double.valueOf(BLUtils.getStringValue(_mActivity, "currentLongitude", "0121.473701"));
        // A stored fence position of (0, 0) means there is no user vehicle. Any other pair becomes
        // a VehileListBean with those raw integer values.
        int fence_latitude = BLUtils.getIntValue(_mActivity, "fence_latitude", 0);
        int fence_longitude = BLUtils.getIntValue(_mActivity, "fence_longitude", 0);
        if (fence_latitude == 0 && fence_longitude == 0) {
            useVehileListBean = null;
        } else {
            useVehileListBean = new VehileListBean();
            useVehileListBean.setLatitude(fence_latitude);
            useVehileListBean.setLongitude(fence_longitude);
        }
    }

    private ClusterManager<ItemBean> clusterManager;
    private MyDrivingRouteOverlay myDrivingRouteOverlay;
    private MyWalkingRouteOverlay myWalkingRouteOverlay;
    private MyOrientationListener myOrientationListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The target is set only when some coordinate is non-zero. The zoom always comes from the
        // zoom field, whose initializer has already run at construction.
        builder = new MapStatus.Builder();
        Log.e("location11", "currentLatitude--" + currentLatitude + "--" + "currentLongitude" + currentLongitude);
        if (currentLatitude != 0 || currentLongitude != 0) {
            LatLng latLng = new LatLng(currentLatitude, currentLongitude);
            builder.target(latLng);
        }
        builder.zoom(zoom);
        BaiduMapOptions options = new BaiduMapOptions();
        options.mapStatus(builder.build());
        options.compassEnabled(false);
        options.zoomControlsEnabled(false);
        options.scaleControlEnabled(false);
        // The options are passed to the constructor, so the first frame already uses this center
        // and zoom, with the compass, zoom buttons and scale bar hidden.
        mapview = new MapView(_mActivity, options);


        // A custom style is applied only when the utility returns a non-empty path. Otherwise the
        // default style stays.
        String filepath_gray = DalrebexMapUtils.INSTANCE.getNewStyleFilePath(_mActivity);
        if (!TextUtils.isEmpty(filepath_gray)) {
            mapview.setMapCustomStylePath(filepath_gray);
            mapview.setMapCustomStyleEnable(true);
        }
        baiduMap = mapview.getMap();
        Log.e("baiduMap", "--" + baiduMap);
        //地图设置
        if (baiduMap != null) {
            // Rotate and overlook gestures are turned off, and the zoom is clamped to the
            // minZoom..maxZoom fields (5 to 21).
            baiduMap.getUiSettings().setRotateGesturesEnabled(false);
            baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
            baiduMap.setMaxAndMinZoomLevel(maxZoom, minZoom);
            // 开启定位图层
            baiduMap.setMyLocationEnabled(true);
            // The location layer is drawn, reordered, and set as not clickable, so taps on it
            // don't go to the cluster manager's marker handling.
            baiduMap.changeLocationLayerOrder(true);
            baiduMap.setLayerClickable(MapLayer.MAP_LAYER_LOCATION, false);
            //配置地图加载完成监听事件
            baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    mapLoaded = true;
                    Log.e("mapLoaded", "--mapLoaded111" + mapLoaded);
                    if (clustersLoaded) {
                        cluster(currentShopType);
                    }
                }
            });

            // 初始化点聚合管理类
            clusterManager = new ClusterManager<>(_mActivity, baiduMap, clusterRadius);

            // 设置地图监听，当地图状态发生改变时，进行点聚合运算
            baiduMap.setOnMapStatusChangeListener(clusterManager);

            baiduMap.setOnMarkerClickListener(clusterManager);
            baiduMap.setOnMapClickListener(clusterManager);
            // 设置maker点击时的响应
            clusterManager.setOnClusterClickListener(this);
            clusterManager.setOnClusterItemClickListener(this);
            // Returns false for every polyline tap, which leaves the SDK's default handling in
            // place.
            baiduMap.setOnPolylineClickListener(polyline -> false);
        }

        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);


        return mapview;
    }

    /**
     * Configures a single-shot request (scan span 0) in bd09ll coordinates, the system the map
     * markers use, with GPS on and address and location description requested. If construction
     * throws, mLocClient stays null and the start-location events do nothing.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            mLocClient = new LocationClient(_mActivity);
            mLocClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("bd09ll");
            option.setScanSpan(0);
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            option.setLocationNotify(true);
            option.setIgnoreKillProcess(false);
            option.setEnableSimulateGps(false);
            option.setIsNeedLocationDescribe(true);
            mLocClient.setLocOption(option);
            mLocClient.start();
            // The orientation listener is created here and started by onStart, which runs after
            // this on first creation.
            initOritationListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses what onStop turns off: the location layer and the orientation sensor. The location
     * client is not restarted here; a new fix needs a StartLocationEvent.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(true);
        }
        if (myOrientationListener != null) {
            myOrientationListener.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("---MyMapFragment", "map-- onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("---MyMapFragment", "map-- onPause");
    }

    /**
     * Stops the location client, so a fix that was in progress is dropped until a start event
     * arrives.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (baiduMap != null) {
            //关闭定位
            baiduMap.setMyLocationEnabled(false);
        }
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (myOrientationListener != null) {
            myOrientationListener.stop();
        }
        Log.e("---MyMapFragment", "map-- onStop");
    }

    /**
     * Releases the location client and route search, then destroys the map view, all before the
     * base class tears down the view.
     */
    @Override
    public void onDestroyView() {
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (mapview != null) {
            mapview.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }


    /**
     * 定位失败，处理方法
     */
    private void locationFailed() {
        // Fallback path: marks location as failed and reuses the last stored or default position.
        // It sets a fixed city name and city id, recenters at the configured zoom, and posts both
        // location events with the success flag false. The city field keeps the value from the
        // last successful fix, or null if there has been none.
        Log.e("定位事件-----", "定位失败");
        MapUtil.islocationSuccess = false;
        LatLng latLng = new LatLng(currentLatitude, currentLongitude);
        MapUtil.setCurrentLocation(latLng);
        MapUtil.setCity("上海市");
        MapUtil.setSelectCityId(310100);
        if (baiduMap != null) {
            // Recenters through the shared builder, so a later StoreMainMapMoveCenterEvent returns
            // to this fallback position.
            float zoom_now = zoom;
            builder.target(latLng).zoom(zoom_now);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
        if (clusterManager != null && baiduMap != null) {
            clusterManager.getLeftAndBottomLatLng(baiduMap);
        }

        //无论是否定位切换城市及切换地图中心位置，则需要主动上报下当前的城市
        BusManager.getBus().post(new LocationReceiveEvent(currentLatitude, currentLongitude, city, false));
        BusManager.getBus().post(new LocationSuccessStoreMainEvent(currentLatitude, currentLongitude, false));
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        /**
         * 回调方法，定位返回的数据
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A missing location and a missing map view are handled the same way. Both take the
            // fallback path without reading any fields.
            if (location == null || mapview == null) {
                locationFailed();
                return;
            }

            int errorCode = location.getLocType();
            // Only loc types 61 and 161 count as success. Any other type stops the client and
            // takes the fallback path.
            if (errorCode == 61 || errorCode == 161) { //定位成功
                Log.e("定位事件-----", "定位成功");
                MapUtil.islocationSuccess = true;
                mCurrentAccracy = location.getRadius();
                currentLatitude = location.getLatitude();
                currentLongitude = location.getLongitude();
                // The coordinates are stored as strings, and onCreate parses them back on the next
                // creation.
                BLUtils.setStringValue(_mActivity, "currentLatitude", currentLatitude + "");
                BLUtils.setStringValue(_mActivity, "currentLongitude", currentLongitude + "");
                city = location.getCity();
                String province = location.getProvince();
                String district = location.getDistrict();
                String address = location.getAddrStr();
                String locBuildingName = location.getLocationDescribe();
                String adCode = location.getAdCode();
                MapUtil.setProvince(province);
                // When the district contains 嘉善, the district name replaces the city. That value
                // then feeds MapUtil, the select_city comparison below, and the posted
                // LocationReceiveEvent.
                if (!TextUtils.isEmpty(district)&&district.contains("嘉善")) {
                    city = district;
                    MapUtil.setCity(city);
                    MapUtil.setDistrict(district);
                } else {
                    MapUtil.setCity(city);
                    MapUtil.setDistrict(district);
                }
                // With no adCode, a fixed city id is used instead.
                if (!TextUtils.isEmpty(adCode)) {
                    MapUtil.setLocationCityId(Integer.parseInt(adCode));
                } else {
                    MapUtil.setLocationCityId(310100);
                }
                // Drops the first two characters: "XY123" becomes "123". Addresses of two
                // characters or fewer leave the stored address unchanged.
                if (address != null && address.length() > 2) {
                    MapUtil.setAddress(address.substring(2, address.length()));
                }
                // replace removes every occurrence, not only the ends. "在A附近" becomes "A", and
                // "在A在附近" also becomes "A". A description without the 附近 suffix is stored
                // unchanged.
                if (!TextUtils.isEmpty(locBuildingName)) {
                    if (locBuildingName.endsWith("附近")) {
                        String buildingName = locBuildingName.replace("附近", "");
                        if (buildingName.startsWith("在")) {
                            buildingName = buildingName.replace("在", "");
                            MapUtil.setBuildingName(buildingName);
                        } else {
                            MapUtil.setBuildingName(buildingName);
                        }
                    } else {
                        MapUtil.setBuildingName(locBuildingName);
                    }
                }
                if (!TextUtils.isEmpty(adCode)) {
                    MapUtil.setAdCode(adCode);
                }
                // The builder is reused, and the direction comes from the last orientation
                // reading, so the arrow keeps pointing the same way across fixes.
                locDataBuilder.accuracy(location.getRadius()).direction(mXDirection).latitude(location.getLatitude()).longitude(location.getLongitude());
                LatLng currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
                if (baiduMap != null) {
                    baiduMap.setMyLocationData(locDataBuilder.build());
                }
                MapUtil.setCurrentLocation(currentPosition);
                // Updates the shared builder to the fix. The camera moves to it below only when no
                // other city selection takes priority.
                builder.target(currentPosition).zoom(zoom);
                // Type 0 means the location itself changed, so the send-service distance window is
                // recalculated as well as the icon.
                setLocationData(0);

                if (clusterManager != null && baiduMap != null) {
                    clusterManager.getLeftAndBottomLatLng(baiduMap);
                }
                String select_city = BLUtils.getStringValue(_mActivity, "select_city", "上海市");
                // With no stored selection, both values default to "0" and the map centers on the
                // current position instead.
                double select_lat = Double.valueOf(BLUtils.getStringValue(_mActivity, "select_lat", "0"));
                double select_lon = Double.valueOf(BLUtils.getStringValue(_mActivity, "select_lon", "0"));
                MapUtil.setFilterCity(city);
                // A stored selection wins only when its city differs from the located city. For
                // example, a stored city A with non-zero coordinates while located in city B
                // centers on A's coordinates. In every other case the camera goes to the fix.
                if (!select_city.equals(city) && (select_lat != 0 || select_lon != 0)) {
                    //地图中心选择最后一次的选择地点经纬度
                    selectll =new LatLng(select_lat, select_lon);
                    moveMapToCenter(selectll, false);
                } else {
                    if (baiduMap != null) {
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    }
                }


                ToolsAnalysysBury.locate_gps(_mActivity,"自动获取定位");
                //上报定位成功 event(BusManager)
                BusManager.getBus().post(new LocationReceiveEvent(currentLatitude, currentLongitude, city, true));

                //定位成功管理仅需要开启一次后关闭即可
                mLocClient.stop();
                return;

            } else {
                mLocClient.stop();
                locationFailed();
                return;
            }
        }

        @Override
        public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
            super.onConnectHotSpotMessage(connectWifiMac, hotSpotState);
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
        }
    }

    /**
     * Zooms toward the tapped cluster. Without a pending click flag this is two levels deeper. It
     * returns false, so the cluster manager's own handling continues.
     */
    @Override
    public boolean onClusterClick(Cluster<ItemBean> cluster) {
        if (cluster!=null){
            moveMapToCenter(cluster.getPosition(),true);
        }

        return false;
    }

    /**
     * Dispatches on the type of the item's data. In every branch it stores the selection and posts
     * MapMarkerClickEvent, except for a type-0 shop of kind 20, which returns first. It always
     * returns false.
     */
    @Override
    public boolean onClusterItemClick(Marker marker, ItemBean item) {
        if (item != null && item.getData() != null) {
            if (item.getData() instanceof ShopInfo) {
                ShopInfo singleShopInfo = (ShopInfo) item.getData();
                if (singleShopInfo.type == 0) {
                    // A type-0 shop recenters only when the zoom is already above 15. At 15 or
                    // below, the camera stays where it is.
                    if (baiduMap.getMapStatus().zoom > 15f) {
                        moveMapToCenter(item.getPosition(), false);
                    }
                    selectItemBean = item;
                    selectMarker = marker;
                    selectShopSeq = singleShopInfo.getShopSeq();
                    // Kind 20 shops are recorded as selected, but the fence shop is not released
                    // and no event is posted.
                    if (singleShopInfo.getShopKind() == 20) {
                        return false;
                    }

                    releaseFenceShop(fenceItemBean);
                    BusManager.getBus().post(new MapMarkerClickEvent(item));

                } else {
                    // bdLat and bdLng are in micro-degrees, so 30500000 becomes 30.5. Type 2 and
                    // type 1 shops use the overload with minimum zoom levels; other types zoom in
                    // two levels.
                    LatLng desLatLng = new LatLng(singleShopInfo.bdLat / 1E6, singleShopInfo.bdLng / 1E6);

                    if (singleShopInfo.type == 2 || singleShopInfo.type == 1) {//城市，区
                        moveMapToCenter(desLatLng, true, singleShopInfo.type);
                    } else {
                        moveMapToCenter(desLatLng, true);
                    }
                    //点击城市marker
                    BusManager.getBus().post(new MapMarkerClickEvent(item));
                }
            } else if (item.getData() instanceof VehileListBean) {
                selectItemBean = item;
                selectMarker = marker;
                if (item != null) {
                    moveMapToCenter(item.getPosition(), false);
                }
                VehileListBean selectedVehicle = (VehileListBean) selectItemBean.getData();
                // A vehicle counts as the user's own only when its raw coordinates equal the
                // stored fence pair exactly. In that case the map-app chooser opens from the
                // current location to that vehicle.
                if (useVehileListBean != null && selectedVehicle != null && useVehileListBean.getLatitude() == selectedVehicle.getLatitude() && useVehileListBean.getLongitude() == selectedVehicle.getLongitude()) {//当前类型车辆
                    CheckMapTool.getMaps(_mActivity, "1", "", MapUtil.getCurrentLocation().latitude, MapUtil.getCurrentLocation().longitude, useVehileListBean.getLatitude(), useVehileListBean.getLongitude(), "mapfragment");
                } else {
                    VehileListBean clickedVehicle = (VehileListBean) item.getData();
                    // For other vehicles, the chooser opens only for shop kind 1 with order status
                    // 2, and only when a current location is known.
                    if (clickedVehicle != null && clickedVehicle.getShopKind() == 1 && clickedVehicle.getOrderStatus() == 2) {
                        LatLng latLng = MapUtil.getCurrentLocation();
                        if (latLng != null) {
                            CheckMapTool.getMaps(_mActivity, "1", "", latLng.latitude, latLng.longitude, clickedVehicle.getLatitude(), clickedVehicle.getLongitude(), "mapfragment");
                        }
                    }
                }

                //点击车辆
                BusManager.getBus().post(new MapMarkerClickEvent(item));
            } else if (item.getData() instanceof CityBean) {
                selectItemBean = item;
                selectMarker = marker;
                if (item != null) {
                    moveMapToCenter(item.getPosition(), true);
                }
                //点击城市
                BusManager.getBus().post(new MapMarkerClickEvent(item));
            }
        } else {
            // Items with no data, including a null item, are still recorded and posted. The camera
            // moves only when the item is non-null.
            selectItemBean = item;
            selectMarker = marker;
            if (item != null) {
                moveMapToCenter(item.getPosition(), false);
            }
            BusManager.getBus().post(new MapMarkerClickEvent(item));
        }

        return false;
    }

    /**
     * Starts a new single fix only when the client exists and is not already running, so repeated
     * events don't restart a request in progress.
     */
    @Subscribe
    public void locationEvent(StartLocationEvent event) {
        if (mLocClient != null) {
            if (!mLocClient.isStarted()) {
                mLocClient.start();
            }
        }
    }

    /**
     * Replays the shared builder, which holds the last fix or the fallback position.
     */
    @Subscribe
    public void locationEvent(StoreMainMapMoveCenterEvent event) {
        if (baiduMap != null) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    @Subscribe
    public void storeMainlocationEvent(StoreMainStartLocationEvent event) {
        if (mLocClient != null) {
            if (!mLocClient.isStarted()) {
                mLocClient.start();
            }
        }
    }


    /**
     * Clears the selection (selectShopSeq -1 means none) and restores the fence shop with its
     * vehicles removed.
     */
    @Subscribe
    public void onMapClick(MapClickEvent event) {
        clickSearchShop = false;
        releaseFenceShop(fenceItemBean);
        selectItemBean = null;
        selectShopSeq = -1;
    }


    @Subscribe
    public void clickNearByShop(VehicleClickNearByShopEvent event) {
        // This logs the previous shop, because the log line runs before the event's shop is
        // assigned.
        AppLog.d("shopInfo:" + nearByShopInfo);
        nearByShopInfo = event.shopInfo;
        if (nearByShopInfo == null) {
            ToastUtil.showToast("附近没有网点哦");
            return;
        }
        // Both flags are set before the move, so moveMapToCenter uses the nearby-shop zoom rule.
        // The tap is then simulated at the shop's converted position through the cluster manager.
        clickNearByShop = true;
        clickNearByShopNoNeedRedClick = true;
        LatLng latLng = MapUtil.gpsTobaidu(nearByShopInfo.getLatitude(), nearByShopInfo.getLongitude());
        if (latLng == null) return;
        moveMapToCenter(latLng, false);
        clickSearchShop = false;
        clusterManager.onMarkerClick(latLng);
    }

    @Subscribe
    public void getClusters(ClusterEvent clusterEvent) {
        // The fence position is re-read on every item list, so a vehicle stored since onCreate is
        // excluded from loadCars and matched on tap.
        int fence_latitude_test = BLUtils.getIntValue(_mActivity, "fence_latitude", 0);
        int fence_longitude_test = BLUtils.getIntValue(_mActivity, "fence_longitude", 0);
        if (fence_latitude_test == 0 && fence_longitude_test == 0) {
            useVehileListBean = null;
        } else {
            useVehileListBean = new VehileListBean();
            useVehileListBean.setLatitude(fence_latitude_test);
            useVehileListBean.setLongitude(fence_longitude_test);
        }
        if (clusterEvent != null) {
            allItems = clusterEvent.datas;
        }

        // 拷贝网点到另一个列表
        allItemsCopy = new ArrayList<>();
        allItemsCopy.clear();
        allItemsCopy.addAll(allItems);
        if (allItems != null) {
            for (int i = 0; i < allItems.size(); i++) {
                ItemBean itemBean = allItems.get(i);
                if (itemBean.getData() instanceof ShopInfo) {
                    ShopInfo currentShopInfo = (ShopInfo) itemBean.getData();
                    // Reapplies the selected state to the shop whose seq matches selectShopSeq,
                    // but only while some item is still selected.
                    if (selectItemBean != null && currentShopInfo.getShopSeq() == selectShopSeq) {
                        allItems.get(i).setSelected(1);
                    }
                    // Rent model 0: in status 2 the pick shop is marked; in status 3 the pick shop
                    // is marked until openDoorSuccess is non-zero, after which the return shop is
                    // marked. Rent model 1 applies the same rule with the appoint... fields. For
                    // example, status 3 with openDoorSuccess 1 and a return seq of 7 marks only
                    // shop 7 as the return shop.
                    int shopSeq = currentShopInfo.getShopSeq();

                    //逻辑优化，标记为取车网点的点不删除
                    if (OrderConstants.orderStatus == 2 && OrderConstants.orderRentModel == 0) {
                        //未开门取车网点标记：认领成功
                        if (OrderConstants.orderPickShopSeq == shopSeq) {
                            currentShopInfo.setIsPickShop(1);
                        }
                    } else if (OrderConstants.orderStatus == 3 && OrderConstants.orderRentModel == 0) {
                        //已开门，取车网点标记：还车中 还车网点标记：租车中
                        if (OrderConstants.openDoorSuccess == 0) {
                            if (OrderConstants.orderPickShopSeq == shopSeq) {
                                currentShopInfo.setIsPickShop(1);
                            }
                        } else {
                            if (OrderConstants.orderReturnShopSeq == shopSeq) {
                                currentShopInfo.setIsReturnShop(1);
                            }
                        }
                    }



                    //逻辑新增，预约用车的点不删除
                    if(OrderConstants.orderRentModel==1){
                        //预约认领--未开门取车网点标记：认领成功
                        if (OrderConstants.appointorderStatus == 2) {
                            if (OrderConstants.appointorderPickShopSeq == shopSeq) {
                                currentShopInfo.setIsPickShop(1);
                            }
                        }

                        //预约认领--已开门取车网点标记：还车中 还车网点标记：租车中
                        else if (OrderConstants.appointorderStatus == 3) {
                            if (OrderConstants.appointOpenDoorSuccess == 0) {
                                if (OrderConstants.appointorderPickShopSeq == shopSeq) {
                                    currentShopInfo.setIsPickShop(1);
                                }
                            } else {
                                if (OrderConstants.appointorderReturnShopSeq == shopSeq) {
                                    currentShopInfo.setIsReturnShop(1);
                                }
                            }
                        }

                    }
                }
            }
        }
        // The other half of the handshake with onMapLoaded.
        clustersLoaded = true;
        Log.e("mapLoaded", "--mapLoaded222" + mapLoaded);
        if (mapLoaded) {
            cluster(currentShopType);
        }
    }

    /**
     * Handshake flags. After both become true, every later ClusterEvent reclusters immediately.
     */
    private boolean mapLoaded = false;
    private boolean clustersLoaded = false;
    private int selectShopSeq = -1;

    @Subscribe
    public void redPacket(RedPacketEvent event) {
        // Replays a tap on the stored marker, so the tap handling runs again after the red-packet
        // count changes. selectMarker is passed as is, even when it is null.
        redPacketSize = event.size;
        Marker marker = selectMarker;
        clusterManager.doClickMarker(marker);


    }

    @Subscribe
    public void appointShopClick(AppointShopClickEvent event) {
        clusterManager.doClickMarker(selectMarker);
    }

    @Subscribe
    public void tabSelected(TabSelectedEvent event) {
        // The tab position becomes the shop type passed to getVehicles. A map tap at (0,0) then
        // sends the cluster manager down its map-click path, which clears the current selection.
        shopType = event.position;
        clickSearchShop = false;
        clusterManager.onMapClick(new LatLng(0, 0));

    }

    /**
     * Priority 10 runs this before lower-priority subscribers. shopSeq -1 clears the selection;
     * any other value simulates a marker tap. Because clickSearchShop is true and needLarger is
     * true, the move zooms to 20.
     */
    @Subscribe(priority = 10)
    public void searchShop(SearchShopEvent event) {
        clickSearchShop = true;
        clickLatLang = event.desLatLng;
        if (event.shopSeq == -1) {
            clusterManager.onMapClick(new LatLng(0, 0));
        } else {
            clusterManager.onMarkerClick(clickLatLang);
        }
        moveMapToCenter(clickLatLang, true);
        Log.e("LatesUseShopEvent", "--333");
    }

    /**
     * 用户点击  立即用车
     *
     * @param event
     */
    @Subscribe
    public void useCarNow(UseCarNowEvent event) {
        clickSearchShop = true;
        clickLatLang = event.desLatLng;
        if (event.shopSeq != -1) {
            clusterManager.onMarkerClick(clickLatLang);
        } else {
            clusterManager.onMapClick(new LatLng(0, 0));
        }
        moveMapToCenter(clickLatLang, true);
    }

    @Subscribe
    public void changeCenter(CloseReachNowEvent event) {
        // Recenters on the point MapUtil.getChengdu returns, without changing the zoom unless a
        // click flag is pending.
        moveMapToCenter(MapUtil.getChengdu(), false);
    }

    @Subscribe
    public void refreshCenter(RefreshCenterEvent event) {
        moveMapToCenter(new LatLng(currentLatitude, currentLongitude), false);
    }

    /**
     * shopType is only the tab position sent with vehicle requests. currentShopType is the marker
     * type from the last map status event, passed to cluster().
     */
    private int shopType = 1;
    public int currentShopType = 0;

    /**
     * 地图点聚合
     */
    private void cluster(int shopType) {
        // Order matters here. The manager is emptied, the three helpers remove the previous pass's
        // extra items and append new ones to allItems, and only then is allItems re-added and
        // clustered. HomeRefreshFinishedEvent is posted on both branches, so listeners get it even
        // without a cluster manager.
        Log.e("filterShops", "baidu map cluster showType:" + shopType);
        if (clusterManager != null) {
            clusterManager.clearItems();
            addOrderCar();
            //送车额服务订单的取车点，及代驾点位置
            addSendVehicleMarker();
            //巡检员位置，及计划取车点
            addPickMarker();

            clusterManager.addItems(allItems, shopType);
            clusterManager.cluster(shopType);
            BusManager.getBus().post(new HomeRefreshFinishedEvent(0));
            addOverlay();
        } else {
            BusManager.getBus().post(new HomeRefreshFinishedEvent(0));
        }
    }


    /**
     * 加载巡线车、计划取车点位置列表
     */
    private void addPickMarker() {

        // Drops the previous pass's two inspector items from allItems first. The markers are drawn
        // only on main tab 4, with showPickMarker set and both locations known.
        if (allItems != null) {
            allItems.remove(item_planPickLatlng);
            allItems.remove(item_inspector);
        }
        if (CommonConfig.mainTabType != 4) return;//当前页面为巡线页面
        if (!showPickMarker) return;//不显示巡线数据
        if(clusterManager==null) return;
        //清除原先数据
        if(item_planPickLatlng!=null){
            clusterManager.removeItem(item_planPickLatlng);
        }
        //清除原先数据
        if(item_inspector!=null){
            clusterManager.removeItem(item_inspector);
        }



        //新增巡检员及取车点位置
        if(inspectorLocation==null||planPickLatlng==null) return;
        //创建取车点信息
        SendVehicleMarkerBean sendVehicleMarkerBean_pick=new SendVehicleMarkerBean();
        // Typel values used in this class: 0 is the send-service pick point, 1 is the driver, 2 is
        // the inspector, and 3 is the plan pick point. Both inspector markers carry the same
        // inspector-to-pick distance in metres, truncated to int.
        sendVehicleMarkerBean_pick.setTypel(3);
        sendVehicleMarkerBean_pick.setLatitude(planPickLatlng.latitude);
        sendVehicleMarkerBean_pick.setLongitude(planPickLatlng.longitude);
        double distance = MapUtil.getDistanceFromAToB(inspectorLocation, planPickLatlng);
        sendVehicleMarkerBean_pick.setDistance((int) distance);
        sendVehicleMarkerBean_pick.setSendStatus(sendStatus);
        item_planPickLatlng = new ItemBean(_mActivity, planPickLatlng, 0, sendVehicleMarkerBean_pick);
        // Appending to allItems is what makes cluster() show the marker. The field keeps a
        // reference so the next pass can remove it.
        allItems.add(item_planPickLatlng);

        //创建巡线车信息
        SendVehicleMarkerBean sendVehicleMarkerBean_driver=new SendVehicleMarkerBean();
        sendVehicleMarkerBean_driver.setTypel(2);
        sendVehicleMarkerBean_driver.setLatitude(inspectorLocation.latitude);
        sendVehicleMarkerBean_driver.setLongitude(inspectorLocation.longitude);
        double distance1 = MapUtil.getDistanceFromAToB(inspectorLocation, planPickLatlng);
        sendVehicleMarkerBean_driver.setDistance((int) distance1);
        sendVehicleMarkerBean_driver.setSendStatus(sendStatus);
        item_inspector = new ItemBean(_mActivity, inspectorLocation, 0, sendVehicleMarkerBean_driver);
        allItems.add(item_inspector);



    }



    /**
     * 加载送车额服务订单的marker
     */
    private void addSendVehicleMarker(){
        // Items appended by the previous pass are dropped from the list first.
        if (allItems != null) {
            allItems.remove(item_pick);
            allItems.remove(item_driver);
        }

        // The send-service markers appear only on main tab 4 during an active send-service order.
        // Otherwise the removal above is all that happens.
        if (CommonConfig.mainTabType != 4) return;//当前页面为巡线页面
        if (!isSendService) return;//不是送车服务订单

        if(clusterManager==null) return;

        if (!isSendService) return;//不是送车服务订单

        //先按刷新规则删除item
        if(item_pick!=null){
            clusterManager.removeItem(item_pick);
        }

        if(item_driver!=null){
            clusterManager.removeItem(item_driver);
        }

        //添加取车点
        if(latlng_pick!=null){
            SendVehicleMarkerBean sendVehicleMarkerBean_pick=new SendVehicleMarkerBean();
            sendVehicleMarkerBean_pick.setAddress(planPickPointAddress);
            sendVehicleMarkerBean_pick.setTypel(0);
            sendVehicleMarkerBean_pick.setLatitude(latlng_pick.latitude);
            sendVehicleMarkerBean_pick.setLongitude(latlng_pick.longitude);
            item_pick = new ItemBean(_mActivity, latlng_pick, 0, sendVehicleMarkerBean_pick);
            allItems.add(item_pick);
        }

        //添加代驾点位置
        if(latlng_driver!=null&&(sendStatus==2||sendStatus==3)){
            SendVehicleMarkerBean sendVehicleMarkerBean_driver=new SendVehicleMarkerBean();
            sendVehicleMarkerBean_driver.setTypel(1);
            sendVehicleMarkerBean_driver.setLatitude(latlng_driver.latitude);
            sendVehicleMarkerBean_driver.setLongitude(latlng_driver.longitude);
            double distance = MapUtil.getDistanceFromAToB(latlng_pick, latlng_driver);
            sendVehicleMarkerBean_driver.setDistance((int) distance);
            sendVehicleMarkerBean_driver.setSendStatus(sendStatus);
            item_driver = new ItemBean(_mActivity, latlng_driver, 0, sendVehicleMarkerBean_driver);
            allItems.add(item_driver);
        }
    }

    /**
     * 加载订单车辆定位
     */
    private void addOrderCar() {
        // Without a cluster manager nothing changes, not even the removal. Otherwise the previous
        // order-car markers are removed from allItems before new ones are considered.
        if (clusterManager == null) return;
        if (allItems != null) {
            allItems.removeAll(orderCarItems);
        }
        orderCarItems.clear();
        //添加取车的点位置到地图
        if (((OrderConstants.orderStatus == 2 && OrderConstants.orderRentModel == 0 && OrderConstants.orderShopKind == 1) || (OrderConstants.orderStatus == 3 && OrderConstants.orderRentModel == 0))
                && (OrderConstants.orderCarLat != 0 && OrderConstants.orderCarLnt != 0) && baiduMap.getMapStatus().zoom > 15f) {
            // The order car is shown for rent model 0 with status 2 and shop kind 1, or with
            // status 3. Both coordinates must be non-zero and the zoom must be above 15, so at
            // exactly 15 there is no marker. ShopSeq -1 keeps it from matching any real shop.
            VehileListBean orderVehicle = new VehileListBean();
            orderVehicle.setLatitude(OrderConstants.orderCarLat);
            orderVehicle.setLongitude(OrderConstants.orderCarLnt);
            orderVehicle.setOrderStatus(OrderConstants.orderStatus);
            orderVehicle.setShopKind(OrderConstants.orderShopKind);
            orderVehicle.setShopSeq(-1);
            LatLng latLng = MapUtil.gpsTobaidu(orderVehicle.getLatitude(), orderVehicle.getLongitude());
            Log.e("addOrderCar", latLng.latitude + "--" + latLng.longitude);
            ItemBean itemBean = new ItemBean(_mActivity, latLng, 0, orderVehicle);
            allItems.add(itemBean);
            orderCarItems.add(itemBean);
        }

        //预约取车点
        if (((OrderConstants.appointorderStatus == 2 && OrderConstants.orderRentModel == 1) || (OrderConstants.appointorderStatus == 3 && OrderConstants.orderRentModel == 1))
            && (OrderConstants.appointOrderCarLat != 0 && OrderConstants.appointOrderCarLnt != 0) && baiduMap.getMapStatus().zoom > 15f) {
            // Appointment orders use their own status and coordinates, but share orderShopKind
            // with ordinary orders. Positions are converted from GPS to map coordinates before the
            // marker is made.
            VehileListBean orderVehicle = new VehileListBean();
            orderVehicle.setLatitude(OrderConstants.appointOrderCarLat);
            orderVehicle.setLongitude(OrderConstants.appointOrderCarLnt);
            orderVehicle.setOrderStatus(OrderConstants.appointorderStatus);
            orderVehicle.setShopKind(OrderConstants.orderShopKind);
            orderVehicle.setShopSeq(-1);
            LatLng latLng = MapUtil.gpsTobaidu(orderVehicle.getLatitude(), orderVehicle.getLongitude());
            Log.e("addOrderCar", latLng.latitude + "--" + latLng.longitude);
            ItemBean itemBean = new ItemBean(_mActivity, latLng, 0, orderVehicle);
            allItems.add(itemBean);
            orderCarItems.add(itemBean);
        }
    }

    /**
     * Keeps the current zoom unless a flag applies. With clickNearByShop and a base zoom of 16, a
     * current zoom of 14 becomes 16 and 18 becomes 17. With clickSearchShop, needLarger jumps to
     * 20. Otherwise needLarger adds 2. Both flags are cleared, so each one affects a single move.
     */
    private void moveMapToCenter(LatLng updateLatLng, boolean needLarger) {
        if (null == baiduMap) {
            return;
        }
        MapStatus mapStatus = baiduMap.getMapStatus();
        float defautZoom = mapStatus.zoom;
        if (clickNearByShop) {
            defautZoom = defautZoom < zoom ? zoom : zoom + 1;
            clickNearByShop = false;
            clickSearchShop = false;
        } else if (clickSearchShop) {
            defautZoom = needLarger ? 20 : defautZoom;

            clickNearByShop = false;
            clickSearchShop = false;
        } else if (needLarger) {
            defautZoom = defautZoom + 2;
        }
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(updateLatLng, defautZoom));
    }


    /**
     * Pending flags only raise the zoom to at least the base zoom. For cities (type 2), below 9
     * becomes 9, otherwise add 2: 8 becomes 9 and 10 becomes 12. For districts (type 1), 12 or
     * less becomes 13, otherwise add 2: 12 becomes 13 and 12.5 becomes 14.5.
     */
    private void moveMapToCenter(LatLng updateLatLng, boolean needLarger, int type) {
        if (null == baiduMap) {
            return;
        }
        MapStatus mapStatus = baiduMap.getMapStatus();
        float defautZoom = mapStatus.zoom;
        if (clickNearByShop || clickSearchShop) {
            defautZoom = defautZoom < zoom ? zoom : defautZoom;
            clickNearByShop = false;
            clickSearchShop = false;
        } else if (needLarger) {
            if (type == 2 || type == 1) {

                if (type == 2) {
                    defautZoom = defautZoom < 9 ? 9 : defautZoom + 2;
                } else if (type == 1) {
                    defautZoom = defautZoom <= 12 ? 13 : defautZoom + 2;
                }
            } else
                defautZoom = defautZoom + 2;
        }

        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(updateLatLng, defautZoom));
    }


    /**
     * Removes every vehicle marker that loadCars added. Without a cluster manager they stay in
     * carItems. A fence shop of type 0 and kind 1 is then re-added unselected and returned to
     * allItemsCopy, so its polygon is drawn again.
     */
    private void releaseFenceShop(ItemBean fenceItemBean) {
        fenceShopSeq = 0;
        boolean needCluster = false;
        if (carItems != null && carItems.size() > 0) {
            Iterator<ItemBean> iterator = carItems.iterator();
            while (iterator.hasNext()) {
                ItemBean removedItem = iterator.next();
                if (clusterManager != null) {
                    clusterManager.removeCarItem(removedItem);
                    iterator.remove();
                    needCluster = true;
                }
            }
        }
        if (fenceItemBean != null && fenceItemBean.getData() != null && fenceItemBean.getData() instanceof ShopInfo) {
            ShopInfo shopInfo = (ShopInfo) fenceItemBean.getData();
            if (shopInfo.type == 0 && shopInfo.getShopKind() == 1) {
                if (clusterManager != null) {
                    clusterManager.removeItem(fenceItemBean);
                    fenceItemBean.setSelected(0);
                    clusterManager.addItem(fenceItemBean);
                    synchronized (allItemsCopy) {
                        allItemsCopy.add(this.fenceItemBean);
                    }
                    // Clearing the field ends the fence state, so mapStatusChangeFinish stops
                    // reloading vehicles.
                    this.fenceItemBean = null;
                    needCluster = true;
                }
            }
        }
        // Reclusters with type 0 only when something was actually removed or re-added.
        if (needCluster) {
            if (clusterManager != null) {
                clusterManager.cluster(0);
            }
        }

    }

    /**
     * Shows or hides every polygon in the current list, without rebuilding them.
     */
    private synchronized void showAreaOverlay(boolean visiable) {
        Iterator<Overlay> iterator = overlays.iterator();
        Overlay overlay;
        while (iterator.hasNext()) {
            overlay = iterator.next();
            if (visiable) {
                overlay.setVisible(true);
            } else {
                overlay.setVisible(false);
            }
        }
    }

    private void addOverlay() {
        try {

            // Clearing first disposes any pass still running, so only the newest computation can
            // replace the polygons.
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();
            } else {
                compositeDisposable.clear();
            }
            // The computation is bound to the fragment lifecycle. The error consumer swallows
            // failures, which leaves the old polygons in place.
            Disposable disposable = Observable.create(new ObservableOnSubscribe<Map<Integer, OverlayOptions>>() {
                        @Override
                        public void subscribe(ObservableEmitter<Map<Integer, OverlayOptions>> e) throws Exception {
                            // Runs on a fresh background thread. It rebuilds one PolygonOptions
                            // per shopSeq for shop kinds 1 and 3; the drawn polygons are replaced
                            // on the main thread. The overlayOptions lock keeps passes from
                            // overlapping on the same map.
                            synchronized (overlayOptions) {
                                overlayOptions.clear();
                                if (allItemsCopy != null) {
                                    synchronized (allItemsCopy) {
                                        if (baiduMap != null && baiduMap.getMapStatus() != null) {
                                            float zoom = baiduMap.getMapStatus().zoom;

                                            for (ItemBean item : allItemsCopy) {
                                                if (item.getData() != null && item.getData() instanceof ShopInfo) {
                                                    ShopInfo shopMarkerInfo = (ShopInfo) item.getData();
                                                    ShopInfo singleShopInfo = shopMarkerInfo;
                                                    int shopKind = singleShopInfo.getShopKind();
                                                    if (shopKind == 1) {
                                                        // The first item with a given shopSeq wins. Kind 1
                                                        // draws with a stroke width of 4, kind 3 with a
                                                        // width of 6 and a lighter fill, and any other kind
                                                        // gets no polygon.
                                                        if (overlayOptions.keySet().contains(singleShopInfo.getShopSeq())) {
                                                            continue;
                                                        }
                                                        List<LatLng> points = BaiduUtils.getShopCoordinate(singleShopInfo.shopCoordinates);
                                                        if (points.size() < 2) {
                                                            // A shop with fewer than two points is skipped; the
                                                            // other shops are still drawn.
                                                            continue;
                                                        }
                                                        if (baiduMap != null) {

                                                            OverlayOptions ooPolygon = new PolygonOptions().points(points)
                                                                    .stroke(new Stroke(4, 0xAA94C893)).fillColor(0xAACCFFCC);
                                                            overlayOptions.put(singleShopInfo.getShopSeq(), ooPolygon);
                                                        }
                                                    } else if (shopKind == 3) {
                                                        if (overlayOptions.keySet().contains(singleShopInfo.getShopSeq())) {
                                                            continue;
                                                        }
                                                        List<LatLng> points = BaiduUtils.getShopCoordinate(singleShopInfo.shopCoordinates);
                                                        if (points.size() < 2) {
                                                            continue;
                                                        }
                                                        if (baiduMap != null) {

                                                            OverlayOptions ooPolygon = new PolygonOptions().points(points)
                                                                    .stroke(new Stroke(6, 0xAA6697C4)).fillColor(0x1A76D3FE);
                                                            overlayOptions.put(singleShopInfo.getShopSeq(), ooPolygon);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Emits a copy, so the main thread never sees the map that the
                                // next pass clears.
                                e.onNext(new HashMap<>(overlayOptions));
                            }
                        }
                    }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).compose(this.<Map<Integer, OverlayOptions>>bindToLifecycle())
                    .subscribe(new Consumer<Map<Integer, OverlayOptions>>() {
                        @Override
                        public void accept(Map<Integer, OverlayOptions> integerOverlayOptionsMap) throws Exception {
                            // Runs on the main thread. The previous polygons are removed here and
                            // replaced with the list returned by addOverlays, and that list is
                            // what the next pass removes.
                            for (Overlay item : overlays) {
                                item.remove();
                            }
                            overlays.clear();
                            if (baiduMap != null) {
                                List<OverlayOptions> list = new ArrayList<>();
                                // When no shop qualifies, the old polygons are removed and nothing
                                // new is added.
                                if (integerOverlayOptionsMap != null && integerOverlayOptionsMap.values().size() > 0) {
                                    list.addAll(integerOverlayOptionsMap.values());
                                    overlays = baiduMap.addOverlays(list);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
            compositeDisposable.add(disposable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 当弹出popwindow时，背景变
     */
    private void backgroundAlpha(float bgAlpha) {
        // Sets window alpha, where 0.0 is transparent and 1.0 is opaque, and adds the blur-behind
        // flag.
        WindowManager.LayoutParams lp = _mActivity.getWindow().getAttributes();
        _mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        lp.alpha = bgAlpha; //0.0-1.0
        _mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Requests the vehicles of one shop for the current tab type. On success carItems is emptied
     * and refilled, and the map reclusters with type 0. Errors are ignored.
     */
    public void loadCars(int ShopSeq) {
        if (RouteUtils.getVehicleModuleService() != null) {
            RouteUtils.getVehicleModuleService().getVehicles(ShopSeq, shopType)
                    .compose(this.<ShopVehicleInfo>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscribe<ShopVehicleInfo>() {
                        @Override
                        protected void _onNext(ShopVehicleInfo shopVehicleInfo) {
                            carItems.clear();
                            if (shopVehicleInfo != null) {
                                List<Vehicle> vehicleListInfo = shopVehicleInfo.getVehicleListInfo();

                                if (vehicleListInfo != null) {
                                    for (Vehicle item : vehicleListInfo) {
                                        // Vehicles at (0,0) are skipped, and so is the user's own
                                        // vehicle matched by raw coordinates. When there is no
                                        // cluster manager, every vehicle is skipped.
                                        if (item.getLatitude() == 0 && item.getLongitude() == 0) {
                                            continue;
                                        }

                                        //标记线路中用户的车辆
                                        LatLng latLng = MapUtil.gpsTobaidu(item.getLatitude(), item.getLongitude());
                                        if ((useVehileListBean != null && useVehileListBean.getLatitude() == item.getLatitude() && useVehileListBean.getLongitude() == item.getLongitude()) || clusterManager == null) {
                                            continue;
                                        }
                                        ItemBean itemBean = new ItemBean(_mActivity, latLng, 0, item);
                                        clusterManager.addItem(itemBean);
                                        carItems.add(itemBean);
                                    }
                                    if (clusterManager != null) {
                                        clusterManager.cluster(0);
                                    }

                                }
                            }
                        }

                        @Override
                        protected void _onError(int code, String error) {
                        }
                    });
        }
    }

    @Subscribe
    public void analogClickMap(AnalogClickMapEvent event) {
        // Records the analytics source label before simulating a map tap that clears the
        // selection.
        ToolsAnalysysBury.resource = "地图点击";
        clickSearchShop = false;
        clusterManager.onMapClick(new LatLng(0, 0));
    }


    /**
     * 切换城市
     *
     * @param event
     */

    @Subscribe
    public void selectCity(SelectCityEvent event) {
        // If the chosen city equals the located city, the camera goes to the current position;
        // otherwise it goes to the city's coordinates. A null city bean moves nothing.
        if (event == null) return;
        AllCityBean allCityBean = event.allCityBean;
        boolean isFromDialog = event.fromDialog;
        //弹窗选择城市
        if (allCityBean != null
                && allCityBean.getCity()!=null&&!allCityBean.getCity().isEmpty()&&allCityBean.getCity().equals(MapUtil.getCity())) {
            selectShopLang = new LatLng(currentLatitude,currentLongitude);
        }else if (allCityBean != null) {
            selectShopLang = new LatLng(allCityBean.getLatitude(), allCityBean.getLongitude());
        }
        if(selectShopLang!=null){
            moveMapToCenter(selectShopLang, false);
            selectShopLang =null;
        }
    }

    /**
     * Zoom bounds are applied in onCreateView. zoom is the base level for fixes, the fallback, and
     * the nearby-shop and search zoom rules.
     */
    private float minZoom = 5F;
    private float maxZoom = 21F;
    private float zoom = CommonConfig.zoom;
    private int clusterRadius = 50;

    /**
     * Starting values only. onCreate overwrites them from storage, and each successful fix updates
     * them.
     */
    private double currentLatitude = CommonConfig.currentLatitude;
    private double currentLongitude = CommonConfig.currentLongitude;

    private MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;


    /**
     * One builder is reused for every fix.
     */
    private MyLocationData.Builder locDataBuilder = new MyLocationData.Builder();
    /**
     * Last heading from the orientation sensor, in whole degrees.
     */
    private int mXDirection;


    @Subscribe
    public void resetMap(MapDistanceEvent event) {
    }

    /**
     * Zoom 9 to 12 maps to type 1 and zoom below 9 maps to type 2, so 10.5 gives 1 and 13 gives 0.
     * At types 1 and 2 a selected marker is cleared. Then the marker type is stored, the polygons
     * are redrawn, and fence vehicles are reloaded.
     */
    @Subscribe
    public void mapStatusChangeFinish(MapStatusChangeFinishEvent event) {

        if (event != null) {
            if (event.mapStatus != null) {
                int type = 0;
                if (event.mapStatus.zoom >= 9F && event.mapStatus.zoom <= 12F) {
                    type = 1;
                } else if (event.mapStatus.zoom >= 0F && event.mapStatus.zoom < 9F) {
                    type = 2;
                }
                if (selectMarker != null && type != 0) {
                    if (clusterManager != null) clusterManager.onMapClick(new LatLng(0, 0));
                }
            }

        }
        currentShopType = event.markerType;
        addOverlay();


        Log.e("fenceShopSeq", "fenceShopSeqClick111");
        if(fenceItemBean!=null&&fenceShopSeq>0){
            loadCars(fenceShopSeq);
        }



    }


    /**
     * Each heading change pushes location data built from the last fix position and accuracy. It
     * then calls setLocationData(1), which refreshes only the icon and skips the distance window.
     */
    private void initOritationListener() {
        myOrientationListener = new MyOrientationListener(_mActivity);
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mXDirection = (int) x;
                MyLocationData locData = new MyLocationData.Builder().accuracy(mCurrentAccracy).direction(mXDirection)// 此处设置开发者获取到的方向信息，顺时针0-360
                        .latitude(currentLatitude).longitude(currentLongitude).build();
                baiduMap.setMyLocationData(locData);
                setLocationData(1);
            }
        });
    }


    /**
     * Rebuilds the custom location icon from a layout on every call, in NORMAL mode with the
     * direction arrow on. Outside the send-service view on tab 4, any info window is hidden.
     */
    private void setLocationData(int type) {
        View viewDriect = LayoutInflater.from(_mActivity).inflate(R.layout.base_location_view, null);
        MyLocationConfiguration config = new MyLocationConfiguration(locationMode, true, BitmapDescriptorFactory.fromView(viewDriect),0, 0);
        baiduMap.setMyLocationConfiguration(config);

        if(CommonConfig.mainTabType==4){
            if(isSendService){//是送车服务订单



                // Within 50 metres of the pick point the method returns early, so any existing
                // window stays as it is. The window is anchored 40 pixels above the current
                // position.
                if(type==0){//定位信息变化
                    if (latlng_pick != null) {
                        LatLng latLng = new LatLng(currentLatitude, currentLongitude);
                        int distance =MapUtil.getDistanceFromAToB(latLng, latlng_pick);
                        if(distance<50) return;

                        View view = LayoutInflater.from(_mActivity).inflate(R.layout.base_send_vehicle_infowindow, null);
                        TextView tv_distance=view.findViewById(R.id.tv_distance);
                        // Under 1000 metres the label shows whole metres, for example "320m". From
                        // 1000 metres it shows one-decimal kilometres, for example 1234 becomes
                        // "1.2km".
                        if(distance<1000){
                            String distancestr="距送车点 <font><b>"+distance+"m</b></font>";
                            tv_distance.setText(Html.fromHtml(distancestr));
                        }else {
                            String distancestr="距送车点 <font><b>"+String.format("%.1f", (float)distance/1000)+"km</b></font>";
                            tv_distance.setText(Html.fromHtml(distancestr));
                        }


                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                        // Tapping the window opens send-car navigation to the pick point.
                        InfoWindow mInfoWindow = new InfoWindow(
                                bitmapDescriptor, latLng, -40,
                                new InfoWindow.OnInfoWindowClickListener() {
                                    @Override
                                    public void onInfoWindowClick() {
                                        CheckMapTool.getSendCarNavigation(_mActivity, latlng_pick.latitude, latlng_pick.longitude,"");
                                    }
                                });
                        baiduMap.showInfoWindow(mInfoWindow);
                    }
                }


            }else {
                baiduMap.hideInfoWindow();
            }


        }else {
            baiduMap.hideInfoWindow();
        }

    }

    @Subscribe
    public void moveToShop(MoveToShopEvent event) {
        // Looks for the shop in allItems, so a shop dropped by the current filters shows a toast
        // instead of moving the camera. A match zooms to maxZoom (21) at the event's position
        // converted from GPS.
        int i=0;
        boolean ishave=false;
        for (; i < allItems.size(); i++) {
            if (allItems.get(i).getData() != null && allItems.get(i).getData() instanceof ShopInfo) {
                ShopInfo shopMarkerInfo = (ShopInfo) allItems.get(i).getData();
                if (shopMarkerInfo != null&&shopMarkerInfo.getShopSeq()==event.ShopSeq){
                    ishave=true;
                    break;
                }

            }

        }

        if(ishave){
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(MapUtil.gpsTobaidu(event.lat,event.lng), maxZoom));
            BusManager.getBus().post(new MoveShopAndHideNearEvent());
        }else {
            ToastNoicon.getToastView(_mActivity, "该网点已被过滤，如需查看请修改过滤条件");
        }



    }


    @Subscribe
    public void showOrderCard(OrderStatusEvent event) {
    }

    /**
     * The first check returns on any error, so only a successful result with at least one line
     * draws a route. Earlier routes are removed first through removeRoutePlan.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR && result.getRouteLines().size() >= 1) {
            removeRoutePlan(null);
            route = result.getRouteLines().get(0);
            myWalkingRouteOverlay = new MyWalkingRouteOverlay(baiduMap);
            myWalkingRouteOverlay.setData(result.getRouteLines().get(0));
            myWalkingRouteOverlay.addToMap();
            myWalkingRouteOverlay.zoomToSpan();
            BusManager.getBus().post(new NotPullOrderDown());
            try {
                // After zoomToSpan, the zoom is truncated and lowered by two. For example, 15.7
                // becomes 13. The camera moves only when the result is above 9, so 11 becomes 9
                // and no extra move happens.
                int zoomLevel = (int) baiduMap.getMapStatus().zoom;
                double scale = 2;
                zoomLevel -= scale;
                if (zoomLevel > 9) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(baiduMap.getMapStatus().bound.getCenter(), zoomLevel));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

    }

    /**
     * Same drawing and zoom-out as the walking result, but without posting NotPullOrderDown.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR && result.getRouteLines().size() >= 1) {
            removeRoutePlan(null);
            route = result.getRouteLines().get(0);
            myDrivingRouteOverlay = new MyDrivingRouteOverlay(baiduMap);
            myDrivingRouteOverlay.setData(result.getRouteLines().get(0));
            myDrivingRouteOverlay.addToMap();
            myDrivingRouteOverlay.zoomToSpan();
            try {
                int zoomLevel = (int) baiduMap.getMapStatus().zoom;
                double scale = 2;
                zoomLevel -= scale;
                if (zoomLevel > 9) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(baiduMap.getMapStatus().bound.getCenter(), zoomLevel));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {

    }

    /**
     * Priority 2. During a send-service order it returns early, so the result handlers then draw
     * the new route over the old one.
     */
    @Subscribe(priority = 2)
    public void removeRoutePlan(RemoveRoutePlan routePlan) {
        if(isSendService) return;

        if (myWalkingRouteOverlay != null) {
            myWalkingRouteOverlay.removeFromMap();
        }
        if (myDrivingRouteOverlay != null) {
            myDrivingRouteOverlay.removeFromMap();
        }

    }

    /**
     * Needs a known current location. Status 2 searches for a walking route only within 3000
     * metres, so at 3500 metres no search runs and the old route stays. Status 3 or 4 searches for
     * a driving route. Results arrive later in the onGet... handlers.
     */
    @Subscribe(priority = 2)
    public void setRoutePlanSearch(RoutePlanSearchEvent event) {

        if(isSendService) return;//送车额服务，不设置路线规划
        if(showPickMarker) return;//巡检路径展示，不画路线


        orderStatus = event.orderStatus;
        LatLng myLatLng = MapUtil.getCurrentLocation();
        LatLng desLatLng = new LatLng(event.endLat, event.endLng);
        if (myLatLng != null) {

            PlanNode mStart = PlanNode.withLocation(myLatLng);
            PlanNode mEnd = PlanNode.withLocation(desLatLng);

            if (orderStatus == 2) {//步行路规划
                if (MapUtil.getDistanceFromAToB(myLatLng, desLatLng) <= 3000) {
                    mSearch.walkingSearch(new WalkingRoutePlanOption()
                            .from(mStart)
                            .to(mEnd));
                }
            } else if (orderStatus == 3 || orderStatus == 4) {//驾车路规划
                mSearch.drivingSearch(new DrivingRoutePlanOption()
                        .from(mStart)
                        .to(mEnd));
            }
        }
    }

    /**
     * Status from the last route event, which decides walking or driving.
     */
    private int orderStatus = 0;


    /**
     * 地图中心点
     */
    @Subscribe
    public void getMapCenterLatlng(ImmediateShopClickEvent event) {
        // Posts the center of the visible bounds as a LatesUseShopEvent.
        LatLng latLng = baiduMap.getMapStatus().bound.getCenter();
        if (latLng != null) {
        BusManager.getBus().post(new LatesUseShopEvent(latLng));
        }
    }


    /**
     * 将Assets中的文件copy到本地目录
     * 中，用于地图初始化时设置个性化地图样式文件的路径
     * */
    private String getCustomStyleFilePath(Context context, String customStyleFileName) {
        // Copies customConfigdir/<name> from the assets into the app files directory, replacing
        // any existing file, and returns the path. The asset is read in one call sized by
        // available(). An IOException while copying is logged, not thrown; only a failure while
        // closing returns null.
        String targetPath = null;
        String modeFileName = "customConfigdir/" + customStyleFileName;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open(modeFileName);
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            targetPath = context.getFilesDir().getAbsolutePath();
            File target = new File(targetPath + "/" + customStyleFileName);
            if(target.exists()) {
                target.delete();
            }
            target.createNewFile();
            outputStream = new FileOutputStream(target);
            outputStream.write(buffer);
        } catch (IOException e) {
            Log.e("CustomMapDemo", "Copy custom style file failed", e);
        } finally {
            try {
                if(inputStream != null) {
                    inputStream.close();
                }

                if(outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Log.e("CustomMapDemo", "Close stream failed", e);
                return null;
            }
        }

        return targetPath + "/" + customStyleFileName;
    }



    @Subscribe(priority = 5)
    public void getAppointment(NewOrderInfoEvent event) {
        if (event != null) {
            OrderInfo orderInfo = event.newOrderInfo;

            if (null != orderInfo) {
                // Send mode is active only for a send-service order with order status 1 or 2, send
                // info present, and task status 0 to 3. Every other shape of event clears
                // isSendService.
                int isSendVehService = orderInfo.getIsSendVehService();
                if(isSendVehService==1){//送车服务
                    if(orderInfo.getOrderStatus()==1||orderInfo.getOrderStatus()==2){//进行中

                        SendVehOrderInfo sendVehOrderInfo = orderInfo.getSendVehOrderInfo();
                        if (sendVehOrderInfo != null) {

                            if(sendVehOrderInfo.getSendTaskStatus()==0||sendVehOrderInfo.getSendTaskStatus()==1||sendVehOrderInfo.getSendTaskStatus()==2||sendVehOrderInfo.getSendTaskStatus()==3){
                                //属于初始化，及待取车
                                sendStatus=sendVehOrderInfo.getSendTaskStatus();
                                isSendFrist=true;
                                isSendService=true;
                                VehicleInfoDto vehicleInfoDto = orderInfo.getVehicleInfoDto();
                                if (vehicleInfoDto != null) {
                                    // The driver position is converted from GPS to map
                                    // coordinates. The pick point is used as given.
                                    latlng_driver = MapUtil.gpsTobaidu(vehicleInfoDto.getLatitude(), vehicleInfoDto.getLongitude());
                                }

                                latlng_pick = new LatLng(sendVehOrderInfo.getPlanPickPointLatitude(), sendVehOrderInfo.getPlanPickPointLongitude());
                                planPickPointAddress=sendVehOrderInfo.getPlanPickPointAddress();

                                // Fits the current position and the pick point, plus the driver
                                // for task status 2 or 3, into the view height minus 500 pixels.
                                // It then zooms out two more levels and reclusters.
                                if(latlng_driver!=null&&latlng_pick!=null){
                                    LatLng latLng = new LatLng(currentLatitude, currentLongitude);
                                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                    builder.include(latLng);
                                    builder.include(latlng_pick);
                                    if(sendVehOrderInfo.getSendTaskStatus()==2||sendVehOrderInfo.getSendTaskStatus()==3)
                                        builder.include(latlng_driver);

                                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(),mapview.getWidth(), mapview.getHeight()-500));
                                    float zoomLevel = baiduMap.getMapStatus().zoom;
                                    baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevel-2));

                                    cluster(currentShopType);
                                }
                            }else {
                                isSendService=false;
                            }
                        }else {
                            isSendService=false;
                        }
                    }else if(orderInfo.getOrderStatus()==3){//结束
                        // Only this finished-order path reclusters, and only once, so the send
                        // markers are dropped. The other clearing paths leave them until the next
                        // cluster pass.
                        isSendService=false;
                        if(isSendFrist){//进行中送车服务订单，因为待取车结束而被删除
                            isSendFrist=false;
                            cluster(currentShopType);//需要删除被标记的车及取车点
                        }

                    }else {
                        isSendService=false;
                    }
                }else {//不是送车服务
                    isSendService=false;
                }



            }else {//不是送车服务
                isSendService=false;
            }

        }else {//不是送车服务
            isSendService=false;
        }

    }



    @Subscribe(priority = 5)
    public void inspectorIdMapEvent(InspectorIdMapEvent event) {

        // Turning this off reclusters nothing. The inspector markers leave on the next cluster
        // pass, when addPickMarker removes them from allItems.
        showPickMarker=event.showPickMarker;

        if(showPickMarker){
            RoadLocationInfo roadLocationInfo = event.roadLocationInfo;
            if (roadLocationInfo != null) {
                // The inspector coordinates are truncated to int and read as micro-degrees, so
                // 30500000.0 becomes 30.5. The plan pick point is taken in degrees.
                int latitude = (int) roadLocationInfo.getInspectorLatitude();
                int longitude = (int) roadLocationInfo.getInspectorLongitude();
                inspectorLocation=new LatLng(latitude/1E6,longitude/1E6);
                double planPickLat = event.planPickLat;
                double planPickLng = event.planPickLng;
                planPickLatlng=new LatLng(planPickLat,planPickLng);

                // The view fits only the current position and the inspector, not the plan pick
                // point. It then zooms out two levels and reclusters so both inspector markers
                // appear.
                LatLng latLng = new LatLng(currentLatitude, currentLongitude);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(latLng);
                builder.include(inspectorLocation);
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(),mapview.getWidth(), mapview.getHeight()-500));
                float zoomLevel = baiduMap.getMapStatus().zoom;
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevel-2));
                cluster(currentShopType);


            }



        }


    }


}
