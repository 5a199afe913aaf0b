/*
 * Displays one risk order (a repair-type fee or an overdue rental fee) and takes the user through
 * paying it. initView reads the risk order sequence and titleType from the arguments, registers a
 * broadcast receiver, asks the presenter for the order and asks CommonModuleOrderVM for channel
 * data. The presenter calls back setData, which fills the views, fixes chargeType and then queries
 * the contract deposit state. The DepositVM observers can show a vehicle-deposit switch that
 * offsets the fee. Payment then goes through deposit withholding, a direct confirm, password-free
 * payment or PayMethodsFragment. Success arrives either as a PaySuccessEvent or as a broadcast
 * flag checked in onResume, and both lead back to the violation list.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.RiskOrderInfo;
import com.telnerex.module_base.entity.RiskOrderResult;
import com.telnerex.module_base.entity.deposit.QueryContractDepositStateRes;
import com.telnerex.module_base.event.IllegalEvent;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.event.RefreshViolationEvent;
import com.telnerex.module_base.pay.PayMethodsFragment;
import com.telnerex.module_base.storebean.QueryOrderChannelInfoRes;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.viewmodule.DepositVM;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.CommonModuleOrderVM;
import com.telnerex.module_order.mvp.presenter.MaintenancePresenter;
import com.telnerex.module_order.mvp.view.MaintenanceView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import org.greenrobot.eventbus.Subscribe;

/**
 * 维修赔偿
 */

