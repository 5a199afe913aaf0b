/*
 * Lets the user pick a pickup point on a map, limited to the service fences for the selected city.
 * Loading follows a fixed chain. When the map loads, the screen starts locating and requests the
 * city list. getSendCity resolves cityId and asks for the price rule. addHubMarker builds the hub
 * markers and then asks for fences. getFence draws the fences and calls drawPoiList. drawPoiList
 * checks whether the map center lies inside a fence and reverse-geocodes that center. The geocoder
 * callback then fills the POI list, pricing each point from the nearest hub. Tapping a POI sends
 * the point to the presenter, and getSendArea passes the result back to the main fragment through
 * the event bus.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapLayer;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.telnerex.app.map.utils.DalrebexMapUtils;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.SendCarCityFragment;
import com.telnerex.module_base.entity.CancelContent;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.HubShopPriceInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.PriceRuleInfo;
import com.telnerex.module_base.entity.SendCarPoiInfo;
import com.telnerex.module_base.entity.SendServiceTimeInfo;
import com.telnerex.module_base.entity.SendVehicleCityEvent;
import com.telnerex.module_base.entity.SendVehicleResultInfo;
import com.telnerex.module_base.entity.ShopCoordinates;
import com.telnerex.module_base.entity.VehicleShop;
import com.telnerex.module_base.event.CloseSendMapEvent;
import com.telnerex.module_base.event.LocationReceiveResultEvent;
import com.telnerex.module_base.event.SendCheckMapEvent;
import com.telnerex.module_base.event.SendVehicleEvent;
import com.telnerex.module_base.map.MyOrientationListener;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.LocationUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.ShadowLayout;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.PickCarPoiAdapter;
import com.telnerex.module_order.dialog.RecommendDialog;
import com.telnerex.module_order.mvp.presenter.SendCarPresenter;
import com.telnerex.module_order.mvp.view.SendCarView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 选择取车点
 */
public class PickCarMapFragment extends BaseMvpFragment<SendCarView, SendCarPresenter> implements SendCarView {
    /**
     * 地图
     */
    private MapView mapSendCar;

    /**
     * 地址位置放大缩小(在中心)
     */
    private ImageView ivSendCarIcon;


    //底部容器
    private LinearLayout llBottomContainer;
    //地址列表
    private RecyclerView rvPoi;

    /**
     * Assigned in initMap from mapSendCar, so it stays null until initView has run initMap.
     */
    private BaiduMap baiduMap;
    /**
     * Zoom level that moveToLocation uses when it centers the map on
     * currentLatitude/currentLongitude.
     */
    private float zoom = 17;
    /**
     * Wider zoom used in checkMap when the map re-centers on a point returned from the address
     * search.
     */
    private float cityZoom = 12;

    //地图显示层级
    private float minZoom = 5f;
    /**
     * Passed together with minZoom to setMaxAndMinZoomLevel, so pinch zoom stays between 5 and 21.
     */
    private float maxZoom = 21f;

    /**
     * 当前坐标
     */
    private double currentLatitude = 0;
    /**
     * Together with currentLatitude, a value of 0 in both is treated as "no position yet" by
     * moveToLocation. These fields are overwritten by location fixes, a chosen city's center or a
     * returned search point.
     */
    private double currentLongitude = 0;
    /**
     * Page size for reverse-geocode POI results, applied in getPoiInfo.
     */
    private int pageSize = 10;

    /**
     * A single option object reused for every reverse-geocode request. getPoiInfo overwrites its
     * location each time instead of building a new one.
     */
    private ReverseGeoCodeOption reverserCode = new ReverseGeoCodeOption();
    /**
     * Its result listener is registered in initMap, and the instance is destroyed in onDestroy.
     */
    private GeoCoder coder = GeoCoder.newInstance();
    /**
     * Set to true once the user taps the distance description to close it.
     */
    private boolean distanceClose = false;

    /**
     * POI列表
     */
    private List<SendCarPoiInfo> sendCarPoiInfos = new ArrayList<>();
    /**
     * Shows sendCarPoiInfos. It is refreshed through changeData whenever the list or its selection
     * changes.
     */
    private PickCarPoiAdapter adapter;

    //城市选择
    private TextView tvSendCarCity;

    /**
     * Fence polygon fills. getFence clears and rebuilds this list on every call.
     */
    private List<OverlayOptions> overlayOptions = new ArrayList<>();
    /**
     * Dashed outlines for the fences, one closed polyline per fence. It is rebuilt on each
     * getFence call.
     */
    private List<OverlayOptions> lineOptions = new ArrayList<>();
    /**
     * Hub markers appended by addHubMarker. getFence re-adds them after baiduMap.clear() wipes
     * every overlay.
     */
    private List<OverlayOptions> hubOptions = new ArrayList<>();


    //所有配送地区集合
    private Map<Integer, List<LatLng>> allLatlng = new HashMap<>();
    /**
     * City list from getSendCity. It feeds the city picker and the name-to-cityId lookups in
     * getSendCity and chooseCity.
     */
    private List<CityBean> allCityBeanList = new ArrayList<>();
    /**
     * The last non-empty fence list passed to getFence.
     */
    List<VehicleShop> vehicleShops = null;

    //hub站点集合
    private List<VehicleShop> allHubShop;

    private TextView tvName, tvAddress, tvDistance;

    private ImageView imNav;

