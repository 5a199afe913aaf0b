/*
 * Lets the user search points of interest by keyword within one city through the Baidu PoiSearch
 * API, page through the results, or pick from stored search history, and hands the chosen place
 * back as the pick-up and/or return location. Typing resets paging and starts a city search; the
 * shared listener appends each result page to allPoiInfos, and pulling up requests the next page.
 * Tapping a result or a history entry goes through checkInArea, which records it in the history
 * store, writes it into rentVehicleInfo according to chooseType, posts a RentVehicleInfoEvent and
 * pops back to the main fragment. initView must run first, since it sets the search city and
 * registers every listener.
 */
package com.telnerex.module_order.fragment.channel;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.SendCarPoiHelper;
import com.telnerex.module_base.entity.RentVehicleInfo;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.module_base.entity.SearchPoiInfo;
import com.telnerex.module_base.event.CancelModifyOrderEvent;
import com.telnerex.module_base.event.RentVehicleInfoEvent;
import com.telnerex.module_base.storebean.GetAfterContractCanPickUpRes;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.widget.ClearEditText;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.SearchPoiAdapter;
import com.telnerex.module_order.mvp.presenter.PoiPointSearchPresenter;
import com.telnerex.module_order.mvp.view.PoiPointSearchView;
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
 * Implements PoiPointSearchView so the presenter built in initPresenter can drive the toast and
 * the loading dialog below.
 */
public class PoiPointSearchFragment extends BaseMvpFragment<PoiPointSearchView, PoiPointSearchPresenter> implements PoiPointSearchView {
    private SmartRefreshLayout sfLayout;
    private ClearEditText edSearchPoi;
    private TextView tvSearchCancle;
    private RecyclerView rvPoi;
    private ImageView ivDeleteHistory;
    private LinearLayout llHistory;
    private RecyclerView rvHistory;

    private SearchPoiAdapter adapterPoi;
    private SearchPoiAdapter adapterHistory;
    /**
     * Replaced on every text change, so the listener must be registered again on each new
     * instance; whichever instance is current is destroyed in onDestroy.
     */
    private PoiSearch poiSearch = PoiSearch.newInstance();
    private OnGetPoiSearchResultListener poiSearchListener;
    /**
     * Zero-based page index sent to searchInCity; it goes back to 0 for each keyword and steps
     * back when a page comes back empty.
     */
    private int pageNum = 0;   //加载分页数 默认从第一页开始
    private int pageSize = 10;  //每页记载PoiInfo数量
    /**
     * Replaced in initView by the pick-up or return city of rentVehicleInfo; history entries are
     * shown only when this string contains their city.
     */
    private String city = "";     //要搜索的城市
    private int cityId = 0;
    /**
     * Every page fetched for the current keyword, in arrival order; result clicks index straight
     * into it, so it must stay the list the result adapter shows.
     */
    private List<PoiInfo> allPoiInfos = new ArrayList<>();
    private PoiInfo selectPoiInfo;  //选中的poi数据

    private LatLng latLng; //选中地点的坐标
    private ReverseGeoCodeOption reverserCode = new ReverseGeoCodeOption();
    private GeoCoder coder = GeoCoder.newInstance();

    private int storeId;
    private SendCarPoiHelper sendCarPoiHelper;
    private int chooseType = 0;  //0 取车和还车地点都选 1 取车地点 2 还车地点
    private RentVehicleInfo rentVehicleInfo;
    private GetAfterContractCanPickUpRes getAfterContractCanPickUpRes = null;
    private SearchCurrentStoreContractRes currentStoreContractRes;
    private CustomDialog custom;
    private Dialog customDialog;

    @Override
    public PoiPointSearchPresenter initPresenter() {
        return new PoiPointSearchPresenter(_mActivity);
    }