public class MaintenanceCompensationFragment extends BaseMvpFragment<MaintenanceView, MaintenancePresenter>
        implements MaintenanceView {
    /**
     * Read from the arguments and used for the presenter query, the channel query and
     * refreshData's re-query.
     */
    private String riskOrderSeq;
    /**
     * Set in setData; orderSeq is the related rental order, used for navigation, the deposit
     * query, withholding and every charge input.
     */
    private String orderSeq, orderTime;
    /**
     * Factory for loading dialogs; customDialog holds the one currently shown so
     * hideProgressDialog can dismiss it.
     */
    private CustomDialog custom;
    private Dialog customDialog;
    /**
     * A value of 3 routes the related-order tap to the short-term order page.
     */
    private int orderType;
    /**
     * Set in setData; the click handlers and the deduction calculation dereference it, so they
     * assume setData has already run.
     */
    private RiskOrderInfo riskOrderInfo;
    /**
     * Values of 5 or more make the related-order link visible.
     */
    private int orderStatus;
    private int riskOrderStatus = 0;
    private TextView tvMaintenanceStatus, tvMaintenanceOrder, tvMaintenanceVehicleModel, tvMaintenanceVehicleNo, tvMaintenanceTimeGo,
            tvMaintenanceDateGo, tvMaintenanceAddressPick, tvMaintenanceTimeReturn, tvMaintenanceDateReturn, tvMaintenanceAddressBack, tvMaintenanceAmount, tvMaintenanceInfo, btnMaintenancePay, tvMaintenanceAlreadyPay, tv_maintenance_already;
    private LinearLayout llMaintenanceNotPay;
    private RelativeLayout rlMaintenancePayStatus;
    private LinearLayout ll_choose_more;
    private View view_line;
    private String pageUrl;
    //订单类型（1、车辆维修赔偿，2、租车协议逾期租车费）
    private int titleType = 1;
    /**
     * Set true when the order reports password-free payment; the main pay button then charges
     * through the presenter instead of opening the payment-methods page.
     */
    private boolean densityFreeOpen = false;
    /**
     * 7 when titleType is 1, otherwise 9; assigned in setData and used by password-free payment
     * and confirmPay.
     */
    private int chargeType = 0;
    /**
     * Registered on the activity in initBroadCast and unregistered in onDestroyView.
     */
    private WeixinPayReceiver weixinPayReceiver;
    /**
     * Raised by the receiver and consumed once in onResume.
     */
    private boolean needRefresh = false;

    //押金
    private RelativeLayout rlVehicleDeposit;
    private TextView tvVehicleDepositBalance, tvVehicleDeductionAmount, tvActualAmount, tvGoPay;
    private Switch switchVehicleDeposit;

    /**
     * Parsed from the deposit balance string in the deposit-state observer; it stays 0 if no
     * vehicle deposit is shown.
     */
    private float vehicleDepositAmount; //车辆押金余额，默认0
    private float vehicleDeductionAmount = 0; //车辆抵扣金额，默认0
    private float actualAmount; // 实际支付 = 罚金额 - 抵扣金额
    private DepositVM depositVM;

    //新渠道相关
    private CommonModuleOrderVM commonModuleOrderVM;
    private RelativeLayout rlTitle1, rlTitle2;
    private LinearLayout llChannel;
    private TextView tvChannelName, tvChannelContractId, tvChannelMaintenanceStatus;
    /**
     * Stored only when the channel response has a third contract id; the copy handler reads its
     * id.
     */
    private QueryOrderChannelInfoRes queryOrderChannelInfoRes;
    /**
     * Packs the two values under the keys "riskOrderSeq" and "titleType", which initView reads
     * back.
     */
    public static MaintenanceCompensationFragment newInstance(String riskOrderSeq, int titleType) {
        MaintenanceCompensationFragment fragment = new MaintenanceCompensationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("riskOrderSeq", riskOrderSeq);
        bundle.putInt("titleType", titleType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MaintenancePresenter initPresenter() {
        // The fragment is passed as the MaintenanceView, so the presenter can call setData, the
        // dialog methods and showMessage on it.
        return new MaintenancePresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_fragment_maintenance;
    }

    @Override
    protected boolean userEventBus() {
        // Returns true because refreshData and payResult are @Subscribe handlers that need
        // event-bus delivery.
        return true;
    }

    @Override
    public void initView(View view) {
        // Created first, because the presenter query below may call showProgressDialog.
        custom = new CustomDialog();
        // Without arguments, riskOrderSeq stays null and titleType keeps its default of 1.
        if (getArguments() != null) {
            riskOrderSeq = getArguments().getString("riskOrderSeq");
            titleType = getArguments().getInt("titleType");
        }

        // initUI must come before initEvent, since the listeners attach to the views found there.
        initUI(view);
        initEvent();
        initBroadCast();
        if (presenter != null) {
            presenter.queryRiskOrderInfo(riskOrderSeq);
        }

        // setData calls depositVM.queryContractDepositState, so the presenter's callback must
        // arrive after this line has created depositVM.
        initDepositData();
        commonModuleOrderVM = new CommonModuleOrderVM(_mActivity);
        // When riskOrderSeq is empty no channel query is made, so the observer never fires and
        // both title layouts keep their layout defaults.
        if (!TextUtils.isEmpty(riskOrderSeq)) {
            commonModuleOrderVM.queryOrderChannelInfo(riskOrderSeq);
        }

        commonModuleOrderVM.getQueryOrderChannelInfoRes().observe(this, new Observer<QueryOrderChannelInfoRes>() {
            @Override
            public void onChanged(QueryOrderChannelInfoRes queryOrderChannelInfoRes) {
                // An empty third contract id keeps the plain title. Otherwise the channel title
                // shows the channel name and id, and the response is stored for copying.
                if (TextUtils.isEmpty(queryOrderChannelInfoRes.getThirdContractId())) {
                    rlTitle1.setVisibility(View.VISIBLE);
                    rlTitle2.setVisibility(View.GONE);
                } else {
                    rlTitle1.setVisibility(View.GONE);
                    rlTitle2.setVisibility(View.VISIBLE);
                    MaintenanceCompensationFragment.this.queryOrderChannelInfoRes = queryOrderChannelInfoRes;
                    tvChannelName.setText(queryOrderChannelInfoRes.getChannelName());
                    tvChannelContractId.setText("渠道订单号: " + queryOrderChannelInfoRes.getThirdContractId());
                }
            }
        });
    }

    private void initDepositData() {
        depositVM = new DepositVM(_mActivity);
        depositVM.getDepositStateResp().observe(this, new Observer<QueryContractDepositStateRes>() {
            @Override
            public void onChanged(QueryContractDepositStateRes queryContractDepositStateRes) {
                // A null response is ignored, which leaves the deposit row as it was.
                if (queryContractDepositStateRes == null) {
                    return;
                }
                // Only isShow 1 with deposit way 4 can show the row. If isShow is 1 but the info
                // is null or the way is not 4, visibility is left untouched.
                if (queryContractDepositStateRes.isShow() ==1) {
                    if (queryContractDepositStateRes.getDepositInfo() != null) {
                        if (queryContractDepositStateRes.getDepositInfo().getDepositWay() == 4) { //车辆
                            // An empty or zero balance hides the row. A balance such as "300"
                            // shows it and sets vehicleDepositAmount to 300.
                            if (!TextUtils.isEmpty(queryContractDepositStateRes.getDepositInfo().getVehicleDepositBalance()) && Float.parseFloat(queryContractDepositStateRes.getDepositInfo().getVehicleDepositBalance()) != 0) {
                                rlVehicleDeposit.setVisibility(View.VISIBLE);
                                vehicleDepositAmount = Float.parseFloat(queryContractDepositStateRes.getDepositInfo().getVehicleDepositBalance());
                                tvVehicleDepositBalance.setText("余额" + Tools.getDecimalF(vehicleDepositAmount) + "元"); //押金余额
                                // Runs whatever the switch state is, so the deduction text, actual
                                // amount and button label start out as if the whole deposit is
                                // applied.
                                getVehicleDeductionAmount();
                            } else {
                                rlVehicleDeposit.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    rlVehicleDeposit.setVisibility(View.GONE);
                }
            }
        });

        // Fires after the deposit is withheld. If the deposit covered everything, confirmPay
        // settles the order; otherwise the payment page opens for the remainder.
        depositVM.getWithHoldDepositResp().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                if (actualAmount == 0) { //抵扣后剩余0，不用去支付
                    confirmPay();
                } else {
                    toPayFragment();
                }
            }
        });
    }

    /**
     * Only raises needRefresh; navigation waits for onResume, when this fragment is back in front.
     */
    class WeixinPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
           // Reports the broadcast to the Sensors analytics SDK's push tracking.
           PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            if (action != null && !TextUtils.isEmpty(action) && action.equals(OrderConstants.BROAD_CAST)) {
                needRefresh = true;
            }
        }
    }

    private void initBroadCast() {
        //注册支付结果广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(OrderConstants.BROAD_CAST);
        weixinPayReceiver = new WeixinPayReceiver();
        // Registered on the hosting activity, so onDestroyView must unregister it on the same
        // activity.
        _mActivity.registerReceiver(weixinPayReceiver, filter);
    }

    private void initUI(View view) {
        tvMaintenanceStatus = view.findViewById(R.id.tv_maintenance_status);
        tvMaintenanceOrder = view.findViewById(R.id.tv_maintenance_order);
        tvMaintenanceVehicleModel = view.findViewById(R.id.tv_maintenance_vehicle_model);
        tvMaintenanceVehicleNo = view.findViewById(R.id.tv_maintenance_vehicleno);
        tvMaintenanceTimeGo = view.findViewById(R.id.tv_maintenance_time_go);
        tvMaintenanceDateGo = view.findViewById(R.id.tv_maintenance_date_go);
        tvMaintenanceAddressPick = view.findViewById(R.id.tv_maintenance_address_pick);
        tvMaintenanceTimeReturn = view.findViewById(R.id.tv_maintenance_time_return);
        tvMaintenanceDateReturn = view.findViewById(R.id.tv_maintenance_date_return);
        tvMaintenanceAddressBack = view.findViewById(R.id.tv_maintenance_address_back);
        tvMaintenanceAmount = view.findViewById(R.id.tv_maintenance_amount);
        tvMaintenanceInfo = view.findViewById(R.id.tv_maintenance_info);
        btnMaintenancePay = view.findViewById(R.id.btn_maintenance_pay);
        //未支付
        llMaintenanceNotPay = view.findViewById(R.id.ll_maintenance_not_pay);
        //已支付
        rlMaintenancePayStatus = view.findViewById(R.id.rl_maintenance_pay_status);
        tv_maintenance_already = view.findViewById(R.id.tv_maintenance_already);
        tvMaintenanceAlreadyPay = view.findViewById(R.id.tv_maintenance_already_pay);
        //更多支付方式
        ll_choose_more = view.findViewById(R.id.ll_choose_more);
        view_line = view.findViewById(R.id.view_line);

        //押金
        rlVehicleDeposit = view.findViewById(R.id.rlVehicleDeposit);
        tvVehicleDepositBalance = view.findViewById(R.id.tvVehicleDepositBalance);
        tvVehicleDeductionAmount = view.findViewById(R.id.tvVehicleDeductionAmount);
        switchVehicleDeposit = view.findViewById(R.id.switchVehicleDeposit);
        tvActualAmount = view.findViewById(R.id.tvActualAmount);
        tvGoPay = view.findViewById(R.id.tvGoPay);

        //新渠道状态
        rlTitle1 = view.findViewById(R.id.rlTitle1);
        tvChannelMaintenanceStatus = view.findViewById(R.id.tvChannelMaintenanceStatus);
        rlTitle2 = view.findViewById(R.id.rlTitle2);
        llChannel = view.findViewById(R.id.llChannel);
        tvChannelName = view.findViewById(R.id.tvChannelName);
        tvChannelContractId = view.findViewById(R.id.tvChannelContractId);
    }

    private void initEvent() {
        tvMaintenanceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two fee titles below are tracked; any other title sends no click event
                // but still navigates.
                String stringTitle = titleTV.getText().toString().trim();
                if ("加速折旧费".equals(stringTitle)) {
                    ToolsAnalysysBury.btn_click(_mActivity, "加速折旧费页面", "", "关联订单");
                } else if ("保险上浮费".equals(stringTitle)) {
                    ToolsAnalysysBury.btn_click(_mActivity, "保险上浮费页面", "", "关联订单");
                }
                // orderType 3 opens the short-term order. Otherwise an orderSeq containing "MC" or
                // "MD" opens the end-trip detail, any other non-empty orderSeq opens the order
                // detail with orderTime, and an empty orderSeq does nothing.
                if (orderType == 3) {
                    start(RouteUtils.getShortTermFragment(false, orderSeq, "", "", 0, "banner"));
                } else {
                    if (!TextUtils.isEmpty(orderSeq)) {
                        if (orderSeq.contains("MC") || orderSeq.contains("MD")) {
                            start(RouteUtils.getEndTripDetailFragment(orderSeq, 0));
                        } else {
                            start(RouteUtils.getOrderDetailFragment(orderSeq, "", orderTime, "", "", "", ""));
                        }
                    }
                }
            }
        });

        tvMaintenanceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches use the same "questionUrl" clause address; only the page title and
                // the localtion query value differ.
                if (titleType == 1) {
                    pageUrl = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl");
                    RouteUtils.startHelpRegisterActivate(_mActivity, "维修赔偿说明", pageUrl + "?localtion=upkeep");
                } else {
                    pageUrl = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl");
                    RouteUtils.startHelpRegisterActivate(_mActivity, "逾期租车费", pageUrl + "?localtion=overdue");
                }
            }
        });
        //去支付
        btnMaintenancePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until setData has supplied riskOrderInfo. With password-free
                // payment on, the presenter charges the full amount using chargeType; otherwise
                // the payment-methods page opens.
                if (riskOrderInfo != null) {
                    if (densityFreeOpen) {
                        if (presenter != null) {
                            presenter.payRiskOrder(chargeType, riskOrderInfo.getAmount(), riskOrderInfo.getRiskOrderSeq());
                            uploadAnalyse("免密支付");
                        }
                    } else {
                        toPayFragment();
                        uploadAnalyse("去支付");
                    }
                }
            }
        });
        //更多支付方式
        ll_choose_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always opens the payment-methods page, which lets a user with password-free
                // payment choose another method.
                toPayFragment();
                uploadAnalyse("更多支付方式");
            }
        });

        switchVehicleDeposit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isOpen) {
                // Turning the switch on recomputes the deduction. Turning it off restores the full
                // fee and zeroes the deduction, so tvGoPay will open the payment page.
                if (isOpen) {
                    tvVehicleDeductionAmount.setVisibility(View.VISIBLE);
                    getVehicleDeductionAmount();
                } else {
                    tvVehicleDeductionAmount.setVisibility(View.GONE);
                    tvActualAmount.setText(Tools.getDecimalF(riskOrderInfo.getAmount()));
                    vehicleDeductionAmount = 0;
                    tvGoPay.setText("去支付");
                }
            }
        });

        //抵扣逻辑判断，然后确认支付或者去支付
        tvGoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-zero deduction is withheld from the deposit against orderSeq, sent as a
                // string such as "300.0"; the withholding observer then decides between confirmPay
                // and the payment page.
                if (vehicleDeductionAmount == 0) { //抵扣金额为零的时候，直接跳转支付页面
                    toPayFragment();
                } else {
                    depositVM.withheldAmountDeposit(orderSeq, vehicleDeductionAmount + "");
                }
                // The analytics label is the button text at tap time, either "去支付" or "确认支付".
                uploadAnalyse(tvGoPay.getText().toString());
            }
        });

        //渠道复制
        llChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the third contract id as plain text; it relies on the channel response
                // having been stored by the channel observer.
                ClipboardManager cm = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text", queryOrderChannelInfoRes.getThirdContractId());
                cm.setPrimaryClip(clipData);
                ToastNoicon.getToastView(_mActivity, "复制成功");
            }
        });
    }

    /**
     * 计算维修赔偿车辆抵扣金额
     */
    private void getVehicleDeductionAmount() {
        // Fee 500 with deposit 300 gives deduction 300, actual 200 and label "去支付". Fee 200 with
        // deposit 300 gives deduction 200, actual 0 and label "确认支付". Equal values take the else
        // branch and give actual 0.
        if (riskOrderInfo.getAmount() > vehicleDepositAmount) { //罚金额大于押金余额，押金全部抵扣，实际支付大于0
            actualAmount = riskOrderInfo.getAmount() - vehicleDepositAmount;
            // The deduction text concatenates the raw float, so 300 is shown as "-300.0元", unlike
            // the actual amount, which goes through getDecimalF.
            tvVehicleDeductionAmount.setText("-" + vehicleDepositAmount + "元");
            vehicleDeductionAmount = vehicleDepositAmount;
            tvActualAmount.setText(Tools.getDecimalF(actualAmount));
        } else { //罚金额不大于押金余额，直接用押金抵扣全额，罚金剩余0
            actualAmount = 0;
            tvVehicleDeductionAmount.setText("-" + riskOrderInfo.getAmount() + "元");
            vehicleDeductionAmount = riskOrderInfo.getAmount();
            tvActualAmount.setText("0");
        }

        // actualAmount is exactly 0 only from the else branch, because the first branch subtracts
        // a smaller value and so leaves a positive remainder.
        if (actualAmount == 0) { //如果剩余金额是0，则按钮文字变成确认支付
            tvGoPay.setText("确认支付");
        } else {
            tvGoPay.setText("去支付");
        }
    }

    /**
     * 车辆押金抵扣完罚金，确认支付
     */
    private void confirmPay() {
        // Reached only when the deposit covers the whole fee, so the amount and the deposit amount
        // are both the full fee. Charge type follows titleType, as chosen in setData.
        ChargeAccountInput chargeAccountInput = new ChargeAccountInput();
        chargeAccountInput.setChargeType(chargeType);
        chargeAccountInput.setPayType(99);
        chargeAccountInput.setAmount(riskOrderInfo.getAmount() + "");
        chargeAccountInput.setOrderSeq(orderSeq);
        chargeAccountInput.setRiskOrderSeq(riskOrderInfo.getRiskOrderSeq());
        chargeAccountInput.setDepositAmount(riskOrderInfo.getAmount() + "");
        chargeAccountInput.setDepositDeductTag(1);
        // Settles through the presenter's payOrder rather than the payment-methods page.
        presenter.payOrder(chargeAccountInput);
    }

    private void uploadAnalyse(String stringEvent) {
        // Only the two fee titles are reported, with the order amount attached; other titles send
        // nothing.
        String title = titleTV.getText().toString().trim();
        if ("加速折旧费".equals(title)) {
            ToolsAnalysysBury.btn_click(_mActivity, "加速折旧费页面", riskOrderInfo.getAmount() + "", stringEvent);
        } else if ("保险上浮费".equals(title)) {
            ToolsAnalysysBury.btn_click(_mActivity, "保险上浮费页面", riskOrderInfo.getAmount() + "", stringEvent);
        }
    }

    /**
     * 跳转支付方式页面
     */
    private void toPayFragment() {
        ChargeAccountInput chargeAccountInput = new ChargeAccountInput();
        chargeAccountInput.setToken(ApiUtils.getToken(_mActivity));
        // Uses the same mapping as setData, 7 for titleType 1 and 9 otherwise.
        if (titleType == 1) {
            chargeAccountInput.setChargeType(7);
        } else {
            chargeAccountInput.setChargeType(9);
        }

        // The amount is always the full fee; when the switch is on, the deposit balance and deduct
        // tag 1 are attached so the payment page can apply the deposit.
        chargeAccountInput.setAmount(ComUtility.objectToString(riskOrderInfo.getAmount()));
        if (switchVehicleDeposit.isChecked()) {
            chargeAccountInput.setDepositAmount(vehicleDepositAmount + "");
            chargeAccountInput.setDepositDeductTag(1);
        }

        chargeAccountInput.setOrderSeq(orderSeq);
        chargeAccountInput.setRiskOrderSeq(riskOrderInfo.getRiskOrderSeq());
        // startDontHideSelf leaves this fragment under the payment page, so onResume and the event
        // handlers can still react once payment ends.
        extraTransaction().startDontHideSelf(PayMethodsFragment.newInstance(chargeAccountInput, 3));
    }

    @Override
    public void setData(RiskOrderResult riskOrderResult, RiskOrderInfo riskOrderInfo) {
        // Fields are stored first, because the label logic, the click handlers and the deposit
        // observer read them.
        this.riskOrderInfo = riskOrderInfo;
        orderSeq = riskOrderResult.getOrderSeq();
        orderTime = riskOrderResult.getUpdateTime();
        orderType = riskOrderResult.getOrderType();
        orderStatus = riskOrderResult.getOrderStatus();
        //风险单子类型(0：维修赔偿，1：拖车费，2：停车费，3：加速折旧费，4：保险上浮费)
        int amountType = riskOrderResult.getAmountType();
        // titleType 1 defaults to the repair label and chargeType 7; amountType 0 to 4 refines the
        // label, and any other value keeps the default. Types 3 and 4 also log a page view.
        if (titleType == 1) {
            tvMaintenanceInfo.setText("维修赔偿");
            titleTV.setText("维修赔偿");
            chargeType = 7;
            if (amountType == 0) {
                titleTV.setText("维修赔偿");
                tvMaintenanceInfo.setText("维修赔偿");
            } else if (amountType == 1) {
                titleTV.setText("拖车费");
                tvMaintenanceInfo.setText("拖车费");
            } else if (amountType == 2) {
                titleTV.setText("停车费");
                tvMaintenanceInfo.setText("停车费");
            } else if (amountType == 3) {
                titleTV.setText("加速折旧费");
                tvMaintenanceInfo.setText("加速折旧费");
                ToolsAnalysysBury.pageView(_mActivity, "加速折旧费页面", "");
            } else if (amountType == 4) {
                titleTV.setText("保险上浮费");
                tvMaintenanceInfo.setText("保险上浮费");
                ToolsAnalysysBury.pageView(_mActivity, "保险上浮费页面", "");
            }
            tvMaintenanceOrder.setText("关联订单");
        } else {
            tvMaintenanceInfo.setText("逾期租车费");
            titleTV.setText("逾期租车费");
            tvMaintenanceOrder.setText("逾期租车费订单");
            chargeType = 9;
        }

        // The related-order link is shown only from order status 5 upward.
        if (orderStatus >= 5) {
            tvMaintenanceOrder.setVisibility(View.VISIBLE);
        } else {
            tvMaintenanceOrder.setVisibility(View.GONE);
        }

        riskOrderStatus = riskOrderResult.getRiskOrderStatus();  //风险单子状态，0：未支付，1：已支付
        // A status other than 0 or 1 leaves both the unpaid and the paid panels as the layout set
        // them.
        if (riskOrderStatus == 0) {
            tvMaintenanceStatus.setText("未支付");
            tvMaintenanceStatus.setTextColor(getResources().getColor(R.color.illegal_text_color));
            tvChannelMaintenanceStatus.setText("未支付");
            tvChannelMaintenanceStatus.setTextColor(getResources().getColor(R.color.illegal_text_color));
            llMaintenanceNotPay.setVisibility(View.VISIBLE);
            rlMaintenancePayStatus.setVisibility(View.GONE);
        } else if (riskOrderStatus == 1) {
            tvMaintenanceStatus.setText("已支付");
            tvMaintenanceStatus.setTextColor(getResources().getColor(R.color.map_textcolor));
            tvChannelMaintenanceStatus.setText("已支付");
            tvChannelMaintenanceStatus.setTextColor(getResources().getColor(R.color.map_textcolor));
            llMaintenanceNotPay.setVisibility(View.GONE);
            rlMaintenancePayStatus.setVisibility(View.VISIBLE);

            // The paid caption follows the same titleType and amountType mapping as the page
            // title.
            if (titleType == 1) {
                tv_maintenance_already.setText("已缴纳维修赔偿");
                if (amountType == 0) {
                    tv_maintenance_already.setText("已缴纳维修赔偿");
                } else if (amountType == 1) {
                    tv_maintenance_already.setText("已缴纳拖车费");
                } else if (amountType == 2) {
                    tv_maintenance_already.setText("已缴纳停车费");
                } else if (amountType == 3) {
                    tv_maintenance_already.setText("已缴纳加速折旧费");
                } else if (amountType == 4) {
                    tv_maintenance_already.setText("已缴纳保险上浮费");
                }
            } else {
                tv_maintenance_already.setText("已缴纳逾期租车费");
            }
        }

        tvMaintenanceVehicleModel.setText(riskOrderResult.getVehicleModelName() + "");
        tvMaintenanceVehicleNo.setText(riskOrderResult.getVehicleNo() + "");
        // A non-empty planned point name takes precedence over the shop name for both pickup and
        // return.
        if (!TextUtils.isEmpty(riskOrderResult.getPlanPickPointName())) {
            tvMaintenanceAddressPick.setText(riskOrderResult.getPlanPickPointName() + ""); //取车门店
        } else {
            tvMaintenanceAddressPick.setText(riskOrderResult.getPickupShopName() + ""); //取车门店
        }
        if (!TextUtils.isEmpty(riskOrderResult.getPlanReturnPointName())) {
            tvMaintenanceAddressBack.setText(riskOrderResult.getPlanReturnPointName() + ""); //还车门店
        } else {
            tvMaintenanceAddressBack.setText(riskOrderResult.getReturnShopName() + ""); //还车门店
        }
        // Due and paid amounts both display the same order amount.
        tvMaintenanceAmount.setText(Tools.getDecimalF(riskOrderResult.getAmount()) + ""); //风险单应付金额
        tvMaintenanceAlreadyPay.setText("￥" + Tools.getDecimalF(riskOrderResult.getAmount()) + ""); //风险单实付金额

        //是否开启免密支付
        if (riskOrderResult.getDensityFree() == 1) {
            densityFreeOpen = true;
            btnMaintenancePay.setText("免密支付 " + Tools.subZeroAndDot(riskOrderResult.getAmount()) + "元");
            ll_choose_more.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.GONE);
        } else {
            ll_choose_more.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }

        // getDateFormats returns the weekday date at index 0 and the time at index 1, as the
        // sample comments show.
        String[] pickWeekDays = Tools.getDateFormats(riskOrderResult.getPickupDateTime());
        tvMaintenanceTimeGo.setText(pickWeekDays[1]); //14：00
        tvMaintenanceDateGo.setText(pickWeekDays[0]); //二 12月12日
        String[] returnWeekDays = Tools.getDateFormats(riskOrderResult.getReturnDateTime());
        tvMaintenanceTimeReturn.setText(returnWeekDays[1]); //14：00
        tvMaintenanceDateReturn.setText(returnWeekDays[0]); //二 12月12日

        // Resets the actual amount to the full fee before the deposit query, whose observer may
        // lower it.
        tvActualAmount.setText(Tools.getDecimalF(riskOrderInfo.getAmount())); //风险单应付金额
        // Comes last so that riskOrderInfo is already set when the deposit observer calls
        // getVehicleDeductionAmount.
        depositVM.queryContractDepositState(orderSeq);
    }

    @Override
    public void toMainFragment() {
        if (getFragmentManager() != null) {
            // Flags 0 means the matching entry itself stays on the back stack.
            getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
        }
    }

    @Override
    public void showMessage(String msg) {
        // An empty message shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // Each call builds a new dialog and overwrites customDialog, so hideProgressDialog
        // dismisses only the most recent one.
        if (!TextUtils.isEmpty(message)) {
            customDialog = custom.loadingDialog(_mActivity, message);
            customDialog.show();
        } else {
            customDialog = custom.loadingDialog(_mActivity, "加载中...");
            customDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            // Cleared after dismissing, so repeated hide calls do nothing.
            customDialog = null;
        }
    }
    /**
     * 刷新数据
     *
     * @param event
     */
    @Subscribe
    public void refreshData(IllegalEvent event) {
        // The re-query calls setData again, which redraws the screen and re-runs the deposit
        // query.
        if (presenter != null) {
            presenter.queryRiskOrderInfo(riskOrderSeq);
        }
        // 刷新`我的`未处理罚单状态，和违章列表
        BusManager.getBus().post(new RefreshViolationEvent());
        BusManager.getBus().post(new RefreshUserFragmentData());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any loading dialog, logs the page view by titleType and unregisters the
        // receiver before the view goes away.
        hideProgressDialog();
        reportData();
        if (weixinPayReceiver != null) {
            _mActivity.unregisterReceiver(weixinPayReceiver);
        }

    }

    private void reportData() {
        if (titleType == 1) {
            ToolsAnalysysBury.pageView(_mActivity, "维修赔偿", "");
        } else {
            ToolsAnalysysBury.pageView(_mActivity, "逾期租车费", "");
        }
    }

    /**
     * 收到支付结果通知
     * 9 逾期租车费  7维修赔偿
     *
     * @param event
     */
    @Subscribe
    public void payResult(PaySuccessEvent event) {
        if (event != null) {
            // The local chargeType shadows the field. Only success (payStatus 0) for charge types
            // 7 or 9 returns to the violation list.
            int chargeType = event.chargeType;
            int payStatus = event.payStatus;
            if ((7 == chargeType || 9 == chargeType) && payStatus == 0) {
                toViolationList();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // Cleared before navigating, so one broadcast triggers one return.
            needRefresh = false;
            toViolationList();
        }
    }

    private void toViolationList() {
        // The refresh events are posted before popping, so the violation list and user page reload
        // their data; false keeps ViolationListFragment itself on the stack.
        BusManager.getBus().post(new RefreshViolationEvent());
        BusManager.getBus().post(new RefreshUserFragmentData());
        popTo(ViolationListFragment.newInstance().getClass(), false);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        // Empty here because setData writes the real title into titleTV.
        return "";
    }
}
