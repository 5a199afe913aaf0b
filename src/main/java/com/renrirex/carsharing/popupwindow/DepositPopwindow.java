/*
 * Full-screen popup that shows a user's base and vehicle deposits from a DepositInfo. For each
 * deposit it shows the amount, any waived amount and the payment method, and for pre-authorised
 * deposits the validity taken from the pre-authorisation records. The constructor stores the
 * context and data and then builds the whole view at once, so all text is fixed when the popup is
 * created. Each deposit is filled by one of two similar branches, chosen by whether part of it is
 * waived. A close area dismisses the popup, and tapping the vehicle payment line opens a deposit
 * explanation page.
 */
package com.renrirex.carsharing.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.PreAuthorizationRecordNew;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * Function: 押金
 */
public class DepositPopwindow extends PopupWindow {
    private RelativeLayout rlDepClose;

    private Context context;
    private TextView tvJichu1,tvJichu2,tvJichu3,tv_jichu_free;
    private TextView tvCheliang1,tvCheliang2,tvCheliang3,tv_cheliang_free;

    private DepositInfo depositInfo;
    /**
     * depositInfo may be null; then only the layout, the explanation link and the close button are
     * set up.
     */
    public DepositPopwindow(Context context,DepositInfo depositInfo) {
        this.context=context;
        this.depositInfo=depositInfo;
        onCreate();
    }

