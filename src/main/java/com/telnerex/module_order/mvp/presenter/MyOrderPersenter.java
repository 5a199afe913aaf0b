/*
 * Presenter for the my-orders screen. It loads the order history one page at a time through the
 * model and keeps the rows it has gathered. It turns taps that arrive as MyOrderEvent into
 * navigation events on the bus, dialogs on the view, lock commands or network calls. Two lists are
 * shared state: myOrderInfoList, the history rows that event positions index into, and orderList,
 * the current orders that are matched to a history row by rent method and order sequence.
 * Returning a car sends the return request first, then polls the order detail every 5 seconds
 * until it reaches a final state or runs out of tries.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.telnerex.lib_ble.QuatefenBleUtils;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.bluetooh.Message0005;
import com.telnerex.dalrebex.order.entity.AnyStopInfo;
import com.telnerex.dalrebex.order.entity.BillInfoDto;
import com.telnerex.dalrebex.order.entity.BillInfos;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.OrderDetailInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ReturnVehicle;
import com.telnerex.module_base.event.MyOrderEvent;
import com.telnerex.module_base.event.MyReturnErrorEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_order.fragment.MyOrderFragment;
import com.telnerex.module_order.mvp.model.MyOrderModel;
import com.telnerex.module_order.mvp.view.MyOrderView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @ClassName: MyOrderPersenter
 * @Description: 我的订单
 */

public class MyOrderPersenter extends BasePresenter<MyOrderView> {


