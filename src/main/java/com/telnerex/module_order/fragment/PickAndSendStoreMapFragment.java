/*
 * Shows a map on which the user picks an address for door-to-door car delivery or pick-up, limited
 * to the delivery fences of the stores in one city. initView reads the arguments into city,
 * position and mode fields, then sets up the map, location icon, orientation sensor, click
 * listeners and the city-list observer. Once the map has loaded, device location starts and the
 * city's stores are requested; getFence draws store markers and fence polygons and positions the
 * camera. Each finished camera move runs drawPoiList, which tests the map center against the
 * fences and reverse-geocodes it, and the geocoder listener fills either the POI list with the
 * store card or the single-address header. Tapping a POI asks the presenter for a service-area
 * check; getSendArea turns the reply into a SendPickUpInfo that is posted on the bus, or in mode 5
 * is first checked against the current contract, with showErrorDialog handling that outcome.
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

import androidx.lifecycle.Observer;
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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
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
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ChooseCityFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.DeliveryServiceInfoForApp;
import com.telnerex.module_base.entity.EarliestOrderCalendarRes;
import com.telnerex.module_base.entity.FenceInfo;
import com.telnerex.module_base.entity.IsSendOrPickUpAreaRes;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.module_base.entity.SendCarPoiInfo;
import com.telnerex.module_base.entity.SendPickUpInfo;
import com.telnerex.module_base.entity.SendPickUpStoreBaseInfoForApp;
import com.telnerex.module_base.entity.SendVehicleCityEvent;
import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.module_base.entity.storerent.JumpStoreListInfo;
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo;
import com.telnerex.module_base.event.CancelModifyOrderEvent;
import com.telnerex.module_base.event.CloseCityFragmentEvent;
import com.telnerex.module_base.event.CloseSendMapEvent;
import com.telnerex.module_base.event.LocationReceiveResultEvent;
import com.telnerex.module_base.event.PickAndSendPoiEvent;
import com.telnerex.module_base.event.SendCheckMapEvent;
import com.telnerex.module_base.event.SendVehicleEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.map.MyOrientationListener;
import com.telnerex.module_base.storebean.GetAfterContractCanPickUpRes;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.CommonNewUtils;
import com.telnerex.module_base.utils.LocationUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.viewmodule.CommonVm;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.MediumBoldTextView;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.StorePickCarPoiAdapter;
import com.telnerex.module_order.dialog.RecommendDialog;
import com.telnerex.module_order.mvp.presenter.StoreSendCarPresenter;
import com.telnerex.module_order.mvp.view.StoreSendCarView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PickAndSendStoreMapFragment extends BaseMvpFragment<StoreSendCarView, StoreSendCarPresenter> implements StoreSendCarView {
    private TextureMapView mapSendCar;
    private TextView tvSendCarCity;
    private LinearLayout llSendCarSelectAddress;
    private ImageView ivSendCarIcon;
    private LinearLayout llBottomContainer;
    private RecyclerView rvPoi;
    private LinearLayout llNoPoi;
    private TextView tvPoiAddress;
    /**
     * Zoom used when moveToLocation or getFence centers the camera on one point. minZoom and
     * maxZoom bound the zoom range that initMap sets on the map.
     */
    private float zoom = 16;
    private float minZoom = 5;
    private float maxZoom = 21;
    /**
     * Current target point, written from the arguments, from device location fixes, by checkMap
     * and by getFence. moveToLocation treats both coordinates being 0 as "no point yet" and then
     * leaves the camera alone.
     */
    private double currentLatitude=0;
    private double currentLongitude=0;
    private BaiduMap baiduMap;
    private int pageSize=10;
    /**
     * getPoiInfo reuses this one option object for every reverse-geocode request instead of
     * building a new one per call.
     */
    private ReverseGeoCodeOption reverserCode=new ReverseGeoCodeOption();
    /**
     * Its result listener is attached in initMap and it is destroyed in onDestroy, so no request
     * may be sent through it after the fragment is destroyed.
     */
    private GeoCoder coder=GeoCoder.newInstance();
    /**
     * Set to true when the user taps the distance hint to close it. drawPoiList reads it when it
     * decides the hint's visibility.
     */
    private boolean distanceClose=false;
    /**
     * POIs shown in the list. The geocoder listener clears and refills it on every result, the
     * adapter is handed this same list object, and item clicks change the select flag on its
     * entries.
     */
    private List<SendCarPoiInfo> sendCarPoiInfos=new ArrayList<>();
    /**
     * hubOptions, overlayOptions and lineOptions hold the store markers, the fence polygons and
     * the closed dotted fence outlines. getFence clears and refills all three together, and later
     * uses overlayOptions being non-empty as the test for whether there are any fence bounds to
     * fit the camera to.
     */
    private List<OverlayOptions> hubOptions=new ArrayList<>();
    private List<OverlayOptions> overlayOptions=new ArrayList<>();
    private List<OverlayOptions> lineOptions=new ArrayList<>();
    /**
     * One vertex list per fence drawn by getFence, in drawing order. drawPoiList uses it only to
     * check whether any fence exists, and the geocoder listener uses it to keep only POIs that lie
     * inside a fence.
     */
    private List<List<LatLng>> allLatlng=new ArrayList<>();
    //经纬度
    private  LatLng latLng;
    /**
     * Name of an address chosen earlier, taken from the arguments. It is handed to the adapter
     * together with each new POI list.
     */
    private  String poiName = "";
    private String planPickUpTime = "";
    private int goodsModelId;
    private long storeId;
    private String pickUpTime;
    private String returnTime;
    private String enterType = "";
    /**
     * Store list from the last non-empty getFence call. drawPoiList walks its delivery fences
     * again to find the store whose fence holds the map center. An empty getFence call does not
     * reset it.
     */
    List<SendPickUpStoreBaseInfoForApp> dataStoreInfo = null;
    /**
     * Address chosen earlier: "sendInfo" in modes 0 and 1, "pickUpInfo" in the others. When
     * present, the first getFence centers the camera on it instead of on the city point.
     */
    private SendPickUpInfo sendPickInfo = null;
    /**
     * cityId goes into the store, service-area and search requests. pickCityId is the pick-up
     * city; it is set only outside modes 0 and 1 and restricts the return-city list. A value of 0
     * means it has not been set.
     */
    private int cityId = 0;
    private int pickCityId = 0;
    private String pickOrgCode = "";
    /**
     * True until the first getFence call. That call picks the camera position by mode and by any
     * earlier address; every later call fits all fences, or falls back to moveToLocation when
     * there are none.
     */
    private boolean isFrist = true;
    private float mCurrentAccracy;
    private MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
    private MyLocationData.Builder locDataBuilder = new MyLocationData.Builder();
    private BitmapDescriptor storeMarker = null;
    private RelativeLayout llDistanceDesc;
    private CustomDialog custom;
    private Dialog customDialog;
    private String cityName;
    /**
     * Mode from the "chooseType" argument, default 1. Values 0 and 1 use the send-car label, icon,
     * city list and store-detail entry 0. Any other value uses the pick-up variants. Modes 3 and 5
     * also read the contract, and mode 5 routes the chosen address through the contract check.
     */
    private int chooseType = 1;
    private CommonVm commonVM;
    private StorePickCarPoiAdapter adapter;
    private TextView tvSendTag;
    private MyOrientationListener myOrientationListener;
    private int mXDirection;
    private TextView tv_poi_name;
    /**
     * Store whose fence held the map center at the last hit in drawPoiList. It is not cleared when
     * the center later leaves every fence, so the store card and the click guard keep using the
     * last match.
     */
    private SendPickUpStoreBaseInfoForApp selectShop;
    private RelativeLayout rl_store_view;
    private TextView tv_pick_close_time;
    private SendCarPoiInfo poiInfo;
    private TextView  tv_pick_store_address;
    private MediumBoldTextView tv_pick_store_name;
    private TextView tv_pick_store_time;
    private LinearLayout ll_label_store_pick;
    private View view_label;
    private SendPickUpInfo sendInfo;
    private StoreBaseInfoForApp storeBaseInfoForApp;
    /**
     * Result of the latest fence test in drawPoiList. The geocoder listener reads it to choose
     * between the filtered POI list and the single-address header.
     */
    private boolean inArea = false;
    /**
     * Delivery service of selectShop whose fence matched. Its unable status drives both the rest
     * notice and the item-click guard in the pick-up modes.
     */
    private DeliveryServiceInfoForApp selectDeliver = null;
    private PoiInfo uploadPoiinfo = null;
    private SendPickUpInfo selectSendPickUpInfo = null;
    private GetAfterContractCanPickUpRes getAfterContractCanPickUpRes = null;
    /**
     * Start and end business times of selectDeliver, copied by drawPoiList. When both are empty,
     * the store card shows the store's own business hours instead.
     */
    private String closePickUpTime = "";
    private String closePickUpTime2 = "";
    private SearchCurrentStoreContractRes currentStoreContractRes;

    /**
     * Cleared when the passed store has return status 3 or cross-region flag 2, or when a pick-up
     * address is passed in. The city label then loses its drawable, and tapping it only shows a
     * toast.
     */
    private boolean isCanJumpCityList = true;

    @Override
    public StoreSendCarPresenter initPresenter() {
        return new StoreSendCarPresenter(_mActivity);
    }

    public static SendCarMapFragment newInstance() {
        Bundle args = new Bundle();
        SendCarMapFragment fragment = new SendCarMapFragment();
        fragment.setArguments(args);
        return fragment;
    }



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
    public void onStop() {
        if (myOrientationListener != null) {
            myOrientationListener.stop();
        }
        super.onStop();
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.fragment_send_car_store_map_toolbar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pick_and_send_store;
    }

    @Override
    public void initView(View view) {

        custom = new CustomDialog();

        tvSendCarCity = (TextView) view.findViewById(R.id.tv_send_car_city);
        llSendCarSelectAddress = (LinearLayout) view.findViewById(R.id.ll_send_car_select_address);
        tvSendTag = view.findViewById(R.id.tv_send_tag);


        mapSendCar = (TextureMapView) view.findViewById(R.id.map_send_car);
        ivSendCarIcon = (ImageView) view.findViewById(R.id.iv_send_car_icon);
        llBottomContainer = (LinearLayout) view.findViewById(R.id.ll_bottom_container);
        rvPoi = (RecyclerView) view.findViewById(R.id.rv_poi);
        llNoPoi = (LinearLayout) view.findViewById(R.id.ll_no_poi);
        tv_poi_name = view.findViewById(R.id.tv_poi_name);
        tv_poi_name.getPaint().setFakeBoldText(true);
        tvPoiAddress = (TextView) view.findViewById(R.id.tv_poi_address);
        llDistanceDesc = (RelativeLayout) view.findViewById(R.id.rl_distance_desc);
        tv_pick_store_name = view.findViewById(R.id.tv_pick_store_name);
        tv_pick_store_time = view.findViewById(R.id.tv_pick_store_time);
        tv_pick_store_address = view.findViewById(R.id.tv_pick_store_address);
        rl_store_view = view.findViewById(R.id.rl_store_view);
        tv_pick_close_time = view.findViewById(R.id.tv_pick_close_time);
        view_label = view.findViewById(R.id.view_label);
        ll_label_store_pick = view.findViewById(R.id.ll_label_store_pick);
        LinearLayoutManager llm = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        rvPoi.setLayoutManager(llm);
        adapter = new StorePickCarPoiAdapter(_mActivity);
        rvPoi.setAdapter(adapter);



        // When MapUtil reports city id 0, the fixed id 310100 is used instead. cityName and latLng
        // are still read from MapUtil unchanged in that case.
        if (MapUtil.getSelectCityId() == 0) {
            cityId = 310100;
        } else {
            cityId = MapUtil.getSelectCityId();
        }
        cityName = MapUtil.getSelectCity();
        latLng = MapUtil.getSelectCityLocation();
        // Arguments override the MapUtil defaults. Without arguments the fragment keeps those
        // defaults, and chooseType stays 1.
        if (getArguments() != null) {
            chooseType = getArguments().getInt("chooseType", 1);
            planPickUpTime = getArguments().getString("planPickUpTime", "");
            goodsModelId = getArguments().getInt("goodsModelId", 0);
            storeId = getArguments().getLong("storeId", 0);
            pickUpTime = getArguments().getString("pickUpTime", "");
            returnTime = getArguments().getString("returnTime", "");
            enterType = getArguments().getString("enterType", "");



            // In modes 0 and 1 a passed send address wins over a passed store, because the store
            // is read only when "sendInfo" is absent. sendInfo is skipped when enterType contains
            // "StoreModeAllCityNewFragment", and the store is skipped when enterType contains
            // "ChooseCityFragment". parseInt needs a decimal city id; otherwise
            // NumberFormatException leaves initView.
            if (chooseType == 0 || chooseType == 1) {
                if (getArguments().getSerializable("sendInfo") != null && !enterType.contains("StoreModeAllCityNewFragment")) {
                    sendPickInfo = (SendPickUpInfo) getArguments().getSerializable("sendInfo");
                    if (sendPickInfo != null) {
                        poiName = sendPickInfo.getPoiName();
                        cityId = Integer.parseInt(sendPickInfo.getCityId());
                        cityName = sendPickInfo.getCityName();
                        latLng = new LatLng(sendPickInfo.getBaidu_lat(), sendPickInfo.getBaidu_lng());
                    }
                }
                if (getArguments().getSerializable("sendInfo") == null && getArguments().getSerializable("storeBaseInfoForApp") != null && !enterType.contains("ChooseCityFragment")) {
                    StoreBaseInfoForApp dataInfo = (StoreBaseInfoForApp) getArguments().getSerializable("storeBaseInfoForApp");
                    if (!TextUtils.isEmpty(dataInfo.getCityCode())) {
                        cityId = Integer.parseInt(dataInfo.getCityCode());
                    }
                    cityName = dataInfo.getCityName();
                    latLng = dataInfo.getLatLng();

                }

            } else {


                //回显
                if (getArguments().getSerializable("storeBaseInfoForApp") != null) {

                    // Outside modes 0 and 1 the sources are applied in this order: store,
                    // sendInfo, pickUpInfo, contract. Each one overwrites the city or position
                    // written before it, so the last one present decides. A passed sendInfo also
                    // disables the city label.
                    storeBaseInfoForApp = (StoreBaseInfoForApp) getArguments().getSerializable("storeBaseInfoForApp");
                    if (!TextUtils.isEmpty(storeBaseInfoForApp.getCityCode())) {
                        pickCityId = Integer.parseInt(storeBaseInfoForApp.getCityCode());
                        cityId=Integer.parseInt(storeBaseInfoForApp.getCityCode());
                    }
                    pickOrgCode = storeBaseInfoForApp.getOperOrgCode();
                    cityName = storeBaseInfoForApp.getCityName();
                    latLng = storeBaseInfoForApp.getLatLng();

                    // Either of these store values locks the city, so the city list cannot be
                    // opened for this store.
                    if (storeBaseInfoForApp.getCanReturnVehicleStatus() == 3 || storeBaseInfoForApp.getCrossRegionReturnCar() == 2) {
                        isCanJumpCityList = false;
                        tvSendCarCity.setCompoundDrawables(null, null, null, null);
                    }

                }
                if (getArguments().getSerializable("sendInfo") != null) {
                    sendInfo = (SendPickUpInfo) getArguments().getSerializable("sendInfo");
                    if (!TextUtils.isEmpty(sendInfo.getCityId())) {

                        pickCityId = Integer.parseInt(sendInfo.getCityId());
                        cityId=Integer.parseInt(sendInfo.getCityId());
                    }
                    pickOrgCode = sendInfo.getOperOrgCode();
                    cityName = sendInfo.getCityName();
                    latLng = new LatLng(sendInfo.getBaidu_lat(), sendInfo.getBaidu_lng());
                    tvSendCarCity.setEnabled(false);
                    tvSendCarCity.setCompoundDrawables(null, null, null, null);

                }
                // Both blocks load the same "pickUpInfo" with the same effect. It is therefore
                // applied unless enterType contains both "ChooseCityFragment" and
                // "StoreModeAllCityNewFragment".
                if (getArguments().getSerializable("pickUpInfo") != null && !enterType.contains("ChooseCityFragment")) {
                    sendPickInfo = (SendPickUpInfo) getArguments().getSerializable("pickUpInfo");
                    if (sendPickInfo != null) {
                        poiName = sendPickInfo.getPoiName();
                        latLng = new LatLng(sendPickInfo.getBaidu_lat(), sendPickInfo.getBaidu_lng());
                        isCanJumpCityList = false;
                        tvSendCarCity.setCompoundDrawables(null, null, null, null);

                    }
                }
                if (getArguments().getSerializable("pickUpInfo") != null && !enterType.contains("StoreModeAllCityNewFragment")) {
                    sendPickInfo = (SendPickUpInfo) getArguments().getSerializable("pickUpInfo");
                    if (sendPickInfo != null) {
                        poiName = sendPickInfo.getPoiName();
                        latLng = new LatLng(sendPickInfo.getBaidu_lat(), sendPickInfo.getBaidu_lng());
                        isCanJumpCityList = false;
                        tvSendCarCity.setCompoundDrawables(null, null, null, null);

                    }
                }


                // Modes 3 and 5 take the city from the contract's planned pick-up city, which
                // overrides the store and sendInfo values. The contract object is kept for the
                // search page and for the mode 5 check in getSendArea.
                if (chooseType == 3 || chooseType == 5) {
                    if (getArguments().getSerializable("currentStoreContractRes") != null) {
                        currentStoreContractRes = (SearchCurrentStoreContractRes) getArguments().getSerializable("currentStoreContractRes");
                        if (currentStoreContractRes != null) {
                            cityId = currentStoreContractRes.getPlanPickUpCityId();
                            cityName = currentStoreContractRes.getPlanPickUpCityName();
                            pickCityId = currentStoreContractRes.getPlanPickUpCityId();
                        }
                    }
                }



            }


        }
        // Loaded once and shared by every store marker that getFence draws.
        storeMarker = BitmapDescriptorFactory.fromResource(R.drawable.base_store_shiti_normal);
        // Modes 0 and 1 get the send-to-door prompt and icon; every other mode gets the pick-up
        // prompt and icon.
        if (chooseType == 0 || chooseType == 1) {
            tvSendTag.setText("输入送车上门地址");
            ivSendCarIcon.setImageResource(com.telnerex.module_base.R.drawable.base_store_send_car);
        } else {
            tvSendTag.setText("输入上门取车地址");
            ivSendCarIcon.setImageResource(com.telnerex.module_base.R.drawable.base_store_pick_car);
        }
        // Seeds the current point only when a position was found. Otherwise both coordinates stay
        // 0, and moveToLocation does nothing until a location fix or a camera target arrives.
        if (latLng != null) {
            currentLatitude = latLng.latitude;
            currentLongitude = latLng.longitude;
        }


        if (!TextUtils.isEmpty(cityName)) {
            tvSendCarCity.setText(CommonNewUtils.INSTANCE.getFormatCity(cityName));
        }
        // initMap must come first because setLocationData and the orientation listener call
        // methods on baiduMap. initLiveData creates commonVM, which the city-label click uses; a
        // click can only arrive after initView has finished.
        initMap();
        setLocationData();
        initOritationListener();
        initListener();
        initLiveData();



    }

    private void initLiveData() {
        commonVM = new CommonVm(_mActivity);
        // Messages from the view model are shown as toasts without an icon.
        commonVM.getMsgTip().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                ToastNoicon.getToastView(_mActivity, msg);
            }
        });
        commonVM.getCityListLiveData().observe(this, new Observer<List<CityBean>>() {
            @Override
            public void onChanged(List<CityBean> cityBeans) {
                // A list holding only the current pick-up city leads to a toast and nothing else.
                // Otherwise this map is popped and ChooseCityFragment is started in mode 5 with
                // the list, unless one is already on the stack.
                if (cityBeans.size() == 1 && pickCityId == cityBeans.get(0).getCityId()) {
                    ToastUtil.showToast("仅支持本城市还车");
                    return;
                }
                if (!cityName.isEmpty()) {
                    pop();
                    if (findFragment(ChooseCityFragment.class) == null) {
                        ChooseCityFragment fragment = ChooseCityFragment.newInstance(5, cityBeans,enterType);
                        //跳转到选择城市
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(fragment));
                    }

                }


            }
        });

    }

    /**
     * Sends the city and the order context from the arguments. Nothing happens while no presenter
     * is attached.
     */
    private void getCitySendPickUpStore() {
        if (presenter != null) {
            presenter.getCitySendPickUpStore(cityId,storeId,planPickUpTime,goodsModelId,pickUpTime,returnTime);
        }
    }

    private void initListener() {
        adapter.setOnItemClick(new StorePickCarPoiAdapter.OnItemClick() {
            @Override
            public void onItemPositionClick(int position) {
                if (!Tools.isNotFastClick()) {
                    return;
                }
                if (selectDeliver != null && (chooseType > 1) && (selectDeliver.getUnableStatus() == 1 || selectDeliver.getUnableStatus() == 2)) {
                    showMessage("门店暂停营业，不可选择");
                    return;
                }
                for (int i = 0; i < sendCarPoiInfos.size(); i++) {
                    if (i == position) {
                        sendCarPoiInfos.get(i).setSelect(true);
                        poiInfo = sendCarPoiInfos.get(i);
                    } else {
                        sendCarPoiInfos.get(i).setSelect(false);
                    }
                }
                adapter.changeData(sendCarPoiInfos, "", false);

                if (presenter != null) {
                    presenter.isSendOrPickUpArea(poiInfo.getLocation().latitude, poiInfo.getLocation().longitude, cityId);
                }
            }
        });
        llSendCarSelectAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search page receives the city, the mode and the contract, so its results
                // match this map's context.
                start(PickAndSendSearchPoiFragment.newInstance(cityName, chooseType, cityId,currentStoreContractRes));

            }
        });
        llDistanceDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                distanceClose = true;
                llDistanceDesc.setVisibility(View.GONE);
            }
        });
        // Opens the detail page of the store in the current card, with entry 0 for the send modes
        // and 1 otherwise. It does nothing before any fence has matched.
        tv_pick_store_name.setOnClickListener(v -> {
            //跳转门店详情
            if (selectShop != null) {
                int entryId = 0;
                if (chooseType == 0 || chooseType == 1) {
                    entryId = 0;
                } else {
                    entryId = 1;
                }
                start(RouteUtils.getStoreDetailFragment(selectShop.getStoreType(), selectShop.getId(), selectShop.getShopSeq(), entryId, chooseType));
            }
        });

        // Blocked with a toast while the city is locked. Send modes load every store city. Pick-up
        // modes load the return cities for pickCityId and the org code, and do nothing while
        // pickCityId is still 0.
        tvSendCarCity.setOnClickListener(v -> {


            if (!isCanJumpCityList) {
                ToastUtil.showToast("仅支持本城市还车");

                return;
            }
            if (chooseType == 0 || chooseType == 1) {
                commonVM.getStoreModeAllCity();
            } else {
                if (pickCityId > 0) {
                    commonVM.getAllCityStoreReturnList(pickCityId, pickOrgCode);
                }
            }

        });




    }

    private void initMap() {
        //去掉缩放图标
        mapSendCar.showScaleControl(false);
        mapSendCar.showZoomControls(false);
        baiduMap = mapSendCar.getMap();
        String filePath = DalrebexMapUtils.INSTANCE.getNewStyleFilePath(_mActivity);
        if (!TextUtils.isEmpty(filePath)) {
            mapSendCar.setMapCustomStylePath(filePath);
            mapSendCar.setMapCustomStyleEnable(true);
        }
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        //去掉3D效果
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.setMaxAndMinZoomLevel(maxZoom, minZoom);
        baiduMap.setMyLocationEnabled(true);
        // The location icon layer is reordered and made non-clickable, so taps on it do not reach
        // the map.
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

            // Each finished camera move, whether from a gesture or from code, reruns the fence
            // test and the POI lookup for the new center.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                Log.e("onMapStatusChangeFinish", "onMapStatusChangeFinish");
                drawPoiList();
            }
        });
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            // Location and the store request wait for the map to load. getFence fits its bounds
            // using the map view's width and height, which are only useful once the view is laid
            // out.
            @Override
            public void onMapLoaded() {
                LocationUtils.location(_mActivity);

                getCitySendPickUpStore();

            }
        });

        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            // Each result clears the list and hides the store card and the rest notice before
            // rebuilding them. A null result returns early and leaves the previous list and views
            // as they were.
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult == null) {
                    return;
                }
                sendCarPoiInfos.clear();
                rl_store_view.setVisibility(View.GONE);
                tv_pick_close_time.setVisibility(View.GONE);
                List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                if (poiList != null) {
                    //poi 解析
                    if (inArea) {

                        // Inside a fence, the whole page of POIs is kept, but only the ones lying
                        // inside at least one fence in allLatlng. The break adds a POI once even
                        // if several fences contain it. If none qualify, the list stays empty and
                        // the adapter is given the empty list as well.
                        for (int i = 0; i < poiList.size(); i++) {
                            PoiInfo poiInfo = poiList.get(i);
                            SendCarPoiInfo sendCarPoiInfo = new SendCarPoiInfo();
                            sendCarPoiInfo.setName(poiInfo.getName());
                            sendCarPoiInfo.setAddress(poiInfo.getAddress());
                            sendCarPoiInfo.setDistance(poiInfo.getDistance());
                            sendCarPoiInfo.setLocation(poiInfo.getLocation());
                            sendCarPoiInfo.setCity(poiInfo.getCity());
                            // 只保留落在某个围栏内的 poi
                            for (int a = 0; a < allLatlng.size(); a++) {
                                boolean puhh = SpatialRelationUtil.isPolygonContainsPoint(allLatlng.get(a), poiInfo.getLocation());
                                if (puhh) {
                                    sendCarPoiInfos.add(sendCarPoiInfo);
                                    break;
                                }
                            }


                        }

                        // The rest notice is built only when some POI qualified and a delivery
                        // service matched. Status 1: the rest start and end have '-', ':' and
                        // spaces removed and must keep at least 12 characters. Characters 4-5,
                        // 6-7, 8-9 and 10-11 then become month, day, hour and minute, giving
                        // "MM月dd日HH:mm-MM月dd日HH:mm 暂停营业".
                        if (sendCarPoiInfos.size() > 0) {
                            boolean isShow = false;
                            if (selectDeliver != null) {
                                int unableStatus = selectDeliver.getUnableStatus();
                                if (unableStatus == 1) {
                                    if (TextUtils.isEmpty(selectDeliver.getRestStartTime()) || TextUtils.isEmpty(selectDeliver.getRestEndTime())) {

                                    } else {
                                        String start = selectDeliver.getRestStartTime().replace("-", "").replace(":", "").replace(" ", "");
                                        String end = selectDeliver.getRestEndTime().replace("-", "").replace(":", "").replace(" ", "");
                                        if (TextUtils.isEmpty(start) || start.length() < 12 || TextUtils.isEmpty(end) || end.length() < 12) {

                                        } else {
                                            String time = start.substring(4, 6) + "月" + start.substring(6, 8) + "日" + start.substring(8, 10) + ":" + start.substring(10, 12)
                                                    + "-" + end.substring(4, 6) + "月" + end.substring(6, 8) + "日" + end.substring(8, 10) + ":" + end.substring(10, 12)
                                                    + " 暂停营业";
                                            isShow = true;
                                            tv_pick_close_time.setVisibility(View.VISIBLE);
                                            tv_pick_close_time.setText(time);

                                        }
                                    }

                                } else if (unableStatus == 2) {
                                    if (TextUtils.isEmpty(selectDeliver.getBusinessTimeStart()) || TextUtils.isEmpty(selectDeliver.getBusinessTimeEnd())) {

                                    } else {
                                        String start =selectDeliver.getBusinessTimeStart();
                                        String end = selectDeliver.getBusinessTimeEnd();
                                        if (TextUtils.isEmpty(start)|| start.length() < 6 || TextUtils.isEmpty(end) || end.length() < 6) {

                                        } else {
                                            String time = "";
                                            if (ComUtility.objectToInteger(start) < ComUtility.objectToInteger(end)){
                                                time = "每日" + end.substring(0, 2) + ":" + end.substring(2, 4)
                                                        + "-次日" + start.substring(0, 2) + ":" + start.substring(2, 4)
                                                        + " 休息";
                                            }else {
                                                time = "每日" + end.substring(0, 2) + ":" + end.substring(2, 4)
                                                        + "-" + start.substring(0, 2) + ":" + start.substring(2, 4)
                                                        + " 休息";
                                            }

                                            isShow = true;
                                            tv_pick_close_time.setVisibility(View.GONE);
                                            tv_pick_close_time.setText(time);
                                        }
                                    }
                                }
                            }

                            // isShow tells the adapter whether a rest notice was built, and the
                            // list is scrolled back to its top for the new result.
                            adapter.changeData(sendCarPoiInfos, poiName, isShow);
                            rvPoi.scrollToPosition(0);
                        } else {
                            adapter.changeData(sendCarPoiInfos, poiName, false);
                        }

                        // The store card is filled from selectShop even when no POI qualified, so
                        // it can show a store while the list is empty.
                        if (selectShop != null) {
                            //选中门店展示
                            rl_store_view.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(selectShop.getStoreName())) {
                                tv_pick_store_name.setText(selectShop.getStoreName());
                            }
                            if (!TextUtils.isEmpty(selectShop.getDetailAddress())) {
                                tv_pick_store_address.setText(selectShop.getDetailAddress());
                            }
                            String startTime = "";
                            String endTime = "";
                            String deliverStartTime = closePickUpTime;
                            String deliverCloseTime = closePickUpTime2;
                            boolean is24hours = false;
                            String time = "";
                            // Delivery hours are used unless both are empty, in which case the
                            // store hours are used. Empty store hours count as 24 hours. Strings
                            // shorter than 4 characters leave the time blank. "083000" and
                            // "203000" become "08:30-20:30", and the pair "000000" to "235959"
                            // also earns the 24h label.
                            if (TextUtils.isEmpty(deliverStartTime) && TextUtils.isEmpty(deliverCloseTime)) {
                                startTime = selectShop.getBusinessStartTime();
                                endTime = selectShop.getBusinessEndTime();
                                if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                                    is24hours = true;
                                    time = "24小时";
                                } else {
                                    if (startTime.length() < 4 || endTime.length() < 4) {

                                    } else {
                                        startTime = startTime.substring(0, 2) + ":" + startTime.substring(2, 4);
                                        endTime = endTime.substring(0, 2) + ":" + endTime.substring(2, 4);
                                        time = startTime + "-" + endTime;
                                        if ("000000".equals(selectShop.getBusinessStartTime()) && "235959".equals(selectShop.getBusinessEndTime())) {
                                            is24hours = true;
                                        }
                                    }
                                }

                            } else {
                                if (deliverStartTime.length() < 4 || deliverCloseTime.length() < 4) {

                                } else {
                                    startTime = deliverStartTime.substring(0, 2) + ":" + deliverStartTime.substring(2, 4);
                                    endTime = deliverCloseTime.substring(0, 2) + ":" + deliverCloseTime.substring(2, 4);
                                    time = startTime + "-" + endTime;
                                    if ("000000".equals(deliverStartTime) && "235959".equals(deliverCloseTime)) {
                                        is24hours = true;
                                    }
                                }
                            }

                            //门店营业时间
                            tv_pick_store_time.setText(time);
                            // Labels are hidden first and rebuilt from the comma-separated
                            // sub-label ids. Only ids "2" and "3" add labels, and every other id
                            // is ignored. The container is cleared only when ids are present.
                            ll_label_store_pick.setVisibility(View.GONE);
                            view_label.setVisibility(View.GONE);
                            String storeSubLabelId = selectShop.getStoreSubLabelId();
                            if (!TextUtils.isEmpty(storeSubLabelId)) {

                                ll_label_store_pick.removeAllViews();
                                String[] split = storeSubLabelId.split(",");
                                if (split.length > 0) {
                                    for (String sub : split) {
                                        if ("2".equals(sub)) {
                                            addLabelView("机场");
                                        }
                                        if ("3".equals(sub)) {
                                            addLabelView("火车站");
                                        }
                                    }
                                }


                            }
                            // With no sub-label ids the container is cleared here, so "24h" is not
                            // added after labels left over from an earlier result.
                            if (is24hours) {
                                if (TextUtils.isEmpty(storeSubLabelId)) {
                                    ll_label_store_pick.removeAllViews();
                                }
                                addLabelView("24h");
                            }
                        }





                    } else {
                        // Outside every fence only the first POI is used: it fills the name and
                        // address header and is kept in uploadPoiinfo. An empty list hides the
                        // header.
                        if (poiList.size() > 0) {
                            PoiInfo poiInfo = poiList.get(0);
                            SendCarPoiInfo sendCarPoiInfo = new SendCarPoiInfo();
                            sendCarPoiInfo.setName(poiInfo.getName());
                            sendCarPoiInfo.setAddress(poiInfo.getAddress());
                            sendCarPoiInfo.setDistance(poiInfo.getDistance());
                            sendCarPoiInfo.setLocation(poiInfo.getLocation());
                            sendCarPoiInfo.setCity(poiInfo.getCity());
                            sendCarPoiInfos.add(sendCarPoiInfo);
                            uploadPoiinfo = poiInfo;

                        }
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
                    setAddressVisible(false);

                }
            }
        });


    }

    /**
     * When hiding, the name becomes INVISIBLE and keeps its space, while the address becomes GONE
     * and gives up its space.
     */
    private void setAddressVisible(boolean visiable) {
        if (visiable) {
            tv_poi_name.setVisibility(View.VISIBLE);
            tvPoiAddress.setVisibility(View.VISIBLE);
        } else {
            tv_poi_name.setVisibility(View.INVISIBLE);
            tvPoiAddress.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the point's address and nearby POIs with newVersion 1 and a page size of pageSize.
     * The result arrives in the listener set up in initMap, never as a return value.
     */
    private void getPoiInfo(LatLng latLng) {
        ReverseGeoCodeOption reverseGeoCodeOption = reverserCode.location(latLng).newVersion(1);
        reverserCode.pageSize(pageSize);
        coder.reverseGeoCode(reverseGeoCodeOption);

    }

    /**
     * Moves the camera only when at least one coordinate is non-zero. A point with just one zero
     * coordinate still moves the camera, at the zoom field's level.
     */
    private void moveToLocation() {
        if (currentLatitude != 0 || currentLongitude != 0) {
            LatLng latLng = new LatLng(currentLatitude, currentLongitude);
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, zoom);
            baiduMap.setMapStatus(update);
        }

    }






    @Override
    public void showMessage(String msg) {
        // Empty messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }

    }

    @Override
    public void getFence(List<SendPickUpStoreBaseInfoForApp> info) {
        //清空之前的图层
        baiduMap.clear();
        overlayOptions.clear();
        hubOptions.clear();
        lineOptions.clear();
        allLatlng.clear();
        // On a null or empty list, dataStoreInfo keeps its old value, allLatlng stays empty,
        // isFrist is unchanged, and the camera just moves to the current point.
        if (info != null && info.size() > 0) {
            //获取地图显示区域
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            this.dataStoreInfo = info;
            for (int i = 0; i < info.size(); i++) {

                //画门店图标
                OverlayOptions overlay = new MarkerOptions().position(new LatLng(ComUtility.objectToDouble(info.get(i).getBaiduLatitude()), ComUtility.objectToDouble(info.get(i).getBaiduLongitude()))).icon(storeMarker);
                hubOptions.add(overlay);

                //获取集合配送地址
                List<DeliveryServiceInfoForApp> deliveryInfo = info.get(i).getDeliveryInfo();
                if (deliveryInfo != null && deliveryInfo.size() > 0) {

                    for (int m = 0; m < deliveryInfo.size(); m++) {
                        //送车围栏集合
                        List<FenceInfo> fenceInfo = deliveryInfo.get(m).getFenceInfo();
                        // Each delivery service with a non-empty fence yields one polygon, one
                        // dotted outline and one allLatlng entry. Its vertices also extend the
                        // bounds builder used to fit the camera.
                        if (fenceInfo != null && fenceInfo.size() > 0) {
                            //围栏集合
                            List<LatLng> fencePolyList = new ArrayList<>();
                            for (int j = 0; j < fenceInfo.size(); j++) {
                                LatLng latLng = new LatLng(ComUtility.objectToDouble(fenceInfo.get(j).getBaiduLatitude()), ComUtility.objectToDouble(fenceInfo.get(j).getBaiduLongitude()));
                                fencePolyList.add(latLng);
                                //地图移动区域
                                builder.include(latLng);
                            }
                            allLatlng.add(fencePolyList);
                            //绘制围栏
                            OverlayOptions polygonOption = new PolygonOptions()
                                    .points(fencePolyList)
                                    .fillColor(0x19168EFF);
                            overlayOptions.add(polygonOption);
                            //绘制虚线
                            List<LatLng> dottedList = new ArrayList<>(fencePolyList);
                            if (dottedList.size() > 0) {
                                dottedList.add(dottedList.get(0));
                                OverlayOptions mPolyline = new PolylineOptions().dottedLine(true).width(3).color(Color.argb(0xFF, 0x16, 0x8E, 0xFF)).points(dottedList);
                                lineOptions.add(mPolyline);
                            }

                        }
                    }
                }

            }
            // Overlays are added in this order: polygons, then dotted outlines, then store
            // markers.
            baiduMap.addOverlays(overlayOptions);
            baiduMap.addOverlays(lineOptions);
            baiduMap.addOverlays(hubOptions);
            // First call in modes 3 and 5: fit all fence vertices to the map view, or, without
            // fences, center on the earlier address or the current point. Other modes center on
            // the earlier address, or else on latLng at zoom 16, and use moveToLocation when
            // latLng is missing or has a zero coordinate.
            if (isFrist) {
                isFrist = false;
                //地图显示所有的范围
                if (chooseType == 3 || chooseType == 5) {
                    if (overlayOptions.size() > 0) {
                        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), mapSendCar.getWidth(), mapSendCar.getHeight()));
                    } else {
                        if (sendPickInfo != null) {
                            LatLng latLng = new LatLng(sendPickInfo.getBaidu_lat(), sendPickInfo.getBaidu_lng());
                            currentLatitude = latLng.latitude;
                            currentLongitude = latLng.longitude;
                        }
                        moveToLocation();
                    }
                } else {
                    if (sendPickInfo == null) {
                        if (this.latLng != null && this.latLng.latitude != 0 && this.latLng.longitude != 0) {
                            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(this.latLng, zoom);
                            baiduMap.setMapStatus(update);
                        } else {
                            moveToLocation();
                        }


                    } else {
                        LatLng latLng = new LatLng(sendPickInfo.getBaidu_lat(), sendPickInfo.getBaidu_lng());
                        currentLatitude = latLng.latitude;
                        currentLongitude = latLng.longitude;
                        moveToLocation();
                    }
                }
            } else {
                // Later calls fit all fence vertices to the map's width and height, or use
                // moveToLocation when no fence was drawn.
                if (overlayOptions.size() > 0) {
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), mapSendCar.getWidth(), mapSendCar.getHeight()));
                } else {

                    moveToLocation();
                }
            }

        } else {
            moveToLocation();
        }
        // Runs the fence test and the POI lookup for the map center as it is after the camera
        // update above.
        drawPoiList();

    }

    private void drawPoiList() {
        // When offline, the empty-state view and a toast are shown, and no geocode request is
        // sent.
        if (!Tools.isNetworkAvailable(_mActivity)) {
            rvPoi.setVisibility(View.GONE);
            rl_store_view.setVisibility(View.GONE);
            llDistanceDesc.setVisibility(View.GONE);
            llNoPoi.setVisibility(View.VISIBLE);
            showMessage("连接失败");
            return;
        }
        // allLatlng only signals that fences exist. The polygons tested below are rebuilt from
        // dataStoreInfo with the same vertex conversion that getFence uses.
        if (this.allLatlng != null && this.allLatlng.size() > 0) {
            //点围栏算法 判断选择的中心点是否在电子围栏内
            inArea = false;

            // The test point is the center of the visible map bounds, which is the point under the
            // fixed pin.
            final LatLng center = baiduMap.getMapStatus().bound.getCenter();
            if (dataStoreInfo != null && dataStoreInfo.size() > 0) {
                for (int i = 0; i < dataStoreInfo.size(); i++) {
                    List<DeliveryServiceInfoForApp> deliveryInfo = dataStoreInfo.get(i).getDeliveryInfo();
                    if (deliveryInfo != null && deliveryInfo.size() > 0) {
                        for (int ie = 0; ie < deliveryInfo.size(); ie++) {
                            DeliveryServiceInfoForApp deliveryServiceInfoForApp = deliveryInfo.get(ie);
                            //送车围栏集合
                            List<FenceInfo> fenceInfo = deliveryServiceInfoForApp.getFenceInfo();
                            if (fenceInfo != null && fenceInfo.size() > 0) {
                                //围栏集合
                                List<LatLng> polygon = new ArrayList<>();
                                for (int j = 0; j < fenceInfo.size(); j++) {
                                    polygon.add(new LatLng(ComUtility.objectToDouble(fenceInfo.get(j).getBaiduLatitude()), ComUtility.objectToDouble(fenceInfo.get(j).getBaiduLongitude())));
                                }

                                boolean puhh = SpatialRelationUtil.isPolygonContainsPoint(polygon, center);
                                if (puhh) {
                                    //已经找到
                                    inArea = true;
                                    selectShop = dataStoreInfo.get(i);
                                    closePickUpTime = deliveryServiceInfoForApp.getBusinessTimeStart();
                                    closePickUpTime2 = deliveryServiceInfoForApp.getBusinessTimeEnd();
                                    selectDeliver = deliveryServiceInfoForApp;
                                    // The break leaves only the current store's delivery loop, so
                                    // later stores are still tested. When fences of several stores
                                    // contain the center, the last such store and its first
                                    // matching service are the ones kept.
                                    break;
                                }


                            }
                        }
                    }
                }
            }

            // POIs are requested in both cases; only the views differ. Inside a fence the list and
            // store card are shown; outside, the empty state is shown. The distance hint is hidden
            // in every branch.
            if (inArea) {
                getPoiInfo(center);
                rvPoi.setVisibility(View.VISIBLE);
                rl_store_view.setVisibility(View.VISIBLE);
                if (distanceClose) {
                    llDistanceDesc.setVisibility(View.GONE);
                } else {
                    llDistanceDesc.setVisibility(View.GONE);
                }
                llNoPoi.setVisibility(View.GONE);
            } else {
                getPoiInfo(center);
                rvPoi.setVisibility(View.GONE);
                rl_store_view.setVisibility(View.GONE);
                llDistanceDesc.setVisibility(View.GONE);
                llNoPoi.setVisibility(View.VISIBLE);
            }
        } else {
            // With no fences at all the center is still geocoded, so the header can show the
            // address, while the list stays hidden.
            getPoiInfo(baiduMap.getMapStatus().bound.getCenter());
            rvPoi.setVisibility(View.GONE);
            rl_store_view.setVisibility(View.GONE);
            llDistanceDesc.setVisibility(View.GONE);
            llNoPoi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getSendArea(IsSendOrPickUpAreaRes info) {
        //是否在范围
        if (poiInfo != null && info!=null) {
            SendPickUpInfo sendPickUpInfo = new SendPickUpInfo();
            sendPickUpInfo.setStoreType(info.getStoreType());
            sendPickUpInfo.setId(info.getId());
            sendPickUpInfo.setShopSeq(info.getShopSeq());
            sendPickUpInfo.setStoreName(info.getStoreName());
            sendPickUpInfo.setOperOrgCode(info.getOperOrgCode());
            if (chooseType < 3) {
                sendPickUpInfo.setRealCityId(info.getCityCode());
                sendPickUpInfo.setCityId(cityId + "");
                sendPickUpInfo.setCityName(cityName);
            } else {
                sendPickUpInfo.setCityId(info.getCityCode());
                sendPickUpInfo.setCityName(info.getCityName());
            }
            sendPickUpInfo.setBusinessTimeStart(info.getBusinessStartTime());
            sendPickUpInfo.setBusinessTimeEnd(info.getBusinessEndTime());
            sendPickUpInfo.setBaiduLatitude(info.getBaiduLatitude());
            sendPickUpInfo.setBaiduLongitude(info.getBaiduLongitude());
            sendPickUpInfo.setCrossStoreReturnStatus(info.getCrossStoreReturnStatus());
            List<DeliveryServiceInfoForApp> deliveryInfo = info.getDeliveryInfo();
            if (deliveryInfo != null && deliveryInfo.size() > 0) {
                DeliveryServiceInfoForApp deliveryInfo1 = deliveryInfo.get(0);
                if (deliveryInfo1 != null) {
                    sendPickUpInfo.setDeliveryServiceId(deliveryInfo1.getDeliveryServiceId());
                    sendPickUpInfo.setDeliveryServiceOpenTime(deliveryInfo1.getBusinessTimeStart());
                    sendPickUpInfo.setDeliveryServiceCloseTime(deliveryInfo1.getBusinessTimeEnd());
                }
            }


            sendPickUpInfo.setPoiName(poiInfo.getName());
            sendPickUpInfo.setPoiAddress(poiInfo.getAddress());
            sendPickUpInfo.setBaidu_lat(poiInfo.getLocation().latitude);
            sendPickUpInfo.setBaidu_lng(poiInfo.getLocation().longitude);
            // Kept so that showErrorDialog can post this same address once the contract check
            // returns status 1.
            selectSendPickUpInfo = sendPickUpInfo;
            // In mode 5 nothing is posted here. The address is posted only after the contract
            // check, and nothing happens if no contract was passed in.
            if (chooseType == 5) {
                if (presenter != null && currentStoreContractRes != null) {
                    presenter.getAfterContractCanPickUp(currentStoreContractRes.getContractId(), sendPickUpInfo.getOperOrgCode(), sendPickUpInfo.getId(), sendPickUpInfo.getShopSeq(), sendPickUpInfo.getDeliveryServiceId(), "");
                }
            } else {
                BusManager.getBus().post(new SendVehicleEvent(chooseType, sendPickUpInfo));
                // The first branch covers enterType naming ChooseCityFragment, or an empty
                // enterType with a ChooseCityFragment on the stack. The third branch is therefore
                // reached only with an empty enterType and no ChooseCityFragment; it closes the
                // city page and then pops this map. Any other caller just pops this map.
                if ((!TextUtils.isEmpty(enterType) && enterType.contains("ChooseCityFragment")) || (TextUtils.isEmpty(enterType) && findFragment(ChooseCityFragment.class)!=null)) {
                    _mActivity.getSupportFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
                } else if ((!TextUtils.isEmpty(enterType) && enterType.contains("StoreModeAllCityNewFragment"))) {
                    _mActivity.getSupportFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
                } else if((!TextUtils.isEmpty(enterType) && enterType.contains("ChooseCityFragment")) || TextUtils.isEmpty(enterType)) {
                    BusManager.getBus().post(new CloseCityFragmentEvent());
                    pop();
                }else {
                    pop();
                }

            }

        }
    }

    @Override
    public void showTime(EarliestOrderCalendarRes calenderRes, SendPickUpInfo sendPickUpInfo, IsSendOrPickUpAreaRes detailRes) {
        CommonConfig.earliestOrderCalendarRes=calenderRes;
        if (CommonConfig.earliestOrderCalendarRes != null) {
            String startTime = "";
            String endTime = "";
            String startTime2 = "";
            String endTime2 = "";
            if (TextUtils.isEmpty(sendPickUpInfo.getDeliveryServiceOpenTime()) || TextUtils.isEmpty(sendPickUpInfo.getDeliveryServiceCloseTime())) {
                startTime = sendPickUpInfo.getBusinessTimeStart();
                endTime = sendPickUpInfo.getBusinessTimeEnd();
                startTime2 = sendPickUpInfo.getBusinessTimeStart();
                endTime2 = sendPickUpInfo.getBusinessTimeEnd();
            } else {
                startTime = sendPickUpInfo.getDeliveryServiceOpenTime();
                endTime = sendPickUpInfo.getDeliveryServiceCloseTime();
                startTime2 = sendPickUpInfo.getDeliveryServiceOpenTime();
                endTime2 = sendPickUpInfo.getDeliveryServiceCloseTime();
            }
            // 跨天营业时结束时间取当天最晚
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && Integer.parseInt(startTime) > Integer.parseInt(endTime)) {
                endTime = "235900";
                endTime2 = "235900";
            }


            // Pick-up and return use the same store, so the calendar receives identical org code,
            // type, id and sequence for both sides.
            String pickCityId = sendPickUpInfo.getOperOrgCode();
            String returnCityId = sendPickUpInfo.getOperOrgCode();
            int pickType = sendPickUpInfo.getStoreType();
            long pickId = sendPickUpInfo.getId();
            long pickShopSeq = sendPickUpInfo.getShopSeq();
            int returnType = sendPickUpInfo.getStoreType();
            long returnId = sendPickUpInfo.getId();
            long returnShopSeq = sendPickUpInfo.getShopSeq();

            StoreBaseInfoForApp storeBaseInfoForApp = new StoreBaseInfoForApp();
            storeBaseInfoForApp.setId(detailRes.getId());
            storeBaseInfoForApp.setStoreType(detailRes.getStoreType());
            storeBaseInfoForApp.setShopSeq(detailRes.getShopSeq());
            storeBaseInfoForApp.setStoreName(detailRes.getStoreName());
            storeBaseInfoForApp.setOperOrgCode(detailRes.getOperOrgCode());
            storeBaseInfoForApp.setBusinessStartTime(detailRes.getBusinessStartTime());
            storeBaseInfoForApp.setBusinessEndTime(detailRes.getBusinessEndTime());
            storeBaseInfoForApp.setBaiduLatitude(detailRes.getBaiduLatitude());
            storeBaseInfoForApp.setBaiduLongitude(detailRes.getBaiduLongitude());
            storeBaseInfoForApp.setCityCode(detailRes.getCityCode());
            storeBaseInfoForApp.setCityName(detailRes.getCityName());
            storeBaseInfoForApp.setDetailAddress(detailRes.getDetailAddress());
            storeBaseInfoForApp.setNavigationAddress(detailRes.getNavigationAddress());
            storeBaseInfoForApp.setLocationDes(detailRes.getLocationDes());
            storeBaseInfoForApp.setStorePhone(detailRes.getStorePhone());
            storeBaseInfoForApp.setStoreTel(detailRes.getStoreTel());
            storeBaseInfoForApp.setCrossStoreReturnStatus(detailRes.getCrossStoreReturnStatus());
            int rentDay = calenderRes.getMinDays() == 0 ? 1 : calenderRes.getMinDays();
            if (!TextUtils.isEmpty(enterType) && enterType.contains("StoreWeekOrMonthRentFragment") && rentDay <= JumpStoreListInfo.Companion.getInstance().getStoreWeekOrMonthRentDays()) {
                JumpStoreListInfo.Companion.getInstance().getStoreWeekOrMonthRentDays();
            }



            // The same address is stored as both the send and the take address, together with the
            // calendar, in the shared singleton that the calendar page can read.
            StorePickupAndReturnInfo.Companion.getInstance().setSendPoiInfo(sendPickUpInfo);
            StorePickupAndReturnInfo.Companion.getInstance().setTakePoiInfo(sendPickUpInfo);
            StorePickupAndReturnInfo.Companion.getInstance().setEarliestOrderCalendarRes(calenderRes);

            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getCalendarStoreFragment(pickUpTime, returnTime, startTime, endTime, startTime2, endTime2,
                    pickCityId, returnCityId, pickType, pickId, pickShopSeq, returnType, returnId, returnShopSeq, 0,"PickAndSendStoreMapFragment",storeBaseInfoForApp)));
        }
    }

    @Subscribe
    public void checkMap(SendCheckMapEvent event) {
        // Only events with isSelect 0 and a point are handled. The camera goes to zoom 12 rather
        // than the zoom field, and drawPoiList is called directly instead of waiting for the
        // move-finished callback.
        if (event.isSelect == 0) {
            if (event.latLng != null) {
                LatLng latLng = event.latLng;
                currentLatitude = latLng.latitude;
                currentLongitude = latLng.longitude;
                LatLng ll = new LatLng(currentLatitude, currentLongitude);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 12);
                baiduMap.setMapStatus(u);
                drawPoiList();
            }
        }
    }

    @Subscribe
    public void checkMap(CloseSendMapEvent event) {
        pop();
    }

    @Override
    public void showRecommendDialog() {
        // Backing out of the recommendation dialog pops the back stack all the way to the main
        // fragment's id instead of only leaving this map.
        RecommendDialog customDialog = new RecommendDialog(_mActivity);
        customDialog.setBack(new RecommendDialog.Back() {
            @Override
            public void onBack() {
                _mActivity.getSupportFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
            }
        });
        customDialog.show();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationUtils.exitLocation();
        coder.destroy();
        mapSendCar.onDestroy();
    }

    @Override
    public void showProgressDialog(String msg) {
        if (customDialog == null) {
            customDialog = custom.loadingDialog(_mActivity, "加载中...");
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (customDialog != null) {
            if (customDialog.isShowing()) {
                customDialog.dismiss();
                customDialog = null;
            }
        }
    }

    @Override
    public void showErrorDialog(GetAfterContractCanPickUpRes getAfterContractCanPickUpRes) {
        if (getAfterContractCanPickUpRes != null) {

            this.getAfterContractCanPickUpRes = getAfterContractCanPickUpRes;


            int status = getAfterContractCanPickUpRes.getStatus();
            if (status == 1) {
                if (selectSendPickUpInfo != null) {
                    pop();
                    BusManager.getBus().post(new SendVehicleEvent(chooseType, selectSendPickUpInfo));
                }
            }else if (status == 2) {
                RouteUtils.getStoreErrorDialogFragment("订单的还车时间不在", "上门取车门店的营业时间内","您可续租后使用上门取车服务哦").show(_mActivity.getSupportFragmentManager(), "getStoreErrorDialogFragment");
            } else if (status == 3) {
                RouteUtils.getStoreErrorDialogFragment("订单即将结束", "暂不支持上门取车服务","您可续租后使用上门取车服务哦").show(_mActivity.getSupportFragmentManager(), "getStoreErrorDialogFragment");
            } else if (status == 4) {
                RouteUtils.getStoreErrorDialogFragment("","还车时间点已被约满","您可续租后使用上门取车服务哦").show(_mActivity.getSupportFragmentManager(), "getStoreErrorDialogFragment");
            } else if (status == 5) {
                RouteUtils.getStoreErrorDialogFragment("", "上门取车服务需用车"+ getAfterContractCanPickUpRes.getMinDays()+"天以上","您可续租后使用上门取车服务哦").show(_mActivity.getSupportFragmentManager(), "getStoreErrorDialogFragment");
            }
        }

    }

    @Subscribe
    public void getPoiEvent(PickAndSendPoiEvent poiEvent) {
        if (findFragment(PickAndSendSearchPoiFragment.class) == null) {
            if (getAfterContractCanPickUpRes != null) {
                int status = getAfterContractCanPickUpRes.getStatus();
                if (status == 2) {
                    ToolsAnalysysBury.btn_click(_mActivity, "服务不支持提示弹窗", "订单的还车时间不在上车取车门店的营业时间内", "我知道了");
                } else if (status == 3) {
                    ToolsAnalysysBury.btn_click(_mActivity, "服务不支持提示弹窗", "订单即将结束 暂不支持上门取车服务", "我知道了");
                } else if (status == 4) {
                    ToolsAnalysysBury.btn_click(_mActivity, "服务不支持提示弹窗", "还车时间点已被约满", "我知道了");
                } else if (status == 5) {
                    ToolsAnalysysBury.btn_click(_mActivity, "服务不支持提示弹窗", "上门取车服务需用车" + getAfterContractCanPickUpRes.getMinDays() + "天以上", "我知道了");
                }
            }
        }
    }

    private void initOritationListener() {
        // Each sensor reading sets the icon direction at currentLatitude and currentLongitude.
        // checkMap and getFence also write those fields as camera targets, so the icon is drawn at
        // whichever point was written last. onStart starts the sensor again.
        myOrientationListener = new MyOrientationListener(_mActivity);
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mXDirection = (int) x;
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .direction(mXDirection)// 设定图标方向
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
    public void locationReceiveResult(LocationReceiveResultEvent locationReceiveResultEvent) {

        // Fixes of any type other than 61 or 161 are ignored. The builder is reused, so each
        // accepted fix overwrites accuracy, direction and position together, and the fix also
        // becomes the current point that moveToLocation uses.
        if (locationReceiveResultEvent == null) {
            return;
        }

        BDLocation bdLocation = locationReceiveResultEvent.bdLocation;

        if (bdLocation != null && mapSendCar != null) {
            //61 代表GPS定位 161代表网络定位
            if (bdLocation.getLocType() == 61 || bdLocation.getLocType() == 161) {
                mCurrentAccracy = bdLocation.getRadius();
                locDataBuilder
                        .accuracy(bdLocation.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mXDirection).latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude());
                if (baiduMap != null) {
                    baiduMap.setMyLocationData(locDataBuilder.build());
                }

                currentLatitude = bdLocation.getLatitude();
                currentLongitude = bdLocation.getLongitude();
            }
        }

    }

    private void addLabelView(String text) {
        // Inflates with no parent and appends the label. It also reveals the label row and its
        // divider, which the geocoder listener hides before rebuilding.
        View inflate = LayoutInflater.from(_mActivity).inflate(R.layout.item_order_store_map_label, null);
        TextView tv = inflate.findViewById(R.id.tv_station);
        tv.setText(text);
        ll_label_store_pick.addView(inflate);
        ll_label_store_pick.setVisibility(View.VISIBLE);
        view_label.setVisibility(View.VISIBLE);
    }
    private void setLocationData() {
        //定位图标
        BitmapDescriptor currentMarker = null;
        View inflate = LayoutInflater.from(_mActivity).inflate(com.telnerex.module_base.R.layout.base_location_view, null);

        // The location icon is drawn from the inflated layout. The mode is NORMAL, so the camera
        // does not follow the fix, and direction is shown; the two zero colors make the accuracy
        // circle transparent.
        currentMarker = BitmapDescriptorFactory.fromView(inflate);
        //跟踪模式，是否显示精度
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, currentMarker, 0, 0));
    }

    @Subscribe(threadMode = ThreadMode.POSTING, priority = 8)
    public void toMain(CancelModifyOrderEvent event) {
        EventBus.getDefault().cancelEventDelivery(event);
        popTo(RouteUtils.getMainFragment().getClass(), false);
    }
    @Subscribe
    public void chooseCity(SendVehicleCityEvent event) {

    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

}
