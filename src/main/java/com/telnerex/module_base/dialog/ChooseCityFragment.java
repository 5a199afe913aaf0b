/*
 * Shows a city picker whose behaviour depends on the integer mode passed in its arguments. The
 * mode decides where the city list comes from: a network call for mode 4, otherwise the local city
 * table, or for mode 5 a list passed in by the caller. It also decides which header layout is
 * visible and which events a selection posts. setCityData builds the state that every click path
 * reads: cityBeanList, allCityBeanHashMap keyed by short city name, and the letter-grouped
 * SourceDateList that feeds the sectioned ListView and the side letter bar. A tap on a list row, a
 * recent-city chip or the current-location entry resolves a name through that map, posts
 * mode-specific bus events, and then pops the fragment, except in mode 5, where
 * jumpStoreListFragment opens the next store screen instead. A location refresh posts a
 * StartLocationEvent, and locationReceive updates the header when the LocationReceiveEvent answer
 * arrives.
 */
package com.telnerex.module_base.dialog;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.analysys.ANSAutoPageTracker;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telnerex.module_base.R;
import com.telnerex.module_base.adapter.CityAdapter;
import com.telnerex.module_base.adapter.CommonUsedCityAdapter;
import com.telnerex.module_base.adapter.LetterAndCityAdapter;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.entity.ActivityCityInfo;
import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.CityInfoBean;
import com.telnerex.module_base.entity.GetAllTopCityInfoRes;
import com.telnerex.module_base.entity.GetRecentlyVisitedCityRes;
import com.telnerex.module_base.entity.GroupMemberBean;
import com.telnerex.module_base.entity.SendVehicleCityEvent;
import com.telnerex.module_base.entity.TopCityInfo;
import com.telnerex.module_base.entity.other.CustomCityBean;
import com.telnerex.module_base.entity.storerent.JumpStoreListInfo;
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.ChangeScreenEvent;
import com.telnerex.module_base.event.CityEvent;
import com.telnerex.module_base.event.CloseChooseCityFragmentEvent;
import com.telnerex.module_base.event.JumpStoreListFragmentParamsEvent;
import com.telnerex.module_base.event.LocationReceiveEvent;
import com.telnerex.module_base.event.ReChargeCityEvent;
import com.telnerex.module_base.event.RefreshMainFragmentEvent;
import com.telnerex.module_base.event.SelectCityEvent;
import com.telnerex.module_base.event.StartLocationEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.flutter.SearchCityFlutterFragment;
import com.telnerex.module_base.net.ApiService;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.CharacterParser;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.CommonNewUtils;
import com.telnerex.module_base.utils.CustomCityBeanPinyinComparator;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.PermissionsUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.SideBar;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.itemdecoration.HorizontalItemDecoration;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.reframe.util.RxSchedulers;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.google.gson.Gson;
import com.jakewharton.rxbinding3.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChooseCityFragment extends BaseFragment implements ANSAutoPageTracker {

    @Override
    protected boolean userEventBus() {
        return true;
    }

    /**
     * Mode read from the arguments in initView; it stays 0 when no arguments are set. Modes 1 to 5
     * each pick a title, a header layout and a result event; mode 0 only posts the
     * ActivityCityInfo from list-row clicks and otherwise just pops.
     */
    private int what = 0;

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }

    /**
     * City list passed by the three-argument factory. When it is non-empty in mode 5, initViews
     * shows it in place of the local table; in other modes it is read but not shown.
     */
    private List<CityBean> storeList = null;

    //ui
    private TextView title,activity_city,activity_unknow_city,activity_my_gps;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private TextView tvCurrentCityTip;
    private TextView tvCurrentCity;
    private TextView tvCurrentLocationDetailDesc;
    private LinearLayout llLocationSuccess;
    private TextView tvLocationFail;
    private TextView tvCommonUsedCity;
    private ImageView ivLocationRefresh;
    private LinearLayout llSearch;
    private TextView tvCancel;
    private RelativeLayout rlSelectCity;
    private RelativeLayout rlSearch;
    private LinearLayout llNewModeHeader;
    private RecyclerView recyclerViewCommonUsedCity;
    private RelativeLayout rl_choose_citypop;

    private DialogHasTitleTowButton permissonDialog;
    private LinearLayout backimg;
    //用来记录当前列表第一个可见item的位置
    private int lastFirstVisibleItem = -1;
    //适配器
    private LetterAndCityAdapter adapter;
    /**
     * Horizontal chip list of at most three recent short city names, filled by
     * setCommonUsedCityAdapter and tapped through the listener set at the end of
     * setNewModelHeader.
     */
    private CommonUsedCityAdapter commonUsedCityAdapter;
    //汉字转换成拼音的类
    private CharacterParser characterParser;
    private List<GroupMemberBean> filterDateList = new ArrayList<>();
    //根据拼音来排列ListView里面的数据类
    private CustomCityBeanPinyinComparator pinyinComparator;
    private ScreenHelper screenHelper;
    /**
     * Time of the last StartLocationEvent. startLocation ignores requests within 2000 ms of it: a
     * tap at 10 000 ms followed by one at 11 500 ms sends only one event, and a tap at 12 100 ms
     * sends another.
     */
    private long mapLocationTime = 0;
    /**
     * Short names in source order, rebuilt by setCityData and handed to filledData for grouping by
     * pinyin initial.
     */
    private ArrayList<String> cityList;
    /**
     * Lookup from short city name to full name, id and coordinates; when two cities share a short
     * name, the last one in the list wins. Every selection path resolves its name here, and on a
     * miss the selection keeps the short name and sets no coordinates or id.
     */
    private HashMap<String,AllCityBean> allCityBeanHashMap = new HashMap<>();
    private LinearLayout titleLayout;
    /**
     * True once a located city is shown. clickCurrentLocation uses it to choose between explaining
     * why location is unavailable and selecting the located city.
     */
    private boolean isLocation;
    /**
     * Rotation on the refresh icon, loaded fresh on each accepted startLocation and cleared by
     * locationReceive.
     */
    private Animation animation;
    private CityAdapter.OnCityClickListener listener;
    /**
     * Current city list. Search, recent-city filtering and the chip lookups all read it, so they
     * see nothing until setCityData has run with a non-empty list.
     */
    private List<CityBean> cityBeanList = new ArrayList<>();
    /**
     * Letter groups in ascending key order, each holding its cities. The scroll listener and the
     * section helpers treat ListView positions as indexes into this list.
     */
    private List<CustomCityBean> SourceDateList;
    /**
     * Caller tag that is passed on, with "#ChooseCityFragment" appended, to the store-list and
     * delivery screens opened by jumpStoreListFragment.
     */
    private String enterType = "";//入口


    /**
     * Factory without a city list, so storeList stays null and enterType stays empty.
     */
    public static ChooseCityFragment newInstance(int what){
        ChooseCityFragment fragment=new ChooseCityFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("what",what);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Casts the list to Serializable for the Bundle; a List implementation that is not
     * Serializable makes the cast throw ClassCastException here.
     */
    public static ChooseCityFragment newInstance(int what,List<CityBean> beanList,String enterType){
        ChooseCityFragment fragment=new ChooseCityFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("what",what);
        bundle.putSerializable("cityBeans", (Serializable) beanList);
        bundle.putString("enterType", enterType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.popwindow_city;
    }

    /**
     * Reads the arguments, then calls initCity before initViews, because initViews ends in
     * setCityData, whose filledData converts names with Pinyin after the city dictionary is
     * registered. setNewModelHeader runs last because it uses views bound in initViews and, in
     * modes 1 and 5, the city list that setCityData has just loaded.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        Bundle bundle=getArguments();
        if(bundle!=null){
            what=bundle.getInt("what");
            // A failing read or cast is caught, leaving storeList null; if getSerializable throws,
            // enterType is also left at its default.
            try {
                storeList= (List<CityBean>) bundle.getSerializable("cityBeans");
                enterType = bundle.getString("enterType", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Title used only for the page-view tracking call; mode 0 or an unknown mode tracks an
        // empty title.
        String title="";
        if (what == 1) {
            title="定位城市";
        } else if (what == 2) {
            title="注册选择城市";
        } else if (what == 3) {
            title="充值E币选择城市";
        } else if (what == 4) {
            title="用卡城市";
        }else if (what == 5) {
            title="门店选择城市";
        }
        ToolsAnalysysBury.trackViewScreen(_mActivity,"请选择城市",title,ChooseCityFragment.class.getSimpleName());
        initCity();
        initViews(view);
        // A non-empty MapUtil.getCity() means a location is available. Otherwise the old header
        // shows the nationwide label, and the GPS hint appears only when the location service or
        // the fine-location permission is off.
        if (!TextUtils.isEmpty(MapUtil.getCity())) {
            activity_city.setText(CommonNewUtils.INSTANCE.getFormatCity(MapUtil.getCity()));
            activity_unknow_city.setText("当前定位");
            activity_my_gps.setVisibility(View.GONE);
            isLocation = true;
        } else {
            activity_city.setText("全国");
            isLocation = false;
            activity_unknow_city.setText("未获取位置");
            if (!isLocationEnabled()||!isLocationPermissionEnabled()) {
                activity_my_gps.setVisibility(View.VISIBLE);
            }
        }
        activity_my_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog text follows whichever check fails: with the service on, the problem
                // must be the permission, so it shows the authorisation message; with the service
                // off, it shows the service message.
                final OneButtonDialog dialog = isLocationEnabled()
                        ? new OneButtonDialog(_mActivity,"GPS定位未被授权","请在手机设置-EVCARD中开启位置授权","我知道了")
                        : new OneButtonDialog(_mActivity,"定位服务未开启","请在系统-设置中开启定位服务","我知道了");
                dialog.setOnClickSure(new OneButtonDialog.OnClickSure() {
                    @Override
                    public void clickSure() {
                        dialog.dismiss();
                        ToolsAnalysysBury.btn_click(_mActivity,"GPS授权弹窗","","我知道了");
                    }
                });
                dialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setNewModelHeader();


    }

    /**
     * Chooses between the two header layouts by mode, loads recent cities for modes 1 and 5, sets
     * the located or failed header state, and wires the search, cancel, relocate, address and
     * recent-city taps.
     */
    private void setNewModelHeader() {
        recyclerViewCommonUsedCity.setLayoutManager(new LinearLayoutManager(_mActivity,RecyclerView.HORIZONTAL,false));
        recyclerViewCommonUsedCity.addItemDecoration(new HorizontalItemDecoration(Tools.dp2px(_mActivity,13)));
        commonUsedCityAdapter = new CommonUsedCityAdapter(new ArrayList<>());
        recyclerViewCommonUsedCity.setAdapter(commonUsedCityAdapter);
        rlSelectCity.setVisibility(View.VISIBLE); //城市选择
        rl_choose_citypop.setVisibility(View.VISIBLE);
        llNewModeHeader.setVisibility(View.GONE);
        // Modes 1 and 5 hide the old header and show the new one with search and recent cities,
        // then ask the server for recently visited cities.
        if(what==1 || what == 5){ //定位、门店
            rlSelectCity.setVisibility(View.GONE);
            rl_choose_citypop.setVisibility(View.GONE);
            llNewModeHeader.setVisibility(View.VISIBLE);
            // The same empty map serves as input to the global header builder and as the request
            // parameters.
            Map<String, Object> params = new ArrayMap<>();
            ApiUtils.getMDApiRequest().create(ApiService.class)
                    .getRecentlyVisitedCity(AppInfoUtil.getAppReleaseVersionName(_mActivity),
                            AppInfoUtil.getAppPreVersionName(_mActivity),
                            ApiUtils.getGlobalHeaders(_mActivity,true,params),params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscribe<HttpResult<GetRecentlyVisitedCityRes>>(){

                        @Override
                        protected void _onNext(HttpResult<GetRecentlyVisitedCityRes> o) {
                            List<String> cityList = new ArrayList<>();
                            // A non-zero code, missing data or an empty city list yields an empty
                            // list. setCommonUsedCityAdapter handles that exactly like the network
                            // error below, falling back to the cached recent cities.
                            if(o.getStoreCode() == 0){
                                if(o.getData() != null){
                                    List<CityInfoBean> list = o.getData().getCity();
                                    if(list != null && !list.isEmpty() && list.size() > 0){
                                        for(CityInfoBean cityInfoBean:list){
                                            cityList.add(cityInfoBean.getAbbrCityName());
                                        }
                                    }
                                }
                            }
                            setCommonUsedCityAdapter(cityList);
                        }

                        @Override
                        protected void _onError(int code, String errorMsg) {
                            setCommonUsedCityAdapter(new ArrayList<>());
                        }
                    });

        }else if(what == 4){
            // Mode 4 keeps the old select-city row, but hides search and recent cities; its city
            // list arrives later from the network request in initViews.
            rlSelectCity.setVisibility(View.VISIBLE);
            rl_choose_citypop.setVisibility(View.GONE);
            llNewModeHeader.setVisibility(View.VISIBLE);
            rlSearch.setVisibility(View.GONE);
            tvCommonUsedCity.setVisibility(View.GONE);
            recyclerViewCommonUsedCity.setVisibility(View.GONE);
        }
        // MapUtil.islocationSuccess sets the initial header state; later changes come only from
        // locationReceive.
        if(MapUtil.islocationSuccess){
            setLocationSuccessUI();
        }else{
            setLocationFailUI();
        }
        // Every click stream here uses throttleFirst of one second, so further taps within a
        // second of an accepted tap are dropped.
        RxView.clicks(llSearch).throttleFirst(1L, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(unit -> {
                    // Search opens only after a city list has loaded. Each CityBean is copied into
                    // a TopCityInfo, with latitude and longitude parsed from strings when present,
                    // and the list is serialised with Gson as the search screen's input.
                    if(cityBeanList.size() > 0){
                        List<TopCityInfo> cityList = new ArrayList<>();
                        for(CityBean cityBean:cityBeanList){
                            TopCityInfo topCityInfo = new TopCityInfo();
                            topCityInfo.setCityId(cityBean.getCityId());
                            topCityInfo.setAbbrCityName(cityBean.getAbbrCityName());
                            topCityInfo.setCityName(cityBean.getCityName());
                            if(!TextUtils.isEmpty(cityBean.getLatitude()) && cityBean.getLatitude() != null){
                                topCityInfo.setLatitude(Double.parseDouble(cityBean.getLatitude()));
                            }
                            if(!TextUtils.isEmpty(cityBean.getLongitude()) && cityBean.getLongitude() != null){
                                topCityInfo.setLongitude(Double.parseDouble(cityBean.getLongitude()));
                            }
                            topCityInfo.setProvinceId(cityBean.getFatherId());
                            cityList.add(topCityInfo);
                        }
                        String json = new Gson().toJson(cityList);
                        // The search screen gets the JSON list and the mode; its callback pops
                        // this picker only in mode 4 and returns null in every mode.
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(SearchCityFlutterFragment.Companion.newInstance(json,what,()->{
                            if(what == 4){
                                pop();
                            }
                            return null;
                        })));
                    }
                });
        RxView.clicks(tvCancel).throttleFirst(1L, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(unit -> {
                    pop();
                });
        RxView.clicks(tvLocationFail).throttleFirst(1L, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(unit -> {
                    // If the location permissions are already held, relocation starts at once;
                    // otherwise an explanation dialog is shown whose callback calls startLocation.
                    if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsLocation)) {
                        startLocation();
                    } else {
                        new ApplyForLocationPermissionDialog(()->{
                            startLocation();
                            return null;
                        }).show(_mActivity.getSupportFragmentManager(),"ApplyForLocationPermissionDialog");
                    }
                });
        // Tapping the located address records the located city as recent before selecting it
        // through clickCurrentLocation.
        RxView.clicks(tvCurrentLocationDetailDesc).throttleFirst(1L, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(unit -> {
                    setCacheCity(MapUtil.getCity());
                    clickCurrentLocation();
                });
        RxView.clicks(ivLocationRefresh).throttleFirst(1L, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(unit -> {
                    if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsLocation)) {
                        startLocation();
                    } else {
                        new ApplyForLocationPermissionDialog(()->{
                            startLocation();
                            return null;
                        }).show(_mActivity.getSupportFragmentManager(),"ApplyForLocationPermissionDialog");
                    }
                });

        // A chip tap resolves the short name through allCityBeanHashMap and then follows the same
        // steps as a list-row tap for modes 1 and 5. It records the city as recent in every mode.
        commonUsedCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops rapid repeat taps before any state is changed.
                if (Tools.isFastDoubleClick()) return;

                try {

                    // Chips hold short names. A map hit replaces the name with the full name and
                    // sets the coordinates and city id; a miss keeps the short name with the
                    // coordinates unset.
                    String city = commonUsedCityAdapter.getData().get(position);

                    ActivityCityInfo city_info = new ActivityCityInfo();
                    AllCityBean bean = allCityBeanHashMap.get(city);

                    if (bean != null) {
                        city_info.setLatitude(bean.getLatitude());
                        city_info.setLongitude(bean.getLongitude());
                        MapUtil.setSelectCityId(bean.getCityId());
                        city = bean.getCity();
                    }

                    city_info.setCity(city);

                    // In mode 1, the selection, the car-filter cleanup, the loading event and
                    // ChangeScreenEvent happen only when the city differs from MapUtil's current
                    // selection. RefreshMainFragmentEvent and SelectCityEvent are posted either
                    // way, and SelectCityEvent carries a null bean on a map miss.
                    if (what == 1) {
                        if (!city.equals(MapUtil.getSelectCity())) {
                            MapUtil.setSelectCity(city);
                            MapUtil.setSelectCityLocation(new LatLng(city_info.getLatitude(), city_info.getLongitude()));
                            if (bean != null) {
                                MapUtil.setSelectCityId(bean.getCityId());
                            }
                            // ScreenHelper is fetched on first use and kept in the field for later
                            // selections.
                            if (screenHelper == null) {
                                screenHelper = ScreenHelper.getInstance(_mActivity);
                            }
                            // A saved car filter with a non-zero value is deleted before
                            // ChangeScreenEvent announces the new city.
                            if (screenHelper.select().getCarFilter() != 0) {
                                screenHelper.deleteData();
                            }
                            //loading提示
                            BusManager.getBus().post(new BaseLoadingEvent("", 3,1));
                            BusManager.getBus().post(new ChangeScreenEvent());
                        }
                        BusManager.getBus().post(new RefreshMainFragmentEvent());

                        BusManager.getBus().post(new SelectCityEvent(bean, 0,false));
                    } else if (what == 5) {
                        BusManager.getBus().post(new SendVehicleCityEvent(city));
                        MapUtil.setSelectCity(city);
                        MapUtil.setSelectCityLocation(new LatLng(city_info.getLatitude(), city_info.getLongitude()));
                        jumpStoreListFragment();
                    }

                    // The city is recorded as recent after the mode-specific events, using the
                    // full name when the map lookup succeeded.
                    setCacheCity(city);

                    // Mode 5 leaves the picker open; it closes through
                    // CloseChooseCityFragmentEvent or the cancel and back buttons.
                    if(what!=5){
                        pop();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Reads the pending store-flow request from the JumpStoreListInfo and StorePickupAndReturnInfo
     * singletons and posts StartMainBrotherFragmentEvents for the matching screens. The four outer
     * checks are independent ifs. If flags match several blocks, several screens are posted in
     * order, and if none match, nothing is posted. The caller has already set MapUtil's selected
     * city.
     */
    private void jumpStoreListFragment() {
        if ((JumpStoreListInfo.Companion.getInstance().getType()==0&&StorePickupAndReturnInfo.Companion.getInstance().getPickAndReturnStore()||
                JumpStoreListInfo.Companion.getInstance().getType()==1&&StorePickupAndReturnInfo.Companion.getInstance().getPickByStore())) {

            BusManager.getBus().post(new com.telnerex.module_base.event.StartMainBrotherFragmentEvent(
                    RouteUtils.getStoreListFragment(JumpStoreListInfo.Companion.getInstance().getType(), JumpStoreListInfo.Companion.getInstance().getStoreBaseInfoForApp(),
                            JumpStoreListInfo.Companion.getInstance().getGoodsModelId(),
                            JumpStoreListInfo.Companion.getInstance().getPickUpTime(),
                            JumpStoreListInfo.Companion.getInstance().getReturnTime(),
                            JumpStoreListInfo.Companion.getInstance().getTakeTime(), enterType + "#ChooseCityFragment")));

        }

        // Type 2 with return-by-store opens the return store list: the send-vehicle variant passes
        // the send POI, and the pick-by-store variant passes the store info. Both run when both
        // flags are set.
        if ((JumpStoreListInfo.Companion.getInstance().getType()==2&&StorePickupAndReturnInfo.Companion.getInstance().getReturnByStore())) {
            if (StorePickupAndReturnInfo.Companion.getInstance().getSendVehicle()) {
                BusManager.getBus().post(new com.telnerex.module_base.event.StartMainBrotherFragmentEvent(
                        RouteUtils.getStoreReturnListRentFragment(JumpStoreListInfo.Companion.getInstance().getType(), null, JumpStoreListInfo.Companion.getInstance().getSendPoiInfo(),
                                null, JumpStoreListInfo.Companion.getInstance().getPlanReturnTime())));
            }
            if (StorePickupAndReturnInfo.Companion.getInstance().getPickByStore()) {
                BusManager.getBus().post(new com.telnerex.module_base.event.StartMainBrotherFragmentEvent(
                        RouteUtils.getStoreReturnListRentFragment(JumpStoreListInfo.Companion.getInstance().getType(), JumpStoreListInfo.Companion.getInstance().getStoreBaseInfoForApp(),
                                null, null, JumpStoreListInfo.Companion.getInstance().getPlanReturnTime())));
            }
        }


        //上门取还配送
        if ((JumpStoreListInfo.Companion.getInstance().getType()==0&&StorePickupAndReturnInfo.Companion.getInstance().getSendAndTake()||
                JumpStoreListInfo.Companion.getInstance().getType()==1&&StorePickupAndReturnInfo.Companion.getInstance().getSendVehicle())) {
                // Type 0 with send-and-take, or type 1 with send-vehicle, opens the delivery
                // screen, tagged with enterType like the store list above.
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                        RouteUtils.getSendStoreCarFragment(JumpStoreListInfo.Companion.getInstance().getType(),
                                JumpStoreListInfo.Companion.getInstance().getPickUpTime(), JumpStoreListInfo.Companion.getInstance().getSendPoiInfo(),
                                JumpStoreListInfo.Companion.getInstance().getStoreBaseInfoForApp(),  JumpStoreListInfo.Companion.getInstance().getGoodsModelId(),
                                JumpStoreListInfo.Companion.getInstance().getPickUpTime(),
                                JumpStoreListInfo.Companion.getInstance().getReturnTime(), enterType + "#ChooseCityFragment")));
        }
        // Type 2 with take-vehicle opens the pick-car screen, once per matching flag: with the
        // send POI when send-vehicle is set, with the store info when pick-by-store is set.
        if ((JumpStoreListInfo.Companion.getInstance().getType()==2&&StorePickupAndReturnInfo.Companion.getInstance().getTakeVehicle())) {
            if (StorePickupAndReturnInfo.Companion.getInstance().getSendVehicle()) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                        RouteUtils.getPickStoreCarFragment(JumpStoreListInfo.Companion.getInstance().getType(), JumpStoreListInfo.Companion.getInstance().getReturnTime(), null, JumpStoreListInfo.Companion.getInstance().getSendPoiInfo(),
                                JumpStoreListInfo.Companion.getInstance().getTakePoiInfo(), JumpStoreListInfo.Companion.getInstance().getGoodsModelId(),
                                JumpStoreListInfo.Companion.getInstance().getPickUpTime(),
                                JumpStoreListInfo.Companion.getInstance().getReturnTime())));
            }
            if (StorePickupAndReturnInfo.Companion.getInstance().getPickByStore()) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                        RouteUtils.getPickStoreCarFragment(JumpStoreListInfo.Companion.getInstance().getType(), JumpStoreListInfo.Companion.getInstance().getReturnTime(), JumpStoreListInfo.Companion.getInstance().getStoreBaseInfoForApp(),
                                null, JumpStoreListInfo.Companion.getInstance().getTakePoiInfo(),
                                JumpStoreListInfo.Companion.getInstance().getGoodsModelId(), JumpStoreListInfo.Companion.getInstance().getPickUpTime(),
                                JumpStoreListInfo.Companion.getInstance().getReturnTime())));
            }
        }


    }

    /**
     * Merges the server's recent cities with the cached JSON list in the "commonUsedCity"
     * preference, keeps only names found in cityBeanList, and caps the chips at three. Output
     * order follows cityBeanList, because it is the outer loop. For example, server [A,B], cache
     * [C,A] and list order C,A,B merge to [A,B,C] and are shown as [C,A,B]. Modes 1 and 5, which
     * call this, fill cityBeanList in initViews before the request is sent.
     */
    private void setCommonUsedCityAdapter(List<String> cityLists) {
        String cacheCity = BLUtils.getStringValue(_mActivity,"commonUsedCity","");

        List<String> cityList = new ArrayList<>();
        // With no server cities and no cache, the title and the chip row are hidden. With a cache
        // whose names are not in cityBeanList, both stay visible with no chips.
        if(cityLists.size() == 0 ){
            if(TextUtils.isEmpty(cacheCity)){
                tvCommonUsedCity.setVisibility(View.GONE);
                recyclerViewCommonUsedCity.setVisibility(View.GONE);
            }else{
                List<String> cacheCityList = JSON.parseArray(cacheCity).toJavaList(String.class);
                for (CityBean cityBean : cityBeanList){
                    for(String city:cacheCityList){
                        if(cityBean.getAbbrCityName() != null && cityBean.getAbbrCityName().equals(city)){
                            cityList.add(city);
                        }
                    }
                }
            }
        }else{
            // Exactly three server cities, or an empty cache, means the server list is used alone.
            // Otherwise server names come first, cached names follow, and repeats are dropped
            // before filtering.
            if(cityLists.size() == 3 || TextUtils.isEmpty(cacheCity)){
                for (CityBean cityBean : cityBeanList){
                    for(String city:cityLists){
                        if(cityBean.getAbbrCityName() != null && cityBean.getAbbrCityName().equals(city)){
                            cityList.add(city);
                        }
                    }
                }
            }else{

                List<String> cacheCityList = JSON.parseArray(cacheCity).toJavaList(String.class);
                List<String> tempList = new ArrayList<>();
                tempList.addAll(cityLists);
                tempList.addAll(cacheCityList);
                List<String> reList = new ArrayList<>();
                for(String city:tempList){
                    if(!reList.contains(city)){
                        reList.add(city);
                    }
                }
                for (CityBean cityBean : cityBeanList){
                    for(String city:reList){
                        if(cityBean.getAbbrCityName() != null && cityBean.getAbbrCityName().equals(city)){
                            cityList.add(city);
                        }
                    }
                }
            }

        }

        // subList gives a three-item view backed by cityList, which is created fresh on each call
        // and not changed afterwards.
        if(cityList.size() > 3){
            commonUsedCityAdapter.setNewData(cityList.subList(0,3));
        }else{
            commonUsedCityAdapter.setNewData(cityList);
        }
    }

    /**
     * Shows a dialog and stops when the system location service is off. With the permissions held,
     * it spins the refresh icon and posts StartLocationEvent at most once per 2000 ms. Without
     * them, it requests coarse and fine location.
     */
    private void startLocation() {
        if (!CommonNewUtils.INSTANCE.isLocServiceEnable(_mActivity)) {
            final com.telnerex.module_base.dialog.OneButtonDialog dialog = new com.telnerex.module_base.dialog.OneButtonDialog(_mActivity, "定位服务未开启", "请在系统-设置中开启定位服务", "我知道了");
            dialog.setOnClickSure(() -> {
                dialog.dismiss();
                ToolsAnalysysBury.btn_click(_mActivity,"GPS授权弹窗","","我知道了");
            });
            dialog.show();
            dialog.setSureTextColor();
            return;
        }
        if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsLocation)) {
            if(System.currentTimeMillis() - mapLocationTime > 2000){
                mapLocationTime = System.currentTimeMillis();
                animation = AnimationUtils.loadAnimation(_mActivity, R.anim.anim_rotate);
                ivLocationRefresh.startAnimation(animation);
                BusManager.getBus().post(new StartLocationEvent());

            }
        } else {
            String[] permissons = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
            RxPermissions rxPermissions = new RxPermissions(_mActivity);
            // requestEach emits one result per permission. Only the coarse grant starts location,
            // so granting both sends one event, and the 2000 ms window guards against repeats as
            // well.
            rxPermissions.requestEach(permissons)
                    .subscribe(permission -> {
                        //用户已经同意该权限
                        if (permission.granted) {
                            if (permission.name.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)){
                                if(System.currentTimeMillis() - mapLocationTime>2000) {
                                    mapLocationTime = System.currentTimeMillis();
                                    animation = AnimationUtils.loadAnimation(_mActivity, R.anim.anim_rotate);
                                    ivLocationRefresh.startAnimation(animation);
                                    BusManager.getBus().post(new StartLocationEvent());
                                }
                            }

                        } else if (!permission.shouldShowRequestPermissionRationale&&Tools.lacksPermissions(_mActivity)) {
                            // When a denial may no longer be explained and permissions are still
                            // missing, one settings dialog is reused: a visible one is dismissed
                            // and shown again rather than stacked.
                            if(permissonDialog!=null&&permissonDialog.isShowing())
                                permissonDialog.dismiss();
                            if(permissonDialog==null)
                                permissonDialog=new DialogHasTitleTowButton(_mActivity, "权限申请", "未取得您的定位权限，请前往应用设置中打开权限","取消","前往设置",101);
                            permissonDialog.show();
                        }

                    });
        }
    }


    private void setLocationFailUI() {
        tvCurrentCity.setVisibility(View.GONE);
        llLocationSuccess.setVisibility(View.GONE);
        tvLocationFail.setVisibility(View.VISIBLE);
    }

    /**
     * Fills both headers from MapUtil and sets isLocation, so later taps on the current city
     * select it instead of explaining location settings.
     */
    private void setLocationSuccessUI() {
        tvCurrentCity.setVisibility(View.VISIBLE);
        llLocationSuccess.setVisibility(View.VISIBLE);
        tvLocationFail.setVisibility(View.GONE);
        tvCurrentCity.setText(CommonNewUtils.INSTANCE.getFormatCity(MapUtil.getCity()));
        tvCurrentLocationDetailDesc.setText(MapUtil.getAddress());
        activity_city.setText(CommonNewUtils.INSTANCE.getFormatCity(MapUtil.getCity()));
        activity_unknow_city.setText("当前定位");
        activity_my_gps.setVisibility(View.GONE);
        isLocation = true;
    }

    /**
     * Registers the Chinese city lexicon with TinyPinyin through its static configuration, so the
     * initials that filledData computes use city-name readings for every later conversion.
     */
    private void initCity() {
        CnCityDict cnCityDict = CnCityDict.getInstance(_mActivity);
        Pinyin.init(Pinyin.newConfig().with(cnCityDict));
    }

    /**
     * Binds the views and their click handlers, builds the list-row listener, and then loads the
     * city list. Mode 4 loads it asynchronously from the network, so the list and the side bar
     * stay empty until the response; other modes read the local CityInfoHelper table immediately.
     */
    private void initViews(View view) {
        titleLayout = view.findViewById(R.id.title_layout);
        title = view.findViewById(R.id.title_layout_catalog);
        activity_city = view.findViewById(R.id.activity_city);
        activity_unknow_city = view.findViewById(R.id.activity_unknow_city);
        activity_my_gps = view.findViewById(R.id.activity_my_gps);
        rl_choose_citypop = view.findViewById(R.id.rl_choose_citypop);
        backimg = view.findViewById(R.id.activity_city_back);
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button posts RefreshMainFragmentEvent before popping; the cancel button
                // only pops.
                BusManager.getBus().post(new RefreshMainFragmentEvent());
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new CustomCityBeanPinyinComparator();
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        rlSelectCity = view.findViewById(R.id.rlSelectCity);
        llNewModeHeader = view.findViewById(R.id.llNewModeHeader);
        rlSearch = view.findViewById(R.id.rlSearch);
        llSearch = view.findViewById(R.id.llSearch);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvCurrentCityTip = view.findViewById(R.id.tvCurrentCityTip);
        tvCurrentCity = view.findViewById(R.id.tvCurrentCity);
        llLocationSuccess = view.findViewById(R.id.llLocationSuccess);
        tvCurrentLocationDetailDesc = view.findViewById(R.id.tvCurrentLocationDetailDesc);
        ivLocationRefresh = view.findViewById(R.id.ivLocationRefresh);
        tvLocationFail = view.findViewById(R.id.tvLocationFail);
        tvCommonUsedCity = view.findViewById(R.id.tvCommonUsedCity);
        recyclerViewCommonUsedCity = view.findViewById(R.id.recyclerViewCommonUsedCity);

        RxView.clicks(activity_city).throttleFirst(1L, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(unit -> {
                    clickCurrentLocation();
                });
        RxView.clicks(rl_choose_citypop).throttleFirst(1L, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(unit -> {
                    clickCurrentLocation();
                });
        RxView.clicks(tvCurrentCity).throttleFirst(1L, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(unit -> {
                    setCacheCity(MapUtil.getCity());
                    clickCurrentLocation();
                });
        // The status label forwards to the city label's click stream, which has its own one-second
        // throttle.
        RxView.clicks(activity_unknow_city).throttleFirst(1L, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(unit -> {
                    activity_city.callOnClick();
                });

        // Letters from the side bar scroll the list to the first row of that letter. The adapter
        // returns -1 when no group has it, and then nothing moves; an empty string throws in
        // charAt and is caught.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                try {
                    //该字母首次出现的位置
                    if (adapter != null) {
                        int position = adapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            sortListView.setSelection(position);
                        }
                    }



                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        sortListView = (ListView)view.findViewById(R.id.country_lvcountry);

        // Handles a list-row tap. It resolves the row's short name like a chip tap, then posts the
        // event for the current mode.
        listener = new CityAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(GroupMemberBean groupMemberBean, int position) {
                try {


                    String city = groupMemberBean.getName();
                    ActivityCityInfo city_info = new ActivityCityInfo();

                    // On a map miss, the short name stays as the city, and city_info keeps its
                    // default coordinates for the LatLng built below.
                    AllCityBean bean = allCityBeanHashMap.get(city);
                    if(bean != null){
                        city_info.setLatitude(bean.getLatitude());
                        city_info.setLongitude(bean.getLongitude());
                        MapUtil.setSelectCityId(bean.getCityId());
                        city = bean.getCity();
                    }
                    city_info.setCity(city);

                    // Mode 1 updates the selection only when the city changed, as the chip path
                    // does, and records the city as recent. Among the other modes, only mode 5
                    // records it (below); modes 0, 2, 3 and 4 do not.
                    if(what == 1){
                        if(!city.equals(MapUtil.getSelectCity())){
                            MapUtil.setSelectCity(city);
                            MapUtil.setSelectCityLocation(new LatLng(city_info.getLatitude(),city_info.getLongitude()));
                            if(bean != null){
                                MapUtil.setSelectCityId(bean.getCityId());
                            }
                            if(screenHelper == null){
                                screenHelper = ScreenHelper.getInstance(_mActivity);
                            }
                            if(screenHelper.select().getCarFilter() != 0){
                                screenHelper.deleteData();
                            }
                            //loading提示
                            BusManager.getBus().post(new BaseLoadingEvent("",3,1));
                            BusManager.getBus().post(new ChangeScreenEvent());
                        }
                        BusManager.getBus().post(new RefreshMainFragmentEvent());
                        setCacheCity(city);
                    }
                    // Modes 0 and 2 post on EventBus.getDefault(), while modes 1, 3, 4 and 5 post
                    // on BusManager.getBus(). Subscribers of the other bus would not see these
                    // events unless the two return the same instance.
                    if(what == 0){
                           EventBus.getDefault().post(city_info);
                    }else if(what == 1){
                                BusManager.getBus().post(new SelectCityEvent(bean, 0,false));
                    } else if(what == 2){
                        EventBus.getDefault().post(new CityEvent(city));
                    }else if(what == 3){
                        BusManager.getBus().post(new ReChargeCityEvent(city));
                    }else if (what==4){
                        BusManager.getBus().post(new CityEvent(city));
                    }else if (what == 5) {
                        setCacheCity(city);
                        BusManager.getBus().post(new SendVehicleCityEvent(city));
                        MapUtil.setSelectCity(city);
                        MapUtil.setSelectCityLocation(new LatLng(city_info.getLatitude(), city_info.getLongitude()));
                        jumpStoreListFragment();
                    }

                    // Every mode except 5 closes the picker after posting its event.
                    if (what != 5){
                        pop();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        // Mode 4 asks the server for sale-card cities with saleType 3 and maps each TopCityInfo to
        // a CityBean, with coordinates stored as strings. setCityData runs only for a success code
        // with a non-empty list. Any other response, or an error, leaves the picker empty.
        if(what == 4){
            Map<String,Object> params = new ArrayMap<>();
            params.put("saleType",3);
            ApiUtils.getMDApiRequest().create(ApiService.class)
                    .getAllSaleCardCityInfo(AppInfoUtil.getAppReleaseVersionName(_mActivity),
                            AppInfoUtil.getAppPreVersionName(_mActivity),
                            ApiUtils.getGlobalHeaders(_mActivity,true,params),params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscribe<HttpResult<GetAllTopCityInfoRes>>() {
                        @Override
                        protected void _onNext(HttpResult<GetAllTopCityInfoRes> o) {
                            if(o.getStoreCode() == 0){
                                if(o.getData() != null){
                                    List<TopCityInfo> list = o.getData().getCityList();
                                    List<CityBean> cityBeanList = new ArrayList<>();
                                    if(list != null && list.size() > 0){
                                        for(TopCityInfo topCityInfo:list){
                                            CityBean cityBean = new CityBean();
                                            cityBean.setCityId((int) topCityInfo.getCityId());
                                            cityBean.setCityName(topCityInfo.getCityName());
                                            cityBean.setFatherId((int) topCityInfo.getProvinceId());
                                            cityBean.setLatitude(String.valueOf(topCityInfo.getLat()));
                                            cityBean.setLongitude(String.valueOf(topCityInfo.getLon()));
                                            cityBean.setAbbrCityName(topCityInfo.getAbbrCityName());
                                            cityBeanList.add(cityBean);
                                        }
                                        setCityData(cityBeanList);
                                    }
                                }
                            }
                        }

                        @Override
                        protected void _onError(int code, String errorMsg) {

                        }
                    });
        }else{
            // Other modes read the whole local city table; in mode 5, a non-empty list passed in
            // replaces it.
            CityInfoHelper cityInfoHelper = new CityInfoHelper(_mActivity);
            List<CityBean> list = cityInfoHelper.queryAll();
            if (what == 5) {
                if (storeList != null && !storeList.isEmpty()) {
                    list = storeList;
                }
            }
            setCityData(list);
        }
    }

    /**
     * Without a location, explains whichever of the service or the permission is off and logs the
     * tap. With a location, it resolves the label text of activity_city through allCityBeanHashMap
     * and posts the result for the current mode. A label that is not a short name in the map makes
     * the tap do nothing.
     */
    private void clickCurrentLocation() {
        try {
            if(!isLocation){

                if (!isLocationEnabled()) {
                    final com.telnerex.module_base.dialog.OneButtonDialog dialog = new com.telnerex.module_base.dialog.OneButtonDialog(_mActivity, "定位服务未开启", "请在系统-设置中开启定位服务", "我知道了");
                    dialog.setOnClickSure(() -> {
                        dialog.dismiss();
                        ToolsAnalysysBury.btn_click(_mActivity,"GPS授权弹窗","","我知道了");
                    });
                    dialog.show();
                    dialog.setSureTextColor();
                } else if (!isLocationPermissionEnabled()) {
                    final com.telnerex.module_base.dialog.OneButtonDialog dialog = new com.telnerex.module_base.dialog.OneButtonDialog(_mActivity, "GPS定位未被授权", "请在手机设置-EVCARD中开启位置授权", "我知道了");
                    dialog.setOnClickSure(() -> {
                        dialog.dismiss();
                        ToolsAnalysysBury.btn_click(_mActivity,"GPS授权弹窗","","我知道了");
                    });
                    dialog.show();
                    dialog.setSureTextColor();
                }
                // The tap is logged even when both checks pass and no dialog appears.
                ToolsAnalysysBury.btn_click(_mActivity,"请选择城市","","GPS定位");
            }else{

                final AllCityBean bean = allCityBeanHashMap.get(activity_city.getText().toString().trim());

                if(bean == null){
                    return;
                }
                // Unlike the list path, mode 1 here writes the "select_city" preference when the
                // city changed. It always sets MapUtil's city, id and location and posts the
                // loading, SelectCityEvent, refresh and default-bus CityEvent events, whether or
                // not the city changed.
                if(what == 1){
                    if(!bean.getCity().equals(MapUtil.getSelectCity())){
                        BLUtils.setStringValue(_mActivity,"select_city",bean.getCity());
                        if(screenHelper == null){
                            screenHelper = ScreenHelper.getInstance(_mActivity);
                        }
                        if(screenHelper.select().getCarFilter() != 0){
                            screenHelper.deleteData();
                        }
                        BusManager.getBus().post(new ChangeScreenEvent());
                    }


                    MapUtil.setSelectCity(bean.getCity());
                    MapUtil.setSelectCityId(bean.getCityId());
                    MapUtil.setSelectCityLocation(new LatLng(bean.getLatitude(),bean.getLongitude()));
                    BusManager.getBus().post(new BaseLoadingEvent("",3,1));

                    BusManager.getBus().post(new SelectCityEvent(bean, 0,false));
                    BusManager.getBus().post(new RefreshMainFragmentEvent());
                    EventBus.getDefault().post(new CityEvent(bean.getCity()));
                }else if(what == 2){
                    EventBus.getDefault().post(new CityEvent(bean.getCity()));
                }else if(what == 3){
                    if(bean != null && bean.getCity() != null) {
                        BusManager.getBus().post(new ReChargeCityEvent(bean.getCity()));
                    }
                }else if (what==4){
                    BusManager.getBus().post(new CityEvent(bean.getCity()));
                }else if (what==5){
                    BusManager.getBus().post(new SendVehicleCityEvent(bean.getCity()));
                    MapUtil.setSelectCity(bean.getCity());
                    MapUtil.setSelectCityId(bean.getCityId());
                    MapUtil.setSelectCityLocation(new LatLng(bean.getLatitude(),bean.getLongitude()));
                    jumpStoreListFragment();
                }
                if (what!=5){
                    pop();
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 缓存定位城市，显示常用城市
     */
    private void setCacheCity(String city) {
        // Keeps up to three recent cities, most recent first, as a JSON array in the
        // "commonUsedCity" preference. With fewer than three cached, a new city is put in front,
        // and a city already in the list stays where it is. With three cached, a new city pushes
        // out the last entry, an existing one at index 1 or 2 moves to the front, and one at index
        // 0 leaves the list as it is. For example, cache [A,B,C] with C gives [C,A,B], and with D
        // gives [D,A,B].
        String mCity = CommonNewUtils.INSTANCE.getFormatCity(city);
        String cacheCity = BLUtils.getStringValue(_mActivity,"commonUsedCity","");
        List<String> cityList = new ArrayList<>();
        if(TextUtils.isEmpty(cacheCity)){
            cityList.add(mCity);
        }else{
            List<String> cacheCityList = JSON.parseArray(cacheCity).toJavaList(String.class);
            boolean isContain = false;
            if(cacheCityList.size() > 0){
                for(String cacheCityItem:cacheCityList){
                    if(cacheCityItem.equals(mCity)){
                        isContain = true;
                        break;
                    }
                }

            }
            // A cached list longer than three matches neither size branch and is saved as an empty
            // array.
            if(cacheCityList.size() < 3){
                if(!isContain){
                    cityList.add(mCity);
                }
                cityList.addAll(cacheCityList);
            }
            if(cacheCityList.size() == 3){
                if(isContain){
                    int i = 0;
                    for(; i < 3; i++){
                        if(mCity.equals(cacheCityList.get(i))){
                            break;
                        }
                    }
                    if(i == 1){
                        cityList.add(mCity);
                        cityList.add(cacheCityList.get(0));
                        cityList.add(cacheCityList.get(2));
                    }else if(i == 2){
                        cityList.add(mCity);
                        cityList.add(cacheCityList.get(0));
                        cityList.add(cacheCityList.get(1));
                    }else{
                        cityList.addAll(cacheCityList);
                    }
                }else{
                    cityList.add(mCity);
                    cityList.add(cacheCityList.get(0));
                    cityList.add(cacheCityList.get(1));
                }

            }
        }
        String value = JSON.toJSONString(cityList);
        BLUtils.setStringValue(_mActivity,"commonUsedCity",value);
    }

    /**
     * Rebuilds the list, the map and the adapter from a non-empty list; a null or empty list
     * leaves the previous state in place. It then hides the current-location rows when no city
     * name contains the located city.
     */
    private void setCityData(List<CityBean> list) {
        boolean isContains=false;
        if(list != null && list.size() > 0){
            cityBeanList.clear();
            cityBeanList.addAll(list);
            allCityBeanHashMap.clear();
            cityList = new ArrayList<>();
            for(int i=0; i < list.size(); i++){
                AllCityBean allCity =new AllCityBean();
                allCity.setCity(list.get(i).getCityName());
                allCity.setLatitude(ComUtility.objectToDouble(list.get(i).getLatitude()));
                allCity.setLongitude(ComUtility.objectToDouble(list.get(i).getLongitude()));
                allCity.setCityId(list.get(i).getCityId());
                allCity.setAbbrCityName(list.get(i).getAbbrCityName());
                // The key is the short name; the click paths swap it for the full name stored in
                // setCity.
                allCityBeanHashMap.put(allCity.getAbbrCityName(), allCity);
                cityList.add(allCity.getAbbrCityName());
            }

            // filledData also sets the side-bar letters as a side effect. Its groups are then
            // sorted with the pinyin comparator before the adapter is built.
            SourceDateList=filledData(cityList);
            Collections.sort(SourceDateList,pinyinComparator);
            adapter = new LetterAndCityAdapter(_mActivity,SourceDateList, listener);
            sortListView.setAdapter(adapter);
            // Keeps a pinned section header above the list: it shows the letter of the first
            // visible position and pushes the header up as the next section arrives.
            sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Positions are used directly as indexes into SourceDateList. The section is
                    // the character code of that group's letter, and nextSecPosition is where the
                    // following position's section begins.
                    int section = getSectionForPosition(firstVisibleItem);
                    int nextSecPosition = getPositionForSection(getSectionForPosition(firstVisibleItem + 1));
                    // The margin is reset and the letter redrawn only when the first visible
                    // position changes, not on every scroll callback.
                    if (firstVisibleItem != lastFirstVisibleItem) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                                .getLayoutParams();
                        params.topMargin = 0;
                        titleLayout.setLayoutParams(params);
                        title.setText(SourceDateList.get(
                                getPositionForSection(section)).getLetter());
                    } if (nextSecPosition == firstVisibleItem + 1) {
                        // When the next row starts a new section, the header moves up by the
                        // overlap. With a 40 px header and the first row's bottom at 25 px,
                        // topMargin becomes -15; once the bottom reaches 40 px or more, the margin
                        // goes back to 0.
                        View childView = view.getChildAt(0);
                        if (childView != null) {
                            int titleHeight = titleLayout.getHeight();
                            int bottom = childView.getBottom();
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                                    .getLayoutParams();
                            if (bottom < titleHeight) {
                                float pushedDistance = bottom - titleHeight;
                                params.topMargin = (int) pushedDistance;
                                titleLayout.setLayoutParams(params);
                            } else {
                                if (params.topMargin != 0) {
                                    params.topMargin = 0;
                                    titleLayout.setLayoutParams(params);
                                }
                            }
                        }
                    }
                    lastFirstVisibleItem = firstVisibleItem;
                }
            });

        }
        // An empty located city is contained in every name, so the rows stay visible. A null one
        // throws in contains; that is caught, and isContains stays false for that entry.
        if (list != null&&list.size()>0) {
            for (CityBean cityBean : list) {
                try {
                    if (cityBean.getCityName().contains(MapUtil.getCity())) {
                        isContains=true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        if (!isContains) {
            tvCurrentCityTip.setVisibility(View.GONE);
            tvCurrentCity.setVisibility(View.GONE);
            llLocationSuccess.setVisibility(View.GONE);
            tvLocationFail.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first character of a group letter as an int. A one-city list always uses group
     * 0, and a position past the last group, such as firstVisibleItem + 1 at the end, falls back
     * to group 0 through the catch.
     */
    public int getSectionForPosition(int position) {
        try {
            if (cityBeanList.size() == 1) {
                return SourceDateList.get(0).getLetter().charAt(0);
            } else {
                return SourceDateList.get(position).getLetter().charAt(0);
            }
        } catch (Exception ex) {
            return SourceDateList.get(0).getLetter().charAt(0);
        }
    }
    public Object[] getSections() {
        return null;
    }
    /**
     * Linear search for the first group whose upper-cased letter starts with the given character
     * code; returns -1 when there is none.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < SourceDateList.size(); i++) {
            String sortStr = SourceDateList.get(i).getLetter().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 为ListView填充数据
     */
    private List<CustomCityBean> filledData(ArrayList<String> list) {
        // Groups names by the upper-cased first character of their pinyin. The TreeMap keeps
        // groups in ascending key order, so a name read as "bei..." lands in group "B" with
        // sortLetters "B". A name whose initial is not A to Z still has its own character as the
        // group key, but gets sortLetters "#".
        List<CustomCityBean> responseList = new ArrayList();
        List<GroupMemberBean> groupMemberBeanList=new ArrayList<>();
        HashMap<String,String> mSectionIndexer=new HashMap<>();
        //分类
        TreeMap<String, List<Map<String, Object>>> groups = new TreeMap<String, List<Map<String, Object>>>();
        for (int i = 0; i < list.size(); i++) {
            //汉字转换成拼音
            String pinyin = Pinyin.toPinyin(list.get(i), "").substring(0, 1).toUpperCase();
            //首字母在 groups 中是否存一个 key, 没有则创建一个key
            List<Map<String, Object>> mList = groups.getOrDefault(pinyin, new ArrayList<>());
            Map cityMap = new HashMap<String, String>();
            cityMap.put("name", list.get(i));
            // Only initials A to Z reach the section indexer, so the side bar never shows "#" or
            // other characters.
            if (pinyin.matches("[A-Z]")) {
                cityMap.put("sortLetters", pinyin.toUpperCase());
                mSectionIndexer.put(pinyin.toUpperCase(), pinyin.toUpperCase());
            } else {
                cityMap.put("sortLetters", "#");
            }
            mList.add(cityMap);
            groups.put(pinyin, mList);
        }
        for(Map.Entry<String, List<Map<String, Object>>> set: groups.entrySet()){
            CustomCityBean cityBean = new CustomCityBean();
            cityBean.setLetter(String.valueOf(set.getKey()));
            List<GroupMemberBean> mList1 = new ArrayList<>();
            for(Map<String, Object> map: set.getValue()){
                GroupMemberBean groupMemberBean = new GroupMemberBean();
                groupMemberBean.setSortLetters((String) map.get("sortLetters"));
                groupMemberBean.setName((String) map.get("name"));
                mList1.add(groupMemberBean);
            }
            cityBean.setCityNames(mList1);
            responseList.add(cityBean);
        }

        // Keys and values in the indexer are equal, so sorting by value puts the side-bar letters
        // in alphabetical order.
        List<Map.Entry<String,String>> maplist = new ArrayList<Map.Entry<String,String>>(mSectionIndexer.entrySet());

        //通过比较器对集合进行排序
        Collections.sort(maplist, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> o1,
                               Map.Entry<String, String> o2) {
                return o1.getValue().compareTo(o2.getValue());
            }
        });

        String[] sections=new String[maplist.size()];
        for(int i=0;i<maplist.size();i++){
            sections[i]=maplist.get(i).getKey();
        }
        // The side bar lists only letters that have at least one city.
        sideBar.setBarData(sections);
        return responseList;
    }
    /**
     * 获取位置工具是否开启了
     */
    public boolean isLocationEnabled() {
        // On API 19 and above, reads the LOCATION_MODE secure setting and treats anything but OFF
        // as enabled; a missing setting counts as disabled. Below API 19, any non-empty
        // allowed-providers string counts as enabled.
        int locationMode = 0;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(_mActivity.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(_mActivity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Below API 23 this is always true. From API 23, only fine location counts, so a user who
     * granted coarse location alone gets false.
     */
    private boolean isLocationPermissionEnabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(_mActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public String registerPageUrl() {
        return null;
    }

    /**
     * Uses the same mode-to-title mapping as initView; desc is added only for modes 1 to 5.
     */
    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("page_name","请选择城市");
        String title="";
        if (what == 1) {
            title="定位城市";
        } else if (what == 2) {
            title="注册选择城市";
        } else if (what == 3) {
            title="充值E币选择城市";
        } else if (what == 4) {
            title="用卡城市";
        } else if (what == 5) {
            title="门店选择城市";
        }
        if (!TextUtils.isEmpty(title)) {
            properties.put("desc",title);
        }
        return properties;
    }

    /**
     * Stops the refresh spin if it was started. On success it redraws both headers; on failure it
     * shows a toast and leaves the header unchanged.
     */
    @Subscribe
    public void locationReceive(LocationReceiveEvent mLocationReceiveEvent) {
        if(animation!=null)
            ivLocationRefresh.clearAnimation();
        if (mLocationReceiveEvent.locationSuccess) {
            setLocationSuccessUI();
        } else {
            ToastNoicon.getToastView(_mActivity,"刷新失败");
        }

    }

    /**
     * Pops on request; this is how mode 5, which never pops after a selection, can be closed from
     * another screen.
     */
    @Subscribe
    public void closeChooseCityFragmentEvent(CloseChooseCityFragmentEvent event) {
        pop();
    }

    /**
     * Applies the mode-5 selection steps to a city chosen elsewhere, such as the search screen. It
     * expects the event to carry a non-null AllCityBean, and it does not record the city as
     * recent.
     */
    @Subscribe
    public void jumpStoreListFragmentParamsEvent(JumpStoreListFragmentParamsEvent event) {
        if (event == null)return;
        AllCityBean bean = event.getAllCityBean();
        BusManager.getBus().post(new SendVehicleCityEvent(bean.getCity()));
        MapUtil.setSelectCity(bean.getCity());
        MapUtil.setSelectCityId(bean.getCityId());
        MapUtil.setSelectCityLocation(new LatLng(bean.getLatitude(),bean.getLongitude()));
        jumpStoreListFragment();
    }
}
