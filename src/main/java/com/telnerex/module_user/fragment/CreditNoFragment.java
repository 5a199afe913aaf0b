/*
 * Tells the user they cannot use a car without a deposit, and offers to pay a deposit or to go
 * back to the map. initView reads the vehicle model, the reason text, a status code and a
 * "conditions&current" level string from the arguments. It shows the level rows only when the
 * status is 2, fills the texts and then wires the buttons. The toolbar back, backLL and _mActivity
 * are inherited. closedCredit is an EventBus subscriber that pops this page when a
 * ClosedCreditEvent with isFirst 2 arrives.
 */
package com.telnerex.module_user.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.event.AnalogClickMapEvent;
import com.telnerex.module_base.event.ClosedCreditEvent;
import com.telnerex.module_base.event.ShopViewEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 不满足租用条件时
 */
public class CreditNoFragment extends BaseMvpFragment {
    private TextView gotoDeposit;
    private TextView backHome;
    private TextView tv_creditno_messag1;
    private TextView tv_creditno_messag2;
    private String vehicleModelSeq;
    private String zhimaStatusMsg;//芝麻分状态信息
    private int zhimaStatus;
    private String zhimaMessage;
    private LinearLayout llCreditZhiMaLevel;
    private TextView tvCreditZhimalevelConditions;
    private TextView tvCreditZhimalevelCurrent;
    private String[] zhimaMsg;

    //zhimaStatusMsg 不可租用原因 int zhimaStatus 为2时显示芝麻等级信息 zhimaMessage 租用等级与当前芝麻等级信息（以&分隔）
    @Override
    protected boolean hasToolbar() {
        // Returning true gives the page the toolbar whose title is getToolbarTitle() and whose
        // back view backLL is wired in initEvent.
        return true;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_credit_no;
    }

    @Override
    public BasePresenter initPresenter() {
        // This page has no presenter and returns null.
        return null;
    }

    @Override
    public void initView(View view) {
        if (getArguments()!=null){
            // When there are no arguments, every field keeps its default: the strings stay null
            // and zhimaStatus stays 0, which hides the level rows.
            vehicleModelSeq=getArguments().getString("vehicleModelSeq");
            zhimaStatusMsg= getArguments().getString("zhimaStatusMsg");
            // getInt returns 0 when the key is missing, so any status other than an explicit 2
            // hides the level block.
            zhimaStatus= getArguments().getInt("zhimaStatus");
            zhimaMessage= getArguments().getString("zhimaMessage");
        }
        gotoDeposit=(TextView)view.findViewById(R.id.goto_deposit);
        backHome=(TextView)view.findViewById(R.id.back_home);
        tv_creditno_messag1=(TextView)view.findViewById(R.id.tv_creditno_messag1);
        tv_creditno_messag2=(TextView)view.findViewById(R.id.tv_creditno_messag2);
        //显示文案
        llCreditZhiMaLevel=(LinearLayout)view.findViewById(R.id.ll_credit_zhimalevel);
        tvCreditZhimalevelConditions=(TextView)view.findViewById(R.id.tv_credit_zhimalevel_conditions);
        tvCreditZhimalevelCurrent=(TextView)view.findViewById(R.id.tv_credit_zhimalevel_current);
        // Only the value 2 shows the level rows. For example, a status of 1 or 3 gives GONE.
        if (zhimaStatus==2){
            llCreditZhiMaLevel.setVisibility(View.VISIBLE);
        }else{
            llCreditZhiMaLevel.setVisibility(View.GONE);
        }
        tv_creditno_messag1.setText(zhimaStatusMsg+"");
        // The second line is fixed text and does not depend on any argument.
        tv_creditno_messag2.setText("暂时无法享受免押用车");

        if (!TextUtils.isEmpty(zhimaMessage)){
            // The message is "conditions&current". "A&B" fills both rows and "A&B&C" ignores C.
            // "A" or "A&" clears both, because split drops trailing empty parts. A null or empty
            // message leaves the layout's own texts.
            zhimaMsg = zhimaMessage.split("&");
            // Checks the length before it indexes, so a string without "&" cannot index past the
            // array.
            if (zhimaMsg.length>=2){
                tvCreditZhimalevelConditions.setText(zhimaMsg[0]);
                tvCreditZhimalevelCurrent.setText(zhimaMsg[1]);
            }else{
                tvCreditZhimalevelConditions.setText("");
                tvCreditZhimalevelCurrent.setText("");
            }
        }
        // The listeners are wired after the views are found, because initEvent uses those view
        // fields.
        initEvent();
    }

    private void initEvent() {
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toolbar back only pops this page and posts no events.
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        gotoDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the deposit screen for the same vehicle model, and this page is not
                // popped.
                RouteUtils.startDepositHaveActivity(_mActivity,vehicleModelSeq);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts ShopViewEvent and then AnalogClickMapEvent(0) on the default EventBus
                // before popping, so listeners hear of the return to the map.
                EventBus.getDefault().post(new ShopViewEvent());
                EventBus.getDefault().post(new AnalogClickMapEvent(0));
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected String getToolbarTitle() {
        return "芝麻信用";
    }

    @Subscribe
    public void closedCredit(ClosedCreditEvent event) {
        if (event!=null){
            // Only isFirst 2 closes the page; any other value or a null event is ignored.
            if (event.isFirst==2){
                pop();
            }
        }
    }
}
