package com.telnerex.module_main.mvp.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.dalrebex.order.entity.BillInfos;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.event.AnalogClickMapEvent;
import com.telnerex.module_base.event.ChangeCarListHightEvent;
import com.telnerex.module_base.event.NewOrderInfoEvent;
import com.telnerex.module_base.event.NewRefreshOrderEvent;
import com.telnerex.module_base.event.PayFinishEvent;
import com.telnerex.module_base.event.RefreshMainActivityEevent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.presenter.TimeRentPresenter;
import com.telnerex.module_main.mvp.view.TimeRentView;
import com.telnerex.mylibrary.event.BusManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the bottom sheets of the time-rent page and switches them by rent method and order status
 * from order events.
 */
public class TimeRentFragment extends BaseMvpFragment<TimeRentView, TimeRentPresenter> implements TimeRentView, View.OnClickListener {

    private LinearLayout ll_mf_bottom_sheet_behavior;

    private View v_trf_trans ;
    private View v_trf_trans1 ;
    private TextView order_status;

    private View v_trf_cars_bg;

    private BottomSheetBehavior car1SheetBehavior;
    private BottomSheetBehavior car2SheetBehavior;
    private BottomSheetBehavior carListSheetBehavior;
    private int bgHeight = 0;
    private List<OrderInfo> orderInfoList = new ArrayList<>();
    private OrderInfo orderInfo = null;
    private int mainType = 0;//0:立即用车，1：预约用车

    private int currentOrderStatus = 0;

    private String order_status_string = "";
    private String appointOrderStatusString = "";

    private LinearLayout book_cars_ll;
    private RelativeLayout book_use_vehicle_rl;


