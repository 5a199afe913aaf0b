/*
 * Shows one order point (a send-car, pick-up, take-car or return-car point) on a map next to the
 * user's own location, with its name, address, distance and a navigation shortcut. The fragment
 * arguments choose the type and carry the point. Pick-up data is copied into a SendVehOrderInfo so
 * that later code reads a single object. initView sets up the map, the click listeners, the
 * location marker style and the compass listener. Once the map reports it has loaded, a location
 * request starts and initData draws the marker and frames the view. Location fixes arrive through
 * the event bus subscriber and are kept in currentLatitude/currentLongitude, which the compass
 * callback and the locate button reuse.
 */
package com.telnerex.module_order.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapLayer;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.telnerex.app.map.utils.DalrebexMapUtils;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.PickUpVehOrderInfo;
import com.telnerex.module_base.entity.SendVehOrderInfo;
import com.telnerex.module_base.event.LocationReceiveResultEvent;
import com.telnerex.module_base.map.MyOrientationListener;
import com.telnerex.module_base.utils.CheckMapTool;
import com.telnerex.module_base.utils.LocationUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.widget.ShadowLayout;
import com.telnerex.module_order.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * _mActivity and titleTV are inherited from BaseFragment, and so are the lifecycle callbacks that
 * drive initView.
 */
public class SendCarFinishFragment extends BaseFragment {

    private MapView mapSendCar;
    private ImageView ivSendCarIcon;
    private LinearLayout llBottomContainer;
    private RecyclerView rvPoi;
    private LinearLayout llNoPoi;
    private ShadowLayout slSendCarTime;
    private TextView tvSendCarTime;
    private RelativeLayout llSending;
    private TextView tvDistance;
    private RelativeLayout rl_nav;
    private ImageView imNav;
    private TextView tvName;
    private TextView tvAddress;
    private ImageView ivLoactionIcon;

    /**
     * minZoom and maxZoom feed setMaxAndMinZoomLevel in initMap. zoom is the fixed level used when
     * centring on the order point or on the user.
     */
    private float minZoom = 5.0f; // 最小缩放级别
    private float maxZoom = 21.0f; // 最大缩放级别
    private float zoom = 17.6f; //地图缩放
    /**
     * Stays 1 when the arguments lack the key. Any value other than 1, 3 or 4 goes down the
     * pick-up branch in initView.
     */
    private int chooseType = 1; // 1 送车上门，2 上门取车，3 取车，4 还车
    private BaiduMap baiduMap;
    private MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
    private float mCurrentAccracy;
    private int mXDirection;
    /**
     * Both stay 0 until the first accepted fix, so the locate button and the compass callback use
     * 0,0 as the position until then.
     */
    private double currentLatitude = 0;
    private double currentLongitude = 0;
    /**
     * Reused for every fix; each accepted fix overwrites accuracy, direction, latitude and
     * longitude before build().
     */
    private MyLocationData.Builder locDataBuilder = new MyLocationData.Builder();
    private MyOrientationListener myOrientationListener;
    /**
     * This is the single point the screen shows and navigates to. For type 2 it is built from the
     * pick info's return-point fields. It stays null when no point was passed, and initData then
     * draws nothing.
     */
    private SendVehOrderInfo sendVehOrderInfo;//上门送取车点
    @Override
    public int getLayoutId() {
        return R.layout.fragment_send_car_map;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The font is read from the app assets each time the view is created and is applied only
        // to the point name.
        Typeface typeface = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Medium.otf");
        mapSendCar = view.findViewById(R.id.map_send_car);
        ivSendCarIcon = view.findViewById(R.id.iv_send_car_icon);
        llBottomContainer = view.findViewById(R.id.ll_bottom_container);
        rvPoi = view.findViewById(R.id.rv_poi);
        llNoPoi = view.findViewById(R.id.ll_no_poi);
        slSendCarTime = view.findViewById(R.id.sl_send_car_time);
        tvSendCarTime = view.findViewById(R.id.tv_send_car_time);
        llSending = view.findViewById(R.id.ll_sending);
        tvDistance = view.findViewById(R.id.tv_distance);
        rl_nav = view.findViewById(R.id.rl_nav);
        imNav = view.findViewById(R.id.im_nav);
        tvName = view.findViewById(R.id.tv_name);
        tvAddress = view.findViewById(R.id.tv_address);
        ivLoactionIcon = view.findViewById(R.id.iv_loaction_icon);

        tvName.setTypeface(typeface);
        // Starting state: the locate button and the distance/name panel are shown, and the
        // send-time row and car icon are hidden.
        ivSendCarIcon.setVisibility(View.GONE);
        ivLoactionIcon.setVisibility(View.VISIBLE);
        llSending.setVisibility(View.VISIBLE);
        slSendCarTime.setVisibility(View.GONE);
        // Without arguments, chooseType stays 1, no point is set and only the map and the user
        // location appear.
        Bundle bundle = getArguments();
        if (null != bundle) {
            chooseType = bundle.getInt("chooseType", 1);
            if (chooseType == 1 || chooseType == 3 || chooseType == 4) {//送车点和取车点位置获取处理
                if (null != bundle.getSerializable("sendVehOrderInfo")) {
                    sendVehOrderInfo = (SendVehOrderInfo) bundle.getSerializable("sendVehOrderInfo");
                }
                if (chooseType == 1) {
                    titleTV.setText("送车上门点");
                }
                if (chooseType == 3) {
                    titleTV.setText("取车");
                }
                if (chooseType == 4) {
                    titleTV.setText("还车");
                }
            } else {//上门取车点
                if (null != bundle.getSerializable("pickInfo")) {
                    PickUpVehOrderInfo pickUpVehOrderInfo = (PickUpVehOrderInfo) bundle.getSerializable("pickInfo");
                    if (null != pickUpVehOrderInfo) {
                        sendVehOrderInfo = new SendVehOrderInfo();
                        // The return-point values go into the plan-pick fields because initData
                        // and the navigation click read only those fields.
                        sendVehOrderInfo.setPlanPickPointName(pickUpVehOrderInfo.getPlanReturnPointName());
                        sendVehOrderInfo.setPlanPickPointAddress(pickUpVehOrderInfo.getPlanReturnPointAddress());
                        sendVehOrderInfo.setPlanPickPointLatitude(pickUpVehOrderInfo.getPlanReturnPointLatitude());
                        sendVehOrderInfo.setPlanPickPointLongitude(pickUpVehOrderInfo.getPlanReturnPointLongitude());
                        sendVehOrderInfo.setPlanPickPointLongitude(pickUpVehOrderInfo.getPlanReturnPointLongitude());
                        sendVehOrderInfo.setHubDistance(pickUpVehOrderInfo.getHubDistance());
                    }
                }
                if (chooseType == 2) {
                    titleTV.setText("上门取车点");
                }
            }
        }
        // initMap must come first because setLocationData and the compass listener both use
        // baiduMap. Drawing the point is deferred to the map-loaded callback set inside initMap.
        initMap();
        initListener();
        setLocationData();
        initOritationListener();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with onStop: the location layer and the compass sensor run only while the fragment
        // is started.
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(true);
        }
        if (myOrientationListener != null) {
            myOrientationListener.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        if (myOrientationListener != null) {
            myOrientationListener.stop();
        }
    }

