/*
 * Shows one traffic-violation penalty record and lets the user pay it or go on to handle the
 * violation. initView reads the record sequence and illSeq from the arguments, binds the views and
 * click handlers, then asks the presenter for the record and asks CommonModuleOrderVM for channel
 * info, whose LiveData picks the title row. The presenter reports back through setData, which
 * caches vin, orderSeq, orderTime, orderType and the password-free flag on the fragment and
 * switches between the unpaid and paid panels. The click handlers read those cached fields, so
 * they act on whatever setData last stored. An IllegalEvent on the bus re-queries the record and
 * posts refresh events to other screens.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.RiskOrderInfo;
import com.telnerex.module_base.entity.RiskOrderResult;
import com.telnerex.module_base.event.IllegalEvent;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.event.RefreshViolationEvent;
import com.telnerex.module_base.storebean.QueryOrderChannelInfoRes;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.activity.DealViolationActivity;
import com.telnerex.module_order.activity.ViolationCityActivity;
import com.telnerex.module_order.mvp.presenter.CommonModuleOrderVM;
import com.telnerex.module_order.mvp.presenter.TrafficBreachContractPresenter;
import com.telnerex.module_order.mvp.view.TrafficBreachContractView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class TrafficBreachContractFragment extends BaseMvpFragment<TrafficBreachContractView, TrafficBreachContractPresenter> implements TrafficBreachContractView {
    private TextView orderIllegaInstructionsTv;

    private TextView tvBreachContractStatus;//交通违章状态
    private TextView tvBreachContractMessage;//交通违章 --订单详情

    private TextView tvBreachContractVehicleNo;//车型 | 车牌号
    private TextView tvBreachContractVin6;//发动机号
    private TextView tvBreachContractVinNumber;//车架号

    private TextView tvBreachContractTime;//时间
    private TextView tvBreachContractAddress;//地址
    private TextView tvBreachContractAmount;//罚款金额
    private TextView tvBreachContractScore;//扣分
    private TextView tvBreachContractContent;//内容
    private TextView tvBreachContractDeductAmount;//自动扣款成功，扣款金额（元）
    private TextView tvBreachContractIconInfo;//icon
    private TextView btnBreachContractPay;
    private TextView tvBreachContractTip;
    private TextView tvBreachContractAlready;
    private TextView tvBreachContractAlreadyPay;

    private RelativeLayout rlBreachContractPayStatus;
    private RelativeLayout rlBreachContractDealWith;

    private LinearLayout ll_choose_more;
    private View view_line;
    private LinearLayout ll_pay;

    private RelativeLayout rlTitle1;
    private RelativeLayout rlTitle2;
    private LinearLayout llChannel;
    private TextView tvChannelName;
    private TextView tvChannelContractId;

    private String pageUrl;
    private String vin;
    /**
     * Filled from the arguments in initView and used both for the presenter query and for the
     * channel-info query.
     */
    public String riskOrderSeq;
    private int orderStatus;

    private Dialog customDialog;
    private CustomDialog custom;
    /**
     * Stays -1 when the fragment has no arguments; the handle-violation click sends it on as text,
     * for example "-1".
     */
    private int illSeq = -1;
    private RiskOrderInfo riskOrderInfo;
    private String orderSeq; // 唯一订单号
    private String orderTime; // 订单更新时间
    private int payWay;
    private int riskOrderStatus;
    private int orderType;
    /**
     * Set only by setData from getDensityFree(); while true, the pay button charges through the
     * presenter instead of opening the payment screen.
     */
    private boolean densityFreeOpen = false;
    /**
     * Stored only when the channel reply has a non-empty third-party contract id; the copy handler
     * on llChannel reads it.
     */
    private QueryOrderChannelInfoRes queryOrderChannelInfoRes;
    private CommonModuleOrderVM commonModuleOrderVM;

    /**
     * The second argument is stored under "illSeq", not "status". DealViolationActivity receives
     * it as the string extra illSeq, the form it reads.
     */
    public static TrafficBreachContractFragment newInstance(String riskOrderSeq, int status) {
        TrafficBreachContractFragment fragment = new TrafficBreachContractFragment();
        Bundle args = new Bundle();
        args.putString("riskOrderSeq", riskOrderSeq);
        args.putInt("illSeq", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public TrafficBreachContractPresenter initPresenter() {
        return new TrafficBreachContractPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_fragment_trafficbreachcontract;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.base_commit_toolbar;
    }

    @Override
    protected String getToolbarTitle() {
        return "交通违章";
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public void initView(View view) {
        // The view model must exist before the channel query and the observe call below, both of
        // which use it.
        commonModuleOrderVM = new CommonModuleOrderVM(_mActivity);
        custom = new CustomDialog();
        if (getArguments() != null) {
            riskOrderSeq = getArguments().getString("riskOrderSeq");
            illSeq = getArguments().getInt("illSeq");
        }
        // Views and listeners are bound before any query starts, so setData and the channel
        // observer find their view fields set.
        initUI(view);
        initEvent();
        if (presenter != null) {
            presenter.queryRiskOrderInfo(riskOrderSeq);
        }
        // With an empty sequence the channel query is skipped; the observer is still registered,
        // and the title rows keep the visibility the layout gives them.
        if(!TextUtils.isEmpty(riskOrderSeq)) {
            commonModuleOrderVM.queryOrderChannelInfo(riskOrderSeq);
        }
        // The observer is tied to this fragment's lifecycle. An empty third-party contract id
        // shows the plain title; otherwise the channel title is shown, the reply is kept for
        // copying and the id is shown with its label.
        commonModuleOrderVM.getQueryOrderChannelInfoRes().observe(this, new Observer<QueryOrderChannelInfoRes>() {
            @Override
            public void onChanged(QueryOrderChannelInfoRes res) {
                if(TextUtils.isEmpty(res.getThirdContractId())) {
                    rlTitle1.setVisibility(View.VISIBLE);
                    rlTitle2.setVisibility(View.GONE);
                } else {
                    rlTitle1.setVisibility(View.GONE);
                    rlTitle2.setVisibility(View.VISIBLE);
                    queryOrderChannelInfoRes = res;
                    tvChannelName.setText(res.getChannelName());
                    tvChannelContractId.setText("渠道订单号: " + res.getThirdContractId());
                }
            }
        });
    }

    private void initUI(View view) {
        // The view with id commit_tv is recoloured, relabelled and used as the entry point for
        // handling the violation.
        orderIllegaInstructionsTv = view.findViewById(R.id.commit_tv);
        orderIllegaInstructionsTv.setTextColor(getResources().getColor(R.color.textcolor));
        orderIllegaInstructionsTv.setText("处理违章");
        tvBreachContractStatus = view.findViewById(R.id.tv_breach_contract_status);
        tvBreachContractMessage = view.findViewById(R.id.tv_breach_contract_message);

        tvBreachContractVehicleNo = view.findViewById(R.id.tv_breach_contract_vehicleNo);
        tvBreachContractVin6 = view.findViewById(R.id.tv_breach_contract_vin6);
        tvBreachContractVinNumber = view.findViewById(R.id.tv_breach_contract_vin_number);

        tvBreachContractTime = view.findViewById(R.id.tv_breach_contract_time);
        tvBreachContractAddress = view.findViewById(R.id.tv_breach_contract_address);
        tvBreachContractAmount = view.findViewById(R.id.tv_breach_contract_amount);
        tvBreachContractScore = view.findViewById(R.id.tv_breach_contract_score);
        tvBreachContractContent = view.findViewById(R.id.tv_breach_contract_content);
        tvBreachContractDeductAmount = view.findViewById(R.id.tv_breach_contract_deduct_amount);
        tvBreachContractIconInfo = view.findViewById(R.id.tv_breach_contract_icon_info);
        btnBreachContractPay = view.findViewById(R.id.btn_breach_contract_pay);
        tvBreachContractTip = view.findViewById(R.id.tv_breach_contract_tip);
        tvBreachContractAlready = view.findViewById(R.id.tv_breach_contract_already);
        tvBreachContractAlreadyPay = view.findViewById(R.id.tv_breach_contract_already_pay);
        rlBreachContractPayStatus = view.findViewById(R.id.rl_breach_contract_pay_status);//支付状态
        rlBreachContractDealWith = view.findViewById(R.id.rl_breach_contract_deal_with);//未处理
        //选择更多支付方式
        ll_choose_more = view.findViewById(R.id.ll_choose_more);

        view_line = view.findViewById(R.id.view_line);

        ll_pay = view.findViewById(R.id.ll_pay);


        rlTitle1 = view.findViewById(R.id.rlTitle1);
        rlTitle2 = view.findViewById(R.id.rlTitle2);
        llChannel = view.findViewById(R.id.llChannel);
        tvChannelName = view.findViewById(R.id.tvChannelName);
        tvChannelContractId = view.findViewById(R.id.tvChannelContractId);
    }

    private void initEvent() {
        // Copies the third-party contract id kept by the channel observer to the clipboard, then
        // shows a short confirmation.
        llChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager myClipboard = (ClipboardManager) _mActivity.getSystemService(_mActivity.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("text",queryOrderChannelInfoRes.getThirdContractId());
                myClipboard.setPrimaryClip(myClip);
                ToastNoicon.getToastView(_mActivity, "复制成功");
            }
        });
        orderIllegaInstructionsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(_mActivity,"交通违章","","处理违章");
                // With a known city, DealViolationActivity gets the city, illSeq as a string and
                // the cached vin. Without one, the city picker opens only when location services
                // or the location permission are off; if both are on and the city is still empty,
                // the click does nothing.
                if (!TextUtils.isEmpty(MapUtil.getCity())) {
                    Intent intent = new Intent(_mActivity, DealViolationActivity.class);
                    intent.putExtra("city", MapUtil.getCity());
                    intent.putExtra("illSeq", illSeq + "");
                    intent.putExtra("vin", vin);
                    startActivity(intent);
                } else {
                    if (!presenter.isLocationEnabled() || !presenter.isLocationPermissionEnabled()) {
                        Intent intent = new Intent(_mActivity, ViolationCityActivity.class);
                        intent.putExtra("vin", vin);
                        startActivity(intent);
                    }
                }
            }
        });

        tvBreachContractMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(_mActivity,"交通违章","","违章订单");
                // orderType 3 opens the short-term order screen. Any other type opens the general
                // order detail with the orderSeq and orderTime cached by setData.
                if(orderType == 3){
                    start(RouteUtils.getShortTermFragment(false,orderSeq, "", "", 0,"tab"));
                }else {
                    start(RouteUtils.getOrderDetailFragment(orderSeq, "", orderTime, "", "", "", ""));
                }
            }
        });

        tvBreachContractIconInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help URL is looked up on each click, and the location query parameter is
                // appended to it as written.
                pageUrl = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl");
                RouteUtils.startHelpRegisterActivate(_mActivity, "违章违约金说明", pageUrl + "?localtion=violation");
            }
        });

        btnBreachContractPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until setData has stored a record. With password-free payment
                // on, the presenter is asked to charge the record's amount, passing 8 together
                // with the record sequence and the order sequence; otherwise the full payment
                // screen opens with the record.
                if (riskOrderInfo != null) {
                    if (densityFreeOpen) {
                        if (presenter != null) {
                            presenter.payRiskOrder(8, riskOrderInfo.getAmount(), riskOrderInfo.getRiskOrderSeq(), orderSeq);
                        }
                    } else {
                        RouteUtils.startMaintenancePayActivityActivity(_mActivity, riskOrderInfo);
                    }
                }
            }
        });

        ll_choose_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row is visible only when password-free payment is on. It lets the user
                // choose the full payment screen instead of the one-tap charge.
                RouteUtils.startMaintenancePayActivityActivity(_mActivity, riskOrderInfo);
            }
        });
    }

    @Override
    public void setData(RiskOrderResult riskOrderResult, RiskOrderInfo riskOrderInfo) {
        this.riskOrderInfo = riskOrderInfo;
        vin = riskOrderResult.getVin();
        orderSeq = riskOrderResult.getOrderSeq();
        orderTime = riskOrderResult.getUpdateTime();
        orderStatus = riskOrderResult.getOrderStatus();
        orderType = riskOrderResult.getOrderType();
        // The link to the parent order appears only from order status 5 upward; for example,
        // status 4 hides it and status 5 shows it.
        if (orderStatus >= 5) {
            tvBreachContractMessage.setVisibility(View.VISIBLE);
        } else {
            tvBreachContractMessage.setVisibility(View.GONE);
        }
        riskOrderStatus = riskOrderResult.getRiskOrderStatus();
        // Only 0 (unhandled) and 1 (handled) change the panels. Any other value leaves both
        // panels, the tip and the pay controls as they already were.
        if (riskOrderStatus == 0) {//0未处理 1已处理
            tvBreachContractStatus.setTextColor(getResources().getColor(R.color.illegal_text_color));
            tvBreachContractStatus.setText("违章未处理,已生成违章违约金");
            //提示文字
            tvBreachContractTip.setVisibility(View.VISIBLE);
            rlBreachContractPayStatus.setVisibility(View.GONE);//已支付
            rlBreachContractDealWith.setVisibility(View.VISIBLE);//未处理
        } else if (riskOrderStatus == 1) {
            tvBreachContractStatus.setTextColor(getResources().getColor(R.color.map_textcolor));
            tvBreachContractStatus.setText("违章已处理");
            rlBreachContractPayStatus.setVisibility(View.VISIBLE);
            rlBreachContractDealWith.setVisibility(View.GONE);
            tvBreachContractTip.setVisibility(View.GONE);
            btnBreachContractPay.setVisibility(View.GONE);
            ll_choose_more.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            ll_pay.setVisibility(View.GONE);
        }

        // A payWay of 0 labels the paid amount as taken from the deposit; any other value uses the
        // generic paid label.
        payWay = riskOrderResult.getPayWay();
        if (payWay == 0) {
            tvBreachContractAlready.setText("已缴纳违章违约金(自动从押金中扣除)");
        } else {
            tvBreachContractAlready.setText("已缴纳违章违约金");
        }

        tvBreachContractVehicleNo.setText(riskOrderResult.getVehicleModelName() + " | " + riskOrderResult.getVehicleNo());
        tvBreachContractVin6.setText(riskOrderResult.getEngineId() + "");
        tvBreachContractVinNumber.setText(riskOrderResult.getVin() + "");
        tvBreachContractAddress.setText(riskOrderResult.getIllegalPlace() + "");
        tvBreachContractAmount.setText(riskOrderResult.getIllegalAmount() + "");
        tvBreachContractScore.setText(riskOrderResult.getIllegalPoint() + "");
        tvBreachContractContent.setText(riskOrderResult.getIllegalContent() + "");
        tvBreachContractTime.setText(riskOrderResult.getIllegalTime() + "");
        // The same amount is shown twice, with the text from Tools.getDecimalF, once bare and once
        // with a yuan sign for the paid panel.
        tvBreachContractDeductAmount.setText(Tools.getDecimalF(riskOrderResult.getAmount()) + "");
        tvBreachContractAlreadyPay.setText("￥" + Tools.getDecimalF(riskOrderResult.getAmount()));
        // A value of 1 turns on one-tap charging, puts the amount into the button text and shows
        // the alternative-payment row. Any other value turns it off, hides that row and leaves the
        // button text unchanged.
        if (riskOrderResult.getDensityFree() == 1) {
            densityFreeOpen = true;
            btnBreachContractPay.setText("免密支付 " + Tools.subZeroAndDot(riskOrderResult.getAmount()) + "元");
            ll_choose_more.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        } else {
            densityFreeOpen = false;
            ll_choose_more.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }
    }

    @Override
    public void toMainFragment() {
        if (getFragmentManager() != null) {
            // Flag 0 pops the back stack down to the entry with the main fragment's id and keeps
            // that entry.
            getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
        }
    }

    @Override
    public void showMessage(String msg) {
        // Empty or null messages are dropped rather than shown as a blank toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // Each call builds a new dialog and replaces the stored reference. An empty message falls
        // back to the default loading text.
        if (!TextUtils.isEmpty(msg)) {
            customDialog = custom.loadingDialog(_mActivity, msg);
            customDialog.show();
        } else {
            customDialog = custom.loadingDialog(_mActivity, "加载中...");
            customDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // The dialog is dismissed, and the reference cleared, only while it is showing; a dialog
        // that is not showing stays referenced.
        if (customDialog != null) {
            if (customDialog.isShowing()) {
                customDialog.dismiss();
                customDialog = null;
            }
        }
    }

    @Subscribe
    public void refreshData(IllegalEvent illegalEvent) {
        if (presenter != null) {
            presenter.queryRiskOrderInfo(riskOrderSeq);
        }
        BusManager.getBus().post(new RefreshViolationEvent());
        BusManager.getBus().post(new RefreshUserFragmentData());
    }

    @Override
    public void onDestroyView() {
        // Dismisses any loading dialog left open so it does not outlive the fragment's view.
        super.onDestroyView();
        hideProgressDialog();
    }

}
