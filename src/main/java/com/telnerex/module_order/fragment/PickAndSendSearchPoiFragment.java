/*
 * Lets the user pick a send-car or pick-up address by typing a keyword, using the Baidu map SDK to
 * search within one city page by page, and shows previously chosen places for that city from a
 * local database when it opens. Picking a place saves it to that history and asks the presenter
 * whether the coordinates fall in a store's service area. The presenter answers in getSendArea.
 * For chooseType 5 a second presenter check answers in showErrorDialog before the choice is
 * posted. The selected place, current page and accumulated results are fields shared between these
 * callbacks.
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
import com.telnerex.module_base.entity.DeliveryServiceInfoForApp;
import com.telnerex.module_base.entity.IsSendOrPickUpAreaRes;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.module_base.entity.SearchPoiInfo;
import com.telnerex.module_base.entity.SendPickUpInfo;
import com.telnerex.module_base.entity.SendVehicleResultInfo;
import com.telnerex.module_base.event.CancelModifyOrderEvent;
import com.telnerex.module_base.event.CloseChooseCityFragmentEvent;
import com.telnerex.module_base.event.CloseSendMapEvent;
import com.telnerex.module_base.event.PickAndSendPoiEvent;
import com.telnerex.module_base.event.SendCheckMapEvent;
import com.telnerex.module_base.event.SendVehicleEvent;
import com.telnerex.module_base.storebean.GetAfterContractCanPickUpRes;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.ClearEditText;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.SearchPoiAdapter;
import com.telnerex.module_order.dialog.SendCarDialog;
import com.telnerex.module_order.mvp.presenter.PickAndSendPoiPresenter;
import com.telnerex.module_order.mvp.view.PickAndSendPoiView;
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
 * 用于选择地址
 */
