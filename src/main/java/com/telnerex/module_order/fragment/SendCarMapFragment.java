/*
 * Lets the user pick a point on a Baidu map where a car will be delivered, showing the service
 * fences and the nearest hub shop. The map-loaded callback starts a location request and fetches
 * the city list; getSendCity resolves cityId and asks for the price rule, and addHubMarker stores
 * the hubs and then asks for the fences. getFence draws one polygon per shop and calls
 * drawPoiList, which also runs after every map pan or zoom. drawPoiList tests the map centre
 * against the fences, picks the nearest hub and reverse-geocodes the centre. The geocoder listener
 * then builds either a priced list of in-fence places or a single address offered for a
 * recommendation. Tapping a list item asks the presenter to check the point; getSendArea fills the
 * result, pops back to the main fragment and posts a SendVehicleEvent.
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 选择送车点
 */
public class SendCarMapFragment extends BaseMvpFragment<SendCarView,SendCarPresenter> implements SendCarView {
    private TextView tvSendCarCity;
    private ImageView ivSendCarIcon;
    private LinearLayout llSendCarSelectAddress;
    /**
     * Builds the loading dialog; customDialog caches it until hideProgressDialog dismisses it and
     * resets it to null.
     */
    private CustomDialog custom;
    private Dialog customDialog;

    private BaiduMap baiduMap;
    private MapView mapSendCar;
    /**
     * Zoom used by moveToLocation whenever the camera is centred on
     * currentLatitude/currentLongitude.
     */
    private float zoom = 17;
    private float cityZoom = 12;
    /**
     * minZoom and maxZoom bound the map zoom in initMap; setMaxAndMinZoomLevel takes the maximum
     * first.
     */
    private float minZoom = 5;
    private float maxZoom = 21;
    /**
     * Camera target used by moveToLocation and by heading updates. The pair (0, 0) means no known
     * position. It is set from the last location in initView, from a chosen city, from an initial
     * result, from a searched point and from GPS or network fixes.
     */
    private double currentLatitude = 0;
    private double currentLongitude = 0;
    /**
     * Page size put on the reverse-geocode request in getPoiInfo.
     */
    private int pageSize = 10;
    /**
     * One option object and one GeoCoder serve every request; the geocoder's listener is set in
     * initMap and it is destroyed in onDestroy.
     */
    private ReverseGeoCodeOption reverserCode = new ReverseGeoCodeOption();
    private GeoCoder coder = GeoCoder.newInstance();
    private RecyclerView rvPoi;
    private PickCarPoiAdapter adapter;
    private LinearLayout llNoPoi;
    /**
     * Rebuilt from scratch on every reverse-geocode reply; the adapter shows this list and its
     * select flags.
     */
    private List<SendCarPoiInfo> sendCarPoiInfos = new ArrayList<>();
    private TextView tvPoiSubmit;
    /**
     * Set to true once the user taps the distance banner closed.
     */
    private boolean distanceClose = false;
    private ShadowLayout slSendCarTime;
    private TextView tvSendCarTime;
    private RelativeLayout llSending;
    private RelativeLayout rlDistanceDesc;
    private TextView tvDistance;
    private ImageView imNav;
    private TextView tvName;
    private TextView tvAddress;
    private ImageView ivLoactionIcon;
    private TextView tv_poi_name;
    private TextView tvPoiAddress;
    private LinearLayout llBottomContainer;
    /**
     * Last non-empty shop list received in getFence.
     */
    List<VehicleShop> vehicleShops = null;
    /**
     * Fill polygons and dashed outlines of the fences, rebuilt on each getFence call and added to
     * the map together.
     */
    private List<OverlayOptions> overlayOptions = new ArrayList<>();
    private List<OverlayOptions> lineOptions = new ArrayList<>();
    /**
     * Fence vertices keyed by shop id. drawPoiList and the geocoder listener run their
     * point-in-polygon tests against it. An empty map means there are no fences and the no-POI
     * view is shown.
     */
    private Map<Integer, List<LatLng>> allLatlng = new HashMap<>();
    /**
     * City list from getSendCity; it feeds cityId lookups and the city picker, which stays closed
     * while the list is empty.
     */
    private List<CityBean> allCityBeanList = new ArrayList<>();
    /**
     * Optional earlier result read from the arguments. When present it supplies the initial city
     * label and the centre used the first time fences are drawn.
     */
    private SendVehicleResultInfo sendVehicleResultInfo = null;
    /**
     * Area code from the latest reverse-geocode reply that had a POI list. It is sent with a
     * recommended location and stored in the final result.
     */
    private int adCode = 0;
    /**
     * Id of the city in the label; it stays 0 until a name in allCityBeanList matches the label.
     */
    private int cityId = 0;
    /**
     * True until getFence has drawn once; the first draw chooses the camera differently from later
     * ones.
     */
    private boolean isFrist = true;
    private MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
    private MyLocationData.Builder locDataBuilder = new MyLocationData.Builder();
    /**
     * List entry the user last tapped; getSendArea copies it into the result.
     */
    private SendCarPoiInfo poiInfo;
    /**
     * Price rule from getRule. While it is null, in-fence list items carry no hub distance or
     * price.
     */
    private PriceRuleInfo priceRuleInfo;
    /**
     * Hub markers built in addHubMarker. getFence adds them again because baiduMap.clear() removes
     * every overlay.
     */
    private List<OverlayOptions> hubOptions = new ArrayList<>();
    private BitmapDescriptor bitMapHub = BitmapDescriptorFactory.fromResource(R.drawable.base_shop_hub);
    /**
     * Sent to the search page and stored in the result.
     */
    private int chooseType = 1;
    /**
     * Set by drawPoiList just before each geocode request. The listener reads it when the reply
     * arrives, so it reflects the most recent drawPoiList call.
     */
    private boolean inArea = false;
    /**
     * Hub closest to the last in-fence map centre; it is the base for hub distance and price.
     */
    private VehicleShop nearestShop;
    /**
     * First POI of the last out-of-fence reply; the submit button sends it as a recommended
     * location.
     */
    private PoiInfo uploadPoiinfo = null;
    /**
     * Hubs from addHubMarker; drawPoiList re-sorts this list in place by distance to the map
     * centre.
     */
    private List<VehicleShop> allHubShop;

