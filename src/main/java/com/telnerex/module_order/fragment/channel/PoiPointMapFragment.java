/*
 * Shows a map centred on a pick-up or return location and turns the map centre into a list of
 * nearby points of interest through reverse geocoding. When a row is tapped, that point is written
 * back into a RentVehicleInfo, which is then broadcast on the event bus. initView reads the saved
 * city and the fragment arguments, sets up the map, the location marker and the orientation
 * sensor, sends the first geocode request, places the camera and wires the listeners. After that,
 * each finished camera move geocodes the new centre. The result listener clears sendCarPoiInfos
 * and refills it only when the result's city matches the city label. Bus location events and
 * sensor readings share currentLatitude and currentLongitude to place the user-location marker.
 */
package com.telnerex.module_order.fragment.channel;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.telnerex.app.map.utils.DalrebexMapUtils;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.RentVehicleInfo;
import com.telnerex.module_base.entity.SendCarPoiInfo;
import com.telnerex.module_base.entity.storerent.JumpStoreListInfo;
import com.telnerex.module_base.event.LocationReceiveResultEvent;
import com.telnerex.module_base.event.RentVehicleInfoEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.map.MyOrientationListener;
import com.telnerex.module_base.utils.CommonNewUtils;
import com.telnerex.module_base.utils.LocationUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.StorePickCarPoiAdapter;
import com.telnerex.module_order.mvp.presenter.PoiPointMapPresenter;
import com.telnerex.module_order.mvp.view.PoiPointMapView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.widget.toast.Toast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PoiPointMapFragment extends BaseMvpFragment<PoiPointMapView, PoiPointMapPresenter> implements PoiPointMapView {


    private TextureMapView mapSendCar;
    private RecyclerView rvPoi;
    private TextView tvSendCarCity;
    private LinearLayout llSendCarSelectAddress;
    private ImageView ivSendCarIcon;

    /**
     * zoom is the camera level that moveToLocation uses; minZoom and maxZoom go to
     * setMaxAndMinZoomLevel in initMap.
     */
    private float zoom = 16;
    private float minZoom = 5;
    private float maxZoom = 21;
    private BaiduMap baiduMap;


    /**
     * A value of 0 in both coordinates counts as "no position known", and moveToLocation then
     * skips moving the camera. Location events and the fragment arguments overwrite these values.
     */
    private double currentLatitude = 0;
    private double currentLongitude = 0;
    /**
     * Holds the saved city location and may be null. Only the first geocode request in initView
     * reads it; later requests use the map centre.
     */
    private LatLng latLng;

    private int pageSize = 10;

    private int mXDirection;//当前方向

    /**
     * One option object and one geocoder serve every request, so each initPoiInfo call changes
     * this shared option before sending it. The geocoder is destroyed in onDestroy.
     */
    private ReverseGeoCodeOption reverserCode = new ReverseGeoCodeOption();
    private GeoCoder coder = GeoCoder.newInstance();

    //地图相关
    private MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
    /**
     * This builder is reused across location events, so a value set on it stays in place until the
     * next GPS or network fix replaces it.
     */
    private MyLocationData.Builder locDataBuilder = new MyLocationData.Builder();
    private BitmapDescriptor storeMarker = null;

    private StorePickCarPoiAdapter adapter;

    /**
     * Backing list for the adapter rows. It is cleared and refilled in place, so adapter position
     * N always refers to element N here.
     */
    private List<SendCarPoiInfo> sendCarPoiInfos = new ArrayList<>();

    private MyOrientationListener myOrientationListener;

    private int cityId = 0;
    private String cityName;

    /**
     * Sent to the adapter with every refresh. It stays empty unless the arguments carried an
     * existing point name for the chosen mode.
     */
    private String poiName = "";
    private RentVehicleInfo rentVehicleInfo;
    private int chooseType = 0;//0:取还车，1取车，2还车
    /**
     * Compared with "StoreModeAllCityNewFragment" in the city label click handler to decide how to
     * go back.
     */
    private String pageFrom;
    private LinearLayout llempty;

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.fragment_poi_point_map_toolbar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_poi_point_map;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    /**
     * The arguments bundle is empty, so initView takes chooseType 0, a null rentVehicleInfo and no
     * stored point from it.
     */
    public static PoiPointMapFragment newInstance() {
        Bundle args = new Bundle();
        PoiPointMapFragment fragment = new PoiPointMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        mapSendCar = (TextureMapView) view.findViewById(R.id.map_send_car);
        rvPoi = (RecyclerView) view.findViewById(R.id.rv_poi);
        tvSendCarCity = (TextView) view.findViewById(R.id.tv_send_car_city);
        llSendCarSelectAddress = (LinearLayout) view.findViewById(R.id.ll_send_car_select_address);
        ivSendCarIcon = (ImageView) view.findViewById(R.id.iv_send_car_icon);
        llempty = (LinearLayout) view.findViewById(R.id.llempty);

        // The adapter must exist before initListener runs, because initListener attaches the row
        // click handler to it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
        rvPoi.setLayoutManager(linearLayoutManager);
        adapter = new StorePickCarPoiAdapter(_mActivity);
        rvPoi.setAdapter(adapter);

        storeMarker = BitmapDescriptorFactory.fromResource(R.drawable.base_store_shiti_normal);

        // A city id of 0 means no city has been selected, and the fixed id is used in its place.
        if (MapUtil.getSelectCityId() == 0) {
            cityId = 310100;
        } else {
            cityId = MapUtil.getSelectCityId();
        }
        cityName = MapUtil.getSelectCity();
        // If no saved location exists, latLng is null, the coordinates stay at 0 and the first
        // geocode request is skipped.
        latLng = MapUtil.getSelectCityLocation();
        if (latLng != null) {
            currentLatitude = latLng.latitude;
            currentLongitude = latLng.longitude;
        }

        if(getArguments() != null){
            pageFrom = getArguments().getString("pageFrom");
            chooseType = getArguments().getInt("chooseType",0);
            rentVehicleInfo = (RentVehicleInfo) getArguments().getSerializable("rentVehicleInfo");
            if(rentVehicleInfo != null){
                // Modes 0 and 1 both read the pick-up fields; every other mode reads the return
                // fields. The coordinates are used only when the city string is non-empty. In that
                // case Double.parseDouble needs numeric coordinate strings, because it throws on
                // null or on text that is not a number.
                if(chooseType == 0 || chooseType == 1){
                    if(!TextUtils.isEmpty(rentVehicleInfo.getPickCity())) {
                        cityName = rentVehicleInfo.getPickCity();
                        currentLatitude = Double.parseDouble(rentVehicleInfo.getPickPoilatitude());
                        currentLongitude = Double.parseDouble(rentVehicleInfo.getPickPoilongitude());
                        poiName = rentVehicleInfo.getPickPoiName();
                        ivSendCarIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_qu3x));
                    }
                }else{
                    if(!TextUtils.isEmpty(rentVehicleInfo.getReturnCity())) {
                        cityName = rentVehicleInfo.getReturnCity();
                        currentLatitude = Double.parseDouble(rentVehicleInfo.getReturnPoilatitude());
                        currentLongitude = Double.parseDouble(rentVehicleInfo.getReturnPoilongitude());
                        poiName = rentVehicleInfo.getReturnPoiName();
                        ivSendCarIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_huan3x));
                        // Removing the label's drawables goes with the city click handler ignoring
                        // mode 2, so in return mode the city cannot be changed here.
                        tvSendCarCity.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    }
                }
            }

        }

        if(!TextUtils.isEmpty(cityName)) {
            tvSendCarCity.setText(CommonNewUtils.INSTANCE.getFormatCity(cityName));
        }

        // initMap must run first: it creates baiduMap for the next two calls and registers the
        // geocode listener before initPoiInfo sends its request. The first request uses the saved
        // city location, while moveToLocation uses the coordinates that the arguments may have
        // replaced.
        initMap();
        setLocationData();
        initOritationListener();
        if (latLng != null) initPoiInfo(latLng);
        moveToLocation();
        initListener();
    }

    private void initMap() {
        mapSendCar.showScaleControl(false);
        mapSendCar.showZoomControls(false);
        baiduMap = mapSendCar.getMap();
        String newStyleFilePath = DalrebexMapUtils.INSTANCE.getNewStyleFilePath(_mActivity);
        // A custom map style is applied only when a non-empty style file path is returned.
        if (!TextUtils.isEmpty(newStyleFilePath)){
            mapSendCar.setMapCustomStylePath(newStyleFilePath);
            mapSendCar.setMapCustomStyleEnable(true);
        }
        UiSettings settings = baiduMap.getUiSettings();
        // Rotation and tilt gestures are turned off, so the user can only pan and zoom.
        settings.setRotateGesturesEnabled(false);
        settings.setOverlookingGesturesEnabled(false);
        baiduMap.setMaxAndMinZoomLevel(maxZoom, minZoom);
        baiduMap.setMyLocationEnabled(true);//true: 允许sdk 显示定位信息， false:  不允许sdk显示定位信息，默认为false 。
        baiduMap.changeLocationLayerOrder(true);
        // The user-location marker layer does not take clicks.
        baiduMap.setLayerClickable(MapLayer.MAP_LAYER_LOCATION, false);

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

            // Each pan or zoom that settles triggers a new reverse geocode of the visible centre
            // through drawPoiList, so the list follows the map.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                Log.e("onMapStatusChangeFinish", "onMapStatusChangeFinish");
                drawPoiList();
            }
        });

        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The location request starts only after the map has finished loading.
                LocationUtils.location(_mActivity);
            }
        });

        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                Toast.makeText(getContext(),"111",3).show();
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

                // A null result is ignored, and the current list and rows stay as they are.
                if (result != null) {
                    sendCarPoiInfos.clear();
                    // The result is kept only if the geocoded city contains the label text. For
                    // example, a label reading "Hangzhou" accepts a result city of "Hangzhou
                    // City". If the centre lies in another city, sendCarPoiInfos is already
                    // cleared, and the recycler view is hidden rather than refreshed.
                    if (result.getAddressDetail() != null && result.getAddressDetail().city != null
                            && result.getAddressDetail().city.contains(tvSendCarCity.getText().toString())) {
                        llempty.setVisibility(View.GONE);
                        rvPoi.setVisibility(View.VISIBLE);
                        List<PoiInfo> poiList = result.getPoiList();
                        if (poiList != null) {
                            // Five fields are copied from each PoiInfo in result order, which
                            // keeps the positions aligned with the adapter.
                            for (int i = 0; i < poiList.size(); i++) {
                                PoiInfo poiInfo = poiList.get(i);
                                SendCarPoiInfo sendCarPoiInfo = new SendCarPoiInfo();
                                sendCarPoiInfo.setName(poiInfo.getName());
                                sendCarPoiInfo.setAddress(poiInfo.getAddress());
                                sendCarPoiInfo.setDistance(poiInfo.getDistance());
                                sendCarPoiInfo.setLocation(poiInfo.getLocation());
                                sendCarPoiInfo.setCity(poiInfo.getCity());
                                sendCarPoiInfos.add(sendCarPoiInfo);
                            }
                        }

                        // The adapter is refreshed after every result, even an empty one. The click
                        // handler indexes sendCarPoiInfos by adapter position, so both must hold
                        // the same entries in the same order.
                        adapter.changeData(sendCarPoiInfos,poiName,true);
                        // The list scrolls back to the top only when there is a row to show.
                        if (sendCarPoiInfos.size() > 0) {
                            rvPoi.scrollToPosition(0);
                        }
                    }else{
                        llempty.setVisibility(View.VISIBLE);
                        rvPoi.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The inflated base_location_view layout is turned into a bitmap and used as the user-location
     * icon. The true argument lets the icon follow the direction set in the location data. The two
     * 0 arguments are the ARGB colours for the accuracy circle's fill and stroke, so the circle is
     * fully transparent.
     */
    private void setLocationData() {
        View v = LayoutInflater.from(_mActivity).inflate(com.telnerex.module_base.R.layout.base_location_view, null);
        BitmapDescriptor locationIcon = BitmapDescriptorFactory.fromView(v);
        MyLocationConfiguration locationConfiguration = new MyLocationConfiguration(locationMode, true, locationIcon, 0, 0);
        baiduMap.setMyLocationConfiguration(locationConfiguration);
    }


    /**
     * Every sensor reading rebuilds the location data from a fresh builder that has only direction
     * and coordinates, so no accuracy value is sent with these updates. The listener starts here
     * and again in onStart.
     */
    private void initOritationListener() {
        myOrientationListener = new MyOrientationListener(_mActivity);
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // The cast drops the fraction, so 123.7 degrees becomes 123.
                mXDirection = (int) x;
                MyLocationData data = new MyLocationData.Builder().direction(mXDirection).latitude(currentLatitude).longitude(currentLongitude)
                        .build();
                baiduMap.setMyLocationData(data);
            }
        });
        myOrientationListener.start();
    }

    /**
     * The camera moves only when at least one coordinate is non-zero. If neither the saved
     * location nor the arguments gave a position, the map keeps the camera it already had.
     */
    private void moveToLocation() {
        if (currentLatitude != 0 || currentLongitude != 0) {
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(currentLatitude, currentLongitude), zoom);
            baiduMap.setMapStatus(msu);
        }
    }


    /**
     * pageSize sets how many points of interest the request asks for. The request runs
     * asynchronously, and its result arrives in onGetReverseGeoCodeResult inside initMap.
     */
    private void initPoiInfo(LatLng latLng) {
        reverserCode.location(latLng).newVersion(1);
        reverserCode.pageSize(pageSize);
        coder.reverseGeoCode(reverserCode);
    }

    private void drawPoiList() {
        // When no network is available, the list is hidden and no request is sent.
        if (!Tools.isNetworkAvailable(_mActivity)) {
            rvPoi.setVisibility(View.GONE);
            showMessage("连接失败");
            return;
        }
        // The request point is the centre of the current visible bounds, not the user's own
        // position.
        MapStatus mapStatus = baiduMap.getMapStatus();
        LatLngBounds bounds = mapStatus.bound;
        LatLng center = bounds.getCenter();
        initPoiInfo(center);
    }

    private void initListener(){
        llSendCarSelectAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search fragment receives the same mode and the same RentVehicleInfo object.
                start(PoiPointSearchFragment.newInstance(chooseType,rentVehicleInfo));
            }
        });

        tvSendCarCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In mode 2 the city label does nothing. In other modes, coming from the all-city
                // page just pops back to it. Otherwise this fragment pops and the main fragment is
                // asked to open that page with the current mode.
                if(chooseType != 2) {
                    if ("StoreModeAllCityNewFragment".equals(pageFrom)) {
                        pop();
                    } else {
                        pop();
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getStoreModeAllCityNew(chooseType, 1)));
                    }
                }
            }
        });

        adapter.setOnItemClick(new StorePickCarPoiAdapter.OnItemClick() {
            @Override
            public void onItemPositionClick(int pos) {
                // pos indexes sendCarPoiInfos directly, which is why the list and the adapter must
                // stay in the same order.
                SendCarPoiInfo sendCarPoiInfo = sendCarPoiInfos.get(pos);
                // Mode 0 writes the same point as both pick-up and return. Modes 1 and 2 write
                // only their own side. In every case the city comes from the label text, not from
                // the point's own city field.
                if(chooseType == 0){
                    rentVehicleInfo.setPickCity(tvSendCarCity.getText().toString());
                    rentVehicleInfo.setPickPoiName(sendCarPoiInfo.getName());
                    rentVehicleInfo.setPickPoilatitude(String.valueOf(sendCarPoiInfo.getLocation().latitude));
                    rentVehicleInfo.setPickPoilongitude(String.valueOf(sendCarPoiInfo.getLocation().longitude));
                    rentVehicleInfo.setPickPoinAddress(sendCarPoiInfo.getAddress());
                    rentVehicleInfo.setReturnCity(tvSendCarCity.getText().toString());
                    rentVehicleInfo.setReturnPoiName(sendCarPoiInfo.getName());
                    rentVehicleInfo.setReturnPoilatitude(String.valueOf(sendCarPoiInfo.getLocation().latitude));
                    rentVehicleInfo.setReturnPoilongitude(String.valueOf(sendCarPoiInfo.getLocation().longitude));
                    rentVehicleInfo.setReturnPoinAddress(sendCarPoiInfo.getAddress());
                }else if(chooseType == 1){
                    rentVehicleInfo.setPickCity(tvSendCarCity.getText().toString());
                    rentVehicleInfo.setPickPoiName(sendCarPoiInfo.getName());
                    rentVehicleInfo.setPickPoilatitude(String.valueOf(sendCarPoiInfo.getLocation().latitude));
                    rentVehicleInfo.setPickPoilongitude(String.valueOf(sendCarPoiInfo.getLocation().longitude));
                    rentVehicleInfo.setPickPoinAddress(sendCarPoiInfo.getAddress());
                }else{
                    rentVehicleInfo.setReturnCity(tvSendCarCity.getText().toString());
                    rentVehicleInfo.setReturnPoiName(sendCarPoiInfo.getName());
                    rentVehicleInfo.setReturnPoilatitude(String.valueOf(sendCarPoiInfo.getLocation().latitude));
                    rentVehicleInfo.setReturnPoilongitude(String.valueOf(sendCarPoiInfo.getLocation().longitude));
                    rentVehicleInfo.setReturnPoinAddress(sendCarPoiInfo.getAddress());
                }
                // The updated object is posted first. The page name saved in JumpStoreListInfo
                // then chooses the way back: pop to the all-city page, pop this fragment, or
                // return to the main fragment's back stack entry.
                BusManager.getBus().post(new RentVehicleInfoEvent(chooseType,rentVehicleInfo));
                if(JumpStoreListInfo.Companion.getInstance().getPageName().equals("ModifyStorePickupAndReturnInfoFragment-tvPickCity")){
                    popTo(RouteUtils.getStoreModeAllCityNew().getClass(),true);
                }else if(JumpStoreListInfo.Companion.getInstance().getPageName().equals("ModifyStorePickupAndReturnInfoFragment-tvShopName")){
                    pop();
                }else
                    _mActivity.getSupportFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
            }
        });

    }

    @Override
    public PoiPointMapPresenter initPresenter() {
        return null;
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String msg) {

    }


    /**
     * Only GPS and network fixes are used; any other location type leaves the marker and
     * coordinates unchanged. The stored coordinates are also read by later sensor updates, but the
     * camera is not moved here.
     */
    @Subscribe
    public void locationReceiveResult(LocationReceiveResultEvent value) {
        if (value == null) return;
        BDLocation mLocation = value.bdLocation;
        // mapSendCar is null until initView has run, so events that arrive earlier are dropped.
        if (mLocation != null && mapSendCar != null) {
            if (mLocation.getLocType() == BDLocation.TypeGpsLocation || mLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                // 设置定位数据
                locDataBuilder.accuracy(mLocation.getRadius()).direction(mXDirection) // 设定图标方向
                        .latitude(mLocation.getLatitude()).longitude(mLocation.getLongitude());
                if (baiduMap != null) baiduMap.setMyLocationData(locDataBuilder.build());
                currentLatitude = mLocation.getLatitude();
                currentLongitude = mLocation.getLongitude();
            }
        }
    }

    /**
     * The location layer is turned back on and the sensor restarts each time the fragment becomes
     * visible. The null checks let this run before the fields are set.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (baiduMap != null) baiduMap.setMyLocationEnabled(true);
        if (myOrientationListener != null) myOrientationListener.start();
    }

    /**
     * Stopping the sensor while the fragment is not visible ends marker updates until onStart
     * starts it again.
     */
    @Override
    public void onStop() {
        if (myOrientationListener != null) myOrientationListener.stop();
        super.onStop();
    }

    /**
     * Destroying the geocoder ends its use; no further geocode results update this fragment
     * afterwards.
     */
    @Override
    public void onDestroy() {
        coder.destroy();
        super.onDestroy();
    }
}
