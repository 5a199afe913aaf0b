/*
 * Shows the advance payment (prepayment) screen for a new or renewed rental order and lets the
 * user pay it. On creation it reads the order context from the fragment arguments and asks the
 * AdvancePresenter for the amounts; setValue then fills the layout, the E-coin toggle and the pay
 * button, and starts a countdown. The toggle, the return-time events from the event bus and the
 * time reset button each trigger a new amount request, whose answer comes back through setValue
 * and replaces advanceInfos, billId and returnDateTime. Paying either settles directly through the
 * presenter when nothing is left to pay, or opens PayMethodsFragment; success then pops the stack
 * back toward the main fragment and posts refresh events.
 */
package com.telnerex.module_order.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DialogHasTitleOneButtonMoreMsgDialog;
import com.telnerex.module_base.dialog.DialogNoTitleTwoMsgOneButton;
import com.telnerex.module_base.entity.AdvanceInfo;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.PickedUpOrderCount;
import com.telnerex.module_base.entity.SendVehicleResultInfo;
import com.telnerex.module_base.event.AdvanceBillIdEvent;
import com.telnerex.module_base.event.AdvancePayCancleEvent;
import com.telnerex.module_base.event.AdvancePayEvent;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.CurrentReturnTimeEvent;
import com.telnerex.module_base.event.NewRefreshOrderEvent;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.event.RefreshOrderCardEvent;
import com.telnerex.module_base.event.ReturnTimeEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.pay.PayMethodsFragment;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.DateNewUtil;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.AdvancePresenter;
import com.telnerex.module_order.mvp.view.AdvanceView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.util.ToastUtil;
import com.telnerex.reframe.util.RxSchedulers;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;

public class AdvanceFragment extends BaseMvpFragment<AdvanceView, AdvancePresenter> implements AdvanceView, ANSAutoPageTracker {


    private LinearLayout ll_first_pay, ll_again_pay, advance_amount_ll;
    private TextView cost_time, return_car_time,rerent_time, pay_advance_amonut, advance_amount, tv_ebi_balance, tv_ebi_deduct
            , order_confirm_pay_amount, rerent_return_time, tv_pay_tip;
    private TextView reset_return_time, tv_advance_tip, tv_advance_message, tv_advance_message1
            , tv_advance_discount_rule, tv_advance_rule, tv_sms_tip;
    private ToggleButton tbn_ebi;
    private String orderSeq, returnDateTime, startDate, endDate, totalTime, vehicleModelName, planReturnDateTime;
    private OrderInfo orderInfo;
    private Disposable mdDisposable;
    /**
     * Passed unchanged to every amount request.
     */
    private int chooseId;
    private Map<String, String> priceNum = new HashMap<>();
    private int reRent;
    private DialogNoTitleTwoMsgOneButton dialogNoTitleTwoMsgOneButton;
    private String nowDate = "20190515171540";
    /**
     * Starts from the argument (default 0) and is then overwritten by each server result in
     * setValue, so pay requests and later events use the server's bill id.
     */
    private long billId;
    private SendVehicleResultInfo sendVehicleResultInfo;
    /**
     * Never read in this class.
     */
    private int payBtnType;
    /**
     * Set only on the online-payment success path and consumed once in onResume.
     */
    private boolean needPop = false;
    /**
     * Starts as an empty object so the toggle and pay listeners never see a null reference before
     * the first setValue replaces it.
     */
    private AdvanceInfo advanceInfos = new AdvanceInfo();
    /**
     * True only after a PaySuccessEvent with charge type 10 and status 0 arrives; it selects the
     * pop path in paySuccess and is sent along in AdvancePayEvent.
     */
    private boolean isOnlinPay = false;
    private Typeface blodTypeFace = null;
    /**
     * Cached from the last result so the package row can pass the current amount to the package
     * fragment.
     */
    private float advanceAmount;
    private DialogHasTitleOneButtonMoreMsgDialog oneButtonDialog;
    private ImageView advance_arrow;
    /**
     * Read from the arguments; value 1 changes how the reset-return-time and payment-success paths
     * navigate.
     */
    private int pageFrom;