    private void onCreate() {
        // Being outside-touchable and focusable with a background drawable lets a tap outside the
        // content or the back key dismiss the popup; clipping is turned off so the window may
        // extend past the screen bounds.
        this.setOutsideTouchable(true);
        View contentview = View.inflate(context, R.layout.pop_deposit, null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(contentview);
        this.setFocusable(true);
        this.setClippingEnabled(false);
        // 0xb0000000 is black with alpha 0xb0, dimming whatever lies behind the popup.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        tvJichu1=contentview.findViewById(R.id.tv_jichu_1);
        tv_jichu_free=contentview.findViewById(R.id.tv_jichu_free);
        tvJichu2=contentview.findViewById(R.id.tv_jichu_2);
        tvJichu3=contentview.findViewById(R.id.tv_jichu_3);
        tvCheliang1=contentview.findViewById(R.id.tv_cheliang_1);
        tv_cheliang_free=contentview.findViewById(R.id.tv_cheliang_free);
        tvCheliang2=contentview.findViewById(R.id.tv_cheliang_2);
        tvCheliang3=contentview.findViewById(R.id.tv_cheliang_3);
        // Registered before the data is read, so the link still works if filling the views fails.
        tvCheliang2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteUtils.startProvisionExpActivity(context,"","押金说明","?localtion=cheliangyajin");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Any exception while filling stops the remaining text updates and is only printed; views
        // already set keep their text, and the close button still works because it is wired after
        // this block.
        try {
            if(depositInfo!=null){
                // Both sections use these records: type 1 entries give the base deposit's validity
                // and type 2 entries the vehicle deposit's.
                ArrayList<PreAuthorizationRecordNew> preAuthorizationRecordList=(ArrayList<PreAuthorizationRecordNew>)depositInfo.getPreAuthorizationRecordList();
                if(depositInfo.getFreeBaseDeposit()>0){
                    tvJichu1.setText("基础押金  "+Tools.subZeroAndDot(depositInfo.getBaseDeposit())+"元");
                    tv_jichu_free.setText(Tools.subZeroAndDot(depositInfo.getFreeBaseDeposit())+"元基础押金  已免除");
                    tv_jichu_free.setVisibility(View.VISIBLE);
                    if(depositInfo.getBaseDeposit()>0){
                        // A type of 2 is labelled as pre-authorisation; any other value is shown
                        // as online payment.
                        if(depositInfo.getBaseDepositType()==2){
                            tvJichu2.setText(Tools.subZeroAndDot(depositInfo.getBaseDeposit())+"元基础押金  支付方式:  预授权");
                            if(preAuthorizationRecordList!=null){
                                // The loop does not stop at a match, so with several type 1
                                // records the last one's validity is shown.
                                for(int i=0;i<preAuthorizationRecordList.size();i++){
                                    if(preAuthorizationRecordList.get(i).getType()==1){
                                        tvJichu3.setText("预授权有效期:  "+preAuthorizationRecordList.get(i).getTermOfValidity());
                                    }
                                }
                            }
                        }else{
                            tvJichu2.setText(Tools.subZeroAndDot(depositInfo.getBaseDeposit())+"元基础押金  支付方式:  在线支付");
                        }
                    }
                }else if(depositInfo.getBaseDeposit()>0){
                    tvJichu1.setText("基础押金  "+Tools.subZeroAndDot(depositInfo.getBaseDeposit())+"元");
                    if(depositInfo.getBaseDepositType()==2){
                        tvJichu2.setText("支付方式:  预授权");
                        if(preAuthorizationRecordList!=null){
                            for(int i=0;i<preAuthorizationRecordList.size();i++){
                                if(preAuthorizationRecordList.get(i).getType()==1){
                                    tvJichu3.setText("预授权有效期:  "+preAuthorizationRecordList.get(i).getTermOfValidity());
                                }
                            }
                        }
                    }else{
                        tvJichu2.setText("支付方式:  在线支付");
                    }
                }

                if(depositInfo.getFreeVehicleDeposit()>0){
                    tvCheliang1.setText("车辆押金  "+Tools.subZeroAndDot(depositInfo.getVehicleDeposit())+"元");
                    tv_cheliang_free.setText(Tools.subZeroAndDot(depositInfo.getFreeVehicleDeposit())+"元车辆押金  已免除");
                    tv_cheliang_free.setVisibility(View.VISIBLE);
                    if(depositInfo.getVehicleDeposit()>0){
                        if(depositInfo.getVehicleDepositType()==2){
                            tvCheliang2.setText(Tools.subZeroAndDot(depositInfo.getVehicleDeposit())+"元车辆押金  支付方式:  预授权");
                            tvCheliang2.setVisibility(View.VISIBLE);
                            if(preAuthorizationRecordList!=null) {
                                for (int i = 0; i < preAuthorizationRecordList.size(); i++) {
                                        if (preAuthorizationRecordList.get(i).getType() == 2) {
                                            // replace throws on a null validity, which ends
                                            // filling through the catch below.
                                            tvCheliang3.setText("预授权有效期:  " + preAuthorizationRecordList.get(i).getTermOfValidity().replace("-", "/"));
                                        }
                                }
                            }

                        }else{
                            tvCheliang2.setText(Tools.subZeroAndDot(depositInfo.getVehicleDeposit())+"元车辆押金  支付方式:  在线支付");
                            tvCheliang2.setVisibility(View.VISIBLE);
                        }
                    }

                }else{
                    if(depositInfo.getVehicleDeposit()>0){
                        tvCheliang1.setText("车辆押金  "+Tools.subZeroAndDot(depositInfo.getVehicleDeposit())+"元");
                        if(depositInfo.getVehicleDepositType()==2){
                            tvCheliang2.setText("支付方式:  预授权");
                            tvCheliang2.setVisibility(View.VISIBLE);
                            if(preAuthorizationRecordList!=null) {
                                for (int i = 0; i < preAuthorizationRecordList.size(); i++) {
                                    if (preAuthorizationRecordList.get(i).getType() == 2) {
                                        tvCheliang3.setText("预授权有效期:  " + preAuthorizationRecordList.get(i).getTermOfValidity().replace("-", "/"));
                                    }
                                }
                            }

                        }else{
                            tvCheliang2.setText("支付方式:  在线支付");
                            tvCheliang2.setVisibility(View.VISIBLE);
                        }
                    }

                    // Hides each line left empty; because this sits inside the vehicle not-waived
                    // branch, it runs only when no vehicle deposit is waived, and otherwise empty
                    // lines keep the visibility the layout gives them.
                    if(TextUtils.isEmpty(tvJichu1.getText().toString().trim())){
                        tvJichu1.setVisibility(View.GONE);
                    }
                    if(TextUtils.isEmpty(tv_jichu_free.getText().toString().trim())){
                        tv_jichu_free.setVisibility(View.GONE);
                    }
                    if(TextUtils.isEmpty(tvJichu2.getText().toString().trim())){
                        tvJichu2.setVisibility(View.GONE);
                    }
                    if(TextUtils.isEmpty(tvJichu3.getText().toString().trim())){
                        tvJichu3.setVisibility(View.GONE);
                    }
                    if(TextUtils.isEmpty(tvCheliang1.getText().toString().trim())){
                        tvCheliang1.setVisibility(View.GONE);
                    }
                    if(TextUtils.isEmpty(tv_cheliang_free.getText().toString().trim())){
                        tv_cheliang_free.setVisibility(View.GONE);
                    }
                    if(TextUtils.isEmpty(tvCheliang2.getText().toString().trim())){
                        tvCheliang2.setVisibility(View.GONE);
                    }
                    if(TextUtils.isEmpty(tvCheliang3.getText().toString().trim())){
                        tvCheliang3.setVisibility(View.GONE);
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Tapping the close area dismisses the popup and records the click with the analytics
        // helper.
        rlDepClose = (RelativeLayout) contentview.findViewById(R.id.rl_dep_close);
        rlDepClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
