/*
 * Shows the signed-in user's store rental contracts in a pull-to-refresh list and routes each row
 * action to the matching payment, detail or rescue screen. The presenter loads the list and calls
 * back into the view methods here, which switch between the list, the empty view and the
 * network-error view. Loads come from several places: a delayed first load, pull-down, pull-up,
 * the show-cancelled toggle, the reload button and many event-bus messages from other screens.
 * Most navigation goes out as StartMainBrotherFragmentEvent posts rather than direct fragment
 * starts. Row taps arrive as MyOrderStoreEvent, and a status check may finish in
 * setCurrentStoreContract.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.bluetooh.LockBluetooh;
import com.telnerex.module_base.bluetooh.Message0005;
import com.telnerex.module_base.dialog.DialogHasTitleTowButton;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.ContractInfo;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.QueryFailContanctIdRefreshEvent;
import com.telnerex.module_base.entity.ReturnVehicle;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.module_base.event.AdvancePayCancleEvent;
import com.telnerex.module_base.event.AdvancePayEvent;
import com.telnerex.module_base.event.DialogHasTitleTowButtonEvent;
import com.telnerex.module_base.event.EvaluationClickEvent;
import com.telnerex.module_base.event.MyOrderListPaySuccessEvent;
import com.telnerex.module_base.event.MyOrderStoreEvent;
import com.telnerex.module_base.event.NewRefreshOrderEvent;
import com.telnerex.module_base.event.OrderCardEvent;
import com.telnerex.module_base.event.PayFinishEvent;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.event.RescueEvent;
import com.telnerex.module_base.event.ShowOrderByOrderFragmentEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.SubmitEvaluateSuccessStoreEvent;
import com.telnerex.module_base.event.WebPayFinishEvent;
import com.telnerex.module_base.store_event.PayStoreOrderSuccessByEbEvent;
import com.telnerex.module_base.store_event.PayStoreOrderSuccessEvent;
import com.telnerex.module_base.store_event.StoreRefreshOrderEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.CustomRefreshHeader;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.MyOrderStoreAdapter;
import com.telnerex.module_order.dialog.MyOrderListPayRemindedDialog;
import com.telnerex.module_order.dialog.ReturnCarDialog;
import com.telnerex.module_order.mvp.presenter.MyOrderStorePersenter;
import com.telnerex.module_order.mvp.view.MyOrderStoreView;
import com.telnerex.mylibrary.event.BusManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 门店我的订单
 */

public class MyOrderStoreFragment extends BaseMvpFragment<MyOrderStoreView, MyOrderStorePersenter> implements MyOrderStoreView {

    /**
     * Network-error panel inside the empty-state layout; showNetErrorView shows it, and
     * isNetErrorVisible reads it to avoid a second error toast.
     */
    private View net_error_view;
    private SmartRefreshLayout messageSRL;
    private ListView myOrderList;
    private MyOrderStoreAdapter myOrderAdapter;
    private Dialog customDialog = null;
    private CustomDialog custom = null;
    private MyOrderListPayRemindedDialog payRemindedDialog = null;
    private RelativeLayout cancelOrderRl;
    private DialogHasTitleTowButton cancelDialog;
    private ReturnCarDialog returnCarDialog;
    private ClassicsFooter footer;
    private LinearLayout textView_loading;
    private View footview;
    /**
     * Set true by hasNodata and false by setOrderList and loadFail; while true, a pull-down asks
     * the presenter for mode 0 instead of the pull-down mode 1.
     */
    private Boolean isRefresh = false;
    private Boolean moreDate = false;
    /**
     * needPop and payStatus are written by billPay and read once in onResume, which clears needPop
     * so the pop runs at most once per advance payment.
     */
    private boolean needPop = false;
    private int payStatus;
    /**
     * Loading dialog handed to LockBluetooh in controlLock; kept here only so onDestroyView can
     * dismiss it.
     */
    private Dialog openCustomDialog;
    private LinearLayout ll_no_order;
    private ToggleButton tb_enterprise;
    private TextView baseReloadTv;
    private TextView tvToUserCar;
    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public MyOrderStorePersenter initPresenter() {
        // The presenter gets the host activity and this fragment as its view, so its results
        // return through the MyOrderStoreView methods below.
        return new MyOrderStorePersenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_order;
    }

