/*
 * Lets the user search places by keyword within one city, or pick one from locally stored history,
 * and turns the chosen place into a send-vehicle result. Each edit resets paging and starts a city
 * search whose replies collect in allPoiInfos; pulling up loads the next page. Picking a place
 * saves it to history and asks the presenter whether the point is in a service area. getSendArea
 * either offers a dialog for points outside the area or fills in the result and starts a reverse
 * geocode. The geocode reply stores adCode and asks for the hub price; getHubService then
 * completes the result, returns to the main fragment and posts it on the bus.
 */
package com.telnerex.module_order.fragment;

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
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.SendCarPoiHelper;
import com.telnerex.module_base.entity.CancelContent;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.HubShopPriceInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.PriceRuleInfo;
import com.telnerex.module_base.entity.SearchPoiInfo;
import com.telnerex.module_base.entity.SendServiceTimeInfo;
import com.telnerex.module_base.entity.SendVehicleResultInfo;
import com.telnerex.module_base.entity.VehicleShop;
import com.telnerex.module_base.event.CloseSendMapEvent;
import com.telnerex.module_base.event.SendCheckMapEvent;
import com.telnerex.module_base.event.SendVehicleEvent;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.ClearEditText;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.SearchPoiAdapter;
import com.telnerex.module_order.dialog.SendCarDialog;
import com.telnerex.module_order.mvp.presenter.SendCarPresenter;
import com.telnerex.module_order.mvp.view.SendCarView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for SendCarPresenter. Only the area, hub price, message and progress
 * callbacks do any work; the other view callbacks have empty bodies.
 */
public class SendCarSearchPoiFragment extends BaseMvpFragment<SendCarView, SendCarPresenter> implements SendCarView {

    /**
     * adapterPoi shows search results backed by allPoiInfos, and adapterHistory shows the stored
     * history rows for the current city.
     */
    private SearchPoiAdapter adapterPoi, adapterHistory;

    /**
     * city sets the scope of every search and decides which history rows are shown. With an empty
     * city no history row passes the filter.
     */
    private String city = "";
    private int cityId = 0;
    /**
     * Set from the reverse geocode reply before the hub price is requested, and copied onto the
     * result as a string.
     */
    private int adCode = 0;

    /**
     * pageNum is a zero-based page index. pageSize is both the page capacity and the threshold: a
     * reply shorter than pageSize ends paging.
     */
    private int pageNum = 0, pageSize = 10;
    private PoiSearch poiSearch = PoiSearch.newInstance();
    private List<PoiInfo> allPoiInfos = new ArrayList<>();
    /**
     * searching is true once a city search has been accepted and stays true until its reply
     * arrives.
     */
    private boolean searching = false;
    /**
     * Marks that the keyword changed while a search was pending, so the reply to that search is
     * dropped.
     */
    private boolean staleSearch = false;

    /**
     * The last place picked. getSendArea reads it when the presenter's area reply comes back.
     */
    private PoiInfo selectPoiInfo;
    private ReverseGeoCodeOption reverserCode = new ReverseGeoCodeOption();
    private GeoCoder coder = GeoCoder.newInstance();
    private SendCarPoiHelper sendCarPoiHelper;
    private Dialog customDialog;
    private CustomDialog custom;

    /**
     * Holds the in-area result between getSendArea and getHubService. getHubService does nothing
     * while it is null.
     */
    private SendVehicleResultInfo vehicleResultInfo;

    /**
     * A value of 1 selects the delivery hint and the delivery fee. Any other value selects the
     * pick-up hint and the pick-up fee.
     */
    private int chooseType = 1;
    private OrderInfo orderInfo;


    private ClearEditText edSearchPoi;
    private TextView tvSearchCancle;
    private SmartRefreshLayout sfLayout;
    private RecyclerView rvPoi,rvHistory;
    private LinearLayout llHistory;
    private ImageView ivDeleteHistory;


    /**
     * Location of the last picked place. The area check, the geocode reply's hub price request and
     * the dialog tracking all read it.
     */
    private LatLng latLng;