    @Override
    public SendCarPresenter initPresenter() {
        return new SendCarPresenter(_mActivity);
    }

    /**
     * The bundle is empty, so sendVehicleResultInfo is only set when a caller adds a
     * "vehicleResultInfo" argument itself.
     */
    public static SendCarMapFragment newInstance() {
        Bundle args = new Bundle();
        SendCarMapFragment fragment = new SendCarMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns the location layer and the heading sensor back on when the page becomes visible again;
     * the null checks cover a call before the map or listener exist.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(baiduMap!=null){
            baiduMap.setMyLocationEnabled(true);
        }
        if(myOrientationListener!=null){
            myOrientationListener.start();
        }
    }

    /**
     * Stops the heading sensor while hidden, matching the start in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(myOrientationListener!=null){
            myOrientationListener.stop();
        }
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.frgamnet_send_car_map_toolbar;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_send_car_map;
    }

    /**
     * Order matters here: the city label must be set before getSendTime reads it, and initMap must
     * run before setLocationData and initOritationListener because both use baiduMap.
     */
    @Override
    public void initView(View view) {
        custom = new CustomDialog();
        tvSendCarCity = (TextView) view.findViewById(R.id.tv_send_car_city);
        tvSendCarCity.setEnabled(false);
        llSendCarSelectAddress = (LinearLayout) view.findViewById(R.id.ll_send_car_select_address);
        ToolsAnalysysBury.pageView(_mActivity, "选择送车点", "", "com.telnerex.module_order.fragment.SendCarMapFragment");
        mapSendCar = (MapView) view.findViewById(R.id.map_send_car);
        ivSendCarIcon = (ImageView) view.findViewById(R.id.iv_send_car_icon);
        llBottomContainer = (LinearLayout) view.findViewById(R.id.ll_bottom_container);
        rvPoi = (RecyclerView) view.findViewById(R.id.rv_poi);
        llNoPoi = (LinearLayout) view.findViewById(R.id.ll_no_poi);
        slSendCarTime = (ShadowLayout) view.findViewById(R.id.sl_send_car_time);
        tvSendCarTime = (TextView) view.findViewById(R.id.tv_send_car_time);
        llSending = (RelativeLayout) view.findViewById(R.id.ll_sending);
        rlDistanceDesc = (RelativeLayout) view.findViewById(R.id.rl_distance_desc);
        tvDistance = (TextView) view.findViewById(R.id.tv_distance);
        imNav = (ImageView) view.findViewById(R.id.im_nav);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);
        ivLoactionIcon = (ImageView) view.findViewById(R.id.iv_loaction_icon);
        tv_poi_name = (TextView) view.findViewById(R.id.tv_poi_name);
        tv_poi_name.getPaint().setFakeBoldText(true);
        tvPoiAddress = (TextView) view.findViewById(R.id.tv_poi_address);
        tvPoiSubmit = (TextView) view.findViewById(R.id.tv_poi_submit);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity,LinearLayoutManager.VERTICAL,false);
        rvPoi.setLayoutManager(linearLayoutManager);
        adapter = new PickCarPoiAdapter(_mActivity);
        rvPoi.setAdapter(adapter);
        // An earlier result passed in takes priority over the globally selected city for the
        // label.
        if(getArguments()!=null && getArguments().getSerializable("vehicleResultInfo")!=null){
            sendVehicleResultInfo = (SendVehicleResultInfo) getArguments().getSerializable("vehicleResultInfo");
        }
        // Seeds the camera target with the last known position, if there is one.
        LatLng curLatLng = MapUtil.getCurrentLocation();
        if(curLatLng!=null){
            currentLatitude = curLatLng.latitude;
            currentLongitude = curLatLng.longitude;
        }
        if(sendVehicleResultInfo==null){
            if(!TextUtils.isEmpty(MapUtil.getSelectCity())){
                tvSendCarCity.setText(MapUtil.getSelectCity());
            }
        }else{
            if(!TextUtils.isEmpty(sendVehicleResultInfo.getCity())){
                tvSendCarCity.setText(sendVehicleResultInfo.getCity());
            }
        }
        // The trimmed label text is the city name the presenter receives; the reply arrives in
        // setServiceTime.
        if(presenter!=null){
            String city = tvSendCarCity.getText().toString().trim();
            presenter.getSendTime(city);
        }
        initMap();
        setLocationData();
        initOritationListener();
        initListener();
    }

    /**
     * The reply arrives in getSendCity.
     */
    private void getCityService(){
        if(presenter!=null){
            presenter.getSendVehicleCityInfo();
        }
    }
    /**
     * Sends the current cityId and label text; the reply is drawn in getFence.
     */
    private void getFenceService(){
        if(presenter!=null){
            String city = tvSendCarCity.getText().toString().trim();
            presenter.getGeohashShop(cityId,city);
        }
    }

    private void initListener(){
        adapter.setOnItemClick(new PickCarPoiAdapter.OnItemClick() {
            @Override
            public void onItemPositionClick(int position) {
                // Keeps a single selection: the tapped row is marked and every other row is
                // cleared. The tapped row is remembered in poiInfo.
                for (int i = 0; i < sendCarPoiInfos.size(); i++) {
                    if(i==position){
                        sendCarPoiInfos.get(i).setSelect(true);
                        poiInfo = sendCarPoiInfos.get(i);
                    }else{
                        sendCarPoiInfos.get(i).setSelect(false);
                    }
                }
                adapter.changeData(sendCarPoiInfos);
                // Longitude is passed before latitude; the presenter's answer comes back in
                // getSendArea, which uses poiInfo.
                if(presenter!=null){
                    presenter.getSendVehicleAreaByPoint(poiInfo.getLocation().longitude,poiInfo.getLocation().latitude);
                }
            }
        });

        llSendCarSelectAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search page gets the current city, chooseType and cityId; a point picked
                // there returns through checkMap.
                start(SendCarSearchPoiFragment.newInstance(tvSendCarCity.getText().toString().trim(),chooseType,cityId));
                ToolsAnalysysBury.btn_click(_mActivity, "选择送车点", "", "输入送车上门地址");
            }
        });
        tvSendCarCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only after getSendCity has stored a non-empty list.
                if(allCityBeanList!=null && allCityBeanList.size()>0){
                    start(SendCarCityFragment.newInstance(5,allCityBeanList));
                }

            }
        });

        rlDistanceDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                distanceClose = true;
                rlDistanceDesc.setVisibility(View.GONE);
            }
        });
        tvPoiSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works only after an out-of-fence geocode reply has set uploadPoiinfo; it sends
                // the latest adCode with it.
                if(presenter!=null && uploadPoiinfo!=null){
                   presenter.saveRecommendedPickUpLocation(adCode,0,uploadPoiinfo);
                }
            }
        });
    }

    /**
     * Configures the map and wires three callbacks. A finished camera move refreshes the place
     * list, the loaded map starts the location and city requests, and geocode replies build the
     * list or the single-address panel.
     */
    private void initMap() {

        mapSendCar.showScaleControl(false);
        mapSendCar.showZoomControls(false);
        baiduMap = mapSendCar.getMap();
        // The custom style is applied only when a style file path is available.
        String filePath = DalrebexMapUtils.INSTANCE.getNewStyleFilePath(_mActivity);
        if(!TextUtils.isEmpty(filePath)){
            mapSendCar.setMapCustomStylePath(filePath);
            mapSendCar.setMapCustomStyleEnable(true);
        }
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.setMaxAndMinZoomLevel(maxZoom,minZoom);
        baiduMap.setMyLocationEnabled(true);
        // Draws the location layer in its own order and makes it ignore taps, so taps reach the
        // map.
        baiduMap.changeLocationLayerOrder(true);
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

            // Runs after each completed pan or zoom, so every camera change re-tests the new
            // centre and re-geocodes it.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                Log.e("onMapStatusChangeFinish","onMapStatusChangeFinish");
                drawPoiList();
            }
        });
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The location and city requests wait for the map to load; the city list chain is
                // what leads to pricing and cityId.
                LocationUtils.location(_mActivity);
                getCityService();

            }
        });
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A null reply returns early and leaves both the list and the address panel as
                // they were.
                if(reverseGeoCodeResult==null){
                    return;
                }
                // The list is cleared before it is rebuilt. When the reply has no POIs, only the
                // address panel is hidden and the adapter is not refreshed.
                sendCarPoiInfos.clear();
                List<PoiInfo> poiInfos = reverseGeoCodeResult.getPoiList();
                if(poiInfos!=null){
                    adCode = reverseGeoCodeResult.getAdcode();
                    // Inside a fence, every returned place is converted, priced against the
                    // nearest hub and kept only if it lies within a fence.
                    if(inArea){
                        //保留位于服务区内的解析地址
                        for (int i = 0; i < poiInfos.size(); i++) {
                            PoiInfo poiInfo = poiInfos.get(i);
                            SendCarPoiInfo sendCarPoiInfo = new SendCarPoiInfo();
                            sendCarPoiInfo.setName(poiInfo.getName());
                            sendCarPoiInfo.setAddress(poiInfo.getAddress());
                            sendCarPoiInfo.setDistance(poiInfo.getDistance());
                            sendCarPoiInfo.setLocation(poiInfo.getLocation());
                            sendCarPoiInfo.setCity(poiInfo.getCity());
                            if(priceRuleInfo!=null){
                                int distanceHub = 0;
                                if(nearestShop!=null){
                                    // Shop coordinates are stored as integer micro-degrees, so
                                    // 39915000 becomes 39.915.
                                    double lat = nearestShop.getBaiduLatitude()/ 1000000.0;
                                    double lon = nearestShop.getBaiduLongitude()/ 1000000.0;
                                    LatLng hubLatlng = new LatLng(lat,lon);
                                    LatLng selectLatLng = new LatLng(poiInfo.location.latitude,poiInfo.location.longitude);
                                    // Treated as metres, since it is divided by 1000 below to give
                                    // kilometres.
                                    distanceHub = MapUtil.getDistanceFromAToB(hubLatlng,selectLatLng);
                                }
                                // With no nearest hub the distance stays 0, so the price is just
                                // the service amount.
                                sendCarPoiInfo.setHubDistance(distanceHub);
                                //金额 = 起步价 + 里程费
                                BigDecimal distanceKM = BigDecimal.valueOf(sendCarPoiInfo.getHubDistance()/1000.0).setScale(1, RoundingMode.DOWN);
                                BigDecimal priceTotal = new BigDecimal(priceRuleInfo.getServiceAmount()).add(distanceKM.multiply(new BigDecimal(priceRuleInfo.getKmPrice()))).setScale(1,RoundingMode.DOWN);
                                sendCarPoiInfo.setPrice(priceTotal);
                                //折扣价
                                BigDecimal priceDiscount = priceTotal.multiply(BigDecimal.valueOf(priceRuleInfo.getPriceDiscount()/100.00d)).setScale(1,RoundingMode.DOWN);
                                sendCarPoiInfo.setDiscountPrice(priceDiscount);
                            }
                            // A place is added once when it lies in at least one fence; the break
                            // prevents duplicates where fences overlap.
                            for (Map.Entry<Integer, List<LatLng>> entry : allLatlng.entrySet()) {
                                if (SpatialRelationUtil.isPolygonContainsPoint(entry.getValue(), poiInfo.getLocation())) {
                                    sendCarPoiInfos.add(sendCarPoiInfo);
                                    break;
                                }
                            }
                        }
                        //对集合进行排序
                        if(sendCarPoiInfos.size()>0){
                            // Orders places by ascending hub distance; Collections.sort is stable,
                            // so equal distances keep the geocoder's order.
                            Collections.sort(sendCarPoiInfos, new Comparator<SendCarPoiInfo>() {
                                @Override
                                public int compare(SendCarPoiInfo s1, SendCarPoiInfo s2) {
                                    int distance = s1.getHubDistance() - s2.getHubDistance();
                                    if (distance > 0){
                                        return 1;//大于0返回正，这时将交换两个对象在数组中的位置
                                    }else if (distance < 0){
                                        return -1;//小于0返回负，这时两个对象在数组中的位置将保留
                                    }
                                    return 0;//等于0表示两个对象相等，这时位置保不保留都行。
                                }
                            });
                            // The adapter is refreshed here, or below when no POI was kept.
                            adapter.changeData(sendCarPoiInfos);
                            // Scrolls back to the top so the closest place is visible after a
                            // refresh.
                            rvPoi.scrollToPosition(0);
                        }else{
                            // Refreshes the adapter with the empty list, so no places from the
                            // previous centre remain.
                            adapter.changeData(sendCarPoiInfos);
                        }

                    }else{
                        // Outside every fence only the first returned place is used. It fills the
                        // address panel and becomes the candidate for a recommended location.
                        if(poiInfos.size()>0){
                            PoiInfo poiInfo = poiInfos.get(0);
                            SendCarPoiInfo sendCarPoiInfo = new SendCarPoiInfo();
                            sendCarPoiInfo.setName(poiInfo.getName());
                            sendCarPoiInfo.setAddress(poiInfo.getAddress());
                            sendCarPoiInfo.setDistance(poiInfo.getDistance());
                            sendCarPoiInfo.setLocation(poiInfo.getLocation());
                            sendCarPoiInfo.setCity(poiInfo.getCity());
                            sendCarPoiInfos.add(sendCarPoiInfo);
                            uploadPoiinfo = poiInfo;
                        }
                        // The panel is shown only when there is a place; its name and address
                        // views keep their old text if the new values are empty.
                        if(sendCarPoiInfos.size()>0){
                            String name = sendCarPoiInfos.get(0).getName();
                            if(!TextUtils.isEmpty(name)){
                                tv_poi_name.setText(name);
                            }
                            String address = sendCarPoiInfos.get(0).getAddress();
                            if(!TextUtils.isEmpty(address)){
                                tvPoiAddress.setText(address);
                            }
                            setAddressVisible(true);
                        }else{
                            setAddressVisible(false);
                        }
                    }
                }else{
                    // A reply with no POI list hides the address panel.
                    setAddressVisible(false);
                }
            }
        });
    }


    //解析是否隐藏不在车辆点的解析地址
    private void setAddressVisible(boolean isVisible){
        // The name view turns INVISIBLE and keeps its space, while the address and submit views
        // are removed from the layout.
        if(isVisible){
            tv_poi_name.setVisibility(View.VISIBLE);
            tvPoiAddress.setVisibility(View.VISIBLE);
            tvPoiSubmit.setVisibility(View.VISIBLE);

        }else{
            tv_poi_name.setVisibility(View.INVISIBLE);
            tvPoiAddress.setVisibility(View.GONE);
            tvPoiSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * Asynchronous; the reply goes to the listener set in initMap. pageSize is set on the shared
     * option object before the request is sent.
     */
    private void getPoiInfo(LatLng latLng){
        ReverseGeoCodeOption reverseGeoCodeOption = reverserCode.location(latLng).newVersion(1);
        reverserCode.pageSize(pageSize);
        coder.reverseGeoCode(reverseGeoCodeOption);
    }

    private void moveToLocation(){
        // Skips the move when the position is the (0, 0) "unknown" pair; otherwise it centres
        // there at zoom 17.
        if(currentLatitude!=0 || currentLongitude!=0){
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(new LatLng(currentLatitude, currentLongitude), zoom);
            baiduMap.setMapStatus(update);
        }
    }



    @Override
    public void showMessage(String msg) {
        // Empty messages are dropped instead of showing a blank toast.
        if(!TextUtils.isEmpty(msg)){
            ToastUtil.showToast(msg);
        }

    }

    /**
     * Finds the city whose name exactly equals the label text. If nothing matches, cityId keeps
     * its previous value, which starts at 0. The price rule is requested in every case, even for
     * an empty list.
     */
    @Override
    public void getSendCity(List<CityBean> cityList) {
        String city = tvSendCarCity.getText().toString().trim();
        if(cityList!=null&& cityList.size()>0) {
            allCityBeanList = cityList;
            for (int i = 0; i < cityList.size(); i++) {
                if(cityList.get(i).getCityName().equals(city)){
                    cityId = cityList.get(i).getCityId();
                    break;
                }
            }
        }
        getPriceRule();
    }
    private void getPriceRule(){
        if(presenter!=null){
            // cityId is sent as a string together with the constant 1; the reply lands in getRule.
            presenter.getSendCarGoodsDto(String.valueOf(cityId),1);
        }
    }

    @Override
    public void getHubService(HubShopPriceInfo hubShopPriceInfo) {

    }
    @Override
    public void getSatisfactionTags(List<CancelContent> cancelContents) {

    }

    @Subscribe
    public void chooseCity(SendVehicleCityEvent sendVehicleCityEvent){
        if(sendVehicleCityEvent==null){
            return;
        }
        if(TextUtils.isEmpty(sendVehicleCityEvent.city)){
            return;
        }
        tvSendCarCity.setText(sendVehicleCityEvent.city);
        CityBean cityBean  = null;
        for (int i = 0; i < allCityBeanList.size(); i++) {
            if(allCityBeanList.get(i).getCityName().equals(sendVehicleCityEvent.city)){
                cityBean = allCityBeanList.get(i);
                break;
            }
        }
        if(cityBean!=null){
            cityId = cityBean.getCityId();
            // The city's centre becomes the camera target, so moveToLocation goes there when the
            // new city has no fences.
            currentLatitude = ComUtility.objectToDouble(cityBean.getLatitude());
            currentLongitude = ComUtility.objectToDouble(cityBean.getLongitude());
            getFenceService();
            getPriceRule();
            if(presenter!=null){
                presenter.getSendTime(sendVehicleCityEvent.city);
            }
        }

    }

    /**
     * Rebuilds every overlay from scratch. Clearing the map also removes the hub markers, so they
     * are added back first. With no shops it recentres on the current target and refreshes the
     * list, which then shows the no-POI state because allLatlng was just emptied.
     */
    @Override
    public void getFence(List<VehicleShop> vehicles) {
        baiduMap.clear();
        overlayOptions.clear();
        lineOptions.clear();
        allLatlng.clear();
        if(hubOptions.size()>0){
            baiduMap.addOverlays(hubOptions);
        }
        if(vehicles==null || vehicles.size()==0){
            moveToLocation();
            drawPoiList();
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        vehicleShops = vehicles;
        for (int i = 0; i < vehicles.size(); i++) {
            List<ShopCoordinates> shopCoordinates = vehicles.get(i).shopCoordinates;
            if(shopCoordinates!=null && shopCoordinates.size()>0){
                List<LatLng> latLngList = new ArrayList<>();
                for (int j = 0; j < shopCoordinates.size(); j++) {
                    // Fence vertices arrive as micro-degrees and are divided by 1,000,000; every
                    // vertex also widens the bounds used to fit the camera.
                    LatLng latLng = new LatLng(ComUtility.objectToInteger(shopCoordinates.get(j).lat)/1000000.0,ComUtility.objectToInteger(shopCoordinates.get(j).lon)/1000000.0);
                    latLngList.add(latLng);
                    builder.include(latLng);
                }
                PolygonOptions polygonOpt = new PolygonOptions()
                        .points(latLngList)
                        .fillColor(0x19168EFF);
                overlayOptions.add(polygonOpt);
                if (latLngList.size() > 0) {
                    // A copy with the first vertex appended closes the dashed outline; the
                    // polygon's own vertex list is left unchanged.
                    List<LatLng> polyLineList = new ArrayList<>(latLngList);
                    polyLineList.add(polyLineList.get(0));
                    // 添加公里圈轮廓线图层
                    OverlayOptions polylineOptions = new PolylineOptions()
                            .dottedLine(true)
                            .width(3)
                            //边框颜色
                            .color(Color.argb(255, 22, 142, 255))
                            .points(polyLineList);
                    lineOptions.add(polylineOptions);
                }

                // Shops without coordinates get no entry. Two shops whose ids cast to the same int
                // share one entry, and the later one wins.
                allLatlng.put((int) vehicles.get(i).id, latLngList);
            }
        }
        //绘制范围
        baiduMap.addOverlays(overlayOptions);
        baiduMap.addOverlays(lineOptions);
        // On the first draw, an earlier result passed in centres the camera on its saved point;
        // without one, the camera fits all fences. Later draws fit the fences when there are any,
        // otherwise they centre on the current target.
        if(isFrist){
            isFrist = false;
            if(sendVehicleResultInfo==null){
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(builder.build(),mapSendCar.getWidth(),mapSendCar.getHeight());
                baiduMap.setMapStatus(update);
            }else{
                LatLng latLng = new LatLng(sendVehicleResultInfo.getBaidu_lat(),sendVehicleResultInfo.getBaidu_lng());
                currentLatitude = latLng.latitude;
                currentLongitude = latLng.longitude;
                moveToLocation();
            }
        }else{
            if(allLatlng.size()>0){
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(builder.build(),mapSendCar.getWidth(),mapSendCar.getHeight());
                baiduMap.setMapStatus(update);
            }else{
                moveToLocation();
            }
        }
        // Refreshes the list for the camera position just set.
        drawPoiList();
    }

    /**
     * Reads the centre of the visible map as the candidate point. With no network or no fences, it
     * shows the empty state and sends no request.
     */
    private void drawPoiList(){
        if(!Tools.isNetworkAvailable(_mActivity)){
            rvPoi.setVisibility(View.GONE);
            rlDistanceDesc.setVisibility(View.GONE);
            llNoPoi.setVisibility(View.VISIBLE);
            showMessage("连接失败");
            return ;
        }
        if(allLatlng==null || allLatlng.size()==0){
            rvPoi.setVisibility(View.GONE);
            rlDistanceDesc.setVisibility(View.GONE);
            llNoPoi.setVisibility(View.VISIBLE);
            return ;
        }
        MapStatus mapStatus = baiduMap.getMapStatus();
        LatLng latLng = mapStatus.bound.getCenter();
        // Reset before the test so a point outside every fence never keeps an earlier true.
        inArea = false;
        for (Map.Entry<Integer, List<LatLng>> entry : allLatlng.entrySet()) {
            if (SpatialRelationUtil.isPolygonContainsPoint(entry.getValue(), latLng)) {
                inArea = true;
                break;
            }
        }
        if(inArea){
            nearestShop = null;
            //找到离地图中心最近的营业点
            if(allHubShop!=null && allHubShop.size()>0){

                // Hub distance is measured from the map centre to each hub's GPS coordinates
                // converted to Baidu. Hubs whose conversion returns null keep their previous
                // distance.
                for (int i= 0 ; i < allHubShop.size(); i++) {
                    LatLng tempHublatlng = MapUtil.gpsTobaidu(allHubShop.get(i).latitude,allHubShop.get(i).longitude);
                    if(tempHublatlng!=null){
                        int distance = MapUtil.getDistanceFromAToB(latLng,tempHublatlng);
                        allHubShop.get(i).setHubDistance(distance);
                    }
                }
                Collections.sort(allHubShop,new Comparator<VehicleShop>(){
                    @Override
                    public int compare(VehicleShop o1, VehicleShop o2)  {
                        int distance = o1.getHubDistance() - o2.getHubDistance();
                        if (distance > 0){
                            return 1;//大于0返回正，这时将交换两个对象在数组中的位置
                        }else if (distance < 0){
                            return -1;//小于0返回负，这时两个对象在数组中的位置将保留
                        }
                        return 0;//等于0表示两个对象相等，这时位置保不保留都行。
                    }
                });
                // After the ascending sort, the first hub is the closest; the priced list measures
                // from its stored Baidu micro-degree fields.
                nearestShop = allHubShop.get(0);
                Log.e("near",nearestShop.getShopName()+"---"+nearestShop.getShopSeq());
            }
            // The list view is shown at once, and its rows arrive later through the geocoder
            // listener.
            getPoiInfo(latLng);
            rvPoi.setVisibility(View.VISIBLE);
            if(distanceClose){
                rlDistanceDesc.setVisibility(View.GONE);
            }else{
                rlDistanceDesc.setVisibility(View.GONE);
            }
            llNoPoi.setVisibility(View.GONE);
        }else{
            // Places outside every fence are still geocoded, so the single-address panel can offer
            // the location as a recommendation.
            getPoiInfo(latLng);
            rvPoi.setVisibility(View.GONE);
            rlDistanceDesc.setVisibility(View.GONE);
            llNoPoi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Presenter reply after a list tap. Nothing happens unless a row was tapped and the reply is
     * non-null. The parameter hides the field of the same name, so the presenter's object is the
     * one filled and posted.
     */
    @Override
    public void getSendArea(SendVehicleResultInfo sendVehicleResultInfo) {
        if(poiInfo!=null){
            if(sendVehicleResultInfo!=null){
                sendVehicleResultInfo.setPoiName(poiInfo.getName());
                sendVehicleResultInfo.setPoiAddress(poiInfo.getAddress());
                sendVehicleResultInfo.setBaidu_lat(poiInfo.location.latitude);
                sendVehicleResultInfo.setBaidu_lng(poiInfo.location.longitude);
                // adCode is stored as a string, and the price field gets the discounted price.
                sendVehicleResultInfo.setAdCode(""+adCode);
                sendVehicleResultInfo.setCity(poiInfo.getCity());
                sendVehicleResultInfo.setPrice(poiInfo.getDiscountPrice());
                sendVehicleResultInfo.setDistance(poiInfo.getHubDistance());
                sendVehicleResultInfo.setChooseType(chooseType);
                // Pops back to the main fragment first, then posts the event that carries the
                // filled result.
                popTo(RouteUtils.getMainFragment().getClass(),false);
                BusManager.getBus().post(new SendVehicleEvent(sendVehicleResultInfo));
            }
        }

    }

    @Override
    public void setOssImage(String url) {

    }

    @Subscribe
    public void checkMap(SendCheckMapEvent sendCheckMapEvent){
        if(sendCheckMapEvent.isSelect==0){
           LatLng latLng =  sendCheckMapEvent.latLng;
           if(latLng!=null){
               currentLatitude = latLng.latitude;
               currentLongitude = latLng.longitude;
               MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(new LatLng(currentLatitude, currentLongitude), 12);
               baiduMap.setMapStatus(update);
               drawPoiList();
           }
        }
    }

    @Subscribe
    public void checkMap(CloseSendMapEvent closeSendMapEvent){
        pop();
    }
    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "送车点";
    }

    @Override
    public void submitSuccess() {

    }

    /**
     * A null reply hides the time row. A missing start or end shows the full-day range
     * 00:00-23:59, otherwise "start-end".
     */
    @Override
    public void setServiceTime(SendServiceTimeInfo sendServiceTimeInfo) {
        if(sendServiceTimeInfo==null){
            slSendCarTime.setVisibility(View.GONE);
        }else{
            slSendCarTime.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(sendServiceTimeInfo.getServiceTimeStart()) || TextUtils.isEmpty(sendServiceTimeInfo.getServiceTimeEnd())) {
                tvSendCarTime.setText("00:00-23:59");
            } else {
                if(!TextUtils.isEmpty(sendServiceTimeInfo.getServiceTimeStart()) && !TextUtils.isEmpty(sendServiceTimeInfo.getServiceTimeEnd())){
                    tvSendCarTime.setText(sendServiceTimeInfo.getServiceTimeStart()+"-"+sendServiceTimeInfo.getServiceTimeEnd());
                }

            }
        }
    }

    /**
     * Keeps the hub list for the nearest-hub search and builds a marker per non-null hub from its
     * micro-degree Baidu coordinates. Fetching the fences comes last, so getFence finds the
     * markers ready to add.
     */
    @Override
    public void addHubMarker(List<VehicleShop> shopInfo) {
        allHubShop = shopInfo;
        if(shopInfo!=null && shopInfo.size()>0){
            for (int i = 0; i < shopInfo.size(); i++) {
                VehicleShop shopInfo1 = shopInfo.get(i);
                if(shopInfo1!=null){
                    LatLng latLng = new LatLng(shopInfo1.getBaiduLatitude()/ 1000000.0,shopInfo1.getBaiduLongitude()/ 1000000.0);
                    MarkerOptions markerOption =
                            new MarkerOptions().position(latLng).icon(bitMapHub);
                    hubOptions.add(markerOption);
                }
            }
        }
        getFenceService();
    }

    @Override
    public void getRule(PriceRuleInfo priceRuleInfo) {
        this.priceRuleInfo = priceRuleInfo;
    }

    @Override
    public void showRecommendDialog() {
        RecommendDialog recommendDialog = new RecommendDialog(_mActivity);
        recommendDialog.setBack(new RecommendDialog.Back() {
            @Override
            public void onBack() {
                pop();
            }
        });
        recommendDialog.show();
    }

    /**
     * The dialog is created once and reused while it is cached, and it always shows a fixed
     * loading text.
     */
    @Override
    public void showProgressDialog(String message) {
        if (customDialog == null) {
            customDialog = custom.loadingDialog(_mActivity, "加载中...");
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if(customDialog!=null){
            // The cache is cleared only after a dismissal, so the next show builds a new dialog.
            if(customDialog.isShowing()){
                customDialog.dismiss();
                customDialog=null;
            }
        }
    }

    private MyOrientationListener myOrientationListener;
    /**
     * mXDirection holds the latest compass heading in whole degrees, and mCurrentAccracy holds the
     * radius of the latest location fix.
     */
    private int mXDirection;
    private float mCurrentAccracy;
    /**
     * Every heading change pushes location data built from the current camera-target coordinates,
     * without an accuracy value, so the location marker turns with the device. The listener is
     * started here and again in onStart.
     */
    private void initOritationListener() {
        myOrientationListener = new MyOrientationListener(_mActivity);
        myOrientationListener
                .setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {

                    @Override
                    public void onOrientationChanged(float x) {
                        mXDirection = (int) x;
                        MyLocationData locData = new MyLocationData.Builder()
                                .direction(mXDirection)
                                .latitude(currentLatitude)
                                .longitude(currentLongitude).build();

                        baiduMap.setMyLocationData(locData);
                    }
                });
        myOrientationListener.start();
    }

    @Subscribe
    public void locationReceiveResult(LocationReceiveResultEvent locationReceiveResultEvent){
        if(locationReceiveResultEvent==null){return;}
        if(locationReceiveResultEvent.bdLocation!=null && mapSendCar!=null && (locationReceiveResultEvent.bdLocation.getLocType()  == BDLocation.TypeGpsLocation|| locationReceiveResultEvent.bdLocation.getLocType() == BDLocation.TypeNetWorkLocation)){
            mCurrentAccracy = locationReceiveResultEvent.bdLocation.getRadius();
            MyLocationData locData = locDataBuilder
                    .accuracy(locationReceiveResultEvent.bdLocation.getRadius())
                    .direction(mXDirection)
                    .latitude(locationReceiveResultEvent.bdLocation.getLatitude())
                    .longitude(locationReceiveResultEvent.bdLocation.getLongitude()).build();
            if(baiduMap!=null){
                baiduMap.setMyLocationData(locData);
            }
            currentLatitude = locationReceiveResultEvent.bdLocation.getLatitude();
            currentLongitude = locationReceiveResultEvent.bdLocation.getLongitude();
        }
    }
    /**
     * Draws the location with a custom view in NORMAL mode, with direction enabled, and passes 0
     * for both accuracy-circle colours.
     */
    private void setLocationData(){
        View view = LayoutInflater.from(_mActivity).inflate(com.telnerex.module_base.R.layout.base_location_view,null);
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromView(view);
        MyLocationConfiguration config = new MyLocationConfiguration(locationMode, true, mCurrentMarker,0,0);
        baiduMap.setMyLocationConfiguration(config);
    }



    /**
     * Stops location updates and releases the geocoder and the map view together with the
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationUtils.exitLocation();
        coder.destroy();
        if(mapSendCar!=null){
            mapSendCar.onDestroy();
        }
    }
}
