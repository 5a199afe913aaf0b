/*
 * Shows the pending-payment panel for a booked order and sends a payment tap on to the next
 * screen. initView reads the order from the arguments and binds the views. initDate then shows at
 * most one of five panels, chosen from the order status, amount type, cancel method and parking
 * review state, and initEvent wires throttled click streams. Every pay button goes through
 * isReportLocation, which uses the return-vehicle photo flags to post either a report-location
 * screen or the pay-order screen on the bus. refreshData replaces the order and redraws it, or
 * removes the fragment.
 */
package com.telnerex.module_main.mvp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.event.RefreshAppointOrderDataEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.presenter.AppointPayPresenter;
import com.telnerex.module_main.mvp.view.AppointPayView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.reframe.util.RxSchedulers;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description : 预约订单待支付状态fragment
 */
public class AppointPayFragment extends BaseMvpFragment<AppointPayView, AppointPayPresenter> implements AppointPayView {
    /**
     * Read from the "orderInfo" argument in initView and replaced on refresh. Every panel choice and both payment
     * routes depend on it, and a null value leaves all panels hidden.
     */
    private OrderInfo orderInfo; //订单信息

    /**
     * The five alternative panels. initDate hides all of them before making at most one visible,
     * so exactly one panel or none shows per order state.
     */
    private LinearLayout view_pay_car_head_new;
    private LinearLayout view_pay_cancel_fee_head_new;
    private LinearLayout view_pay_pick_up_fail_fee_head_new;
    private LinearLayout view_pay_car_checking_head_new; //审核中状态布局
    private LinearLayout view_pay_car_checked_head_new;

    private TextView tv_pay_vehicle_no;
    private TextView tv_finish_time;
    private TextView tv_reduce_amount;
    private TextView tv_pay_order_amount;
    private TextView pay_order;
    private TextView view_pay_car_message;
    private TextView pay_cancel_fee_finish_time;
    private TextView tv_pay_cancel_fee_amount;
    private TextView pay_cancel_fee_sure;
    private TextView tv_pay_cancel_fee_message;
    private TextView tv_pay_pick_up_fail_vehicle_no;
    private TextView tv_pay_pick_up_fail_finish_time;
    private TextView tv_pay_pick_up_fail_amount;
    private TextView pay_pick_up_fail_sure;
    private TextView tv_pay_pick_up_fail_message;
    private TextView plan_review_time; //审核截止时间
    private TextView tv_pay_car_reduce_amount; //停车费减免
    private TextView tv_checked_order_amount;
    private TextView checked_pay_order;
    private TextView view_pay_car_checked_msg;

    @Override
    public AppointPayPresenter initPresenter() {
        // The presenter gets the host activity and this fragment as its view, so the show/hide
        // progress and showMessage callbacks below are its outlets.
        return new AppointPayPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_appoint_pay;
    }


    @Override
    public void initView(View view) {
        // Arguments can be absent. In that case orderInfo stays null and initDate leaves every
        // panel hidden.
        Bundle bundle = getArguments();

        if (bundle != null) {
            // A missing "orderInfo" key yields null here, with the same all-hidden result as
            // absent arguments.
            orderInfo = (OrderInfo) bundle.getSerializable("orderInfo");
        }

        //订单未付
        view_pay_car_head_new = view.findViewById(R.id.view_pay_car_head_new);
        view_pay_cancel_fee_head_new = view.findViewById(R.id.view_pay_cancel_fee_head_new);
        view_pay_pick_up_fail_fee_head_new = view.findViewById(R.id.view_pay_pick_up_fail_fee_head_new);
        view_pay_car_checking_head_new = view.findViewById(R.id.view_pay_car_checking_head_new);
        view_pay_car_checked_head_new = view.findViewById(R.id.view_pay_car_checked_head_new);

        tv_pay_vehicle_no = view.findViewById(R.id.tv_pay_vehicle_no);
        tv_finish_time = view.findViewById(R.id.tv_finish_time);
        tv_reduce_amount = view.findViewById(R.id.tv_reduce_amount);
        tv_pay_order_amount = view.findViewById(R.id.tv_pay_order_amount);
        pay_order = view.findViewById(R.id.pay_order);
        view_pay_car_message = view.findViewById(R.id.view_pay_car_message);

        pay_cancel_fee_finish_time = view.findViewById(R.id.pay_cancel_fee_finish_time);
        tv_pay_cancel_fee_amount = view.findViewById(R.id.tv_pay_cancel_fee_amount);
        pay_cancel_fee_sure = view.findViewById(R.id.pay_cancel_fee_sure);
        tv_pay_cancel_fee_message = view.findViewById(R.id.tv_pay_cancel_fee_message);

        tv_pay_pick_up_fail_vehicle_no = view.findViewById(R.id.tv_pay_pick_up_fail_vehicle_no);
        tv_pay_pick_up_fail_finish_time = view.findViewById(R.id.tv_pay_pick_up_fail_finish_time);
        tv_pay_pick_up_fail_amount = view.findViewById(R.id.tv_pay_pick_up_fail_amount);
        pay_pick_up_fail_sure = view.findViewById(R.id.pay_pick_up_fail_sure);
        tv_pay_pick_up_fail_message = view.findViewById(R.id.tv_pay_pick_up_fail_message);

        plan_review_time = view.findViewById(R.id.plan_review_time);

        tv_pay_car_reduce_amount = view.findViewById(R.id.tv_pay_car_reduce_amount);
        tv_checked_order_amount = view.findViewById(R.id.tv_checked_order_amount);
        checked_pay_order = view.findViewById(R.id.checked_pay_order);
        view_pay_car_checked_msg = view.findViewById(R.id.view_pay_car_checked_msg);

        // Order matters: both calls write to or subscribe on the views bound above, so they must
        // run after every findViewById.
        initDate();
        initEvent();
    }