    @Override
    public AdvancePresenter initPresenter() {
        return new AdvancePresenter(_mActivity, this);
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_advance;
    }


    @Override
    public void initView(View view) {
        // Arguments are optional at this point, but orderInfo is dereferenced further down without
        // a check, so a caller must always pass "orderInfo".
        Bundle arguments = null;
        if (getArguments() != null) {
            arguments = getArguments();
        }
        if (arguments != null) {
            sendVehicleResultInfo = (SendVehicleResultInfo) arguments.getSerializable("sendVehicleResultInfo");
            orderInfo = (OrderInfo) arguments.getSerializable("orderInfo");
            returnDateTime = arguments.getString("returnDateTime");
            orderSeq = arguments.getString("orderSeq");
            startDate = arguments.getString("startDate");
            endDate = arguments.getString("endDate");
            totalTime = arguments.getString("totalTime");
            // When the key is absent this defaults to 1, i.e. a normal order rather than a
            // renewal.
            reRent = arguments.getInt("reRent", 1);                //1：正常订单，其他：续租
            billId = arguments.getLong("billId", 0);
            vehicleModelName = arguments.getString("vehicleModelName");
            planReturnDateTime = arguments.getString("planReturnDateTime");
            pageFrom = arguments.getInt("pageFrom");
            chooseId = arguments.getInt("chooseId");
        }

        ToolsAnalysysBury.trackViewScreen(_mActivity, "预付款", "", "AdvanceFragment");
        // The font is loaded from assets on every view creation and applied only to the amount to
        // pay.
        blodTypeFace = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Bold.otf");

        ll_first_pay = ((LinearLayout) view.findViewById(R.id.ll_first_pay));
        ll_again_pay = ((LinearLayout) view.findViewById(R.id.ll_again_pay));
        advance_amount_ll = ((LinearLayout) view.findViewById(R.id.advance_amount_ll));
        //首次支付
        cost_time = ((TextView) view.findViewById(R.id.cost_time));
        return_car_time = ((TextView) view.findViewById(R.id.return_car_time));
        //续租
        rerent_time = ((TextView) view.findViewById(R.id.rerent_time));
        rerent_return_time = ((TextView) view.findViewById(R.id.rerent_return_time));
        //底部共有
        advance_amount = ((TextView) view.findViewById(R.id.advance_amount));
        tv_ebi_balance = ((TextView) view.findViewById(R.id.tv_ebi_balance));
        tv_ebi_deduct = ((TextView) view.findViewById(R.id.tv_ebi_deduct));
        pay_advance_amonut = ((TextView) view.findViewById(R.id.order_confirm_pay_btn));
        order_confirm_pay_amount = ((TextView) view.findViewById(R.id.order_confirm_pay_amount));
        order_confirm_pay_amount.setTypeface(blodTypeFace);
        tbn_ebi = ((ToggleButton) view.findViewById(R.id.tbn_ebi));
        tv_pay_tip = ((TextView) view.findViewById(R.id.tv_pay_tip));
        reset_return_time = ((TextView) view.findViewById(R.id.reset_return_time));
        tv_advance_tip = ((TextView) view.findViewById(R.id.tv_advance_tip));
        tv_advance_message = ((TextView) view.findViewById(R.id.tv_advance_message));
        tv_advance_rule = ((TextView) view.findViewById(R.id.tv_advance_rule));
        tv_advance_message1 = ((TextView) view.findViewById(R.id.tv_advance_message1));
        advance_arrow = ((ImageView) view.findViewById(R.id.advance_arrow));

        tv_advance_discount_rule = ((TextView) view.findViewById(R.id.tv_advance_discount_rule));
        tv_sms_tip = ((TextView) view.findViewById(R.id.tv_sms_tip));
        
        // The initial requests always pass 1 as the E-coin flag, matching the checked toggle
        // state; the toggle listener resends with 0 when the user unchecks it.
        presenter.getOrderAdvanceAmount(orderSeq, billId, returnDateTime, reRent, 1, chooseId, sendVehicleResultInfo);
        presenter.getOrderAdvanceAmount1(orderSeq, billId, returnDateTime, reRent, 1, chooseId, sendVehicleResultInfo);
        presenter.getOrderAdvanceAmount2(orderSeq, billId, returnDateTime, reRent, 1, chooseId, sendVehicleResultInfo);

        presenter.getOrderAdvanceAmount3(orderSeq, billId, returnDateTime, reRent, 1, chooseId, sendVehicleResultInfo);
        
        presenter.queryAppDisplayIcon();
        presenter.queryAppDisplayIcon1();
        presenter.queryAppDisplayIcon2();
        presenter.queryAppDisplayIcon3();
        presenter.queryAppDisplayIcon4();
        presenter.queryAppDisplayIcon5();
        presenter.queryAppDisplayIcon();
        presenter.queryAppDisplayIcon();
        presenter.queryAppDisplayIcon();

        // The SMS tip appears only when the screen was opened with a send-vehicle result.
        if (sendVehicleResultInfo == null) {
            tv_sms_tip.setVisibility(View.GONE);
        } else {
            tv_sms_tip.setVisibility(View.VISIBLE);
        }
        
        
        initEvent();
        
        // Rent method 3 always hides the second message; for other methods it shows only on a
        // first payment (reRent == 1).
        if (orderInfo.getRentMethod() == 3) {
            tv_advance_message1.setVisibility(View.GONE);
        } else {
            tv_advance_message1.setVisibility(reRent == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Wires every click handler; called once from initView after the views are bound.
     */
    private void initEvent() {
        // Back from the toolbar refreshes the order lists and returns to the main fragment without
        // removing it (flag 0), unlike the system back key, which only pops this fragment.
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusManager.getBus().post(new NewRefreshOrderEvent());
                BusManager.getBus().post(new RefreshOrderCardEvent());
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
                }
            }
        });

