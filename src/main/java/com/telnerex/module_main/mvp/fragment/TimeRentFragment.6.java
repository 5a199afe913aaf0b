package com.telnerex.module_main.mvp.fragment;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.app.hubert.guide.core.Controller;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.event.BaseDialogDismissEvent;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.BottomSheetCollapsedEvent;
import com.telnerex.module_base.event.BottomSheetOnSlideEvent;
import com.telnerex.module_base.event.HomeRefreshFinishedEvent;
import com.telnerex.module_base.event.LatesUseShopEvent;
import com.telnerex.module_base.event.LocationReceiveEvent;
import com.telnerex.module_base.event.MapClickEvent;
import com.telnerex.module_base.event.MapFragmentFinishEvent;
import com.telnerex.module_base.event.MapMarkerClickEvent;
import com.telnerex.module_base.event.MapStatusChangeFinishEvent;
import com.telnerex.module_base.event.MapStatusChangeStartEvent;
import com.telnerex.module_base.event.NewOrderInfoEvent;
import com.telnerex.module_base.event.UpdateBottomSheetBehaviorState;
import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.ShadowLayout;
import com.telnerex.module_base.widget.banner.Banner;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.presenter.TimeRentPresenter;
import com.telnerex.module_main.mvp.view.TimeRentView;
import com.telnerex.module_vehicle.mvvm.VehicleListFragment;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.BLUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Map home fragment for the "timeRent" and "appointRent" tabs. Its state is driven mostly by bus
 * events: map moves, marker and map clicks, location fixes, and bottom sheet commands.
 */
public class TimeRentFragment extends BaseMvpFragment<TimeRentView, TimeRentPresenter> implements TimeRentView, View.OnClickListener {


    /**
     * Static, so the value is shared by every instance. It is overwritten in endMoveMap and
     * changeOrderCard with the label of the last refresh cause.
     */
    public static String moveType = "启动刷新"; //移动点类型

    private TextView book_use_vehicle_tv;
    private ImageView main_appoint;
    private ImageView main_customer_search;
    private ImageView main_screening;
    private ScreenHelper screenHelper;

    private ShadowLayout cvLongRent;
    private Banner adBanner;
    private LinearLayout ll_year_bill;
    private Controller guideController;

    /**
     * Copied once when the fragment is built. Later changes to CommonConfig reach this field only
     * through locationReceive or endMoveMap.
     */
    private double currentCenterLatitude = CommonConfig.currentLatitude; //中心点纬度
    private double currentCenterLongitude = CommonConfig.currentLongitude;
    private int brandType = 0;
    private List<OrderInfo> orderInfoList = new ArrayList<>();// 订单列表
    private OrderInfo orderInfo = null;//当前订单


    private float zoom = 17.6f;//缩放大小

    private boolean clickLocation = false; //是否点击定位按钮
    private boolean baseDialogDismiss = true;

    private boolean needstartJumpAnimator = false;

    private boolean backgroundRefresh = false;
    private VehileListBean useVehileListBean = null;

    private boolean clickMaker = false;

    private int shopType = 1;

    private int showBook = 0;
    private int mainType = 0;
    private String tabTag = "timeRent";

    private ShopInfo stopShopInfo;

    private Screening screening = new Screening();
    private LinearLayout ll_mf_bottom_sheet_behavior;
    private BottomSheetBehavior carListSheetBehavior;
    private float percent = 0f;
    private RelativeLayout centerShopRL;

    private VehicleListFragment vehicleListFragment;
    private View v_trf_cars_bg;


    private boolean isVehicleBooked = false;

    private int heightCard = 0;
    private int Visible = View.GONE;

    private int bgHeight = 0;

    private int carStatus = 0;
    private int carType = 0;