    /**
     * The keys put here are read back in initView. No "orderInfo" argument is added, so with these
     * arguments alone orderInfo stays null.
     */
    public static SendCarSearchPoiFragment newInstance(String city, int chooseType, int cityId) {
        Bundle bundle = new Bundle();
        SendCarSearchPoiFragment fragment = new SendCarSearchPoiFragment();
        bundle.putString("city",city);
        bundle.putInt("cityId",cityId);
        bundle.putInt("chooseType",chooseType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public SendCarPresenter initPresenter() {
        return new SendCarPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_send_car_poi;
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

        // Each value falls back to its default when it is missing. orderInfo is cast only when
        // that key is present.
        if (getArguments()!=null){
            city = getArguments().getString("city","");
            cityId = getArguments().getInt("cityId",0);
            chooseType = getArguments().getInt("chooseType",1);
            if (getArguments().getSerializable("orderInfo")!=null){
                orderInfo = (OrderInfo) getArguments().getSerializable("orderInfo");
            }
        }

        // chooseType 1 gets the delivery hint; every other value gets the pick-up hint.
        if (chooseType == 1) {
            edSearchPoi.setHint("输入送车上门地址");
        } else {
            edSearchPoi.setHint("输入上门取车地址");
        }

        LinearLayoutManager manager = new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
        rvPoi.setLayoutManager(manager);
        adapterPoi = new SearchPoiAdapter(_mActivity);
        rvPoi.setAdapter(adapterPoi);

        LinearLayoutManager manager1 = new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
        rvHistory.setLayoutManager(manager1);
        adapterHistory = new SearchPoiAdapter(_mActivity);
        rvHistory.setAdapter(adapterHistory);

        // Listeners are attached before history loads. If stored rows exist, the history panel
        // replaces the result list.
        initListener();
        searchDataBaseInfo();
    }

    /**
     * Converts stored rows to PoiInfo. A row is kept only if it has lat and lng and its city
     * equals the fragment's city; a row for city "A" is dropped when city is "B". If every row is
     * filtered out, the history panel still shows with an empty list. If nothing is stored, the
     * views are left as they are. Coordinates go through Double.parseDouble, which throws on a
     * non-numeric string.
     */
    private void searchDataBaseInfo() {

        if (sendCarPoiHelper != null) {
            List<SearchPoiInfo> all = sendCarPoiHelper.getAll();
            if (all != null && all.size() > 0) {

                List<PoiInfo> list = new ArrayList<>();

                for (int i = 0; i < all.size(); i++) {
                    PoiInfo info = new PoiInfo();
                    info.setName(all.get(i).getPoiName());
                    info.setAddress(all.get(i).getPoiAddress());
                    info.setCity(all.get(i).getCity());
                    if (!TextUtils.isEmpty(all.get(i).getLat()) && !TextUtils.isEmpty(all.get(i).getLng()) && !TextUtils.isEmpty(city)
                            && !TextUtils.isEmpty(all.get(i).getCity()) && city.equals(all.get(i).getCity())
                    ) {
                        LatLng lntln = new LatLng(Double.parseDouble(all.get(i).getLat()), Double.parseDouble(all.get(i).getLng()));
                        info.setLocation(lntln);
                        list.add(info);
                    }
                }

                adapterHistory.changeData(list);
                sfLayout.setVisibility(View.GONE);
                llHistory.setVisibility(View.VISIBLE);

            }

        }


    }

    private void initListener() {

        // Deletes every stored row and hides the history panel. The history adapter's data is not
        // changed.
        ivDeleteHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sendCarPoiHelper != null){
                    sendCarPoiHelper.deleteAll();
                   llHistory.setVisibility(View.GONE);
                }
            }
        });

        // 取消
        tvSearchCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the fragment is popped.
                hideSoftInput();
                pop();
            }
        });
        // 搜索框
        edSearchPoi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A new keyword starts over at the first page (0). Results and the no-more-data state are
                // cleared before searching, so results for the old keyword are not merged with the
                // new ones.
                pageNum = 0;
                sfLayout.resetNoMoreData();
                allPoiInfos.clear();
                adapterPoi.changeData(allPoiInfos);
                String keyword = editable.toString();
                // An empty keyword sends no search but still shows the empty result list in place
                // of the history.
                // While a search is still pending, its reply is dropped and the current keyword
                // is searched once it arrives.
                if (searching) {
                    staleSearch = true;
                } else if (!TextUtils.isEmpty(keyword)) {
                    loadPoiInfo(keyword);
                }
                sfLayout.setVisibility(View.VISIBLE);
                llHistory.setVisibility(View.GONE);
            }
        });
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Every reply clears searching. A stale reply is discarded: the load animation
                // ends and the current text is searched instead. The edit already reset pageNum to
                // 0, so the new search starts at the first page. This text is not trimmed, unlike
                // the load-more keyword.
                searching = false;
                if (staleSearch) {
                    staleSearch = false;
                    sfLayout.finishLoadMore();
                    String current = edSearchPoi.getText().toString();
                    if (!TextUtils.isEmpty(current)) {
                        loadPoiInfo(current);
                    }
                    return;
                }
                // Results are appended, never replaced. A reply of 7 with pageSize 10 ends paging,
                // while exactly 10 allows another pull. On an empty or null list, pageNum is
                // stepped back so the next pull asks for the same page again; it never drops below
                // 0.
                List<PoiInfo> allPoi = poiResult.getAllPoi();
                if (allPoi != null && allPoi.size() > 0) {
                    allPoiInfos.addAll(allPoi);
                    String keyword = edSearchPoi.getText().toString().trim();
                    adapterPoi.changeData(allPoiInfos, keyword);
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
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {}

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {}

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {}
        });
        sfLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number goes up before the search, so a pull after the first page asks for
                // the second page of the same trimmed keyword.
                pageNum++;
                String keyword = edSearchPoi.getText().toString().trim();
                loadPoiInfo(keyword);
            }
        });
        adapterPoi.setOnItemClick(new SearchPoiAdapter.OnItemClick() {
            @Override
            public void clickPosition(int position) {
                // The position indexes allPoiInfos, the same list that backs adapterPoi.
                checkInArea(allPoiInfos.get(position));
            }
        });
        adapterHistory.setOnItemClick(new SearchPoiAdapter.OnItemClick() {
            @Override
            public void clickPosition(int position) {
                // History clicks index the history adapter's own data, not allPoiInfos.
                checkInArea(adapterHistory.getAllData().get(position));
            }
        });
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null reply ends the chain here: no hub price is requested, so no result is
                // posted.
                if (result == null) {
                    return;
                }
                adCode = result.getAdcode();
                if (presenter != null) {
                    // Reads the latLng field set in checkInArea, not the local copy in
                    // getSendArea. Latitude comes first here, while the area check passes
                    // longitude first.
                    presenter.getHubShopPrice(latLng.latitude, latLng.longitude,cityId);
                }
            }
        });
    }

    /**
     * Records the pick and upserts it into history by name with today's date: queryByName
     * returning "0" means insert, anything else means update. A place without a location is saved
     * with empty lat and lng; searchDataBaseInfo later skips such rows. It gets no area check, so
     * nothing further happens for it.
     */
    private void checkInArea(PoiInfo poiInfo) {

        if (poiInfo == null) {
            return;
        }
        selectPoiInfo = poiInfo;
        String name = selectPoiInfo.getName();
        String address = selectPoiInfo.getAddress();
        String sysDate = DateUtil.getFormatDateStr(DateUtil.getSysDate());
        String poiCity = selectPoiInfo.getCity();
        String lat = "";
        String lng = "";
        latLng = selectPoiInfo.getLocation();
        if (latLng != null) {
            lat = latLng.latitude + "";
            lng = latLng.longitude + "";
        }
        String haveName = sendCarPoiHelper.queryByName(name);
        if ("0".equals(haveName)) {//如果不存在则保存
            sendCarPoiHelper.insertSearchShop(name, address, sysDate, lat, lng, poiCity);
        } else {
            sendCarPoiHelper.updateLastShop(name, address, sysDate, lat, lng, poiCity);
        }
        if (presenter != null && latLng != null) {
            presenter.getSendVehicleAreaByPointByPoi(latLng.longitude,latLng.latitude);
        }
    }

    /**
     * Searches the current city for the current pageNum. searching takes the value returned by
     * searchInCity, so a request that is not accepted leaves searching false and the next edit can
     * search at once.
     */
    private void loadPoiInfo(String keyword) {
        PoiCitySearchOption option = new PoiCitySearchOption();
        option.city(city);
        option.keyword(keyword);
        option.pageCapacity(pageSize);
        option.pageNum(pageNum);
        searching = poiSearch.searchInCity(option);
    }


    @Override
    public void onDestroy() {
        // The search instance is destroyed before super.onDestroy.
        poiSearch.destroy();
        super.onDestroy();
        hideSoftInput();
    }


    @Override
    public void getSendCity(List<CityBean> list) {

    }

    /**
     * Outside the area, the dialog offers two paths. "Check map" pops and posts SendCheckMapEvent
     * type 0 with the picked location. "Not choose" pops, posts CloseSendMapEvent and then
     * SendCheckMapEvent type 1 with orderInfo. Tracking labels depend on chooseType; values 1 to 4
     * each get their own not-choose label.
     */
    @Override
    public void getSendArea(SendVehicleResultInfo vehicleResultInfo) {
        // null means the chosen point is outside the service area
        if (vehicleResultInfo == null) {
            SendCarDialog dialog = SendCarDialog.newInstance(chooseType);
            dialog.setSendCar(new SendCarDialog.SendCar() {
                @Override
                public void clickCheckMap() {
                    pop();
                    BusManager.getBus().post(new SendCheckMapEvent(0, latLng,chooseType));

                    if (chooseType == 1) {
                        ToolsAnalysysBury.btn_click(_mActivity,"服务不支持提示弹窗","已选地址不支持送车上门服务","查看地图");
                    } else {
                        ToolsAnalysysBury.btn_click(_mActivity,"服务不支持提示弹窗","已选地址不支持上门取车服务","查看地图");
                    }
                }

                @Override
                public void clickNotChoose() {
                    pop();
                    BusManager.getBus().post(new CloseSendMapEvent());
                    BusManager.getBus().post(new SendCheckMapEvent(1, null, chooseType,orderInfo));
                    if (chooseType == 1) {
                        ToolsAnalysysBury.btn_click(_mActivity,"服务不支持提示弹窗","已选地址不支持送车上门服务","不选择送车服务");
                    } else if (chooseType == 2) {
                        ToolsAnalysysBury.btn_click(_mActivity,"服务不支持提示弹窗","已选地址不支持上门取车服务","不选择上门取车服务");
                    } else if (chooseType == 3) {
                        ToolsAnalysysBury.btn_click(_mActivity,"服务不支持提示弹窗","已选地址不支持上门取车服务","放弃上门取车服务，去续租");
                    } else if (chooseType == 4) {
                        ToolsAnalysysBury.btn_click(_mActivity,"服务不支持提示弹窗","已选地址不支持上门取车服务","放弃上门取车服务");
                    }
                }
            });
            dialog.show(_mActivity.getSupportFragmentManager(), "send_car");
            if (chooseType == 1) {
                ToolsAnalysysBury.dialogShow(_mActivity,"服务不支持提示弹窗","送车服务规则提示","已选地址不支持送车上门服务",latLng.longitude+"_"+latLng.latitude);
            } else {
                ToolsAnalysysBury.dialogShow(_mActivity,"服务不支持提示弹窗","送车服务规则提示","已选地址不支持上门取车服务",latLng.longitude+"_"+latLng.latitude);
            }
        } else {
            // Copies the pick's name, address, coordinates and city onto the server result and
            // keeps it for getHubService. The reverse geocode runs only when the network is
            // available; without it, no hub price is requested and nothing is posted.
            if (selectPoiInfo != null) {
                vehicleResultInfo.setPoiName(selectPoiInfo.getName());
                vehicleResultInfo.setPoiAddress(selectPoiInfo.getAddress());
                vehicleResultInfo.setBaidu_lat(selectPoiInfo.getLocation().latitude);
                vehicleResultInfo.setBaidu_lng(selectPoiInfo.getLocation().longitude);
                vehicleResultInfo.setCity(selectPoiInfo.getCity());
                this.vehicleResultInfo = vehicleResultInfo;
                LatLng latLng = new LatLng(selectPoiInfo.getLocation().latitude, selectPoiInfo.getLocation().longitude);
                if (Tools.isNetworkAvailable(_mActivity)) {
                    getPoiInfo(latLng);
                }
            }

        }
    }

    private void getPoiInfo(LatLng latLng) {
        // The single reverserCode field is reused for each geocode. The reply arrives in the coder
        // listener attached in initListener.
        ReverseGeoCodeOption location = reverserCode.location(latLng);
        ReverseGeoCodeOption option = location.newVersion(1);
        reverserCode.pageSize(pageSize);
        coder.reverseGeoCode(option);
    }


    @Override
    public void getHubService(HubShopPriceInfo info) {
        // A null info leaves distance and price unset, but the result is still completed and
        // posted. The distance is cast to int and truncated, so 1234.9 becomes 1234. popTo runs
        // before the event is posted.
        if (vehicleResultInfo != null) {
            if (info != null) {
                vehicleResultInfo.setDistance((int) info.getDistance());
                if (chooseType == 1) {
                    vehicleResultInfo.setPrice(info.getDeliveryServiceFee());
                } else {
                    vehicleResultInfo.setPrice(info.getPickUpServiceFee());
                }
            }
            vehicleResultInfo.setChooseType(chooseType);
            vehicleResultInfo.setAdCode("" + adCode);
            vehicleResultInfo.setOrderInfo(orderInfo);
            popTo(RouteUtils.getMainFragment().getClass(), false);
            BusManager.getBus().post(new SendVehicleEvent(vehicleResultInfo));
        }
    }

    @Override
    public void getSatisfactionTags(List<CancelContent> list) {

    }

    @Override
    public void setOssImage(String url) {

    }

    @Override
    public void getFence(List<VehicleShop> list) {

    }

    @Override
    public void getRule(PriceRuleInfo info) {

    }

    @Override
    public void submitSuccess() {

    }

    @Override
    public void setServiceTime(SendServiceTimeInfo info) {

    }

    @Override
    public void addHubMarker(List<VehicleShop> vehicleShops) {

    }

    @Override
    public void showMessage(String message) {
        // Empty or null messages show no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // The dialog is built lazily and reused by repeated show calls. hideProgressDialog nulls
        // it after dismissing, so the next show builds a new one.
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

    @Override
    public void showRecommendDialog() {

    }


}
