/*
 * Shows the payment prompt for an appointment order in status 5 by choosing one of five header
 * panels. The choice depends on the order's amount type, cancel method and parking-fee review
 * state. Throttled click handlers send every pay button through isReportLocation, which posts a
 * navigation event either to a return-location report page or to the pay-order page. The four
 * message links open the same explanation web page. Event-bus subscribers redraw the panels from a
 * new order, or remove the fragment once payment finishes or the order is gone.
 */
package com.telnerex.dalrebex_module_store.view.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.dalrebex_module_store.R;
import com.telnerex.dalrebex_module_store.mvp.presenter.StoreAppointPayPresenter;
import com.telnerex.dalrebex_module_store.mvp.view.StoreAppointPayView;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.event.PayFinishEvent;
import com.telnerex.module_base.event.RefreshAppointOrderDataEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.reframe.util.RxSchedulers;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * initView sets orderInfo from the arguments and then redraws through initDate; refreshData can
 * replace orderInfo later and redraw again.
 */
public class StoreAppointPayFragment extends BaseMvpFragment<StoreAppointPayView, StoreAppointPayPresenter> implements StoreAppointPayView {


    private LinearLayout view_pay_car_head_new;
    private LinearLayout view_pay_cancel_fee_head_new;
    private LinearLayout view_pay_pick_up_fail_fee_head_new;
    private LinearLayout view_pay_car_checking_head_new;
    private LinearLayout view_pay_car_checked_head_new;
    private TextView tv_pay_vehicle_no;
    private TextView tv_finish_time;
    private TextView tv_pay_order_amount;
    /**
     * May be null when the fragment has no "orderInfo" argument; initDate then leaves every panel
     * hidden.
     */
    private OrderInfo orderInfo;

    //需要支付
    private TextView tv_reduce_amount;
    private TextView pay_order;
    private TextView view_pay_car_message;

    //取消订单费用未支付
    private TextView pay_cancel_fee_finish_time;
    private TextView tv_pay_cancel_fee_amount;
    private TextView pay_cancel_fee_sure;

    //自动取车失败未支付
    private TextView tv_pay_pick_up_fail_vehicle_no;
    private TextView tv_pay_pick_up_fail_finish_time;
    private TextView tv_pay_pick_up_fail_amount;
    private TextView pay_pick_up_fail_sure;
    private TextView tv_pay_pick_up_fail_message;
    private TextView tv_pay_cancel_fee_message;

    //车辆审核-审核中
    private TextView plan_review_time;

    //车辆审核 - 审核通过
    private TextView tv_pay_car_reduce_amount;
    private TextView tv_checked_order_amount;
    private TextView checked_pay_order;
    private TextView view_pay_car_checked_msg;

