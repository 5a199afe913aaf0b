/*
 * Shown before an order is cancelled, with three amounts: one tied to cancelling and two tied to
 * continuing. setData supplies the amounts and an operation type before show. onCreate renders
 * each amount in green HTML and hides rows whose amounts are zero. Cancelling posts a
 * DialogSureEvent carrying the operation type, followed by a DialogDismissEvent. Continuing posts
 * only the dismiss event, so subscribers tell the two choices apart by the first event.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.event.DialogDismissEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.ShadowLayout;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;

public class DialogCancelPickUpLegal extends Dialog {
    private Context context;
    private float cancelcouponamount;
    private float continueUseCarCouponAmount;
    private float continueUseCarReduceAmount;

    /**
     * The dialog does not interpret this value; it only passes it back inside the DialogSureEvent
     * when the cancel button is pressed.
     */
    private int operationType;

    public DialogCancelPickUpLegal(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }


    /**
     * Must be called before the first show, because onCreate reads the amounts once to build the
     * text.
     */
    public void setData(float cancelcouponamount,float continueUseCarCouponAmount,float continueUseCarReduceAmount,int operationType){
        this.cancelcouponamount = cancelcouponamount;
        this.continueUseCarCouponAmount = continueUseCarCouponAmount;
        this.continueUseCarReduceAmount = continueUseCarReduceAmount;
        this.operationType = operationType;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_pick_up_legal, null);
        setContentView(view);
        //点击dialog窗口之外弹出框不消失
        setCanceledOnTouchOutside(false);
        TextView tv_cancelCouponAmount =  view.findViewById(R.id.tv_cancelcouponamount);
        ShadowLayout sl_continue =  view.findViewById(R.id.sl_continue);
        TextView tv_continueUseCarCouponAmount =   view.findViewById(R.id.tv_continueUseCarCouponAmount);
        TextView tv_continueUseCarReduceAmount =   view.findViewById(R.id.tv_continueUseCarReduceAmount);
        TextView btn_cancel   =   view.findViewById(R.id.btn_cancel);
        TextView btn_ok   =    view.findViewById(R.id.btn_ok);

        //拼接优惠金额显示文本
        String couponamount = "<font color='#00B81D'>"+new BigDecimal(""+cancelcouponamount).stripTrailingZeros().toPlainString()+"元"+"</font>"+"优惠券";
        // Each float is turned into a string and then into a BigDecimal with trailing zeros
        // stripped. So 10.0f becomes "10.0" and prints as "10", and 12.5f prints as "12.5".
        // toPlainString keeps the stripped 10 from showing as 1E+1.
        String continuecouponamount = "<font color='#00B81D'>"+new BigDecimal(""+continueUseCarCouponAmount).stripTrailingZeros().toPlainString()+"元"+"</font>"+"优惠券";
        String continuereduceamount = "<font color='#00B81D'>"+new BigDecimal(""+continueUseCarReduceAmount).stripTrailingZeros().toPlainString()+"元"+"</font>"+"本订单减免";
        tv_cancelCouponAmount.setText(Html.fromHtml(couponamount));
        tv_continueUseCarCouponAmount.setText(Html.fromHtml(continuecouponamount));
        tv_continueUseCarReduceAmount.setText(Html.fromHtml(continuereduceamount));
        // The continue panel hides only when both continue amounts are exactly zero. If there is a
        // coupon but no reduction, the panel stays and the next check hides just the reduction
        // line.
        if(continueUseCarCouponAmount == 0 && continueUseCarReduceAmount == 0){
            sl_continue.setVisibility(View.GONE);
        }else {
            sl_continue.setVisibility(View.VISIBLE);
        }
        if(continueUseCarReduceAmount == 0){
            tv_continueUseCarReduceAmount.setVisibility(View.GONE);
        }else {
            tv_continueUseCarReduceAmount.setVisibility(View.VISIBLE);
        }

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DialogSureEvent is posted before the dismiss event that both buttons send, and
                // it is the only sign that the user chose to cancel.
                BusManager.getBus().post(new DialogSureEvent(operationType));
                BusManager.getBus().post(new DialogDismissEvent());
                ToolsAnalysysBury.btn_click(context, "取消订单弹窗", "您可获得以下权益",
                        "残忍取消");
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(context, "取消订单弹窗", "您可获得以下权益",
                        "继续用车");
                BusManager.getBus().post(new DialogDismissEvent());
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
}