    /**
     * 根据订单状态更新底部面板
     */
    @Subscribe
    public void changeBottomStatus(NewOrderInfoEvent orderEvent) {
        if (orderEvent != null) {
            // Card "1" is handled only in mode 0 and card "3" only in mode 1, so each card updates
            // only the orders of its own mode.
            if (orderEvent.getCard().equals("1") && mainType == 0) {

                // This compares the old status with the new one, so it must run before orderInfo
                // is overwritten below; a status change triggers a list reload.
                if (orderInfo != null  && orderEvent.newOrderInfo != null && orderInfo.getOrderStatus() != orderEvent.newOrderInfo.getOrderStatus() ) {

                    presenter.queryOrderList();

                }
                orderInfo = orderEvent.newOrderInfo;


                if (orderEvent.newOrderInfo == null) {//无订单


                    presenter.queryOrderList();


                    book_use_vehicle_rl.setVisibility(View.VISIBLE);
                    if (orderInfoList != null && orderInfoList.size() > 0) {
                        Iterator<OrderInfo> it = orderInfoList.iterator();
                        while (it.hasNext()) {
                            OrderInfo x = it.next();
                            if (x.getRentMethod() != 3) {
                                // Removing through the list while iterating is only sound because
                                // the loop breaks right after, so the iterator is never advanced
                                // again; only the first order that is not rent method 3 is
                                // dropped.
                                orderInfoList.remove(x);
                                break;
                            }
                        }
                    }

                }
            }
            // The matching order removed here is rent method 3, the opposite of the card-"1"
            // branch.
            if (orderEvent.getCard().equals("3") && mainType == 1) {

                orderInfo = orderEvent.newOrderInfo;
                if (orderEvent.newOrderInfo == null) {//无订单

                    presenter.queryOrderList();

                    book_use_vehicle_rl.setVisibility(View.VISIBLE);
                    if (orderInfoList != null && orderInfoList.size() > 0) {
                        Iterator<OrderInfo> it = orderInfoList.iterator();
                        while (it.hasNext()) {
                            OrderInfo x = it.next();
                            if (x.getRentMethod() == 3) {
                                orderInfoList.remove(x);
                                break;
                            }
                        }
                    }
                }

            }
            // Card "2" picks the first cached order whose rent method fits the current mode; if
            // none fits, the previous orderInfo stays.
            if (orderEvent.getCard().equals("2")) {
                if (orderInfoList != null && orderInfoList.size() > 0) {
                    for (OrderInfo x : orderInfoList) {
                        if (mainType == 0 && x.getRentMethod() != 3) {
                            orderInfo = x;
                            break;
                        }
                        if (mainType == 1 && x.getRentMethod() == 3) {
                            orderInfo = x;
                            break;
                        }
                    }
                }
            }

        }
        if (orderInfo != null) {
            // Rent methods 0/2 drive the car1 sheet; 1/3 drive the car2 sheet. Any other rent
            // method changes no view here.
            if (orderInfo.getRentMethod() == 0 || orderInfo.getRentMethod() == 2) {
                if (orderInfo.getOrderStatus() == 0) {
                    order_status_string = "";
                    hideOrderSheet();

                    hideCarListSheet();
                } else if (orderInfo.getOrderStatus() == 2 && orderInfo.getBillInfoDto() != null && !orderInfo.getBillInfoDto().getBillInfos().isEmpty()) {
                    order_status_string = "待预付";

                    // currentOrderStatus makes the page-view event fire once per status change.
                    // Both status-2 labels store 2, so moving between them does not log again.
                    if (currentOrderStatus != orderInfo.getOrderStatus()) {

                        ToolsAnalysysBury.pageView(_mActivity, "立即用车页", "待预付");
                        currentOrderStatus = orderInfo.getOrderStatus();
                    }
                } else if (orderInfo.getOrderStatus() == 2 && orderInfo.getBillInfoDto() == null) {
                    order_status_string = "待取车";

                    if (currentOrderStatus != orderInfo.getOrderStatus()) {

                        ToolsAnalysysBury.pageView(_mActivity, "立即用车页", "待取车");
                        currentOrderStatus = orderInfo.getOrderStatus();
                    }
                } else if (orderInfo.getOrderStatus() == 3 || orderInfo.getOrderStatus() == 4) {

                    // The sheet expands on the first event seen (cache still null) or on a move
                    // from status 2 into 3/4, not on every refresh while in use.
                    if (chacheOrderStatus == null || chacheOrderStatus == 2) {

                        car1SheetBehaviorPullState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                    order_status_string = "用车中";
                    if (currentOrderStatus != orderInfo.getOrderStatus()) {
                        ToolsAnalysysBury.pageView(_mActivity, "立即用车页", "用车中");

                        currentOrderStatus = orderInfo.getOrderStatus();
                    }

                } else if (orderInfo.getOrderStatus() == 5) {
                    // Alpha 0 makes the sheet background fully transparent for status 5.
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    order_status_string = "";
                    order_status.setVisibility(View.INVISIBLE);
                    v_trf_trans.setVisibility(View.VISIBLE);
                    v_trf_trans1.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                    book_cars_ll.setVisibility(View.GONE);
                    if (currentOrderStatus != orderInfo.getOrderStatus()) {
                        ToolsAnalysysBury.pageView(_mActivity, "立即用车页", "待支付");

                        currentOrderStatus = orderInfo.getOrderStatus();
                    }

                } else {
                    order_status_string = "";
                    hideOrderSheet();
                    hideCarListSheet();
                }
                // Stored after the branch so the next event compares against this one; rent
                // methods 0/2 and 1/3 keep separate caches.
                chacheOrderStatus = orderInfo.getOrderStatus();


            } else if (orderInfo.getRentMethod() == 3 || orderInfo.getRentMethod() == 1) {

                if (orderInfo.getOrderStatus() == 0) {
                    hideOrderSheet();
                    hideCarListSheet();

                } else if (orderInfo.getOrderStatus() == 1) {

                    // billId stays 0 when no bill has status 1, which selects "备车中" over "预付款".
                    // getBillInfoDto() is read without a null check here, so it must be non-null
                    // for statuses 1 and 2.
                    long billId = 0L;
                    for (int i = 0; i < orderInfo.getBillInfoDto().getBillInfos().size(); i++) {
                        if (((BillInfos) orderInfo.getBillInfoDto().getBillInfos().get(i)).getBillStatus() == 1) {
                            billId = ((BillInfos) orderInfo.getBillInfoDto().getBillInfos().get(i)).getBillId();
                            break;
                        }
                    }
                    if (billId == 0) {
                        order_status_string = "备车中";
                        appointOrderStatusString = "备车中";
                        if (currentOrderStatus != orderInfo.getOrderStatus()) {
                            ToolsAnalysysBury.pageView(_mActivity, "预约用车页", "备车中");

                            currentOrderStatus = orderInfo.getOrderStatus();
                        }

                    } else {
                        order_status_string = "预付款";
                        appointOrderStatusString = "预付款";
                        if (currentOrderStatus != orderInfo.getOrderStatus()) {
                            ToolsAnalysysBury.pageView(_mActivity, "预约用车页", "预付款");

                            currentOrderStatus = orderInfo.getOrderStatus();
                        }
                    }
                } else if (orderInfo.getOrderStatus() == 2) {
                    long billId = 0L;
                    for (int i = 0; i < orderInfo.getBillInfoDto().getBillInfos().size(); i++) {
                        if (((BillInfos) orderInfo.getBillInfoDto().getBillInfos().get(i)).getBillStatus() == 1) {
                            billId = ((BillInfos) orderInfo.getBillInfoDto().getBillInfos().get(i)).getBillId();
                            break;
                        }
                    }
                    if (billId == 0) {

                        // The sheet expands only when the previous status was 1, or was 2 while
                        // the label read "待预付"; repeated status-2 events leave it alone.
                        if (chacheAppointOrderStatus != null && chacheAppointOrderStatus == 1) {
                            car2SheetBehaviorPullState(BottomSheetBehavior.STATE_EXPANDED);
                        }

                        if (chacheAppointOrderStatus != null && chacheAppointOrderStatus == 2 && appointOrderStatusString.equals("待预付")) {
                            car2SheetBehaviorPullState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                        order_status_string = "车已备好";
                        appointOrderStatusString = "车已备好";
                        if (currentOrderStatus != orderInfo.getOrderStatus()) {
                            ToolsAnalysysBury.pageView(_mActivity, "预约用车页", "车已备好");

                            currentOrderStatus = orderInfo.getOrderStatus();
                        }

                    } else {
                        order_status_string = "预付款";
                        appointOrderStatusString = "预付款";
                        if (currentOrderStatus != orderInfo.getOrderStatus()) {
                            ToolsAnalysysBury.pageView(_mActivity, "预约用车页", "预付款");

                            currentOrderStatus = orderInfo.getOrderStatus();
                        }
                    }
                } else if (orderInfo.getOrderStatus() == 3 || orderInfo.getOrderStatus() == 4) {

                    // getOverTime() == 1 turns the in-use label into "已超时", for both the label and
                    // the page-view name.
                    if (orderInfo.getOverTime() == 1) {
                        order_status_string = "已超时";
                        appointOrderStatusString = "已超时";
                    } else {
                        order_status_string = "用车中";
                        appointOrderStatusString = "用车中";
                    }
                    if (currentOrderStatus != orderInfo.getOrderStatus()) {
                        if (orderInfo.getOverTime() == 1) {
                            ToolsAnalysysBury.pageView(_mActivity, "预约用车页", "已超时");
                        } else {
                            ToolsAnalysysBury.pageView(_mActivity, "预约用车页", "用车中");
                        }
                        currentOrderStatus = orderInfo.getOrderStatus();
                    }

                } else if (orderInfo.getOrderStatus() == 5) {

                    if (currentOrderStatus != orderInfo.getOrderStatus()) {
                        ToolsAnalysysBury.pageView(_mActivity, "预约用车页", "待支付");

                        currentOrderStatus = orderInfo.getOrderStatus();
                    }
                    order_status_string = "";
                    appointOrderStatusString = "";

                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    book_use_vehicle_rl.setVisibility(View.GONE);
                    book_cars_ll.setVisibility(View.GONE);
                    order_status.setVisibility(View.INVISIBLE);
                    v_trf_trans.setVisibility(View.VISIBLE);
                    v_trf_trans1.setVisibility(View.GONE);

                } else {
                    order_status_string = "";
                    appointOrderStatusString = "";
                    hideOrderSheet();
                    hideCarListSheet();

                }
                // Previous status for rent methods 1/3, read by the status-2 expand checks on the
                // next event.
                chacheAppointOrderStatus = orderInfo.getOrderStatus();
            }
        } else {
            order_status_string = "";
            appointOrderStatusString = "";
            hideOrderSheet();
            book_use_vehicle_rl.setVisibility(View.VISIBLE);
            hideCarListSheet();
            // Reset so the first status of the next order logs its page view again.
            currentOrderStatus = 0;

        }

        // The label is always blanked; the computed strings are kept only in the fields.
        order_status.setText("");

    }

    /**
     * 下拉抬起c1界面
     *
     * @param
     */
    private void car1SheetBehaviorPullState(int state) {
        if (car1SheetBehavior != null) {
            car1SheetBehavior.setState(state);
        }
    }


    /**
     * 下拉抬起c2界面
     *
     * @param
     */
    private void car2SheetBehaviorPullState(int state) {
        if (car2SheetBehavior != null) {
            car2SheetBehavior.setState(state);
        }
    }

    /**
     * 下拉抬起车型列表
     *
     * @param
     */
    private void carListSheetBehaviorState(int state) {

        if (carListSheetBehavior != null) {
            carListSheetBehavior.setState(state);
        }
    }

    /**
     * Previous order statuses, null until the first order of each group is seen.
     */
    private Integer chacheOrderStatus;//上次订单状态，1
    private Integer chacheAppointOrderStatus;//上次订单状态，2

    /**
     * 展开车型列表
     */
    @Subscribe
    public void ChangeCarListState(ChangeCarListHightEvent stateEvent) {
        carListSheetBehaviorState(BottomSheetBehavior.STATE_EXPANDED);

        // Alpha 156 of 255 gives a partly opaque black backdrop behind the list; 156 * 1 is 156.
        ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb((int) (156 * 1), 0, 0, 0));
        v_trf_cars_bg.setVisibility(View.VISIBLE);
        v_trf_cars_bg.setBackgroundResource(R.drawable.vehicle_list_bg);

        setShadowSize(false, true, true, true, bgHeight);

    }





    /**
     * 刷新订单时收起面板
     *
     * @param
     */
    @Subscribe
    public void NewRefreshOrderEvent(NewRefreshOrderEvent event) {

        hideOrderSheet();
        hideCarListSheet();
    }



    @Subscribe
    public void payFinfish(PayFinishEvent event) {

        // new Handler() binds to the looper of the thread delivering the event, so that thread
        // must have one. After 500 ms the cached list and order are cleared; changeBottomStatus
        // checks orderInfoList for null before use.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 支付完成后刷新
                orderInfoList = null;
                orderInfo = null;
                CommonConfig.orderInfo = null;
                hideOrderSheet();
                hideCarListSheet();

                // State is cleared first so handlers of these events see no current order.
                BusManager.getBus().post(new AnalogClickMapEvent(0));

                getActivityTask(new RefreshMainActivityEevent(0));
            }
        }, 500);

    }

}