    /**
     * Called only from the map-loaded callback. It places the point marker, fills in the name and
     * address, and either shows the supplied hub distance or computes one and frames both points.
     */
    private void initData() {
        if (null != sendVehOrderInfo) {
            double latitude = sendVehOrderInfo.getPlanPickPointLatitude();
            double longitude = sendVehOrderInfo.getPlanPickPointLongitude();
            LatLng latLng = new LatLng(latitude, longitude);
            // Last known location from MapUtil, which may be null. It is used only for the
            // distance and the framing, not for currentLatitude/currentLongitude.
            LatLng newCarLatlng = MapUtil.getCurrentLocation();
            if (!TextUtils.isEmpty(sendVehOrderInfo.getPlanPickPointName())) {
                tvName.setText(sendVehOrderInfo.getPlanPickPointName());
            }
            if (!TextUtils.isEmpty(sendVehOrderInfo.getPlanPickPointAddress())) {
                tvAddress.setText(sendVehOrderInfo.getPlanPickPointAddress());
            }

            // Remains 0 when chooseType is outside 1 to 4, because no icon branch matches.
            int mDrawable = 0;
            if (chooseType == 1) {
                mDrawable = R.drawable.base_send_car_icon;
            } else if (chooseType == 2) {
                mDrawable = R.drawable.base_pick_car_icon;
            } else if (chooseType == 3) {
                mDrawable = R.drawable.icon_qu3x;
            }else if (chooseType == 4){
                mDrawable = R.drawable.icon_huan3x;
            }
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(mDrawable);
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
            baiduMap.addOverlay(markerOptions);
            // A distance string supplied with the order is shown as it is, and the map simply
            // centres on the point. Otherwise the distance is measured from the last known
            // location.
            if (!TextUtils.isEmpty(sendVehOrderInfo.getHubDistance())) {
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latLng.latitude, latLng.longitude), zoom);
                baiduMap.setMapStatus(update);
                tvDistance.setText(sendVehOrderInfo.getHubDistance() + "");
            } else {
                if (null != newCarLatlng) {
                    int distance = MapUtil.getDistanceFromAToB(latLng, newCarLatlng);
                    // Under 1000 the value is shown in metres, so 850 gives "850m". Above that it
                    // is truncated to one decimal in km: 2375 gives 2.375, which rounds down to
                    // "2.3km". 3000 gives 3.0, which stripTrailingZeros turns into "3km".
                    if (distance < 1000) {
                        tvDistance.setText(distance + "m");
                    } else {
                        String formart = BigDecimal.valueOf(distance / 1000.0).setScale(1, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
                        tvDistance.setText(formart + "km");
                    }
                }
                // The bounds hold the point and, when known, the user. With the point alone they
                // collapse onto it, and the map centres there.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(latLng);
                if (newCarLatlng != null) {
                    builder.include(newCarLatlng);
                }
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), mapSendCar.getWidth(), mapSendCar.getHeight()));
                // Reads the zoom once the bounds update is applied, then steps one
                // level out from it.
                float mZoom = baiduMap.getMapStatus().zoom;
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(mZoom - 1.0f));
            }

        }
    }

    private void initListener() {
        // The locate button recentres on the last accepted fix at the default zoom.
        ivLoactionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToLocation();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rl_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation starts only when a point exists and passes its coordinates and
                // address to CheckMapTool. The click is recorded for analytics either way.
                if (null != sendVehOrderInfo) {
                    CheckMapTool.getSendCarNavigation(_mActivity, sendVehOrderInfo.getPlanPickPointLatitude(),
                            sendVehOrderInfo.getPlanPickPointLongitude(), sendVehOrderInfo.getPlanPickPointAddress());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void moveToLocation() {
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(new LatLng(currentLatitude, currentLongitude), zoom);
        baiduMap.setMapStatus(update);
    }

    private void initMap() {
        mapSendCar.showScaleControl(false);
        mapSendCar.showZoomControls(false);
        baiduMap = mapSendCar.getMap();

        // The custom style is switched on only when the helper returns a non-empty path; otherwise
        // the default map style stays.
        String stylePath = DalrebexMapUtils.INSTANCE.getNewStyleFilePath(_mActivity);
        if (!TextUtils.isEmpty(stylePath)) {
            mapSendCar.setMapCustomStylePath(stylePath);
            mapSendCar.setMapCustomStyleEnable(true);
        }
        // Rotate and tilt gestures are turned off, so users can only pan and zoom within the
        // min/max range set next.
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.setMaxAndMinZoomLevel(maxZoom, minZoom);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.changeLocationLayerOrder(false);
        // Taps on the user-location layer are not handled as clicks.
        baiduMap.setLayerClickable(MapLayer.MAP_LAYER_LOCATION, false);
        // Starting location and drawing the point both wait until the map has finished loading,
        // because initData reads the map's width and height and its status.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                LocationUtils.location(_mActivity);
                initData();
            }
        });

    }

    private void initOritationListener() {
        myOrientationListener = new MyOrientationListener(_mActivity);

        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {

            @Override
            public void onOrientationChanged(float x) {
                // The heading is truncated to whole degrees, for example 123.9 becomes 123, and is
                // also kept for the next location fix.
                mXDirection = (int) x;

                // A fresh builder is used here instead of locDataBuilder, so only direction and
                // position are set on this update.
                MyLocationData locationData = new MyLocationData.Builder()
                        .direction(mXDirection)
                        .latitude(currentLatitude)
                        .longitude(currentLongitude)
                        .build();
                baiduMap.setMyLocationData(locationData);
            }
        });
        myOrientationListener.start();
    }

    @Subscribe
    public void locationReceiveResult(LocationReceiveResultEvent locationReceiveResultEvent) {
        // A null event is ignored. A fix that arrives before the map view exists is also dropped
        // by the check below.
        if (locationReceiveResultEvent == null) {
            return;
        }
        BDLocation location = locationReceiveResultEvent.bdLocation;
        if (location != null && mapSendCar != null) {
            // Only these two location types update the marker and the stored position; all other
            // results are ignored.
            if (location.getLocType() == 61 //gps 定位结果;
                    || location.getLocType() == 161) {//网络定位结果
                mCurrentAccracy = location.getRadius();
                locDataBuilder.accuracy(location.getRadius())
                        .direction(mXDirection)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude());
                if (baiduMap != null) {
                    baiduMap.setMyLocationData(locDataBuilder.build());
                }
                // Stored after the marker update so that the locate button and the compass
                // callback use the latest accepted position.
                currentLatitude=location.getLatitude();
                currentLongitude=location.getLongitude();
            }
        }
    }

    private void setLocationData() {
        // The base module's location view is inflated without a parent and turned into a bitmap
        // used as the user marker.
        View customView = LayoutInflater.from(_mActivity).inflate(com.telnerex.module_base.R.layout.base_location_view, null);
        BitmapDescriptor locationCustomViewDescriptor = BitmapDescriptorFactory.fromView(customView);
        // NORMAL mode means the camera does not follow the user. The true flag enables the
        // heading, which the compass callback keeps updating.
        MyLocationConfiguration configuration = new MyLocationConfiguration(locationMode, true, locationCustomViewDescriptor,
                0, 0);
        baiduMap.setMyLocationConfiguration(configuration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the location request started in onMapLoaded, turns off the location layer, and
        // destroys the map view last.
        LocationUtils.exitLocation();
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        if (mapSendCar != null) {
            mapSendCar.onDestroy();
        }
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        // Default toolbar title. initView also writes titleTV directly for each known chooseType.
        return "送车点";
    }

    @Override
    protected boolean userEventBus() {
        // The event bus is enabled for this fragment, and locationReceiveResult relies on it to
        // receive location fixes.
        return true;
    }

}
