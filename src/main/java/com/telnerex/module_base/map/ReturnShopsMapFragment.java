/*
 * Shows a Baidu map of shops for returning a vehicle, with the user's position and heading,
 * clustered shop markers and shaded shop polygons, and talks to the rest of the app only through
 * bus events. The map is built in code in onCreateView, and its load callback posts the map status
 * and starts locating. ReturnShopClusterEvent then supplies the items, which ClusterManager
 * clusters and addOverlay turns into polygons. Each LocationReceiveResultEvent updates the
 * location layer and may recenter the map. After each map move, MapStatusChangeFinishEvent checks
 * whether the centre lies inside a stored polygon, unless isClickMarker shows that a marker click
 * caused the move.
 */
package com.telnerex.module_base.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapLayer;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.telnerex.app.map.utils.DalrebexMapUtils;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.R;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.LocationReceiveResultEvent;
import com.telnerex.module_base.event.MapLoadedGetReturnShopsEvent;
import com.telnerex.module_base.event.MapStatusChangeFinishEvent;
import com.telnerex.module_base.event.MapStatusChangeStartEvent;
import com.telnerex.module_base.event.ReturnShopCenterPointInPolyEvent;
import com.telnerex.module_base.event.ReturnShopClusterEvent;
import com.telnerex.module_base.event.ReturnShopMapMarkerClickEvent;
import com.telnerex.module_base.event.SearchPoiShopEvent;
import com.telnerex.module_base.event.SetChoosePoiEvent;
import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.module_base.map.clusterutil.clustering.Cluster;
import com.telnerex.module_base.map.clusterutil.clustering.ClusterManager;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.LocationUtils;
import com.telnerex.mylibrary.event.BusManager;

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

import org.greenrobot.eventbus.Subscribe;

/**
 * 还车网点地图
 */