    //店地址，定位处显示UI
    private LinearLayout llSendCarSelectAddress;
    private TextView tvSendTag, tvPoiSubmit;
    private TextView tvTimeTag, tv_poi_name, tvPoiAddress;
    private RelativeLayout rlDistanceDesc;


    private ShadowLayout slSendCarTime;
    private TextView tvSendCarTime;
    private RelativeLayout llSending;
    private LinearLayout llNoPoi;
    private ImageView ivLoactionIcon;
    /**
     * Comes from the "vehicleResultInfo" argument. When it is non-null, it supplies the city text
     * and the first camera position in getFence.
     */
    private SendVehicleResultInfo sendVehicleResultInfo = null;

    /**
     * 行政区划代码
     */
    private int adCode = 0;

    /**
     * Stays 0 until a city name from the list matches the city text exactly. It is sent as-is to
     * the fence and price requests.
     */
    private int cityId = 0;

    /**
     * Created lazily by showProgressDialog and set back to null when dismissed, so each show after
     * a hide builds a fresh dialog.
     */
    private Dialog customDialog;

    private CustomDialog custom;//加载中弹窗
    /**
     * True until the first non-empty fence load, which decides the initial camera position
     * differently from later loads.
     */
    private boolean isFrist = true;

    private MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
    /**
     * Reused across location events, so the accuracy, direction and position from the previous fix
     * stay on it until overwritten.
     */
    private MyLocationData.Builder locDataBuilder = new MyLocationData.Builder();
    private MyOrientationListener myOrientationListener;
    /**
     * One icon shared by all hub markers. It is recycled in onDestroy after the map no longer
     * needs it.
     */
    private BitmapDescriptor bitMapHub = BitmapDescriptorFactory.fromResource(R.drawable.base_shop_hub);
    private float mCurrentAccracy;
    /**
     * Last compass heading, truncated to whole degrees. It is reused when a new location fix is
     * pushed to the map.
     */
    private int mXDirection;
    /**
     * The hub closest to the current map center. drawPoiList recomputes it, and the POI price
     * calculation reads it as the distance origin.
     */
    private VehicleShop nearestShop;
    /**
     * The price rule from getRule. While it is null, POIs are listed without a hub distance or
     * price.
     */
    private PriceRuleInfo priceRuleInfo;

    /**
     * 选择的POI地址
     */
    private SendCarPoiInfo poiInfo;

    //取还车类型
    private int chooseType = 2;

    //订单信息
    private OrderInfo orderInfo = null;

    //选择地址有没有在配送范围内
    private boolean inArea = false;

    //上报的POI信息
    private PoiInfo uploadPoiinfo = null;

    @Override
    public SendCarPresenter initPresenter() {
        return new SendCarPresenter(_mActivity);
    }