    @Override
    public StoreAppointPayPresenter initPresenter() {
        return new StoreAppointPayPresenter(_mActivity, this);
    }



    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_store_appoint_pay;
    }

    @Override
    public void initView(View view) {
        // getArguments() can return null when the fragment was created without a Bundle, so
        // orderInfo stays null in that case.
        Bundle arguments=null;
        if (getArguments()!=null){
            arguments = getArguments();
        }
        if(arguments!=null){
            orderInfo = (OrderInfo) arguments.getSerializable("orderInfo");
        }

        // All views are bound before initDate and initEvent run, because both dereference these
        // fields without null checks.
        view_pay_car_head_new=(LinearLayout)view.findViewById(R.id.view_pay_car_head_new);
        view_pay_cancel_fee_head_new=(LinearLayout) view.findViewById(R.id.view_pay_cancel_fee_head_new);
        view_pay_pick_up_fail_fee_head_new=(LinearLayout) view.findViewById(R.id.view_pay_pick_up_fail_fee_head_new);
        view_pay_car_checking_head_new=(LinearLayout) view.findViewById(R.id.view_pay_car_checking_head_new);
        view_pay_car_checked_head_new=(LinearLayout) view.findViewById(R.id.view_pay_car_checked_head_new);
        tv_pay_vehicle_no=(TextView) view.findViewById(R.id.tv_pay_vehicle_no);
        tv_finish_time=(TextView) view.findViewById(R.id.tv_finish_time);
        tv_pay_order_amount=(TextView) view.findViewById(R.id.tv_pay_order_amount);
        tv_reduce_amount=(TextView) view.findViewById(R.id.tv_reduce_amount);
        pay_order=(TextView) view.findViewById(R.id.pay_order);
        view_pay_car_message=(TextView) view.findViewById(R.id.view_pay_car_message);
        pay_cancel_fee_finish_time=(TextView) view.findViewById(R.id.pay_cancel_fee_finish_time);
        tv_pay_cancel_fee_amount=(TextView) view.findViewById(R.id.tv_pay_cancel_fee_amount);
        pay_cancel_fee_sure=(TextView) view.findViewById(R.id.pay_cancel_fee_sure);
        tv_pay_pick_up_fail_vehicle_no=(TextView) view.findViewById(R.id.tv_pay_pick_up_fail_vehicle_no);
        tv_pay_pick_up_fail_finish_time=(TextView) view.findViewById(R.id.tv_pay_pick_up_fail_finish_time);
        tv_pay_pick_up_fail_amount=(TextView) view.findViewById(R.id.tv_pay_pick_up_fail_amount);
        pay_pick_up_fail_sure=(TextView) view.findViewById(R.id.pay_pick_up_fail_sure);
        tv_pay_pick_up_fail_message=(TextView) view.findViewById(R.id.tv_pay_pick_up_fail_message);
        tv_pay_cancel_fee_message=(TextView) view.findViewById(R.id.tv_pay_cancel_fee_message);
        plan_review_time=(TextView) view.findViewById(R.id.plan_review_time);
        tv_pay_car_reduce_amount=(TextView) view.findViewById(R.id.tv_pay_car_reduce_amount);
        tv_checked_order_amount=(TextView) view.findViewById(R.id.tv_checked_order_amount);
        checked_pay_order=(TextView) view.findViewById(R.id.checked_pay_order);
        view_pay_car_checked_msg=(TextView) view.findViewById(R.id.view_pay_car_checked_msg);

        initDate();
        initEvent();
    }
    /**
     * Redraws the panels from orderInfo. It is called from initView and again from refreshData, so
     * it must fully reset what an earlier call left visible.
     */
    private void initDate(){
        // All five panels are hidden first, so a refresh for an order in another state does not
        // leave the previous panel showing.
        view_pay_car_head_new.setVisibility(View.GONE);
        view_pay_cancel_fee_head_new.setVisibility(View.GONE);
        view_pay_pick_up_fail_fee_head_new.setVisibility(View.GONE);
        view_pay_car_checking_head_new.setVisibility(View.GONE);
        view_pay_car_checked_head_new.setVisibility(View.GONE);
        // Anything other than a non-null order with status 5 ends here with every panel hidden.
        if(orderInfo==null||orderInfo.getOrderStatus()!=5){
            return;
        }
        // Amount type 1 uses the two unpaid-cancellation panels. Any other amount type uses the
        // parking-fee review panels.
        if(orderInfo.getAmountType()==1){
            // Cancel methods 0, 2 and 4 share the cancel-fee panel and 3 uses the pick-up-failure
            // panel. Any other value shows no panel at all.
            if(orderInfo.getCancelMethod()==0||orderInfo.getCancelMethod()==2||orderInfo.getCancelMethod()==4){
                //未支付-取消订单
                view_pay_cancel_fee_head_new.setVisibility(View.VISIBLE);
                // This unbraced if covers only the nested time check, so the amount on the line
                // after the block is set even when the return info is null.
                if (orderInfo.getReturnVehicleInfoDto()!=null)
                if(!TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getReturnDateTime())&&orderInfo.getReturnVehicleInfoDto().getReturnDateTime().length()>=12){
                    // The return time is sliced by fixed positions: characters 4–5 give the month,
                    // 6–7 the day, 8–9 the hour and 10–11 the minute. A yyyyMMddHHmm value
                    // therefore reads as month, day, hour:minute. The length check of at least 12
                    // keeps substring from throwing on a shorter value.
                    String month = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(4, 6)+"月";
                    String day = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(6, 8)+"日";
                    String hour = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(8, 10)+":";
                    String minute = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(10, 12)+"取消";
                    String time = "您有一笔订单已于"+month+day+hour+minute;
                    pay_cancel_fee_finish_time.setText(time);
                }

                // The amount is passed through Tools.subZeroAndDot and suffixed with the yuan
                // sign. The other panels format their amounts the same way.
                tv_pay_cancel_fee_amount.setText(Tools.subZeroAndDot(orderInfo.getOrderAmount())+"元");
            }else if(orderInfo.getCancelMethod()==3){
                //自动取车失败
                view_pay_pick_up_fail_fee_head_new.setVisibility(View.VISIBLE);
                // The vehicle number is only written when non-empty, otherwise the view keeps its
                // layout text.
                if (!TextUtils.isEmpty(orderInfo.getVehicleInfoDto().getVehicleNo()))
                tv_pay_pick_up_fail_vehicle_no.setText(orderInfo.getVehicleInfoDto().getVehicleNo()+"自动取车失败 ");
                // This uses the same slicing as the cancel-fee branch. Only the lead-in sentence
                // and the trailing word after the minutes differ.
                if (orderInfo.getReturnVehicleInfoDto()!=null)
                if(!TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getReturnDateTime())&&orderInfo.getReturnVehicleInfoDto().getReturnDateTime().length()>=12){
                    String month = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(4, 6)+"月";
                    String day = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(6, 8)+"日";
                    String hour = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(8, 10)+":";
                    String minute = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(10, 12)+"自动取消";
                    String time = "您有用车订单未完成，新订单于"+month+day+hour+minute;
                    tv_pay_pick_up_fail_finish_time.setText(time);
                }
                tv_pay_pick_up_fail_amount.setText(Tools.subZeroAndDot(orderInfo.getOrderAmount())+"元");
            }
        }else{
            // When anyStopInfo exists, review status 1 shows the pending panel and status 2 picks
            // a panel by review type. Any other status leaves every panel hidden.
            if(orderInfo.getAnyStopInfo()!=null){
                if(orderInfo.getAnyStopInfo().getReviewStatus()==1){
                    //审核中
                    view_pay_car_checking_head_new.setVisibility(View.VISIBLE);
                    // Only the hour and minute of the planned review time are used, taken from
                    // characters 8–9 and 10–11. This again requires a length of at least 12.
                    if(!TextUtils.isEmpty(orderInfo.getAnyStopInfo().getPlanReviewTime())&&orderInfo.getAnyStopInfo().getPlanReviewTime().length()>=12){
                        String time = "若"+orderInfo.getAnyStopInfo().getPlanReviewTime().substring(8, 10) + ":" + orderInfo.getAnyStopInfo().getPlanReviewTime().substring(10, 12) + "前未审核完成，则按用户填写的停车费进行减免";
                        plan_review_time.setText(time);
                    }

                }else if(orderInfo.getAnyStopInfo().getReviewStatus()==2){
                    // Review type 1 reuses the plain pay panel but shows the reduction line. Type
                    // 2 uses the separate approved panel.
                    if(orderInfo.getAnyStopInfo().getReviewType()==1){
                        view_pay_car_head_new.setVisibility(View.VISIBLE);
                        // tv_finish_time is filled with the vehicle model info, not a time value.
                        if (!TextUtils.isEmpty(orderInfo.getVehicleInfoDto().getVehicleNo()))
                        tv_pay_vehicle_no.setText(orderInfo.getVehicleInfoDto().getVehicleNo());
                        if (!TextUtils.isEmpty(orderInfo.getVehicleInfoDto().getVehicleModelInfo()))
                        tv_finish_time.setText(orderInfo.getVehicleInfoDto().getVehicleModelInfo());
                        String reduce_amount="已为您减免停车费"+Tools.subZeroAndDot(orderInfo.getAnyStopInfo().getReduceAmount())+"元";
                        tv_reduce_amount.setText(reduce_amount);
                        // tv_reduce_amount is shared with the no-review branch, which hides it.
                        // Each branch therefore sets its visibility explicitly so a refresh cannot
                        // leave it in the wrong state.
                        tv_reduce_amount.setVisibility(View.VISIBLE);
                        tv_pay_order_amount.setText(Tools.subZeroAndDot(orderInfo.getOrderAmount())+"元");
                    }else if(orderInfo.getAnyStopInfo().getReviewType()==2){
                        //审核通过
                        view_pay_car_checked_head_new.setVisibility(View.VISIBLE);
                        String reduce_amount="经审核，停车费"+Tools.subZeroAndDot(orderInfo.getAnyStopInfo().getReduceAmount())+"元，已为您减免";
                        tv_pay_car_reduce_amount.setText(reduce_amount);
                        tv_checked_order_amount.setText(Tools.subZeroAndDot(orderInfo.getOrderAmount())+"元");
                    }
                }

            }else {
                //无停车费审核
                view_pay_car_head_new.setVisibility(View.VISIBLE);
                // This is the same vehicle number and model fill as review type 1, but with the
                // reduction line hidden.
                if (!TextUtils.isEmpty(orderInfo.getVehicleInfoDto().getVehicleNo()))
                tv_pay_vehicle_no.setText(orderInfo.getVehicleInfoDto().getVehicleNo());
                if (!TextUtils.isEmpty(orderInfo.getVehicleInfoDto().getVehicleModelInfo()))
                tv_finish_time.setText(orderInfo.getVehicleInfoDto().getVehicleModelInfo());
                tv_reduce_amount.setVisibility(View.GONE);
                tv_pay_order_amount.setText(Tools.subZeroAndDot(orderInfo.getOrderAmount())+"元");
            }
        }
    }
    /**
     * Wires the four pay buttons to isReportLocation and the four message links to the explanation
     * page. Each stream takes only the first click in any one-second window, so a quick double tap
     * posts one navigation event, not two.
     */
    private void initEvent() {

        // The four pay buttons behave identically; which one the user sees depends only on the
        // panel initDate made visible.
        RxView.clicks(pay_order).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                isReportLocation();
            }
        });
        RxView.clicks(pay_cancel_fee_sure).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                isReportLocation();
            }
        });
        RxView.clicks(pay_pick_up_fail_sure).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                isReportLocation();
            }
        });
        RxView.clicks(checked_pay_order).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                isReportLocation();
            }
        });

        // The four message links build the same address: the "questionUrl" clause address plus the
        // query "?localtion=overdue". That address is opened through a web-view explanation
        // fragment posted on the bus.
        RxView.clicks(view_pay_car_message).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                String questionUrl = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl")+"?localtion=overdue";
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(questionUrl, "逾期未付说明", "overdue", 11)));
            }
        });
        RxView.clicks(tv_pay_cancel_fee_message).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                String questionUrl = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl")+"?localtion=overdue";
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(questionUrl, "逾期未付说明", "overdue", 11)));
            }
        });
        RxView.clicks(tv_pay_pick_up_fail_message).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                String questionUrl = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl")+"?localtion=overdue";
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(questionUrl, "逾期未付说明", "overdue", 11)));
            }
        });
        RxView.clicks(view_pay_car_checked_msg).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                String questionUrl = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl")+"?localtion=overdue";
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(questionUrl, "逾期未付说明", "overdue", 11)));
            }
        });
    }
    /**
     * Logs the pay click, then decides where paying continues from the return-vehicle photo flags.
     * Nothing is posted when the return info is null.
     */
    private void isReportLocation() {
        // The analytics call sends the formatted order amount, or "0" when there is no order.
        if(orderInfo!=null)
        ToolsAnalysysBury.btn_click(_mActivity,"预约用车",""+Tools.subZeroAndDot(orderInfo.getOrderAmount()),"去支付");
        else ToolsAnalysysBury.btn_click(_mActivity,"预约用车","0","去支付");
        if(orderInfo.getReturnVehicleInfoDto()!=null){
            int takePhotoReturn = orderInfo.getReturnVehicleInfoDto().getTakePhotoReturn();
            int submitReturnPicture = orderInfo.getReturnVehicleInfoDto().getSubmitReturnPicture();
            int takeVehiclePic =orderInfo.getReturnVehicleInfoDto().getTakeVehiclePic();
            int submitVehiclePic =orderInfo.getReturnVehicleInfoDto().getSubmitVehiclePic();
            // Vehicle pictures taken but not submitted go to the report-location page with third
            // argument 1. The fourth argument is 1 only when a return photo is also required and
            // not yet submitted. For example, takeVehiclePic=1, submitVehiclePic=0,
            // takePhotoReturn=1 and submitReturnPicture=0 give arguments (1, 1); with
            // submitReturnPicture=1 they give (1, 0).
            if(takeVehiclePic ==1&&submitVehiclePic ==0){
                int isReportReturnPic=0;
                if(takePhotoReturn ==1&&submitReturnPicture !=1){
                    isReportReturnPic=1;
                }
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.returnReportLocationFragment(orderInfo.getOrderSeq(),orderInfo.getRentMethod(),1,isReportReturnPic)));
            }else {
                // Otherwise, a required return photo that is already submitted, or no required
                // return photo at all, leads to the pay-order page. That call passes the order
                // number, vehicle number, return store and the whole order.
                if(takePhotoReturn ==1){
                    if(submitReturnPicture ==1){
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.payOrderFragment(orderInfo.getOrderSeq(),orderInfo.getVehicleInfoDto().getVehicleNo(),orderInfo.getReturnVehicleInfoDto().getReturnStoreSeq(),orderInfo)));
                    }else {
                        // A required return photo that is not yet submitted opens the
                        // report-location page with arguments (0, 1).
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.returnReportLocationFragment(orderInfo.getOrderSeq(),orderInfo.getRentMethod(),0,1)));
                    }

                }else {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.payOrderFragment(orderInfo.getOrderSeq(),orderInfo.getVehicleInfoDto().getVehicleNo(),orderInfo.getReturnVehicleInfoDto().getReturnStoreSeq(),orderInfo)));
                }
            }


        }
    }
    /**
     * Presenter messages are shown as an icon-less toast.
     */
    @Override
    public void showMessage(String msg) {
        ToastNoicon.getToastView(_mActivity,msg);
    }

    @Override
    public void showProgressDialog(String showStr) {

    }

    @Override
    public void hideProgressDialog() {

    }
    /**
     * Removes this fragment with commitAllowingStateLoss. Bus events can arrive after the host has
     * saved its state, and a plain commit would throw IllegalStateException then. Nothing happens
     * when getFragmentManager() returns null.
     */
    private void removeSelf(){
        if (getFragmentManager()!=null){
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
    /**
     * An empty event, or one without an order, closes this page. Otherwise the headers are redrawn
     * from the event's order, which is stored as orderInfo.
     */
    @Subscribe
    public void refreshData(RefreshAppointOrderDataEvent event){
        if (event==null||event.orderInfo==null){
            removeSelf();
        }else {
            orderInfo = event.orderInfo;
            initDate();
        }
    }
    /**
     * Any finished payment closes this page, whatever order the event carries.
     */
    @Subscribe
    public void refreshOrderData(PayFinishEvent event) {
        removeSelf();
    }
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }

}
