package com.telnerex.module_main.mvp.fragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.entity.ModelFilter;
import com.telnerex.module_base.entity.OngoingTaskInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.event.AnalogClickMapEvent;
import com.telnerex.module_base.event.ChangeScreenEvent;
import com.telnerex.module_base.event.LoginStatusEvent;
import com.telnerex.module_base.event.NewOrderInfoEvent;
import com.telnerex.module_base.event.OrderSuccessShowEvent;
import com.telnerex.module_base.event.RefreshMainActivityEevent;
import com.telnerex.module_base.event.RentMethodChangeEvent;
import com.telnerex.module_base.event.ScreenEvent;
import com.telnerex.module_base.event.ShowOrderByOrderFragmentEvent;
import com.telnerex.module_base.event.ShowPayDetailEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ACache;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.presenter.TimeRentPresenter;
import com.telnerex.module_main.mvp.view.TimeRentView;
import com.telnerex.module_order.fragment.BookSuccessFragment;
import com.telnerex.module_vehicle.fragment.FilterFragment;
import com.telnerex.mylibrary.event.BusManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

public class TimeRentFragment extends BaseMvpFragment<TimeRentView, TimeRentPresenter> implements TimeRentView,
        View.OnClickListener {
    private ImageView main_appoint;
    private TextView main_hongbao_tv;
    private RelativeLayout main_hongbao_rl;
    private ImageView main_screening;
    private ImageView main_customer_search;
    private TextView book_use_vehicle_tv;
    private RelativeLayout book_use_vehicle_rl; //使用车辆
    private LinearLayout book_cars_ll; //车辆列表
    private TextView order_status;
    private TextView order_status2;
    // 底部订单布局
    private FrameLayout main_new_order1_containers; //即时租车订单
    private FrameLayout main_new_order2_containers; //预约订单
    private View v_trf_trans;
    private View v_trf_trans1;
    public static String moveType = "启动刷新";
    //列表弹起布局
    private BottomSheetBehavior carListSheetBehavior; //地图车辆列表
    private BottomSheetBehavior car1SheetBehavior;
    private BottomSheetBehavior car2SheetBehavior;
    private RelativeLayout ll_time_change_account;

    private View v_trf_cars_bg;
    private View v_vlf_trans_bg;
    private AnimationDrawable hongbaoDrawable;
    private double currentCenterLatitude = CommonConfig.currentLatitude;
    private double currentCenterLongitude = CommonConfig.currentLongitude;
    private int depositLevel;
    private int brandType = 0;//筛选的车辆品牌
    private List<OrderInfo> orderInfoList = new ArrayList<>();//订单列表
    private OrderInfo orderInfo = null;//当前的订单
    private float zoom = 17.6f;//地图初始放大比例
    private int mainType = 0;//0 即时用车 1 预约用车
    private int supportOrderVehicleService; //判断首页用车显示
    private boolean isShowDrawable = true;
    private Screening screening = new Screening();
    private boolean isOrderSuccess = false;

    private ScreenHelper screenHelper;
    private SupportFragment newOrderFragment = null;//新版即时租车fragment
    private SupportFragment AppointmentOrderFragementRentMethod3 = null;//新版预约fragment

    private Boolean isChangeTab = true;//是否切换首页获取订单接口
    private boolean isFristLoad = true;//是否第一次加载
    private OngoingTaskInfo ongoingTaskInfo;//活动任务
    private int level;
    private boolean isNeedCheckHealthCode = false;//是否需要判断弹窗健康码

    private void setPageView() {
        // Any mainType other than 0 is forced to 1, and CommonConfig.rentModel is kept equal to
        // it.
        if (mainType == 0) { //立即用车
            mainType = 0;
            CommonConfig.rentModel = 0;
            book_use_vehicle_tv.setText("立即用车");
            showOrderCard();
            changeBottomStatus(new NewOrderInfoEvent(null, "2"));
            main_screening.setVisibility(View.VISIBLE);
            main_appoint.setVisibility(View.GONE);
            main_screening.setBackgroundResource(R.drawable.screening_square);
            main_customer_search.setVisibility(View.VISIBLE);
        } else {
            //预约用车
            mainType = 1;
            CommonConfig.rentModel = 1;
            book_use_vehicle_tv.setText("预约用车");
            showOrderCard();
            changeBottomStatus(new NewOrderInfoEvent(null, "2"));
            main_screening.setVisibility(View.GONE);
            main_appoint.setVisibility(View.VISIBLE);
            main_customer_search.setVisibility(View.GONE);
        }
    }

    @Override
    public void showActivityIcon(boolean success, OngoingTaskInfo ongoingTaskInfo) {
        if (success) {
            if (ongoingTaskInfo != null) {
                this.ongoingTaskInfo = ongoingTaskInfo;
                CommonConfig.activity_orderSeq = ongoingTaskInfo.getOrderSeq();
                main_hongbao_rl.setVisibility(View.VISIBLE);
                // Statuses 1 to 4 each get a label. Any other status hides the icon, but the
                // animation below may still start.
                if (ongoingTaskInfo.getOngoingTaskStatus() == 1) {
                    main_hongbao_tv.setText("进行中");
                } else if (ongoingTaskInfo.getOngoingTaskStatus() == 2) {
                    main_hongbao_tv.setText("即将超时");
                } else if (ongoingTaskInfo.getOngoingTaskStatus() == 3) {
                    main_hongbao_tv.setText("待支付");
                } else if (ongoingTaskInfo.getOngoingTaskStatus() == 4) {
                    main_hongbao_tv.setText("限制中");
                } else {
                    main_hongbao_rl.setVisibility(View.GONE);
                }
                // The icon animation starts at most once per fragment instance. With success and a
                // null task, the icon keeps its current visibility.
                if (isShowDrawable) {
                    isShowDrawable = false;
                    startHongbaoGif();
                }
            }
        } else {
            main_hongbao_rl.setVisibility(View.GONE);
        }
    }

    @Override
    public void backDepositLevel(int level) {
        depositLevel = level;
    }

    @Override
    public void showSreen(List<ModelFilter> list, String filterType) {
        // Without a current order, the filter page gets order status 0.
        int orderStatus = 0;
        if (orderInfo != null) {
            orderStatus = orderInfo.getOrderStatus();
        }
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(FilterFragment.newInstance(list,
                depositLevel, orderStatus, filterType), true, false));
    }

    @Override
    public void showOrderErrorCard() {
        //检测当前是两个标签那个有订单
        if (orderInfo != null) {
            // Both branches do the same reset. A rentMethod outside 0 to 3 skips the reset but
            // still switches the card and posts the tab change.
            if (orderInfo.getRentMethod() == 0 || orderInfo.getRentMethod() == 2) { //即时用车
                showOrderCard();
                changeBottomStatus(new NewOrderInfoEvent(null, "2"));
            } else if (orderInfo.getRentMethod() == 3 || orderInfo.getRentMethod() == 1) { //非即时用车
                showOrderCard();
                changeBottomStatus(new NewOrderInfoEvent(null, "2"));
            }
            changeOrderCard(mainType);
            BusManager.getBus().post(new RentMethodChangeEvent(mainType));
        } else {
            // With no current order, the cached order list is replayed. Gson returns null for a
            // null string, which reaches sentOrderList as "no orders" and hides the sheets. A
            // parse failure is caught, and nothing is updated.
            String json = ACache.get(AppUtils.getContext()).getAsString("dalrebex_order_temp");
            List<OrderInfo> orderInfos = null;
            try {
                orderInfos = new Gson().fromJson(json, new TypeToken<List<OrderInfo>>() {
                }.getType());
                sentOrderList(orderInfos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sentOrderList(List<OrderInfo> orderInfos) {
        orderInfoList = orderInfos;
        // Tab type 4 makes the appointment home visible before the order list is handled.
        if (CommonConfig.mainTabType == 4) setAppointHomeVisible(1);
        if (getParentFragment() != null) ((MainNewFragment) getParentFragment()).notifyTab(orderInfos);
        // A null or empty list marks the stored screening as having no order before the sheets are
        // hidden below.
        if (orderInfos == null || orderInfos.size() == 0) {
            ScreenHelper.getInstance(_mActivity).uodateHaveOrder("0");
        }
        if (orderInfos != null && orderInfos.size() > 0) {
            // Later entries overwrite earlier ones, so the last order matching the tab wins:
            // rentMethod 3 for the appointment tab (mainType 1), any other rentMethod for the
            // instant tab. CommonConfig.orderInfo is not cleared first, so when nothing matches,
            // the previous value stays.
            for (OrderInfo orderInfo : orderInfos) {
                if (mainType == 0) {
                    if (orderInfo.getRentMethod() != 3) CommonConfig.orderInfo = orderInfo;
                } else {
                    if (orderInfo.getRentMethod() == 3) CommonConfig.orderInfo = orderInfo;
                }
            }
            // Returning here also skips setting isNeedCheckHealthCode at the end of the method.
            if (CommonConfig.orderInfo == null) {
                return;
            }

            // The health-code check needs healthCode 2 or 3, orderStatus 1 or 2, and an earlier
            // completed call of this method.
            if ((CommonConfig.orderInfo.getHealthCode() == 2
                    || CommonConfig.orderInfo.getHealthCode() == 3)
                    && (CommonConfig.orderInfo.getOrderStatus() == 1 || CommonConfig.orderInfo.getOrderStatus() == 2)
                    && isNeedCheckHealthCode) {
                presenter.checkUserHealthCode();
            }
            if (isOrderSuccess) {
                //预约订单
                if (CommonConfig.orderInfo.getRentMethod() == 3) {
                    getBackCarSuccess(new ShowPayDetailEvent(CommonConfig.orderInfo));
                }
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(BookSuccessFragment.newInstance(CommonConfig.orderInfo)));
                // Posted 800 ms after booking success, so it runs after the 600 ms showOrderCard
                // below.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BusManager.getBus().post(new AnalogClickMapEvent(0));
                    }
                }, 800);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showOrderCard();
                    }
                }, 600);
                // Cleared here so the success page and the delayed steps run once per
                // OrderSuccessShowEvent.
                isOrderSuccess = false;
            } else if (isChangeTab) {
                isChangeTab = false;
                showOrderCard();
            } else {
                showOrderCard();
            }
        } else {
            hideOrderSheet();
            CommonConfig.orderInfo = null;
            if (isFristLoad) {
                isFristLoad = false;
            }
        }
        // Set only after the first completed pass, so the health-code check never runs on the
        // first order list delivered to this fragment.
        isNeedCheckHealthCode = true;
    }

    private void startHongbaoGif() {
        try {
            if (hongbaoDrawable != null) {
                // Stopping first makes start() replay from the first frame even if the animation
                // is already running.
                hongbaoDrawable.stop();
                hongbaoDrawable.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void loginStatusChange(LoginStatusEvent loginStatusEvent) {
        // Status 0 is logout and clears every order reference. Any other status reloads the order.
        // The annual summary is refreshed in both cases.
        if (loginStatusEvent.getStatus() == 0) {//下线
            main_hongbao_rl.setVisibility(View.GONE);
            if (supportOrderVehicleService == 1) {
                showImmediationCheckBox(); // 显示即时用车
            }
            orderInfoList = null;
            orderInfo = null;
            CommonConfig.orderInfo = null;
            hideOrderSheet();
            if (CommonConfig.mainTabType == 4) logoutAppointHide();
            ll_time_change_account.setVisibility(View.GONE);
        } else {//上线
            getOrderInfo();
        }
        presenter.getAnnualSummaryActivity();
    }

    @Subscribe
    public void getActivityTask(RefreshMainActivityEevent event) {
        if (event != null) {
            // Status 0 refreshes the ongoing task. Any other status is handled as a failed
            // order-success event, which hides the sheets and reloads the order.
            if (event.status == 0) {//通知刷活动
                if (this.presenter != null) this.presenter.getOngoingTaskInfo();
            } else {
                getOrderSuccessEvent(new OrderSuccessShowEvent(false, 0));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Presenter queries are closed when the fragment is destroyed.
            presenter.closeQueryDetail();
        }
    }

    private void showImmediationCheckBox() {
        // The checkbox is never shown while the current tab has an order.
        if (getCurrentOrderInfo(mainType) != null) { // 有订单时不显示
            return;
        } else if (supportOrderVehicleService != 0) {
            setImmedicationCheckBoxVisible();
        }
    }

    private void setImmedicationCheckBoxVisible() {
        if (ApiUtils.getOrgUser(_mActivity) != 0) {
            if (ApiUtils.getOrgUser(_mActivity) != 0) {

            }
        }
    }

    @Subscribe
    public void showOrderCard(ShowOrderByOrderFragmentEvent event) {
        // Set before the reload so that sentOrderList takes its tab-change branch.
        isChangeTab = true;
        getOrderInfo();
    }

    //是否筛选
    @Subscribe
    public void screenShop(ScreenEvent event) {
        // Only the "screenPop" flag turns the filter icon green. Shops are reloaded with an empty
        // order sequence when there is no order, and with mode 1 for instant and 2 for
        // appointment.
        if (event.flag.equals("screenPop")) {
            main_screening.setBackgroundResource(R.drawable.screening_square_green);
        } else {
            main_screening.setBackgroundResource(R.drawable.screening_square);
        }
        if (presenter != null)
            presenter.filterShopsByApi(currentCenterLatitude, currentCenterLongitude,
                    orderInfo == null ? "" : orderInfo.getOrderSeq(), ""
                    , mainType == 0 ? 1 : 2, brandType, zoom, true);
    }

    //修改筛选view
    @Subscribe
    public void changeBg(ChangeScreenEvent event) {
        if (screenHelper == null) {
            screenHelper = ScreenHelper.getInstance(_mActivity);
        }

        screening = screenHelper.select();
        // The icon is green when any stored filter is active: order flag "2", pay fee, inside, car
        // filter, cooperate park or stack.
        if (screening == null || screening.getIsHaveOrder() == null) {
            main_screening.setBackgroundResource(R.drawable.screening_square);
        } else if (screening.getIsHaveOrder().equals("2") || screening.getPayFee().equals("1")
                || screening.getInside().equals("1") || screening.getCarFilter() != 0
                || (screening.getCooperatePark() != null && screening.getCooperatePark().equals("1"))
                || (screening.getHasStack() != null && screening.getHasStack().equals("1"))) {
            main_screening.setBackgroundResource(R.drawable.screening_square_green);
        } else {
            main_screening.setBackgroundResource(R.drawable.screening_square);
        }
        // The move type is set before the shop refresh so the refresh reads it as a click refresh.
        moveType = "点击刷新";
        setVehicleShops();
    }

    /**
     * 根据当前用车方式和订单状态显示界面
     */
    private void showOrderCard() {
        if (mainType == 0) {// 立即用车
            orderInfo = getCurrentOrderInfo(mainType);
            if (orderInfo != null) {
                // The instant-order fragment is created once and reused while an order exists. It
                // is dropped when there is no order, so the next order gets a fresh instance.
                if (newOrderFragment == null)
                    newOrderFragment = RouteUtils.getTimeOrderFragment(true);
                loadRootFragment(R.id.main_new_order1_containers, newOrderFragment, false, false);

                book_use_vehicle_rl.setVisibility(View.GONE);
                book_cars_ll.setVisibility(View.GONE);
                main_new_order2_containers.setVisibility(View.GONE);
                main_new_order1_containers.setVisibility(View.VISIBLE);
                // Status 5 and above shows v_trf_trans, and lower statuses show v_trf_trans1. The
                // same rule applies in the appointment branch.
                if (orderInfo.getOrderStatus() >= 5) {
                    v_trf_trans.setVisibility(View.VISIBLE);
                    v_trf_trans1.setVisibility(View.GONE);
                } else {
                    v_trf_trans.setVisibility(View.GONE);
                    v_trf_trans1.setVisibility(View.VISIBLE);
                }
            } else {
                newOrderFragment = null;
                hideOrderSheet();
            }
        } else if (mainType == 1) {//预约用车
            orderInfo = getCurrentOrderInfo(mainType);
            // Unlike the instant branch, no child fragment is loaded here; only the container
            // visibility changes.
            if (orderInfo != null) {
                book_use_vehicle_rl.setVisibility(View.GONE);
                book_cars_ll.setVisibility(View.GONE);

                main_new_order1_containers.setVisibility(View.GONE);
                main_new_order2_containers.setVisibility(View.VISIBLE);
                if (orderInfo.getOrderStatus() >= 5) {
                    v_trf_trans.setVisibility(View.VISIBLE);
                    v_trf_trans1.setVisibility(View.GONE);
                } else {
                    v_trf_trans.setVisibility(View.GONE);
                    v_trf_trans1.setVisibility(View.VISIBLE);
                }
            } else {
                AppointmentOrderFragementRentMethod3 = null;
                hideOrderSheet();
            }
        }
    }

    private void hideCarListSheet() {
        v_trf_cars_bg.setVisibility(View.GONE);
        v_vlf_trans_bg.setVisibility(View.GONE);
        try {
            if (carListSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                // Hideable is set first because the behavior only moves to STATE_HIDDEN when it is
                // hideable.
                carListSheetBehavior.setHideable(true);
                carListSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } catch (Exception e) {
            //防止有时候设置状态崩溃
        }

        // With level 0 the car list row is hidden. Other levels leave it as it is.
        if (level == 0) {
            book_cars_ll.setVisibility(View.GONE);
        }
        order_status.setVisibility(View.INVISIBLE);
        order_status2.setVisibility(View.INVISIBLE);
        v_trf_trans.setVisibility(View.GONE);
        v_trf_trans1.setVisibility(View.GONE);
        // Hiding the car list always ends with a reload of the current order.
        getOrderInfo();
    }

    private void hideOrderSheet() {
        if (level == 0) {
            book_cars_ll.setVisibility(View.GONE);
        }
        order_status.setVisibility(View.INVISIBLE);
        order_status2.setVisibility(View.INVISIBLE);
        v_trf_trans.setVisibility(View.GONE);
        v_trf_trans1.setVisibility(View.GONE);
        main_new_order2_containers.setVisibility(View.GONE);
        main_new_order1_containers.setVisibility(View.GONE);
        v_trf_cars_bg.setVisibility(View.GONE);
        try {
            // Order sheets are collapsed, not hidden, and only when they exist and are not already
            // collapsed.
            if (car1SheetBehavior != null && car1SheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                car1SheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            if (car2SheetBehavior != null && car2SheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                car2SheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } catch (Exception e) {
            //防止有时候设置状态崩溃
        }
    }

    @Subscribe
    public void getOrderSuccessEvent(OrderSuccessShowEvent event) {
        if (event != null) {
            // Set before hideCarListSheet calls getOrderInfo, so the flag is already in place when
            // the next order list reaches sentOrderList.
            isOrderSuccess = event.isSuccess;
            hideOrderSheet();
            hideCarListSheet();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.startBannerAuto();
        }
    }

}