    private String contractId = "";
    private String sortTime = "";

    @Override
    public void initView(View view) {
        // The page-view label records whether cancelled orders are shown, which holds when the
        // store display status is "1".
        if (ApiUtils.getDisplayStoreStatus(_mActivity).equals("1")) {
            ToolsAnalysysBury.pageView(_mActivity, "我的订单", "显示已取消订单");
        } else {
            ToolsAnalysysBury.pageView(_mActivity, "我的订单", "");
        }
        // Inflated without a parent so it can be attached as a list footer later; setOrderList
        // adds and removes it.
        footview = LayoutInflater.from(_mActivity).inflate(R.layout.order_finish_message_title, null);
        ll_no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);
        tb_enterprise = (ToggleButton) view.findViewById(R.id.tb_enterprise);
        net_error_view = view.findViewById(R.id.net_error_view);
        cancelOrderRl = view.findViewById(R.id.cancel_order_rl);
        baseReloadTv = view.findViewById(R.id.base_reload_tv);
        tvToUserCar = view.findViewById(R.id.tvToUseCar);
        tvToUserCar.setVisibility(View.VISIBLE);
        // The toggle is set to match the stored status before initEvent attaches its listener, so
        // this setChecked starts no extra query.
        if(ApiUtils.getDisplayStoreStatus(_mActivity).equals("1")) {
            tb_enterprise.setChecked(true);
        }else{
            tb_enterprise.setChecked(false);
        }
        textView_loading = (LinearLayout) view.findViewById(R.id.textView_loading);
        myOrderList = (ListView) view.findViewById(R.id.my_order_list);
        messageSRL = (SmartRefreshLayout) view.findViewById(R.id.user_message_srl);
        messageSRL.setRefreshHeader(new CustomRefreshHeader(_mActivity, null));
        footer = new ClassicsFooter(_mActivity);
        // The loading text is set and the finished text cleared, so the footer shows nothing once
        // loading ends.
        footer.REFRESH_FOOTER_LOADING = "加载中...";
        footer.REFRESH_FOOTER_FINISH = "";
        messageSRL.setRefreshFooter(footer);
        myOrderAdapter = new MyOrderStoreAdapter(_mActivity);
        myOrderList.setAdapter(myOrderAdapter);
        // The first load, in mode 0, runs 800 ms after the views are set up, and only if the
        // presenter exists.
        if (presenter != null) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    presenter.queryCurrentOrderInfo(0);
                }
            }, 800);
        }
        // Listeners are wired last, after every view they use has been found and the toggle state
        // has been set.
        initEvent();
    }

    private void initEvent() {
        messageSRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (presenter != null) {
                    // After an empty result, a pull-down does a mode 0 query instead of mode 1 and
                    // returns early.
                    if (isRefresh) {
                        if (presenter != null) {
                            presenter.queryCurrentOrderInfo(0);

                        }
                        return;
                    }
                    //下拉刷新
                    presenter.queryCurrentOrderInfo(1);
                }
            }
        });
        /**
         * 加载更多
         */
        messageSRL.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //上拉加载
                presenter.queryCurrentOrderInfo(2);
            }
        });

tb_enterprise.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ToolsAnalysysBury.element_click("订单列表","按钮","显示已取消订单","","","");
        // The preference takes "1" when checked and "2" when unchecked, matching the "1" check
        // used for the toggle's initial state.
        if (isChecked) {//开
            ApiUtils.setSharedPreferencesValue(_mActivity, "showCancelOrderStore","1");
        }else{
            ApiUtils.setSharedPreferencesValue(_mActivity, "showCancelOrderStore","2");

        }
        // The list reloads in mode 0 right after the preference is written.
        presenter.queryCurrentOrderInfo(0);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
});



