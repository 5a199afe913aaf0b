/*
 * Shows a map screen with the road-rescue worker's position, the vehicle's position and the
 * phone's own location, together with the distance between worker and vehicle and an arrival time.
 * initView reads the arguments and sets up the map, the location layer style, the orientation
 * sensor and the click handlers. When the map has loaded it centres on the device, starts locating
 * and asks the presenter for positions. The presenter answers through getLocationInfo, which draws
 * both markers and fits the camera to them. Location events update the location layer, and each
 * finished camera move plays a jump animation on the centre pin.
 */
package com.telnerex.module_order.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.telnerex.app.map.utils.DalrebexMapUtils;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.RoadLocationInfo;
import com.telnerex.module_base.entity.RoadRescueInfo;
import com.telnerex.module_base.event.LocationReceiveResultEvent;
import com.telnerex.module_base.map.MyOrientationListener;
import com.telnerex.module_base.utils.LocationUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.RoadRescuePresenter;
import com.telnerex.module_order.mvp.view.RoadRescueView;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Shared state: currentLatitude and currentLongitude hold the last known device position and are
 * read by moveToLocation and by the orientation callback. height, width and params hold the pin
 * body's laid-out size and are used to scale it during the jump animation and to restore it
 * afterwards.
 */
public class RoadRescueLocationFragment extends BaseMvpFragment<RoadRescueView, RoadRescuePresenter> implements RoadRescueView {
    private double currentLatitude = 0;//当前纬度
    private double currentLongitude = 0;//当前经度
    /**
     * Used only by moveToLocation; a fixed 17.6 replaces whatever zoom the user had set.
     */
    private float zoom = 17.6f;  //地图默认值
    private float minZoom = 5f;//地图最小值
    private float maxZoom = 21f;//地图最大值
    private MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;//地图模式 默认显示普通态
    private ImageView ivRefresh,ivLoaction,ivLocationHead;
    private TextView tvLoactionNick,tvWorkersPhone;
    private TextView tvDistance,tvDistanceUnit,tvArriverdTime;
    private Animation anim_2;
    private MapView mapview;
    private BaiduMap baiduMap;
    private String arrivedTime;
    private RoadRescueInfo roadRescueInfo;
    private String inspectorId,vin;
    //自定义图标
    private BitmapDescriptor carBitmap = BitmapDescriptorFactory.fromResource(R.drawable.base_vehicle_vision);
    private BitmapDescriptor workerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.base_pick_car_marker);
    private MyOrientationListener myOrientationListener;
    private float mCurrentAccracy;
    private int mXDirection;
    private LinearLayout centerShopRL;
    private ImageView vehicle_location_body_iv, vehicle_location_header_center_iv;
    private int height = 0;
    private int width = 0;
    private Typeface mediumTypeFace;//DIN字体
    private LinearLayout.LayoutParams params;
    private AnimatorSet animatorSet;
    /**
     * Reused list that holds the two marker options for a single addOverlays call; it is cleared
     * before every redraw.
     */
    private List<OverlayOptions> overlayList = new ArrayList<>();
    /**
     * One builder is shared by all location events, so any field not set by a later event keeps
     * its earlier value.
     */
    private MyLocationData.Builder locDataBuilder = new MyLocationData.Builder();
    /**
     * The argument keys "arrivedTime" and "roadRescueInfo" must match the keys that initView reads
     * back.
     */
    public static RoadRescueLocationFragment newInstance(String arrivedTime, RoadRescueInfo roadRescueInfo) {
        Bundle args = new Bundle();
        RoadRescueLocationFragment fragment = new RoadRescueLocationFragment();
        args.putString("arrivedTime",arrivedTime);
        args.putSerializable("roadRescueInfo",roadRescueInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getToolbarTitle() {
        return "救援人员位置";
    }

    @Override
    public RoadRescuePresenter initPresenter() {
        return new RoadRescuePresenter(_mActivity,this);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_roadrescue_location;
    }

    /**
     * Turns the location layer back on each time the fragment becomes visible. The orientation
     * sensor listener is started here and stopped in onStop, so compass updates only arrive while
     * the screen is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (baiduMap != null){
            baiduMap.setMyLocationEnabled(true);
        }
        if (null != myOrientationListener) {
            myOrientationListener.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != myOrientationListener) {
            myOrientationListener.stop();
        }
    }

    @Override
    public void initView(View view) {
        ivRefresh = (ImageView) view.findViewById(R.id.iv_refresh);
        ivLoaction = (ImageView) view.findViewById(R.id.iv_loaction);
        ivLocationHead = (ImageView) view.findViewById(R.id.iv_location_head);
        tvLoactionNick = (TextView) view.findViewById(R.id.tv_loaction_nick);
        tvWorkersPhone = (TextView) view.findViewById(R.id.tv_workers_phone);
        tvDistance = (TextView) view.findViewById(R.id.tv_distance);
        tvDistanceUnit = (TextView) view.findViewById(R.id.tv_distance_unit);
        tvArriverdTime = (TextView) view.findViewById(R.id.tv_arriverd_time);
        centerShopRL  = (LinearLayout) view.findViewById(R.id.vehicle_location_ll);
        vehicle_location_body_iv = (ImageView) view.findViewById(R.id.vehicle_location_body_iv);
        vehicle_location_header_center_iv = (ImageView) view.findViewById(R.id.vehicle_location_header_center_iv);
        mapview = (MapView) view.findViewById(R.id.mapView_worker_loaction);
        baiduMap = mapview.getMap();
        // The size is read in a posted runnable because the view has no width or height until
        // layout finishes. Until it runs, params stays null and height and width stay 0, and the
        // jump animation checks params for null for that reason.
        vehicle_location_body_iv.post(new Runnable() {
            @Override
            public void run() {
                params = (LinearLayout.LayoutParams) vehicle_location_body_iv.getLayoutParams();
                height = vehicle_location_body_iv.getHeight();
                width = vehicle_location_body_iv.getWidth();
            }
        });
        // Seeds the position with the last cached location so moveToLocation has a target before
        // the first location event arrives. If there is no cached point, both values stay 0 and
        // moveToLocation does nothing.
        LatLng point = MapUtil.getCurrentLocation();
        if(point != null){
            currentLatitude = point.latitude;
            currentLongitude = point.longitude;
        }
        mediumTypeFace = Typeface.createFromAsset(_mActivity.getAssets(),"fonts/DINPro-Medium.otf");
        tvLoactionNick.setTypeface(mediumTypeFace);
        tvDistance.setTypeface(mediumTypeFace);
        tvArriverdTime.setTypeface(mediumTypeFace);
        // The arguments are read before inintMapView, so inspectorId and vin are already set when
        // the map-loaded callback asks the presenter for positions.
        if (getArguments() != null){
            arrivedTime = getArguments().getString("arrivedTime", "");
            roadRescueInfo = (RoadRescueInfo) getArguments().getSerializable("roadRescueInfo");
            if (roadRescueInfo != null){
                inspectorId = roadRescueInfo.getInspectorAuthId();
                vin = roadRescueInfo.getVin();
                if (!TextUtils.isEmpty(roadRescueInfo.getInspectorName())){
                    tvLoactionNick.setText(roadRescueInfo.getInspectorName());
                }
            }
        }
        if (roadRescueInfo != null){
            ToolsAnalysysBury.pageView(_mActivity,"救援人员位置",roadRescueInfo.getTaskOrderId()+"");
        }
        // Order matters: inintMapView enables the location layer that setLocationData styles, and
        // baiduMap, which is used by all four calls, was assigned above.
        inintMapView(view);
        setLocationData();
        initOritationListener();
        initListener();
    }

    @Override
    public void getTaskList(List<RoadRescueInfo> dataList) {

    }

    @Override
    public void getLocationInfo(RoadLocationInfo locationInfo) {
        if (locationInfo != null){
            int inspectorLatitude = (int) locationInfo.getInspectorLatitude();//救援人员纬度
            int inspectorLongtiude = (int) locationInfo.getInspectorLongitude();//救援人员经度
            // The worker's coordinates are truncated to int and divided by 1,000,000, so a stored
            // 31230000 becomes 31.23 degrees.
            LatLng inspectorPoints = new LatLng((double)inspectorLatitude/1000000, (double)inspectorLongtiude/1000000);//还原为经纬度

            int vehicleLatitude =  (int) locationInfo.getVehicleLatitude();//车辆纬度
            int vehicleLongtitude =  (int) locationInfo.getVehicleLongitude();//车辆经度
            // The vehicle coordinates go through MapUtil.gpsTobaidu instead of the division used
            // for the worker.
            LatLng vehiclePoints = MapUtil.gpsTobaidu(vehicleLatitude,vehicleLongtitude);//转化为百度定位图标经纬度

            if (vehiclePoints != null){
                addMarker(inspectorPoints,vehiclePoints);
                int distnce = MapUtil.getDistanceFromAToB(inspectorPoints,vehiclePoints);
                // Under 1000 m the whole number of metres is shown, e.g. 850 gives "850" and "m".
                // From 1000 up it is shown in kilometres with one decimal, e.g. 1234 gives
                // 1234/1000 = 1.234, formatted as "1.2" with "km".
                if (distnce < 1000){
                    tvDistance.setText(""+distnce);
                    tvDistanceUnit.setText("m");
                }else{
                    tvDistance.setText(String.format("%.1f",(float)distnce / 1000));
                    tvDistanceUnit.setText("km");
                }
            }

            // Takes the characters at indices 8–9 and 10–11 as hour and minute. For example, a
            // string whose characters at indices 8–11 are "0930" shows as "09:30". Strings shorter
            // than 12 characters leave the text unchanged.
            if (!TextUtils.isEmpty(arrivedTime) && arrivedTime.length() >= 12){
                String time = arrivedTime.substring(8, 10) + ":" + arrivedTime.substring(10, 12);
                tvArriverdTime.setText(time);
            }
        }
    }

    /**
     * Replaces everything on the map with exactly two markers, then frames them. baiduMap.clear()
     * removes all earlier overlays, so repeated refreshes never stack markers.
     */
    private void addMarker(LatLng inspectorPoints,LatLng vehiclePoints) {
        overlayList.clear();
        baiduMap.clear();
        //在地图上添加Marker，并显示
        OverlayOptions workerOption = new MarkerOptions()
                .position(inspectorPoints)
                .icon(workerBitmap);
        OverlayOptions carOption = new MarkerOptions()
                .position(vehiclePoints)
                .icon(carBitmap);
        overlayList.add(workerOption);
        overlayList.add(carOption);
        baiduMap.addOverlays(overlayList);
        //显示自适应
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(inspectorPoints);
        builder.include(vehiclePoints);
        // The bounds are fitted to the current pixel size of the map view so that both points are
        // visible.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), mapview.getWidth(), mapview.getHeight()));
        float mapZoom = baiduMap.getMapStatus().zoom;
        // Zooms out one level from the fitted zoom, for example from 15.0 to 14.0, to leave space
        // between the markers and the edge of the map. Because this is animated, the camera-change
        // finish callback fires and the pin jumps.
        float mapTargetZoom = mapZoom - 1.0f;
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(mapTargetZoom));

    }

    private void initListener() {
        // A refresh click spins the icon and fetches fresh positions from the presenter.
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anim_2 == null){
                    anim_2 = AnimationUtils.loadAnimation(_mActivity, R.anim.anim_rotate);
                }
                // setFillAfter keeps the icon at its final rotation until clearAnimation is
                // called.
                anim_2.setFillAfter(true);
                ivRefresh.startAnimation(anim_2);
                // After one second the spin is cleared and anim_2 is set to null, so the next
                // click loads a fresh animation from resources.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(anim_2 != null && anim_2.hasStarted()){
                            ivRefresh.clearAnimation();
                            anim_2 = null;
                        }
                    }
                },1000);
                if (presenter != null){
                    presenter.getInspectorLocation(inspectorId,vin);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ivLoaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToLocation();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvWorkersPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests CALL_PHONE at the time of the click. When it is granted and a phone
                // number exists, a direct call intent is started and a click event is recorded.
                // When it is denied, a toast is shown and the app's system settings page is
                // opened.
                RxPermissions rxPermission = new RxPermissions(_mActivity);
                rxPermission.requestEach(Manifest.permission.CALL_PHONE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    if (!TextUtils.isEmpty(roadRescueInfo.getInspectorPhone())){
                                        String phone = roadRescueInfo.getInspectorPhone();
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                        // Starting the call is wrapped in a try block, so a
                                        // failure to launch only prints a stack trace and the
                                        // click event is still recorded.
                                        try {
                                            _mActivity.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        ToolsAnalysysBury.btn_click(_mActivity,"救援人员位置",roadRescueInfo.getTaskOrderId()+"","电话联系");
                                    }
                                } else {
                                    Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show();
                                    DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing");
                                }
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 定位的监听
     * @param event
     */
    @Subscribe
    public void locationReceiveResult(LocationReceiveResultEvent event) {
        if (null == event) {
            return;
        }
        BDLocation bdLocation = event.bdLocation;
        // Events are ignored until the map view exists, so location fixes that arrive before
        // initView are dropped.
        if (bdLocation != null && mapview != null) {
            int locType = bdLocation.getLocType(); //61 GPS定位结果 161 网络定位结果
            if (61 == locType || 161 == locType) {
                mCurrentAccracy = bdLocation.getRadius();

                locDataBuilder.accuracy(bdLocation.getRadius())
                        .direction(mXDirection)
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude());
                // The new fix is written to the location layer before currentLatitude and
                // currentLongitude are updated. The heading comes from the last orientation
                // reading stored in mXDirection.
                if(baiduMap!=null)baiduMap.setMyLocationData(locDataBuilder.build());
                // The location layer's custom icon is inflated and applied again on every accepted
                // fix.
                setLocationData();
                currentLatitude = bdLocation.getLatitude();
                currentLongitude = bdLocation.getLongitude();
            }
        }
    }

    /**
     * 初始化方向传感器
     */
    private void initOritationListener() {
        // Each compass reading rebuilds the location data from the stored device position. Until a
        // position is known, that position is 0,0.
        myOrientationListener = new MyOrientationListener(_mActivity);
        myOrientationListener
                .setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        mXDirection = (int) x;
                        // 构造定位数据
                        MyLocationData locData = new MyLocationData.Builder()
                                .direction(mXDirection)
                                .latitude(currentLatitude)
                                .longitude(currentLongitude).build();
                        // 设置定位数据
                        baiduMap.setMyLocationData(locData);
                    }
                });
        // The listener is started here during initView as well as in onStart.
        myOrientationListener.start();
    }

    /**
     * 设置定位图层样式
     */
    private void setLocationData() {
        BitmapDescriptor currentMarker = BitmapDescriptorFactory.fromView(LayoutInflater.from(_mActivity).inflate(com.telnerex.module_base.R.layout.base_location_view,null));
        // Uses the configured locationMode with direction shown, a custom icon inflated from a
        // layout, and 0 for both the accuracy circle fill colour and its stroke colour, which is
        // fully transparent.
        MyLocationConfiguration config = new MyLocationConfiguration(
                locationMode, true, currentMarker,0,0);
        baiduMap.setMyLocationConfiguration(config);
    }

    /**
     * 初始化地图属性
     * @param view
     */
    private void inintMapView(View view) {
        // A custom map style is applied only when a non-empty style file path is returned;
        // otherwise the default style is used.
        String path =DalrebexMapUtils.INSTANCE.getNewStyleFilePath(_mActivity);
        if(!TextUtils.isEmpty(path)){
            mapview.setMapCustomStylePath(path);
            mapview.setMapCustomStyleEnable(true);
        }
        if(baiduMap!=null){
            baiduMap.getUiSettings().setRotateGesturesEnabled(false);  //禁止手势旋转
            baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);  //禁止 3D 俯视
            baiduMap.setMaxAndMinZoomLevel(maxZoom,minZoom);           //设置地图最大和最小可视化级别
            baiduMap.setMyLocationEnabled(true);              // 开启定位图层
            // Passing false draws the location layer beneath the markers, so the worker and
            // vehicle icons stay on top of the device icon.
            baiduMap.changeLocationLayerOrder(false);         // 设置定位图层显示在覆盖物的底部
            baiduMap.setLayerClickable(MapLayer.MAP_LAYER_LOCATION,false);   //禁止定位图层的所有默认事件
            // Loading work waits for the map: it centres on the cached position, starts the
            // location service whose results come back as LocationReceiveResultEvent, and makes
            // the first request for positions.
            baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    moveToLocation();
                    LocationUtils.location(_mActivity);           // 百度地图的定位功能
                    if (presenter != null){
                        presenter.getInspectorLocation(inspectorId,vin);
                    }
                }
            });
            baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus) {

                }

                @Override
                public void onMapStatusChange(MapStatus mapStatus) {

                }

                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                    startJumpAnimator();
                }

                @Override
                public void onMapStatusChangeStart(MapStatus status, int reason) {

                }
            });
        }
    }

    /**
     * 移动至定位点
     */
    private void moveToLocation() {
        // A position of exactly 0,0 is treated as "no location yet", and the camera is left where
        // it is.
        if (currentLatitude != 0 || currentLongitude!= 0) {
            LatLng ll = new LatLng(currentLatitude, currentLongitude);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, zoom);
            baiduMap.setMapStatus(u);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mapview != null){
            mapview.onDestroy();
        }
        if(presenter!=null)presenter.destoryLocationTimer();
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)){
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    /**
     * The set is built once, so startHeight is the pin's translation at the first call only. The
     * first animator lifts the pin from startHeight to -120 and back in 600 ms; the second then
     * dips it to 10 and back in 600 ms.
     */
    private void startJumpAnimator() {
        float startHeight = centerShopRL.getTranslationY();
        if (null == animatorSet) {
            animatorSet = new AnimatorSet();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(centerShopRL, "translationY", new float[]{startHeight, -120.0F, startHeight}).setDuration(600L);
            objectAnimator.setInterpolator(new AccelerateInterpolator());
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(centerShopRL, "translationY", new float[]{startHeight, 10.0F, startHeight}).setDuration(600L);
            objectAnimator2.setInterpolator(new OvershootInterpolator());
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float anim = (float) valueAnimator.getAnimatedValue();
                    // Tracks the lift. At anim = -120 the head scale is 120/240 + 1 = 1.5 and the
                    // body height is height × (-120/240 + 1) = half its size, so the body shortens
                    // while the head grows. At anim = 0 both return to normal.
                    float calHeight = -anim / 240.0F + 1.0F;
                    float calTranslationHeight = height * (anim / 240.0F + 1.0F);
                    if (null != params) {
                        params.height = (int) calTranslationHeight;
                        params.width = width;
                        if (null != vehicle_location_body_iv) {
                            vehicle_location_body_iv.setLayoutParams(params);
                        }
                    }
                    if (null != vehicle_location_header_center_iv) {
                        vehicle_location_header_center_iv.setScaleX(calHeight);
                        vehicle_location_header_center_iv.setScaleY(calHeight);
                    }
                }
            });

            // The dip phase has an empty listener, so during the second animator the pin only
            // moves and is not resized.
            objectAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                }
            });
            animatorSet.playSequentially(objectAnimator, objectAnimator2);
        }
        // Listeners are removed before one is added again, so repeated calls do not pile up
        // restore callbacks on the shared set.
        animatorSet.removeAllListeners();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // Puts the body's measured size and the head's normal scale back in place, so the pin
            // does not stay at the size of the last frame.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (null != params) {
                    params.height = height;
                    params.width = width;
                    if (null != vehicle_location_body_iv) {
                        vehicle_location_body_iv.setLayoutParams(params);
                    }
                }
                if (null != vehicle_location_header_center_iv) {
                    vehicle_location_header_center_iv.setScaleX(1.0f);
                    vehicle_location_header_center_iv.setScaleY(1.0f);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (null != params) {
                    params.height = height;
                    params.width = width;
                    if (null != vehicle_location_body_iv) {
                        vehicle_location_body_iv.setLayoutParams(params);
                    }
                }
                if (null != vehicle_location_header_center_iv) {
                    vehicle_location_header_center_iv.setScaleX(1.0f);
                    vehicle_location_header_center_iv.setScaleY(1.0f);
                }
            }
        });
        // A camera change during a running jump does not restart it; only a change after the jump
        // has finished starts a new one.
        if (null != animatorSet && !animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    @Override
    public void submitSuccess() {

    }
}
