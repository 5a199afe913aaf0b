/*
 * Shows shops, vehicles and city markers on a Baidu map, groups them through a ClusterManager, and
 * reacts to EventBus events from the rest of the app. The shop list arrives through
 * ReturnClusterEvent, and the first full clustering runs only once both that list and the map's
 * loaded callback have arrived, triggered by whichever comes second. Marker taps come back from
 * the ClusterManager into onClusterItemClick, which moves the camera and tracks the selection. For
 * fence shops it also loads their vehicles as extra markers, which releaseFenceShop later removes.
 * Polygon outlines for shops of kind 1 and 3 are rebuilt by addOverlay after each cluster() run or
 * map status change event. A location client and an orientation sensor feed the my-location layer;
 * both start in onStart and stop in onStop.
 */
package com.telnerex.module_base.map;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.telnerex.app.map.utils.DalrebexMapUtils;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.R;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.ShopVehicleInfo;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.event.AnalogClickMapEvent;
import com.telnerex.module_base.event.EndLocationEvent;
import com.telnerex.module_base.event.ImmediateShopClickEvent;
import com.telnerex.module_base.event.LatesUseShopEvent;
import com.telnerex.module_base.event.MapClickEvent;
import com.telnerex.module_base.event.MapFragmentFinishEvent;
import com.telnerex.module_base.event.MapMarkerClickEvent;
import com.telnerex.module_base.event.MapStatusChangeFinishEvent;
import com.telnerex.module_base.event.MoveShopAndHideNearEvent;
import com.telnerex.module_base.event.MoveToShopEvent;
import com.telnerex.module_base.event.RefreshCenterEvent;
import com.telnerex.module_base.event.ReturnClusterEvent;
import com.telnerex.module_base.event.SearchShopEvent;
import com.telnerex.module_base.event.StartLocationEvent;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the ClusterManager's listener for taps on grouped clusters and on single items; both
 * callbacks return false.
 */
