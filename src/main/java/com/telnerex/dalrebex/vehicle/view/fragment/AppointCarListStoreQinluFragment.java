/*
 * Shows the vehicle models a store can rent for a chosen pickup and return window or, when none
 * can be used, a panel with the store's hours and a button that dials the store. Pickup and return
 * locations, dates, day count and the canUseVehicle switch come first from the fragment arguments
 * and are later overwritten by event-bus handlers and presenter callbacks; initData then chooses
 * between the model list and the fallback panel. The model data comes from the CommonConfig cache
 * at start, and from presenter requests after the dates or the store change.
 * setAvailableGoodsModelList fills the category, recommended-city and recommended-store lists, and
 * sortModelList orders the models of the selected category. Tapping a recommended store checks its
 * minimum rent days, business hours and rest times before asking the presenter for that store's
 * details.
 */
package com.telnerex.dalrebex.vehicle.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.dalrebex.vehicle.mvp.presenter.AppointCarListStoreQinluPresenter;
import com.telnerex.dalrebex.vehicle.mvp.view.AppointCarListStoreView;
import com.telnerex.dalrebex.vehicle.view.adapter.RecommendCityAdapter;
import com.telnerex.dalrebex.vehicle.view.adapter.RecommendStoreAdapter;
import com.telnerex.dalrebex.vehicle.view.adapter.StoreVehicleModelAdapter;
import com.telnerex.dalrebex.vehicle.view.adapter.StoreVehicleTypeAdapter;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.CommonTvAndTwoButtonDialogFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.AvailableGoodsModelListNewRes;
import com.telnerex.module_base.entity.AvailableGoodsModelListRes;
import com.telnerex.module_base.entity.GoodsVehicleModel;
import com.telnerex.module_base.entity.GoodsVehicleModelCategory;
import com.telnerex.module_base.entity.GoodsVehicleModelCategoryItem;
import com.telnerex.module_base.entity.RecommendedCityInfo;
import com.telnerex.module_base.entity.RecommendedStoreInfo;
import com.telnerex.module_base.entity.RecommendedVehicleInfo;
import com.telnerex.module_base.entity.RestTime;
import com.telnerex.module_base.entity.SendPickUpInfo;
import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.module_base.entity.StoreInfo;
import com.telnerex.module_base.entity.storerent.StorePickupAndReturnInfo;
import com.telnerex.module_base.event.AppointReturnDateEvent;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.ChooseCarEvent;
import com.telnerex.module_base.event.GoBackCarListEvent;
import com.telnerex.module_base.event.GoBackCarListNoCanUseVehicleEvent;
import com.telnerex.module_base.event.GoBackHomePageEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.DateNewUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the MVP view: the presenter built in initPresenter reports back through the
 * AppointCarListStoreView methods overridden below.
 */
public class AppointCarListStoreQinluFragment extends BaseMvpFragment<AppointCarListStoreView, AppointCarListStoreQinluPresenter> implements AppointCarListStoreView {
    private ImageView img_back;
    /**
     * Pickup location. setShopTime and setDeliverTime edit its business hours in place, so later
     * readers see the adjusted values.
     */
    private SendPickUpInfo pickShopInfo;
    private SendPickUpInfo returnShopInfo;
    /**
     * Store info for the fallback panel; only its phone fields are read, when the contact button
     * is tapped.
     */
    private StoreBaseInfoForApp pickStoreInfo;
    /**
     * orgCode, storeId, storeType and shopSeq are copied from pickShopInfo and are refreshed
     * together wherever pickShopInfo is replaced, because presenter requests take them as keys.
     */
    private String orgCode;
    private long storeId;
    private int storeType;
    private long shopSeq;
    private TextView tvPickupShopName, tvReturnShopName;
    private TextView tv_aclf_start_month_time, tv_aclf_end_month_time, tv_total_days;
    private ConstraintLayout cl_aclf_time;
    private String planPickupDate, planReturnDate;
    /**
     * Day count shown when Tools.dateDiff gives an empty result; it is also passed on to the
     * detail and calendar pages.
     */
    private int totalDay;
    private RecyclerView view_car_type, view_car_detail, view_car_list;
    /**
     * Model remembered from the last type 3 event; the type 10 and 11 events act on it later.
     */
    private GoodsVehicleModel goodsVehicleModel;
    private StoreVehicleTypeAdapter storeVehicleTypeAdapter;
    private StoreVehicleModelAdapter storeVehicleModelAdapter;
    /**
     * Categories from the last response. sortModelList indexes into it by the position that was
     * tapped.
     */
    private List<GoodsVehicleModelCategory> typeData;
    private boolean canUseVehicle;
    //可推荐城市
    private RecyclerView rcvRecommendCity;
    private RecommendCityAdapter recommendCityAdapter;
    //推荐门店
    private RecyclerView rcvRecommendStore;
    private RecommendStoreAdapter recommendStoreAdapter;
    /**
     * Recommended store last tapped. Its goodsModelId is read by setSendPickUpInfo with type 1 and
     * by jumpCalendarStoreFragment, so both need a tap to have happened first.
     */
    private RecommendedStoreInfo recommendedStoreDetail;
    /**
     * Rebuilt as non-null lists on every response, which sortModelList relies on when it reads
     * their sizes.
     */
    private List<RecommendedVehicleInfo> recommendedVehicleInfo;
    private List<GoodsVehicleModelCategoryItem> nonStockVehicleInfo;

