/*
 * Shows a city picker for the store rental flow. It has a location header, a row of recent cities,
 * a grid of direct cities and a full list grouped by letter with a letter side bar. City data is
 * read from a cached JSON string, or from the presenter when that cache is empty.
 * showStoreModeAllCity then fills the grid, builds the name-to-city map and the lettered list, and
 * asks the presenter for recently visited cities. A tap on a city writes the choice into MapUtil,
 * posts it on the event bus and routes onward, mostly through jumpStoreListFragment, which reads
 * the shared JumpStoreListInfo type and StorePickupAndReturnInfo flags.
 */
package com.telnerex.dalrebex_module_store.view.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telnerex.dalrebex_module_store.R;
import com.telnerex.dalrebex_module_store.mvp.presenter.StoreModeAllCityPresenter;
import com.telnerex.dalrebex_module_store.mvp.view.StoreModeAllCityView;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.adapter.CityAdapter;
import com.telnerex.module_base.adapter.CommonUsedCityNewAdapter;
import com.telnerex.module_base.adapter.DirectUsedCityAdapter;
import com.telnerex.module_base.adapter.LetterAndCityAdapter;
import com.telnerex.module_base.anim.CarMainFragmentAnimator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ApplyForLocationPermissionDialog;
import com.telnerex.module_base.dialog.DialogHasTitleTowButton;
import com.telnerex.module_base.dialog.OneButtonDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.ActivityCityInfo;
import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.CityInfoBean;
import com.telnerex.module_base.entity.GroupMemberBean;
import com.telnerex.module_base.entity.RentVehicleInfo;
import com.telnerex.module_base.entity.SendVehicleCityEvent;
import com.telnerex.module_base.entity.StoreCityInfo;
import com.telnerex.module_base.entity.TopCityInfo;
import com.telnerex.module_base.entity.other.CustomCityBean;
import com.telnerex.module_base.entity.storerent.JumpStoreListInfo;
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.CloseCityFragmentEvent;
import com.telnerex.module_base.event.JumpStoreListFragmentParamsEvent;
import com.telnerex.module_base.event.LocationReceiveEvent;
import com.telnerex.module_base.event.StartLocationEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.flutter.SearchCityFlutterFragment;
import com.telnerex.module_base.utils.ApiStoreCacheUtils;
import com.telnerex.module_base.utils.CommonNewUtils;
import com.telnerex.module_base.utils.CustomCityBeanPinyinComparator;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.PermissionsUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.SideBar;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.itemdecoration.GridSpaceItemDecoration;
import com.telnerex.module_base.widget.itemdecoration.HorizontalItemDecoration;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.mylibrary.util.ToastUtil;
import com.telnerex.reframe.util.RxSchedulers;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.google.gson.Gson;
import com.jakewharton.rxbinding3.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class StoreModeAllCityNewFragment extends BaseMvpFragment<StoreModeAllCityView, StoreModeAllCityPresenter>
        implements StoreModeAllCityView {
    /**
     * Read from the arguments in initView, then passed to the search screen and to the map point
     * route.
     */
    private int chooseType;
    private int currentCityModel;

    private CommonUsedCityNewAdapter commonUsedCityAdapter;
    private DirectUsedCityAdapter directUsedCityAdapter;
    /**
     * Orders the lettered sections in initAllCity after filledData has built them.
     */
    private CustomCityBeanPinyinComparator pinyinComparator;
    private SideBar sideBar;
    private TextView dialog;
    private ListView sortListView;
    private LetterAndCityAdapter adapter;
    private RecyclerView recyclerViewCommonUsedCity;
    private RecyclerView recyclerViewDirectCity;
    private NestedScrollView nestedScrollView;
    /**
     * Direct cities from the last StoreCityInfo. They are kept when a null response arrives, so
     * the grid can still be redrawn from them.
     */
    private List<CityBean> cityBaseInfoList = new ArrayList<>();
    /**
     * Every city from the last StoreCityInfo. It feeds the name map, the lettered list, the search
     * screen and the recent-city matching.
     */
    private List<CityBean> cityAllInfoList = new ArrayList<>();
    /**
     * Abbreviated names that have text, in the order of cityAllInfoList, used as the input of
     * filledData. Only initAllCity adds to it, and nothing here clears it.
     */
    private List<String> cityAllStrList = new ArrayList<>();
    private LinearLayout llNewModeHeader;
    private LinearLayout llSearch;
    private TextView tvCancel;
    private TextView tvCurrentCity;
    private LinearLayout llLocationSuccess;
    private TextView tvCurrentLocationDetailDesc;
    private ImageView ivLocationRefresh;
    private TextView tvLocationFail;
    private TextView tvCommonUsedCity;
    private TextView tvDirectCity;
    /**
     * Set to true once the success header has been drawn.
     */
    private boolean isLocation;
    /**
     * Rotation on the refresh icon. locationReceive clears it only when this is non-null, that is,
     * after startLocation has loaded it at least once.
     */
    private Animation animation;
    /**
     * Created on first need, then shown again each later time location permission is refused with
     * "don't ask again".
     */
    private DialogHasTitleTowButton permissonDialog;
    /**
     * Keyed by abbreviated city name. Every tap handler looks the tapped name up here to get
     * coordinates, id, full name and secondAppKey. A later city with the same abbreviated name
     * replaces an earlier one.
     */
    private HashMap<String,CityBean> allCityBeanHashMap = new HashMap<>();
    /**
     * One CustomCityBean per first letter, sorted by pinyinComparator. This is the data of the
     * lettered list adapter.
     */
    private List<CustomCityBean> sourceDateList =  new ArrayList<>();
    /**
     * Time in milliseconds of the last posted StartLocationEvent. The start value 0 lets the first
     * request pass the two-second gap check.
     */
    private long mapLocationTime = 0;

    /**
     * Tap handler for the lettered list. initView runs initClickEvent before initNetworkData, so
     * this is set before initAllCity passes it to LetterAndCityAdapter.
     */
    private CityAdapter.OnCityClickListener listener;

    @Override public StoreModeAllCityPresenter initPresenter() {
        return new StoreModeAllCityPresenter(_mActivity, this);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        //自定义Fragment打开动画
        return new CarMainFragmentAnimator();
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_store_mode_all_city;
    }


    /**
     * Stores both values under the keys chooseType and currentCityModel. initView reads back only
     * chooseType.
     */
    public static StoreModeAllCityNewFragment newInstance(int type, int currentCityModel) {
        StoreModeAllCityNewFragment fragment = new StoreModeAllCityNewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("chooseType", type);
        bundle.putInt("currentCityModel", currentCityModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The order of calls matters. Pinyin must be set up before filledData runs, views must be
     * found before adapters are attached, and the adapters and listener must exist before
     * initNetworkData, which can call showStoreModeAllCity at once from the cache.
     */
    @Override
    public void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            chooseType = arguments.getInt("chooseType");
        }
        // Writes a page name onto the shared JumpStoreListInfo instance, the same object whose
        // routing values jumpStoreListFragment reads.
        JumpStoreListInfo.Companion.getInstance().setPageName("ModifyStorePickupAndReturnInfoFragment-tvPickCity");
        initCity();
        initUI(view);
        initListView();
        initClickEvent();
        initNetworkData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initCity() {

        // Loads the city dictionary into Pinyin so city names convert with it in filledData. The
        // call is static, so it also applies to every later Pinyin.toPinyin call.
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(_mActivity)));
    }

    private void initUI(View view) {

        pinyinComparator = new CustomCityBeanPinyinComparator();
        sideBar = view.findViewById(R.id.sidrbar);
        dialog = view.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sortListView = view.findViewById(R.id.country_lvcountry);
        llNewModeHeader = view.findViewById(R.id.llNewModeHeader);
        llSearch = view.findViewById(R.id.llSearch);
        tvCancel = view.findViewById(R.id.tvCancel);

        tvCurrentCity = view.findViewById(R.id.tvCurrentCity);
        llLocationSuccess = view.findViewById(R.id.llLocationSuccess);
        tvCurrentLocationDetailDesc = view.findViewById(R.id.tvCurrentLocationDetailDesc);
        ivLocationRefresh = view.findViewById(R.id.ivLocationRefresh);
        tvLocationFail = view.findViewById(R.id.tvLocationFail);

        tvCommonUsedCity = view.findViewById(R.id.tvCommonUsedCity);
        tvDirectCity = view.findViewById(R.id.tvDirectCity);

        recyclerViewCommonUsedCity = view.findViewById(R.id.recyclerViewCommonUsedCity);
        recyclerViewDirectCity = view.findViewById(R.id.recyclerViewDirectCity);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);


        // The header starts from the result MapUtil already holds. locationReceive can switch it
        // to success later.
        if (MapUtil.islocationSuccess) {
            setLocationSuccessUI();
        } else {
            setLocationFailUI();
        }
    }

    private void initListView() {
        // Recent cities scroll sideways with a 13dp gap between items.
        recyclerViewCommonUsedCity.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.HORIZONTAL, false));
        recyclerViewCommonUsedCity.addItemDecoration(new HorizontalItemDecoration(Tools.dp2px(_mActivity, 13)));
         commonUsedCityAdapter = new CommonUsedCityNewAdapter(new ArrayList<>());
        recyclerViewCommonUsedCity.setAdapter(commonUsedCityAdapter);
        recyclerViewCommonUsedCity.setNestedScrollingEnabled(false);

        // Direct cities sit in four columns, the same span count given to GridSpaceItemDecoration
        // below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity
                , 4);
        recyclerViewDirectCity.setLayoutManager(gridLayoutManager);
        recyclerViewDirectCity.addItemDecoration(new GridSpaceItemDecoration(4, Tools.dp2px(_mActivity, 12), Tools.dp2px(_mActivity, 12)));
        directUsedCityAdapter = new DirectUsedCityAdapter(new ArrayList<>());
        recyclerViewDirectCity.setAdapter(directUsedCityAdapter);
        recyclerViewDirectCity.setNestedScrollingEnabled(false);
    }

    /**
     * A non-empty cache skips the network: the presenter is asked only when the storeCityInfo
     * string is empty. The cached JSON is what showStoreModeAllCity writes, so a cache hit writes
     * the same value back.
     */
    private void initNetworkData() {
        Gson gson = new Gson();
        String cacheData = ApiStoreCacheUtils.getCityValue(_mActivity,"storeCityInfo");
        if (!TextUtils.isEmpty(cacheData)){
            StoreCityInfo storeCityInfo = gson.fromJson(cacheData, StoreCityInfo.class);
            showStoreModeAllCity(storeCityInfo);
        }else {
            presenter.getStoreModeAllCityNew();
        }
    }


    private void initClickEvent() {

        // Turns every CityBean into a TopCityInfo and hands the list, as JSON, to the search
        // screen. Nothing opens while cityAllInfoList is still empty.
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityAllInfoList.size()>0){
                    List<TopCityInfo> topCityInfoList = new ArrayList<>();
                    for (CityBean cityBean : cityAllInfoList) {
                        TopCityInfo topCityInfo = new TopCityInfo();
                        topCityInfo.setCityId(cityBean.getCityId());
                        topCityInfo.setAbbrCityName(cityBean.getAbbrCityName());
                        topCityInfo.setCityName(cityBean.getCityName());
                        topCityInfo.setSecondAppKey(cityBean.getSecondAppKey());
                        topCityInfo.setChooseType(chooseType);
                        // CityBean holds coordinates as strings. Blank ones are skipped, leaving
                        // TopCityInfo's default. Latitude goes into both setLatitude and setLat,
                        // and longitude into both setLongitude and setLon.
                        if (!TextUtils.isEmpty(cityBean.getLatitude()) && cityBean.getLatitude() != null) {
                            topCityInfo.setLatitude(Double.parseDouble(cityBean.getLatitude()));
                            topCityInfo.setLat(Double.parseDouble(cityBean.getLatitude()));
                        }
                        if (!TextUtils.isEmpty(cityBean.getLongitude()) && cityBean.getLongitude() != null) {
                            topCityInfo.setLongitude(Double.parseDouble(cityBean.getLongitude()));
                            topCityInfo.setLon(Double.parseDouble(cityBean.getLongitude()));
                        }
                        // The father id of the city becomes the province id of the search item.
                        topCityInfo.setProvinceId(cityBean.getFatherId());
                        topCityInfoList.add(topCityInfo);
                    }
                    Gson gson = new Gson();
                    String jsonData = gson.toJson(topCityInfoList);
                    // The search screen is opened by posting it on the bus, not started here. The
                    // callback given to it does nothing and returns null.
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                            SearchCityFlutterFragment.Companion.newInstance(jsonData, 5, new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    return null;
                                }
                            })));
                }
                // Records the click for analytics after the search screen is posted.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //为SideBar设置触摸字母事件
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // An exception from the touched letter string is printed and ignored, so a bad
                // touch cannot crash the page.
                try {
                    if (adapter!=null) {
                        //该字母首次出现的位置
                        int position = adapter.getPositionForSection(s.charAt(0));
                        // -1 means no section starts with the touched letter, so the page stays
                        // where it is.
                        if (position != -1) {
                            scrollToListItemUsingNestedScrollView(position);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        // throttleFirst keeps only the first tap in each one-second window, so a double tap cannot
        // pop twice.
        RxView.clicks(tvCancel).throttleFirst(1,  TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) {
                pop();
            }
        });
        // The refresh icon and the failure text share one stream, so taps on either count toward
        // the same one-second throttle.
        Observable.merge(RxView.clicks(ivLocationRefresh), RxView.clicks(tvLocationFail))
                .throttleFirst(1,  TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi())
                .observeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        // If location permissions are already held, locating starts at once.
                        // Otherwise an explaining dialog opens first, and its confirm callback
                        // calls startLocation, which then asks for the permissions itself.
                        if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsLocation)) {
                            startLocation();
                        } else {
                            new ApplyForLocationPermissionDialog(new Function0<Unit>() {
                                @Override public Unit invoke() {
                                    startLocation();
                                    return null;
                                }
                            }).show(_mActivity.getSupportFragmentManager(),"ApplyForLocationPermissionDialog");

                        }
                    }
                });

        // Always ends in jumpStoreListFragment. It also records the city through setCacheCity,
        // which the recent-row handler does not do.
        directUsedCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String name = directUsedCityAdapter.getData().get(position).getAbbrCityName();
                ActivityCityInfo city = new ActivityCityInfo();
                // If the name is not in the map, the abbreviated name is used as it is and the
                // coordinates keep ActivityCityInfo's defaults.
                CityBean mCityBean = allCityBeanHashMap.get(name);
                if (mCityBean != null) {
                    if (!TextUtils.isEmpty(mCityBean.getLatitude())) {
                        city.setLatitude(Double.parseDouble(mCityBean.getLatitude()));
                    }
                    if (!TextUtils.isEmpty(mCityBean.getLongitude())) {
                        city.setLongitude(Double.parseDouble(mCityBean.getLongitude()));
                    }
                    MapUtil.setSelectCityId(mCityBean.getCityId());
                    // Swaps the abbreviated name for the full city name before it is cached,
                    // posted and stored in MapUtil.
                    name = mCityBean.getCityName();
                }
                city.setCity(name);
                setCacheCity(name);
                BusManager.getBus().post(new SendVehicleCityEvent(name));
                MapUtil.setSelectCity(name);
                // The LatLng is built from whatever ActivityCityInfo holds, even when no
                // coordinates were parsed above.
                MapUtil.setSelectCityLocation(new LatLng(city.getLatitude(), city.getLongitude()));
                jumpStoreListFragment();
            }
        });
        // A city whose secondAppKey equals CommonConfig.secondAppKey opens the map point screen
        // with that city as the pickup city. Other cities go to jumpStoreListFragment.
        commonUsedCityAdapter.setOnItemClickListener((adapter, view, position) -> {
            String name = commonUsedCityAdapter.getData().get(position).getAbbrCityName();
            ActivityCityInfo city = new ActivityCityInfo();
            CityBean mCityBean = allCityBeanHashMap.get(name);
            // Starts as an empty string and is replaced only when the tapped name is found in the
            // map.
            String secondAppKey = "";
            if (mCityBean != null) {
                if (!TextUtils.isEmpty(mCityBean.getLatitude())) {
                    city.setLatitude(Double.parseDouble(mCityBean.getLatitude()));
                }
                if (!TextUtils.isEmpty(mCityBean.getLongitude())) {
                    city.setLongitude(Double.parseDouble(mCityBean.getLongitude()));
                }
                secondAppKey = mCityBean.getSecondAppKey();
                MapUtil.setSelectCityId(mCityBean.getCityId());
                name = mCityBean.getCityName();
            }
            city.setCity(name);
            BusManager.getBus().post(new SendVehicleCityEvent(name));
            MapUtil.setSelectCity(name);
            MapUtil.setSelectCityLocation(new LatLng(city.getLatitude(), city.getLongitude()));
            if (secondAppKey != null && secondAppKey.equals(CommonConfig.secondAppKey)){
                RentVehicleInfo rentVehicleInfo = new RentVehicleInfo();
                rentVehicleInfo.setPickCity(name);
                rentVehicleInfo.setCityAllName(name);
                rentVehicleInfo.setPickCityCode(String.valueOf(mCityBean.getCityId()));
                rentVehicleInfo.setPickPoilongitude(mCityBean.getLongitude());
                rentVehicleInfo.setPickPoilatitude(mCityBean.getLatitude());
                // Passes chooseType and this page's name to the map point route along with the
                // pickup city data.
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getPoiPointMapFragment(chooseType, rentVehicleInfo,"StoreModeAllCityNewFragment")));
            }else {
                jumpStoreListFragment();
            }

        });
        // Runs the same selection steps as the direct grid, including setCacheCity, then takes the
        // same secondAppKey branch as the recent row.
        listener = (info, position) -> {
            String name = info.getName();
            ActivityCityInfo city = new ActivityCityInfo();
            CityBean mCityBean = allCityBeanHashMap.get(name);
            if (mCityBean != null) {
                if (!TextUtils.isEmpty(mCityBean.getLatitude())) {
                    city.setLatitude(Double.parseDouble(mCityBean.getLatitude()));
                }
                if (!TextUtils.isEmpty(mCityBean.getLongitude())) {
                    city.setLongitude(Double.parseDouble(mCityBean.getLongitude()));
                }
                MapUtil.setSelectCityId(mCityBean.getCityId());
                name = mCityBean.getCityName();
            }
            city.setCity(name);
            setCacheCity(name);
            BusManager.getBus().post(new SendVehicleCityEvent(name));
            MapUtil.setSelectCity(name);
            MapUtil.setSelectCityLocation(new LatLng(city.getLatitude(), city.getLongitude()));
            if (mCityBean.getSecondAppKey() !=null && mCityBean.getSecondAppKey().equals(CommonConfig.secondAppKey)){
                RentVehicleInfo rentVehicleInfo = new RentVehicleInfo();
                rentVehicleInfo.setPickCity(name);
                rentVehicleInfo.setCityAllName(name);
                rentVehicleInfo.setPickCityCode(String.valueOf(mCityBean.getCityId()));
                rentVehicleInfo.setPickPoilongitude(mCityBean.getLongitude());
                rentVehicleInfo.setPickPoilatitude(mCityBean.getLatitude());
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getPoiPointMapFragment(chooseType, rentVehicleInfo,"StoreModeAllCityNewFragment")));
            }else {
                jumpStoreListFragment();
            }




        };
    }
    /**
     * A null storeCityInfo leaves the current lists and the cache as they are and redraws from
     * them. A null or empty dalrebexCityInfo hides the direct-city title and grid.
     */
    @Override
    public void showStoreModeAllCity(StoreCityInfo storeCityInfo) {
        // A non-null response replaces both lists and is written back as JSON under storeCityInfo,
        // the key that initNetworkData reads.
        if (storeCityInfo !=null){
            cityBaseInfoList = storeCityInfo.getDalrebexCityInfo();
            cityAllInfoList = storeCityInfo.getCityInfo();
            Gson gson = new Gson();
            String jsonData = gson.toJson(storeCityInfo);
            ApiStoreCacheUtils.setSharedPreferencesCityValue(_mActivity,"storeCityInfo",jsonData);
        }

        if (cityBaseInfoList != null && !cityBaseInfoList.isEmpty()) {
            directUsedCityAdapter.setNewData(cityBaseInfoList);
            tvDirectCity.setVisibility(View.VISIBLE);
            recyclerViewDirectCity.setVisibility(View.VISIBLE);
        }else {
            tvDirectCity.setVisibility(View.GONE);
            recyclerViewDirectCity.setVisibility(View.GONE);
        }
        // Runs even when storeCityInfo was null, and rebuilds the lettered list from the lists
        // already held.
        initAllCity();
    }

    /**
     * Builds the name map and name list, then the lettered list, and only then asks for recent
     * cities, because recentlyVisitedCity resolves names through allCityBeanHashMap and
     * cityAllInfoList. With no cities, nothing is built and no recent-city request is made.
     */
    private void initAllCity(){
        if (cityAllInfoList != null && !cityAllInfoList.isEmpty()){
            for (CityBean cityBean: cityAllInfoList){
                // Cities with no abbreviated name go into neither the map nor the lettered list,
                // so they cannot be tapped there.
                if (!TextUtils.isEmpty(cityBean.getAbbrCityName())){
                    allCityBeanHashMap.put(cityBean.getAbbrCityName(),cityBean);
                    cityAllStrList.add(cityBean.getAbbrCityName());
                }
            }
            sourceDateList = filledData(cityAllStrList);
            Collections.sort(sourceDateList, pinyinComparator);
            // Passes listener so taps on the lettered list reach the handler set up in
            // initClickEvent.
            adapter = new LetterAndCityAdapter(_mActivity, sourceDateList, listener);
            sortListView.setAdapter(adapter);
            // Passes the section count as the row count. The ListView gets the full height of its
            // rows, and letter jumps scroll nestedScrollView instead of the list.
            setListViewHeight(sortListView,sourceDateList.size());
            presenter.getRecentlyVisitedCity();
        }
    }

    @Override
    public void recentlyVisitedCity(List<CityInfoBean> cityInfoBeans) {
        List<CityBean> cityList = new ArrayList<>();
        String cacheCity = BLUtils.getStringValue(_mActivity, "commonUsedCity","");
        //如果network不为空
        if (cityInfoBeans != null && cityInfoBeans.size() != 0) {
            //如果network传的为3个 以network传的为准
            if (cityInfoBeans.size() != 3 && !TextUtils.isEmpty(cacheCity)) {
                //network传的不是3个 并且本地缓存不为空时  合并network和本地缓存
                List<String> cacheCityList = JSON.parseArray(cacheCity).toJavaList(String.class);
                //把network数据整合
                List<String> networkCityList = new ArrayList<>();
                for (CityInfoBean cityInfoBean : cityInfoBeans) {
                    networkCityList.add(cityInfoBean.getAbbrCityName());
                }
                // Server names come first, then cached ones. Below, a name that repeats keeps only
                // its first place.
                networkCityList.addAll(cacheCityList);
                List<String> noRepeatCityList = new ArrayList<>();
                for (String abbrCityName : networkCityList) {
                    if (!noRepeatCityList.contains(abbrCityName)) {
                        noRepeatCityList.add(abbrCityName);
                    }
                }
                // The result follows the order of cityAllInfoList, not of noRepeatCityList.
                // Example: server [A, B] and cache [C, A] give [A, B, C]. If cityAllInfoList lists
                // C, A, B in that order, the row shows C, A, B.
                for (CityBean cityInfosNew : cityAllInfoList) {
                    for (String abbrCityName : noRepeatCityList) {
                        if (cityInfosNew.getAbbrCityName() != null && cityInfosNew.getAbbrCityName().equals(abbrCityName)) {
                            cityList.add(cityInfosNew);
                        }
                    }
                }
            }else {
                //否则直接使用network数据
                for (CityInfoBean cityInfoBean: cityInfoBeans){
                    // Each server name is looked up in the map, and names not found there are left
                    // out.
                    if (allCityBeanHashMap != null && allCityBeanHashMap.size() > 0) {
                        CityBean cityBean = allCityBeanHashMap.get(cityInfoBean.getAbbrCityName());
                        if (cityBean != null) {
                            cityList.add(cityBean);
                        }
                    }
                }
            }
        } else {//如果network为空
            if (TextUtils.isEmpty(cacheCity)) {//如果缓存为空，两个框都隐藏
                tvCommonUsedCity.setVisibility(View.GONE);
                recyclerViewCommonUsedCity.setVisibility(View.GONE);
            }else {
                // fastjson reads the cached JSON array back as a list of strings.
                List<String> cacheCityList = JSON.parseArray(cacheCity).toJavaList(String.class);
                if (cacheCityList != null && cacheCityList.size() > 0) {
                    for (String abbrCityName : cacheCityList) {
                        if (allCityBeanHashMap != null && allCityBeanHashMap.size() > 0) {
                            CityBean cityBean = allCityBeanHashMap.get(abbrCityName);
                            if (cityBean != null) {
                                cityList.add(cityBean);
                            }
                        }
                    }
                }
            }

        }
        //无论最终结果如何  对结果进行截取
        if (cityList.size() > 3) {
            // Only the first three are shown. For example, five matches show items 0, 1 and 2.
            commonUsedCityAdapter.setNewData(cityList.subList(0, 3));
        }else {
            commonUsedCityAdapter.setNewData(cityList);
        }
    }

    private void setLocationFailUI() {
        tvCurrentCity.setVisibility(View.GONE);
        llLocationSuccess.setVisibility(View.GONE);
        tvLocationFail.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the city and address from MapUtil, so the header shows the last location MapUtil
     * stored.
     */
    private void setLocationSuccessUI() {
        tvCurrentCity.setVisibility(View.VISIBLE);
        llLocationSuccess.setVisibility(View.VISIBLE);
        tvLocationFail.setVisibility(View.GONE);
        tvCurrentCity.setText(CommonNewUtils.INSTANCE.getFormatCity(MapUtil.getCity()));
        tvCurrentLocationDetailDesc.setText(MapUtil.getAddress());
        isLocation = true;
    }

    /**
     * From KitKat on, the LOCATION_MODE setting decides, and an unreadable setting counts as off.
     * Before KitKat, location counts as on when any allowed provider is listed.
     */
    private boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(_mActivity.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(_mActivity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Below Marshmallow, permissions are granted at install, so this returns true. From
     * Marshmallow on, fine location must be granted at runtime.
     */
    private boolean isLocationPermissionEnabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(_mActivity,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showProgressDialog(String msg) {
        // The msg text is not shown. A loading event is posted on the bus in its place.
        BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));
    }

    @Override
    public void hideProgressDialog() {
        BusManager.getBus().post(new BaseLoadingEvent(0, 1));
    }


    /**
     * Groups names by the upper-cased first character of their pinyin in a TreeMap, so sections
     * come out in key order. Only letters A–Z that occur are given to the side bar. Example: names
     * whose pinyin is beijing, anshan and baoding give group A [anshan] and group B [beijing,
     * baoding], and the bar shows A, B.
     */
    private List<CustomCityBean> filledData(List<String> date) {
        List<CustomCityBean> mSortList = new ArrayList<>();
        Map<String, String> linkedHashMap = new HashMap<>();
        Map<String, List<Map<String, String>>> treeMap = new TreeMap<>();
        for (int i = 0; i < date.size(); i++) {
            // substring(0, 1) needs a non-empty pinyin string. initAllCity passes only names that
            // are not empty.
            String pinyin = Pinyin.toPinyin(date.get(i), "");
            String firstLetter = pinyin.substring(0, 1);
            firstLetter = firstLetter.toUpperCase();
            // A new list is created for a letter not seen before, and put into the map a few lines
            // below.
            List<Map<String, String>> list = treeMap.getOrDefault(firstLetter, new ArrayList<>());
            Map<String, String> map = new HashMap<>();
            map.put("name", date.get(i));
            // A first character that is not a letter still keys its own group, but its members get
            // the sort letter # and it never reaches the side bar.
            if (firstLetter.matches("[A-Z]")) {
                map.put("sortLetters", firstLetter);
                // Named as a linked map but it is a HashMap, used as a set of letters. Its order
                // is fixed by the sort below, not by insertion.
                linkedHashMap.put(firstLetter, firstLetter);
            } else {
                map.put("sortLetters", "#");
            }
            list.add(map);
            treeMap.put(firstLetter, list);
        }
        // Names keep their input order within each group. initAllCity later sorts the sections
        // with pinyinComparator.
        for (Map.Entry<String, List<Map<String, String>>> entry : treeMap.entrySet()) {
            CustomCityBean customCityBean = new CustomCityBean();
            customCityBean.setLetter(entry.getKey());
            List<GroupMemberBean> cityNames = new ArrayList<>();
            for (Map<String, String> mapItem : entry.getValue()) {
                GroupMemberBean groupMemberBean = new GroupMemberBean();
                groupMemberBean.setSortLetters(mapItem.get("sortLetters"));
                groupMemberBean.setName(mapItem.get("name"));
                cityNames.add(groupMemberBean);
            }
            customCityBean.setCityNames(cityNames);
            mSortList.add(customCityBean);
        }

        List<Map.Entry<String, String>> mapEntryList = new ArrayList<>(linkedHashMap.entrySet());
        // Sorts by value, which equals the key, so the side bar reads from A to Z.
        Collections.sort(mapEntryList, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                String value1 = o1.getValue();
                String value2 = o2.getValue();
                return value1.compareTo(value2);
            }
        });
        String[] letter = new String[mapEntryList.size()];
        for (int i = 0; i < mapEntryList.size(); i++) {
            letter[i] = mapEntryList.get(i).getKey();
        }
        // Sets the side bar letters as a side effect of building the list. The bar is therefore
        // redrawn whenever initAllCity runs.
        sideBar.setBarData(letter);
        return mSortList;
    }

    /**
     * The system location service must be on first. If it is off, an info dialog is shown and
     * nothing else happens.
     */
    private void startLocation() {
        if (!CommonNewUtils.INSTANCE.isLocServiceEnable(_mActivity)) {
            OneButtonDialog dialog = new OneButtonDialog(_mActivity, "定位服务未开启", "请在系统-设置中开启定位服务", "我知道了");
            dialog.setOnClickSure(new OneButtonDialog.OnClickSure() {
                @Override public void clickSure() {
                    dialog.dismiss();
                    ToolsAnalysysBury.btn_click(_mActivity, "GPS授权弹窗", "", "我知道了");
                }
            });
            dialog.show();
            dialog.setSureTextColor();
            return;
        }
        if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsLocation)) {
            // 两次定位至少间隔2秒
            if (System.currentTimeMillis() - mapLocationTime > 2000) {
                mapLocationTime = System.currentTimeMillis();
                animation = AnimationUtils.loadAnimation(_mActivity, com.telnerex.module_base.R.anim.anim_rotate);
                ivLocationRefresh.startAnimation(animation);
                // locationReceive stops the spinner and updates the header when a
                // LocationReceiveEvent arrives.
                BusManager.getBus().post(new StartLocationEvent());
            }
        } else {
            RxPermissions rxPermission = new RxPermissions(_mActivity);
            final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            // requestEach emits once per permission. Only the coarse-location grant starts
            // locating, so granting both posts a single request.
            rxPermission.requestEach(PERMISSIONS).subscribe(new Consumer<Permission>() {
                @Override public void accept(Permission permission) {
                    if (permission.granted) {
                        // 用户已经同意该权限
                        if (permission.name.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)
                                && System.currentTimeMillis() - mapLocationTime > 2000) {
                            mapLocationTime = System.currentTimeMillis();
                            animation = AnimationUtils.loadAnimation(_mActivity, com.telnerex.module_base.R.anim.anim_rotate);
                            ivLocationRefresh.startAnimation(animation);
                            BusManager.getBus().post(new StartLocationEvent());
                        }
                    } else if (!permission.shouldShowRequestPermissionRationale && Tools.lacksPermissions(_mActivity)) {
                        // 用户拒绝了该权限，并且选中『不再询问』
                        if (permissonDialog != null && permissonDialog.isShowing()) {
                            permissonDialog.dismiss();
                        }
                        if (permissonDialog == null) {
                            permissonDialog = new DialogHasTitleTowButton(_mActivity, "权限申请", "未取得您的定位权限，请前往应用设置中打开权限", "取消",
                                    "前往设置", 101);
                        }
                        permissonDialog.show();
                    }
                }
            });
        }
    }

    @Subscribe
    public void locationReceive(LocationReceiveEvent event) {
        if (animation != null) {
            ivLocationRefresh.clearAnimation();
        }
        if (event.locationSuccess) {
            setLocationSuccessUI();
        } else {
            ToastNoicon.getToastView(_mActivity, "刷新失败");
        }
    }

    @Subscribe
    public void closeCityFragment(CloseCityFragmentEvent event) {
        pop();
    }



    /**
     * Measures each row with unspecified size, then adds their heights plus the dividers between
     * them. Example: three rows of 100px with 1px dividers give 300 + 1 × 2 = 302px. This lets the
     * ListView show every row inside the outer scroll view.
     */
    private void setListViewHeight(ListView listView, int itemCount) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < itemCount; i++) {
            // A null convertView makes the adapter build a fresh row for each measure.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        totalHeight += listView.getDividerHeight() * (itemCount - 1);

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
    /**
     * Waits for the next global layout, then removes its own listener so it runs once, and scrolls
     * nestedScrollView. The first child's height is taken as the height of every row.
     */
    private void scrollToListItemUsingNestedScrollView(int position) {
        sortListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                sortListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                View firstChild = sortListView.getChildAt(0);
                // With no rows laid out yet, there is nothing to measure and no scroll happens.
                if (firstChild == null) {
                    return;
                }
                int itemHeight = firstChild.getHeight(); // 获取预估的item高度
                int yPositionToScroll = calculateListItemYPosition(position, itemHeight);

                nestedScrollView.smoothScrollTo(0, yPositionToScroll);
            }
        });
    }

    /**
     * Example: 400px above the list, position 3, 120px rows, a 60px status bar and density 2 give
     * 400 + 360 + 60 + 72 = 892.
     */
    private int calculateListItemYPosition(int position, int itemHeight) {
        int heightAboveListView = calculateHeightAboveListView();
        return heightAboveListView + (position * itemHeight) + getStatusBarHeight() + dpToPx(36); // 使用预估的item高度
    }

    /**
     * Sums the measured heights and vertical margins of the visible children of llNewModeHeader,
     * stopping at the list itself. Children after the list are not counted.
     */
    private int calculateHeightAboveListView() {
        int height = 0;
        for (int i = 0; i < llNewModeHeader.getChildCount(); i++) {
            View child = llNewModeHeader.getChildAt(i);
            if (child.getId() ==  R.id.country_lvcountry)
                break;
            if (child.getVisibility() == View.GONE)
                continue;
            child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += child.getMeasuredHeight();
            // The cast assumes every child of the header carries margin layout params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            if (layoutParams != null)
                height += layoutParams.topMargin + layoutParams.bottomMargin;

        }
        return height;
    }

    /**
     * Looks up the platform status_bar_height dimension, and gives 0 if that resource is not
     * found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Truncates the result. For example, 36dp at density 2.625 gives 94.5, which becomes 94.
     */
    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int)(dp * density);
    }
    /**
     * Routes by JumpStoreListInfo type 0, 1 or 2 together with the StorePickupAndReturnInfo flags.
     * The four checks are separate ifs, so more than one can post a screen. Example: type 1 with
     * both pickByStore and sendVehicle true posts the store list and then the send-car screen.
     */
    private void jumpStoreListFragment(){
        if ((JumpStoreListInfo.Companion.getInstance().getType() == 0 && StorePickupAndReturnInfo.Companion.getInstance().getPickAndReturnStore())||
                JumpStoreListInfo.Companion.getInstance().getType() == 1 && StorePickupAndReturnInfo.Companion.getInstance().getPickByStore()
        ){

            //1、门店取车，跳转到门店列表页面

            BusManager.getBus().post(new StartMainBrotherFragmentEvent( RouteUtils.getStoreListFragment(JumpStoreListInfo.Companion.getInstance().getType(),
                    JumpStoreListInfo.Companion.getInstance().getStoreBaseInfoForApp(),
                    JumpStoreListInfo.Companion.getInstance().getGoodsModelId(),
                    JumpStoreListInfo.Companion.getInstance().getPickUpTime(),
                    JumpStoreListInfo.Companion.getInstance().getReturnTime(),
                    JumpStoreListInfo.Companion.getInstance().getTakeTime(),
                    "5"+"#StoreModeAllCityNewFragment")));
        }
        // For type 2 with returnByStore: sendVehicle passes the send POI, and pickByStore passes
        // the store info. If both flags are true, two return-list screens are posted.
        if (JumpStoreListInfo.Companion.getInstance().getType() == 2 &&
                StorePickupAndReturnInfo.Companion.getInstance().getReturnByStore()){

            if (StorePickupAndReturnInfo.Companion.getInstance().getSendVehicle()) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent( RouteUtils.getStoreReturnListRentFragment(JumpStoreListInfo.Companion.getInstance().getType(),
                        null,
                        JumpStoreListInfo.Companion.getInstance().getSendPoiInfo(),
                        null,
                        JumpStoreListInfo.Companion.getInstance().getPlanReturnTime())));
            }

            if (StorePickupAndReturnInfo.Companion.getInstance().getPickByStore()){
                BusManager.getBus().post(new StartMainBrotherFragmentEvent( RouteUtils.getStoreReturnListRentFragment(JumpStoreListInfo.Companion.getInstance().getType(),
                        JumpStoreListInfo.Companion.getInstance().getStoreBaseInfoForApp(),
                        null,
                        null,
                        JumpStoreListInfo.Companion.getInstance().getPlanReturnTime())));
            }

        }
        if ((JumpStoreListInfo.Companion.getInstance().getType() == 0 && StorePickupAndReturnInfo.Companion.getInstance().getSendAndTake()) ||
                JumpStoreListInfo.Companion.getInstance().getType() == 1 && StorePickupAndReturnInfo.Companion.getInstance().getSendVehicle()){

            //3. 送车服务，跳转到送车界面

            BusManager.getBus().post(new StartMainBrotherFragmentEvent( RouteUtils.getSendStoreCarFragment(
                    JumpStoreListInfo.Companion.getInstance().getType(),
                    JumpStoreListInfo.Companion.getInstance().getPickUpTime(),
                    JumpStoreListInfo.Companion.getInstance().getSendPoiInfo(),
                    JumpStoreListInfo.Companion.getInstance().getStoreBaseInfoForApp(),
                    JumpStoreListInfo.Companion.getInstance().getGoodsModelId(),
                    JumpStoreListInfo.Companion.getInstance().getPickUpTime(),
                    JumpStoreListInfo.Companion.getInstance().getReturnTime(),
                    "5"+"#StoreModeAllCityNewFragment")));

        }
        // For type 2 with takeVehicle: this follows the same pattern as the return block above,
        // using getPickStoreCarFragment with the take POI.
        if (JumpStoreListInfo.Companion.getInstance().getType() == 2 &&
                StorePickupAndReturnInfo.Companion.getInstance().getTakeVehicle()){
            //4、取车
            if (StorePickupAndReturnInfo.Companion.getInstance().getSendVehicle()){
                BusManager.getBus().post(new StartMainBrotherFragmentEvent( RouteUtils.getPickStoreCarFragment(
                        JumpStoreListInfo.Companion.getInstance().getType(),
                        JumpStoreListInfo.Companion.getInstance().getReturnTime(),
                        null,
                        JumpStoreListInfo.Companion.getInstance().getSendPoiInfo(),
                        JumpStoreListInfo.Companion.getInstance().getTakePoiInfo(),
                        JumpStoreListInfo.Companion.getInstance().getGoodsModelId(),
                        JumpStoreListInfo.Companion.getInstance().getPickUpTime(),
                        JumpStoreListInfo.Companion.getInstance().getReturnTime())));
            }
            if (StorePickupAndReturnInfo.Companion.getInstance().getPickByStore()) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent( RouteUtils.getPickStoreCarFragment(
                        JumpStoreListInfo.Companion.getInstance().getType(),
                        JumpStoreListInfo.Companion.getInstance().getReturnTime(),
                        JumpStoreListInfo.Companion.getInstance().getStoreBaseInfoForApp(),
                        null,
                        JumpStoreListInfo.Companion.getInstance().getTakePoiInfo(),
                        JumpStoreListInfo.Companion.getInstance().getGoodsModelId(),
                        JumpStoreListInfo.Companion.getInstance().getPickUpTime(),
                        JumpStoreListInfo.Companion.getInstance().getReturnTime())));
            }
        }
    }
    /**
     * Keeps commonUsedCity as a JSON list of at most three formatted names, newest first. Examples
     * with cache [A, B, C]: B gives [B, A, C], C gives [C, A, B], A leaves it unchanged, and a new
     * D gives [D, A, B]. With fewer than three entries, an absent name is put in front and a
     * present one leaves the list as it is.
     */
    private void setCacheCity(String name) {
        CommonNewUtils commonNewUtils = CommonNewUtils.INSTANCE;
        String firstCityName = commonNewUtils.getFormatCity(name);
        String cacheCity = BLUtils.getStringValue(_mActivity, "commonUsedCity","");
        List<String> networkCityList = new ArrayList<>();
        // 取缓存的值，如果为空，说明第一次使用，直接新建
        if (TextUtils.isEmpty(cacheCity)) {
            networkCityList.add(firstCityName);
            // 不为空，判断缓存中是否已经存在该城市，不存在则加到最前面
        } else {
            boolean flag = false;
            List<String> cacheCityList = JSON.parseArray(cacheCity).toJavaList(String.class);
            if (cacheCityList.size() > 0) {
                for (String s : cacheCityList) {
                    // Matching uses exact string equality on the formatted names.
                    if (s.equals(firstCityName)) {
                        flag = true;
                        break;
                    }
                }
            }
            if (cacheCityList.size() < 3) {
                if (!flag) {
                    networkCityList.add(firstCityName);
                }
                networkCityList.addAll(cacheCityList);
            }
            if (cacheCityList.size() == 3) {
                if (flag) {
                    // whichOne stays 0 when the name is already first, which leaves the cached
                    // order as it is.
                    int whichOne = 0;
                    for (int aa = 0; aa < 3; aa++) {
                        if (firstCityName.equals(cacheCityList.get(aa))) {
                            whichOne = aa;
                            break;
                        }
                    }
                    if (whichOne == 1) {
                        networkCityList.add(firstCityName);
                        networkCityList.add(cacheCityList.get(0));
                        networkCityList.add(cacheCityList.get(2));
                    } else if (whichOne == 2) {
                        networkCityList.add(firstCityName);
                        networkCityList.add(cacheCityList.get(0));
                        networkCityList.add(cacheCityList.get(1));
                    } else {
                        networkCityList.addAll(cacheCityList);
                    }
                } else {
                    networkCityList.add(firstCityName);
                    networkCityList.add(cacheCityList.get(0));
                    networkCityList.add(cacheCityList.get(1));
                }
            }
        }
        // Writes the rebuilt list back, and recentlyVisitedCity reads it on a later load.
        BLUtils.setStringValue(_mActivity, "commonUsedCity", JSON.toJSONString(networkCityList));
    }

    @Subscribe
    public void jumpStoreListFragmentParamsEvent(JumpStoreListFragmentParamsEvent event){
        if (event == null){return;}
        AllCityBean allCityBean = event.getAllCityBean();
        BusManager.getBus().post(new SendVehicleCityEvent(allCityBean.getCity()));
        MapUtil.setSelectCity(allCityBean.getCity());
        MapUtil.setSelectCityId(allCityBean.getCityId());
        // Unlike the tap handlers, the coordinates come straight from AllCityBean as numbers, with
        // no string parsing.
        MapUtil.setSelectCityLocation(new LatLng(allCityBean.getLatitude(), allCityBean.getLongitude()));
        jumpStoreListFragment();
    }
}