    //车辆列表状态单独控制
    private void setCarListStatusDefault(int carStatus, int heightCard, int bgHeight) {
        try {
            v_trf_cars_bg.setVisibility(View.GONE);
            if (carListSheetBehavior != null) {
                try {
                    if (carListSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                        carListSheetBehavior.setHideable(false);
                        carListSheetBehavior.setPeekHeight(Tools.dip2px(_mActivity, heightCard));
                        carListSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                } catch (Exception e) {


                }
            }
            if (carStatus == 0) {
                v_trf_cars_bg.setVisibility(View.VISIBLE);
                v_trf_cars_bg.setBackgroundResource(R.drawable.vehicle_list_bg);
                setShadowSize(false, true, true, true, bgHeight);
            } else {
                v_trf_cars_bg.setVisibility(View.GONE);
                ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                setShadowSize(true, true, true, true, bgHeight);
            }
        } catch (Exception e) {

        }

    }

    /**
     * 点击地图事件
     *
     * @param mapClickEvent
     */
    @Subscribe
    public void mapOnClickEvent(MapClickEvent mapClickEvent) {
        Log.e("TimeRent--", "MapClickEvent");
        // Clears every overlay before recording carStatus 7 and dropping the marker selection.
        cancelTimer(true);
        if (guideController != null) {
            guideController.remove();
        }
        hideOrderSheet();
        hideCarListSheet();
        carStatus = 7;
        clickMaker = false;

        if (mapClickEvent.flag == 1) {
            // show near by
            showNearByView(stopShopInfo);
        }
    }

    @Subscribe
    public void onMapMarkClickEvent(MapMarkerClickEvent event) {
        Log.e("LatesUseShopEvent", "--444");
        // These views are reset before the null checks, so even an empty marker event clears the
        // old shop overlay.
        centerShopRL.setVisibility(View.GONE);
        vehicleListFragment = findChildFragment(VehicleListFragment.class);
        v_trf_cars_bg.setVisibility(View.GONE);
        v_trf_cars_bg.setScaleX(percent);
        if (event == null) {
            return;
        }

        ItemBean item = event.itemBean;
        if (item == null) {
            return;
        }
        if (item.getData() == null) {
            clickMaker = false;
            return;
        }
        if (item.getData() instanceof ShopInfo) {
            ShopInfo shopInfo = (ShopInfo) item.getData();
            // Computed before the type check, so a shop of any type updates showBook.
            showBook = getShowBook(shopInfo);
            if (shopInfo.type == 0) {
                // Shops of kind 20 stop here without fetching vehicles and without changing
                // clickMaker.
                if (shopInfo != null && shopInfo.getShopKind() == 20) { //该类网点不请求车辆列表
                    return;
                }

                clickMaker = true;
                if (presenter != null) {
                    presenter.getVehicleInfoList(shopInfo, shopType, mainType, isVehicleBooked);
                    // The booked flag is sent with one request only, then cleared.
                    isVehicleBooked = false;
                }
            }
        } else if (item.getData() instanceof CityBean) {
            clickMaker = false;
        }

    }


    /**
     * carStatus 0-3 use a 189dp peek and 209dp background. Background is shown for status 0
     * always, and for 1-3 only when showBook is 0. Status 4 uses 283/303 and never shows the
     * background. Status 5 toggles collapsed/expanded and resets carStatus to 0. Status 6 hides
     * both sheets. Any other pair only records carStatus and carType.
     */
    @Subscribe
    public void UpdateBottomSheetBehaviorState(UpdateBottomSheetBehaviorState event) {

        carStatus = event.getCarStatus();
        carType = event.getCarType();

        if (event.getCarStatus() == 0 && event.getShowBook() == 0) {
            heightCard = 189;
            bgHeight = 209;
            Visible = View.VISIBLE;
            // The first argument is compared with View.VISIBLE, which is 0. So 0 here means show
            // the background.
            setCarListStatus(0, heightCard, bgHeight);
        } else if (event.getCarStatus() == 0 && event.getShowBook() == 1) {
            heightCard = 189;
            bgHeight = 209;
            Visible = View.VISIBLE;
            setCarListStatus(0, heightCard, bgHeight);
        } else if (event.getCarStatus() == 1 && event.getShowBook() == 0) {
            heightCard = 189;
            bgHeight = 209;
            Visible = View.VISIBLE;
            setCarListStatus(0, heightCard, bgHeight);
        } else if (event.getCarStatus() == 1 && event.getShowBook() == 1) {
            heightCard = 189;
            bgHeight = 209;
            Visible = View.VISIBLE;
            setCarListStatus(View.GONE, heightCard, bgHeight);
        } else if (event.getCarStatus() == 2 && event.getShowBook() == 0) {
            heightCard = 189;
            bgHeight = 209;
            Visible = View.VISIBLE;
            setCarListStatus(0, heightCard, bgHeight);
        } else if (event.getCarStatus() == 2 && event.getShowBook() == 1) {
            heightCard = 189;
            bgHeight = 209;
            Visible = View.VISIBLE;
            setCarListStatus(View.GONE, heightCard, bgHeight);
        } else if (event.getCarStatus() == 3 && event.getShowBook() == 0) {
            heightCard = 189;
            bgHeight = 209;
            Visible = View.VISIBLE;
            setCarListStatus(0, heightCard, bgHeight);
        } else if (event.getCarStatus() == 3 && event.getShowBook() == 1) {
            heightCard = 189;
            bgHeight = 209;
            Visible = View.VISIBLE;
            setCarListStatus(View.GONE, heightCard, bgHeight);
        } else if (event.getCarStatus() == 4 && event.getShowBook() == 1) {
            heightCard = 283;
            bgHeight = 303;
            Visible = View.GONE;
            setCarListStatus(View.GONE, heightCard, bgHeight);
        } else if (event.getCarStatus() == 4 && event.getShowBook() == 0) {
            heightCard = 283;
            bgHeight = 303;
            Visible = View.GONE;
            setCarListStatus(View.GONE, heightCard, bgHeight);
        } else if (event.getCarStatus() == 5) {
            try {
                if (BottomSheetBehavior.STATE_COLLAPSED == carListSheetBehavior.getState()) {
                    carListSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    carStatus = 0;
                } else if (BottomSheetBehavior.STATE_EXPANDED == carListSheetBehavior.getState()) {
                    carListSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    carStatus = 0;
                }
            } catch (Exception e) {

            }

        } else if (event.getCarStatus() == 6) {
            hideOrderSheet();
            hideCarListSheet();
        }
    }

    /**
     * Only a non-zero carType applies the new peek height and makes the sheet non-hideable. For
     * carType 0 the sheet keeps its current peek height and is only collapsed.
     */
    private void setCarListStatus(int isShowBg, int heightCard, int bgHeight) {
        try {
            if (carType == 0) {
                if (carListSheetBehavior != null) {
                    if (carListSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                        carListSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }

                if (isShowBg == View.VISIBLE) {
                    v_trf_cars_bg.setVisibility(View.VISIBLE);
                    v_trf_cars_bg.setBackgroundResource(R.drawable.vehicle_list_bg);
                    setShadowSize(false, true, true, true, bgHeight);
                } else {
                    v_trf_cars_bg.setVisibility(View.GONE);
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    setShadowSize(true, true, true, true, bgHeight);
                }
            } else {
                carListSheetBehavior.setPeekHeight(Tools.dip2px(_mActivity, heightCard));
                carListSheetBehavior.setHideable(false);
                carListSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                if (isShowBg == View.VISIBLE) {
                    v_trf_cars_bg.setVisibility(View.VISIBLE);
                    v_trf_cars_bg.setBackgroundResource(R.drawable.vehicle_list_bg);
                    setShadowSize(false, true, true, true, bgHeight);
                } else {
                    v_trf_cars_bg.setVisibility(View.GONE);
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    setShadowSize(true, true, true, true, bgHeight);
                }
            }
        } catch (Exception e) {

        }

    }

    @Subscribe
    public void getLatesUseShop(LatesUseShopEvent event) {
        LatLng center = event.latLng;
        if (presenter != null && center != null) {
            // 获使用网点
            if (screenHelper == null) {
                screenHelper = ScreenHelper.getInstance(_mActivity);
            }
            // Filters are re-read on every event, so changes saved elsewhere take effect on the
            // next lookup. A flag counts only when it is exactly "1". An empty car type is sent as
            // an empty category.
            screening = screenHelper.select();
            int isInside = 0;
            int isNeedPay = 0;
            String categoryId = "";

            if (!TextUtils.isEmpty(screening.getInside()) && screening.getInside().equals("1")) {
                isInside = 1;
            }
            if (!TextUtils.isEmpty(screening.getPayFee()) && screening.getPayFee().equals("1")) {
                isNeedPay = 1;
            }
            if (!TextUtils.isEmpty(screening.getCarType())) {
                categoryId = screening.getCarType();
            }
            // mainType 0 asks the server. Otherwise the shop is shown locally around the current
            // location. Fixed coordinates are used when either coordinate of the current location
            // is 0.
            if (mainType == 0) {
                //立即用车
                presenter.getLatesUseShop(center.longitude, center.latitude, 2, isInside, isNeedPay, categoryId, brandType, mainType);

            } else {
                //预约用车
                if (MapUtil.getCurrentLocation().longitude != 0 && MapUtil.getCurrentLocation().latitude != 0) {
                    showLastUseShop(MapUtil.getCurrentLocation().longitude, MapUtil.getCurrentLocation().latitude);
                } else {
                    showLastUseShop(121.473701, 31.2304153);
                }
            }

        } else {
            // Without a presenter or a center point no request is made, so the loading indicator
            // is dismissed here.
            hideProgressDialog();
        }

    }

    @Subscribe
    public void bottomSheetCollapsed(BottomSheetCollapsedEvent event) {

        try {
            v_trf_cars_bg.setVisibility(View.GONE);
            if (carListSheetBehavior != null && carListSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                // BottomSheetBehavior only enters STATE_HIDDEN when hideable is true, so this must
                // come before setState.
                carListSheetBehavior.setHideable(true);
                carListSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } catch (Exception e) {

        }
    }

    @Subscribe
    public void bottomSheetOnSlideEvent(BottomSheetOnSlideEvent event) {

        try {
            if (carListSheetBehavior != null && carListSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                carListSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } catch (Exception e) {

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endMoveMap(MapStatusChangeFinishEvent myTarget) {
        backgroundRefresh = false;
        MapStatus mapStatus = myTarget.mapStatus;
        if (mapStatus != null) {
            zoom = mapStatus.zoom;
        }
        // A null status still reaches the presenter, but zoom and center keep their last values.
        if (mapStatus != null && mapStatus.target != null) {
            currentCenterLatitude = mapStatus.target.latitude;
            currentCenterLongitude = mapStatus.target.longitude;
        }
        if (presenter != null) {
            moveType = "移动中心点";
            // mainType 0 maps to 1 and anything else to 2. The same mapping is used in
            // locationReceive and mapLoadFinish.
            presenter.mapStatusEnd(mapStatus, orderInfo, mainType == 0 ? 1 : 2, brandType, clickLocation);

        }
        // clickLocation is consumed by a single map move. The presenter sees it before it is
        // reset.
        if (clickLocation) {
            clickLocation = false;
        }

        int latitud = BLUtils.getIntValue(_mActivity, "fence_latitude", 0);
        int longitud = BLUtils.getIntValue(_mActivity, "fence_longitude", 0);
        // Both stored fence coordinates being 0 means no fence, so no bean is kept.
        if (latitud == 0 && longitud == 0) {
            useVehileListBean = null;
        } else {
            useVehileListBean = new VehileListBean();
            useVehileListBean.setLatitude(latitud);
            useVehileListBean.setLongitude(longitud);
        }
        // Undoes startMoveMap: the year bill view moves back to a 10dp margin and full opacity.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_year_bill.getLayoutParams();
        layoutParams.rightMargin = Tools.dip2px(_mActivity, 10f);
        ll_year_bill.setLayoutParams(layoutParams);
        ll_year_bill.setAlpha(1.0f);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startMoveMap(MapStatusChangeStartEvent event) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_year_bill.getLayoutParams();
        // The negative margin pushes the view partly past the right edge while the map is dragged.
        layoutParams.rightMargin = Tools.dip2px(_mActivity, -40f);
        ll_year_bill.setLayoutParams(layoutParams);
        ll_year_bill.setAlpha(0.6f);
    }


    /**
     * 接收到定位
     *
     * @param myTarget 定位经纬度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationReceive(LocationReceiveEvent myTarget) {
        currentCenterLatitude = myTarget.latitude;
        currentCenterLongitude = myTarget.longitude;
        if (presenter != null) {
            // Without a current order an empty order sequence is sent.
            presenter.filterShopsByApi(currentCenterLatitude, currentCenterLongitude, orderInfo == null ? "" : orderInfo.getOrderSeq(), "", mainType == 0 ? 1 : 2, brandType, zoom, true);

        }
    }

    @Subscribe
    public void baseDialogDismiss(BaseDialogDismissEvent event) {
        //对话框隐藏
        baseDialogDismiss = true;
        // needstartJumpAnimator is not cleared here, so every later dismiss starts the animation
        // again while it stays true.
        if (needstartJumpAnimator) {
            startJumpAnimator();
        }
    }

    @Subscribe
    public void finishedRefresh(HomeRefreshFinishedEvent event) {
        //下拉刷新停止
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BusManager.getBus().post(new BaseLoadingEvent(0, 1));
            }
        });

    }

    /**
     * Returns 1 only when the shop supports ordering a vehicle and ApiUtils.getOrgUser is 0 or -1.
     * Otherwise it returns 0.
     */
    public int getShowBook(ShopInfo shopInfo) {
        boolean showBook = false;//是否预约用车
        if (shopInfo.getSupportOrderVehicle() != 0 && (ApiUtils.getOrgUser(_mActivity) == 0 || ApiUtils.getOrgUser(_mActivity) == -1)) {
            showBook = true;
        }
        return showBook ? 1 : 0;
    }

    /**
     * 地图加载完成执行刷新网点
     *
     * @param event
     */
    @Subscribe
    public void mapLoadFinish(MapFragmentFinishEvent event) {
        if (presenter != null) {
            presenter.filterShopsByApi(currentCenterLatitude, currentCenterLongitude, orderInfo == null ? "" : orderInfo.getOrderSeq(), "", mainType == 0 ? 1 : 2, brandType, zoom, true);
        }
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastNoicon.getToastView(_mActivity, message);
        }
    }

    @Override
    public void showProgressDialog(String message) {
        BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));
    }

    @Override
    public void hideProgressDialog() {
        BusManager.getBus().post(new BaseLoadingEvent(0, 1));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops auto play so the banner does not keep scrolling after its views are destroyed.
        if (adBanner != null) {
            adBanner.stopAutoPlay();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void changeOrderCard(int mainType) {

        // Only mainType 0 resets brandType and shopType. The other type keeps the values chosen
        // before.
        if (mainType == 0) {
            brandType = 0;
            shopType = 1;
            this.mainType = 0;
            main_screening.setVisibility(View.VISIBLE);
            main_appoint.setVisibility(View.GONE);
            main_customer_search.setVisibility(View.VISIBLE);
            changeBg(null);
        } else {
            main_screening.setVisibility(View.GONE);
            main_appoint.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the space of the search button, so the row layout does not shift.
            main_customer_search.setVisibility(View.INVISIBLE);

            // 处理当前全局筛选条件
            main_screening.setBackgroundResource(R.drawable.screening_square);
            setVehicleShops();
        }

        moveType = "点击刷新";
    }


    /**
     * 根据类型获取相应订单
     *
     * @param rentType 0：rentMethod 为 0 或 2 的订单，1：rentMethod 为 1 或 3 的订单
     * @return
     */
    public OrderInfo getCurrentOrderInfo(int rentType) {
        // Returns the first match in list order. It returns null for an empty list, for no match,
        // or for a rentType other than 0 or 1.
        if (orderInfoList != null && orderInfoList.size() > 0) {
            for (OrderInfo bean : orderInfoList) {
                if (rentType == 0) {
                    if (bean.rentMethod == 0 || bean.rentMethod == 2) {
                        return bean;
                    }
                } else if (rentType == 1) {
                    if (bean.rentMethod == 3 || bean.rentMethod == 1) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    public List<OrderInfo> getOrderInfoList() {
        // Returns the live list, so callers that change it change this fragment's orders.
        return orderInfoList;
    }

    /**
     * tagStr must not be null. An unknown tag leaves mainType and CommonConfig.rentModel
     * unchanged, but the long rent card and order card are still refreshed.
     */
    public void setTagFragment(String tagStr) {
        {
            this.tabTag = tagStr;

            if (tabTag.equals("timeRent")) {
                mainType = 0;
                // CommonConfig.rentModel mirrors mainType globally for code outside this fragment.
                CommonConfig.rentModel = 0;
                //当前为立即用车的Fragment
                if (book_use_vehicle_tv != null) {
                    book_use_vehicle_tv.setText("立即用车");
                }
                showOrderCard();
                changeBottomStatus(new NewOrderInfoEvent(null, "2"));
            } else if (tabTag.equals("appointRent")) {
                mainType = 1;
                CommonConfig.rentModel = 1;
                //当前为预约用车的Fragment
                if (book_use_vehicle_tv != null) {
                    book_use_vehicle_tv.setText("预约用车");
                }
                showOrderCard();
                changeBottomStatus(new NewOrderInfoEvent(null, "2"));
                presenter.queryBannerConfig();
            }
            if (CommonConfig.hasLongRent) {
                cvLongRent.setVisibility(View.VISIBLE);
            } else {
                cvLongRent.setVisibility(View.GONE);
            }
            changeOrderCard(mainType);
        }
    }
}
