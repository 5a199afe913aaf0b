/*
 * Shows a penalty amount with two buttons and reports the choice over BusManager's bus. setData
 * must run before the first show, because onCreate reads amount and operationType once to format
 * the amount and to build the listeners' events. Both buttons post DialogDismissEvent and record
 * an analytics click; only btn_cancel also posts DialogSureEvent(operationType).
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.event.DialogDismissEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;

/**
 * 无标题 两行提示信息 有违约金 有两端按钮
 */

public class DialogNoTitleTwoMsgHasAmountTowButton extends Dialog {


    private Context context;
    private TextView tv_amount;
    private TextView btn_cancel;
    private TextView btn_ok;
    private float amount;
    private int operationType;//用于区分不同的动作


    public DialogNoTitleTwoMsgHasAmountTowButton(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }


    //设置传递过来的数据
    public void setData(float amount, int operationType) {
        // Without this call amount stays 0.0f and shows as "0", and the cancel button's
        // DialogSureEvent carries 0.
        this.amount = amount;
        this.operationType = operationType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_no_title_two_msg_has_amount_tow_button, null);
        setContentView(layout);
        setCanceledOnTouchOutside(false);

        tv_amount = layout.findViewById(R.id.tv_amount);
        btn_cancel = layout.findViewById(R.id.btn_cancel);
        btn_ok = layout.findViewById(R.id.btn_ok);

        //提示框的内容
        String amountCancel = new BigDecimal("" + amount).stripTrailingZeros().toPlainString();//去除末尾无效的0
        // The float goes through its decimal string into BigDecimal, and stripTrailingZeros plus
        // toPlainString drop zero decimals without scientific notation. For example 12.50f becomes
        // "12.5" and stays "12.5", while 100f becomes "100.0", then 1E+2, then "100".
        tv_amount.setText(amountCancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BusManager.getBus().post(new DialogSureEvent(operationType));
                BusManager.getBus().post(new DialogDismissEvent());
                // The analytics text embeds the raw float, so 30f reads "30.0" here while the
                // screen shows "30".
                ToolsAnalysysBury.btn_click(context, "取消订单弹窗", "取消订单将收取" + amount + "元违约金，确定取消订单？", "残忍取消");
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(context, "取消订单弹窗", "取消订单将收取" + amount + "元违约金，确定取消订单？", "继续用车");
                BusManager.getBus().post(new DialogDismissEvent());
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }
}