    private TextView viewLineRecommendCity;
    private LinearLayout llFiery, llContent;
    private TextView tvBusinessTime, tvContactStore;
    /**
     * Set to 1 when a response carries recommended stores or cities.
     */
    int is_re_branch = 0;
    int is_re_city = 0;
    /**
     * Store of the recommended store tapped most recently, by a row or by its name or label.
     */
    private StoreInfo storeInfo;

    @Override
    public AppointCarListStoreQinluPresenter initPresenter() {
        return new AppointCarListStoreQinluPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_appoint_store_car_list;
    }

    @Override
    public void initView(View view) {
        // With no arguments every field keeps its default value; the four request keys are copied
        // from pickShopInfo, so that object must be in the bundle.
        if (getArguments() != null) {
            pickShopInfo = (SendPickUpInfo) getArguments().getSerializable("pickShopInfo");
            returnShopInfo = (SendPickUpInfo) getArguments().getSerializable("returnShopInfo");
            planPickupDate = getArguments().getString("takeTime", "");
            planReturnDate = getArguments().getString("returnTime", "");
            totalDay = getArguments().getInt("totalDay", 0);

            canUseVehicle = getArguments().getBoolean("canUseVehicle", false);
            pickStoreInfo = (StoreBaseInfoForApp) getArguments().getSerializable("pickStoreInfo");

            orgCode = pickShopInfo.getOperOrgCode();
            storeId = pickShopInfo.getId();
            storeType = pickShopInfo.getStoreType();
            shopSeq = pickShopInfo.getShopSeq();
        }
        // Reports the page view to analytics when the view is built.
        ToolsAnalysysBury.pageView(_mActivity, "请选择车型", "全部");
        img_back = (ImageView) view.findViewById(R.id.img_back);
        tvPickupShopName = (TextView) view.findViewById(R.id.tvPickupShopName);
        tvReturnShopName = (TextView) view.findViewById(R.id.tvReturnShopName);
        tv_aclf_end_month_time = (TextView) view.findViewById(R.id.tv_aclf_end_month_time);
        tv_aclf_start_month_time = (TextView) view.findViewById(R.id.tv_aclf_start_month_time);
        tv_total_days = (TextView) view.findViewById(R.id.tv_total_days);
        cl_aclf_time = (ConstraintLayout) view.findViewById(R.id.cl_aclf_time);
        view_car_type = (RecyclerView) view.findViewById(R.id.view_car_type);
        view_car_detail = (RecyclerView) view.findViewById(R.id.view_car_detail);
        view_car_list = (RecyclerView) view.findViewById(R.id.view_car_list);
        rcvRecommendCity = (RecyclerView) view.findViewById(R.id.rcvRecommendCity);
        rcvRecommendStore = (RecyclerView) view.findViewById(R.id.rcvRecommendStore);
        viewLineRecommendCity = (TextView) view.findViewById(R.id.viewLineRecommendCity);
        llFiery = (LinearLayout) view.findViewById(R.id.llFiery);
        llContent = (LinearLayout) view.findViewById(R.id.llContent);
        tvBusinessTime = (TextView) view.findViewById(R.id.tvBusinessTime);
        tvContactStore = (TextView) view.findViewById(R.id.tvContactStore);

        // Order matters: the adapters must exist before initData fills them and before initEvent
        // attaches listeners to the recommendation adapters.
        initRecycleList();
        initData();
        initEvent();
    }

    /**
     * Sets up four vertical lists with empty adapters; their data is filled in later by
     * setAvailableGoodsModelList and sortModelList.
     */
    private void initRecycleList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view_car_type.setLayoutManager(layoutManager);
        storeVehicleTypeAdapter = new StoreVehicleTypeAdapter(_mActivity, new ArrayList<>());
        view_car_type.setAdapter(storeVehicleTypeAdapter);
        // Tapping a category re-sorts the model list for that category index.
        storeVehicleTypeAdapter.setClick(position -> sortModelList(position));

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(_mActivity);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rcvRecommendCity.setLayoutManager(layoutManager1);
        recommendCityAdapter = new RecommendCityAdapter(new ArrayList<>());
        rcvRecommendCity.setAdapter(recommendCityAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(_mActivity);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rcvRecommendStore.setLayoutManager(layoutManager2);
        recommendStoreAdapter = new RecommendStoreAdapter(new ArrayList<>());
        rcvRecommendStore.setAdapter(recommendStoreAdapter);

        LinearLayoutManager layoutManager3 = new LinearLayoutManager(_mActivity);
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        view_car_detail.setLayoutManager(layoutManager3);
        storeVehicleModelAdapter = new StoreVehicleModelAdapter(_mActivity, new ArrayList<>());
        view_car_detail.setAdapter(storeVehicleModelAdapter);
    }

