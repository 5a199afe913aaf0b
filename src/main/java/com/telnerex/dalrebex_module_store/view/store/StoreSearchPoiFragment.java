/*
 * Lets the user search one city for stores and map places and pick one as a pick-up or return
 * location. On entry it asks the presenter for the city's stores with an empty keyword, and
 * showStoreInfo merges that reply with saved search history into the history list. Once the user
 * types, the presenter returns stores matching the keyword into allStore, and then a paged
 * PoiSearch appends matching places to the same list. A tap on either list goes through
 * checkInArea, which validates the choice, saves it to history, and then either opens
 * SelectStoreFragment for a place or pops back and posts StoreMainShopEvent. The isHistory field
 * is shared state that tells showStoreInfo which of the two modes a presenter reply belongs to.
 */
package com.telnerex.dalrebex_module_store.view.store;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.telnerex.dalrebex_module_store.R;
import com.telnerex.dalrebex_module_store.adapter.StoreSearchPoiAdapter;
import com.telnerex.dalrebex_module_store.mvp.presenter.CommonStoreMainVM;
import com.telnerex.dalrebex_module_store.mvp.presenter.StoreSearchPresenter;
import com.telnerex.dalrebex_module_store.mvp.view.StoreSearchView;
import com.telnerex.dalrebex_module_store.view.SelectStoreFragment;
import com.telnerex.dalrebex_module_store.view.main.StoreModeAllCityNewFragment;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.StoreListHelper;
import com.telnerex.module_base.dialog.ChooseCityFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.GetCurCityAllStoreRes;
import com.telnerex.module_base.entity.SendPickUpInfo;
import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.module_base.entity.storerent.CalendarStoreInfo;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.CancelModifyOrderEvent;
import com.telnerex.module_base.event.CloseStoreListEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.StoreMainShopEvent;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.ClearEditText;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：搜索门店/地址
 */

public class StoreSearchPoiFragment extends BaseMvpFragment<StoreSearchView, StoreSearchPresenter> implements StoreSearchView {
    public StoreSearchPoiFragment() {
    }
    /**
     * Created with the fragment; initListener sets its result listener and onDestroy destroys it.
     */
    private PoiSearch poiSearch = PoiSearch.newInstance();
    private ClearEditText edSearchPoi;//要搜索的关键字
    private TextView tvSearchCancle;//取消搜索
    private TextView tv_empty;
    private SmartRefreshLayout sfLayout;
    private RecyclerView rvPoi;
    /**
     * Zero-based POI page. Load-more raises it, every edit resets it to 0, and an empty page steps
     * it back so the same page is requested again.
     */
    private int pageNum = 0;//页码
    /**
     * Used both as the page capacity sent to the search and as the threshold below which a page
     * counts as the last one.
     */
    private int pageSize = 10;//每页数量
    private String city = "";//当前城市
    private int cityId = 0;//当前城市id
    //搜索结果列表
    private StoreSearchPoiAdapter adapterPoi;
    //搜索历史列表
    private RecyclerView rvHistory;
    private LinearLayout llHistory;
    private ImageView ivDeleteHistory;//清除历史
    private StoreSearchPoiAdapter adapterHistory;
    private StoreListHelper poiHelper;
    private StoreBaseInfoForApp poiInfo;
    /**
     * chooseType 0 or 1 reads the chosen store from storeBaseInfoForApp; any other value reads it
     * from returnShopInfo and lists return stores instead.
     */
    private int chooseType;//0V1:发车门店，2：还车门店
    private String takeTime = "";//预计取车时间
    private SendPickUpInfo sendPoiInfo;//取车点
    private StoreBaseInfoForApp sendStoreInfo;//发车点
    private StoreBaseInfoForApp returnShopInfo;
    private String planReturnTime = "";//预计还车时间
    /**
     * Holds the store id when the chosen store's type is 1 and its shopSeq otherwise; set only in
     * initView.
     */
    private long chooseShopSeq;//已选功能分店
    private int chooseStoreType;//已选功能分店类型
    private StoreBaseInfoForApp selectShop = null;//点击选择
    /**
     * True until the first non-empty edit; only searchDataBaseInfo sets it back to true.
     * showStoreInfo branches on it.
     */
    private boolean isHistory = true;//是否操作搜索历史
    /**
     * Backs adapterPoi. Keyword stores from the presenter come first, then each POI page is
     * appended after them.
     */
    private List<StoreBaseInfoForApp> allStore = new ArrayList<>();//当前城市门店
    private CustomDialog custom;
    private Dialog customDialog;
    //选中
    private int storeType;
    private long storeId;
    private long shopSeq;
    /**
     * History entries that matched a store in the latest presenter reply, holding the server copy
     * with its distance.
     */
    private List<StoreBaseInfoForApp> storeData = new ArrayList<>();//当前城市门店
    /**
     * Backs adapterHistory; matched stores are put in front of saved place entries.
     */
    private List<StoreBaseInfoForApp> poiData = new ArrayList<>();
    //预约信息
    private int goodsModelId = 0; //车型id
    private String pickUpTime = "";//取车时间 返回上一级时需要
    private String returnTime = "";//还车时间 返回上一级时需要
    /**
     * Runs the delayed selection after a tap; onDestroy removes its pending callbacks.
     */
    private Handler handler = new Handler();
    private CommonStoreMainVM commonStoreMainVm = null;
    /**
     * Substring tags that decide which fragment checkInArea pops back to.
     */
    private String enterType = "";