public class NewReturnShopMapFragment extends BaseFragment implements
        ClusterManager.OnClusterClickListener<ItemBean>, ClusterManager.OnClusterItemClickListener<ItemBean> {


    /**
     * Same object as mapview.getMap(); it stays null until onCreateView runs, so many callers
     * check it first.
     */
    private BaiduMap baiduMap;

    //存储首页所有的网点
    private List<ItemBean> allItems;
    //视口中会改变的数据，需要适时更新的数据源
    private List<ItemBean> allItemsCopy;
    //定位
    LocationClient mLocClient;

    /**
     * Set by searchShop and cleared by most other entry points; moveMapToCenter reads it to pick
     * the zoom and resets it on every move it handles.
     */
    private boolean clickSearchShop = false;


    /**
     * Marker types passed to the ClusterManager. mapStatusChangeFinish derives 1 and 2 from zoom
     * bands, and the three-argument moveMapToCenter compares a shop's type with 1 and 2.
     */
    public static final int NORMAL_MARKER = 0;
    public static final int LIMIT_MARKER = 1;
    public static final int CAR_MARKER = 2;
    public static final int CITY_MARKER = 3;

    /**
     * Shop seq of the opened fence shop whose vehicles are shown; 0 means none. releaseFenceShop
     * resets it, and mapStatusChangeFinish reloads vehicles while it is positive.
     */
    private int fenceShopSeq = 0;

    /**
     * Last tapped item; onMapClick clears it, but the selectMarker below is left set.
     */
    private ItemBean selectItemBean;
    /**
     * Used by mapStatusChangeFinish to decide whether a simulated map click is needed to drop the
     * selection when the marker type band changes.
     */
    private Marker selectMarker;
    /**
     * Radius of the last successful fix; the orientation callback combines it with the heading to
     * rebuild MyLocationData between fixes.
     */
    private float mCurrentAccracy;
    /**
     * Latest sensor heading, truncated to whole degrees; both the orientation callback and the
     * location listener put it into the location data.
     */
    private int mXDirection;


    private MyDrivingRouteOverlay myDrivingRouteOverlay;
    private MyWalkingRouteOverlay myWalkingRouteOverlay;


    /**
     * Vehicle built from the fence coordinates stored as integers in preferences, or null when
     * both are 0. Its coordinates are compared with vehicle positions to recognise the vehicle in
     * use.
     */
    private VehileListBean useVehileListBean = null;

    private ShopInfo nearByShopInfo;

    private int orderStatus;
    private int recyclerViewWidth;


    /**
     * Vehicle markers added for the open fence shop. They are kept here so that each one can later
     * be removed from the ClusterManager individually.
     */
    private List<ItemBean> carItems = new ArrayList<>();

    /**
     * Handshake with clustersLoaded: onMapLoaded sets this one, getClusters sets the other, and
     * whichever runs second calls cluster().
     */
    private boolean mapLoaded = false;
    private boolean clustersLoaded = false;

    /**
     * -1 means no shop is selected.
     */
    private int selectShopSeq = -1;


    /**
     * Polygons currently on the map, as returned by addOverlays. addOverlay synchronizes on this
     * list and removes every entry before drawing a new set.
     */
    private List<Overlay> overlays = new ArrayList<>();

    /**
     * Fence shop item currently opened; releaseFenceShop puts it back into the cluster as
     * unselected and then sets it to null.
     */
    private ItemBean fenceItemBean;


    private RouteLine route = null;


    private InfoWindow window = null;


    /**
     * Holds the pending overlay build; addOverlay clears it first, so an older build is disposed
     * before a new one subscribes.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Polygon options keyed by shop seq, so a shop that appears several times in allItemsCopy
     * still gets only one polygon.
     */
    private Map<Integer, OverlayOptions> overlayOptions = new HashMap<>();


    @Override
    public int getLayoutId() {
        // No layout is inflated; the view is the MapView that onCreateView builds in code.
        return 0;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    /**
     * 传入参数实例化
     *
     * @param currentLatitude  latitude
     * @param currentLongitude longitude
     * @return NewReturnShopMapFragment
     */
    public static NewReturnShopMapFragment newInstance(double currentLatitude, double currentLongitude) {
        // Stores the given coordinates in the arguments under the keys latitude and longitude.
        Bundle args = new Bundle();
        NewReturnShopMapFragment fragment = new NewReturnShopMapFragment();
        args.putDouble("latitude", currentLatitude);
        args.putDouble("longitude", currentLongitude);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Reads the map from the view rather than from the field, returning null until onCreateView
     * has run.
     */
    public BaiduMap getBaiduMap() {
        if (mapview == null)
            return null;
        return mapview.getMap();
    }

    public MapView getMapView() {
        return mapview;
    }

    //=======================LifeCycle==============================================

    @Override
    public void onAttach(Context context) {
        // Refreshes the cluster manager's bounds only when a map already exists, then posts the
        // zoom field before the base class attaches.
        if (clusterManager != null && baiduMap != null) {
            clusterManager.getLeftAndBottomLatLng(baiduMap);
        }
        BusManager.getBus().post(new MapFragmentFinishEvent(zoom));
        super.onAttach(context);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Last known position, stored as strings in preferences. The defaults carry a leading
        // zero, which Double.valueOf accepts. These values replace the CommonConfig values the
        // fields start with.
        currentLatitude = Double.valueOf(BLUtils.getStringValue(_mActivity, "currentLatitude", "031.2304153"));
        currentLongitude = Double.valueOf(BLUtils.getStringValue(_mActivity, "currentLongitude", "0121.473701"));


        //加载栅栏网点中栅栏位置的图标
        int lat = BLUtils.getIntValue(_mActivity, "fence_latitude", 0);
        // The fence point is stored as two ints; when both are 0, no fence vehicle is tracked and
        // useVehileListBean stays null.
        int lon = BLUtils.getIntValue(_mActivity, "fence_longitude", 0);
        if (lat == 0 && lon == 0) {
            useVehileListBean = null;
        } else {
            useVehileListBean = new VehileListBean();
            useVehileListBean.setLatitude(lat);
            useVehileListBean.setLongitude(lon);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The builder is kept as a field because location() and the location listener reuse it to
        // recenter. A start position of (0,0) leaves the target unset, so only the zoom is
        // applied.
        builder = new MapStatus.Builder();
        Log.e("location11", "currentLatitude--"+currentLatitude + "--currentLongitude"+currentLongitude);
        if (currentLatitude != 0 || currentLongitude != 0) {
            LatLng latLng = new LatLng(currentLatitude, currentLongitude);
            builder.target(latLng);

        }
        builder.zoom(zoom);
        BaiduMapOptions options = new BaiduMapOptions()
                .mapStatus(builder.build())
                .compassEnabled(false) //指南针
                .zoomControlsEnabled(false)
                .scaleControlEnabled(false);

        // The MapView is created in code with the start status, and the compass, zoom buttons and
        // scale bar are all turned off.
        mapview = new MapView(_mActivity, options);
        baiduMap = mapview.getMap();
        Log.e("baiduMap", "--"+baiduMap);

        // A custom style is applied only when the style path is non-empty; otherwise the default
        // map style stays.
        String filePath = DalrebexMapUtils.INSTANCE.getNewStyleFilePath(_mActivity);
        if (!TextUtils.isEmpty(filePath)) {
            mapview.setMapCustomStylePath(filePath);
            mapview.setMapCustomStyleEnable(true);
        }

        if (baiduMap != null) {
            // Rotation and tilt gestures are disabled, and zoom is clamped between minZoom and
            // maxZoom (5 to 21).
            baiduMap.getUiSettings().setRotateGesturesEnabled(false);
            baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
            baiduMap.setMaxAndMinZoomLevel(maxZoom, minZoom);
            baiduMap.setMyLocationEnabled(true);
            //放到底层，不会被其他点位覆盖
            baiduMap.changeLocationLayerOrder(true);
            //定位点图层支持点击事件，false 表示不支持
            baiduMap.setLayerClickable(MapLayer.MAP_LAYER_LOCATION, false);
            // Marks the map as loaded and, if the shop list already arrived, runs the first
            // clustering pass now.
            baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    mapLoaded = true;
                    Log.e("mapLoaded", "--" + "mapLoaded111" + mapLoaded);
                    if (clustersLoaded) {
                        cluster(currentShopType);
                    }
                }
            });
            // The ClusterManager takes over the map's status change, marker click and map click
            // callbacks, grouping items within a radius of clusterRadius (50), and hands cluster
            // and item taps back to this fragment.
            clusterManager = new ClusterManager<ItemBean>(_mActivity, baiduMap, clusterRadius);
            baiduMap.setOnMapStatusChangeListener(clusterManager);
            baiduMap.setOnMarkerClickListener(clusterManager);
            baiduMap.setOnMapClickListener(clusterManager);
            //聚合商户点击
            clusterManager.setOnClusterClickListener(this);
            //单个商户点击
            clusterManager.setOnClusterItemClickListener(this);

            // Polyline taps are answered with false and do nothing else here.
            BaiduMap.OnPolylineClickListener onPolylineClickListener = new BaiduMap.OnPolylineClickListener() {
                @Override
                public boolean onPolylineClick(Polyline polyline) {
                    return false;
                }
            };
            baiduMap.setOnPolylineClickListener(onPolylineClickListener);

        }

        // The route search instance is released in onDestroyView.
        mSearch = RoutePlanSearch.newInstance();//路线规划搜索
        return mapview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the LocationClient cannot be built, the method returns before the listener, options
        // or orientation sensor are set up, so no location updates arrive.
        try {
            mLocClient = new LocationClient(getContext());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mLocClient.registerLocationListener(myListener);
        /*一些设置*/
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocClient.setLocOption(option);
        // isFirstLoc is still true here, so this call only starts the client; the first fix then
        // centers the map.
        location();
        //定位我的位置
        initOritationListener();
    }

    @Override
    public void onStart() {
        // Mirrors onStop: the location layer, the client (if not already running) and the heading
        // sensor are turned back on.
        super.onStart();
        // 开启定位图层
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(true);
        }
        // 开启定位
        if (mLocClient != null && !mLocClient.isStarted()) {
            mLocClient.start();
        }
        // 开启方向传感器
        if (myOrientationListener != null) {
            myOrientationListener.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Stops location updates and the heading sensor while hidden; onStart resumes them.
        super.onStop();
        // 关闭定位图层
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        // 关闭定位
        if (mLocClient != null) {
            mLocClient.stop();
        }
        // 关闭方向传感器
        if (myOrientationListener != null) {
            myOrientationListener.stop();
        }
        Log.e("---MyMapFragment", "map-- onStop");
    }

    @Override
    public void onDestroyView() {
        // Stops location, destroys the route search and calls MapView.onDestroy before the base
        // class tears the view down.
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
     * Before the first fix it only starts the client. Afterwards it animates back to the builder's
     * last target and zoom and posts EndLocationEvent, which happens only when baiduMap is set.
     */
    private void location() {
        if (isFirstLoc) {
            if (mLocClient != null && !mLocClient.isStarted()) {
                mLocClient.start();
            }
        } else {
            if (baiduMap != null) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                BusManager.getBus().post(new EndLocationEvent());
            }
        }
    }

    /**
     * 定位失败
     */

    private void locationFailed() {


        // If either coordinate is 0, both are replaced by a fixed fallback; for example, a
        // latitude of 31.2 with a longitude of 0 counts as no position.
        if (currentLatitude == 0 || currentLongitude == 0) {
            currentLongitude = 116.403119;
            currentLatitude = 39.91582;
        }

        LatLng latLng = new LatLng(currentLatitude, currentLongitude);
        // Only a failure before any success centers the map. It also clears isFirstLoc, so later
        // successful fixes no longer animate the camera.
        if (isFirstLoc) {
            isFirstLoc = false;
            if (baiduMap != null) {
                builder.target(latLng).zoom(zoom);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            }
        }

        // Recomputes the cluster manager's visible corner coordinates even when the map was not
        // moved.
        if (clusterManager != null && baiduMap != null) {
            clusterManager.getLeftAndBottomLatLng(baiduMap);
        }
        if (isFirstLocFailed) {
            isFirstLocFailed = false;
        }

    }

    /**
     * Zooms in on the cluster center through moveMapToCenter with isClusterClick true; with no
     * search flags set, zoom 12 becomes 14.
     */
    @Override
    public boolean onClusterClick(Cluster<ItemBean> cluster) {
        if (cluster != null) {
            moveMapToCenter(cluster.getPosition(), true);
        }
        return false;
    }

    @Override
    public boolean onClusterItemClick(Marker marker, ItemBean item) {
        // Handles the tap by data type: ShopInfo, VehileListBean or CityBean. A null item, or one
        // with null data, takes the last branch, which stores it and centers only if it is
        // non-null. Data of any other type changes nothing.
        if (item != null && item.getData() != null) {
            if (item.getData() instanceof ShopInfo) {
                ShopInfo shopInfo = (ShopInfo) item.getData();
                // For a type 0 shop the camera centers without a zoom change, but only above zoom
                // 15. The selection fields are set before the kind 20 early return, so such a shop
                // is selected without posting MapMarkerClickEvent.
                if (shopInfo.type == 0) {
                    if (baiduMap.getMapStatus().zoom > 15) {
                        moveMapToCenter(item.getPosition(), false);
                    }

                    selectItemBean = item;
                    selectMarker = marker;
                    selectShopSeq = shopInfo.getShopSeq();

                    if (shopInfo.getShopKind() == 20) {
                        return false;
                    }
                    // Above zoom 14, a tapped fence shop first releases the previously opened one,
                    // so that one goes back into the cluster unselected, and then becomes
                    // fenceItemBean. With rentMethod 1 its vehicles are loaded. A tap on any
                    // non-fence shop releases the open fence shop.
                    if (shopInfo.getShopKind() == 1) {
                        //栅栏网点
                        if (baiduMap.getMapStatus().zoom > 14) {
                            releaseFenceShop(fenceItemBean);
                            if (clusterManager != null) {
                                fenceItemBean = selectItemBean;
                                clusterManager.cluster(NORMAL_MARKER);
                            }
                            if (shopInfo.rentMethod == 1) {
                                fenceShopSeq = shopInfo.getShopSeq();
                                loadCars(shopInfo.getShopSeq());
                            }
                        }
                    } else {
                        releaseFenceShop(fenceItemBean);
                    }

                    BusManager.getBus().post(new MapMarkerClickEvent(item));
                } else {

                    // bdLat and bdLng are scaled integers; for example, 31230000 / 1e6 gives
                    // 31.23. Types 1 and 2 equal LIMIT_MARKER and CAR_MARKER, so the
                    // three-argument moveMapToCenter applies their zoom steps.
                    LatLng latLng = new LatLng(shopInfo.bdLat / 1e6, shopInfo.bdLng / 1e6);
                    if (shopInfo.type == 2 || shopInfo.type == 1) {
                        moveMapToCenter(latLng, true, shopInfo.type);
                    } else {
                        moveMapToCenter(latLng, true);
                    }
                    BusManager.getBus().post(new MapMarkerClickEvent(item));

                }
            } else if (item.getData() instanceof VehileListBean) {
                //车辆
                selectItemBean = item;
                selectMarker = marker;
                if (selectItemBean != null) {
                    moveMapToCenter(selectItemBean.getPosition(), false);
                }
                // If the tapped vehicle sits exactly on the stored fence coordinates,
                // CheckMapTool.getMaps is called from the current location to that point.
                // Otherwise the call is made only for a fence-shop vehicle whose order status is
                // 2. Both cases need a non-null current location.
                VehileListBean vehileListBean = (VehileListBean) selectItemBean.getData();
                if (useVehileListBean != null && vehileListBean != null
                        && useVehileListBean.getLatitude() == vehileListBean.getLatitude()
                        && useVehileListBean.getLongitude() == vehileListBean.getLongitude()) {

                    LatLng curLatLng = MapUtil.getCurrentLocation();
                    if (curLatLng != null) {
                        CheckMapTool.getMaps(_mActivity, "1", "", curLatLng.latitude,
                                curLatLng.longitude, useVehileListBean.getLatitude(),
                                useVehileListBean.getLongitude(),"mapfragment");
                    }

                } else {


                    VehileListBean vb = (VehileListBean) item.getData();
                    if (vb != null) {
                        int shopKind = vb.getShopKind();
                        //当前商户kind
                        if (shopKind == 1) {
                            //栅栏网点
                            int orderStatus = vb.getOrderStatus();
                            if (orderStatus == 2) {
                                LatLng desLatLng = MapUtil.getCurrentLocation();
                                if (desLatLng != null) {
                                    CheckMapTool.getMaps(_mActivity, "1", "", desLatLng.latitude, desLatLng.longitude, vb.getLatitude(), vb.getLongitude(),"mapfragment");
                                }
                            }
                        }
                    }

                }
                BusManager.getBus().post(new MapMarkerClickEvent(item));
            } else if (item.getData() instanceof CityBean) {
                //城市
                selectItemBean = item;
                selectMarker = marker;
                if (selectItemBean != null) {
                    moveMapToCenter(selectItemBean.getPosition(), true);
                }
                BusManager.getBus().post(new MapMarkerClickEvent(item));
            }

        } else {
            // Same selection bookkeeping as the vehicle branch, without any type-specific
            // handling.
            selectItemBean = item;
            selectMarker = marker;
            if (selectItemBean != null) {
                moveMapToCenter(selectItemBean.getPosition(), false);
            }
            BusManager.getBus().post(new MapMarkerClickEvent(item));
        }

        return false;
    }

    @Subscribe
    public void locationEvent(StartLocationEvent event) {
        // Either starts the client or recenters on the last fix, depending on whether a fix has
        // arrived yet.
        location();
    }

    @Subscribe
    public void onMapClick(MapClickEvent event) {
        // Returns any open fence shop and its vehicles to the normal cluster state and clears the
        // item selection and shop seq; selectMarker keeps its old value.
        clickSearchShop = false;
        releaseFenceShop(fenceItemBean);
        selectItemBean = null;
        selectShopSeq = -1;
    }


    @Subscribe
    public void clickNearByShop(VehicleClickNearByShopEvent event) {
        AppLog.d("shopInfo:" + nearByShopInfo);

        nearByShopInfo = event.shopInfo;
        // A null shop only shows a "no shop nearby" toast and leaves the flags untouched.
        if (nearByShopInfo == null) {
            ToastUtil.showToast("附近没有网点哦");
            return;
        }
        // clickNearByShop makes the next moveMapToCenter bring the zoom to at least the default
        // zoom field, or one level above it.
        clickNearByShop = true;
        clickNearByShopNoNeedRedClick = true;
        // Shop coordinates are GPS and must be converted before use on the map; a failed
        // conversion aborts the move.
        LatLng newll = MapUtil.gpsTobaidu(nearByShopInfo.getLatitude(), nearByShopInfo.getLongitude());
        if (newll == null) return;
        moveMapToCenter(newll, false);
        clickSearchShop = false;
        // Simulates a marker tap at the shop's position, so the ClusterManager handles it like a
        // real tap on that marker.
        clusterManager.onMarkerClick(newll);

    }


    @Subscribe
    public void getClusters(ReturnClusterEvent event) {
        //加载栅栏网点中栅栏位置的图标
        int lat = BLUtils.getIntValue(_mActivity, "fence_latitude", 0);
        int lon = BLUtils.getIntValue(_mActivity, "fence_longitude", 0);
        if (lat == 0 && lon == 0) {
            useVehileListBean = null;
        } else {
            useVehileListBean = new VehileListBean();
            useVehileListBean.setLatitude(lat);
            useVehileListBean.setLongitude(lon);
        }

        if (event != null) {
            //所有网点
            this.allItems = event.datas;
        }

        // allItemsCopy is rebuilt on each event, so vehicles or shops appended to it by
        // releaseFenceShop do not survive a reload.
        allItemsCopy = new ArrayList<>();
        allItemsCopy.clear();
        allItemsCopy.addAll(allItems);

        if (allItems != null) {
            for (int i = 0; i < allItems.size(); i++) {
                ItemBean item = allItems.get(i);
                if (item.getData() instanceof ShopInfo) {
                    ShopInfo shopInfo = (ShopInfo) item.getData();
                    int shopSeq = shopInfo.getShopSeq();
                    // During status 2 with rent model 0, the shop whose seq matches
                    // orderPickShopSeq is flagged as the pick shop; during status 3, the one
                    // matching orderReturnShopSeq is flagged as the return shop. Other statuses
                    // flag nothing.
                    if (OrderConstants.orderStatus == 2 && OrderConstants.orderRentModel == 0) {
                        //取车点
                        if (OrderConstants.orderPickShopSeq == shopInfo.getShopSeq()) {
                            shopInfo.setIsPickShop(1);
                        }
                    } else if (OrderConstants.orderStatus == 3 && OrderConstants.orderRentModel == 0) {
                        //还车点
                        if (OrderConstants.orderReturnShopSeq == shopInfo.getShopSeq()) {
                            shopInfo.setIsReturnShop(1);
                        }

                    }
                }
            }
        }

        // If the map has not loaded yet, clustering waits for onMapLoaded.
        clustersLoaded = true;
        if (mapLoaded) {
            cluster(currentShopType);
        }

    }

    /**
     * Priority 10 makes EventBus deliver this before lower-priority subscribers to
     * SearchShopEvent.
     */
    @Subscribe(priority = 10)
    public void searchShop(SearchShopEvent event) {
        clickSearchShop = true;
        clickLatLang = event.desLatLng;
        // A shop seq of -1 means no specific shop was found, so a simulated map click at (0,0)
        // drops the selection instead of tapping a marker.
        if (event.shopSeq == -1) {
            clusterManager.onMapClick(new LatLng(0, 0));
        } else {
            clusterManager.onMarkerClick(clickLatLang);
        }
        // If clickSearchShop is still set when this runs, the cluster-click path jumps straight to
        // zoom 20.
        moveMapToCenter(clickLatLang, true);

    }

    @Subscribe()
    public void refreshCenter(RefreshCenterEvent event) {
        // Recenters on the last known position while keeping the current zoom, unless a search or
        // nearby flag is pending.
        moveMapToCenter(new LatLng(currentLatitude, currentLongitude), false);
    }


    /**
     * Rebuilds the cluster from scratch for the given type, then redraws the fence polygons; this
     * is a no-op when no ClusterManager exists.
     */
    private void cluster(int shopType) {
        if (clusterManager == null) return;
        clusterManager.clearItems();
        clusterManager.addItems(allItems, shopType);
        clusterManager.cluster(shopType);
        addOverlay();
    }


    /**
     * 移动到某个位置并放大缩小
     *
     * @param ll
     * @param isClusterClick 是聚合商户点击
     */
    private void moveMapToCenter(LatLng ll, boolean isClusterClick) {

        // The local zoom starts from the map and this.zoom is the default. With default 16, a
        // nearby-shop move from 14 gives 16 and from 17 gives 17. A search plus a cluster click
        // gives 20. A plain cluster click from 13 gives 15. Both flags are cleared after a flagged
        // move.
        if (baiduMap == null) return;
        float zoom = baiduMap.getMapStatus().zoom;
        if (clickNearByShop) {
            if (zoom < this.zoom) {
                zoom = this.zoom;
            } else {
                zoom = this.zoom + 1;
            }
            clickNearByShop = false;
            clickSearchShop = false;
        } else if (clickSearchShop) {
            if (isClusterClick) {
                zoom = 20;
            }
            clickNearByShop = false;
            clickSearchShop = false;
        } else {
            if (isClusterClick) zoom += 2;
        }
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, zoom));

    }

    /**
     * The zoom for types 1 and 2 is never lowered here. CAR_MARKER at zoom 7 goes to 9;
     * LIMIT_MARKER at zoom 11 goes to 13; LIMIT_MARKER at 13, or CAR_MARKER at 10, adds two
     * levels. Pending flags only raise the zoom to the default.
     */
    private void moveMapToCenter(LatLng ll, boolean isClusterClick, int clusterType) {
        if (baiduMap == null) return;
        float zoom = baiduMap.getMapStatus().zoom;
        if (clickNearByShop || clickSearchShop) {
            if (zoom < this.zoom) {
                zoom = this.zoom;
            }
            clickNearByShop = false;
            clickSearchShop = false;
        } else {
            if (isClusterClick) {
                if (clusterType == CAR_MARKER || clusterType == LIMIT_MARKER) {
                    if (clusterType == CAR_MARKER && zoom < 9) {
                        zoom = 9;
                    } else if (clusterType == LIMIT_MARKER && zoom <= 12) {
                        zoom = 13;
                    } else {
                        zoom += 2;
                    }
                } else
                    zoom += 2;
            }
        }
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, zoom));
    }


    /**
     * 释放栅栏网点及其车辆
     */
    private void releaseFenceShop(ItemBean fenceItemBean) {
        // Resets the open fence seq, removes every vehicle marker, and puts a type 0, kind 1 fence
        // item back as unselected. The cluster is redrawn only if one of these steps changed
        // something.
        fenceShopSeq = 0;
        boolean needRefreshCluster = false;
        // Vehicles are removed only while a ClusterManager exists; without one, carItems keeps its
        // entries.
        if (carItems != null && carItems.size() > 0) {
            Iterator<ItemBean> iterator = carItems.iterator();
            while (iterator.hasNext()) {
                ItemBean item = iterator.next();
                if (clusterManager != null) {
                    clusterManager.removeCarItem(item);
                    iterator.remove();
                    needRefreshCluster = true;
                }
            }
        }

        if (fenceItemBean != null && fenceItemBean.getData() != null) {
            if (fenceItemBean.getData() instanceof ShopInfo) {
                ShopInfo s = (ShopInfo) fenceItemBean.getData();
                if (s.type == 0) {
                    if (s.getShopKind() == 1) {
                        if (clusterManager != null) {
                            // The item is removed and then re-added so that the ClusterManager
                            // picks up the cleared selection flag.
                            clusterManager.removeItem(fenceItemBean);
                            fenceItemBean.setSelected(0);
                            clusterManager.addItem(fenceItemBean);
                            allItemsCopy.add(this.fenceItemBean);
                            this.fenceItemBean = null;
                            needRefreshCluster = true;
                        }
                    }
                }

            }
        }
        if (needRefreshCluster) {
            if (clusterManager != null)
                clusterManager.cluster(NORMAL_MARKER);
        }
    }


    /**
     * 添加栅栏网点的覆盖物
     */
    private void addOverlay() {

        try {
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();
            } else {
                compositeDisposable.clear();
            }
            // subscribeOn uses the main thread, so removing old overlays and reading the map
            // status run on the UI thread, and the result is delivered there too.
            Disposable disposable = Observable.create(new ObservableOnSubscribe<Map<Integer, OverlayOptions>>() {
                @Override
                public void subscribe(ObservableEmitter<Map<Integer, OverlayOptions>> e) throws Exception {
                    // Old polygons are removed and both caches emptied before rebuilding, so an
                    // empty result leaves the map without fence outlines.
                    synchronized (overlays) {
                        for (Overlay overlay : overlays) {
                            overlay.remove();
                        }
                        overlays.clear();
                        overlayOptions.clear();
                        if (allItemsCopy != null) {
                            synchronized (allItemsCopy) {
                                if (baiduMap != null && baiduMap.getMapStatus() != null) {
                                    // currentZoom is read inside the lock but does not affect
                                    // which polygons are built.
                                    float currentZoom = baiduMap.getMapStatus().zoom;

                                    for (ItemBean itemBean : allItemsCopy) {
                                        if (itemBean.getData() != null) {
                                            if (itemBean.getData() instanceof ShopInfo) {
                                                ShopInfo shopInfo = (ShopInfo) itemBean.getData();
                                                // Kind 1 shops get a thicker-bordered green outline;
                                                // a shop seq that is already present is skipped, so
                                                // duplicates are drawn once.
                                                if (shopInfo.getShopKind() == 1) {
                                                    //地图支持很多不规则的绘制点，但是我们绘制的点必须按顺序--不然很可能出现交叉的线
                                                    if (overlayOptions.keySet().contains(shopInfo.getShopSeq())) {
                                                        continue;
                                                    }
                                                    // Shops whose coordinate string yields fewer than
                                                    // two points get no polygon.
                                                    List<LatLng> polygonPoints = BaiduUtils.getShopCoordinate(shopInfo.shopCoordinates);
                                                    if (polygonPoints.size() < 2) continue;
                                                    if (baiduMap != null) {
                                                        PolygonOptions polygonOptions = new PolygonOptions()
                                                                .points(polygonPoints)
                                                                .stroke(new Stroke(4, 0xAA94C893))
                                                                .fillColor(0xAACCFFCC);
                                                        overlayOptions.put(shopInfo.getShopSeq(), polygonOptions);
                                                    }
                                                }

                                                // Kind 3 shops get a wider border and a lighter
                                                // fill, with the same duplicate and point-count
                                                // checks as kind 1.
                                                if (shopInfo.getShopKind() == 3) {
                                                    if (overlayOptions.keySet().contains(shopInfo.getShopSeq())) {
                                                        continue;
                                                    }

                                                    List<LatLng> polygonPoints = BaiduUtils.getShopCoordinate(shopInfo.shopCoordinates);
                                                    if (polygonPoints.size() < 2) continue;
                                                    if (baiduMap != null) {
                                                        PolygonOptions polygonOptions = new PolygonOptions()
                                                                .points(polygonPoints)
                                                                .stroke(new Stroke(6, 0xAA6697C4))
                                                                .fillColor(0x1A76D3FE);
                                                        overlayOptions.put(shopInfo.getShopSeq(), polygonOptions);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        e.onNext(overlayOptions);
                    }
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<Map<Integer, OverlayOptions>>() {
                        @Override
                        public void accept(Map<Integer, OverlayOptions> optionsList) throws Exception {
                            // Adds all polygons in one call and keeps the returned list, so the
                            // next run can remove exactly these overlays. An empty map adds
                            // nothing.
                            if (baiduMap != null && optionsList != null && optionsList.values().size() > 0) {
                                //加载覆盖物
                                List<OverlayOptions> optionList = new ArrayList<>();
                                optionList.addAll(optionsList.values());
                                overlays = baiduMap.addOverlays(optionList);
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
     * 加载栅栏网点的最优车辆
     *
     * @param shopSeq
     */
    public void loadCars(final int shopSeq) {
        // Loads vehicles for the given shop with the shopType field (1) only when the vehicle
        // module service is available; otherwise nothing changes.
        if (RouteUtils.getVehicleModuleService() != null) {
            RouteUtils.getVehicleModuleService().getVehicles(shopSeq, shopType)
                    .compose(this.<ShopVehicleInfo>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscribe<ShopVehicleInfo>() {
                        @Override
                        protected void _onNext(ShopVehicleInfo info) {
                            //移除旧的
                            if (clusterManager != null) {
                                // Old vehicle markers are removed before the new list is applied,
                                // so repeated loads for the same shop do not stack markers.
                                for (ItemBean oldItem : carItems) {
                                    clusterManager.removeCarItem(oldItem);
                                }
                            }
                            carItems.clear();
                            if (info != null) {
                                List<Vehicle> vehicleListInfo = info.getVehicleListInfo();
                                if (vehicleListInfo != null) {
                                    for (Vehicle vehicle : vehicleListInfo) {
                                        // Vehicles at exactly (0,0) have no position and are
                                        // skipped.
                                        if (vehicle.getLatitude() == 0 && vehicle.getLongitude() == 0)
                                            continue;
                                        // The conversion to map coordinates happens before the
                                        // in-use check, and that check compares the raw vehicle
                                        // coordinates with the stored fence integers.
                                        LatLng ll = MapUtil.gpsTobaidu(vehicle.getLatitude(), vehicle.getLongitude());
                                        //去除要取的车辆
                                        if (useVehileListBean != null && useVehileListBean.getLatitude() == vehicle.getLatitude() && useVehileListBean.getLongitude() == vehicle.getLongitude())
                                            continue;
                                        if (clusterManager != null) {
                                            // Each vehicle becomes a NORMAL_MARKER item and is
                                            // tracked in carItems so releaseFenceShop can remove
                                            // it later.
                                            ItemBean item = new ItemBean(_mActivity, ll, NORMAL_MARKER, vehicle);
                                            clusterManager.addItem(item);
                                            carItems.add(item);
                                        }

                                    }
                                    if (clusterManager != null)
                                        clusterManager.cluster(NORMAL_MARKER);
                                }

                            }
                        }

                        @Override
                        protected void _onError(int code, String message) {

                        }
                    });
        }
    }


    @Subscribe
    public void analogClickMap(AnalogClickMapEvent event) {
        // Records the analytics resource as a map click, then simulates a map click at (0,0)
        // through the ClusterManager to clear the selection.
        ToolsAnalysysBury.resource = "地图点击";
        clickSearchShop = false;
        clusterManager.onMapClick((new LatLng(0, 0)));
    }


    @Subscribe
    public void mapStatusChangeFinish(MapStatusChangeFinishEvent event) {
        if (event != null && event.mapStatus != null) {
            int markerType = 0;
            // Maps zoom to a marker band: 9 to 12 gives 1 (limit) and 0 up to 9 gives 2
            // (vehicles). Anything above 12 stays 0; for example, zoom 10 gives 1, 5 gives 2 and
            // 13 gives 0.
            if (event.mapStatus.zoom >= 9 && event.mapStatus.zoom <= 12) {
                //限制类
                markerType = 1;
            } else if (event.mapStatus.zoom >= 0 && event.mapStatus.zoom < 9) {
                //车辆
                markerType = 2;
            }

            // Entering a limit or vehicle band while a marker is selected simulates a map click,
            // so the selection does not carry into the coarser view.
            if (selectMarker != null && markerType != 0) {
                if (clusterManager != null) {
                    clusterManager.onMapClick((new LatLng(0, 0)));
                }


            }
        }

        // Stores the event's marker type for the next cluster() call and redraws the fence
        // polygons for the new view.
        currentShopType = event.markerType;
        addOverlay();


        Log.e("fenceShopSeq","fenceShopSeqClick111");

        // While a fence shop is open, every status change reloads its vehicles.
        if (fenceItemBean != null){
            if (fenceShopSeq > 0) {
                loadCars(fenceShopSeq);
            }
        }

    }

    /**
     * 定位和方向传感器
     */
    private void initOritationListener() {
        //注册监听
        myOrientationListener = new MyOrientationListener(_mActivity);
        // Each heading change rebuilds MyLocationData from the last fix and the new heading,
        // truncating 123.7 degrees to 123, and then reinstalls the custom icon.
        myOrientationListener
                .setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        mXDirection = (int) x;
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(mCurrentAccracy)
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                                .direction(mXDirection)
                                .latitude(currentLatitude)
                                .longitude(currentLongitude).build();
                        baiduMap.setMyLocationData(locData);
                        //设置自定义图标
                        setLocationData();
                    }
                });
    }

    /**
     * 根据自定义的位图  设置自定义的定位图标
     */
    private void setLocationData() {

        //我的定位图标样式
        BitmapDescriptor mIconLocation = BitmapDescriptorFactory
                .fromView(LayoutInflater.from(_mActivity).inflate(R.layout.base_location_view, null));
        MyLocationConfiguration config = new MyLocationConfiguration(locationMode,
                true, mIconLocation, 0, 0);
        baiduMap.setMyLocationConfiguration(config);
    }

    //点击列表网点小 move and hide
    @Subscribe
    public void moveToShop(MoveToShopEvent event) {
        // Searches allItems linearly for the event's shop seq. On a match it zooms to maxZoom (21)
        // at the converted GPS point and posts an event to hide the floating button. With no match
        // it shows a toast saying the shop has been filtered out.
        boolean isClick = false;
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).getData() != null && allItems.get(i).getData() instanceof ShopInfo) {
                ShopInfo shopInfo = (ShopInfo) allItems.get(i).getData();
                if (shopInfo != null && shopInfo.getShopSeq() == event.ShopSeq) {
                    isClick = true;
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(MapUtil.gpsTobaidu(event.lat, event.lng), this.maxZoom));
                    //需要悬浮球隐藏掉
                    BusManager.getBus().post(new MoveShopAndHideNearEvent());
                    break;
                }
            }
        }
        if (!isClick) {
            ToastNoicon.getToastView(_mActivity, "该网点已被过滤，如需查看请修改过滤条件");
        }
    }

    //发送地图中心点
    @Subscribe
    public void getMapCenterLatlng(ImmediateShopClickEvent event) {

        // Posts the center of the visible bounds, which can differ from the map status target.
        LatLng center = baiduMap.getMapStatus().bound.getCenter();
        if (center != null)
            BusManager.getBus().post(new LatesUseShopEvent(center));
    }


    //===============百度地图 地图===========================

    public int currentShopType = 0;
    /**
     * NORMAL mode shows the location icon without the map following the user.
     */
    private MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
    private static String PATH = "custom_map_config_test.json";
    private static final String CUSTOM_FILE_NAME_GRAY = "custom_map_config_gray.json";

    /**
     * Target of the last search, as given by SearchShopEvent.
     */
    private LatLng clickLatLang;
    private ClusterManager<ItemBean> clusterManager;
    private int clusterRadius = 50;
    /**
     * Default zoom from CommonConfig, used for the start view, for recentering on a fix and as the
     * base level for nearby-shop moves.
     */
    private float zoom = CommonConfig.zoom;
    private float minZoom = 5;
    private float maxZoom = 21;
    private MapStatus.Builder builder;
    /**
     * Start from CommonConfig, are replaced in onCreate from preferences and are updated on each
     * successful fix.
     */
    private double currentLatitude = CommonConfig.currentLatitude;
    private double currentLongitude = CommonConfig.currentLongitude;
    /**
     * True until the first fix, or the first failure, has centered the map.
     */
    private boolean isFirstLoc = true;
    private boolean isFirstLocFailed = true;
    private MapView mapview;
    private int isLocatin = 0;
    /**
     * Registered with the LocationClient in onViewCreated.
     */
    public MyLocationListener myListener = new MyLocationListener();
    private MyOrientationListener myOrientationListener;

    /**
     * Set by clickNearByShop and consumed by the next moveMapToCenter call.
     */
    private boolean clickNearByShop = false;
    private boolean clickNearByShopNoNeedRedClick = false;
    private int redPacketSize = -1;

    /**
     * 路线规划搜索
     */
    private RoutePlanSearch mSearch;

    private LatLng selectll;
    private LatLng selectShopLang;
    /**
     * Passed as the type argument when vehicles are loaded for a fence shop.
     */
    private int shopType = 1;

    /**
     * Receives fixes from the LocationClient, about every 5 s under the options set in
     * onViewCreated.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
            super.onConnectHotSpotMessage(connectWifiMac, hotSpotState);
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A missing location, or a view that is already gone, is treated like a failed fix.
            if (location == null || mapview == null) {
                locationFailed();
                return;
            }
            // Only location types 61 and 161 count as success; any other type goes to
            // locationFailed.
            if (location.getLocType() != 61 && location.getLocType() != 161) {
                //定位失败
                locationFailed();
            } else {
                //定位成功
                mCurrentAccracy = location.getRadius();
                // Each success overwrites the stored position, so refreshCenter and the
                // orientation callback use the latest fix.
                currentLatitude = location.getLatitude();
                currentLongitude = location.getLongitude();
                locData.accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mXDirection).latitude(location.getLatitude())
                        .longitude(location.getLongitude());
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                if (baiduMap != null) {
                    baiduMap.setMyLocationData(locData.build());
                }
                // The builder target moves with each fix, so a later location() call returns to
                // the newest position at the default zoom.
                builder.target(latLng).zoom(zoom);
                //设置自定义图标
                setLocationData();
                // Only the first successful fix refreshes the bounds and animates the camera;
                // later fixes update the location layer without moving the map.
                if (isFirstLoc) {
                    if (clusterManager != null && baiduMap != null) {
                        clusterManager.getLeftAndBottomLatLng(baiduMap);
                    }
                    //设置地图中心点以及地图缩放级别
                    if (baiduMap != null)
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }

                isFirstLoc = false;
            }

        }

    }

    /**
     * Reused for every fix; each callback sets accuracy, direction, latitude and longitude before
     * build, so no stale field survives.
     */
    private MyLocationData.Builder locData = new MyLocationData.Builder();

}