//          我的订单刷新
        baseReloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.queryCurrentOrderInfo(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    tvToUserCar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Pops back to the main fragment's back-stack entry; flag 0 keeps that entry.
            _mActivity.getSupportFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    });

    }


    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public void showMessage(String message) {
//        显示信息
        if (!TextUtils.isEmpty(message)) {
            // Empty or null messages are dropped, so presenter calls with no text show no toast.
            ToastNoicon.getToastView(_mActivity, message);
        }
    }

    @Override
    public void showProgressDialog(String message) {
//        显示对话框
        if (customDialog == null) {
            // Built lazily; later calls reuse the same dialog until hideProgressDialog clears it.
            custom = new CustomDialog();
            customDialog = custom.loadingDialog(_mActivity, "加载中...");
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // Both references are cleared after dismissing, so the next showProgressDialog builds a
        // new dialog.
        if (customDialog != null) {
            customDialog.dismiss();
            custom = null;
            customDialog = null;
        }

    }

    @Override
    public void isSupportCity(boolean isSupport) {

    }

    @Override
    public void setOrderList(SearchCurrentStoreContractRes res, List<ContractInfo> contractInfo, int refreshType, int isshow,int payStatus) {
        // A filled result ends the empty-state mode that hasNodata turned on.
        isRefresh = false;
        // The footer is removed first so that a repeated mode 2 load never attaches it twice.
        myOrderList.removeFooterView(footview);
        // When isshow is below 10, paging stops; for example isshow 7 with refreshType 2 adds the
        // footer and marks no more data, while isshow 10 re-enables loading more.
        if (isshow < 10) {
            if (refreshType == 2) {
                myOrderList.addFooterView(footview);
            }
            messageSRL.setNoMoreData(true);
            messageSRL.finishLoadMoreWithNoMoreData();
        } else {
            messageSRL.setNoMoreData(false);
        }

        // The adapter gets the whole response, the contract list and the pay status; the list is
        // then shown and the loading and empty views hidden.
        if (myOrderAdapter != null) {
            myOrderAdapter.setData(res, contractInfo,payStatus);
        }
        textView_loading.setVisibility(View.GONE);
        ll_no_order.setVisibility(View.GONE);
        myOrderList.setVisibility(View.VISIBLE);
    }

    @Override
    public void hasNodata() {
        // Turns on empty-state mode, stops paging, shows the empty layout and the loading strip,
        // hides the list and closes any progress dialog.
        isRefresh = true;
        messageSRL.setNoMoreData(true);
        messageSRL.finishLoadMoreWithNoMoreData();
        ll_no_order.setVisibility(View.VISIBLE);
        myOrderList.setVisibility(View.GONE);
        textView_loading.setVisibility(View.VISIBLE);
        hideProgressDialog();
    }

    @Override
    public void loadFail(int requestErrorCode) {
        // A failed request ends empty-state mode, so the next pull-down uses mode 1 again.
        isRefresh = false;
        ToastNoicon.getToastView(_mActivity, _mActivity.getResources().getString(R.string.net_work_error));
    }

    @Override
    public void setServiceDialog(ReturnVehicle returnVehicle) {
        // The dialog is built on every call with the amounts from the given returnVehicle; any
        // earlier dialog is dismissed first.
        if (payRemindedDialog != null) {
            payRemindedDialog.dismiss();
        }
        // The return amount is turned into text by string concatenation; the two cross-district
        // amounts are passed unchanged.
        payRemindedDialog = new MyOrderListPayRemindedDialog(_mActivity, "", "" + returnVehicle.getReturnVehAmount(), returnVehicle.getCrossDistrictAmount(), returnVehicle.getReduceCrossDistrictAmount());
        payRemindedDialog.show();

    }

    @Override
    public void startComplaint(String orderNo) {
        RouteUtils.startComplaint(_mActivity, orderNo);
    }

    @Override
    public void hideLoadProgress() {
        // Closes both the pull-down and pull-up indicators; finishLoadMore(0) ends the footer
        // animation with no delay.
        if (messageSRL != null) {
            messageSRL.finishRefresh();
            messageSRL.finishLoadMore(0);
        }
    }

    @Override
    public void showRefreshProgress() {
        if (messageSRL != null) {
            // autoRefresh runs the pull-down animation and fires the refresh listener set in
            // initEvent, so it also starts a query.
            messageSRL.autoRefresh();
        }
    }

    @Override
    public void showNetErrorView() {
        // Shows the empty layout with its error panel and hides both the list and the loading
        // strip.
        ll_no_order.setVisibility(View.VISIBLE);
        net_error_view.setVisibility(View.VISIBLE);
        myOrderList.setVisibility(View.GONE);
        textView_loading.setVisibility(View.GONE);
    }

    @Override
    public void hideNetErrorView() {
        net_error_view.setVisibility(View.GONE);
    }

    @Override
    public void isNetErrorVisible() {
        // When the error panel is already visible, the toast is skipped so the failure is not
        // reported twice.
        if (net_error_view.getVisibility() == View.VISIBLE) {
            return;
        }
        showMessage(_mActivity.getResources().getString(R.string.net_work_error));
    }


    @Override
    public void popFragment(MyOrderInfo myOrderInfo) {
        // Returns to the main fragment, then posts the order's rent method so the order screen can
        // show it.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
        }
        if (myOrderInfo != null) {
            BusManager.getBus().post(new ShowOrderByOrderFragmentEvent(myOrderInfo.getRentMethod()));
        }
    }

    @Override
    public void startShort(String storeId, String parkingNo) {

        start(RouteUtils.getShortTermFragment(false, storeId, "", "", 0, ""));
    }

    @Override
    public void startOrderInfo(String carPositionLatitude, String carPositionLongitude, String createOrderTime, String expectReturnCarTime, String carNo, String
            carModel, String cityCode, MyOrderInfo myOrderInfo, int popStatus, OrderInfo orderInfo) {
        start(RouteUtils.getOrderDetailFragment(carPositionLatitude, carPositionLongitude, createOrderTime, expectReturnCarTime, carNo, carModel, cityCode, myOrderInfo, popStatus, orderInfo));
    }

    @Override
    public void setEvaluationPoints(MyOrderInfo myOrderInfo) {

    }

    @Override
    public void cancelOrderDialog() {
        if (cancelDialog == null) {
            // cancelOrder acts only on events whose operation is 2, the same value passed as the
            // last argument here.
            cancelDialog = new DialogHasTitleTowButton(_mActivity, "提示", "您确认要取消该订单吗？", "取消", "确定", 2);
        }
        cancelDialog.show();
    }

    @Override
    public void controlLock(Message0005 message0005) {
        // A new loading dialog is made on every call and replaces custom; LockBluetooh gets the
        // dialog together with a new Handler on the current thread.
        custom = new CustomDialog();
        openCustomDialog = custom.loadingDialog(_mActivity, "正在申请车位，请稍候");
        new LockBluetooh(_mActivity, new Handler(), openCustomDialog, message0005);
    }

    @Override
    public void showBackCarDialog() {
        if (returnCarDialog == null) {
            returnCarDialog = new ReturnCarDialog(_mActivity);
        }
        returnCarDialog.show();
    }

    @Override
    public void startOrderPay(String createOrderTime, String expectReturnCarTime, String carNo, MyOrderInfo myOrderInfo, OrderInfo orderInfo) {
        // The coupon flag is reset on each pay start; rent methods 2 and 3 go to the shared pay
        // screen with the coupon choice copied over, and all others go to MyOrderListPayFragment.
        OrderConstants.isNotUseCoupons = false;
        if (orderInfo.rentMethod == 2 || orderInfo.rentMethod == 3) {
            if (myOrderInfo != null && orderInfo != null) {
                orderInfo.setCanChooseCardCoupon(myOrderInfo.getCanChooseCardCoupon());
            }
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.payOrderFragment(createOrderTime, expectReturnCarTime, carNo, orderInfo)));

        } else {
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyOrderListPayFragment.newInstance(createOrderTime, expectReturnCarTime, carNo, myOrderInfo, orderInfo)));
        }
    }


    @Override
    public void startReportLocation(String s, int mIsDriverCompany) {
        // Both overloads post the report-location screen to the host rather than starting it from
        // this fragment.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.returnReportLocationFragment(s, mIsDriverCompany)));
    }

    @Override
    public void startReportLocation(String s, int mIsDriverCompany, int status, int report) {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.returnReportLocationFragment(s, mIsDriverCompany, status, report)));
    }

    @Override
    public void startRescueView(MyOrderInfo orderInfo) {
        // Opens the rescue rating screen with the order sequence and its current rescue
        // assessment.
        start(RescueEvaluateFragment.Companion.newInstance(orderInfo.getOrderSeq(), orderInfo.getRescueAssess()));
    }

    @Override
    public void startNewRescueView(MyOrderInfo orderInfo) {
        start(RouteUtils.getRoadRescueFragment(orderInfo.getOrderSeq()));
    }

    /**
     * Payment, rescue, card and store events all trigger the same mode 0 reload so the list shows
     * the new state.
     */
    @Subscribe
    public void paySuccess(PayFinishEvent event) {
        if (presenter != null) {
            presenter.queryCurrentOrderInfo(0);

        }
    }

    @Subscribe
    public void refreshOrder(OrderCardEvent orderCardEvent) {
        presenter.queryCurrentOrderInfo(0);
    }

    @Subscribe
    public void refreshOrder(RescueEvent rescueEvent) {
        if (presenter != null) {
            presenter.queryCurrentOrderInfo(0);

        }
    }

    @Subscribe
    public void paySuccess(EvaluationClickEvent evaluationClickEvent) {

    }

    @Subscribe
    public void cancelOrder(DialogHasTitleTowButtonEvent dialogHasTitleTowButtonEvent) {
        // Only operation 2 from the two-button dialog confirms the cancel; other operations are
        // ignored.
        if (dialogHasTitleTowButtonEvent.operation == 2) {
            presenter.cancleVehicleOrder();
        }
    }

    @Subscribe
    public void chargeResult(MyOrderListPaySuccessEvent event) {
        // Both charge-result handlers reload through getMyOrderList(1) rather than
        // queryCurrentOrderInfo, and tell the user fragment to refresh its data.
        presenter.getMyOrderList(1);
        BusManager.getBus().post(new RefreshUserFragmentData());
    }

    @Subscribe
    public void chargeResult(WebPayFinishEvent event) {
        presenter.getMyOrderList(1);
        BusManager.getBus().post(new RefreshUserFragmentData());
    }

    @Subscribe
    public void billPay(AdvancePayEvent advancePayEvent) {
        if (advancePayEvent != null) {
            // Offline payments pop straight to the user menu when it is on the stack; online
            // payments wait for onResume, which pops only when payStatus is 0.
            needPop = true;
            payStatus = advancePayEvent.payStatus;
            if (!advancePayEvent.isOnlinePay) {//线下才直接pop
                if (findFragment(RouteUtils.getUserMenuFragment().getClass()) != null) {
                    popTo(RouteUtils.getUserMenuFragment().getClass(), true);
                }
            }
        }
    }

    @Subscribe
    public void billCanclePay(AdvancePayCancleEvent advancePayCancleEvent) {
        // A cancelled advance payment reloads the list in mode 0 if the presenter exists.
        if (advancePayCancleEvent != null && presenter != null) {
            presenter.queryCurrentOrderInfo(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every held dialog is dismissed and its reference cleared so none outlives the view;
        // other screens are then told to refresh orders.
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
        if (returnCarDialog != null) {
            returnCarDialog.dismiss();
            returnCarDialog = null;
        }
        if (payRemindedDialog != null) {
            payRemindedDialog.dismiss();
            payRemindedDialog = null;
        }
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
        if (openCustomDialog != null) {
            openCustomDialog.dismiss();
            openCustomDialog = null;
        }
        BusManager.getBus().post(new NewRefreshOrderEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // needPop is cleared before the check, so a resume with payStatus other than 0 also drops
        // the pending pop.
        if (needPop) {
            needPop = false;
            if (payStatus == 0) {
                if (findFragment(RouteUtils.getUserMenuFragment().getClass()) != null) {
                    popTo(RouteUtils.getUserMenuFragment().getClass(), true);
                }
            }
        }
    }


    @Subscribe
    public void operationOrder(MyOrderStoreEvent orderstoreevent) {
        // Operation 0 opens a screen chosen by contract status; for example status 1 with a
        // waiting amount of "12.5" opens store order type 1, while "0" or a null amount opens type
        // 2.
        if (orderstoreevent.operation == 0) {
            if (orderstoreevent.orderInfo.getContractStatus() == 1) {
                if (orderstoreevent.orderInfo.getWaitPayAMount() != null && Float.valueOf(orderstoreevent.orderInfo.getWaitPayAMount()) > 0) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getStoreOrderFragment(1, orderstoreevent.orderInfo.getContractId())));

                } else {

                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getStoreOrderFragment(2, orderstoreevent.orderInfo.getContractId())));

                }
            } else if (orderstoreevent.orderInfo.getContractStatus() == 2) {

                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getStoreOrderFragment(2, orderstoreevent.orderInfo.getContractId())));

            } else if (orderstoreevent.orderInfo.getContractStatus() == 3) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getStoreOrderFragment(3, orderstoreevent.orderInfo.getContractId())));
            } else if (orderstoreevent.orderInfo.getContractStatus() == 4) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getStoreOrderFragment(4, orderstoreevent.orderInfo.getContractId())));
            } else {
                //去账单明细

                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getEndTripDetailFragment(orderstoreevent.orderInfo.getContractId(), orderstoreevent.orderInfo.getAmountType())));

            }
        } else if (orderstoreevent.operation == 1) {
            // Operation 1 asks the presenter for the contract's current state; the answer comes
            // back in setCurrentStoreContract.
            presenter.searchCurrentStoreContract(orderstoreevent);
        } else if (orderstoreevent.operation == 2) {
            //去道路救援
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getRoadRescueFragment(orderstoreevent.orderInfo.getContractId())));
        } else if (orderstoreevent.operation == 3) {
            // setChecked fires the toggle listener only when the checked state changes, and that
            // listener also writes the preference and reloads.
            if(ApiUtils.getDisplayStoreStatus(_mActivity).equals("1")) {
                tb_enterprise.setChecked(true);
            }else{
                tb_enterprise.setChecked(false);
            }
            if (presenter != null) {
                presenter.queryCurrentOrderInfo(0);
            }
        }
    }

    @Override
    public void setCurrentStoreContract(SearchCurrentStoreContractRes res, MyOrderStoreEvent orderstoreevent) {
        // An unpaid base service fee or goods-model change fee (pay status 1) takes priority: the
        // service-fee screen opens and the contract status is not checked.
        if ((res.getBaserServiceInfo() != null && res.getBaserServiceInfo().getPayStatus() == 1) || (res.getModifyGoodsModelInfo() != null && res.getModifyGoodsModelInfo().getPayStatus() == 1)) {
            //有服务费要支付则跳服务费支付页面
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getServiceFeePayFragment(orderstoreevent.orderInfo.getContractId(), "MyOrderStoreFragment")));
            return;
        }
        // Status 1 opens advance payment, status 5 opens a fee payment chosen by amount type, and
        // status 3 opens rent advance; any other status does nothing.
        if (orderstoreevent.orderInfo.getContractStatus() == 1) {//去支付预支付
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getStoreOrderAdvance(orderstoreevent.orderInfo.getContractId())));
        } else if (orderstoreevent.orderInfo.getContractStatus() == 5) {//去支付费用
            // Amount type 1 goes to the getDefaultValue screen and every other type goes to the
            // store order pay screen.
            if (orderstoreevent.orderInfo.getAmountType() == 1) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getDefaultValue(orderstoreevent.orderInfo.getContractId())));

            } else {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getStoreOrderPayFragment(orderstoreevent.orderInfo.getContractId())));
            }
        } else if (orderstoreevent.orderInfo.getContractStatus() == 3) {
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getStoreOrderRentAdvance(orderstoreevent.orderInfo.getContractId(), "MyOrderStoreFragment")));

        }
    }

    @Subscribe
    public void refreshOrder(PayStoreOrderSuccessByEbEvent event) {
        if (presenter != null) {
            presenter.queryCurrentOrderInfo(0);

        }
    }
    @Subscribe
    public void refreshOrder(PayStoreOrderSuccessEvent event) {
        if (presenter != null) {
            presenter.queryCurrentOrderInfo(0);

        }
    }

    @Subscribe
    public void failQuery(QueryFailContanctIdRefreshEvent event) {
        // The failed-query, evaluation-submitted and store-refresh handlers call the presenter
        // with no null check and always reload in mode 0.
        presenter.queryCurrentOrderInfo(0);
    }
    @Subscribe
    public void onSubmitEvaluateSuccessStoreEvent(SubmitEvaluateSuccessStoreEvent event) {
        presenter.queryCurrentOrderInfo(0);
    }
    @Subscribe
    public void storeRefreshOrderEvent(StoreRefreshOrderEvent event) {
        presenter.queryCurrentOrderInfo(0);
    }
}