    @Override
    public StoreSearchPresenter initPresenter() {
        return new StoreSearchPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_store_search;
    }

    /**
     * Packs every value under the key that initView reads back. Note that sendAddr is stored under
     * "storeBaseInfoForApp" and allPoiInfo under "sendPoiInfo".
     */
    public static StoreSearchPoiFragment newInstance(int cityId, String city, int chooseType, StoreBaseInfoForApp sendAddr, SendPickUpInfo allPoiInfo,
                                                     StoreBaseInfoForApp returnShopInfo, String planReturnTime, int goodsModelId, String pickUpTime, String returnTime, String takeTime,String enterType) {
        Bundle args = new Bundle();
        args.putInt("cityId", cityId);
        args.putString("city", city);
        args.putInt("chooseType", chooseType);
        args.putSerializable("storeBaseInfoForApp", sendAddr);
        args.putSerializable("sendPoiInfo", allPoiInfo);
        args.putSerializable("returnShopInfo", returnShopInfo);
        args.putString("planReturnTime", planReturnTime);
        args.putInt("goodsModelId", goodsModelId);
        args.putString("pickUpTime", pickUpTime);
        args.putString("returnTime", returnTime);
        args.putString("takeTime", takeTime);
        args.putString("enterType", enterType);
        StoreSearchPoiFragment fragment = new StoreSearchPoiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        custom = new CustomDialog();
        poiHelper = StoreListHelper.getInstance(_mActivity);
        edSearchPoi = (ClearEditText) view.findViewById(R.id.ed_search_poi);
        tvSearchCancle = (TextView) view.findViewById(R.id.tv_search_cancle);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        sfLayout = (SmartRefreshLayout) view.findViewById(R.id.sf_layout);
        rvPoi = (RecyclerView) view.findViewById(R.id.rv_poi);
        rvHistory = (RecyclerView) view.findViewById(R.id.rv_history);
        llHistory = (LinearLayout) view.findViewById(R.id.ll_history);
        ivDeleteHistory = (ImageView) view.findViewById(R.id.iv_delete_history);
        // Without arguments every field keeps its default, so chooseType 0 takes the pick-up path.
        if (getArguments() != null) {
            cityId = getArguments().getInt("cityId");
            city = getArguments().getString("city", "");
            chooseType = getArguments().getInt("chooseType");//0V1:发车门店，2：还车门店
            takeTime = getArguments().getString("takeTime", "");
            planReturnTime = getArguments().getString("planReturnTime", "");
            goodsModelId = getArguments().getInt("goodsModelId", 0);
            enterType = getArguments().getString("enterType", "");
            // For return selection, sendStoreInfo and sendPoiInfo describe the pick-up side and
            // returnShopInfo is the current choice. pickUpTime and returnTime are read only in the
            // pick-up branch.
            if(chooseType!=0&&chooseType!=1) {//其他
                if (getArguments().getSerializable("storeBaseInfoForApp") != null) {
                    sendStoreInfo = (StoreBaseInfoForApp) getArguments().getSerializable("storeBaseInfoForApp");
                }
                if (getArguments().getSerializable("sendPoiInfo") != null) {
                    sendPoiInfo = (SendPickUpInfo) getArguments().getSerializable("sendPoiInfo");
                }
                if (getArguments().getSerializable("returnShopInfo") != null) {
                    returnShopInfo = (StoreBaseInfoForApp) getArguments().getSerializable("returnShopInfo");
                    // Example: a return store of type 1 with id 12 gives chooseShopSeq 12, while
                    // type 2 with shopSeq 34 gives 34.
                    chooseStoreType = returnShopInfo.getStoreType();
                    if (returnShopInfo.getStoreType() == 1) {
                        chooseShopSeq = returnShopInfo.getId();
                    } else {
                        chooseShopSeq = returnShopInfo.getShopSeq();
                    }
                }
            }else{
                if (getArguments().getSerializable("storeBaseInfoForApp") != null) {
                    sendStoreInfo = (StoreBaseInfoForApp) getArguments().getSerializable("storeBaseInfoForApp");
                    // Same derivation as the return branch, applied to the pick-up store passed
                    // in.
                    chooseStoreType = sendStoreInfo.getStoreType();
                    if (sendStoreInfo.getStoreType() == 1) {
                        chooseShopSeq = sendStoreInfo.getId();
                    } else {
                        chooseShopSeq = sendStoreInfo.getShopSeq();
                    }
                }
                pickUpTime = getArguments().getString("pickUpTime", "");
                returnTime = getArguments().getString("returnTime", "");
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        rvPoi.setLayoutManager(linearLayoutManager);
        // Results and history use separate adapters of the same class, so toggling visibility
        // never mixes the two data sets.
        adapterPoi = new StoreSearchPoiAdapter(_mActivity, city,chooseType);
        rvPoi.setAdapter(adapterPoi);

        LinearLayoutManager linearLayoutManagerHistory = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        rvHistory.setLayoutManager(linearLayoutManagerHistory);
        adapterHistory = new StoreSearchPoiAdapter(_mActivity, city,chooseType);
        rvHistory.setAdapter(adapterHistory);
        // Adapters and listeners are set up before searchDataBaseInfo starts the first request,
        // because the reply writes into them.
        initListener();
        searchDataBaseInfo();
        initLiveData();
    }

    /**
     * Observers are bound to this fragment's lifecycle, so they stop delivering once the fragment
     * is destroyed.
     */
    private void initLiveData() {
        commonStoreMainVm = new CommonStoreMainVM(_mActivity);
        commonStoreMainVm.getMsgTip().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String msg) {
                ToastNoicon.getToastView(_mActivity, msg);
            }
        });
        commonStoreMainVm.getNoTakeReturnTimeLiveData().observe(this, new Observer<CalendarStoreInfo>() {
            @Override
            public void onChanged(@Nullable CalendarStoreInfo info) {
                // Nothing is posted unless both the calendar info and the global earliest-order
                // data are present.
                if (info == null || CommonConfig.earliestOrderCalendarRes == null)
                    return;
                // Routes to the calendar screen through the bus, passing both stores' hours, org
                // codes and identifiers with a fixed 0 and the "StoreListFragment" tag.
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getCalendarStoreFragment(info.getPickVehicleTime(), info.getReturnVehicleTime(),
                        info.getShopOpenTime(), info.getShopCloseTime(), info.getReturnShopOpenTime(), info.getReturnShopCloseTime(),
                        info.getPickOperOrgCode(), info.getReturnOperOrgCode(), info.getStoreType1(), info.getStoreId1(), info.getShopSeq1(),
                        info.getStoreType2(), info.getStoreId2(), info.getShopSeq2(), 0,"StoreListFragment",info.getPickShopInfo())));
            }
        });

        commonStoreMainVm.getShowProgressDialogLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isShow) {
                // Loading is shown through bus events rather than this fragment's own
                // customDialog.
                if (isShow) {
                    BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));
                } else {
                    BusManager.getBus().post(new BaseLoadingEvent(0, 0));
                }
            }
        });
    }

    private void searchDataBaseInfo() {
        isHistory = true;
        addStoreData("");
    }

    private void initListener() {
        ivDeleteHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every saved entry and hides both the history block and the empty view;
                // the result list is left untouched.
                if (poiHelper != null) {
                    poiHelper.deleteAll();
                    llHistory.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.GONE);
                }
                // The click is tracked only after the fragment's own handling.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Cancel hides the keyboard before popping so it does not stay open over the previous
        // screen.
        tvSearchCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        edSearchPoi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit cancels the store request still in flight, restarts from the first page (0) and
                // clears allStore, so results from an earlier keyword never mix with the new ones. On empty
                // text nothing is queried, but the result list is still shown in place of the history.
                presenter.cancelStoreRequest();
                pageNum = 0;
                allStore.clear();
                sfLayout.setNoMoreData(false);
                adapterPoi.changeData(allStore);
                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    isHistory = false;
                    addStoreData(str);
                }
                sfLayout.setVisibility(View.VISIBLE);
                llHistory.setVisibility(View.GONE);
                tv_empty.setVisibility(View.GONE);
            }
        });
        // Converts each place into a StoreBaseInfoForApp flagged as POI. When the place has no
        // location, latitude and longitude are left unset.
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                List<PoiInfo> poiInfoList = result.getAllPoi();
                if (poiInfoList != null && poiInfoList.size() > 0) {
                    for (int i = 0; i < poiInfoList.size(); i++) {
                        StoreBaseInfoForApp baseInfoForApp = new StoreBaseInfoForApp();
                        baseInfoForApp.setStoreName(poiInfoList.get(i).getName());
                        baseInfoForApp.setCityName(poiInfoList.get(i).getCity());
                        baseInfoForApp.setDetailAddress(poiInfoList.get(i).getAddress());
                        LatLng latLng = poiInfoList.get(i).getLocation();
                        if (latLng != null) {
                            baseInfoForApp.setBaiduLatitude(latLng.latitude + "");
                            baseInfoForApp.setBaiduLongitude(latLng.longitude + "");
                        }
                        baseInfoForApp.setPoi(true);
                        allStore.add(baseInfoForApp);
                    }
                    // The keyword is read again at callback time so the adapter highlights
                    // whatever text is current.
                    String key = edSearchPoi.getText().toString().trim();
                    adapterPoi.changeData(allStore, key);
                    // Example with pageSize 10: a page of 7 places ends loading with no more data,
                    // while a full page of 10 leaves load-more open.
                    if (poiInfoList.size() < pageSize) {
                        sfLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        sfLayout.finishLoadMore();
                    }
                } else {
                    String key = edSearchPoi.getText().toString().trim();
                    adapterPoi.changeData(allStore, key);
                    // Example: if page 2 comes back empty, pageNum returns to 1, so the next
                    // load-more asks for page 2 again. Page 0 never goes below zero.
                    if (pageNum > 0) {
                        pageNum--;
                    }
                    sfLayout.finishLoadMore();
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
        // Selection runs 400 ms after hiding the keyboard, and index is resolved against allStore
        // at the time of the tap.
        adapterPoi.setOnItemClick(index -> {
            hideSoftInput();
            // The item and the list size are captured now, so list changes during the 400 ms delay
            // cannot alter the selection or the size sent to analytics.
            final StoreBaseInfoForApp tapped = allStore.get(index);
            final int tappedSize = allStore.size();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    poiInfo = tapped;
                    checkInArea(poiInfo, false, tappedSize);
                }
            }, 400);
        });
        adapterHistory.setOnItemClick(index -> {
            // A history entry with canReturnStatus 2 is rejected at once without a delay.
            // Otherwise the runnable reads the poiInfo field and the list size when it runs, not
            // when the tap happened.
            poiInfo = adapterHistory.getAllData().get(index);
            int canReturnStatus = poiInfo.getCanReturnStatus();
            if (canReturnStatus == 2) {
                showMessage("取车门店暂不支持在此门店还车");
            } else {
                hideSoftInput();
                handler.postDelayed((new Runnable() {
                    @Override
                    public void run() {
                        checkInArea(poiInfo, true, adapterHistory.getAllData().size());
                    }
                }), 400);
            }
        });
        // Load-more only fetches the next POI page; the presenter's store request is not repeated.
        sfLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageNum = pageNum + 1;
                String key = edSearchPoi.getText().toString().trim();
                loadPoiInfo(key);
            }
        });
    }

    /**
     * Receives the search text, which is empty for history mode. Its reply arrives in
     * showStoreInfo, which branches on isHistory.
     */
    private void addStoreData(String cityName) {

        // Pick-up selection requests all stores for the city and times. Return selection requests
        // stores that can accept a return from the pick-up store.
        if (chooseType == 0 || chooseType == 1) {
            presenter.getCurCityAllStore(cityId, cityName,goodsModelId,pickUpTime,returnTime,takeTime);
        } else {
            if (sendStoreInfo != null) {
                storeType = sendStoreInfo.getStoreType();
                storeId = sendStoreInfo.getId();
                shopSeq = sendStoreInfo.getShopSeq();
            } else if (sendPoiInfo != null) {
                storeType = sendPoiInfo.getStoreType();
                storeId = sendPoiInfo.getId();
                shopSeq = sendPoiInfo.getShopSeq();
            }
            presenter.getCurCityStoreReturnList(cityId, storeType, storeId, shopSeq, cityName, planReturnTime);
        }
    }


    //选择搜索门店后，需要检查是否支持故选择
    private void checkInArea(StoreBaseInfoForApp storeBaseInfoForApp, boolean isHistory, int size) {
        //除了实时租车和即时租车，其他方式的选择城市没有从后台拿数据，故需赋值
        if (chooseType < 3) {
            storeBaseInfoForApp.setRealCityCode(storeBaseInfoForApp.getCityCode());
            storeBaseInfoForApp.setCityCode(cityId + "");
            storeBaseInfoForApp.setCityName(city);
        }
        hideSoftInput();
        if (storeBaseInfoForApp == null) {
            return;
        }
        // Only return-side types (above 1) check availability: unableStatus 1 or 2 and
        // canReturnStatus 2 each stop the selection with a toast.
        if (chooseType > 1) {
            if (storeBaseInfoForApp.getUnableStatus() == 1 || storeBaseInfoForApp.getUnableStatus() == 2) {
                showMessage("门店暂停营业，不可选择");
                return;
            }
            //取车门店暂不支持在此门店还车
            if (storeBaseInfoForApp.getCanReturnStatus() == 2) {
                showMessage("取车门店暂不支持在此门店还车");
                return;
            }
        }
        // Kept in a field for the later sendAbility callback and for the analytics call below.
        selectShop = storeBaseInfoForApp;
        //上门取车
        if ((chooseType == 4 || chooseType == 5) && storeBaseInfoForApp.getStoreType() == 2) {
            //上门还车 调接口
            presenter.getReturnStoreSendAbility(2, storeBaseInfoForApp.getId(), planReturnTime);
        } else {

            String name = storeBaseInfoForApp.getStoreName();
            String address = storeBaseInfoForApp.getDetailAddress();
            // Saved as search type 2 for a place and 1 for a store.
            int searchType = storeBaseInfoForApp.isPoi() ? 2 : 1;
            // The coordinate strings are parsed here, before the history insert, and passed on to
            // SelectStoreFragment.
            double lat = Double.parseDouble(storeBaseInfoForApp.getBaiduLatitude());
            double lon = Double.parseDouble(storeBaseInfoForApp.getBaiduLongitude());
            //2：门店搜索 3：门店搜索历史
            poiHelper.insertSearchShop(2, searchType,
                    storeBaseInfoForApp.getStoreType(), storeBaseInfoForApp.getId(), storeBaseInfoForApp.getShopSeq(),
                    storeBaseInfoForApp.getStoreName(), storeBaseInfoForApp.getOperOrgCode(), storeBaseInfoForApp.getBusinessStartTime(),
                    storeBaseInfoForApp.getBusinessEndTime(), storeBaseInfoForApp.getCityCode(),
                    storeBaseInfoForApp.getCityName(), storeBaseInfoForApp.getAreaCode(),
                    storeBaseInfoForApp.getAreaName(), storeBaseInfoForApp.getDetailAddress(),
                    storeBaseInfoForApp.getNavigationAddress(), storeBaseInfoForApp.getLocationDes(),
                    storeBaseInfoForApp.getBaiduLongitude(), storeBaseInfoForApp.getBaiduLatitude(),
                    storeBaseInfoForApp.getDeliveryServiceStatus(), storeBaseInfoForApp.getCanReturnStatus(),
                    storeBaseInfoForApp.getCrossStoreReturnStatus(), storeBaseInfoForApp.getStorePhone(),
                    storeBaseInfoForApp.getStoreTel(), System.currentTimeMillis() + "");
            // A place is not a store, so the user is pushed to SelectStoreFragment with its
            // coordinates, name and address plus all booking context.
            if (storeBaseInfoForApp.isPoi()) {//如果是点击地址，需要搜索当前门店，故push
                start(SelectStoreFragment.Companion.newInstance(chooseType, cityId, city, storeBaseInfoForApp.isPoi(), lat, lon, name, address, sendStoreInfo, sendPoiInfo, returnShopInfo,
                        planReturnTime, goodsModelId, pickUpTime, returnTime, takeTime,enterType));
            } else {
                // Each tag is tested separately, so an enterType containing several tags runs each
                // matching pop in order.
                if(!TextUtils.isEmpty(enterType)){
                    if(enterType.contains("ChooseCityFragment")){
                        popTo(ChooseCityFragment.class, true);
                    }
                    if(enterType.contains("StoreModeAllCityNewFragment")){
                        popTo(StoreModeAllCityNewFragment.class, true);
                    }
                    if(enterType.contains("StoreRentFragment")){
                        _mActivity.getSupportFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(),0);
                    }
                }else{
                    // With no enterType, the pop returns to ChooseCityFragment if it is in the
                    // stack and otherwise to StoreListFragment, removing that fragment too.
                    if(TextUtils.isEmpty(enterType)&&findFragment(ChooseCityFragment.class)!=null){
                        popTo(ChooseCityFragment.class, true);
                    }else {
                        popTo(StoreListFragment.class, true);
                    }
                }
                // Posted after the back-stack change, carrying chooseType so the receiver knows
                // whether pick-up or return was chosen.
                BusManager.getBus().post(new StoreMainShopEvent(chooseType, storeBaseInfoForApp));
                String shopName = "";
                String shopId = "";
                // Example: a type 2 store with shopSeq 34 reports shopId "34"; a type 1 store
                // reports its id instead.
                if (storeBaseInfoForApp.getStoreType() == 1) {
                    shopId = storeBaseInfoForApp.getId() + "";
                    shopName = "实体门店";
                } else {
                    shopId = storeBaseInfoForApp.getShopSeq() + "";
                    shopName = "虚拟门店";
                }
                //搜索成功埋点
                String searchResultType = "搜索结果";
                // This is the parameter, not the field: it names the list that was tapped.
                if (isHistory) {
                    searchResultType = "搜索历史";
                }
                ToolsAnalysysBury.listClick(_mActivity, city, "搜索页", searchResultType, size, "地点", selectShop.getDetailAddress(), shopId, shopName, selectShop.getStoreName());
            }
        }
    }

    /**
     * Uses the city field and the current pageNum; results arrive in onGetPoiResult.
     */
    private void loadPoiInfo(String key) {
        PoiCitySearchOption option = new PoiCitySearchOption();
        option.city(city);
        option.keyword(key);
        option.pageCapacity(pageSize);
        option.pageNum(pageNum);
        poiSearch.searchInCity(option);
    }

    @Override
    public void onDestroy() {
        // Pending selections are removed first, so no delayed checkInArea runs against a destroyed
        // search or view.
        handler.removeCallbacksAndMessages(null);
        poiSearch.destroy();
        super.onDestroy();

    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // Built lazily. hideProgressDialog drops it, so the next show creates a fresh dialog.
        if (customDialog == null) {
            customDialog = this.custom.loadingDialog(_mActivity, "加载中...");
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            // Cleared after dismissing, so a later show builds a new dialog instead of reusing
            // this one.
            customDialog = null;
        }
    }

    @Override
    public void showStoreInfo(GetCurCityAllStoreRes data) {
        // History mode. Saved place entries go straight into poiData. Saved store entries are kept
        // only when the reply contains the same store, matched by id for type 1 and shopSeq for
        // type 2, and the server copy with its distance is the one added.
        if (isHistory) {
            if (data != null && poiHelper != null) {
                List<StoreBaseInfoForApp> onLineStore = data.getStoreBaseInfoForApp();
                List<StoreBaseInfoForApp> offLineStore = poiHelper.getStoreSearch(2, city);
                // If either the saved history or the server reply is empty, the empty view is
                // shown instead.
                if (offLineStore != null && offLineStore.size() > 0 && onLineStore != null && onLineStore.size() > 0) {
                    LatLng latLng = MapUtil.getCurrentLocation();
                    for (int index = 0; index < offLineStore.size(); index++) {
                        if (offLineStore.get(index).isPoi()) {
                            poiData.add(offLineStore.get(index));
                        } else {
                            for (int subIndex = 0; subIndex < onLineStore.size(); subIndex++) {
                                // A saved store entry is matched only when a current location is
                                // available.
                                if (latLng != null) {
                                    // Distance from the current location to the server store,
                                    // stored with setDistanceKm.
                                    int distance = MapUtil.getDistanceFromAToB(latLng, new LatLng(ComUtility.objectToDouble(onLineStore.get(subIndex).getBaiduLatitude()),
                                            ComUtility.objectToDouble(onLineStore.get(subIndex).getBaiduLongitude())));
                                    if (offLineStore.get(index).getStoreType() == 1) {
                                        if (offLineStore.get(index).getId() == onLineStore.get(subIndex).getId()) {
                                            onLineStore.get(subIndex).setDistanceKm(distance);
                                            storeData.add(onLineStore.get(subIndex));
                                            break;
                                        }
                                    } else if (offLineStore.get(index).getStoreType() == 2) {
                                        if (offLineStore.get(index).getShopSeq() == onLineStore.get(subIndex).getShopSeq()) {
                                            onLineStore.get(subIndex).setDistanceKm(distance);
                                            storeData.add(onLineStore.get(subIndex));
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (storeData.size() > 0) {
                        //添加数据
                        poiData.addAll(0, storeData);
                    }
                    if (poiData.size() > 0) {
                        addPoiData();
                    }
                    addPoiData();
                } else {
                    sfLayout.setVisibility(View.GONE);
                    llHistory.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Result mode. Keyword stores from the server are appended to allStore, with a
            // distance when a location is known. The POI search for the same keyword then starts
            // at the current pageNum, and the list refreshes only when that search returns.
            if (data != null) {
                List<StoreBaseInfoForApp> onLineStore = data.getStoreBaseInfoForApp();
                if (onLineStore != null && onLineStore.size() > 0) {
                    LatLng myLatLng = MapUtil.getCurrentLocation();
                    for (int index = 0; index < onLineStore.size(); index++) {
                        if (myLatLng != null) {
                            int distance = MapUtil.getDistanceFromAToB(myLatLng, new LatLng(ComUtility.objectToDouble(onLineStore.get(index).getBaiduLatitude()),
                                    ComUtility.objectToDouble(onLineStore.get(index).getBaiduLongitude())));
                            onLineStore.get(index).setDistanceKm(distance);
                        }
                        allStore.add(onLineStore.get(index));
                    }
                }
            }
            String key = edSearchPoi.getText().toString().trim();
            loadPoiInfo(key);
        }

    }

    @Override
    public void addOftenData(List<? extends StoreBaseInfoForApp> listStore) {
        if (listStore != null && listStore.size() > 0) {
            LatLng myLatLng = MapUtil.getCurrentLocation();
            for (int index = 0; index < listStore.size(); index++) {
                if (myLatLng != null) {
                    int distance = MapUtil.getDistanceFromAToB(myLatLng, new LatLng(ComUtility.objectToDouble(listStore.get(index).getBaiduLatitude()),
                            ComUtility.objectToDouble(listStore.get(index).getBaiduLongitude())));
                    listStore.get(index).setDistanceKm(distance);
                }
            }
            //添加数据
            poiData.addAll(0, listStore);
        }
    }

    @Override
    public void addPoiData() {
        adapterHistory.changeData(poiData);
        sfLayout.setVisibility(View.GONE);
        if (poiData.size() > 0) {
            llHistory.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);
        } else {
            llHistory.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void sendAbility(int sendAbility) {
        if (sendAbility == 1) {
            //支持
            if (selectShop != null) {
                popTo(StoreListFragment.class, true);
                BusManager.getBus().post(new StoreMainShopEvent(chooseType, selectShop));
            }
        } else {
            //不支持
            RouteUtils.getStoreErrorDialogFragment("", "此门店还车时间已被约满",
                    "您可续租后使用上门取车服务哦")
                    .show(_mActivity.getSupportFragmentManager(), "getStoreErrorDialogFragment");
        }
    }

    @Subscribe
    public void closeStoreListEvent(CloseStoreListEvent bean) {
        pop();
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Subscribe(priority = 6, threadMode = ThreadMode.POSTING)
    public void toMain(CancelModifyOrderEvent bean) {
        EventBus.getDefault().cancelEventDelivery(bean);
        popTo(RouteUtils.getMainFragment().getClass(), false);
    }

}