    private void initDate() {
        // Everything is reset to GONE first because refreshData calls this again. Without the
        // reset, a panel from the previous order state would stay visible next to the new one.
        view_pay_car_head_new.setVisibility(View.GONE);
        view_pay_cancel_fee_head_new.setVisibility(View.GONE);
        view_pay_pick_up_fail_fee_head_new.setVisibility(View.GONE);
        view_pay_car_checking_head_new.setVisibility(View.GONE);
        view_pay_car_checked_head_new.setVisibility(View.GONE);

        // Only order status 5 shows anything. Every other status, and a null order, leaves all
        // five panels hidden.
        if (orderInfo != null && orderInfo.getOrderStatus() == 5) {
            // Amount type 1 leads to the fee panels keyed by cancel method. Any other amount type
            // falls to the parking-fee branch, which is keyed by the stop info.
            if (orderInfo.getAmountType() == 1) {
                // Cancel methods 0, 2 and 4 share the cancel-fee panel and 3 has its own panel.
                // Any other value shows nothing, even with status 5.
                if (orderInfo.getCancelMethod() == 0 ||
                        orderInfo.getCancelMethod() == 2 ||
                        orderInfo.getCancelMethod() == 4) {
                    view_pay_cancel_fee_head_new.setVisibility(View.VISIBLE);

                    //时间
                    if (orderInfo.getReturnVehicleInfoDto() != null &&
                            !TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getReturnDateTime()) &&
                            orderInfo.getReturnVehicleInfoDto().getReturnDateTime().length() >= 12) {
                        // The return time is read by character position: 4–5 month, 6–7 day, 8–9
                        // hour, 10–11 minute. The length check of at least 12 keeps every
                        // substring in bounds. Example: "012345678901" gives "45月67日89:01取消".
                        String month = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(4, 6) + "月";
                        String  day= orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(6, 8) + "日";
                        String  hour= orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(8, 10) + ":";
                        String  min= orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(10, 12) + "取消";
                        String show = "您有一笔订单已于" + month + day + hour + min;
                        pay_cancel_fee_finish_time.setText(show);
                    }
                    //金额
                    tv_pay_cancel_fee_amount.setText(Tools.subZeroAndDot(orderInfo.getOrderAmount()) + "元");

                } else if (orderInfo.getCancelMethod() == 3) { //自动取车失败
                    // Same layout of steps as the cancel-fee panel, but with the plate line and a
                    // different message wording.
                    view_pay_pick_up_fail_fee_head_new.setVisibility(View.VISIBLE);
                    //车牌
                    if (!TextUtils.isEmpty(orderInfo.getVehicleInfoDto().getVehicleNo())) {
                        tv_pay_pick_up_fail_vehicle_no.setText(orderInfo.getVehicleInfoDto().getVehicleNo() + "自动取车失败 ");
                    }
                    //时间
                    if (orderInfo.getReturnVehicleInfoDto() != null &&
                            !TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getReturnDateTime()) &&
                            orderInfo.getReturnVehicleInfoDto().getReturnDateTime().length() >= 12) {
                        // Parsed from the same positions as the cancel-fee time. Only the suffix
                        // "自动取消" and the sentence around it differ.
                        String month = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(4, 6) + "月";
                        String  day= orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(6, 8) + "日";
                        String  hour= orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(8, 10) + ":";
                        String  min= orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(10, 12) + "自动取消";
                        String show = "您有用车订单未完成，新订单于" + month + day + hour + min;
                        tv_pay_pick_up_fail_finish_time.setText(show);
                    }
                    //金额
                    tv_pay_pick_up_fail_amount.setText(Tools.subZeroAndDot(orderInfo.getOrderAmount()) + "元");
                }
            } else {
                //停车费
                if (orderInfo.getAnyStopInfo() != null) {
                    // Review status 1 shows the checking panel. Status 2 splits on review type,
                    // and any other status shows nothing.
                    if (orderInfo.getAnyStopInfo().getReviewStatus() == 1) {//审核中
                        view_pay_car_checking_head_new.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(orderInfo.getAnyStopInfo().getPlanReviewTime()) &&
                                orderInfo.getAnyStopInfo().getPlanReviewTime().length() >= 12) {
                            // Only the hour and minute (characters 8–11) of the plan review time
                            // are used. Example: "012345678901" becomes "若89:01前未审核完成…".
                            String time = "若" + orderInfo.getAnyStopInfo().getPlanReviewTime().substring(8, 10) + ":" +
                                    orderInfo.getAnyStopInfo().getPlanReviewTime().substring(10, 12) + "前未审核完成，则按用户填写的停车费进行减免";
                            plan_review_time.setText(time);
                        }

                    } else if (orderInfo.getAnyStopInfo().getReviewStatus() == 2) {//审核完成
                        // Review type 1 reuses the plain pay panel with the reduction line. Type 2
                        // uses the separate checked panel with its own button. Other types show
                        // nothing.
                        if (orderInfo.getAnyStopInfo().getReviewType() == 1) {
                            view_pay_car_head_new.setVisibility(View.VISIBLE);
                            //车牌
                            if (!TextUtils.isEmpty(orderInfo.getVehicleInfoDto().getVehicleNo())) {
                                tv_pay_vehicle_no.setText(orderInfo.getVehicleInfoDto().getVehicleNo());
                            }
                            //车型
                            if (!TextUtils.isEmpty(orderInfo.getVehicleInfoDto().getVehicleModelInfo())) {
                                tv_finish_time.setText(orderInfo.getVehicleInfoDto().getVehicleModelInfo());
                            }
                            //减免
                            String show = "已为您减免停车费" + Tools.subZeroAndDot(orderInfo.getAnyStopInfo().getReduceAmount()) + "元";
                            tv_reduce_amount.setText(show);
                            // The visibility is set explicitly because the no-stop-info path below
                            // hides this same view. After a refresh from that state, the reduction
                            // line would otherwise stay hidden.
                            tv_reduce_amount.setVisibility(View.VISIBLE);
                            //订单金额
                            tv_pay_order_amount.setText(Tools.subZeroAndDot(orderInfo.getOrderAmount()) + "元");

                        } else if (orderInfo.getAnyStopInfo().getReviewType() == 2) {
                            view_pay_car_checked_head_new.setVisibility(View.VISIBLE);
                            String txt = "经审核，停车费"+Tools.subZeroAndDot(orderInfo.getAnyStopInfo().getReduceAmount())+"元，已为您减免";
                            tv_pay_car_reduce_amount.setText(txt);
                            //订单金额
                            tv_checked_order_amount.setText( Tools.subZeroAndDot(orderInfo.getOrderAmount()) + "元");
                        }
                    }
                } else {
                    // With no stop info at all, the plain pay panel is shown without any reduction
                    // line.
                    view_pay_car_head_new.setVisibility(View.VISIBLE);
                    //车牌
                    if (!TextUtils.isEmpty(orderInfo.getVehicleInfoDto().getVehicleNo())) {
                        tv_pay_vehicle_no.setText(orderInfo.getVehicleInfoDto().getVehicleNo());
                    }
                    //车型
                    if (!TextUtils.isEmpty(orderInfo.getVehicleInfoDto().getVehicleModelInfo())) {
                        tv_finish_time.setText(orderInfo.getVehicleInfoDto().getVehicleModelInfo());
                    }
                    //无减免
                    tv_reduce_amount.setVisibility(View.GONE);
                    //订单金额
                    tv_pay_order_amount.setText(Tools.subZeroAndDot(orderInfo.getOrderAmount()) + "元");
                }
            }
        }
    }

    /**
     * Every stream uses throttleFirst of 1 second, so repeated taps within a second trigger one
     * action. The four pay buttons all call isReportLocation. The four question-mark views all
     * open the same explanation page.
     */
    private void initEvent() {
        //去支付
        RxView.clicks(pay_order)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // The route is decided when the tap happens, from the current orderInfo. A
                        // refresh after setup therefore changes where the next tap leads.
                        isReportLocation();
                    }
                });

        //取消费确认支付
        RxView.clicks(pay_cancel_fee_sure)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        isReportLocation();
                    }
                });

        //自动取车失败确认支付
        RxView.clicks(pay_pick_up_fail_sure)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        isReportLocation();
                    }
                });

        //审核已减免立即支付
        RxView.clicks(checked_pay_order)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        isReportLocation();
                    }
                });

        //逾期未付说明问号
        RxView.clicks(view_pay_car_message)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // The URL is the "questionUrl" clause address with "?localtion=overdue"
                        // appended. All four help links build this identical URL and pass the same
                        // title, key and 11.
                        String url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=" + "overdue";
                        // The page is not opened here. Posting StartMainBrotherFragmentEvent asks
                        // the bus listener to start the fragment that RouteUtils builds.
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(url, "逾期未付说明", "overdue", 11)));
                    }
                });

        //取消费问号
        RxView.clicks(tv_pay_cancel_fee_message)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        String url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=" + "overdue";
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(url, "逾期未付说明", "overdue", 11)));
                    }
                });

        //自动取车失败问号
        RxView.clicks(tv_pay_pick_up_fail_message)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        String url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=" + "overdue";
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(url, "逾期未付说明", "overdue", 11)));
                    }
                });

        //已减免问号
        RxView.clicks(view_pay_car_checked_msg)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        String url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=" + "overdue";
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(url, "逾期未付说明", "overdue", 11)));
                    }
                });
    }

    /**
     * Records the pay click for analytics, then picks the next screen from the return-vehicle
     * photo flags. It is shared by all four pay buttons.
     */
    private void isReportLocation() {
        if (orderInfo != null) {
            // The analytics call always runs, using the formatted order amount, or "0" when there
            // is no order.
            ToolsAnalysysBury.btn_click(_mActivity,"预约用车",Tools.subZeroAndDot(orderInfo.getOrderAmount()),"去支付");
        } else {
            ToolsAnalysysBury.btn_click(_mActivity,"预约用车","0","去支付");
        }

        // Without return-vehicle info, nothing is opened after the analytics call, so the tap only
        // records the click.
        if (orderInfo != null && orderInfo.getReturnVehicleInfoDto() != null) {
            int takePhoto = orderInfo.getReturnVehicleInfoDto().getTakePhotoReturn(); //0:不需要，1：需要
            int submitPhoto = orderInfo.getReturnVehicleInfoDto().getSubmitReturnPicture(); //0:未提交，1：已提交
            int photoCar = orderInfo.getReturnVehicleInfoDto().getTakeVehiclePic(); //0:不需要，1：需要
            int submitCar = orderInfo.getReturnVehicleInfoDto().getSubmitVehiclePic(); //0:未提交，1：已提交

            // A required but unsubmitted vehicle photo takes priority. Otherwise a required return
            // photo goes to pay-order once it is submitted, or to report-location (0, 1) if not.
            // With no return photo required, the tap goes straight to pay-order. Example: flags
            // 1/0 for vehicle and 1/0 for return give report-location (1, 1).
            if (photoCar == 1 && submitCar == 0) {
                int flag = 0;
                // flag becomes 1 only when the return photo is also required and not yet
                // submitted. Otherwise it stays 0.
                if (takePhoto == 1 && submitPhoto != 1) {
                    //还车照片未提交
                    flag = 1;
                }
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.returnReportLocationFragment(orderInfo.getOrderSeq(), orderInfo.getRentMethod(), 1, flag)));
            } else if (takePhoto == 1) {
                if (submitPhoto == 1) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.payOrderFragment(orderInfo.getOrderSeq(), orderInfo.getVehicleInfoDto().getVehicleNo(), orderInfo.getReturnVehicleInfoDto().getReturnStoreSeq(), orderInfo)));
                } else {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.returnReportLocationFragment(orderInfo.getOrderSeq(), orderInfo.getRentMethod(), 0, 1)));
                }
            } else {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.payOrderFragment(orderInfo.getOrderSeq(), orderInfo.getVehicleInfoDto().getVehicleNo(), orderInfo.getReturnVehicleInfoDto().getReturnStoreSeq(), orderInfo)));
            }
        }
    }

    /**
     * The fragment manager is null once the fragment is detached, which makes this a no-op.
     * commitAllowingStateLoss lets the removal go through even after state has been saved.
     */
    private void removeSelf() {
        if (getFragmentManager() != null)
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }


    /**
     * A missing event or an event without an order removes this fragment. Otherwise the panels are
     * redrawn from the event's order, which is stored as orderInfo.
     */
    @Subscribe
    public void refreshData(RefreshAppointOrderDataEvent event) {
        if (event != null && event.orderInfo != null) {
            orderInfo = event.orderInfo;
            initDate();
        } else {
            removeSelf();
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    /**
     * Both progress callbacks are empty, so presenter requests to show or hide progress have no
     * visible effect here.
     */
    @Override
    public void showProgressDialog(String str) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String message) {
        // Presenter messages are shown as a toast built with the activity.
        ToastNoicon.getToastView(_mActivity, message);
    }

}
