/*
 * Embeds a Baidu MapView in a fragment and feeds Baidu location fixes into the map and into
 * MapUtil. It draws shops, cities or vehicles as clustered markers through ClusterOverlay and
 * serves as that overlay's renderer and click listener. onCreate builds the MapView and a bitmap
 * cache, onCreateView configures the map and registers on the event bus, onViewCreated creates and
 * starts the LocationClient, and onDestroyView tears these down and nulls mapview. Most work
 * starts from bus events: refresh and filter events rebuild markers, map status callbacks post
 * start and finish events and run the nearest-shop search, and search or nearby-shop events move
 * the camera and later trigger a marker click. Shared fields such as selectClusterItems,
 * isShowMapPopupWindow, hongbaoMap and useVehileListBean decide how each marker bitmap is drawn
 * and which marker counts as selected.
 */
package com.telnerex.module_base.map;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.R;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.ShopVehicleInfo;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.event.AnalogClickMapEvent;
import com.telnerex.module_base.event.CloseReachNowEvent;
import com.telnerex.module_base.event.FilterShopEvent;
import com.telnerex.module_base.event.GetNearByShopEvent;
import com.telnerex.module_base.event.HideNearByShopEvent;
import com.telnerex.module_base.event.HomeFragmentRefreshEvent;
import com.telnerex.module_base.event.HomeRefreshFinishedEvent;
import com.telnerex.module_base.event.HomeRefreshStartEvent;
import com.telnerex.module_base.event.LocationReceiveEvent;
import com.telnerex.module_base.event.MapClickEvent;
import com.telnerex.module_base.event.MapMarkerClickEvent;
import com.telnerex.module_base.event.MapStatusChangeFinishEvent;
import com.telnerex.module_base.event.MapStatusChangeStartEvent;
import com.telnerex.module_base.event.OrderStatusEvent;
import com.telnerex.module_base.event.RedPacketEvent;
import com.telnerex.module_base.event.RefreshHomeAllCardEvent;
import com.telnerex.module_base.event.SearchShopEvent;
import com.telnerex.module_base.event.StartLocationEvent;
import com.telnerex.module_base.event.VehicleClickNearByShopEvent;
import com.telnerex.module_base.map.cluster.ClusterClickListener;
import com.telnerex.module_base.map.cluster.ClusterItem;
import com.telnerex.module_base.map.cluster.ClusterOverlay;
import com.telnerex.module_base.map.cluster.ClusterRender;
import com.telnerex.module_base.map.cluster.RegionItem;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.CheckMapTool;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.mode.HttpResult;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduMapFragment extends BaseFragment implements ClusterClickListener,
        ClusterRender {
    /**
     * Marker kinds stored on each RegionItem through setType and read back by getDrawAble and
     * onClick. addShopToMap uses 0 or 1 depending on the shop kind, vehicle items use 2 and city
     * items use 3, all written as literals that match these constants.
     */
    public static final int NORMAL_MARKER = 0;
    public static final int LIMIT_MARKER = 1;
    public static final int CAR_MARKER = 2;
    public static final int CITY_MARKER = 3;

    public static String localAddress = "";

    private BaiduMap baiduMap;
    private MapView mapview;
    /**
     * Filled on an io thread by loadCityShops from the city database and replaced on every city
     * reload.
     */
    private ArrayList<CityBean> cityBeanList;
    /**
     * Shared camera state. onCreate seeds it with the start point and default zoom, every accepted
     * fix retargets it, and location() animates back to it once locating has already started.
     */
    private MapStatus.Builder builder;

    /**
     * Shop list read by addShopToMap to build markers and by getNearByShop, which locks on this
     * list while it writes a distance into each entry.
     */
    private List<ShopInfo> allShopInfos;

    /**
     * Created in onViewCreated and left null if construction throws, in which case the fragment
     * receives no fixes.
     */
    LocationClient mLocClient;

    /**
     * Items of the last tapped cluster. getNormalShopMarker compares against the first item to
     * decide whether a marker is drawn as selected.
     */
    private List<ClusterItem> selectClusterItems;
    /**
     * Last tapped marker. onClick compares its position with a new tap to detect a repeat tap on
     * the same spot.
     */
    private Marker selectMarker;
    /**
     * First item of the last tapped cluster. redPacket passes it to showPopupWindow.
     */
    private RegionItem selectRegionItem;

    /**
     * Rebuilt by addShopToMap and loadCityShops and destroyed in onDestroyView, so it can be null
     * between those points.
     */
    private ClusterOverlay clusterOverlay;//点聚合覆盖物

    /**
     * Target of the last search result. onResume recentres on it while clickSearchShop is still
     * set.
     */
    private LatLng clickLatLang;
    /**
     * Current order. Its order sequence is passed to filterShops, or an empty string when no order
     * is held.
     */
    private OrderInfo orderInfo;
    int recyclerViewWidth;
    /**
     * Shop sequence that clickMapMarker taps automatically once the camera settles after a search
     * or a nearby-shop jump.
     */
    private int clickShopSeq;

    private MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
    /**
     * Converted to pixels with Tools.dp2px each time a ClusterOverlay is built.
     */
    private int clusterRadius = 50;//轻聚合范围
    private int nearByShopLimit = 5000;//m 附近网点长度
    /**
     * Also the cap that moveMapToCenter applies when zooming in on a tapped marker, and the zoom
     * that every accepted fix writes into builder.
     */
    private float zoom = 17.6f;//缩放级别
    private float minZoom = 5.0f;//最小缩放级别
    private float maxZoom = 21f;//最大缩放级别

    /**
     * Keyed by icon number, by icon number plus "0", or by a cluster count label. Nothing in this
     * class removes entries, so each drawable stays for the life of the fragment.
     */
    private Map<String, BitmapDrawable> mBackDrawAbles = new HashMap<>();//地图marker使用的文字drawable，从sd卡取得

    /**
     * Defaults used until newInstance arguments or the first fix replace them. They also serve as
     * the fallback location when a fix is rejected.
     */
    private double currentLatitude = 31.287944;//当前位置纬度
    private double currentLongitude = 121.171636;//当前位置经度
    /**
     * Position of the first accepted fix, stored once when isFirstLoc flips.
     */
    private double firstLatitude = 31.287944;
    private double firstLongitude = 121.171636;
    private boolean isFirstLoc = true;//是否是首次定位
    private boolean isFirstSearchNearBy = false;//是否是首次搜索附近网点
    /**
     * Closest shop found by the last nearest-shop search if it lies within nearByShopLimit,
     * otherwise null. It is also cleared when a camera move starts without clickNearByShop set.
     */
    private ShopInfo nearByShopInfo;
    /**
     * Registered with mLocClient in onViewCreated. It receives a fix roughly every scan span.
     */
    public MyLocationListener myListener = new MyLocationListener();
    /**
     * Kind of marker currently shown. It decides whether refresh and filter events reload shops
     * through filterShops or cities through loadCityShops.
     */
    private int mMarkerType = NORMAL_MARKER;//当前显示marker的种类
    /**
     * Set by searchShop and cleared by clickMapMarker after the camera settles. While set,
     * onResume recentres on clickLatLang.
     */
    private boolean clickSearchShop = false;
    /**
     * Red packet activity per shop sequence, replaced as a whole by loadHongBaoActivity. A shop
     * with an entry may get a different left label and, for vehicles, a red car icon.
     */
    private Map<Integer, HongbaoActivityBean> hongbaoMap = new HashMap<>();
    /**
     * Holds at most the one pending nearest-shop search, because getNearByShop clears it before
     * adding the next one.
     */
    private CompositeDisposable compositeDisposable;
    private boolean isSameMarker = false;
    /**
     * True while a normal shop's card is treated as open. A repeat tap on the same marker is
     * ignored while it is set, and it gates the selected look in getNormalShopMarker.
     */
    private boolean isShowMapPopupWindow = false;

    /**
     * Reused for every fix, so any field not set again keeps its previous value.
     */
    private MyLocationData.Builder locDataBuilder = new MyLocationData.Builder();

    /**
     * Set when the user asks to jump to the nearest shop. It keeps nearByShopInfo alive through
     * the camera move, forces the default zoom in moveMapToCenter, and is cleared once
     * clickMapMarker taps the shop.
     */
    private boolean clickNearByShop = false;


    /**
     * Passed through GetNearByShopEvent. clickMapMarker checks it together with clickNearByShop.
     */
    private boolean mNeedShowCard = false;
    /**
     * Shop type sent with vehicle requests and shop filtering. Events carrying -1 leave it
     * unchanged.
     */
    private int shopType = 1;


    private int redPacketSize = -1;

    private boolean isFirstMapLoaded = false;

    /**
     * Guard that makes refreshShop and filterShopEvent drop events while a reload is running.
     * loadCityShops clears it on success and on error.
     */
    private boolean isRefreshing = false;

    /**
     * Vehicle built from the fence coordinates kept in preferences, or null when both are 0.
     * Vehicle markers at exactly these coordinates count as selected.
     */
    private VehileListBean useVehileListBean = null;

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    /**
     * Passes the starting camera point through the arguments. onCreate reads them back, so the
     * field defaults apply only when no arguments bundle is set.
     */
    public static BaiduMapFragment newInstance(double latitude, double longitude) {
        BaiduMapFragment fragment = new BaiduMapFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns null once onDestroyView has nulled mapview.
     */
    public BaiduMap getBaiduMap(){
        return mapview==null? null:mapview.getMap();
    }
    public MapView getMapView() {
        return mapview;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the MapView here instead of in onCreateView, so the map survives view recreation.
        // onCreateView builds a new one only after onDestroyView has dropped it.
        super.onCreate(savedInstanceState);
        AppLog.d("BaiduMapFragment onCreate savedInstanceState:" + savedInstanceState);
        compositeDisposable = new CompositeDisposable();
        Bundle arguments = getArguments();
        if (arguments != null) {
            currentLatitude = arguments.getDouble("latitude");
            currentLongitude = arguments.getDouble("longitude");
        }
        // Starting camera: the argument point at the default zoom. The compass, zoom buttons and
        // scale bar are turned off.
        builder = new MapStatus.Builder();
        LatLng latLng = new LatLng(currentLatitude, currentLongitude);
        builder.target(latLng);
        builder.zoom(zoom);
        BaiduMapOptions options = new BaiduMapOptions()
                .mapStatus(builder.build())
                .compassEnabled(false)
                .zoomControlsEnabled(false)
                .scaleControlEnabled(false);
        mapview = new MapView(getActivity(), options);

        // Holds at most 80 marker bitmaps. An evicted entry keeps its bitmap because markers on
        // the map may still use it; a replaced entry has its bitmap recycled at once.
        mLruCache = new LruCache<String, BitmapDescriptor>(80) {
            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDescriptor oldValue, BitmapDescriptor newValue) {
                //替换缓存时回收位图
                if (!evicted) {
                    oldValue.getBitmap().recycle();
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registers on the bus on every view creation, which pairs with the unregister in
        // onDestroyView. A second onCreateView without a destroy in between would register twice.
        AppLog.d("=== onCreateView ===");
        BusManager.getBus().register(BaiduMapFragment.this);
        // Only after onDestroyView: the new map starts from builder, which by then targets the
        // last accepted fix.
        if (mapview == null) {
            mapview = new MapView(getActivity(), new BaiduMapOptions()
                    .mapStatus(builder.build())
                    .compassEnabled(false)
                    .zoomControlsEnabled(false)
                    .scaleControlEnabled(false));
        }
        baiduMap = mapview.getMap();
        if (baiduMap != null) {
            // Rotation and tilt gestures are off, and zoom is clamped between minZoom and maxZoom
            // (5 to 21).
            baiduMap.getUiSettings().setRotateGesturesEnabled(false);
            baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
            baiduMap.setMaxAndMinZoomLevel(maxZoom, minZoom);
            baiduMap.setMyLocationEnabled(true);
            // Shows the device position with a custom icon. The two 0 arguments are the accuracy
            // circle fill and stroke colours.
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.base_onlocation);
            baiduMap.setMyLocationConfiguration(
                    new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, bitmapDescriptor, 0, 0));
            baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    AppLog.d("baidu map onMapLoaded");
                    // Asks listeners to refresh their cards once the map has rendered for the
                    // first time.
                    BusManager.getBus().post(new RefreshHomeAllCardEvent());
                }
            });

            baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent event) {
                }
            });

        }


        // Starts the periodic red packet activity poll. It is bound to the fragment lifecycle, so
        // it stops when the lifecycle ends.
        startSearchActivity();
        return mapview;
    }

    /**
     * Shared by city and car markers. City markers are keyed by formatted city name and car
     * markers by a few fixed keys, so at most four car bitmaps are ever cached.
     */
    private LruCache<String, BitmapDescriptor> mLruCache;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.d("=== onViewCreated ===");
        // If the client cannot be built, the method returns before any option is set and
        // location() is never called.
        try {
            mLocClient = new LocationClient(getContext());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (mLocClient == null) {
            return;
        }
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        // Requests Baidu coordinates, so fixes go straight onto the map, while shop and vehicle
        // coordinates go through MapUtil.gpsTobaidu first.
        option.setCoorType("bd09ll");
        // A fix is requested every 5000 ms, each delivered to onReceiveLocation.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(false);
        mLocClient.setLocOption(option);

        // isFirstLoc is still true here, so this starts the client and does not animate the
        // camera.
        location();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        AppLog.d("=== onResume ===");
        super.onResume();
        // Forwards the lifecycle to the MapView as the Baidu SDK requires. The matching calls are
        // in onPause and onDestroyView.
        mapview.onResume();
        // The Runnable runs 300 ms later on the looper of the calling thread. If a search set
        // clickSearchShop, it moves the camera to the result, and the finished move then lets
        // clickMapMarker tap that shop.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (clickSearchShop) {
                    moveMapToCenter(clickLatLang);
                }
            }
        }, 300);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        AppLog.d("=== onPause ===");
        super.onPause();
        mapview.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        AppLog.d("=== onDestroyView ===");
        super.onDestroyView();
        // Order matters: the location client stops, the overlay is destroyed, location drawing is
        // turned off, and only then is the MapView destroyed and nulled. Later fixes then take the
        // null-mapview branch in onReceiveLocation.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (clusterOverlay != null) {
            clusterOverlay.onDestroy();
            clusterOverlay = null;
        }
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        mapview.onDestroy();
        mapview = null;
        BusManager.getBus().unregister(BaiduMapFragment.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 百度定位监听器
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        //百度定位回调
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix, or one that arrives after the view is gone, keeps the last coordinates
            // as the current location and clears the city. The same fallback runs for fix types
            // other than GPS and network.
            if (location == null || mapview == null) {
                MapUtil.setCurrentLocation(new LatLng(currentLatitude, currentLongitude));
                MapUtil.setCity("");
                return;
            }

            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {


                currentLatitude = location.getLatitude();

                currentLongitude = location.getLongitude();


                // Listeners get the new coordinates before the map's location layer is updated.
                BusManager.getBus().post(new LocationReceiveEvent(currentLatitude, currentLongitude));

                // The accuracy radius draws the circle around the location icon, and the same
                // point goes to MapUtil for other screens.
                locDataBuilder.accuracy(location.getRadius()).latitude(location.getLatitude()).longitude(location.getLongitude());
                if (baiduMap != null)
                    baiduMap.setMyLocationData(locDataBuilder.build());
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                MapUtil.setCurrentLocation(latLng);
                // Retargets the shared builder, so a later location() call returns the camera to
                // this fix.
                builder.target(latLng).zoom(zoom);
                String city = location.getCity();
                String province = location.getProvince();
                String distinct = location.getDistrict();
                final String address = location.getAddress();
                MapUtil.setCity(city);
                MapUtil.setProvince(province);
                MapUtil.setDistrict(distinct);
                // Runs once per fragment instance. The first fix centres the camera, stores
                // firstLatitude and firstLongitude, and reports the position to the server, but
                // only when a non-empty token exists.
                if (isFirstLoc) {
                    isFirstLoc = false;
                    isFirstSearchNearBy = true;
                    if (baiduMap != null)
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    firstLatitude = location.getLatitude();
                    firstLongitude = location.getLongitude();
                    if (!ApiUtils.getToken(_mActivity).isEmpty())
                        reportLocation((float) currentLatitude, (float) currentLongitude);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("platform", "android");
                        jsonObject.put("latitude", MapUtil.getCurrentLocation().latitude + "");
                        jsonObject.put("longitude", MapUtil.getCurrentLocation().longitude + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            } else {
                MapUtil.setCurrentLocation(new LatLng(currentLatitude, currentLongitude));
                MapUtil.setCity("");
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            super.onConnectHotSpotMessage(s, i);
        }

        @Override
        public void onLocDiagnosticMessage(int i, int i1, String s) {
            super.onLocDiagnosticMessage(i, i1, s);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        AppLog.d("onMapStatusChangeStart1 mapStatus:" + mapStatus);
        if (mapStatus == null || mapStatus.target == null) {
            return;
        }

        if (clickNearByShop == false) {
            nearByShopInfo = null;
        }
        stopGetNearByShop();
        BusManager.getBus().post(new MapStatusChangeStartEvent(mapStatus.target.latitude, mapStatus.target.longitude, mapStatus.zoom));
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        AppLog.d("onMapStatusChangeStart2 mapStatus:" + mapStatus);
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        AppLog.d("onMapStatusChange mapStatus:" + mapStatus);
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        AppLog.d("onMapStatusChangeFinish mapStatus:" + mapStatus);
        if (mapStatus == null || mapStatus.target == null) {
            return;
        }
        BusManager.getBus().post(new MapStatusChangeFinishEvent(mapStatus.target.latitude, mapStatus.target.longitude, mapStatus.zoom));
        clickMapMarker();//如果有标记则点击标记

        if (mapStatus.zoom > 9) {
            BusManager.getBus().post(new HideNearByShopEvent(0));
            getNearByShop(mapStatus.target.latitude, mapStatus.target.longitude, true);
        } else {
            BusManager.getBus().post(new HideNearByShopEvent(1));
        }
    }

    /**
     * 聚合标记点击回调
     *
     * @param marker
     * @param clusterItems
     */
    @Override
    public void onClick(Marker marker, List<ClusterItem> clusterItems) {
        // A tap on any cluster recentres the camera. Only a single-item cluster posts
        // MapMarkerClickEvent and acts by marker kind: normal shops mark the card as open, limit
        // shops hide it and load that shop's vehicles, vehicles at the fence position open
        // navigation, and cities hide the card.
        AppLog.d("marker:" + marker + " clusterItems:" + clusterItems);
        isSameMarker = false;
        // A repeat tap is detected by exact equality of both coordinates with the previously
        // selected marker. Combined with an open card it makes the tap a no-op.
        if (selectMarker != null && selectMarker.getPosition() != null &&
                selectMarker.getPosition().longitude == marker.getPosition().longitude &&
                selectMarker.getPosition().latitude == marker.getPosition().latitude)
            isSameMarker = true;

        if (isSameMarker && isShowMapPopupWindow)
            return;

        selectMarker = marker;
        selectClusterItems = clusterItems;

        // The first item is kept for redPacket even when the cluster holds several items.
        if (clusterItems != null && clusterItems.size() > 0)
            selectRegionItem = (RegionItem) clusterItems.get(0);

        moveMapToCenter(marker.getPosition());


        if (clusterItems != null) {
            if (clusterItems.size() == 1) {
                RegionItem regionItem = (RegionItem) clusterItems.get(0);
                if (regionItem != null) {
                    Bundle bundle = regionItem.getBundle();
                    int shopMarkerType = regionItem.getType();
                    if (bundle != null) {
                        ShopInfo shopInfo = (ShopInfo) bundle.getSerializable("shopInfo");
                        VehileListBean vehileListBean = (VehileListBean) bundle.getSerializable("vehileListBean");
                        BusManager.getBus().post(new MapMarkerClickEvent(shopMarkerType, shopInfo, vehileListBean));

                        if (shopInfo != null) {
                            if (shopMarkerType == NORMAL_MARKER) {
                                isShowMapPopupWindow = true;
                            } else if (shopMarkerType == LIMIT_MARKER) {
                                isShowMapPopupWindow = false;
                                hidePopupWindow();
                                // Vehicles arrive asynchronously through loadCars and are added to
                                // the existing overlay as car items.
                                loadCars(shopInfo.getShopSeq());
                            }
                        } else if (shopMarkerType == CAR_MARKER) {
                            // Only the vehicle whose raw coordinates equal the fence vehicle's
                            // triggers CheckMapTool.getMaps, with the current location as start
                            // and that vehicle as destination. Taps on other vehicles only post
                            // the event.
                            if (useVehileListBean != null && vehileListBean != null &&
                                    useVehileListBean.getLatitude() == vehileListBean.getLatitude() &&
                                    useVehileListBean.getLongitude() == vehileListBean.getLongitude()) {

                                String typename = "1";
                                String cityName = "";

                                double curLatitude = MapUtil.getCurrentLocation().latitude;
                                double curLongitude = MapUtil.getCurrentLocation().longitude;

                                CheckMapTool.getMaps(_mActivity, typename, cityName, curLatitude, curLongitude,
                                        useVehileListBean.getLatitude(), useVehileListBean.getLongitude(), "mapfragment");
                            }
                        } else if (shopMarkerType == CITY_MARKER) {
                            hidePopupWindow();
                        }

                    }

                }
            }
        }
    }

    private void reportLocation(float latitude, float longitude) {
        // Sends the position once and ignores both the result and any error. Nothing is sent when
        // the vehicle module service is missing.
        if(RouteUtils.getVehicleModuleService() != null){
            RouteUtils.getVehicleModuleService().reportLocation(latitude, longitude)
                    .compose(bindToLifecycle())
                    .subscribe(new RxSubscribe<HttpResult<Void>>() {
                        @Override
                        protected void _onNext(HttpResult<Void> voidHttpResult) {

                        }

                        @Override
                        protected void _onError(int errorCode, String tipMsg) {

                        }
                    });
        }

    }

    private void initCarPopupWindow(RegionItem regionItem) {
        View markerLayout = LayoutInflater.from(_mActivity).inflate(R.layout.base_popup_window_car_maker, null);

        LatLng markerLatLng = regionItem.getPosition();

        int offsetY = Tools.dip2px(_mActivity, 45);
        if (baiduMap != null) {
            final InfoWindow mInfoWindow = new InfoWindow(markerLayout, markerLatLng, -offsetY);
            baiduMap.showInfoWindow(mInfoWindow);
        }

    }

    @Override
    public void setMarkerItem(int markerType) {
        AppLog.d("MyMap setMarkerItem markerType:" + markerType);
        mMarkerType = markerType;
        if (mMarkerType == NORMAL_MARKER || mMarkerType == LIMIT_MARKER) {
            filterShops(shopType, orderInfo == null ? "" : orderInfo.getOrderSeq());
        } else {
            loadCityShops();
        }
    }

    @Override
    public BitmapDescriptor getDrawAble(int clusterNum, List<ClusterItem> clusterItems, int markerType) {
        // Picks the bitmap builder by marker kind and returns null for any other kind value.
        AppLog.d("getDrawAble markerType:" + markerType + " num:" + clusterNum);
        BitmapDescriptor bitmapDescriptor = null;
        if (markerType == NORMAL_MARKER || markerType == LIMIT_MARKER) {
            //normal shops and limit shops
            bitmapDescriptor = getNormalShopMarker(clusterNum, clusterItems);
        } else if (markerType == CITY_MARKER) {
            //city shops
            bitmapDescriptor = getCityShopMarker(clusterNum, clusterItems);
        } else if (markerType == CAR_MARKER) {
            //vehicle
            bitmapDescriptor = getCarMarker(clusterNum, clusterItems);
        }
        return bitmapDescriptor;
    }

    //首次启动定位，之后回到当前位置
    private void location() {
        // The first call, or any call while the client is stopped, starts locating, and the first
        // fix then centres the map. Later calls only animate back to the last accepted fix kept in
        // builder.
        AppLog.d("location isFirstLoc:" + isFirstLoc);
        if (isFirstLoc || (mLocClient != null && !mLocClient.isStarted())) {
            if (mLocClient != null) {
                mLocClient.start();
            }
        } else {
            if (baiduMap != null) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    private BitmapDescriptor getNormalShopMarker(int num, List<ClusterItem> clusterItems) {
        // Inflates a new marker view on every call and snapshots it with fromView. A single-shop
        // cluster shows the shop's icons and vehicle count; a larger cluster shows the summed
        // vehicle count.
        View markerLayout = LayoutInflater.from(_mActivity).inflate(R.layout.base_marker_layout, null);
        ImageView imgShopIcon = (ImageView) markerLayout.findViewById(R.id.img_shop_icon);
        ImageView imgShopIcon2 = (ImageView) markerLayout.findViewById(R.id.img_shop_icon2);
        TextView tvShopCount = (TextView) markerLayout.findViewById(R.id.tv_shop_count);            //区域车辆数量
        ImageView img_lab = (ImageView) markerLayout.findViewById(R.id.img_lab);//标签
        TextView tv_car_count = (TextView) markerLayout.findViewById(R.id.tv_car_number);//轮胎中的车辆数量
        TextView tvSelectCarCount = (TextView) markerLayout.findViewById(R.id.tv_select_car_count);//选中网点的车辆数量
        AppLog.d("getNormalShopMarker num:" + num + " clusterItems:" + clusterItems);
        // With one item, a null shopInfo leaves the layout as inflated, and that default view is
        // returned at the end.
        if (num == 1) {
            RegionItem regionItem = (RegionItem) clusterItems.get(0);
            boolean isSelected = false;
            // A shop is drawn as selected only while the card is open and its position exactly
            // matches the first selected item's position.
            if (isShowMapPopupWindow && regionItem != null && regionItem.getPosition() != null
                    && selectClusterItems != null && selectClusterItems.size() != 0
                    && selectClusterItems.get(0).getPosition() != null) {
                if (regionItem.getPosition().latitude == selectClusterItems.get(0).getPosition().latitude &&
                        regionItem.getPosition().longitude == selectClusterItems.get(0).getPosition().longitude) {
                    isSelected = true;
                }
            }
            if (regionItem != null) {
                Bundle bundle = regionItem.getBundle();
                ShopInfo shopInfo = null;
                VehileListBean vehileListBean = null;
                if (bundle != null) {
                    shopInfo = (ShopInfo) bundle.getSerializable("shopInfo");
                    vehileListBean = (VehileListBean) bundle.getSerializable("vehileListBean");
                }

                if (shopInfo != null) {
                    SimpleDateFormat currentSdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date date = new Date();
                    // Builds the current time as an HHmm string, for example 09:05 becomes "0905",
                    // so it can be compared as a number with the shop's open and close times.
                    String currentHour = ComUtility.objectToString(date.getHours());
                    String currentMinute = ComUtility.objectToString(date.getMinutes());
                    if (currentHour.length() == 1) {
                        currentHour = "0" + currentHour;
                    }
                    if (currentMinute.length() == 1) {
                        currentMinute = "0" + currentMinute;
                    }
                    String currentTime = currentHour + currentMinute;
                    String shopOpenTime = shopInfo.getShopOpenTime();
                    String shopCloseTime = shopInfo.getShopCloseTime();
                    Integer intCurrentTime = ComUtility.objectToInteger(currentTime);
                    Integer intOpenTime = ComUtility.objectToInteger(shopOpenTime);
                    Integer intCloseTime = ComUtility.objectToInteger(shopCloseTime);
                    // The closed check is skipped when the joined open and close strings parse to
                    // 0, for example "0000" and "0000". If they parse as 800 and 2200, then 21:30
                    // (2130) counts as open and 22:15 (2215) shows the rest icon.
                    if (ComUtility.objectToInteger(shopOpenTime + shopCloseTime) != 0) {
                        if (intCurrentTime < intOpenTime || intCurrentTime > intCloseTime) {
                            //非营业时间显示休息图标
                            img_lab.setVisibility(View.GONE);
                            tv_car_count.setVisibility(View.GONE);
                            if (isSelected) {
                                imgShopIcon2.setVisibility(View.VISIBLE);
                                imgShopIcon.setVisibility(View.GONE);
                                imgShopIcon2.setImageResource(R.drawable.base_icon_station_map_gray_rest_press);
                            } else {
                                imgShopIcon2.setVisibility(View.GONE);
                                imgShopIcon.setVisibility(View.VISIBLE);
                                imgShopIcon.setImageResource(R.drawable.base_icon_station_map_gray_rest);
                            }
                            return BitmapDescriptorFactory.fromView(markerLayout);
                        }
                    }

                    // A selected shop uses its display icon, and an unselected one uses its centre
                    // icon. The name becomes a PNG file name below.
                    String centerdrawableName = "";
                    if (isSelected) {
                        centerdrawableName = shopInfo.getDisplayIconNumber();

                        tvSelectCarCount.setVisibility(View.VISIBLE);
                        imgShopIcon.setVisibility(View.VISIBLE);
                        img_lab.setVisibility(View.GONE);
                        tv_car_count.setVisibility(View.GONE);
                        tvShopCount.setVisibility(View.GONE);

                        String selectCarCount = "";
                        // Counts above 99 are shown as "99+": 150 shows "99+", and 42 shows "42".
                        if (shopInfo.getAllowVehileCnt() > 99) {
                            selectCarCount = "99+";
                        } else {
                            selectCarCount = shopInfo.getAllowVehileCnt() + "";
                        }

                        tvSelectCarCount.setText(selectCarCount);

                    } else {

                        centerdrawableName = shopInfo.getCenterIconNumber();

                        tvSelectCarCount.setVisibility(View.GONE);
                        imgShopIcon.setVisibility(View.VISIBLE);
                        tvShopCount.setVisibility(View.GONE);
                        tv_car_count.setVisibility(View.VISIBLE);
                        String count = "";
                        if (shopInfo.getAllowVehileCnt() > 99) {
                            count = "99+";
                        } else {
                            count = shopInfo.getAllowVehileCnt() + "";
                        }
                        tv_car_count.setText("" + count);


                        // The left label comes from the red packet entry only when the shop has
                        // one and its brand type is not 1. Otherwise it is the shop's own left
                        // icon number.
                        HongbaoActivityBean bean = hongbaoMap.get(shopInfo.getShopSeq());
                        String imgName;
                        if (bean == null) {
                            imgName = shopInfo.getLeftIconNumber();
                        } else {
                            if (shopInfo.getShopBrandType() == 1) {
                                imgName = shopInfo.getLeftIconNumber();
                            } else {
                                imgName = bean.getLeftIconNumber();
                            }
                        }

                        String leftIconNo = imgName;
                        // Icon files live under the external storage directory and are named by
                        // icon number plus ".png". A missing file or empty number hides that view
                        // instead of failing.
                        String leftIconPath = Environment.getExternalStorageDirectory() + "/dalrebex/netimg/shop_icon/" + leftIconNo + ".png";

                        String rightIconNo = shopInfo.getRightIconNumber();
                        String rigthIconPath = Environment.getExternalStorageDirectory() + "/dalrebex/netimg/shop_icon/" + rightIconNo + ".png";

                        File leftFile = new File(leftIconPath);
                        File rightFile = new File(rigthIconPath);


                        if (leftIconNo != null && !leftIconNo.isEmpty() && leftFile.exists()) {
                            // Left, right and centre icons share mBackDrawAbles keyed by icon
                            // number. All three read the same directory, so one number means one
                            // file and one cached drawable.
                            BitmapDrawable backDrawable = mBackDrawAbles.get(leftIconNo);
                            if (backDrawable == null) {
                                backDrawable = (BitmapDrawable) Drawable.createFromPath(leftIconPath);
                                mBackDrawAbles.put(leftIconNo, backDrawable);
                            }
                            img_lab.setVisibility(View.VISIBLE);
                            img_lab.setImageDrawable(backDrawable);
                        } else {
                            img_lab.setVisibility(View.GONE);
                        }

                        if (rightIconNo != null && !rightIconNo.isEmpty() && rightFile.exists()) {
                            BitmapDrawable backDrawable_left;
                            // With no vehicles available, the right badge uses the bundled zero
                            // background instead of the downloaded image, and that background is
                            // not cached.
                            if (shopInfo.getAllowVehileCnt() > 0) {
                                backDrawable_left = mBackDrawAbles.get(rightIconNo);
                                if (backDrawable_left == null) {
                                    backDrawable_left = (BitmapDrawable) Drawable.createFromPath(rigthIconPath);
                                    mBackDrawAbles.put(rightIconNo, backDrawable_left);
                                }
                            } else {
                                backDrawable_left = (BitmapDrawable) getResources().getDrawable(R.drawable.base_icon_0_number);
                            }

                            tv_car_count.setVisibility(View.VISIBLE);
                            tv_car_count.setBackground(backDrawable_left);
                        } else {
                            tv_car_count.setVisibility(View.GONE);
                        }

                    }

                    BitmapDrawable backDrawable = null;
                    // A selected shop with zero vehicles uses the bundled pressed zero icon,
                    // cached under the centre name plus "0": centre "12" is stored as "120".
                    // Otherwise the downloaded centre icon is used, with base_icon_num_new as an
                    // uncached fallback.
                    if (isSelected && shopInfo.getAllowVehileCnt() == 0) {
                        backDrawable = mBackDrawAbles.get(centerdrawableName + "0");
                        if (backDrawable == null) {
                            backDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.base_icon_0_press);
                            mBackDrawAbles.put(centerdrawableName + "0", backDrawable);
                        }
                    } else {
                        String centerPath = Environment.getExternalStorageDirectory() + "/dalrebex/netimg/shop_icon/" + centerdrawableName + ".png";
                        AppLog.d("centerPath:" + centerPath);
                        File centerFile = new File(centerPath);
                        if (centerFile.exists()) {
                            backDrawable = mBackDrawAbles.get(centerdrawableName);
                            if (backDrawable == null) {
                                backDrawable = (BitmapDrawable) Drawable.createFromPath(centerPath);
                                mBackDrawAbles.put(centerdrawableName, backDrawable);
                            }
                        } else {
                            backDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.base_icon_num_new);
                        }
                    }
                    // The second image view holds the icon in its selected look, so only one of
                    // the two is visible.
                    if (isSelected) {
                        imgShopIcon2.setVisibility(View.VISIBLE);
                        imgShopIcon.setVisibility(View.GONE);
                        imgShopIcon2.setImageDrawable(backDrawable);
                    } else {
                        imgShopIcon2.setVisibility(View.GONE);
                        imgShopIcon.setVisibility(View.VISIBLE);
                        imgShopIcon.setImageDrawable(backDrawable);
                    }
                }
            }
        } else {
            // If the selected shop has been merged into this multi-item cluster, its card is
            // closed. While scanning, an item carrying a vehicle but no shop makes the whole
            // cluster render as a car marker. This scan runs only when the selection holds a shop.
            if (selectClusterItems != null && selectClusterItems.size() >= 1) {
                RegionItem selectregionItem = (RegionItem) selectClusterItems.get(0);
                Bundle selectbundle = selectregionItem.getBundle();
                if (selectbundle != null) {
                    ShopInfo selectShopInfo = (ShopInfo) selectbundle.getSerializable("shopInfo");
                    if (selectShopInfo != null) {
                        Iterator iterator = clusterItems.iterator();
                        while (iterator.hasNext()) {
                            ClusterItem item = (ClusterItem) iterator.next();
                            RegionItem regionItem = (RegionItem) item;
                            Bundle bundle = regionItem.getBundle();
                            if (bundle != null) {
                                ShopInfo shopInfo = (ShopInfo) bundle.getSerializable("shopInfo");
                                VehileListBean vehileListBean = (VehileListBean) bundle.getSerializable("vehileListBean");
                                if (shopInfo != null) {
                                    if (shopInfo.getShopSeq() == selectShopInfo.getShopSeq()) {
                                        AppLog.d("seq1:" + shopInfo.getShopSeq() + " seq2:" + selectShopInfo.getShopSeq());
                                        hidePopupWindow();
                                        break;
                                    }
                                } else {
                                    if (vehileListBean != null) {
                                        return getCarMarker(num, clusterItems);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Sums the available vehicles of the shop items: shops with 40, 50 and 20 give 110,
            // which shows "99+".
            int count = 0;//总车辆数目
            Iterator iterator = clusterItems.iterator();
            while (iterator.hasNext()) {
                ClusterItem item = (ClusterItem) iterator.next();
                RegionItem regionItem = (RegionItem) item;
                Bundle bundle = regionItem.getBundle();
                if (bundle != null) {
                    ShopInfo shopInfo = (ShopInfo) bundle.getSerializable("shopInfo");
                    if (shopInfo != null) {
                        count += shopInfo.getAllowVehileCnt();
                    }
                }
            }
            String num_backgroup;
            BitmapDrawable backDrawable = null;
            // Both branches load the same green group background; only the cache key differs,
            // being the label text.
            if (count > 99) {
                num_backgroup = "99+";
                backDrawable = mBackDrawAbles.get(num_backgroup);
                if (backDrawable == null) {
                    backDrawable = (BitmapDrawable) ContextCompat.getDrawable(_mActivity, R.drawable.base_group_green);
                    mBackDrawAbles.put(num_backgroup, backDrawable);
                }
            } else {
                num_backgroup = "" + count;
                backDrawable = mBackDrawAbles.get(num_backgroup);
                if (backDrawable == null) {
                    backDrawable = (BitmapDrawable) ContextCompat.getDrawable(_mActivity, R.drawable.base_group_green);
                    mBackDrawAbles.put(num_backgroup, backDrawable);
                }
            }

            tvSelectCarCount.setVisibility(View.GONE);
            imgShopIcon.setVisibility(View.GONE);
            tvShopCount.setVisibility(View.VISIBLE);
            tvShopCount.setText(num_backgroup);
            tvShopCount.setBackground(backDrawable);
            img_lab.setVisibility(View.GONE);
            tv_car_count.setVisibility(View.GONE);
        }

        return BitmapDescriptorFactory.fromView(markerLayout);
    }

    public BitmapDescriptor getCityShopMarker(int num, List<ClusterItem> clusterItems) {
        // Labels the marker with the formatted city name of the first item. The bitmap is cached
        // by that name, so on a cache hit the newly inflated view is discarded and the stored
        // bitmap is returned.
        View markerLayout = LayoutInflater.from(_mActivity).inflate(R.layout.base_overlay_view, null);
        TextView textView = (TextView) markerLayout.findViewById(R.id.base_charge_icon);
        Bundle bundle = ((RegionItem) clusterItems.get(0)).getBundle();
        String cityName = "";
        if (bundle != null) {
            CityBean cityBean = (CityBean) bundle.getSerializable("cityBean");
            if (cityBean != null && cityBean.getCityName() != null) {
                cityName = cityBean.getCityName();
            }
        }
        cityName = Tools.formatCityName(cityName);
        textView.setText("" + cityName);
        BitmapDescriptor cityDescriptor = mLruCache.get(cityName);
        if (cityDescriptor == null) {
            cityDescriptor = BitmapDescriptorFactory.fromView(markerLayout);
            mLruCache.put(cityName, cityDescriptor);
        }
        return cityDescriptor;
    }

    public BitmapDescriptor getCarMarker(int num, List<ClusterItem> clusterItems) {
        // Looks up a red packet entry by the vehicle's shop sequence. The vehicle counts as
        // selected when the first item's position equals the fence vehicle's coordinates converted
        // the same way addShopToMap converts them. Activity type 2 yields red icons, and no entry
        // or any other type yields green ones.
        AppLog.d("getCarMarker ");
        HongbaoActivityBean bean = null;
        boolean isSelect = false;

        if (clusterItems != null && clusterItems.size() > 0) {
            RegionItem regionItem = (RegionItem) clusterItems.get(0);
            if (regionItem != null) {
                Bundle bundle = regionItem.getBundle();
                if (bundle != null) {
                    VehileListBean vehileListBean = (VehileListBean) bundle.getSerializable("vehileListBean");
                    if (vehileListBean != null) {
                        bean = hongbaoMap.get(vehileListBean.getShopSeq());
                    }
                }
            }

            LatLng latLng = null;
            if (useVehileListBean != null) {
                latLng = MapUtil.gpsTobaidu(useVehileListBean.getLatitude(), useVehileListBean.getLongitude());
            }
            if (regionItem != null && regionItem.getPosition() != null && useVehileListBean != null) {
                if (latLng != null && regionItem.getPosition().latitude == latLng.latitude
                    && regionItem.getPosition().longitude == latLng.longitude) {
                    isSelect = true;
                }
            }
        }

        BitmapDescriptor bitmapDescriptor = null;

        if (bean == null) {
            if (isSelect) {
                View markerLayout = LayoutInflater.from(_mActivity).inflate(R.layout.base_popup_window_car_maker, null);
                ImageView imgFence = (ImageView) markerLayout.findViewById(R.id.base_img_fence_select);
                imgFence.setImageResource(R.drawable.base_green_car_selsect);
                // Selected icons are snapshotted from a layout, unselected ones come straight from
                // a drawable. Each of the four variants is built once and then served from
                // mLruCache by its fixed key.
                bitmapDescriptor = mLruCache.get("cs");
                if (bitmapDescriptor== null) {
                    bitmapDescriptor = BitmapDescriptorFactory.fromView(markerLayout);
                    mLruCache.put("cs", bitmapDescriptor);
                }
            } else {
                bitmapDescriptor = mLruCache.get("0c");
                if (bitmapDescriptor == null) {
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.base_green_car_default);
                    mLruCache.put("0c", bitmapDescriptor);
                }
            }
        } else {
            if (bean.getActivityType() == 2) {
                if (isSelect) {
                    View markerLayout = LayoutInflater.from(_mActivity).inflate(R.layout.base_popup_window_car_maker, null);
                    ImageView imgFence = (ImageView) markerLayout.findViewById(R.id.base_img_fence_select);
                    imgFence.setImageResource(R.drawable.base_red_car_selsect);
                    bitmapDescriptor = mLruCache.get("chs");
                    if (bitmapDescriptor == null) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromView(markerLayout);
                        mLruCache.put("chs", bitmapDescriptor);
                    }
                } else {
                    bitmapDescriptor = mLruCache.get("0ch");
                    if (bitmapDescriptor == null) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.base_red_car_default);
                        mLruCache.put("0ch", bitmapDescriptor);
                    }
                }
            } else {
                if (isSelect) {
                    View markerLayout = LayoutInflater.from(_mActivity).inflate(R.layout.base_popup_window_car_maker, null);
                    ImageView imgFence = (ImageView) markerLayout.findViewById(R.id.base_img_fence_select);
                    imgFence.setImageResource(R.drawable.base_green_car_selsect);
                    bitmapDescriptor = mLruCache.get("cs");
                    if (bitmapDescriptor == null) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromView(markerLayout);
                        mLruCache.put("cs", bitmapDescriptor);
                    }
                } else {
                    bitmapDescriptor = mLruCache.get("0c");
                    if (bitmapDescriptor == null) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.base_green_car_default);
                        mLruCache.put("0c", bitmapDescriptor);
                    }
                }
            }

        }
        return bitmapDescriptor;
    }

    /**
     * 添加可用车辆网点
     */
    public void addShopToMap() {
        // Rebuilds the shop markers. Shop kind 1 becomes a limit item and also gets an overlay,
        // every other kind becomes a normal item, and the fence vehicle is appended as a car item.
        // A null shop or a failed coordinate conversion returns before the new overlay is built,
        // leaving clusterOverlay as it was.
        List<ClusterItem> items = new ArrayList<>();
        if (allShopInfos != null && allShopInfos.size() > 0) {
            AppLog.d("addShopToMap shopInfos size:" + allShopInfos.size());
            for (ShopInfo shopInfo : allShopInfos) {
                if (shopInfo == null) {
                    return;
                }
                LatLng latLng = MapUtil.gpsTobaidu(shopInfo.getLatitude(), shopInfo.getLongitude());
                if (latLng == null) {
                    return;
                }
                // The title carries the shop's available vehicle count as text.
                RegionItem item = new RegionItem(latLng, "" + shopInfo.getAllowVehileCnt());
                Bundle bundle = new Bundle();
                bundle.putSerializable("shopInfo", shopInfo);
                item.setBundle(bundle);
                if (shopInfo.getShopKind() == 1) {
                    item.setType(1);
                    addOverlay(shopInfo);
                } else {
                    item.setType(0);
                }
                items.add(item);
            }
            AppLog.d("addShopToMap shopInfos size:" + allShopInfos.size());
        }

        // The fence point is kept in preferences as two ints. Both being 0 means there is no fence
        // vehicle.
        int fenceLatitude = BLUtils.getIntValue(_mActivity, "fence_latitude", 0);
        int fenceLongitude = BLUtils.getIntValue(_mActivity, "fence_longitude", 0);

        if (fenceLatitude == 0 && fenceLongitude == 0) {
            useVehileListBean = null;
        } else {
            useVehileListBean = new VehileListBean();
            useVehileListBean.setLatitude(fenceLatitude);
            useVehileListBean.setLongitude(fenceLongitude);
        }
        AppLog.d("addShopToMap useVehileListBean:" + useVehileListBean);
        if (useVehileListBean != null) {
            LatLng latLng = MapUtil.gpsTobaidu(useVehileListBean.getLatitude(), useVehileListBean.getLongitude());
            if (latLng == null) {
                return;
            }
            RegionItem item = new RegionItem(latLng, "");
            Bundle bundle = new Bundle();
            bundle.putSerializable("vehileListBean", useVehileListBean);
            item.setType(2);
            item.setBundle(bundle);
            items.add(item);
        }
        // A new overlay is created from all items. Registering this fragment as renderer and click
        // listener routes bitmap creation to getDrawAble and taps to onClick.
        clusterOverlay = new ClusterOverlay(baiduMap, items, Tools.dp2px(_mActivity, clusterRadius), _mActivity);
        clusterOverlay.setClusterRenderer(this);
        clusterOverlay.setOnClusterClickListener(this);
    }

    /**
     * 加载网点车辆
     *
     * @param shopSeq 网点ID
     */
    public void loadCars(int shopSeq) {
        // Fetches a shop's vehicles and handles them on an io thread. Each vehicle with non-zero
        // coordinates that converts is added as a car item, except one at the fence position,
        // which addShopToMap already placed. Errors are ignored.
        if (RouteUtils.getVehicleModuleService() != null) {
            RouteUtils.getVehicleModuleService().getVehicles(shopSeq, shopType)
                    .compose(bindToLifecycle())
                    .observeOn(Schedulers.io())
                    .subscribe(new RxSubscribe<ShopVehicleInfo>() {

                        @Override
                        protected void _onNext(ShopVehicleInfo shopVehicleInfo) {
                            if (shopVehicleInfo != null) {
                                List<Vehicle> vehicles = shopVehicleInfo.getVehicleListInfo();
                                if (vehicles != null) {
                                    for (Vehicle vehicle : vehicles) {
                                        if (vehicle.getLatitude() == 0 && vehicle.getLongitude() == 0)
                                            continue;
                                        LatLng latLng = MapUtil.gpsTobaidu(vehicle.getLatitude(), vehicle.getLongitude());
                                        if (latLng == null)
                                            continue;

                                        if (useVehileListBean == null || useVehileListBean.getLatitude() != vehicle.getLatitude() ||
                                                useVehileListBean.getLongitude() != vehicle.getLongitude()) {
                                            RegionItem item = new RegionItem(latLng, "");
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("vehileListBean", vehicle);
                                            item.setType(2);
                                            item.setBundle(bundle);
                                            if (clusterOverlay != null) {
                                                clusterOverlay.addClusterItem(item);
                                            }
                                        }

                                    }
                                }
                            }
                        }

                        @Override
                        protected void _onError(int errorCode, String tipMsg) {
                        }
                    });
        }

    }

    /**
     * 加载市代理站点
     */
    public void loadCityShops() {
        // Switches to city markers: listeners are told a refresh began, the map and old overlay
        // are cleared, and then on an io thread the cities are read from the database and placed
        // as type 3 items. City coordinates are used as stored, without gpsTobaidu.
        AppLog.d("map loadCityShops ");
        BusManager.getBus().post(new HomeRefreshStartEvent());
        if (baiduMap != null)
            baiduMap.clear();//清除地图上已有的覆盖物
        if (clusterOverlay != null)
            clusterOverlay.onDestroy();
        Observable.just(0)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer data) throws Exception {
                        CityInfoHelper cityInfoHelper = CityInfoHelper.getInstance(getActivity());
                        cityBeanList = cityInfoHelper.queryAll();
                        // With no cities, no new overlay is built. Either way isRefreshing is
                        // cleared and HomeRefreshFinishedEvent(0) is posted, on success and on
                        // error alike.
                        if (cityBeanList != null && cityBeanList.size() > 0) {
                            List<ClusterItem> items = new ArrayList<>();
                            for (CityBean city : cityBeanList) {
                                Float latitude = ComUtility.objectToFloat(city.getLatitude());
                                Float longitude = ComUtility.objectToFloat(city.getLongitude());
                                // Cities whose latitude or longitude does not convert to a Float
                                // are skipped.
                                if (latitude == null || longitude == null) {
                                    continue;
                                }
                                LatLng latLng = new LatLng(latitude, longitude);
                                RegionItem item = new RegionItem(latLng, "");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("cityBean", city);
                                item.setBundle(bundle);
                                item.setType(3);
                                items.add(item);
                            }
                            clusterOverlay = new ClusterOverlay(baiduMap, items, Tools.dp2px(_mActivity, clusterRadius), _mActivity);
                            clusterOverlay.setClusterRenderer(BaiduMapFragment.this);
                            clusterOverlay.setOnClusterClickListener(BaiduMapFragment.this);
                        }
                        isRefreshing = false;
                        BusManager.getBus().post(new HomeRefreshFinishedEvent(0));

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        isRefreshing = false;
                        BusManager.getBus().post(new HomeRefreshFinishedEvent(0));
                    }
                });
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    private void startSearchActivity() {
        // First tick after 30 seconds, then every 60 seconds. Each tick calls
        // loadHongBaoActivity(true), which refreshes hongbaoMap without reloading markers.
        Observable.interval(30, 60, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        loadHongBaoActivity(true);
                    }
                });
    }

    private void loadHongBaoActivity(final boolean isInterval) {
        // Replaces hongbaoMap, keeping the last entry when two share a shop sequence. When not
        // polling, shops are filtered afterwards whether the call succeeds, fails or the service
        // is missing, so a first refresh always reaches filterShops.
        if(RouteUtils.getVehicleModuleService() != null){
            RouteUtils.getVehicleModuleService().getActivityShopInfo()
                    .compose(bindToLifecycle())
                    .subscribe(new RxSubscribe<List<HongbaoActivityBean>>() {
                        @Override
                        protected void _onNext(List<HongbaoActivityBean> data) {
                            // The map is cleared before the null check, so a null response leaves
                            // no red packet entries.
                            hongbaoMap.clear();
                            if (data != null) {
                                for (int i = 0; i < data.size(); i++) {
                                    hongbaoMap.put(data.get(i).getShopSeq(), data.get(i));
                                }
                            }
                            if (!isInterval) {
                                AppLog.d("order hongbao");
                                filterShops(shopType, orderInfo == null ? "" : orderInfo.getOrderSeq());
                            }
                        }

                        @Override
                        protected void _onError(int errorCode, String tipMsg) {
                            if (!isInterval) {
                                AppLog.d("order hongbao");
                                filterShops(shopType, orderInfo == null ? "" : orderInfo.getOrderSeq());
                            }
                        }
                    });
        }else {
            if (!isInterval) {
                AppLog.d("order hongbao");
                filterShops(shopType, orderInfo == null ? "" : orderInfo.getOrderSeq());
            }
        }

    }

    private void loadOrder(final boolean isFirst) {
        if(RouteUtils.getOrderModuleService() != null){
            RouteUtils.getOrderModuleService().getOrderInfo()
                    .subscribe(new RxSubscribe<HttpResult<OrderInfo>>() {
                        @Override
                        protected void _onNext(HttpResult<OrderInfo> httpResult) {
                            if (httpResult.getCode() == 0) {
                                orderInfo = httpResult.getData();
                                if (orderInfo.getStatus() >= 1) {
                                    orderInfo.getStatus();
                                }
                            }
                            if (isFirst) {
                                loadHongBaoActivity(false);
                            } else {
                                filterShops(shopType, orderInfo == null ? "" : orderInfo.getOrderSeq());
                            }
                        }

                        @Override
                        protected void _onError(int errorCode, String tipMsg) {
                            if (isFirst) {
                                loadHongBaoActivity(false);
                            } else {
                                filterShops(shopType, orderInfo == null ? "" : orderInfo.getOrderSeq());
                            }
                        }
                    });
        }

    }

    private void showCarMarkerPopupWindow(final RegionItem regionItem) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initCarPopupWindow(regionItem);
            }
        }, 300);
    }

    private void showPopupWindow(final RegionItem regionItem) {
        // Defers infoWindow by 300 ms on the calling thread's looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                infoWindow(regionItem);
            }
        }, 300);
    }

    private void hidePopupWindow() {
        // The flag is cleared at once, while the InfoWindow itself is hidden on the main looper,
        // so the call works from threads other than the main one.
        isShowMapPopupWindow = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (baiduMap != null) {
                    baiduMap.hideInfoWindow();
                }
            }
        });
    }

    @Subscribe
    public void redPacket(RedPacketEvent redPacketEvent) {
        redPacketSize = redPacketEvent.size;
        if (isShowMapPopupWindow) {
            showPopupWindow(selectRegionItem);
        }
    }

    @Subscribe
    public void locationEvent(StartLocationEvent startLocationEvent) {
        AppLog.d("StartLocationEvent ");
        location();
    }

    @Subscribe
    public void refreshShop(HomeFragmentRefreshEvent homeFragmentRefreshEvent) {
        if (isRefreshing)
            return;
        isRefreshing = true;

        orderInfo = (homeFragmentRefreshEvent == null ? null : homeFragmentRefreshEvent.orderInfo);

        if (homeFragmentRefreshEvent != null && homeFragmentRefreshEvent.shopType != -1) {
            shopType = homeFragmentRefreshEvent.shopType;
        }

        AppLog.d("HomeFragmentRefreshEvent ");
        if (mMarkerType == NORMAL_MARKER || mMarkerType == LIMIT_MARKER) {
            if (isFirstMapLoaded) {
                isFirstMapLoaded = false;
                loadHongBaoActivity(false);
            } else {
                filterShops(shopType, orderInfo == null ? "" : orderInfo.getOrderSeq());
            }
        } else {
            loadCityShops();
        }
    }

    @Subscribe
    public void clickMap(MapClickEvent mapClickEvent) {
        hidePopupWindow();
        if (clusterOverlay != null) {
            clusterOverlay.gitSmallMarkerDes(selectClusterItems);
        }
    }

    @Subscribe
    public void clickNearByShop(VehicleClickNearByShopEvent event) {
        AppLog.d("shopInfo:" + nearByShopInfo);
        if (nearByShopInfo == null) {
            ToastUtil.showToast("附近没有网点哦");
            return;
        }
        clickNearByShop = true;
        mNeedShowCard = true;
        LatLng latLng = MapUtil.gpsTobaidu(nearByShopInfo.getLatitude(), nearByShopInfo.getLongitude());
        if (latLng == null) {
            return;
        }
        moveMapToCenter(latLng);

    }

    @Subscribe
    public void searchShop(SearchShopEvent event) {
        clickShopSeq = event.shopSeq;
        clickSearchShop = true;
        clickLatLang = event.desLatLng;
        clickMap();
    }

    @Subscribe
    public void analogClickMap(AnalogClickMapEvent analogClickMapEvent) {
        clickMap();
    }

    private void clickMap() {
        // Runs the local tap handling directly, then broadcasts MapClickEvent(1, null, null) so
        // other listeners react as to a real tap.
        clickMap(null);
        BusManager.getBus().post(new MapClickEvent(1, null, null));
    }

    /**
     * 自动点击地图上对应的网点
     */
    private void clickMapMarker() {
        // A nearby-shop jump takes priority over a search. The nearby flag is cleared only once a
        // shop was tapped, while the search flag is cleared even when the sequence is -1, so each
        // search is replayed at most once.
        int shopSeq = -1;
        if (mNeedShowCard && clickNearByShop) {
            if (nearByShopInfo != null) {
                clickShopSeq = shopSeq = nearByShopInfo.getShopSeq();
                clusterOverlay.clickMapNearByShop(shopSeq);
                clickNearByShop = false;
            }
        } else if (clickSearchShop) {
            if (clickShopSeq != -1) {
                shopSeq = clickShopSeq;
                clusterOverlay.clickMapNearByShop(shopSeq);
            }
            clickSearchShop = false;
        }
    }

    @Subscribe
    public void filterShopEvent(FilterShopEvent orderInfoEvent) {
        if (orderInfoEvent == null)
            return;
        if (isRefreshing)
            return;
        isRefreshing = true;
        if (orderInfoEvent.shopType != -1) {
            shopType = orderInfoEvent.shopType;
        }
        AppLog.d("FilterShopEvent ");
        if (mMarkerType == NORMAL_MARKER || mMarkerType == LIMIT_MARKER) {
            filterShops(shopType, orderInfoEvent.orderSeq);
        } else {
            loadCityShops();
        }
    }

    @Subscribe
    public void changeCenter(CloseReachNowEvent CloseReachNowEvent) {
        // Jumps at once, without animation, to a fixed point at the default zoom with rotation
        // reset to 0.
        LatLng cenpt = new LatLng(30.579272, 104.072795);
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(zoom)
                .rotate(0)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        if (baiduMap != null) baiduMap.setMapStatus(mMapStatusUpdate);
    }

    @Subscribe
    public void showOrderCard(OrderStatusEvent orderStatusEvent) {
        // Status 1 closes the card; every other value is only logged.
        int flag = orderStatusEvent.vehicleOrderStatus;
        AppLog.d("flag:" + flag);
        if (flag == 1) {
            hidePopupWindow();
        }
    }

    /**
     * 获取附近网点
     *
     * @param lat
     * @param lng
     * @param showCard
     */
    public void getNearByShop(double lat, double lng, boolean showCard) {
        // Finds the closest shop to the given point. With no shops the current nearByShopInfo is
        // posted at once. Otherwise any earlier search is cancelled and distances are computed on
        // a new thread, with the result handled on the main thread.
        mNeedShowCard = showCard;
        if (allShopInfos == null || allShopInfos.size() == 0) {
            BusManager.getBus().post(new GetNearByShopEvent(nearByShopInfo, showCard, (useVehileListBean == null ? true : false)));
            return;
        }
        final LatLng latLng = new LatLng(lat, lng);
        stopGetNearByShop();
        Disposable disposable = Observable.create(new ObservableOnSubscribe<ShopInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ShopInfo> emitter) throws Exception {
                // A failed coordinate conversion returns without emitting, so no
                // GetNearByShopEvent is posted for that search.
                if (allShopInfos == null) return;
                ShopInfo tempShopInfo = null;
                synchronized (allShopInfos) {
                    for (ShopInfo shopInfo : allShopInfos) {
                        if (shopInfo == null) {
                            continue;
                        }
                        LatLng shopLat = MapUtil.gpsTobaidu(shopInfo.getLatitude(), shopInfo.getLongitude());
                        if (shopLat == null) {
                            return;
                        }
                        int distance = MapUtil.getDistanceFromAToB(latLng, shopLat);
                        // Writes the distance into each ShopInfo. The first shop at the minimum
                        // distance wins ties.
                        shopInfo.setDistance(distance);

                        if (tempShopInfo == null) {
                            tempShopInfo = shopInfo;
                        } else if (tempShopInfo.getDistance() > distance) {
                            tempShopInfo = shopInfo;
                        }
                    }
                }
                if (tempShopInfo != null) {
                    emitter.onNext(tempShopInfo);
                }
                emitter.onComplete();
            }
        }).compose(this.<ShopInfo>bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShopInfo>() {
                    @Override
                    public void accept(ShopInfo shopInfo) throws Exception {
                        if (shopInfo == null) return;
                        // The limit is 5000 m: a closest shop at 4200 m is kept and posted, while
                        // one at 6100 m clears nearByShopInfo, which then also posts. The last
                        // argument is true when no fence vehicle exists.
                        if (shopInfo.getDistance() <= nearByShopLimit) {
                            nearByShopInfo = shopInfo;
                            BusManager.getBus().post(new GetNearByShopEvent(nearByShopInfo, showCard, (useVehileListBean == null ? true : false)));
                        } else {
                            nearByShopInfo = null;
                            BusManager.getBus().post(new GetNearByShopEvent(nearByShopInfo, showCard, (useVehileListBean == null ? true : false)));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the previous nearest shop is posted again, unchanged.
                        BusManager.getBus().post(new GetNearByShopEvent(nearByShopInfo, showCard, (useVehileListBean == null ? true : false)));
                    }
                });
        compositeDisposable.add(disposable);
    }

    public void stopGetNearByShop() {
        // clear() disposes the pending search but leaves the container usable for the next one.
        compositeDisposable.clear();
    }

    private void moveMapToCenter(LatLng target) {
        // A nearby-shop jump always uses the default zoom. Other targets zoom in by 2 but no
        // further than 17.6: zoom 12 becomes 14, 16.5 becomes 17.6, and 19 is lowered to 17.6.
        if (baiduMap == null) {
            return;
        }
        float mapLevel = baiduMap.getMapStatus().zoom;
        if (clickNearByShop) {
            mapLevel = zoom;
        } else {
            mapLevel += 2.0f;
            if (mapLevel > zoom) {
                mapLevel = zoom;
            }
        }
        baiduMap.animateMapStatus(MapStatusUpdateFactory
                .newLatLngZoom(target, mapLevel));
    }

    private void infoWindow(RegionItem regionItem) {

    }

    public void filterShops(int shopType, String orderSeq) {

    }

    private void addOverlay(ShopInfo shopInfo) {

    }

}