    public static SendCarMapFragment newInstance() {
        Bundle args = new Bundle();
        SendCarMapFragment fragment = new SendCarMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    /**
     * The location layer is re-enabled and the orientation sensor resumed each time the fragment
     * becomes visible. The null checks cover a start before initView has created them.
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

    /**
     * Stops compass updates while the fragment is hidden. onStart restarts them.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (myOrientationListener != null) {
            myOrientationListener.stop();
        }
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.frgamnet_send_car_map_toolbar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pick_car_map;
    }

    /**
     * Binds the views, reads the arguments and sets the city text, then starts the map. The order
     * matters: the send-time request and later cityId lookups read the city text, and
     * setLocationData and the orientation listener both need the baiduMap that initMap assigns.
     */
    @Override
    public void initView(View view) {
        custom = new CustomDialog();
        tvSendCarCity = (TextView) view.findViewById(R.id.tv_send_car_city);//取车城市
        llSendCarSelectAddress = (LinearLayout) view.findViewById(R.id.ll_send_car_select_address);//地址

        // A disabled TextView ignores taps, so the city picker listener set in initListener does
        // not fire from this screen. Clearing the compound drawables removes any icons around the
        // city name.
        tvSendCarCity.setEnabled(false);
        tvSendCarCity.setCompoundDrawables(null, null, null, null);
        ToolsAnalysysBury.pageView(_mActivity, "选择取车点", "", "com.telnerex.module_order.fragment.PickCarMapFragment");


        tvSendTag = (TextView) view.findViewById(R.id.tv_send_tag);
        tvSendTag.setText("输入上门取车地址");
        tvTimeTag = (TextView) view.findViewById(R.id.tv_time_tag);
        tvTimeTag.setText("该市上门取车区域");

        mapSendCar = (MapView) view.findViewById(R.id.map_send_car);//地图
        ivSendCarIcon = (ImageView) view.findViewById(R.id.iv_send_car_icon);//地址位置放大缩小(在中心)
        llBottomContainer = (LinearLayout) view.findViewById(R.id.ll_bottom_container);//底部容器
        rvPoi = (RecyclerView) view.findViewById(R.id.rv_poi);//地址列表


        llNoPoi = (LinearLayout) view.findViewById(R.id.ll_no_poi);
        slSendCarTime = (ShadowLayout) view.findViewById(R.id.sl_send_car_time);//配送时间
        tvSendCarTime = (TextView) view.findViewById(R.id.tv_send_car_time);//配送时间
        llSending = (RelativeLayout) view.findViewById(R.id.ll_sending);//配送时间文字

        tvDistance = (TextView) view.findViewById(R.id.tv_distance);//距离最近网点
        imNav = (ImageView) view.findViewById(R.id.im_nav);//距离最近网点

        tvName = view.findViewById(R.id.tv_name);
        tvAddress = view.findViewById(R.id.tv_address);

        ivLoactionIcon = view.findViewById(R.id.iv_loaction_icon);//定位图标
        tv_poi_name = view.findViewById(R.id.tv_poi_name);//定位地址
        tv_poi_name.getPaint().setFakeBoldText(true);
        tvPoiAddress = view.findViewById(R.id.tv_poi_address);//定位详细地址
        tvPoiSubmit = view.findViewById(R.id.tv_poi_submit);
        rlDistanceDesc = view.findViewById(R.id.rl_distance_desc);//距离说明






        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        rvPoi.setLayoutManager(linearLayoutManager);

        adapter = new PickCarPoiAdapter(_mActivity);
        rvPoi.setAdapter(adapter);


        // chooseType defaults to 2 when absent. Both result objects are only cast when the bundle
        // actually holds a value for the key.
        if (getArguments() != null) {
            chooseType = getArguments().getInt("chooseType", 2);
            if (getArguments().getSerializable("vehicleResultInfo") != null) {
                sendVehicleResultInfo = (SendVehicleResultInfo) getArguments().getSerializable("vehicleResultInfo");
            }

            if (getArguments().getSerializable("orderInfo") != null) {
                orderInfo = (OrderInfo) getArguments().getSerializable("orderInfo");
            }
        }

        // Seeds the current position from the last known location, so moveToLocation has a target
        // before any fresh fix arrives.
        LatLng location = MapUtil.getCurrentLocation();
        if (location != null) {
            currentLatitude = location.latitude;
            currentLongitude = location.longitude;
        }

        // City text precedence: a previously chosen result's city wins. Otherwise the stored
        // selected city is used, and for chooseType 3 or 4 a non-empty "city" argument overrides
        // it.
        if (sendVehicleResultInfo == null) {
            if (!TextUtils.isEmpty(MapUtil.getSelectCity())) {
                tvSendCarCity.setText(MapUtil.getSelectCity());//更换城市
            }

            if (chooseType == 3 || chooseType == 4) {
                if (getArguments() != null) {
                    String city = getArguments().getString("city");
                    if (!TextUtils.isEmpty(city)) {
                        tvSendCarCity.setText(city);
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(sendVehicleResultInfo.getCity())) {
                tvSendCarCity.setText(sendVehicleResultInfo.getCity());
            }
        }

        // Runs after the city text is final, because the send time is requested by that city name.
        if (presenter != null) {
            String city = tvSendCarCity.getText().toString().trim();
            presenter.getSendTime(city);//获取配送时间
        }

        // initMap must come first, because setLocationData and the orientation listener both call
        // into baiduMap.
        initMap();//初始化地图
        setLocationData();
        initOritationListener();

        initListener();
    }

    //获取可上门取车城市
    private void getCityService() {
        // Result arrives in getSendCity, which continues the loading chain.
        if (presenter != null) {
            presenter.getCanUseGoodsList();
        }
    }

    //获取围栏，须选择城市
    private void getFenceService() {
        // Sends the current cityId, which is still 0 if no city name matched, together with the
        // displayed city name. Fences come back through getFence.
        if (presenter != null) {
            String city = tvSendCarCity.getText().toString().trim();
            presenter.getGeohashShop(cityId, city);
        }
    }
    /**
     * 初始化事件
     */
    private void initListener() {
        //点击地址
        adapter.setOnItemClick(new PickCarPoiAdapter.OnItemClick() {
            // Only the tapped row ends up selected, and it is remembered in poiInfo. The presenter
            // is then asked about the area at that point, passing longitude first. getSendArea
            // later reads poiInfo to fill in the result, so poiInfo must be set before that
            // request.
            @Override
            public void onItemPositionClick(int pos) {
                //地址点击后列表刷新
                for (int i = 0; i < sendCarPoiInfos.size(); i++) {
                    if (i == pos) {
                        sendCarPoiInfos.get(i).setSelect(true);
                        poiInfo = sendCarPoiInfos.get(i);
                    } else {
                        sendCarPoiInfos.get(i).setSelect(false);
                    }
                }

                adapter.changeData(sendCarPoiInfos);

                //判断地址是否能去

                if (presenter != null) {
                    //根据地址获取对应围栏
                    presenter.getSendVehicleAreaByPoint(poiInfo.getLocation().longitude, poiInfo.getLocation().latitude);
                }
            }
        });


        //点击搜索
        llSendCarSelectAddress.setOnClickListener(new View.OnClickListener() {
            // Opens the address search for the displayed city, passing the pickup type and cityId
            // along.
            @Override
            public void onClick(View v) {
                start(SendCarSearchPoiFragment.newInstance(tvSendCarCity.getText().toString().trim(), chooseType, cityId));
                ToolsAnalysysBury.btn_click(_mActivity, "选择送车点", "", "输入送车上门地址");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvSendCarCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only after getSendCity has supplied a non-empty city list.
                if (allCityBeanList != null && allCityBeanList.size() > 0) {
                    start(SendCarCityFragment.newInstance(5, allCityBeanList));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rlDistanceDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the distance note and records that the user closed it.
                distanceClose = true;
                rlDistanceDesc.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvPoiSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uploadPoiinfo is only set in the out-of-area branch of the reverse-geocode
                // callback. The submit therefore sends the first POI found at an out-of-range map
                // center, with the adCode from that same lookup.
                if (presenter != null && uploadPoiinfo != null) {
                    presenter.saveRecommendedPickUpLocation(adCode, 1, uploadPoiinfo);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * 初始化地图
     */
    private void initMap() {
        // Hides the built-in scale and zoom controls and applies a custom map style when a style
        // file path is available.
        mapSendCar.showScaleControl(false);
        mapSendCar.showZoomControls(false);
        baiduMap = mapSendCar.getMap();


        String newStyleFilePath = DalrebexMapUtils.INSTANCE.getNewStyleFilePath(_mActivity);
        if (!TextUtils.isEmpty(newStyleFilePath)) {
            mapSendCar.setMapCustomStylePath(newStyleFilePath);
            mapSendCar.setMapCustomStyleEnable(true);
        }


        //设置百度地图禁止旋转
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        // With rotation and tilt disabled the map stays flat and north-up, so the center of the
        // visible bounds used in drawPoiList matches the visual center marker.
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

        //设置地图显示层级
        baiduMap.setMaxAndMinZoomLevel(maxZoom, minZoom);
        //开启定位图层
        baiduMap.setMyLocationEnabled(true);

        //让定位图层显示在地图最上层
        baiduMap.changeLocationLayerOrder(true);

        //设置定位不可点击
        baiduMap.setLayerClickable(MapLayer.MAP_LAYER_LOCATION, false);

        //设置地图状态监听
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Every time the map settles after a pan or zoom, the fence check and the POI lookup
            // for the new center run again.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                Log.e("onMapStatusChangeFinish", "onMapStatusChangeFinish");
                drawPoiList();
            }
        });

        // Location and the city request start only once the map has loaded, because the later
        // camera moves in getFence need a map with a real size.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                LocationUtils.location(_mActivity);
                getCityService(); //获取可上门取车城市
            }
        });

        //获取POI信息
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            // A null result is dropped without touching the UI. Otherwise the list is cleared
            // first, so a response without a POI list leaves the list empty and hides the address
            // panel. The branch taken depends on inArea, which drawPoiList sets just before it
            // sends the request.
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult != null){
                }else {
                    return;
                }
                //清空列表
                sendCarPoiInfos.clear();
                List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                if (poiList != null) {
                    // Kept for the recommend upload and for the result built in getSendArea.
                    adCode = reverseGeoCodeResult.getAdcode();

                    // Inside a fence, every returned POI is converted and priced, then kept only
                    // if it lies inside a fence polygon.
                    if (inArea) {
                        //配送范围内
                        for (int i = 0; i < poiList.size(); i++) {
                            PoiInfo poiInfo = poiList.get(i);
                            SendCarPoiInfo sendPoiInfo = new SendCarPoiInfo();
                            sendPoiInfo.setName(poiInfo.getName());
                            sendPoiInfo.setAddress(poiInfo.getAddress());
                            sendPoiInfo.setDistance(poiInfo.getDistance());
                            sendPoiInfo.setLocation(poiInfo.getLocation());
                            sendPoiInfo.setCity(poiInfo.getCity());

                            //比较
                            if (priceRuleInfo != null) {
                                if (nearestShop == null) {
                                    sendPoiInfo.setHubDistance(0);      //hub距离
                                } else {
                                    // Shop coordinates are integers scaled by one million. For
                                    // example, 30572816 / 1000000.0 gives 30.572816 degrees.
                                    double latitude = nearestShop.getBaiduLatitude() / 1000000.0;
                                    double longitude = nearestShop.getBaiduLongitude() / 1000000.0;
                                    sendPoiInfo.setHubDistance(MapUtil.getDistanceFromAToB(new LatLng(latitude, longitude), new LatLng(poiInfo.location.latitude, poiInfo.location.longitude)));      //hub距离
                                }
                                // The fee is the base amount plus the per-kilometre price times
                                // the hub distance. The distance is truncated to one decimal of a
                                // kilometre, and so is the result. Example: 2350 m gives 2.3 km;
                                // with a per-km price of 2 that is 4.6, and with a base of 10 the
                                // fee is 14.6.
                                BigDecimal scale = BigDecimal.valueOf((double) sendPoiInfo.getHubDistance() / 1000l).setScale(1, RoundingMode.DOWN);
                                BigDecimal multiply = scale.multiply(new BigDecimal(priceRuleInfo.getKmPrice()));
                                BigDecimal add = new BigDecimal(priceRuleInfo.getServiceAmount()).add(multiply);
                                BigDecimal bigDecimal = add.setScale(1, RoundingMode.DOWN);
                                sendPoiInfo.setPrice(bigDecimal);
                                // The discount is a percentage. For example, 80 becomes 0.8, and a
                                // fee of 14.6 then gives 11.68, truncated to 11.6.
                                BigDecimal multiply1 = BigDecimal.valueOf((double) priceRuleInfo.getPriceDiscount() / 100l);
                                BigDecimal bigDecimal1 = bigDecimal.multiply(multiply1).setScale(1, RoundingMode.DOWN);
                                sendPoiInfo.setDiscountPrice(bigDecimal1);
                            }

                            // The first fence containing the POI adds it and breaks out of the
                            // loop, so a POI in overlapping fences is listed once.
                            for (Iterator<Map.Entry<Integer, List<LatLng>>> it = allLatlng.entrySet().iterator(); it.hasNext(); ) {
                                Map.Entry<Integer, List<LatLng>> item = it.next();
                                //判断点是否在区域
                                if (SpatialRelationUtil.isPolygonContainsPoint(item.getValue(), poiInfo.getLocation())) {
                                    sendCarPoiInfos.add(sendPoiInfo);
                                    break;
                                }
                            }
                        }

                        //按照hub距离进行排序
                        if (sendCarPoiInfos.size() > 0) {
                            // Orders POIs from the nearest hub outward by the sign of the distance
                            // difference. Equal distances keep their relative order, because
                            // Collections.sort is stable.
                            Collections.sort(sendCarPoiInfos, new Comparator<SendCarPoiInfo>() {
                                @Override
                                public int compare(SendCarPoiInfo t1, SendCarPoiInfo t2) {
                                    int i = t1.getHubDistance() - t2.getHubDistance();
                                    if (i > 0) {
                                        return 1;
                                    } else if (i < 0) {
                                        return -1;
                                    }
                                    return 0;
                                }
                            });

                            //刷新地址列表
                            adapter.changeData(sendCarPoiInfos);
                            // Jumps back to the top, so the nearest point is visible after each
                            // refresh.
                            rvPoi.scrollToPosition(0);

                        } else {
                            adapter.changeData(sendCarPoiInfos);
                        }
                    } else {
                        //超出配送范围，上门点赋为地图中心点
                        if (poiList.size() > 0) {
                            // Out of range, only the first POI (the one describing the map center)
                            // is shown in the address panel. It is also kept for the recommend
                            // upload.
                            PoiInfo poiInfo = poiList.get(0);
                            SendCarPoiInfo sendPoiInfo = new SendCarPoiInfo();
                            sendPoiInfo.setName(poiInfo.getName());
                            sendPoiInfo.setAddress(poiInfo.getAddress());
                            sendPoiInfo.setDistance(poiInfo.getDistance());
                            sendPoiInfo.setLocation(poiInfo.getLocation());
                            sendPoiInfo.setCity(poiInfo.getCity());

                            sendCarPoiInfos.add(sendPoiInfo);
                            uploadPoiinfo = poiInfo;
                        }

                        // Empty name or address strings leave the previous text in place, but the
                        // panel is still shown.
                        if (sendCarPoiInfos.size() > 0) {
                            String name = sendCarPoiInfos.get(0).getName();
                            if (!TextUtils.isEmpty(name)) {
                                tv_poi_name.setText(name);
                            }

                            String address = sendCarPoiInfos.get(0).getAddress();
                            if (!TextUtils.isEmpty(address)) {
                                tvPoiAddress.setText(address);
                            }
                            setAddressVisible(true);
                        } else {
                            setAddressVisible(false);
                        }
                    }
                } else {
                    // A result without a POI list means no address can be offered, so the panel is
                    // hidden.
                    setAddressVisible(false);//无法取车
                }
            }
        });
    }


    /**
     * When hidden, the name view uses INVISIBLE so it keeps its layout space, while the address
     * and submit button collapse with GONE.
     */
    private void setAddressVisible(boolean visible) {
        if (visible) {
            tv_poi_name.setVisibility(View.VISIBLE);
            tvPoiAddress.setVisibility(View.VISIBLE);
            tvPoiSubmit.setVisibility(View.VISIBLE);
        } else {
            tv_poi_name.setVisibility(View.INVISIBLE);
            tvPoiAddress.setVisibility(View.GONE);
            tvPoiSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * location() and newVersion() return the same reused option object, so the page size set on
     * reverserCode afterwards still applies to this request. The result arrives asynchronously in
     * the listener set in initMap.
     */
    private void getPoiInfo(LatLng position) {
        ReverseGeoCodeOption reverseGeoCodeOption = reverserCode.location(position).newVersion(1);
        reverserCode.pageSize(pageSize);
        coder.reverseGeoCode(reverseGeoCodeOption);
    }


    //返回到当前位置
    private void moveToLocation() {
        // A position of exactly 0/0 counts as unknown, and the camera is left where it is.
        if (currentLatitude == 0 && currentLongitude == 0) {
            return;
        } else {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(currentLatitude, currentLongitude), zoom);
            baiduMap.setMapStatus(mapStatusUpdate);
        }
    }

    /**
     * Empty or null messages are ignored, so no blank toast appears.
     */
    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }

    }

    //获取可上门取车城市
    @Override
    public void getSendCity(List<CityBean> beanList) {
        //当前选择城市
        String city = tvSendCarCity.getText().toString().trim();
        // The list is stored and cityId is taken from the first entry whose name equals the
        // displayed city. When nothing matches, or the list is empty, cityId keeps its earlier
        // value. The price rule is requested in every case.
        if (beanList != null && beanList.size() > 0) {
            allCityBeanList = beanList;

            //根据所选城市遍历出对应cityId
            for (int i = 0; i < beanList.size(); i++) {
                if (beanList.get(i).getCityName().equals(city)) {
                    cityId = beanList.get(i).getCityId();
                    break;
                }
            }
        }

        getPriceRule();
    }

    //获取价格规则
    private void getPriceRule() {
        // cityId is sent as a string along with 0. The rule comes back in getRule.
        if (presenter != null) {
            presenter.getSendCarGoodsDto(String.valueOf(cityId), 0);
        }
    }

    /**
     * The displayed city changes as soon as the event has a name, even if no matching city bean is
     * found. Only a match updates cityId, the center coordinates, the fences and the send time.
     */
    @Subscribe
    public void chooseCity(SendVehicleCityEvent event) {
        if (event == null || TextUtils.isEmpty(event.city)) {
            return;
        } else {
            //选择城市
            tvSendCarCity.setText(event.city);

            CityBean cityBean = null;
            for (int i = 0; i < allCityBeanList.size(); i++) {
                if (allCityBeanList.get(i).getCityName().equals(event.city)) {
                    cityBean = allCityBeanList.get(i);
                    break;
                }
            }

            if (cityBean != null) {
                //获取cityId---获取配送范围
                cityId = cityBean.getCityId();

                //所选城市的中心点
                currentLatitude = ComUtility.objectToDouble(cityBean.getLatitude());
                currentLongitude = ComUtility.objectToDouble(cityBean.getLongitude());
                // The city center is stored first, so moveToLocation can land there if the city
                // returns no fences.
                getFenceService();//获取可取车点


                if (presenter != null) {
                    presenter.getSendTime(event.city);//获取配送时间
                }
            } else {
                return;
            }
        }

    }

    //获取服务范围（虚拟围栏）
    @Override
    public void getFence(List<VehicleShop> vehicleShops) {

        // Clearing the map removes every overlay, hub markers included. That is why hubOptions is
        // re-added right after, before the fences are redrawn.
        baiduMap.clear();
        overlayOptions.clear();
        lineOptions.clear();
        allLatlng.clear();
        //绘制hub站点到地图中
        if (hubOptions.size() > 0) {
            baiduMap.addOverlays(hubOptions);
        }

        //绘制围栏
        if (vehicleShops != null && vehicleShops.size() > 0) {
            // Collects every fence vertex, so the camera can be fitted to all fences of the city
            // at once.
            LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
            this.vehicleShops = vehicleShops;
            //循环绘制围栏点
            for (int i = 0; i < vehicleShops.size(); i++) {
                List<ShopCoordinates> shopCoordinates = vehicleShops.get(i).shopCoordinates;
                if (shopCoordinates != null && shopCoordinates.size() > 0) {
                    List<LatLng> latLngList = new ArrayList<>();
                    for (int j = 0; j < shopCoordinates.size(); j++) {
                        // Vertex coordinates are scaled integers converted to degrees. For
                        // example, 104066801 / 1000000 gives 104.066801.
                        LatLng latLng = new LatLng((double) ComUtility.objectToInteger(shopCoordinates.get(j).lat) / 1000000d, (double) ComUtility.objectToInteger(shopCoordinates.get(j).lon) / 1000000d);
                        latLngList.add(latLng);
                        latLngBounds.include(latLng);

                    }

                    //绘制区域
                    PolygonOptions roundOptions = new PolygonOptions()
                            .points(latLngList)
                            .fillColor(0x19168EFF);
                    overlayOptions.add(roundOptions);

                    //绘制周边
                    if (latLngList.size() > 0) {
                        List<LatLng> getLatLng = new ArrayList<>(latLngList);//复制一份并补上起点，使折线首尾相连
                        getLatLng.add(getLatLng.get(0));
                        OverlayOptions mOverlayOptions = new PolylineOptions()//创建Option对象
                                .dottedLine(true)
                                .width(3)
                                .color(Color.argb(255, 22, 142, 255))//蓝色虚线围栏
                                .points(getLatLng);
                        lineOptions.add(mOverlayOptions);
                    }


                    // Polygons are keyed by shop id cast to int. A later shop with the same id
                    // replaces the earlier polygon.
                    allLatlng.put((int) vehicleShops.get(i).id, latLngList);
                }
            }

            //绘制
            baiduMap.addOverlays(overlayOptions);
            baiduMap.addOverlays(lineOptions);
            if (isFrist) {
                isFrist = false;

                // On the first load without a previous choice, the camera fits all fences. With a
                // previous choice, it centers on that saved pickup point instead.
                if (sendVehicleResultInfo == null) {//无地址
                    //设置地图显示范围
                    MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBounds.build(), mapSendCar.getWidth(), mapSendCar.getHeight());
                    baiduMap.setMapStatus(statusUpdate);
                } else {
                    LatLng poiLocation = new LatLng(sendVehicleResultInfo.getBaidu_lat(), sendVehicleResultInfo.getBaidu_lng());
                    currentLatitude = poiLocation.latitude;
                    currentLongitude = poiLocation.longitude;
                    moveToLocation();//返回至取车点
                }


            } else {
                // Later loads fit the new city's fences, or fall back to the stored center when no
                // shop had coordinates.
                if (allLatlng.size() > 0) {
                    //设置地图显示范围
                    MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBounds.build(), mapSendCar.getWidth(), mapSendCar.getHeight());
                    baiduMap.setMapStatus(statusUpdate);
                } else {
                    moveToLocation();//返回至定位城市的中心点
                }
            }
        } else {
            moveToLocation();//返回至定位城市的中心点
        }
        // Runs even when there are no fences, so the list area switches to the no-POI state.
        drawPoiList();
    }

    //绘制POI列表
    private void drawPoiList() {
        // Without a network the reverse geocode would fail, so the list and the note are hidden
        // and the no-POI view is shown with a toast.
        if (Tools.isNetworkAvailable(_mActivity) == false) {
            rvPoi.setVisibility(View.GONE);  //poi地址
            rlDistanceDesc.setVisibility(View.GONE);   //距离说明
            llNoPoi.setVisibility(View.VISIBLE);
            showMessage("连接失败");
            return;
        }

        if (allLatlng != null && allLatlng.size() > 0) {
            //配送范围
            //获取地图当前的中心点---即为反解析的位置---并且判断当前中心点是否属于配送范围内
            LatLng mapStatusLatLng = baiduMap.getMapStatus().bound.getCenter();
            // Reset before each check, so a center outside every polygon is treated as out of
            // range.
            inArea = false;//默认失败

            for (Iterator<Map.Entry<Integer, List<LatLng>>> it = allLatlng.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Integer, List<LatLng>> item = it.next();
                //判断点是否在区域
                if (SpatialRelationUtil.isPolygonContainsPoint(item.getValue(), mapStatusLatLng)) {
                    //在配送范围内，直接获取地址
                    inArea = true;
                    break;
                }

            }

            if (inArea) {

                //寻找周边hub进行排序
                nearestShop = null;
                // Each hub's distance to the map center is computed after converting its
                // coordinates, then hubs are sorted nearest first. Hubs whose conversion returns
                // null keep their previous distance. nearestShop stays null when there are no
                // hubs, which prices POIs at distance 0.
                if (allHubShop != null && allHubShop.size() > 0) {
                    for (int i = 0; i < allHubShop.size(); i++) {
                        LatLng sourceLatLng = MapUtil.gpsTobaidu(allHubShop.get(i).latitude, allHubShop.get(i).longitude);
                        if (sourceLatLng != null) {
                            int dis = MapUtil.getDistanceFromAToB(mapStatusLatLng, sourceLatLng);
                            allHubShop.get(i).setHubDistance(dis);
                        }
                    }

                    //按照距离进行排序
                    Collections.sort(allHubShop, new Comparator<VehicleShop>() {
                        @Override
                        public int compare(VehicleShop t1, VehicleShop t2) {
                            int i = t1.getHubDistance() - t2.getHubDistance();
                            if (i > 0) {
                                return 1;
                            } else if (i < 0) {
                                return -1;
                            }
                            return 0;
                        }
                    });

                    //获取最近的hub
                    nearestShop = allHubShop.get(0);
                    Log.e("near", nearestShop.getShopName() + "---" + nearestShop.getShopSeq());

                }


                // The geocode request is sent only after inArea is final, because the result
                // callback branches on it.
                getPoiInfo(mapStatusLatLng);
                rvPoi.setVisibility(View.VISIBLE);  //poi地址
                if (distanceClose) {
                    rlDistanceDesc.setVisibility(View.GONE);
                } else {
                    rlDistanceDesc.setVisibility(View.GONE);
                }

                llNoPoi.setVisibility(View.GONE);
            } else {
                //不在配送范围内---仍反解析中心点地址
                getPoiInfo(mapStatusLatLng);
                // The center is still resolved, so the out-of-range panel can show its address and
                // the recommend submit.
                rvPoi.setVisibility(View.GONE);
                rlDistanceDesc.setVisibility(View.GONE);
                llNoPoi.setVisibility(View.VISIBLE);
            }

        } else {
            // No fences are loaded, so no point can be offered.
            rvPoi.setVisibility(View.GONE);
            rlDistanceDesc.setVisibility(View.GONE);
            llNoPoi.setVisibility(View.VISIBLE);
        }
    }

    //获取取车详细信息，传回到选择时间界面
    @Override
    public void getSendArea(SendVehicleResultInfo sendVehicleResultInfo) {
        // Nothing happens unless a POI was tapped and the presenter returned a result. The result
        // is filled from poiInfo with the discounted price and hub distance, the pickup type and
        // the order.
        if (poiInfo != null && sendVehicleResultInfo != null) {
            sendVehicleResultInfo.setPoiName(poiInfo.getName());
            sendVehicleResultInfo.setPoiAddress(poiInfo.getAddress());
            sendVehicleResultInfo.setBaidu_lat(poiInfo.location.latitude);
            sendVehicleResultInfo.setBaidu_lng(poiInfo.location.longitude);
            sendVehicleResultInfo.setAdCode(adCode + "");
            sendVehicleResultInfo.setCity(poiInfo.getCity());
            sendVehicleResultInfo.setPrice(poiInfo.getDiscountPrice());      //配送服务费
            sendVehicleResultInfo.setDistance(poiInfo.getHubDistance());    //配送距离
            sendVehicleResultInfo.setChooseType(chooseType);    //取还车类型
            sendVehicleResultInfo.setOrderInfo(orderInfo);    //订单信息

            // The stack pops back to the main fragment first, then the event carries the filled
            // result on to choosing the start time.
            popTo(RouteUtils.getMainFragment().getClass(), false);
            //用于去选择开始时间
            BusManager.getBus().post(new SendVehicleEvent(sendVehicleResultInfo));
        } else {
            return;
        }
    }


    @Override
    public void submitSuccess() {

    }

    @Override
    public void setOssImage(String url) {

    }

    @Override
    public void getHubService(HubShopPriceInfo hubShopPriceInfo) {

    }

    @Override
    public void getSatisfactionTags(List<CancelContent> tagList) {

    }


    @Subscribe
    public void checkMap(SendCheckMapEvent event) {
        // Only isSelect 0 is handled. The map re-centers at city zoom on the returned point and
        // reruns the fence check and POI lookup.
        if (event.isSelect == 0) {
            //超出配送范围--输入上门取车地址界面返回时
            if (event.latLng != null) {
                currentLatitude = event.latLng.latitude;
                currentLongitude = event.latLng.longitude;
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(currentLatitude, currentLongitude), cityZoom);
                baiduMap.setMapStatus(mapStatusUpdate);
                drawPoiList();
            }
        }
    }


    //选择取车地址成功关闭地图
    @Subscribe
    public void checkMap(CloseSendMapEvent event) {
        // Closes this map once another screen reports that the pickup address has been chosen.
        pop();
    }


    //获取配送时间
    @Override
    public void setServiceTime(SendServiceTimeInfo sendServiceTimeInfo) {
        // A null result hides the service-time bar. A start or end time that is missing shows the
        // full-day range instead.
        if (sendServiceTimeInfo == null) {
            slSendCarTime.setVisibility(View.GONE);
        } else {
            slSendCarTime.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(sendServiceTimeInfo.getServiceTimeStart()) && !TextUtils.isEmpty(sendServiceTimeInfo.getServiceTimeEnd())) {
                if (!TextUtils.isEmpty(sendServiceTimeInfo.getServiceTimeStart()) && !TextUtils.isEmpty(sendServiceTimeInfo.getServiceTimeEnd())) {
                    tvSendCarTime.setText(sendServiceTimeInfo.getServiceTimeStart() + "-" + sendServiceTimeInfo.getServiceTimeEnd());
                }
            } else {
                tvSendCarTime.setText("00:00-23:59");
            }

        }
    }

    //添加hub坐标
    @Override
    public void addHubMarker(List<VehicleShop> vehicleShops) {
        // Keeps the hub list for the distance sorting in drawPoiList and turns each non-null hub
        // into a marker at its scaled Baidu coordinates. A null list still triggers the fence
        // request.
        allHubShop = vehicleShops;
        if (vehicleShops != null && vehicleShops.size() > 0) {
            for (int i = 0; i < vehicleShops.size(); i++) {
                VehicleShop vehicleShop = vehicleShops.get(i);
                if (vehicleShop != null) {
                    LatLng latLng = new LatLng((double) vehicleShop.getBaiduLatitude() / 1000000d, (double) vehicleShop.getBaiduLongitude() / 1000000d);
                    OverlayOptions options = new MarkerOptions().position(latLng).icon(bitMapHub);
                    hubOptions.add(options);
                }
            }
        }
        // Fences are requested only after the hub markers are built, so getFence can re-add them
        // after it clears the map.
        getFenceService();
    }

    //获取规则
    @Override
    public void getRule(PriceRuleInfo priceRuleInfo) {
        // A null rule turns off the pricing block in the reverse-geocode callback.
        this.priceRuleInfo = priceRuleInfo;
    }

    @Override
    public void showRecommendDialog() {
        // Closing the recommend dialog through its back action also leaves this screen.
        RecommendDialog recommendDialog = new RecommendDialog(_mActivity);
        recommendDialog.setBack(new RecommendDialog.Back() {
            @Override
            public void onBack() {
                pop();
            }
        });
        recommendDialog.show();
    }

    @Override
    public void showProgressDialog(String message) {
        // The dialog is built once and shown again until hideProgressDialog discards it.
        if (customDialog == null) {
            customDialog = custom.loadingDialog(_mActivity, "加载中...");
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // Dismisses only a dialog that is showing, then drops it so the next show builds a new
        // one.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    private void initOritationListener() {
        // Each compass change pushes fresh location data built from the heading and the current
        // coordinates. Heading changes therefore also move the location marker to wherever
        // currentLatitude/currentLongitude point at that moment.
        myOrientationListener = new MyOrientationListener(_mActivity);
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mXDirection = (int) x;
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .direction(mXDirection)
                        .latitude(currentLatitude)
                        .longitude(currentLongitude)
                        .build();
                // 设置定位数据
                baiduMap.setMyLocationData(locData);
            }
        });
        myOrientationListener.start();
    }

    @Subscribe
    public void locationReceiveResult(LocationReceiveResultEvent event) {
        // Only GPS and network fixes update the marker, accuracy and current position. Other
        // location types are ignored.
        if (event == null) {
            return;
        }
        BDLocation bdLocation = event.bdLocation;
        if (bdLocation != null && mapSendCar != null) {
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                mCurrentAccracy = bdLocation.getRadius();
                locDataBuilder.accuracy(bdLocation.getRadius()).direction(mXDirection).latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude());//定位精度
                if (baiduMap != null) {
                    baiduMap.setMyLocationData(locDataBuilder.build());
                }
                currentLatitude = bdLocation.getLatitude();
                currentLongitude = bdLocation.getLongitude();
            }
        }
    }

    /**
     * Swaps the default location marker for an icon rendered from a layout view, keeping direction
     * display on in normal mode.
     */
    private void setLocationData() {
        //修改为自定义marker
        View realTimeView = LayoutInflater.from(_mActivity).inflate(com.telnerex.module_base.R.layout.base_location_view, null);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(realTimeView);
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, bitmapDescriptor, 0, 0));
    }

    @Override
    public void onDestroy() {
        // Stops location updates, releases the geocoder and the hub icon, and destroys the map
        // view so its native resources are freed.
        super.onDestroy();
        LocationUtils.exitLocation();
        coder.destroy();
        bitMapHub.recycle();
        if (mapSendCar != null) {
            mapSendCar.onDestroy();
        }
    }
}