    /**
     * Shows the content panel first; the fallback branch hides it again through
     * setNoCanUseVehicleInfo. If vehicles are usable but the cached response is null, the lists
     * keep whatever they held before.
     */
    private void initData() {
        llFiery.setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);
        if (canUseVehicle) {
            if (CommonConfig.availableGoodsModelListNewRes != null) {
                setAvailableGoodsModelList(CommonConfig.availableGoodsModelListNewRes);
            }
        } else {
            setNoCanUseVehicleInfo(pickShopInfo, pickStoreInfo);
        }
        // The date header is refreshed in both branches.
        setDateView();
    }

    /**
     * Business hours are digit strings compared as integers. If a window runs past midnight, the
     * end is cut to 235900: start "220000" gives 220000, end "060000" gives 60000, so the end
     * becomes "235900". The passed object is changed in place.
     */
    private void setShopTime(SendPickUpInfo sendPickUpInfo){
        if (!TextUtils.isEmpty(sendPickUpInfo.getBusinessTimeStart())
                && !TextUtils.isEmpty(sendPickUpInfo.getBusinessTimeEnd())) {
            //针对跨天营业
            if (ComUtility.objectToInteger(sendPickUpInfo.getBusinessTimeStart())> ComUtility.objectToInteger(sendPickUpInfo.getBusinessTimeEnd())) {
                sendPickUpInfo.setBusinessTimeEnd("235900");
            }
        }
    }

    /**
     * For delivery, the delivery open and close times replace the business hours when both are
     * present. Otherwise the existing business hours are kept. Either way the overnight clamp from
     * setShopTime is applied.
     */
    private void setDeliverTime(SendPickUpInfo sendPickUpInfo){
        if (!TextUtils.isEmpty(sendPickUpInfo.getDeliveryServiceOpenTime())
                && !TextUtils.isEmpty(sendPickUpInfo.getDeliveryServiceCloseTime())) {
            sendPickUpInfo.setBusinessTimeStart(sendPickUpInfo.getDeliveryServiceOpenTime());
            sendPickUpInfo.setBusinessTimeEnd(sendPickUpInfo.getDeliveryServiceCloseTime());
            //针对跨天营业
            if (ComUtility.objectToInteger(sendPickUpInfo.getBusinessTimeStart())> ComUtility.objectToInteger(sendPickUpInfo.getBusinessTimeEnd())) {
                sendPickUpInfo.setBusinessTimeEnd("235900");
            }
        } else if (!TextUtils.isEmpty(sendPickUpInfo.getBusinessTimeStart())
                && !TextUtils.isEmpty(sendPickUpInfo.getBusinessTimeEnd())) {
            //针对跨天营业
            if (ComUtility.objectToInteger(sendPickUpInfo.getBusinessTimeStart())> ComUtility.objectToInteger(sendPickUpInfo.getBusinessTimeEnd())) {
                sendPickUpInfo.setBusinessTimeEnd("235900");
            }
        }
    }

    /**
     * Wires the back button, the date header, recommended-city taps and recommended-store taps.
     */
    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        cl_aclf_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until the earliest-order calendar is cached. A deliveryServiceId of
                // -1 takes the store-hours path and any other id takes the delivery-hours path,
                // for pickup and return separately. The hours are normalized before the modify
                // page is opened.
                if (CommonConfig.earliestOrderCalendarRes != null) {
                    if(pickShopInfo.getDeliveryServiceId()==-1){
                        setShopTime(pickShopInfo);
                    }else{
                        setDeliverTime(pickShopInfo);
                    }
                    if(returnShopInfo.getDeliveryServiceId()==-1){
                        setShopTime(returnShopInfo);
                    }else{
                        setDeliverTime(returnShopInfo);
                    }
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getModifyStorePickupAndReturnInfoFragment()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Opens the landing page for a recommended city's sxCardId, then records the click. A
        // non-numeric id makes Long.parseLong throw, and the catch below swallows it, so nothing
        // opens.
        recommendCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    RecommendedCityInfo recommendedCityInfo = (RecommendedCityInfo)adapter.getData().get(position);
                    if (recommendedCityInfo != null) {
                        if(recommendedCityInfo.getSxCardId()!=null&&!TextUtils.isEmpty(recommendedCityInfo.getSxCardId())){
                            RouteUtils.toLandPage(_mActivity,Long.parseLong(recommendedCityInfo.getSxCardId()));
                            //用户点击“去预约”按钮埋点
                            ToolsAnalysysBury.btn_click(_mActivity, "请选择车型", recommendedCityInfo.getCardBaseId(), "去预约");
                        }
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        recommendStoreAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the store name or the label open the store detail page; taps on
                // other child views are ignored.
                if (R.id.tvRecommendStoreName == view.getId() || R.id.llStoreLabel == view.getId()){
                    try {
                        RecommendedStoreInfo recommendedStoreInfo = (RecommendedStoreInfo) adapter.getData().get(position);
                        if (recommendedStoreInfo != null) {
                            storeInfo = recommendedStoreInfo.getStore();
                            if (storeInfo != null){
                                start(RouteUtils.getStoreDetailFragment(1, storeInfo.getStoreId(), 0L, 0, 0));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // Tapping a recommended store row builds at most one warning message, checks it, then
        // requests the store details.
        recommendStoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    RecommendedStoreInfo recommendedStoreInfo = (RecommendedStoreInfo) adapter.getData().get(position);
                    if (recommendedStoreInfo != null) {
                        recommendedStoreDetail = recommendedStoreInfo;
                        storeInfo = recommendedStoreInfo.getStore();
                        if (storeInfo != null) {

                            String dayTip = "";
                            String businessTimeTip = "";
                            String restTimeTip = "";

                            //起订天数
                            if (Tools.getDays(planPickupDate, planReturnDate) < Integer.parseInt(storeInfo.getMinRentDay())) {
                                dayTip = "新门店起租天数需要 " + storeInfo.getMinRentDay() + " 天";
                            }
                            //判断营业时间
                            String takeTimeTip = "取还时间与新门店营业时间不符";
                            // Pickup inside the hours keeps the rent-day tip, which may be empty.
                            // Pickup outside the hours gives the mismatch text. A return time
                            // outside the hours then overrides to the mismatch text, so an hours
                            // mismatch outranks the rent-day tip.
                            if (DateNewUtil.isInStoreBusiness(planPickupDate, storeInfo.getBusinessStartTime(), storeInfo.getBusinessEndTime())) {
                                businessTimeTip = dayTip;
                            } else {
                                businessTimeTip = takeTimeTip;
                            }
                            if (!DateNewUtil.isInStoreBusiness(planReturnDate, storeInfo.getBusinessStartTime(), storeInfo.getBusinessEndTime())) {
                                businessTimeTip = takeTimeTip;
                            }

                            //休息时间
                            boolean isRestTime = false;
                            // The first rest period that covers either the pickup or the return
                            // time forces the mismatch text and stops the loop.
                            if (storeInfo.getRestTime() != null && storeInfo.getRestTime().size() > 0) {
                                for (RestTime time : storeInfo.getRestTime()) {
                                    if (DateNewUtil.isInRestTime(planPickupDate, time.getRestStartTime(), time.getRestEndTime()) || DateNewUtil.isInRestTime(planReturnDate, time.getRestStartTime(), time.getRestEndTime())) {
                                        restTimeTip = takeTimeTip;
                                        isRestTime = true;
                                        break;
                                    }
                                }
                            }

                            // Without a rest-time hit, the result from the hours and rent-day
                            // checks carries forward.
                            if (!isRestTime) {
                                restTimeTip = businessTimeTip;
                            }

                            // A non-empty tip shows a dialog whose button callback requests the
                            // details with a last argument of 1. With no tip, loading is shown and
                            // the request goes straight out with 2. setSendPickUpInfo branches on
                            // a type of 1 versus anything else. The callback reads the storeInfo
                            // field at the moment it runs.
                            if (!TextUtils.isEmpty(restTimeTip)) {
                                CommonTvAndTwoButtonDialogFragment fragment = new CommonTvAndTwoButtonDialogFragment(restTimeTip, "", "", new Function1<String, Unit>() {
                                    @Override
                                    public Unit invoke(String s) {
                                        //两个按钮点击
                                        if (presenter != null) {
                                            presenter.getStoreDetailInfoForApp(1, (int) storeInfo.getStoreId(), 0L, 1);
                                        }
                                        return null;
                                    }
                                });
                                fragment.show(_mActivity.getSupportFragmentManager(), "CommonTvAndTwoButtonDialogFragment");
                            } else {
                                showProgressDialog("");
                                if (presenter != null) {
                                    presenter.getStoreDetailInfoForApp(1, (int) storeInfo.getStoreId(), 0L, 2);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Six flags from the shared pickup and return singleton choose the labels. The pickup label
     * uses the store name when picking up at a store, or the send POI name for delivery. The
     * return label follows the same rule with the take POI. An empty name leaves the old text in
     * place.
     */
    private void setDateView() {
        boolean isFirst = StorePickupAndReturnInfo.Companion.getInstance().getPickAndReturnStore();
        boolean isFirst1 = StorePickupAndReturnInfo.Companion.getInstance().getPickByStore();
        boolean isFirst2 = StorePickupAndReturnInfo.Companion.getInstance().getReturnByStore();
        boolean isSecond = StorePickupAndReturnInfo.Companion.getInstance().getSendAndTake();
        boolean isSecond1 = StorePickupAndReturnInfo.Companion.getInstance().getSendVehicle();
        boolean isSecond2 = StorePickupAndReturnInfo.Companion.getInstance().getTakeVehicle();
        if (isFirst || isFirst1) {
            if (!TextUtils.isEmpty(pickShopInfo.getStoreName())) {
                tvPickupShopName.setText(pickShopInfo.getStoreName());
            }
        } else if (isSecond || isSecond1) {
            SendPickUpInfo sendPoi = StorePickupAndReturnInfo.Companion.getInstance().getSendPoiInfo();
            if (sendPoi != null && !TextUtils.isEmpty(sendPoi.getPoiName())) {
                tvPickupShopName.setText(sendPoi.getPoiName());
            }
        }
        if (isFirst || isFirst2) {
            if (!TextUtils.isEmpty(returnShopInfo.getStoreName())) {
                tvReturnShopName.setText(returnShopInfo.getStoreName());
            }
        } else if (isSecond || isSecond2) {
            SendPickUpInfo takePoi = StorePickupAndReturnInfo.Companion.getInstance().getTakePoiInfo();
            if (takePoi != null && !TextUtils.isEmpty(takePoi.getPoiName())) {
                tvReturnShopName.setText(takePoi.getPoiName());
            }
        }
        tv_aclf_start_month_time.setText(DateNewUtil.getMonthDay(planPickupDate) + " " + DateNewUtil.getTimeMin(planPickupDate));
        tv_aclf_end_month_time.setText(DateNewUtil.getMonthDay(planReturnDate) + " " + DateNewUtil.getTimeMin(planReturnDate));
        // Prefers the formatted difference between the two dates; when it is empty, totalDay is
        // shown instead, for example 3 gives "3天".
        String total = Tools.dateDiff(planPickupDate, planReturnDate);
        if (TextUtils.isEmpty(total)) {
            tv_total_days.setText(totalDay + "天");
        } else {
            tv_total_days.setText(total);
        }
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(_mActivity, message);
    }

    /**
     * The message is ignored; loading is shown and hidden by posting BaseLoadingEvent on the bus.
     */
    @Override
    public void showProgressDialog(String msg) {
        BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));
    }

    @Override
    public void hideProgressDialog() {
        BusManager.getBus().post(new BaseLoadingEvent(0, 1));
    }

    /**
     * 接收事件处理
     */
    @Subscribe
    public void clickItem(ChooseCarEvent event) {
        // Acts on event.type. 1 opens model details and 2 opens the booking calendar, both with
        // the event's model. 3 opens the configuration and remembers the model. 10 and 11 repeat
        // details and booking with the remembered model. Details require a login token, otherwise
        // the login page opens. Any other type is ignored.
        if (event.type == 1) {
            //详情
            if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, true)));
            } else {
                if (event.goodsVehicleModel != null) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getStoreVehicleDetailFragment(event.goodsVehicleModel, pickShopInfo, returnShopInfo, planPickupDate, planReturnDate, totalDay)));
                }
            }
        } else if (event.type == 2) {
            //预订
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getCalendarPriceStoreFragment(totalDay, pickShopInfo, returnShopInfo, planPickupDate, planReturnDate, event.goodsVehicleModel.getGoodsModelId(), event.goodsVehicleModel.getStoreVehicleModelId())));
        } else if (event.type == 3) {
            //配置
            goodsVehicleModel = event.goodsVehicleModel;
            // vehicleAmount is passed as the VIN or item code only when the model is available;
            // otherwise an empty code is sent.
            String vinOrItemCode = goodsVehicleModel.getVehicleAmount();
            if (goodsVehicleModel.getAvailable()) {
                //可租
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getVehicleConfiguration(vinOrItemCode, goodsVehicleModel.getGoodsModelId())));
            } else {
                //不可租
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getVehicleConfiguration("", goodsVehicleModel.getGoodsModelId())));
            }
            //选择车型 车辆配置埋点
            ToolsAnalysysBury.btn_click(_mActivity, "选择车型", goodsVehicleModel.getGoodsModelName(), "车辆配置");
        } else if (event.type == 10) {
            //门店没法租用车情形 点击详情按钮
            if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, true)));
            } else {
                if (goodsVehicleModel != null) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getStoreVehicleDetailFragment(goodsVehicleModel, pickShopInfo, returnShopInfo, planPickupDate, planReturnDate, totalDay)));
                }
            }
        } else if (event.type == 11) {
            //门店没法租用车情形 点击预订按钮
            if (goodsVehicleModel != null) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getCalendarPriceStoreFragment(totalDay, pickShopInfo, returnShopInfo, planPickupDate, planReturnDate, goodsVehicleModel.getGoodsModelId(), goodsVehicleModel.getStoreVehicleModelId())));
            }
        }
    }

    @Subscribe
    public void getPickTime(AppointReturnDateEvent event) {
        if (event != null) {
            planPickupDate = event.appointStartTime;
            planReturnDate = event.appointEndTime;
            totalDay = Integer.parseInt(event.dailyNum);
            setDateView();
            showProgressDialog("");
            if (presenter != null) {
                presenter.availableGoodsModelListNew(orgCode, storeId, planPickupDate, planReturnDate, returnShopInfo.getId());
            }
        }
    }

    @Subscribe
    public void goBackCarListEvent(GoBackCarListEvent event) {
        if (event != null) {
            canUseVehicle = true;
            pickShopInfo = event.getPickShopInfo();
            returnShopInfo = event.getReturnShopInfo();
            planPickupDate = event.getTakeTime();
            planReturnDate = event.getReturnTime();
            totalDay = event.getTotalDay();

            orgCode = pickShopInfo.getOperOrgCode();
            storeId = pickShopInfo.getId();
            storeType = pickShopInfo.getStoreType();
            shopSeq = pickShopInfo.getShopSeq();
        }
        initData();
    }

    @Override
    public void setSendPickUpInfo(SendPickUpInfo pickShopInfo, int type) {
        canUseVehicle = true;
        this.pickShopInfo = pickShopInfo;
        this.returnShopInfo = pickShopInfo;
        this.orgCode = this.pickShopInfo.getOperOrgCode();
        this.storeId = this.pickShopInfo.getId();
        this.storeType = this.pickShopInfo.getStoreType();
        this.shopSeq = this.pickShopInfo.getShopSeq();
        if (type == 1) {
            if (presenter != null) {
                presenter.getEarliestOrderCalendar(orgCode, storeId, storeType, shopSeq, 1, 0L, (int) recommendedStoreDetail.getGoodsModelId());
            }
        } else {
            setDateView();
            if (presenter != null) {
                presenter.availableGoodsModelListNew(orgCode, storeInfo.getStoreId(), planPickupDate, planReturnDate, storeInfo.getStoreId());
            }
        }
    }

    @Override
    public void jumpCalendarStoreFragment() {
        if (presenter != null) {
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getCalendarStoreFragment(planPickupDate, planReturnDate, pickShopInfo.getBusinessTimeStart(),
                    pickShopInfo.getBusinessTimeEnd(), returnShopInfo.getBusinessTimeStart(), returnShopInfo.getBusinessTimeEnd(),
                    pickShopInfo.getOperOrgCode(), returnShopInfo.getOperOrgCode(), pickShopInfo.getStoreType(), pickShopInfo.getId(),
                    pickShopInfo.getShopSeq(), returnShopInfo.getStoreType(), returnShopInfo.getId(), returnShopInfo.getShopSeq(), (int) recommendedStoreDetail.getGoodsModelId())));
        }
    }

    @Override
    public void setAvailableGoodsModelList(AvailableGoodsModelListRes res) {

    }

    @Override
    public void setAvailableGoodsModelList(AvailableGoodsModelListNewRes res) {
        if (res != null) {
            typeData = res.getGoodsVehicleModelCategory();
            recommendedVehicleInfo = new ArrayList<>();
            if (res.getRecommendedVehicleInfo() != null && res.getRecommendedVehicleInfo().size() > 0) {
                recommendedVehicleInfo.addAll(res.getRecommendedVehicleInfo());
            }
            nonStockVehicleInfo = new ArrayList<>();
            if (res.getNonStockVehicleInfo() != null && res.getNonStockVehicleInfo().size() > 0) {
                nonStockVehicleInfo.addAll(res.getNonStockVehicleInfo());
            }

            if (typeData != null && typeData.size() > 0) {
                storeVehicleTypeAdapter.changeData(typeData);
                //走默认条目点击时间
                sortModelList(0);
            } else {
                storeVehicleTypeAdapter.changeData(new ArrayList<>());
            }

            // The city list and its divider line appear only when the response has recommended
            // cities; the store list follows the same rule without a divider.
            if (res.getRecommendedCityInfo() != null && res.getRecommendedCityInfo().size() > 0) {
                rcvRecommendCity.setVisibility(View.VISIBLE);
                viewLineRecommendCity.setVisibility(View.VISIBLE);
                recommendCityAdapter.setNewData(res.getRecommendedCityInfo());
                is_re_city = 1;
            } else {
                rcvRecommendCity.setVisibility(View.GONE);
                viewLineRecommendCity.setVisibility(View.GONE);
            }

            if (res.getRecommendedStoreInfo() != null && res.getRecommendedStoreInfo().size() > 0) {
                rcvRecommendStore.setVisibility(View.VISIBLE);
                recommendStoreAdapter.setNewData(res.getRecommendedStoreInfo());
                is_re_branch = 1;
            } else {
                rcvRecommendStore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Orders one category's models. With no recommendations: non-stock items, then available items
     * (isAvailable 1), then the rest. With recommendations that match: recommended available,
     * recommended unavailable, non-stock, other available, other unavailable. For example,
     * recommended id 5, items A(5, available), B(7, available), C(9, unavailable) and one
     * non-stock item N give A, N, B, C. If none match, the order is non-stock, available,
     * unavailable.
     */
    private void sortModelList(int position) {
        StringBuilder recommendedVehicleNames = new StringBuilder();
        List<GoodsVehicleModelCategoryItem> availableVehicles = new ArrayList<>();
        List<GoodsVehicleModelCategoryItem> unavailableVehicles = new ArrayList<>();
        // position must be a valid index into typeData, and both recommendation lists must be
        // non-null; setAvailableGoodsModelList sets them before its first call here.
        List<GoodsVehicleModelCategoryItem> typeDataa = typeData.get(position).getGoodsVehicleModelCategoryItem();

        if (recommendedVehicleInfo.size() == 0) {
            if (nonStockVehicleInfo.size() > 0) {
                for (GoodsVehicleModelCategoryItem item : nonStockVehicleInfo) {
                    // Non-stock items are marked recommended and non-stock, with available 2 and
                    // priority 1, each time a sort runs.
                    item.setRecommendVehicle(1);
                    item.setAvailable(2);
                    item.setNonStockVehicle(1);
                    item.setTopPriority(1);
                    availableVehicles.add(item);
                }
            }

            if (typeDataa != null && typeDataa.size() > 0) {

                for (int i = 0; i < typeDataa.size(); i++) {
                    if (typeDataa.get(i).isAvailable() == 1) {
                        availableVehicles.add(typeDataa.get(i));
                    } else {
                        unavailableVehicles.add(typeDataa.get(i));
                    }
                }
            }

            if (unavailableVehicles.size() > 0) {
                availableVehicles.addAll(unavailableVehicles);
            }
        } else {
            if (typeDataa != null && typeDataa.size() > 0) {

                List<GoodsVehicleModelCategoryItem> availableAndRecommendedVehicles = new ArrayList<>();
                List<GoodsVehicleModelCategoryItem> unavailableAndRecommendedVehicles = new ArrayList<>();
                List<GoodsVehicleModelCategoryItem> nonStockVehicles = new ArrayList<>();
                List<GoodsVehicleModelCategoryItem> availableNonRecommendedVehicles = new ArrayList<>();
                // An item is added once for each recommended entry with its goodsModelId, and its
                // topPriority comes from the last such entry.
                for (RecommendedVehicleInfo recommendedVehicle : recommendedVehicleInfo) {
                    for (GoodsVehicleModelCategoryItem goodsVehicleModelCategoryItem : typeDataa) {
                        if (recommendedVehicle.getGoodsModelId() == goodsVehicleModelCategoryItem.getGoodsModelId()) {
                            // Matching names are joined with commas, for example "A,B".
                            if (TextUtils.isEmpty(recommendedVehicleNames)) {
                                recommendedVehicleNames.append(goodsVehicleModelCategoryItem.getGoodsModelName());
                            } else {
                                recommendedVehicleNames.append(",");
                                recommendedVehicleNames.append(goodsVehicleModelCategoryItem.getGoodsModelName());
                            }
                            goodsVehicleModelCategoryItem.setRecommendVehicle(1);
                            goodsVehicleModelCategoryItem.setTopPriority(recommendedVehicle.getTopPriority());
                            if (goodsVehicleModelCategoryItem.isAvailable() == 1) {
                                availableAndRecommendedVehicles.add(goodsVehicleModelCategoryItem);
                            } else {
                                unavailableAndRecommendedVehicles.add(goodsVehicleModelCategoryItem);
                            }
                        }
                    }
                }
                if (unavailableAndRecommendedVehicles.size() > 0) {
                    availableAndRecommendedVehicles.addAll(unavailableAndRecommendedVehicles);
                }

                if (nonStockVehicleInfo.size() > 0) {
                    for (GoodsVehicleModelCategoryItem item : nonStockVehicleInfo) {
                        item.setRecommendVehicle(1);
                        item.setAvailable(2);
                        item.setNonStockVehicle(1);
                        item.setTopPriority(1);
                        nonStockVehicles.add(item);
                    }
                }
                if (availableAndRecommendedVehicles.size() > 0) {
                    availableVehicles.addAll(availableAndRecommendedVehicles);
                    if (nonStockVehicles.size() > 0) {
                        availableVehicles.addAll(nonStockVehicles);
                    }

                    // Items not already placed as recommended, whether available or not, form the
                    // remaining group; contains compares using the item class's equals.
                    for (GoodsVehicleModelCategoryItem goodsVehicleModelCategoryItem : typeDataa) {
                        if (!availableAndRecommendedVehicles.contains(goodsVehicleModelCategoryItem)) {
                            availableNonRecommendedVehicles.add(goodsVehicleModelCategoryItem);
                        }
                    }
                    for (GoodsVehicleModelCategoryItem goodsVehicleModelCategoryItem : availableNonRecommendedVehicles) {
                        // Clears a recommend flag that an earlier sort of these same objects may
                        // have set.
                        goodsVehicleModelCategoryItem.setRecommendVehicle(0);
                        if (goodsVehicleModelCategoryItem.isAvailable() == 1) {
                            availableVehicles.add(goodsVehicleModelCategoryItem);
                        } else {
                            unavailableVehicles.add(goodsVehicleModelCategoryItem);
                        }
                    }
                } else {
                    // When no recommended model is in this category, recommendations are ignored
                    // and the plain order is used.
                    if (nonStockVehicles.size() > 0) {
                        availableVehicles.addAll(nonStockVehicles);
                    }
                    for (int i = 0; i < typeDataa.size(); i++) {
                        typeDataa.get(i).setRecommendVehicle(0);
                        if (typeDataa.get(i).isAvailable() == 1) {
                            availableVehicles.add(typeDataa.get(i));
                        } else {
                            unavailableVehicles.add(typeDataa.get(i));
                        }
                    }
                }

                if (unavailableVehicles.size() > 0) {
                    availableVehicles.addAll(unavailableVehicles);
                }
            }
        }
        storeVehicleModelAdapter.changeData(0, position, 0, availableVehicles, 0, 0);
    }

    /**
     * 回到首页
     */
    @Subscribe
    public void goBackHomePageEvent(GoBackHomePageEvent event) {
        // Pops the back stack back to the main fragment's id; flags 0 leave that entry in place.
        _mActivity.getSupportFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
    }

    @Subscribe
    public void GoBackCarListNoCanUseVehicleEvent(GoBackCarListNoCanUseVehicleEvent event) {
        if (event != null) {
            pickShopInfo = event.getPickUpVehicleInfo();
            returnShopInfo = event.getReturnVehicleInfo();
            planPickupDate = event.getTakeTime();
            planReturnDate = event.getReturnTime();
            totalDay = event.getTotalDay();
            setDateView();
            setNoCanUseVehicleInfo(event.getPickUpVehicleInfo(), event.getPickShopInfo());
        }
    }

    /**
     * Swaps to the fallback panel and shows the hours as HH:mm taken from the first four digits,
     * for example "083000" gives "08:30". An empty value, "000000" or "235959" falls back to 00:00
     * or 23:59.
     */
    private void setNoCanUseVehicleInfo(SendPickUpInfo pickUpVehicleInfo, StoreBaseInfoForApp storeBaseInfoForApp) {
        llFiery.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.GONE);
        String startTime = "00:00";
        String endTime = "23:59";
        if (!TextUtils.isEmpty(pickUpVehicleInfo.getBusinessTimeStart()) && !pickUpVehicleInfo.getBusinessTimeStart().equals("000000")) {
            startTime = pickUpVehicleInfo.getBusinessTimeStart().substring(0, 2) + ":" + pickUpVehicleInfo.getBusinessTimeStart().substring(2, 4);
        }
        if (!TextUtils.isEmpty(pickUpVehicleInfo.getBusinessTimeEnd()) && !pickUpVehicleInfo.getBusinessTimeEnd().equals("235959")) {
            endTime = pickUpVehicleInfo.getBusinessTimeEnd().substring(0, 2) + ":" + pickUpVehicleInfo.getBusinessTimeEnd().substring(2, 4);
        }
        String time = "- 门店营业时间 " + startTime + "-" +  endTime + " -";
        tvBusinessTime.setText(time);
        // Each call replaces the listener, so the button always uses the store info passed most
        // recently.
        tvContactStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxPermissions mRxPermissions = new RxPermissions(_mActivity);
                // requestEach emits one Permission result for CALL_PHONE. When it is granted,
                // storePhone is used first, then storeTel, then the fixed number; a
                // comma-separated list gives its first entry. ACTION_DIAL opens the dialer with
                // the number filled in.
                mRxPermissions.requestEach(Manifest.permission.CALL_PHONE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {

                                    String call = "";
                                    if (!TextUtils.isEmpty(storeBaseInfoForApp.getStorePhone())) {
                                        if (storeBaseInfoForApp.getStorePhone().contains(",")) {
                                            call = (storeBaseInfoForApp.getStorePhone().split(","))[0];
                                        } else {
                                            call = storeBaseInfoForApp.getStorePhone();
                                        }
                                    } else if (!TextUtils.isEmpty(storeBaseInfoForApp.getStoreTel())) {
                                        if (storeBaseInfoForApp.getStoreTel().contains(",")) {
                                            call = (storeBaseInfoForApp.getStoreTel().split(","))[0];
                                        } else {
                                            call = storeBaseInfoForApp.getStoreTel();
                                        }
                                    } else {
                                        call = "4000000000";
                                    }
                                    if (TextUtils.isEmpty(call)) {
                                        return;
                                    }
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + call));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    try {
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    //如果拒绝，然后弹框提示
                                    Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show();
                                    DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing");
                                }
                            }
                        });

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