    /**
     * Issues every network request. Each Observable it returns is composed with the fragment's
     * bindToLifecycle, so the stream ends with the fragment's lifecycle.
     */
    private MyOrderModel myOrderModel;
    /**
     * Paged history shown in the list. A fresh load replaces it and a load-more appends to it.
     * MyOrderEvent.position indexes into it, so it has to stay in step with what the view shows.
     */
    private List<MyOrderInfo> myOrderInfoList = new ArrayList<>();//订单列表Bean
    /**
     * Supplies bindToLifecycle for every request, and also owns the view this presenter talks to.
     */
    private MyOrderFragment myOrderFragment;
    private String orderSeq;
    private String vehicleModelName = "";//车型名称
    /**
     * Written by isReportLocation from the matched current order and then used as its switch key.
     * getOrderInfoDetail declares a local of the same name, which hides this field.
     */
    private int rentMethod;//订单类型
    private String reRentReturnCarTime = null;
    private String planReturnDateTime = "";//计划还车时间
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Row chosen by the last operationOrder call. cancleVehicleOrder, returnMyOrder and the
     * polling ticks all read its order sequence, so operationOrder must run before any of them.
     */
    private MyOrderInfo myOrderInfo;
    /**
     * Passed unchanged to setOrderList and startOrderInfo. The comment lists 1, 2 and 3 as the
     * review states.
     */
    private int reviewStatus;//目前审核状态  1：审核中  2：审核通过 3：审核不通过
    private Context context;
    private int billStatus;
    private List<BillInfos> billInfosList;
    /**
     * The four photo flags are copied by isReportLocation only when the current order has
     * return-vehicle info. Without that info, the values from the previous call stay in place.
     */
    private int submitReturnPicture;
    private int takeVehiclePic;
    private int takePhotoReturn;
    private int submitVehiclePic;
    /**
     * Set by the rent-method match in queryOrderList and not reset between calls. The
     * order-sequence check that follows the match is what stops a match from an earlier call being
     * used for a different row.
     */
    private OrderInfo currentOrderInfo;
    private AnyStopInfo anyStopInfo;
    /**
     * Handle of the running poll. It is disposed and set to null on every ending outcome, so the
     * next getOneOrderList starts from nothing.
     */
    private Disposable disposable2;
    /**
     * Collects the detail request of each poll tick, so that starting a new poll can cancel
     * requests still in flight.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * The model is built with the same context. The fragment must already have its lifecycle
     * available, because every request composes with it.
     */
    public MyOrderPersenter(Context context, MyOrderFragment myOrderFragment) {
        this.context = context;
        myOrderModel = new MyOrderModel(context);
        this.myOrderFragment = myOrderFragment;
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * Fetches the current orders for this phone's UUID into orderList, then reloads the history
     * with the same first value. operationOrder passes 0, which getMyOrderList treats as a fresh
     * load.
     */
    public void queryCurrentOrderInfo(final int first) {
        String phoneUUID = QuatefenBleUtils.getPhoneUUID();
        myOrderModel.queryCurrentOrderInfo(phoneUUID).compose(myOrderFragment.<HttpResult<List<OrderInfo>>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<List<OrderInfo>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<OrderInfo>> result) {
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                        // Only code 0 replaces orderList and reloads the history. Any other code
                        // leaves the previous list and only hides the dialog.
                        if (result.getCode() == 0) {
                            orderList = result.getData();
                           getMyOrderList(first);
                        }


                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * Stays null until queryCurrentOrderInfo succeeds once. While it is null, queryOrderList
     * returns at once and getOrderInfoDetail skips the review-flag lookup.
     */
    private List<OrderInfo> orderList = null;

    //订单状态（1-待付款；   2-待支付定金；3-待提车；5-租用中：6-还车失败）
    public void queryOrderList(MyOrderInfo myOrderInfoall, int rentMethodall) {
        // Handles operation 7. Status 1 or 2 opens advance payment for the first unpaid bill.
        // Status 3 either pays an outstanding bill or opens the renewal screen that fits the rent
        // method. Other statuses do nothing.
        if (orderList==null) {
            return;
        }
        // Takes the first current order with the same rent method. For example, rentMethodall 2
        // selects the first order in orderList whose getRentMethod is 2.
        for (int i=0;i<orderList.size();i++) {
            if (orderList.get(i).getRentMethod()==rentMethodall) {
                currentOrderInfo=orderList.get(i);
                break;
            }
        }
        if (myOrderInfoall.getOrderStatus() == 1 || myOrderInfoall.getOrderStatus() == 2) {
            long billId = -1;
            if (myOrderInfoall == null || currentOrderInfo == null) {
                return;
            }
            // Matching by rent method alone could pick a different order, so the order sequence
            // must also be equal before any payment screen opens.
            if (!myOrderInfoall.getOrderSeq().equals(currentOrderInfo.getOrderSeq())) {
                return;
            }
            BillInfoDto billInfoDto = currentOrderInfo.getBillInfoDto();

            if (billInfoDto == null) {
                return;
            }
            List<BillInfos> billInfos = billInfoDto.getBillInfos();
            if (billInfos == null || billInfos.size() <= 0) {
                return;
            }
            // The first bill with status 1 supplies billId, and -1 means none was found. For bill
            // statuses [2, 1, 1], the second bill is chosen.
            for (int j = 0; j < billInfos.size(); j++) {
                if (billInfos.get(j).getBillStatus() == 1) {
                    billId = billInfos.get(j).getBillId();
                    break;
                }
            }
            // If no bill has status 1, nothing is posted and no click is recorded.
            if (billId != -1) {
                String days = "";
                // Navigation goes out on the bus as a StartMainBrotherFragmentEvent. days and the
                // three trailing strings are passed as empty strings.
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getOrderDailyAdvanceFragment(currentOrderInfo, days, billId, "", "", "")));
                //预付款
                ToolsAnalysysBury.btn_click(context, "预付款", currentOrderInfo.getOrderSeq(), "确定支付");
            }

        }
        //3为待提车；
        //5,0:为租用中；
        if (myOrderInfoall.getOrderStatus() == 3) {
            // On a status-3 order, a non-null bill price takes the payment path. The return at the
            // end of this branch keeps the renewal path from also running.
            if (myOrderInfoall.getBillPrice() != null) {//点后有费用；为待付款；
                //带支付，
                String days = "";
                long billId = -1;
                if (myOrderInfoall == null || currentOrderInfo == null) {
                    return;
                }
                if (!myOrderInfoall.getOrderSeq().equals(currentOrderInfo.getOrderSeq())) {
                    return;
                }
                BillInfoDto billInfoDto = currentOrderInfo.getBillInfoDto();

                if (billInfoDto == null) {
                    return;
                }
                List<BillInfos> billInfos = billInfoDto.getBillInfos();
                if (billInfos == null || billInfos.size() <= 0) {
                    return;
                }
                for (int j = 0; j < billInfos.size(); j++) {
                    if (billInfos.get(j).getBillStatus() == 1) {
                        billId = billInfos.get(j).getBillId();
                        break;
                    }
                }
                if (billId != -1) {
                    // Rent methods 2 and 3 open the daily-rent advance screen with a null argument
                    // and zero counts. Every other rent method opens the order advance screen.
                    if (currentOrderInfo.rentMethod == 2 || currentOrderInfo.rentMethod == 3) {
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getDailyRentAdvanceFragment(currentOrderInfo, null, days, billId, 0, 0L)));
                    } else {
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getOrderAdvanceFragment(currentOrderInfo, days, billId)));
                    }

                    ToolsAnalysysBury.btn_click(context, "预付款", currentOrderInfo.getOrderSeq(), "确定支付");
                }
                // Returns whether or not a bill was found, so a priced order never reaches
                // renewal.
                return;
            }
            // With no bill price, the tap means renewal, and it goes ahead only when the matched
            // current order is the tapped row.
            if (myOrderInfoall != null && currentOrderInfo != null) {
                if (myOrderInfoall.getOrderSeq().equals(currentOrderInfo.getOrderSeq())) {//点后无费用；
                    // Rent method 2 opens the calendar rent screen, 0 opens the return-time picker
                    // with false, and any other value opens the appointment calendar.
                    if (currentOrderInfo.getRentMethod() == 2) {//月预约
                        String planReturn = currentOrderInfo.getReturnVehicleInfoDto() != null ? currentOrderInfo.getReturnVehicleInfoDto().getPlanReturnDateTime() : null;
                        String subTime = planReturn != null && planReturn.length() >= 8 ? planReturn.substring(0, 8) : "";
                        String s = Tools.formatDaysTime(currentOrderInfo.getReRentTime());
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getCalendarTimeRent(currentOrderInfo)));
                    } else if (currentOrderInfo.getRentMethod() == 0) {
                        //随城随还
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getRentReturnTime(false, currentOrderInfo)));
                    } else {
                        //直租
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getCalendarAppointRent(currentOrderInfo)));
                    }
                    // The renewal click is recorded only after one of the three navigations has
                    // been posted.
                    ToolsAnalysysBury.btn_click(context, "我的订单", currentOrderInfo.getOrderSeq(), "去续租");
                }
            }
            // Status 3 always ends here. A row with status 1 or 2 falls past this block and
            // finishes after the first branch.
            return;
        }

    }


    /**
     * Shows only the offline state and sends no request. On load-more (first 2) it marks the error
     * inline; otherwise it shows the full network-error view. When the network is available it
     * does nothing.
     */
    public void getNetWork(int first) {
        if (!Tools.isNetworkAvailable(context)) {
            if (first == 2) {
                if (view != null) {
                    view.isNetErrorVisible();
                    view.hideLoadProgress();
                }
            } else {
                if (view != null) {
                    view.showNetErrorView();
                    view.hideLoadProgress();
                }
            }
        }
    }

    /**
     * Loads one page of history. first 2 means load-more, which continues after the last row; any
     * other value is a fresh load that replaces the list. When offline, it shows the same error
     * states as getNetWork and sends nothing.
     */
    public void getMyOrderList(final int first) {

        if (!Tools.isNetworkAvailable(context)) {
            if (first == 2) {
                if (view != null) {
                    view.isNetErrorVisible();
                    view.hideLoadProgress();
                }
            } else {
                if (view != null) {
                    view.showNetErrorView();
                    view.hideLoadProgress();
                }
            }
            return;
        }
        String orderSeq = "";
        String sortTime = "";
        //加载更多时以最后一条订单为起点
        if (first == 2) {
            // The cursor is the last row's order sequence and sort time, and a fresh load sends
            // empty strings instead. A load-more needs at least one row, because get(size() - 1)
            // on an empty list throws IndexOutOfBoundsException.
            orderSeq = myOrderInfoList.get(myOrderInfoList.size() - 1).getOrderSeq();
            sortTime = myOrderInfoList.get(myOrderInfoList.size() - 1).getSortTime();
        }
        myOrderModel.getOrderList(orderSeq, sortTime).compose(myOrderFragment.<HttpResult<List<MyOrderInfo>>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<List<MyOrderInfo>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<MyOrderInfo>> result) {
                        if (result.getCode() == 0) {
                            // An empty page on load-more (first == 2) redraws the existing list
                            // with a count of 0. Any other first value shows the no-data view.
                            if (result.getData() == null || result.getData().size() == 0) {
                                if (first == 2) {
                                    if (view != null) {
                                        view.setOrderList(orderList, myOrderInfoList, first, 0, reviewStatus);
                                        view.hideNetErrorView();
                                    }
                                } else {
                                    if (view != null) {
                                        view.hasNodata();
                                        view.hideNetErrorView();
                                    }
                                }

                            } else {
                                // The count passed to the view is the size of the new page, not of
                                // the whole list. For example, appending 10 rows to 20 gives a
                                // list of 30 and a count of 10.
                                if (first == 2) {

                                    myOrderInfoList.addAll(result.getData());
                                } else {
                                    myOrderInfoList = result.getData();
                                }
                                if (view != null) {
                                    view.setOrderList(orderList, myOrderInfoList, first, result.getData().size(), reviewStatus);
                                    view.hideNetErrorView();

                                }
                            }

                        } else {
                            // On a non-zero code, first 1 or 2 reports loadFail with that value.
                            // Any other value, such as the 0 passed from queryCurrentOrderInfo,
                            // shows the no-data view instead.
                            if (first == 1 || first == 2) {
                                if (view != null) {
                                    view.loadFail(first);
                                    view.hideNetErrorView();
                                }
                            } else {
                                if (view != null) {
                                    view.hasNodata();
                                    view.hideNetErrorView();
                                }
                            }

                        }
                        // Runs after every code-0 and non-zero branch, so the load indicator never
                        // stays up after a response arrives.
                        if (view != null) {
                            view.hideLoadProgress();
                        }

                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // A failed request hides both indicators. The plain connection-failure
                        // text is swapped for a friendlier message, and every other message is
                        // shown as received.
                        if (view != null) {
                            view.hideLoadProgress();
                            view.hideProgressDialog();
                            if ("连接失败".equals(message)) {
                                view.showMessage("哎呀,网络开小差了~");
                            } else {
                                view.showMessage(message);
                            }
                        }
                    }
                });

    }

    /**
     * Opens the detail view for one history row. Order type 3 goes to the short-rent screen. Other
     * types look up the current order with the same rent method, to pass it along and to set
     * reviewFlag.
     */
    public void getOrderInfoDetail(int position) {
        int orderStatus = myOrderInfoList.get(position).getOrderStatus();
        int orderType = myOrderInfoList.get(position).getOrderType();
        int hasAdvanceAmount = myOrderInfoList.get(position).getHasAdvanceAmount();
        int rentMethod;
        int reviewFlag = 0;


        if (orderType == 3) {//3：短租
            if (view != null) {
                view.startShort(myOrderInfoList.get(position).getOrderSeq(), myOrderInfoList.get(position).getOrderStatus() + "");
            }
        } else {
            // This local hides the currentOrderInfo field, so the lookup here never changes what
            // queryOrderList later uses.
            OrderInfo currentOrderInfo = null;
            if (orderList != null) {
                rentMethod = myOrderInfoList.get(position).getRentMethod();
                for (int i=0;i<orderList.size();i++) {
                    if (orderList.get(i).getRentMethod()==rentMethod) {
                        currentOrderInfo=orderList.get(i);
                        break;
                    }
                }
                // All four conditions must hold for reviewFlag to be 1. For example, a matching
                // sequence with a stop-info review status of 2 leaves it at 0. A null orderList
                // also leaves it at 0.
                if (currentOrderInfo != null
                        && currentOrderInfo.getOrderSeq().equals(myOrderInfoList.get(position).getOrderSeq())
                        && currentOrderInfo.getAnyStopInfo() != null
                        && currentOrderInfo.getAnyStopInfo().getReviewStatus() == 1) {
                    reviewFlag = 1;
                }
            }
            // Statuses 0, 5 and 6 open the management screen. The current order passed along is
            // null when orderList is not loaded or has no order with this rent method.
            if (orderStatus == 0 || orderStatus == 5 || orderStatus == 6) {
                //5,0:订单状态为租用中；6：还车失败
                //调管理订单界面
                if (view != null) {
                    view.startOrderInfo(myOrderInfoList.get(position).getOrderSeq(), myOrderInfoList.get(position).getOrderStatus() + "", myOrderInfoList.get(position).getPickupDateTime(),
                            myOrderInfoList.get(position).getVehicleNo(), myOrderInfoList.get(position).getReturnShopSeq() + "", reviewStatus + "", myOrderInfoList.get(position).getAppealStatus() + "", myOrderInfoList.get(position), reviewFlag, currentOrderInfo);

                }
            } else if (orderStatus == 1 || orderStatus == 2 || orderStatus == 3 || orderStatus == 4) {
                //调用组件：并传递对象；
                if (view != null) {
                    // Statuses 1 to 4 hand the row to popFragment. Any other status on a
                    // non-short-rent order does nothing.
                    view.popFragment(myOrderInfoList.get(position));
                }
            }
        }
    }

    /**
     * Dispatches a tap on a list row. It stores the row in myOrderInfo first, because the cancel,
     * return and polling calls read it later. event.position must be a valid index in
     * myOrderInfoList, and operations outside 0 to 9 are ignored.
     */
    public void operationOrder(MyOrderEvent event) {
        myOrderInfo = this.myOrderInfoList.get(event.position);
        if (event.operation == 0) {//预付款
            // Refreshes the current orders and reloads the history. This branch does not open a
            // payment screen itself.
            queryCurrentOrderInfo(0);

        } else if (event.operation == 1) {//取消
            if (view != null) {
                view.cancelOrderDialog();
            }
        } else if (event.operation == 2) {//开锁
            // Builds a control message for the row's vehicle with control byte 0x01 on the unlock
            // branch. The view does the sending.
            Message0005 message0005 = new Message0005();
            message0005.setVehicleNo(myOrderInfo.getVehicleNo());
            message0005.setControl((byte) 0x01);
            if (view != null) {
                view.controlLock(message0005);
            }
        } else if (event.operation == 3) {//还车
            if (view != null) {
                view.showBackCarDialog();
            }
        } else if (event.operation == 4) {//支付
            // Payment proceeds only for status 5. A tap on a row with any other status does
            // nothing.
            if (myOrderInfo.getOrderStatus() == 5) {
                OrderInfo currentOrderInfo = null;
                if (orderList != null) {
                    for (int i = 0; i < orderList.size(); i++) {
                        if (orderList.get(i).getRentMethod()==myOrderInfo.getRentMethod()) {
                            currentOrderInfo = orderList.get(i);
                            break;
                        }
                    }
                }
                // currentOrderInfo is null when orderList is unloaded or has no order with this
                // rent method; the tap then does nothing.
                if (currentOrderInfo != null) {
                    isReportLocation(currentOrderInfo);
                }
            }
        } else if (event.operation == 5) {//查看详情
            // Opens the detail view for the same row, with the same routing as a direct tap on it.
            getOrderInfoDetail(event.position);
        } else if (event.operation == 6) {//点击投诉
            if (view != null) {
                view.startComplaint(myOrderInfo.getOrderSeq());
            }

        } else if (event.operation == 7) {
            // Operation 7 goes through queryOrderList with the row's rent method, which picks
            // between advance payment and renewal.
            int rentMethodTemp = myOrderInfo.getRentMethod();
            queryOrderList(myOrderInfo, rentMethodTemp);
        } else if (event.operation == 8) {
            //救援
            if (view != null) {
                view.startRescueView(myOrderInfo);
            }
        } else if (event.operation == 9) {
            if (view != null) {
                view.startNewRescueView(myOrderInfo);
            }
        }
    }


    //还车前的埋点状态
    private void isReportLocation(OrderInfo myOrderInfo) {
        // Chooses between the payment screen and the report-location photo screen. The parameter
        // hides the field of the same name: this.myOrderInfo is the history row, and the parameter
        // is the matched current order.
        if (myOrderInfo.getReturnVehicleInfoDto() != null) {
            takePhotoReturn = myOrderInfo.getReturnVehicleInfoDto().getTakePhotoReturn();
            submitReturnPicture = myOrderInfo.getReturnVehicleInfoDto().getSubmitReturnPicture();
            takeVehiclePic = myOrderInfo.getReturnVehicleInfoDto().getTakeVehiclePic();
            submitVehiclePic = myOrderInfo.getReturnVehicleInfoDto().getSubmitVehiclePic();
        }
        rentMethod = myOrderInfo.getRentMethod();
        // Rent method 1 goes straight to payment, whatever the photo flags say.
        switch (rentMethod) {
            case 1://直租
                if (view != null) {
                    view.startOrderPay(this.myOrderInfo.getOrderSeq(), this.myOrderInfo.getVehicleNo(), this.myOrderInfo.getReturnShopSeq() + "", this.myOrderInfo, myOrderInfo);
                }
                break;
            default:
                // Pickup photos have been taken but not submitted, so the report-location screen
                // opens with a third argument of 1. The fourth argument is 1 when a return photo
                // is taken but not submitted, else 0. For example, takePhotoReturn 1 with
                // submitReturnPicture 0 gives (1, 1).
                if (takeVehiclePic == 1 && submitVehiclePic == 0) {//已经拍了提车照片；但是没有提交；
                    if (takePhotoReturn == 1 && submitReturnPicture != 1) {
                        if (view != null) {
                            view.startReportLocation(myOrderInfo.getOrderSeq(), myOrderInfo.getRentMethod(), 1, 1);
                        }
                    } else {
                        if (view != null) {
                            view.startReportLocation(myOrderInfo.getOrderSeq(), myOrderInfo.getRentMethod(), 1, 0);
                        }
                    }

                } else {
                    // Pickup photos are done or not needed. A return photo that is taken and
                    // submitted leads to payment, one that is taken but not submitted opens
                    // report-location with (0, 1), and no return photo at all leads to payment.
                    if (takePhotoReturn == 1) {//还车拍照
                        if (submitReturnPicture == 1) {//照片已经提交；跳转支付；
                            if (view != null) {
                                view.startOrderPay(this.myOrderInfo.getOrderSeq(), this.myOrderInfo.getVehicleNo(), this.myOrderInfo.getReturnShopSeq() + "", this.myOrderInfo, myOrderInfo);
                            }
                        } else {//还车时：拍照没有提交；跳转还车界面；
                            if (view != null) {
                                view.startReportLocation(myOrderInfo.getOrderSeq(), myOrderInfo.getRentMethod(), 0, 1);
                            }
                        }
                    } else {//不需要有拍照，也没有提供照；
                        if (view != null) {
                            view.startOrderPay(this.myOrderInfo.getOrderSeq(), this.myOrderInfo.getVehicleNo(), this.myOrderInfo.getReturnShopSeq() + "", this.myOrderInfo, myOrderInfo);
                        }
                    }
                }
                break;
        }
    }


    //取消订单
    public void cancleVehicleOrder() {

        // Cancels the order of the row stored by operationOrder. Success reloads the first page
        // with first 1. A non-zero code or an error produces no message.
        myOrderModel.cancleVehicleOrder(myOrderInfo.getOrderSeq()).compose(myOrderFragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        if (result.getCode() == 0) {
                            getMyOrderList(1);
                        }


                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });

    }

    /**
     * Asks the server to return the car for the stored row. The progress dialog stays up on status
     * 0 until polling reaches an ending state. Every other status hides it at once and reports the
     * outcome.
     */
    public void returnMyOrder(int hasAdvanceAmount) {
        if (view != null) {
            view.showProgressDialog("");
        }
        myOrderModel.returnMyOrder(myOrderInfo.getOrderSeq(), hasAdvanceAmount).compose(myOrderFragment.<ReturnVehicle>bindToLifecycle())
                .subscribe(new RxSubscribe<ReturnVehicle>() {
                    @Override
                    protected void _onNext(ReturnVehicle returnVehicle) {
                        // Status 0 means the request was accepted, and the final result is found
                        // by polling the order detail.
                        if (returnVehicle.getStatus() == 0) {
                            getOneOrderList();
                        } else if (returnVehicle.getStatus() == -1) {//车还失败
                            if (view != null) {
                                view.hideProgressDialog();
                                view.showMessage(returnVehicle.getMessage() + "");
                            }

                        } else if (returnVehicle.getStatus() == 3) {//不允许还车，弹框；
                            if (view != null) {
                                view.hideProgressDialog();
                            }
                            // Status 3 is reported through a bus event with type 3 and a fixed
                            // hint code, not through the view.
                            BusManager.getBus().post(new MyReturnErrorEvent(3, "200000"));
                        } else if (returnVehicle.getStatus() == 4) {//请在i3指定网点还车,此网点不能还车
                            if (view != null) {
                                view.hideProgressDialog();
                                view.showMessage("请在i3指定网点还车,此网点不能还车");
                            }
                        } else if (returnVehicle.getStatus() == 5) {//车辆正在还车
                            if (view != null) {
                                view.hideProgressDialog();
                                view.showMessage("车辆正在还车请耐心等待...");
                            }
                        } else if (returnVehicle.getStatus() == 6) {//检测到车辆没有关门
                            if (view != null) {
                                view.hideProgressDialog();
                            }
                            // With the hint code set to "10", its first character is "1", so
                            // status 6 ends in the service dialog.
                            returnVehicle.setHintCode("10");
                            if (!TextUtils.isEmpty(returnVehicle.getHintCode())) {
                                if (returnVehicle.getHintCode().substring(0, 1).equals("1")) {
                                    if (view != null) {
                                        view.setServiceDialog(returnVehicle);
                                    }
                                }
                            }
                        } else {
                            // Any status not handled above shows the server's message. The
                            // empty-string prefix turns a null message into the text "null"
                            // instead of throwing.
                            if (view != null) {
                                view.hideProgressDialog();
                                view.showMessage("" + returnVehicle.getMessage());
                            }
                        }


                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });

    }

    /**
     * Polls the order detail until the return succeeds, fails or times out. Any poll already
     * running is disposed first, and its pending detail requests are cleared, so two polls never
     * overlap.
     */
    public void getOneOrderList() {
        if (disposable2 != null) {
            disposable2.dispose();
            disposable2 = null;
        }
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        //每5秒查询一次订单详情，最多7次
        disposable2 = Observable.intervalRange(1, 7, 0, 5, TimeUnit.SECONDS).
                compose(myOrderFragment.<Long>bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(final Long aLong) throws Exception {

                        // Each tick builds its own subscriber and adds it to compositeDisposable,
                        // so a restarted poll can cancel replies that are still in flight.
                        RxSubscribe rxSubscribe = new RxSubscribe<HttpResult<OrderDetailInfo>>() {
                            @Override
                            protected void _onNext(HttpResult<OrderDetailInfo> result) {
                                if (result.getCode() == 0) {
                                    // Status 6 means the return failed. Polling stops, the first
                                    // page reloads and a bus event of type 5 reports the failure.
                                    if (result.getData().getOrderStatus() == 6) {//还车失败
                                        //弹出对话框展示异常信息
                                        if (view != null) {
                                            view.hideProgressDialog();
                                        }
                                        if (disposable2 != null) {
                                            disposable2.dispose();
                                            disposable2 = null;
                                        }
                                        getMyOrderList(1);
                                        BusManager.getBus().post(new MyReturnErrorEvent(5, ""));
                                    } else if (result.getData().getOrderStatus() == 3) {
                                        //停止请求并弹出对话框
                                        if (view != null) {
                                            view.hideProgressDialog();
                                        }
                                        if (disposable2 != null) {
                                            disposable2.dispose();
                                            disposable2 = null;
                                        }
                                        // Status 3 stops polling and reformats the error code: the
                                        // last character is inserted at index 2 and the first six
                                        // characters are kept. For example, "ABCDEFG" becomes
                                        // "ABGCDEFG" and then "ABGCDE". A code shorter than 5
                                        // characters makes substring throw, and an empty code
                                        // posts nothing.
                                        String hintCode = result.getData().getReturnErrorCode();
                                        if (!TextUtils.isEmpty(hintCode)) {
                                            String stringCode = hintCode.substring(hintCode.length() - 1, hintCode.length());
                                            StringBuilder hintCode_new = new StringBuilder(hintCode);
                                            hintCode_new.insert(2, stringCode);
                                            String hCode = hintCode_new.toString().substring(0, 6);
                                            BusManager.getBus().post(new MyReturnErrorEvent(3, hCode));
                                        }

                                    } else if (aLong == 7) {
                                        // If tick 7 arrives and neither final status has been
                                        // seen, polling stops with a retry message. Other statuses
                                        // on earlier ticks leave the dialog up and keep polling.
                                        if (view != null) {
                                            view.hideProgressDialog();
                                        }
                                        if (disposable2 != null) {
                                            disposable2.dispose();
                                            disposable2 = null;
                                        }
                                        if (view != null) {
                                            view.showMessage("未能检测到还车成功，请重试...");
                                        }

                                    }
                                } else {
                                    //停止请求
                                    if (view != null) {
                                        // A non-zero result code ends polling at once and shows
                                        // the server's message.
                                        view.hideProgressDialog();
                                    }
                                    if (disposable2 != null) {
                                        disposable2.dispose();
                                        disposable2 = null;
                                    }
                                    if (view != null) {
                                        view.showMessage(result.getMessage());
                                    }
                                }

                            }

                            @Override
                            protected void _onError(int code, String message) {
                                // One failed detail request ends the whole poll. It does not wait
                                // for the next tick.
                                if (view != null) {
                                    view.hideProgressDialog();
                                }
                                if (disposable2 != null) {
                                    disposable2.dispose();
                                    disposable2 = null;
                                }
                                if (view != null) {
                                    view.showMessage(message);
                                }
                            }
                        };
                        compositeDisposable.add(rxSubscribe);
                        // Every tick queries the row stored by operationOrder. Changing
                        // myOrderInfo during a poll changes which order later ticks check.
                        myOrderModel.queryOrderDetailInfo(myOrderInfo.getOrderSeq()).compose(myOrderFragment.<HttpResult<OrderDetailInfo>>bindToLifecycle())
                                .subscribe(rxSubscribe);
                    }
                });
    }

    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日 HH:mm");
    String startDateStr = "";//预约用车时间
    long startTime = 0;//取车时间
    long endTime = 0;//还车时间
    private int overTime = 0;
    private String overLength = "";//千米/小时
    /**
     * Renewable time in milliseconds, which getTotalTime turns into rerentTimeString.
     */
    private long reRentTime = 0;
    private String rerentTimeString = "";
    private int reRent = 0;//是否为续租，0，直租；1;续租；
    private int billType = 0;//账单类型,1底图；2费用产生
    private long billId = 0;

    /**
     * Splits reRentTime into days, hours and minutes and writes a label for the largest non-zero
     * unit, with hours added when there are days. For example, 90,000,000 ms gives 1 day plus
     * 3,600,000 ms, so 1 day 1 hour. 3,000,000 ms gives 50 minutes. Anything under 60,000 ms gives
     * the no-time text.
     */
    private void getTotalTime() {
        int day = (int) (reRentTime / (1000 * 60 * 60 * 24));
        long yuLiao = (reRentTime - (day * 1000L * 60 * 60 * 24));
        int hour = (int) (yuLiao / (1000 * 60 * 60));
        // hour is below 24 here, so this int product stays far below overflow.
        yuLiao = (yuLiao - hour * 60 * 60 * 1000);
        int minuter = (int) (yuLiao / (1000 * 60));
        if (day > 0) {
            rerentTimeString = "可续租" + day + "天" + hour + "小时";
        } else {
            if (hour > 0) {
                rerentTimeString = "可续租" + hour + "小时";
            } else {
                if (minuter > 0) {
                    rerentTimeString = "可续租" + minuter + "分钟";
                } else {
                    rerentTimeString = "无可续租时间";
                }
            }
        }
    }

}