public class PickAndSendSearchPoiFragment extends BaseMvpFragment<PickAndSendPoiView,PickAndSendPoiPresenter>
        implements PickAndSendPoiView{

    private ClearEditText  edSearchPoi;
    private TextView  tvSearchCancle;
    private RecyclerView rvPoi;
    private RecyclerView rvHistory;
    private LinearLayout llHistory;
    private ImageView ivDeleteHistory;

    private SendCarPoiHelper sendCarPoiHelper;

    /**
     * Created with the fragment, replaced on every keyword change and destroyed in onDestroy;
     * whichever instance is current must carry poiSearchListener.
     */
    private PoiSearch poiSearch = PoiSearch.newInstance();
    private OnGetPoiSearchResultListener poiSearchListener;
    /**
     * Zero-based page index sent with each search; it is rolled back when a load-more page comes
     * back empty.
     */
    private int pageNum = 0;
    /**
     * Used both as the page capacity requested and as the threshold for the last page: a reply
     * shorter than this ends load-more.
     */
    private int pageSize = 10;
    /**
     * Used as the search city and to filter history rows; for chooseType 3 and 5 it is replaced by
     * the contract's planned pick-up city.
     */
    private String city = "";
    private int cityId = 0;
    private SearchPoiAdapter adapterPoi;
    private SearchPoiAdapter adapterHistory;
    /**
     * Results of every page fetched for the current keyword, appended in order; result-list clicks
     * index into it, so it must match adapterPoi's contents.
     */
    private List<PoiInfo> allPoiInfos = new ArrayList<>();
    private CustomDialog custom;
    /**
     * Created on first show and set back to null on dismissal, so each show after a hide builds a
     * new dialog.
     */
    private Dialog customDialog;
    private ReverseGeoCodeOption reverserCode = new ReverseGeoCodeOption();
    private GeoCoder coder = GeoCoder.newInstance();
    /**
     * Defaults to 1. Values 0 and 1 get the send-car wording, 3 and 5 take their city from the
     * contract, and 5 adds the contract pick-up check.
     */
    private int chooseType = 1;
    private SearchCurrentStoreContractRes currentStoreContractRes;
    private SmartRefreshLayout sfLayout;
    private OrderInfo orderInfo;
    private SendVehicleResultInfo vehicleResultInfo;
    /**
     * Set by checkInArea and read when the presenter's area answer arrives, to fill in the place's
     * name, address and coordinates.
     */
    private PoiInfo selectPoiInfo;
    private LatLng latLng;
    private int storeId;
    /**
     * Holds the built pick-up info while the chooseType 5 contract check is pending;
     * showErrorDialog posts it when the status is 1.
     */
    private SendPickUpInfo selectSendPickUpInfo = null;
    /**
     * Latest contract check result, kept so getPoiEvent can report which notice the user
     * dismissed.
     */
    private GetAfterContractCanPickUpRes getAfterContractCanPickUpRes = null;


    /**
     * The bundle built here has no "orderInfo" entry, so initView leaves orderInfo null for
     * fragments created through this factory.
     */
    public static PickAndSendSearchPoiFragment newInstance(String city, int chooseType,
                                           int cityId, SearchCurrentStoreContractRes currentStoreContractRes){
        Bundle bundle = new Bundle();
        PickAndSendSearchPoiFragment fragment = new PickAndSendSearchPoiFragment();
        bundle.putString("city",city);
        bundle.putInt("cityId",cityId);
        bundle.putInt("chooseType",chooseType);
        bundle.putSerializable("currentStoreContractRes",currentStoreContractRes);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public PickAndSendPoiPresenter initPresenter() {
        return new PickAndSendPoiPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pick_and_send_search_poi;
    }

    /**
     * Reads arguments first, because the city chosen here decides both the search scope and which
     * history rows appear. It then wires listeners and loads history last, so the history panel
     * replaces the result list on open.
     */
    @Override
    public void initView(View view) {
        custom = new CustomDialog();
        sendCarPoiHelper = SendCarPoiHelper.getInstance(_mActivity);

        sfLayout = (SmartRefreshLayout) view.findViewById(R.id.sf_layout);
        edSearchPoi = (ClearEditText) view.findViewById(R.id.ed_search_poi);
        tvSearchCancle = (TextView) view.findViewById(R.id.tv_search_cancle);
        rvPoi = (RecyclerView) view.findViewById(R.id.rv_poi);
        rvHistory = (RecyclerView) view.findViewById(R.id.rv_history);
        llHistory = (LinearLayout) view.findViewById(R.id.ll_history);
        ivDeleteHistory = (ImageView)view.findViewById(R.id.iv_delete_history);

        // Without arguments the defaults stay: empty city, cityId 0 and chooseType 1.
        if (getArguments() != null){
            cityId = getArguments().getInt("cityId",0);
            city = getArguments().getString("city","");
            chooseType = getArguments().getInt("chooseType", 1);
            if (getArguments().getSerializable("orderInfo") != null) {
                orderInfo = (OrderInfo) getArguments().getSerializable("orderInfo");
            }
            // For these two types the contract's planned pick-up city overrides the city and
            // cityId passed in, so searches run in the contract's city.
            if (chooseType == 3 || chooseType == 5) {
                if (getArguments().getSerializable("currentStoreContractRes") != null){
                    currentStoreContractRes = (SearchCurrentStoreContractRes) getArguments().getSerializable("currentStoreContractRes");
                    if(currentStoreContractRes != null){
                        cityId = currentStoreContractRes.getPlanPickUpCityId();
                        city = currentStoreContractRes.getPlanPickUpCityName();
                    }
                }
            }
        }

        if (chooseType == 1||chooseType == 0) {
            edSearchPoi.setHint("输入送车上门地址");
        } else {
            edSearchPoi.setHint("输入上门取车地址");
        }

        LinearLayoutManager manager = new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
        rvPoi.setLayoutManager(manager);
        adapterPoi = new SearchPoiAdapter(_mActivity);
        rvPoi.setAdapter(adapterPoi);

        LinearLayoutManager managerHistory = new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
        rvHistory.setLayoutManager(managerHistory);
        adapterHistory = new SearchPoiAdapter(_mActivity);
        rvHistory.setAdapter(adapterHistory);
        // Listeners are installed before history loads, so history item clicks already work once
        // the panel becomes visible.
        initListener();
        searchDataBaseInfo();
    }

    /**
     * Rebuilds PoiInfo objects from stored rows and keeps a row only if its lat, lng and city are
     * all non-empty and its city equals the current city. For example, with city "A", a row for
     * city "B" or a row saved without coordinates is dropped. Lat and lng are parsed with
     * Double.parseDouble, so a non-numeric stored value throws here.
     */
    private void searchDataBaseInfo() {
        if (sendCarPoiHelper != null) {
            List<SearchPoiInfo> list = sendCarPoiHelper.getAll();

            if (list != null && list.size() > 0) {
                List<PoiInfo> list1 = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    PoiInfo info = new PoiInfo();
                    info.setName(list.get(i).getPoiName());
                    info.setAddress(list.get(i).getPoiAddress());
                    info.setCity(list.get(i).getCity());
                    if (!TextUtils.isEmpty(list.get(i).getLat()) && !TextUtils.isEmpty(list.get(i).getLng()) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(list.get(i).getCity())) {
                        if (city.equals(list.get(i).getCity())) {
                            info.setLocation(new LatLng(Double.parseDouble(list.get(i).getLat()), Double.parseDouble(list.get(i).getLng())));
                            list1.add(info);
                        }
                    }
                }
                // The panel is shown whenever the database had any rows, even if filtering left
                // the list empty; with no rows at all the layout's initial visibility is kept.
                adapterHistory.changeData(list1);
                sfLayout.setVisibility(View.GONE);
                llHistory.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initListener() {
        // Deletes every stored row for all cities and hides the panel, but leaves adapterHistory's
        // data in place.
        ivDeleteHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendCarPoiHelper != null) {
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
        // Runs on every edit, including clearing the field. An empty keyword sends no search but
        // still swaps the history panel for an empty result list.
        edSearchPoi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new keyword restarts paging at the first page (0) and clears the no-more-data
                // flag. It also empties the shared result list, so the new results do not append
                // to the old keyword's list, and replaces the search instance so replies to
                // earlier keywords are dropped.
                pageNum = 0;
                poiSearch.destroy();
                poiSearch = PoiSearch.newInstance();
                poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
                sfLayout.resetNoMoreData();
                allPoiInfos.clear();
                adapterPoi.changeData(allPoiInfos);
                String poi = s.toString();
                if (!TextUtils.isEmpty(poi)) {
                    loadPoiInfo(poi);
                }
                sfLayout.setVisibility(View.VISIBLE);
                llHistory.setVisibility(View.GONE);
            }
        });
        // Handles replies to both first-page and load-more searches. A non-empty page is appended
        // to allPoiInfos, and the whole list is handed to the adapter with the trimmed keyword.
        // For example, a page of 10 keeps load-more open, while a page of 7 marks the end.
        poiSearchListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                List<PoiInfo> list = poiResult.getAllPoi();
                if (list != null && list.size() > 0) {
                    allPoiInfos.addAll(list);
                    String poi = edSearchPoi.getText().toString().trim();
                    adapterPoi.changeData(allPoiInfos,poi);
                    if (list.size() < pageSize) {
                        sfLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        sfLayout.finishLoadMore();
                    }
                }else{
                    // An empty or failed page undoes the increment from onLoadMore, so the next
                    // pull asks for the same page again; for example, pageNum 2 drops to 1 and the
                    // next load-more requests 2 again. On the first page it stays 0.
                    if (pageNum > 0) {
                        pageNum--;
                    }
                    sfLayout.finishLoadMore();
                }
            }

            // Only city keyword searches are issued, so the detail and indoor callbacks have
            // nothing to handle.
            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        };
        // Attaches the listener to the first instance; afterTextChanged does the same for each
        // replacement.
        poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);

        sfLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The counter moves before the search, so the first load-more asks for the second page. The
                // keyword is re-read and trimmed from the field.
                pageNum++;
                String poi = edSearchPoi.getText().toString().trim();
                loadPoiInfo(poi);
            }
        });
        // The position maps into allPoiInfos, which is the list last given to adapterPoi.
        adapterPoi.setOnItemClick(new SearchPoiAdapter.OnItemClick() {
            @Override
            public void clickPosition(int position) {
                hideSoftInput();
                checkInArea(allPoiInfos.get(position));
            }
        });
        // History items are read from the adapter's own data; unlike result clicks, the keyboard
        // is not hidden here.
        adapterHistory.setOnItemClick(new SearchPoiAdapter.OnItemClick() {
            @Override
            public void clickPosition(int position) {
                checkInArea( adapterHistory.getAllData().get(position));
            }
        });

    }

    /**
     * Records the choice, writes it to history keyed by place name, then asks the presenter for
     * the service area. A null place does nothing. Coordinates are turned into text by string
     * concatenation, for example 31.2 becomes "31.2". Without a location, lat and lng are saved as
     * empty strings, which searchDataBaseInfo later skips.
     */
    private void checkInArea(PoiInfo poiInfo) {
        if (poiInfo == null) {
            return;
        }
        selectPoiInfo = poiInfo;
        String poiName = poiInfo.getName();
        String address = poiInfo.getAddress();
        String dateStr = DateUtil.getFormatDateStr(DateUtil.getSysDate());
        String lat = "";
        String lng = "";
        // This local value shadows the field: history stores the place's own city, while the area
        // query uses the field cityId.
        String city = poiInfo.getCity();
        latLng = poiInfo.getLocation();
        if (latLng != null) {
            double latDouble = latLng.latitude;
            lat = latDouble + "";
            double lngDouble = latLng.longitude;
            lng = lngDouble + "";
        }
        String lastName = sendCarPoiHelper.queryByName(poiName);
        if ("0".equals(lastName)) {//数据库中无此记录，则插入
            sendCarPoiHelper.insertSearchShop(poiName, address, dateStr, lat, lng, city);
        } else { //数据库中有此记录则更新下对应的时间
            sendCarPoiHelper.updateLastShop(poiName, address, dateStr, lat, lng, city);
        }
        // With no location no query is sent, so the click only updates history and the screen
        // stays as it is.
        if (presenter != null && latLng != null) {
            presenter.isSendOrPickUpArea(lat,lng,cityId);
        }
    }


    /**
     * Uses the current field values for city, page size and page number; the reply arrives later
     * in poiSearchListener, not as a return value.
     */
    private void loadPoiInfo(String poi) {
        PoiCitySearchOption option = new PoiCitySearchOption();
        option.city(city);
        option.keyword(poi);
        option.pageCapacity(pageSize);
        option.pageNum(pageNum);
        poiSearch.searchInCity(option);
    }

    @Override
    public void onDestroy() {
        // The search is destroyed before the superclass teardown, and the geocoder is destroyed as
        // well.
        poiSearch.destroy();
        super.onDestroy();
        hideSoftInput();
        coder.destroy();
    }

    /**
     * A null answer means the place is outside any service area, as the dialog text says. A
     * non-null answer carries the store that serves it and is combined with the chosen place into
     * a SendPickUpInfo.
     */
    @Override
    public void getSendArea(IsSendOrPickUpAreaRes res) {
        if (res == null) {
            // From the dialog, "check map" pops this screen and posts type 0 with the chosen
            // coordinates. "Not choose" pops, closes the send map and posts type 1 with no
            // coordinates but with orderInfo.
            SendCarDialog dialog = SendCarDialog.newInstance(chooseType);
            dialog.setSendCar(new SendCarDialog.SendCar() {
                @Override
                public void clickCheckMap() {
                    pop();
                    BusManager.getBus().post(new SendCheckMapEvent(0,latLng,chooseType));

                    if(chooseType == 1||chooseType == 0)
                    {
                        ToolsAnalysysBury.btn_click(_mActivity, "服务不支持提示弹窗", "已选地址不在送车上门服务范围内", "查看地图");
                    }else {
                        ToolsAnalysysBury.btn_click(_mActivity, "服务不支持提示弹窗", "已选地址不在上门取车服务范围内", "查看地图");

                    }
                }

                @Override
                public void clickNotChoose() {
                    pop();
                    BusManager.getBus().post(new CloseSendMapEvent());
                    BusManager.getBus().post(new SendCheckMapEvent(1, null,chooseType,orderInfo));

                }
            });
            dialog.show(_mActivity.getSupportFragmentManager(), "send_car");
            // The tracking text follows the same split as the search hint: 0 and 1 are send-car,
            // anything else is pick-up.
            if (chooseType == 1||chooseType == 0) {
                //服务不支持提示弹窗
                ToolsAnalysysBury.dialogShow(_mActivity, "服务不支持提示弹窗", "送车服务规则提示", "已选地址不在送车上门服务范围内", "");

            } else {
                //服务不支持提示弹窗
                ToolsAnalysysBury.dialogShow(_mActivity, "服务不支持提示弹窗", "送车服务规则提示", "已选地址不在上门取车服务范围内", "");

            }
        } else {
            if (selectPoiInfo != null && res != null) {
                SendPickUpInfo   sendCarPickInfo = new SendPickUpInfo();
                sendCarPickInfo.setStoreType(res.getStoreType());
                sendCarPickInfo.setId(res.getId());
                sendCarPickInfo.setShopSeq(res.getShopSeq());
                sendCarPickInfo.setStoreName(res.getStoreName());
                sendCarPickInfo.setOperOrgCode(res.getOperOrgCode());
                sendCarPickInfo.setCityId(res.getCityCode());
                sendCarPickInfo.setCityName(res.getCityName());
                sendCarPickInfo.setBusinessTimeStart(res.getBusinessStartTime());
                sendCarPickInfo.setBusinessTimeEnd(res.getBusinessEndTime());
                sendCarPickInfo.setBaiduLatitude(res.getBaiduLatitude());
                sendCarPickInfo.setBaiduLongitude(res.getBaiduLongitude());
                sendCarPickInfo.setCrossStoreReturnStatus(res.getCrossStoreReturnStatus());
                // Only the first delivery service entry is used; with none, the delivery service
                // id and hours stay unset.
                List<DeliveryServiceInfoForApp> deliveryServiceInfoForApps = res.getDeliveryInfo();
                if(deliveryServiceInfoForApps != null && deliveryServiceInfoForApps.size() > 0){
                    DeliveryServiceInfoForApp deliveryServiceInfoForApp =  deliveryServiceInfoForApps.get(0);
                    if(deliveryServiceInfoForApp != null){
                        sendCarPickInfo.setDeliveryServiceId(deliveryServiceInfoForApp.getDeliveryServiceId());
                        sendCarPickInfo.setDeliveryServiceOpenTime(deliveryServiceInfoForApp.getBusinessTimeStart());
                        sendCarPickInfo.setDeliveryServiceCloseTime(deliveryServiceInfoForApp.getBusinessTimeEnd());
                    }
                }

                sendCarPickInfo.setPoiName(selectPoiInfo.getName());
                sendCarPickInfo.setPoiAddress(selectPoiInfo.getAddress());
                sendCarPickInfo.setBaidu_lat(selectPoiInfo.getLocation().latitude);
                sendCarPickInfo.setBaidu_lng(selectPoiInfo.getLocation().longitude);

                selectSendPickUpInfo = sendCarPickInfo;

                // Type 5 must pass the contract check first. The built info is parked in
                // selectSendPickUpInfo and showErrorDialog continues once the status comes back.
                // If presenter or contract is null, nothing further happens.
                if(chooseType==5){//先判断地址是否可选
                    if (presenter != null && currentStoreContractRes != null) {
                        presenter.getAfterContractCanPickUp(currentStoreContractRes.getContractId(), sendCarPickInfo.getOperOrgCode(), sendCarPickInfo.getId(), sendCarPickInfo.getShopSeq(), sendCarPickInfo.getDeliveryServiceId(),"");
                    }

                }else {
                    // Other types go straight back to the store map fragment, then post the chosen
                    // info and ask the city chooser to close.
                    popTo(PickAndSendStoreMapFragment.class, true);
                    BusManager.getBus().post(new SendVehicleEvent(chooseType, sendCarPickInfo));
                    BusManager.getBus().post(new CloseChooseCityFragmentEvent());

                }
            }
        }
    }

    /**
     * Status 1 finishes the same way as the non-type-5 branch of getSendArea. Statuses 2 to 5 each
     * show a store error dialog with their own text, and any other status does nothing. For
     * example, status 5 with getMinDays() of 3 reads "上门取车服务需用车3天以上".
     */
    @Override
    public void showErrorDialog(GetAfterContractCanPickUpRes getAfterContractCanPickUpRes) {

        if(getAfterContractCanPickUpRes != null){
            this.getAfterContractCanPickUpRes = getAfterContractCanPickUpRes;

            if(getAfterContractCanPickUpRes.getStatus() == 1){//可用
                if(selectSendPickUpInfo != null){
                    popTo(PickAndSendStoreMapFragment.class, true);
                    BusManager.getBus().post(new SendVehicleEvent(chooseType, selectSendPickUpInfo));
                    BusManager.getBus().post(new CloseChooseCityFragmentEvent());

                }
            }else if(getAfterContractCanPickUpRes.getStatus() == 2){
                RouteUtils.getStoreErrorDialogFragment("订单的还车时间不在","上门取车门店的营业时间内","您可续租后使用上门取车服务哦")
                        .show(_mActivity.getSupportFragmentManager(),"getStoreErrorDialogFragment");
            }else if(getAfterContractCanPickUpRes.getStatus() == 3){
                RouteUtils.getStoreErrorDialogFragment("订单即将结束","暂不支持上门取车服务","您可续租后使用上门取车服务哦")
                        .show(_mActivity.getSupportFragmentManager(),"getStoreErrorDialogFragment");

            }else if(getAfterContractCanPickUpRes.getStatus() == 4){
                RouteUtils.getStoreErrorDialogFragment("","还车时间点已被约满","您可续租后使用上门取车服务哦")
                        .show(_mActivity.getSupportFragmentManager(),"getStoreErrorDialogFragment");

            }else if(getAfterContractCanPickUpRes.getStatus() == 5){
                RouteUtils.getStoreErrorDialogFragment("","上门取车服务需用车" + getAfterContractCanPickUpRes.getMinDays() + "天以上","您可续租后使用上门取车服务哦")
                        .show(_mActivity.getSupportFragmentManager(),"getStoreErrorDialogFragment");

            }
        }
    }

    /**
     * Empty or null messages are dropped, so no blank toast appears.
     */
    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    /**
     * The message argument is ignored; the dialog always shows its fixed loading text and is
     * created only if none is held.
     */
    @Override
    public void showProgressDialog(String msg) {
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

    /**
     * Priority 9 on the posting thread lets this subscriber run before lower-priority ones, and
     * EventBus allows cancelEventDelivery only in POSTING mode. The event therefore stops here,
     * and the stack is popped back to the main fragment's class, keeping that fragment.
     */
    @Subscribe(priority = 9, threadMode = ThreadMode.POSTING)
    public void toMain(CancelModifyOrderEvent event) {
        EventBus.getDefault().cancelEventDelivery(event);
        popTo(RouteUtils.getMainFragment().getClass(), false);
    }

    /**
     * Reads only the stored contract check result and logs which notice was dismissed. With no
     * check done, or with status 1, nothing is logged.
     */
    @Subscribe
    public void getPoiEvent(PickAndSendPoiEvent event){
        if(getAfterContractCanPickUpRes != null ){
            if(getAfterContractCanPickUpRes.getStatus() == 2){
                //服务不支持
                //送车服务规则提示:订单的还车时间不在上门取车门店的营业时间内
                ToolsAnalysysBury.btn_click(_mActivity, "服务不支持提示弹窗", "订单的还车时间不在上车取车门店的营业时间内", "我知道了");

            }else if(getAfterContractCanPickUpRes.getStatus() == 3){
                //服务不支持
                //送车服务规则提示:订单即将结束 暂不支持上门取车服务
                ToolsAnalysysBury.btn_click(_mActivity, "服务不支持提示弹窗", "订单即将结束 暂不支持上门取车服务", "我知道了");

            }else if(getAfterContractCanPickUpRes.getStatus() == 4){
                //服务不支持
                //送车服务规则提示:还车时间点已被约满
                ToolsAnalysysBury.btn_click(_mActivity, "服务不支持提示弹窗", "还车时间点已被约满", "我知道了");

            }else if(getAfterContractCanPickUpRes.getStatus() == 5){
                //服务不支持
                //送车服务规则提示:上门取车服务需用车若干天以上
                ToolsAnalysysBury.btn_click(_mActivity, "服务不支持提示弹窗", "上门取车服务需用车" + getAfterContractCanPickUpRes.getMinDays() + "天以上", "我知道了");

            }
        }
    }

}