    /**
     * Only chooseType and the rentVehicleInfo to be edited are put in the arguments; the city and
     * cityId keys read in initView are not set here, so they fall back to their defaults.
     */
    public static PoiPointSearchFragment newInstance(int type, RentVehicleInfo rentVehicleInfo) {
        Bundle args = new Bundle();
        PoiPointSearchFragment fragment = new PoiPointSearchFragment();
        args.putInt("chooseType", type);
        args.putSerializable("rentVehicleInfo", rentVehicleInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pick_and_send_search_poi;
    }

    @Override
    public void initView(View view) {
        custom = new CustomDialog();
        sendCarPoiHelper = SendCarPoiHelper.getInstance(_mActivity);
        sfLayout = view.findViewById(R.id.sf_layout);
        edSearchPoi = view.findViewById(R.id.ed_search_poi);
        tvSearchCancle = view.findViewById(R.id.tv_search_cancle);
        rvPoi = view.findViewById(R.id.rv_poi);

        rvHistory = view.findViewById(R.id.rv_history);
        llHistory = view.findViewById(R.id.ll_history);
        ivDeleteHistory = view.findViewById(R.id.iv_delete_history);

        // When rentVehicleInfo is present it decides the city: chooseType 2 (any value other than
        // 0 or 1) searches in the return city, while 0 and 1 search in the pick-up city; the
        // chooseType default of 1 applies only if the key is missing.
        if (getArguments() != null) {
            cityId = getArguments().getInt("cityId", 0);
            city = getArguments().getString("city", "");
            chooseType = getArguments().getInt("chooseType", 1);
            if (getArguments().getSerializable("rentVehicleInfo") != null) {
                rentVehicleInfo = (RentVehicleInfo) getArguments().getSerializable("rentVehicleInfo");
                if (chooseType != 0 && chooseType != 1) {
                    if (rentVehicleInfo != null) {
                        city = rentVehicleInfo.getReturnCity();
                    }
                } else {
                    if (rentVehicleInfo != null) {
                        city = rentVehicleInfo.getPickCity();
                    }
                }
            }
        }

        edSearchPoi.setHint("机场/车站/地标等");

        LinearLayoutManager llm = new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
        rvPoi.setLayoutManager(llm);
        adapterPoi = new SearchPoiAdapter(_mActivity);
        rvPoi.setAdapter(adapterPoi);

        LinearLayoutManager llm1 = new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
        rvHistory.setLayoutManager(llm1);
        adapterHistory = new SearchPoiAdapter(_mActivity);
        rvHistory.setAdapter(adapterHistory);

        initListener();
        // Shows the history panel and hides the result list when stored entries match the city;
        // otherwise the result list stays as laid out.
        searchDataBaseInfo();
    }

    private void initListener() {
        ivDeleteHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空搜索历史
                if (sendCarPoiHelper != null) {
                    // Clears every stored entry, not only those shown for the current city.
                    sendCarPoiHelper.deleteAll();
                    llHistory.setVisibility(View.GONE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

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
            public void afterTextChanged(Editable editable) {
                //每次输入框变化时都从第一页开始搜索
                pageNum = 0;
                // A new keyword restarts paging: the first page, the no-more-data flag cleared and old
                // results dropped so pages of different keywords never mix; the search instance is
                // replaced so replies to earlier keywords are dropped.
                poiSearch.destroy();
                poiSearch = PoiSearch.newInstance();
                poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
                sfLayout.resetNoMoreData();
                allPoiInfos.clear();
                adapterPoi.changeData(allPoiInfos);
                String s = editable.toString();
                if (!TextUtils.isEmpty(s)) {
                    loadPoiInfo(s);
                }
                sfLayout.setVisibility(View.VISIBLE);
                llHistory.setVisibility(View.GONE);
            }
        });

        // The same listener object is shared by every PoiSearch instance; it is assigned here,
        // before the user can type, because afterTextChanged registers it on each new instance.
        poiSearchListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                //获取Poi检索结果
                List<PoiInfo> allPoi = poiResult.getAllPoi();
                // A full page (10 results with pageSize 10) keeps load-more enabled, while a short
                // page such as 7 marks the end of data. A null or empty page undoes the increment
                // made by onLoadMore: pageNum 3 goes back to 2, so the next pull asks for page 3
                // again; on the first page pageNum stays 0.
                if (allPoi != null && allPoi.size() > 0) {
                    allPoiInfos.addAll(allPoi);
                    String s = edSearchPoi.getText().toString().trim();
                    adapterPoi.changeData(allPoiInfos, s);
                    if (allPoi.size() < pageSize) {
                        sfLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        sfLayout.finishLoadMore();
                    }
                } else {
                    if (pageNum > 0) {
                        pageNum--;
                    }
                    sfLayout.finishLoadMore();
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                //获取Place详情页检索结果
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        };
        poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);

        sfLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Paired with the decrement in onGetPoiResult, so a pull that returned nothing
                // does not skip a page.
                pageNum++;  //加载下一页
                String s = edSearchPoi.getText().toString().trim();
                loadPoiInfo(s);
            }
        });

        adapterPoi.setOnItemClick(new SearchPoiAdapter.OnItemClick() {
            @Override
            public void clickPosition(int position) {
                hideSoftInput();
                // position indexes allPoiInfos directly, which lines up with the adapter because
                // both were handed the same list.
                checkInArea(allPoiInfos.get(position));
            }
        });

        adapterHistory.setOnItemClick(new SearchPoiAdapter.OnItemClick() {
            @Override
            public void clickPosition(int position) {
                // History entries are not in allPoiInfos, so the position is looked up in this
                // adapter's own data.
                checkInArea(adapterHistory.getAllData().get(position));
            }
        });
    }

    /**
     * 查找数据库历史数据
     */
    private void searchDataBaseInfo() {
        // Keeps only entries that have both coordinates and a city contained in the search city.
        // For example, search city "Shanghai City" keeps records whose city is "Shanghai". Stored
        // lat/lng strings are parsed with Double.parseDouble, so they must be numeric text, as
        // checkInArea writes them. If nothing passes the filter, the panel stays hidden.
        if (sendCarPoiHelper != null) {
            List<SearchPoiInfo> all = sendCarPoiHelper.getAll();
            if (all != null && all.size() > 0) {
                List<PoiInfo> list = new ArrayList<>();
                for (int i = 0; i < all.size(); i++) {
                    PoiInfo poiInfo = new PoiInfo();
                    poiInfo.setName(all.get(i).getPoiName());
                    poiInfo.setAddress(all.get(i).getPoiAddress());
                    poiInfo.setCity(all.get(i).getCity());
                    if (!TextUtils.isEmpty(all.get(i).getLat()) && !TextUtils.isEmpty(all.get(i).getLng())) {
                        if(!TextUtils.isEmpty(city) && !TextUtils.isEmpty(all.get(i).getCity()) && city.contains(all.get(i).getCity())){
                            poiInfo.setLocation(new LatLng(Double.parseDouble(all.get(i).getLat()),
                                    Double.parseDouble(all.get(i).getLng())));
                            list.add(poiInfo);
                        }
                    }
                }
                if (list.size() > 0) {
                    adapterHistory.changeData(list);
                    sfLayout.setVisibility(View.GONE);
                    llHistory.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 保存搜索历史，并把选中的地点回传给首页
     */
    private void checkInArea(PoiInfo poiInfo) {
        // Every branch below reads the coordinates, so entries without a location are ignored and
        // nothing is saved or posted.
        if (poiInfo == null || poiInfo.getLocation() == null) {
            return;
        }
        selectPoiInfo = poiInfo;
        String poiName = poiInfo.getName();
        String adress = poiInfo.getAddress();
        // The current date string is saved with the entry in both the insert and the update path.
        String currentTime = DateUtil.getFormatDateStr(DateUtil.getSysDate());
        String city = poiInfo.getCity();
        String lng = "";
        String lat = "";
        latLng = poiInfo.getLocation();
        if (latLng != null) {
            lat = latLng.latitude + "";
            lng = latLng.longitude + "";
        }

        // A result of "0" means no stored entry with this name and leads to an insert; any other
        // value updates the existing one, so history is keyed by POI name alone.
        String s = sendCarPoiHelper.queryByName(poiName);
        if (!"0".equals(s)) {
            sendCarPoiHelper.updateLastShop(poiName, adress, currentTime, lat, lng, city);
        } else {
            sendCarPoiHelper.insertSearchShop(poiName, adress, currentTime, lat, lng, city);
        }

        // Type 0 writes the place as both the pick-up and the return location and copies the
        // pick-up city and city code to the return side. Type 1 sets only the pick-up fields plus
        // the full city name. Any other type sets only the return fields.
        if (chooseType == 0) {
            rentVehicleInfo.setPickPoiName(selectPoiInfo.getName());
            rentVehicleInfo.setPickPoinAddress(selectPoiInfo.address);
            rentVehicleInfo.setPickPoilatitude(String.valueOf(selectPoiInfo.getLocation().latitude));
            rentVehicleInfo.setPickPoilongitude(String.valueOf(selectPoiInfo.getLocation().longitude));

            rentVehicleInfo.setCityAllName(rentVehicleInfo.getPickCity());
            rentVehicleInfo.setReturnCity(rentVehicleInfo.getPickCity());
            rentVehicleInfo.setReturnCityCode(rentVehicleInfo.getPickCityCode());
            rentVehicleInfo.setReturnPoiName(selectPoiInfo.getName());
            rentVehicleInfo.setReturnPoinAddress(selectPoiInfo.address);
            rentVehicleInfo.setReturnPoilatitude(String.valueOf(selectPoiInfo.getLocation().latitude));
            rentVehicleInfo.setReturnPoilongitude(String.valueOf(selectPoiInfo.getLocation().longitude));
        } else {
            if (chooseType == 1) {
                    rentVehicleInfo.setPickPoinAddress(selectPoiInfo.address);
                    rentVehicleInfo.setPickPoiName(selectPoiInfo.getName());
                    rentVehicleInfo.setPickPoilatitude(String.valueOf(selectPoiInfo.getLocation().latitude));
                    rentVehicleInfo.setPickPoilongitude(String.valueOf(selectPoiInfo.getLocation().longitude));
                    rentVehicleInfo.setCityAllName(rentVehicleInfo.getPickCity());
            } else {
                rentVehicleInfo.setReturnPoinAddress(selectPoiInfo.address);
                rentVehicleInfo.setReturnPoiName(selectPoiInfo.getName());
                rentVehicleInfo.setReturnPoilatitude(String.valueOf(selectPoiInfo.getLocation().latitude));
                rentVehicleInfo.setReturnPoilongitude(String.valueOf(selectPoiInfo.getLocation().longitude));
            }
        }

        // Subscribers receive chooseType with the edited object so they can tell which location
        // changed; afterwards the back stack is popped to the main fragment's id with flags 0,
        // which keeps that entry.
        BusManager.getBus().post(new RentVehicleInfoEvent(chooseType, rentVehicleInfo));
        //回到首页区域
        _mActivity.getSupportFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
    }

    /**
     * 加载poi信息
     */
    private void loadPoiInfo(String keyWord) {
        // searchInCity answers through poiSearchListener on the instance that is current at call
        // time, using the fragment-wide city, pageSize and pageNum.
        PoiCitySearchOption option = new PoiCitySearchOption();
        option.city(city);
        option.keyword(keyWord); // 关键字 从填写框里获取
        option.pageCapacity(pageSize); //默认每页10条数据
        option.pageNum(pageNum);
        poiSearch.searchInCity(option);
    }

    @Override
    public void onDestroy() {
        // Only the search instance that is current at this point is destroyed, since earlier ones
        // were already destroyed on each text change; the geocoder is destroyed here as well.
        poiSearch.destroy();
        super.onDestroy();
        hideSoftInput();
        coder.destroy();
    }

    @Override
    public void showMessage(String msg) {
        if(!TextUtils.isEmpty(msg)){
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void showProgressDialog(String content) {
        // Built lazily with a fixed loading text; hideProgressDialog discards it after dismissing,
        // so the next call builds a fresh dialog.
        if (customDialog == null) {
            customDialog = custom.loadingDialog(_mActivity, "加载中...");
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    //跳转到主页
    @Subscribe(priority = 9, threadMode = ThreadMode.POSTING)
    public void toMain(CancelModifyOrderEvent cancelModifyOrderEvent) {
        // Priority 9 lets this subscriber run before lower-priority ones, and cancelling delivery
        // stops them from receiving the event. EventBus allows cancelling only from a POSTING-mode
        // subscriber. The fragments above the main one are then popped, leaving the main fragment
        // in place.
        EventBus.getDefault().cancelEventDelivery(cancelModifyOrderEvent);
        popTo(RouteUtils.getMainFragment().getClass(), false);
    }
}