public class ReturnShopsMapFragment extends BaseFragment implements ClusterManager.OnClusterClickListener<ItemBean>,
        ClusterManager.OnClusterItemClickListener<ItemBean> {

    private TextureMapView mapview;
    private BaiduMap baiduMap;
    /**
     * Start from the CommonConfig position; the arguments in onCreate override these, and each
     * good fix overwrites them. They are the fallback centre when locating fails and the position
     * the orientation callback draws.
     */
    private double currentLatitude = CommonConfig.currentLatitude;
    private double currentLongitude = CommonConfig.currentLongitude;
    private MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
    /**
     * Written by the orientation listener and read by both location-data builders, so the arrow
     * keeps its last heading between fixes.
     */
    private int mXDirection;//获取方向信息 0-360
    private int clusterRadius = 50;
    /**
     * Both the starting zoom and the lowest zoom moveMapToCenter will animate to, so centering can
     * zoom in but never out.
     */
    private float zoom = 17.6f;
    /**
     * minZoom and maxZoom are applied once through setMaxAndMinZoomLevel in onCreateView.
     */
    private float minZoom = 5;
    private float maxZoom = 21.0f;
    /**
     * Reused for every good fix; each fix resets accuracy, direction and coordinates, so no stale
     * field survives.
     */
    private MyLocationData.Builder locDataBuilder = new MyLocationData.Builder();
    /**
     * Accuracy of the last good fix, reused by each orientation update that arrives between fixes.
     */
    private float mCurrentAccracy;
    private MyOrientationListener myOrientationListener;
    private ItemBean selectItemBean;
    /**
     * allItems is the list handed over by the event, and allItemsCopy is a separate list that
     * addOverlay walks while building polygons.
     */
    private List<ItemBean> allItems, allItemsCopy;
    private Marker selectMarker;
    /**
     * One status builder serves the initial map options, each good fix and the first-failure
     * animation, so its target is always the last one set.
     */
    private MapStatus.Builder builder;
    private ClusterManager<ItemBean> clusterManager;

    /**
     * Shop type passed to ClusterManager when items are added and clustered; each status-finish
     * event replaces it with that event's markerType.
     */
    public int currentShopType = 2;

    /**
     * Polygons now on the map; addOverlay removes every one before drawing again, so replacing
     * this list without removing them would leave old shapes on screen.
     */
    private List<Overlay> overlays = new ArrayList<>();
    /**
     * 地图状态变化是否来自点击标点
     */
    private boolean isClickMarker = false;

    /**
     * Only the first location result, good or failed, moves the map on its own; later fixes move
     * it only when the user asked for it.
     */
    private boolean isFirstLoc = true;
    private boolean isFirstLocFailed = true;
    /**
     * When true at the first good fix, the marker at the argument coordinates is selected instead
     * of centering on the user; it is then cleared so this happens once.
     */
    private boolean hasReturnShop = false;
    /**
     * False makes locationReceiveResult ignore every location event, so the map keeps its starting
     * view.
     */
    private boolean needLocation = true;
    private LatLng returnLatLng;
    private ItemBean fenceItemBean;

    /**
     * Holds the pending polygon build; addOverlay clears it first, which drops a build that has
     * not yet delivered.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Polygon options keyed by shop, rebuilt by addOverlay and read by mapStatusChangeFinish for
     * the point-in-polygon test.
     */
    private Map<ShopInfo, PolygonOptions> overlayOptions = new HashMap<>();

    public final static int CAR_MARKER = 2;
    public final static int NORMAL_MARKER = 0;
    public final static int LIMIT_MARKER = 1;
    public final static int CITY_MARKER = 3;

    private static String PATH = "custom_config_2200.json";

    public ReturnShopsMapFragment() {
    }

    /**
     * The bundle keys here must match those read back in onCreate.
     */
    public static ReturnShopsMapFragment newInstance(double currentLat, double currentLon, boolean hasReturnShop, boolean needLocation) {
        ReturnShopsMapFragment returnShopsMapFragment = new ReturnShopsMapFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", currentLat);
        bundle.putDouble("longitude", currentLon);
        bundle.putBoolean("hasReturnShop", hasReturnShop);
        bundle.putBoolean("needLocation", needLocation);
        returnShopsMapFragment.setArguments(bundle);
        return returnShopsMapFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public int getLayoutId() {
        // onCreateView below builds and returns the map view itself, so no layout id is given.
        return 0;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {
        // Undoes onStop. The orientation listener exists only after the first good fix, hence the
        // null check.
        super.onStart();
        if (null != this.baiduMap) {
            this.baiduMap.setMyLocationEnabled(true);
        }
        if (myOrientationListener != null) {
            myOrientationListener.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the CommonConfig defaults and the field initialisers stay in force.
        if (getArguments() != null) {
            currentLatitude = getArguments().getDouble("latitude");
            currentLongitude = getArguments().getDouble("longitude");
            hasReturnShop = getArguments().getBoolean("hasReturnShop");
            needLocation = getArguments().getBoolean("needLocation");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.builder = new MapStatus.Builder();
        // A position of exactly 0,0 counts as unknown, and the map then opens at the SDK's default
        // centre, still at zoom 17.6.
        if (currentLatitude != 0 || currentLongitude != 0) {
            LatLng mLatLng = new LatLng(currentLatitude, currentLongitude);
            this.builder.target(mLatLng);
        }
        this.builder.zoom(zoom);

        BaiduMapOptions baiduMapOptions = new BaiduMapOptions().mapStatus(this.builder.build())
                .compassEnabled(false)
                .zoomControlsEnabled(false)
                //隐藏比例尺
                .scaleControlEnabled(false);

        mapview = new TextureMapView(_mActivity, baiduMapOptions);
        baiduMap = mapview.getMap();

        //个性化地图
        String path = DalrebexMapUtils.INSTANCE.getNewStyleFilePath(_mActivity);
        // The custom style is used only when a style file path was found; otherwise the standard
        // style stays.
        if (!TextUtils.isEmpty(path)) {
            mapview.setMapCustomStylePath(path);
            mapview.setMapCustomStyleEnable(true);
        }

        if (null != baiduMap) {
            // Rotation and tilt gestures are off, so the map stays flat and north-up, and zoom is
            // kept between 5 and 21.
            baiduMap.getUiSettings().setRotateGesturesEnabled(false);
            baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
            baiduMap.setMaxAndMinZoomLevel(maxZoom, minZoom);
            baiduMap.setMyLocationEnabled(true);
            baiduMap.changeLocationLayerOrder(false);
            baiduMap.setLayerClickable(MapLayer.MAP_LAYER_LOCATION, false);

            //地图加载完成回调:baiduMap.getMapStatus()获取的地图状态才是准确的地图状态
            baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    Log.e("onDestroy", "baiduMapLoaded");
                    // The status is read here because the comment above says it is only accurate
                    // after loading. Locating also starts only now, so the first location result
                    // finds a built map.
                    BusManager.getBus().post(new MapLoadedGetReturnShopsEvent(baiduMap.getMapStatus()));
                    LocationUtils.location(_mActivity);
                }
            });
        }
        return mapview;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapview.onResume();
        // Needs baiduMap from onCreateView; the call does nothing once the manager exists, so
        // repeated resumes are harmless.
        initClusterManager();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapview.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        //关闭定位图层
        if (null != this.baiduMap) {
            this.baiduMap.setMyLocationEnabled(false);
        }
        if (myOrientationListener != null) {
            myOrientationListener.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapview.onDestroy();
        // locationReceiveResult checks mapview for null, so a result arriving after this point is
        // handled as a failed location.
        mapview = null;
        Log.e("onDestroy", "map onDestroy");
    }

    @Override
    protected boolean userEventBus() {
        // Returning true opts this fragment into the event bus, which every @Subscribe method
        // below depends on.
        return true;
    }

    @Override
    public boolean onClusterClick(Cluster<ItemBean> cluster) {
        // Cluster clicks are passed back without any action here.
        return false;
    }

    /**
     * Records the clicked item and marker, centers on the item and tells ClusterManager to show
     * the marker as selected. Only shops whose type is 0 are announced with
     * ReturnShopMapMarkerClickEvent.
     */
    @Override
    public boolean onClusterItemClick(Marker marker, ItemBean itemBean) {
        //发送标点点击事件
        isClickMarker = true;
        this.selectItemBean = itemBean;
        selectMarker = marker;
        if (null != itemBean) {
            moveMapToCenter(itemBean.getPosition());
        }
        if (null != clusterManager) {
            clusterManager.doClickMarker(selectMarker);
        }


        if (null != itemBean) {
            if ((itemBean.getData() instanceof ShopInfo)) {
                ShopInfo shopInfo = (ShopInfo) itemBean.getData();
                if (null != shopInfo) {
                    if (shopInfo.type == 0) {
                        BusManager.getBus().post(new ReturnShopMapMarkerClickEvent((ShopInfo) itemBean.getData()));
                    }
                }
            }
        }
        return false;
    }

    @Subscribe(priority = 10)
    public void searchShop(SearchPoiShopEvent event) {
        // A shopSeq of -1 means no shop was picked: a map click at 0,0 goes to ClusterManager
        // instead of a marker click. Either way the map then centers on the destination.
        if (event.shopSeq == -1) {
            clusterManager.onMapClick(new LatLng(0, 0));
        } else {
            clusterManager.onMarkerClick(event.desLatLng);
        }
        moveMapToCenter(event.desLatLng);
    }

    @Subscribe(priority = 3)
    public void mapStatusChangeFinish(MapStatusChangeFinishEvent event) {
        // flag says how far the map is zoomed out: 1 for zoom 9 to 12, 2 below 9, 0 above 12. At
        // zoom 10.5 flag is 1, so a selected marker gets a synthetic map click at 0,0; at zoom 15
        // flag is 0 and the selection stays.
        int flag = 0;
        //地图状态改变完成之后需要更新视图
        if (event != null && event.mapStatus != null) {
            if (event.mapStatus.zoom >= 9 && event.mapStatus.zoom <= 12) {
                flag = 1;
            } else if (event.mapStatus.zoom >= 0 && event.mapStatus.zoom < 9) {
                flag = 2;
            }

            if (selectMarker != null) {
                if (flag != 0) {
                    if (clusterManager != null) {
                        clusterManager.onMapClick(new LatLng(0, 0));
                    }
                }
            }
        }

        currentShopType = event.markerType;

        ShopInfo fenceShopInfo = null;
        boolean isContains = false;

        // The -1 values are sent when the move came from a marker click or the event has no
        // target.
        double lat = -1;
        double lon = -1;

        // For a move not caused by a marker click, the single selected marker is released and the
        // new centre is tested against each polygon.
        if (!isClickMarker) {
            if (clusterManager != null) {
                clusterManager.releaseOnlyMarker();
            }

            if (event != null && event.mapStatus != null && event.mapStatus.target != null) {
                lat = event.mapStatus.target.latitude;
                lon = event.mapStatus.target.longitude;
                if (overlayOptions != null) {
                    // The loop stops at the first polygon that holds the centre. If none does,
                    // fenceShopInfo ends as the last key visited in HashMap order, with isContains
                    // false.
                    for (ShopInfo shopInfo : overlayOptions.keySet()) {
                        fenceShopInfo = shopInfo;
                        isContains = SpatialRelationUtil.isPolygonContainsPoint(overlayOptions.get(shopInfo).getPoints(), event.mapStatus.target);
                        if (isContains) {
                            break;
                        }
                    }
                }
            }
        } else {
            isClickMarker = false;
        }

        BusManager.getBus().post(new ReturnShopCenterPointInPolyEvent(fenceShopInfo, isContains, lat, lon, event.mapStatus.zoom));
    }

    @Subscribe
    public void returnShops(ReturnShopClusterEvent event) {
        if (null != event) {
            if (null != event.datas) {
                // allItemsCopy is filled from the new list so that addOverlay walks its own list
                // rather than the event's.
                allItems = event.datas;
                allItemsCopy = new ArrayList<>();
                allItemsCopy.addAll(allItems);
                // The manager may not exist yet if this event comes before onResume, so it is
                // created here if needed.
                initClusterManager();
                if (null != clusterManager) {
                    // Items are replaced rather than merged, then clustered for the current shop
                    // type, and the polygons are redrawn from the same data.
                    clusterManager.clearItems();
                    clusterManager.addItems(allItems, currentShopType);
                    clusterManager.cluster(currentShopType);
                    addOverlay();
                }
            }
        }
    }

    /**
     * 初始化聚合管理类并给地图添加状态改变、点标点、地图点击监听
     */
    private void initClusterManager() {
        if (null == clusterManager) {
            clusterManager = new ClusterManager<>(_mActivity, baiduMap, clusterRadius);

            // The map's status, marker and click callbacks all go to ClusterManager, and its
            // cluster and item clicks come back to this fragment.
            baiduMap.setOnMapStatusChangeListener(clusterManager);
            baiduMap.setOnMarkerClickListener(clusterManager);
            baiduMap.setOnMapClickListener(clusterManager);
            clusterManager.setOnClusterClickListener(this);
            clusterManager.setOnClusterItemClickListener(this);
        }
    }

    private void addOverlay() {
        if (null != compositeDisposable) {
            compositeDisposable.clear();
        }
        // Both subscribeOn and observeOn use the main thread, so removing old overlays, building
        // options and adding the new ones all run there in order.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Map<ShopInfo, PolygonOptions>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<ShopInfo, PolygonOptions>> emitter) throws Exception {
                Iterator<Overlay> iterator = overlays.iterator();
                while (iterator.hasNext()) {
                    Overlay overlay = iterator.next();
                    overlay.remove();
                }
                overlays.clear();
                overlayOptions.clear();
                if (null != allItemsCopy) {
                    synchronized (allItemsCopy) {
                        if (null != baiduMap && null != baiduMap.getMapStatus()) {
                            Iterator<ItemBean> itemBeanIterator = allItemsCopy.iterator();
                            while (itemBeanIterator.hasNext()) {
                                ItemBean itemBean = itemBeanIterator.next();
                                if (null != itemBean.getData() && (itemBean.getData() instanceof ShopInfo)) {
                                    ShopInfo shopInfo = (ShopInfo) itemBean.getData();
                                    // Kind 1 shops get coordinates converted by BaiduUtils; kind 3
                                    // shops get raw coordinates divided by 1e6. Other kinds get no
                                    // polygon.
                                    if (shopInfo.getShopKind() == 1) {
                                        if (overlayOptions.keySet().contains(shopInfo.getShopSeq())) {
                                            continue;
                                        }
                                        List<LatLng> polygons = BaiduUtils.getShopCoordinate(shopInfo.shopCoordinates);
                                        // Polygons with fewer than two points are skipped.
                                        if (polygons.size() < 2) {
                                            continue;
                                        }
                                        if (baiduMap != null) {
                                            OverlayOptions options = new PolygonOptions().points(polygons).stroke(new Stroke(4, 0xAA94C893)).fillColor(0xAACCFFCC);
                                            overlayOptions.put(shopInfo, (PolygonOptions) options);
                                        }
                                    } else if (shopInfo.getShopKind() == 3) {
                                        if (overlayOptions.keySet().contains(shopInfo)) {
                                            continue;
                                        }
                                        List<LatLng> polygons = new ArrayList<>();
                                        if (null != shopInfo.shopCoordinates && shopInfo.shopCoordinates.size() > 0) {
                                            for (int k = 0; k < shopInfo.shopCoordinates.size(); k++) {
                                                // Coordinates are integers in millionths of a
                                                // degree: a lat of 39915000 becomes 39.915.
                                                polygons.add(new LatLng(ComUtility.objectToInteger(shopInfo.shopCoordinates.get(k).lat).intValue() / 1e6, ComUtility.objectToInteger(shopInfo.shopCoordinates.get(k).lon).intValue() / 1e6));
                                            }
                                        }
                                        if (polygons.size() < 2) {
                                            continue;
                                        }
                                        if (baiduMap != null) {
                                            OverlayOptions options = new PolygonOptions().points(polygons).stroke(new Stroke(6, 0xAA6697C4)).fillColor(0x1A76D3FE);
                                            overlayOptions.put(shopInfo, (PolygonOptions) options);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                emitter.onNext(overlayOptions);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).compose(this.<Map<ShopInfo, PolygonOptions>>bindToLifecycle()).subscribe(new Consumer<Map<ShopInfo, PolygonOptions>>() {
            @Override
            public void accept(Map<ShopInfo, PolygonOptions> stringPolygonOptionsMap) throws Exception {
                // With an empty map of options nothing is added, and overlays stays the empty list
                // cleared above.
                if (baiduMap != null && stringPolygonOptionsMap != null && stringPolygonOptionsMap.values().size() > 0) {
                    List<OverlayOptions> list = new ArrayList<>();
                    list.addAll(stringPolygonOptionsMap.values());
                    // Polygons are added in one batch on the main thread once the map has been
                    // built.
                    overlays = baiduMap.addOverlays(list);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
        if (null == compositeDisposable) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    @Subscribe
    public void poiMove(final SetChoosePoiEvent event) {
        final LatLng latLng = new LatLng(ComUtility.objectToDouble(event.getLat()), ComUtility.objectToDouble(event.getLng()));
        // The Handler uses the calling thread's looper, and the move to the chosen point happens
        // 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                moveMapToCenter(latLng);
            }
        }, 200);
    }

    /**
     * 获取定位信息
     *
     * @param event 定位信息
     */
    @Subscribe
    public void locationReceiveResult(LocationReceiveResultEvent event) {
        if (event == null) {
            return;
        }
        if (!needLocation) {
            return;
        }
        boolean isClickLocation = event.isClickLocation;
        BDLocation bdLocation = event.bdLocation;
        if (bdLocation == null || this.mapview == null) {
            locationFailed();
            return;
        }
        // Only GPS and network fixes count as a result; any other location type is handled as a
        // failure.
        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
            //已经定位
            this.mCurrentAccracy = bdLocation.getRadius();
            this.locDataBuilder.accuracy(bdLocation.getRadius())
                    .direction(this.mXDirection)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude());
            LatLng mLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            if (null != this.baiduMap) {
                this.baiduMap.setMyLocationData(this.locDataBuilder.build());
            }
            // The shared builder now points at this fix, and the location icon is set again on
            // each good fix.
            this.builder.target(mLatLng).zoom(zoom);
            setLocationData();
            LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            if (isFirstLoc) {
                isFirstLoc = false;
                if (hasReturnShop) {
                    // This reads currentLatitude and currentLongitude before the fix overwrites
                    // them further down, so it still uses the position passed in the arguments;
                    // moving the overwrite above this step would select the user's spot instead.
                    returnLatLng = new LatLng(currentLatitude, currentLongitude);
                    hasReturnShop = false;
                    initClusterManager();
                    if (null != clusterManager) {
                        clusterManager.onMarkerClick(returnLatLng);
                    }
                } else {
                    moveMapToCenter(latLng);
                }
            } else {
                //定位不是第一次，根据是否是点击图标判断
                if (isClickLocation) {
                    //地图移动到定位中心点
                    moveMapToCenter(latLng);
                }
            }
            // Stored after the first-fix handling on purpose; the orientation callback and
            // locationFailed use these values later.
            currentLatitude = bdLocation.getLatitude();
            currentLongitude = bdLocation.getLongitude();
            // The orientation listener is built on the first good fix only; it is started in
            // onStart and stopped in onStop.
            if (myOrientationListener == null) {
                initOritationListener();
            }
        } else {
            locationFailed();
        }
    }

    /**
     * Keeps the current zoom unless it is below 17.6: from zoom 12 the map animates to 17.6, from
     * zoom 19 it stays at 19.
     */
    private void moveMapToCenter(LatLng latLng) {
        if (null != baiduMap && null != latLng) {
            float s = baiduMap.getMapStatus().zoom;
            s = s < zoom ? zoom : s;
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(latLng, s);
            baiduMap.animateMapStatus(msu);
        }
    }

    /**
     * Only the first result moves the map, to the last known position at zoom 17.6; later failures
     * leave the map alone.
     */
    private void locationFailed() {
        LatLng latLng = new LatLng(currentLatitude, currentLongitude);
        if (isFirstLoc) {
            isFirstLoc = false;
            if (null != baiduMap) {
                this.builder.target(latLng).zoom(zoom);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
        if (isFirstLocFailed) {
            isFirstLocFailed = false;
        }
    }

    /**
     * 获取方向控制器，控制定位中心点方向角度的变化
     */
    private void initOritationListener() {
        // Each heading change rebuilds the location data from the last fix's coordinates and
        // accuracy, so the arrow turns without a new fix.
        myOrientationListener = new MyOrientationListener(_mActivity);
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                //定位方向控制器
                mXDirection = (int) x;
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(mCurrentAccracy)
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mXDirection)
                        .latitude(currentLatitude)
                        .longitude(currentLongitude)
                        .build();
                // 设置定位数据
                baiduMap.setMyLocationData(locData);
            }
        });
    }

    /**
     * 设置定位中心点图标
     */
    private void setLocationData() {
        // The icon view is inflated and turned into a bitmap on every call. The configuration
        // turns direction display on and gives zero fill and stroke colours for the accuracy
        // circle.
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromView(LayoutInflater.from(_mActivity).inflate(R.layout.base_location_view, null));
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, mCurrentMarker, 0, 0));
    }

    @Subscribe(priority = 3)
    public void mapStatusChangeStart(MapStatusChangeStartEvent event) {
    }
}