        // throttleFirst ignores extra taps within one second, so a double tap cannot start two
        // payments.
        RxView.clicks(pay_advance_amonut).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Only first payments of orders whose rent method is not 3 check the booking count
                // first; every other case goes straight to the payment decision with a null count,
                // which skips the booking check.
                if (reRent == 1 && orderInfo.getRentMethod() != 3) {
                    presenter.getPickedUpOrderCount();
                } else {
                    pickedUpOrderCount(null);
                }
            }
        });


        tbn_ebi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the E-coin amount is limited the user may not turn E-coin off: the dialog
                // explains why and the toggle is forced back to checked before any request goes
                // out.
                if (advanceInfos != null && advanceInfos.isAmountLimit()) {
                    showCloseEbiDialog();
                    tbn_ebi.setChecked(true);
                    return;
                }

                // The toggle's state after the click picks the flag: checked sends 1, unchecked
                // sends 0, and the reply arrives through setValue.
                if (tbn_ebi.isChecked()) {
                    Log.e("setOnClickListener", "setOnClickListener111");
                    presenter.getOrderAdvanceAmount(orderSeq, billId, returnDateTime, reRent, 1, chooseId, sendVehicleResultInfo);
                } else {
                    Log.e("setOnClickListener", "setOnClickListener000");
                    presenter.getOrderAdvanceAmount(orderSeq, billId, returnDateTime, reRent, 0, chooseId, sendVehicleResultInfo);
                }
            }
        });

        tv_advance_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //预付款说明
                String url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=CBDinstruction";
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(url, "预付款说明", "CBDinstruction", 8)));
            }
        });


        reset_return_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This fragment is popped first, so the screen opened next takes its place instead
                // of stacking above it.
                pop();
                // With a send-vehicle result the service calendar always opens; otherwise the
                // calendar depends on rent method 3 or 2, and pageFrom 1 suppresses it while still
                // posting the bill id; any other method opens the generic return-time picker
                // without the bill id.
                if (sendVehicleResultInfo != null) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getCalendarAppointRentWithService(orderInfo, billId, sendVehicleResultInfo)));
                    BusManager.getBus().post(new AdvanceBillIdEvent(billId));
                } else {
                    if (orderInfo.getRentMethod() == 3) {
                        if (pageFrom != 1) {
                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getCalendarAppointRentWithBillId(orderInfo, billId)));
                        }
                        BusManager.getBus().post(new AdvanceBillIdEvent(billId));
                    } else if (orderInfo.getRentMethod() == 2) {
                        if (pageFrom != 1) {
                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getCalendarTimeRentWithBillId(orderInfo, billId)));
                        }
                        BusManager.getBus().post(new AdvanceBillIdEvent(billId));
                    } else {
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getRentReturnTime(false, orderInfo)));
                    }
                }
            }
        });


        // The row is clickable only when setValue enables it, which happens only for renewals with
        // rent method 2 or 3.
        advance_amount_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //预付款套餐
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getNewOrderAdvancePackageFragment(orderInfo.getOrderSeq(), (int) billId, advanceAmount, orderInfo.getPickupVehicleInfoDto().getPickupStoreSeq(), orderInfo.getRentMethod())));
            }
        });
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    /**
     * Shows the shared loading overlay through the bus.
     */
    @Override
    public void showProgressDialog(String message) {
        BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));
    }

    @Override
    public void hideProgressDialog() {
        BusManager.getBus().post(new BaseLoadingEvent(0, 0));
    }


    /**
     * Used when nothing is left to pay: it sends charge type 10 with pay type 3 and only the
     * E-coin deduction, with no cash amount.
     */
    private void pay() {
        final ChargeAccountInput chargeAccountInput = new ChargeAccountInput();         //预付款 =10，  3 ：额度支付
        chargeAccountInput.setOrderSeq(orderSeq);
        chargeAccountInput.setBillPaymentId(billId);
        chargeAccountInput.setChargeType(10);
        chargeAccountInput.setEamount("" + advanceInfos.getCoinDeductibleAmount());
        chargeAccountInput.setPayType(3);
        presenter.payOrder(chargeAccountInput);
    }


    /**
     * Receives each amount result from the presenter and rebuilds the whole screen from it; later
     * payment and toggle requests depend on the billId and return time stored here.
     */
    @Override
    public void setValue(AdvanceInfo advanceInfos) {
         this.advanceInfos = advanceInfos;
         billId = advanceInfos.getBillId();
         returnDateTime = advanceInfos.getReturnCarTime();
         
        // Both branches end with the rule text hidden; only the text set on it differs.
        if (orderInfo.getRentMethod() == 2 || orderInfo.getRentMethod() == 3) {
            tv_advance_rule.setVisibility(View.GONE);
        } else {
            if (advanceInfos.getMilageFee() == 1) {
                tv_advance_rule.setVisibility(View.GONE);
                tv_advance_rule.setText("预付款不含里程计费和服务费");
            } else {
                tv_advance_rule.setVisibility(View.GONE);
                tv_advance_rule.setText("预付款不含服务费");
            }
        }
        
           // reRent 1 shows the first-payment block with the package row disabled; any other value
           // shows the renewal block.
           if (reRent == 1) {
            ll_first_pay.setVisibility(View.VISIBLE);
            ll_again_pay.setVisibility(View.GONE);
            advance_arrow.setVisibility(View.GONE);
            advance_amount_ll.setEnabled(false);
            if (orderInfo.getRentMethod() == 2 || orderInfo.getRentMethod() == 3) {
                // Day-based rentals (methods 2 and 3) show the day count with trailing zeros
                // removed, e.g. 2.50 becomes "2.5天".
                BigDecimal days = Tools.getBigDecimal(advanceInfos.getUseCarTimeDay());
                cost_time.setText(Tools.removeAmtLastZero(days) + "天");
            } else {
                // Other methods pass the use time divided by 60000 to the formatter, e.g. 5400000
                // becomes 90.
                cost_time.setText(DateUtil.getUseDate(advanceInfos.getUseCarTime().longValue() / 60000L));
            }
            return_car_time.setText(DateUtil.getStrDateTime(advanceInfos.getReturnCarTime()));

            // Analytics errors are caught so they never stop the screen from being filled.
            try {
                if (orderInfo != null) {
                    ToolsAnalysysBury.prepaid_page_view(_mActivity, orderInfo.getOrderSeq(), "" + orderInfo.getPickupVehicleInfoDto().getPickupStoreSeq(), orderInfo.getPickupVehicleInfoDto().pickupStoreName, "", advanceInfos.getAdvanceAmount(), false, advanceInfos.getReturnCarTime());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ll_first_pay.setVisibility(View.GONE);
            ll_again_pay.setVisibility(View.VISIBLE);

             if (orderInfo.getRentMethod() == 2 || orderInfo.getRentMethod() == 3) {
                 BigDecimal days = Tools.getBigDecimal(advanceInfos.getUseCarTimeDay());
                 rerent_time.setText(Tools.removeAmtLastZero(days) + "天");
                 advance_arrow.setVisibility(View.VISIBLE);
                 advance_amount_ll.setEnabled(true);
             } else {
                 rerent_time.setText(DateUtil.getUseDate(advanceInfos.getUseCarTime().longValue() / 60000L));
                 advance_arrow.setVisibility(View.GONE);
                 advance_amount_ll.setEnabled(false);
             }
            rerent_return_time.setText(DateUtil.getStrDateTime(advanceInfos.getReturnCarTime()));
            // The renewal return time is written into the shared orderInfo, which the calendar and
            // package screens later receive.
            orderInfo.setReRentReturnCarTime(advanceInfos.getReturnCarTime());

            try {
                if (orderInfo != null) {
                    ToolsAnalysysBury.prepaid_page_view(_mActivity, orderInfo.getOrderSeq(), "" + orderInfo.getPickupVehicleInfoDto().getPickupStoreSeq(), orderInfo.getPickupVehicleInfoDto().pickupStoreName, "", advanceInfos.getAdvanceAmount(), true, advanceInfos.getReturnCarTime());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // Amounts and the toggle must be refreshed on every result, since toggling E-coin changes
        // the deduction and the payable amount.
        setBtnValue(advanceInfos);
        
        // Rent method 0 gets the refund wording, extended when an organisation discount
        // description exists; other methods get package or early-return wording.
        if (orderInfo.getRentMethod() == 0) {
            if (TextUtils.isEmpty(advanceInfos.getOrgUserDesc())) {
                tv_advance_message.setText("还车后将按实际产生费用多退少补，预付款未使用的部分将按原路退还；");
            } else {
                tv_advance_message.setText("还车后将按实际产生费用多退少补，预付款未使用的部分将按原路退还；可使用优惠券或企业折扣，抵扣金额会原路退还至您的账户");
            }
            tv_advance_message.setTextColor(getResources().getColor(R.color.color_F3976E));
        } else {
            if (advanceInfos.getUsePackage() == 1) {
                tv_advance_message.setText("注意：套餐一经使用，费用概不退还，超过日期还车按日租价计费");
            }else{
                tv_advance_message.setText("提前还车按标准计费");
            }
            tv_advance_message.setTextColor(getResources().getColor(R.color.color_F3976E));
        }

        // 计时器
        if (advanceInfos.getCountDownTime() == null || advanceInfos.getCountDownTime() <= 0) {
            tv_pay_tip.setText(Html.fromHtml("请在<font color='#3A3A3A'> 00:00</font>分钟内完成预付款的支付，超时订单自动取消"));
        } else {
            AppLog.e("timeSeconds" + advanceInfos.getCountDownTime(), "" + advanceInfos.getCountDownTime());
            // The countdown arrives in milliseconds and is truncated to whole seconds, e.g. 125900
            // gives 125.
            final int timeSeconds = advanceInfos.getCountDownTime().intValue() / 1000;
            AppLog.e("timeSeconds" + advanceInfos.getCountDownTime().intValue() / 1000, "" + advanceInfos.getCountDownTime());
            // Any earlier timer is disposed first so two countdowns never write the tip at once.
            if (mdDisposable != null) {
                mdDisposable.dispose();
                mdDisposable = null;
            }
            // Emits 0 through timeSeconds, one per second starting at once, so the remaining time
            // runs from timeSeconds down to 0.
            mdDisposable = Flowable.intervalRange(0, timeSeconds + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Remaining seconds are split into minutes and seconds and each is
                            // zero-padded to two digits, e.g. 125 remaining gives "02:05" and 605
                            // gives "10:05".
                            int num = timeSeconds - aLong.intValue();
                            if (num > 0) {
                                int minute = num / 60;
                                int second = num % 60;
                                if (minute >= 10) {
                                    if (second >= 10) {
                                        String tip = "请在<font color='#3A3A3A'>" + minute + ":" + second + "</font>分钟内完成预付款的支付，超时订单自动取消";
                                        tv_pay_tip.setText(Html.fromHtml(tip));
                                    } else {
                                        String tip = "请在<font color='#3A3A3A'>" + minute + ":0" + second + "</font>分钟内完成预付款的支付，超时订单自动取消";
                                        tv_pay_tip.setText(Html.fromHtml(tip));
                                    }
                                } else {
                                    if (second >= 10) {
                                        String tip = "请在<font color='#3A3A3A'>0" + minute + ":" + second + "</font>分钟内完成预付款的支付，超时订单自动取消";
                                        tv_pay_tip.setText(Html.fromHtml(tip));
                                    } else {
                                        String tip = "请在<font color='#3A3A3A'>0" + minute + ":0" + second + "</font>分钟内完成预付款的支付，超时订单自动取消";
                                        tv_pay_tip.setText(Html.fromHtml(tip));
                                    }
                                }
                            } else {
                                // The last tick (0 remaining) shows 00:00 and pops this fragment,
                                // so the expired payment screen closes on its own.
                                tv_pay_tip.setText(Html.fromHtml("请在<font color='#3A3A3A'> 00:00</font>分钟内完成预付款的支付，超时订单自动取消"));                       
                                pop();
                            }
                        }
                    }).doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            tv_pay_tip.setText(Html.fromHtml("请在<font color='#3A3A3A'> 00:00</font>分钟内完成预付款的支付，超时订单自动取消"));
                        }
                    }).subscribe();
        }
        
        /***     企业折扣     ***/
        if (TextUtils.isEmpty(advanceInfos.getOrgUserDesc())) {
            tv_advance_discount_rule.setVisibility(View.GONE);
        } else {
            tv_advance_discount_rule.setVisibility(View.GONE);
        }
    }

    /**
     * Decides how to pay; a non-null result comes from the booking check and null means the check
     * was skipped.
     */
    @Override
    public void pickedUpOrderCount(PickedUpOrderCount result) {
        if (result != null) {
            int orderNum = result.getBookingOrderNum();
            // Any pending booking blocks payment: a notice dialog is shown (created once and
            // reused) and no payment starts.
            if (orderNum > 0) {
                if (dialogNoTitleTwoMsgOneButton == null) {
                    dialogNoTitleTwoMsgOneButton = new DialogNoTitleTwoMsgOneButton(_mActivity);
                }
                dialogNoTitleTwoMsgOneButton.setData(_mActivity.getResources().getString(R.string.dialog_msg7),
                        _mActivity.getResources().getString(R.string.dialog_msg5),
                        _mActivity.getResources().getString(R.string.tv_know), 0);
                dialogNoTitleTwoMsgOneButton.show();
                ToolsAnalysysBury.dialogShow(_mActivity, "支付失败弹窗", "业务规则提示", _mActivity.getResources().getString(R.string.dialog_msg7), "");
            } else {
                //确认支付按钮
                ToolsAnalysysBury.btn_click(_mActivity, "预付款", "", "确定支付");
                // A payable amount of exactly zero is settled directly through pay(); anything
                // else opens the payment-method screen with the full order and amount context.
                if (advanceInfos.getRealPayment().floatValue() == 0.0F) {
                    pay();
                } else {
                    ChargeAccountInput chargeAccountInput = new ChargeAccountInput();
                    //预付款 =10
                    chargeAccountInput.setChargeType(10);
                    chargeAccountInput.setAmount("" + advanceInfos.getRealPayment());
                    chargeAccountInput.setEamount("" + advanceInfos.getCoinDeductibleAmount());
                    chargeAccountInput.setOrderSeq(orderSeq);
                    chargeAccountInput.setBillPaymentId(billId);
                    chargeAccountInput.setRealPayment(advanceInfos.getRealPayment());
                    chargeAccountInput.setOrderInfo(orderInfo);
                    chargeAccountInput.setAdvanceInfo(advanceInfos);
                    chargeAccountInput.setIs_continue_order(reRent);
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(PayMethodsFragment.newInstance(chargeAccountInput, 4)));
                }
            }
        } else {
            //确认支付按钮
            ToolsAnalysysBury.btn_click(_mActivity, "预付款", "", "确定支付");
            if (advanceInfos.getRealPayment().floatValue() == 0.0F) {
                pay();
            } else {
                ChargeAccountInput chargeAccountInput = new ChargeAccountInput();
                chargeAccountInput.setChargeType(10);
                //预付款 =10
                chargeAccountInput.setAmount("" + advanceInfos.getRealPayment());
                chargeAccountInput.setEamount("" + advanceInfos.getCoinDeductibleAmount());
                chargeAccountInput.setOrderSeq(orderSeq);
                chargeAccountInput.setBillPaymentId(billId);
                chargeAccountInput.setRealPayment(advanceInfos.getRealPayment());
                chargeAccountInput.setOrderInfo(orderInfo);
                chargeAccountInput.setAdvanceInfo(advanceInfos);
                chargeAccountInput.setIs_continue_order(reRent);
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(PayMethodsFragment.newInstance(chargeAccountInput, 4)));
            }
        }
    }

    @Subscribe
    public void paySuccessAdvance(PaySuccessEvent event) {
        // Only charge type 10 (advance payment) with status 0 counts as success for this screen.
        if (event.chargeType == 10 && event.payStatus == 0) {
            isOnlinPay = true;
            paySuccess();
        }
    }

    /**
     * Called both by the presenter after a direct payment and by the online-payment event;
     * isOnlinPay tells the two apart.
     */
    @Override
    public void paySuccess() {
        // After an online payment the stack is popped back to the main fragment and needPop also
        // removes this fragment on its next resume; a direct payment pops back to main when
        // pageFrom is 1 and otherwise just pops this fragment.
        if (isOnlinPay) {
            needPop = true;
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
            }
        } else {
            if (pageFrom == 1) {
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
                }
            } else {
                pop();
            }
        }

        // The success and refresh events are posted on every path, after the navigation has been
        // requested.
        BusManager.getBus().post(new PaySuccessEvent(""));
        BusManager.getBus().post(new AdvancePayEvent(0, isOnlinPay));
        BusManager.getBus().post(new NewRefreshOrderEvent());

    }

    /**
     * Fills the amount, balance, deduction and payable labels from one result and sets the E-coin
     * toggle state.
     */
    private void setBtnValue(AdvanceInfo advanceInfos) {
        advanceAmount = advanceInfos.getAdvanceAmount();
        SpannableString ss = new SpannableString(Tools.subZeroAndDot(advanceInfos.getAdvanceAmount()));
        advance_amount.setText(ss);
        SpannableString eabalance = new SpannableString(Tools.subZeroAndDot(advanceInfos.geteAmount()));
        tv_ebi_balance.setText("可用余额" + eabalance + "E币");
        // The toggle can be used only with a positive E-coin balance; a limited amount forces it
        // checked, and a zero balance unchecks and disables it.
        if (advanceInfos.geteAmount() > 0) {
            tbn_ebi.setEnabled(true);
            if (advanceInfos.isAmountLimit()) {
                tbn_ebi.setChecked(true);
            }
        } else {
            tbn_ebi.setChecked(false);
            tbn_ebi.setEnabled(false);
        }

        // A zero deduction clears the label instead of showing "-0元".
        if (advanceInfos.getCoinDeductibleAmount().floatValue() == 0.0F) {
            tv_ebi_deduct.setText("");
        } else {
            SpannableString ss2 = new SpannableString(Tools.subZeroAndDot(advanceInfos.getCoinDeductibleAmount().floatValue()));
            tv_ebi_deduct.setText("-" + ss2 + "元");
        }
        if (advanceInfos.getRealPayment().floatValue() == 0.0F) {
            order_confirm_pay_amount.setText(0 + "");
        } else {
            SpannableString ss3 = new SpannableString(Tools.subZeroAndDot(advanceInfos.getRealPayment().floatValue()));
            order_confirm_pay_amount.setText("" + ss3);
        }
    }

    /**
     * Handles a renewal return time picked on the time picker; events with any type other than 3
     * belong to other screens.
     */
    @Subscribe
    public void returnTimeEvent(ReturnTimeEvent event) {
        if (event == null || event.type != 3) {
            return;
        }
        // The picker's display format is converted to the compact yyyyMMddHHmmss form the rerent
        // request uses.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = format.parse(event.strTime);
            String strTime = format1.format(date);
            if (presenter != null) {
                // The running countdown is stopped because the new request's result restarts it
                // through setValue.
                if (mdDisposable != null) {
                    mdDisposable.dispose();
                    mdDisposable = null;
                }
                tbn_ebi.setChecked(false);//切换时间后默认不选中
                Log.e("续租时间选择监听", "" + strTime);
                // The flag 0 matches the toggle just unchecked, so the new amounts come back
                // without E-coin deduction.
                presenter.rerent(orderSeq, strTime, billId, 0);
            }
        } catch (ParseException e) {
            // An unparsable time only shows a toast; no request is sent and the timer keeps
            // running.
            showMessage("时间格式错误");
        }
    }

    /**
     * Same flow as the picker handler for date-only choices from the calendar: only choose type 3
     * is handled, and the date is reformatted before the rerent request.
     */
    @Subscribe
    public void returnTimeEvent(CurrentReturnTimeEvent event) {
        if (event == null || event.chooseType != 3) {
            return;
        }
        Date nowReturnDate = DateNewUtil.getDateStr(event.chooseDate, "yyyy-MM-dd");
        String nowReturnTime = DateNewUtil.getFormatDateStr(nowReturnDate, "yyyyMMddHHmmss");

        if (presenter != null) {
            if (mdDisposable != null) {
                mdDisposable.dispose();
                mdDisposable = null;
            }
            tbn_ebi.setChecked(false);//切换时间后默认不选中
            Log.e("续租时间选择监听", "" + nowReturnTime);
            presenter.rerent(orderSeq, nowReturnTime, billId, 0);
        }
    }

    /**
     * Leaving the view notifies listeners that the advance payment was abandoned, then stops the
     * timer so it cannot update or pop a destroyed view.
     */
    @Override
    public void onDestroyView() {
        BusManager.getBus().post(new RefreshOrderCardEvent());
        BusManager.getBus().post(new AdvancePayCancleEvent());
        if (mdDisposable != null) {
            mdDisposable.dispose();
            mdDisposable = null;
        }
        // The dialog is dismissed before super runs so it does not outlive the view.
        hideCloseEbiDialog();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset before popping so the pop happens only once; popTo with true also
        // removes this fragment.
        if (needPop) {
            needPop = false;
            popTo(AdvanceFragment.class, true);
        }
    }

    /**
     * System back refreshes the order list and returns true so no other back handling runs.
     */
    @Override
    public boolean onBackPressedSupport() {
        BusManager.getBus().post(new NewRefreshOrderEvent());
        pop();
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "预付款";
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("page_name", "预付款");
        properties.put("desc", "");
        return properties;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }


    /**
     * The dialog is built once and reused; the title is set after each show.
     */
    private void showCloseEbiDialog() {
        if (oneButtonDialog == null) {
            List<String> msgString = new ArrayList<>();
            msgString.add("为保护用户权益，根据国家法律规定，预付费不能超过8000元" + ";");
            msgString.add("预付费包括:已充值的E币，进行中订单预付租金" + ";");
            oneButtonDialog = new DialogHasTitleOneButtonMoreMsgDialog(_mActivity, msgString);
        }
        oneButtonDialog.show();
        oneButtonDialog.setAdvanceTitle("不可取消E币支付");
    }

    /**
     * Nulling the field makes the next showCloseEbiDialog build a fresh dialog.
     */
    private void hideCloseEbiDialog() {
        if (oneButtonDialog != null) {
            oneButtonDialog.dismiss();
            oneButtonDialog = null;
        }
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    /**
     * A confirmation event with operation type 81 sends the user back to the main fragment; any
     * other type is ignored.
     */
    @Subscribe
    public void hasOrder(DialogSureEvent event) {
        if (event != null && event.operationType == 81) {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
            }
        }
    }


}
