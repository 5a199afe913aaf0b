/*
 * Shows two amounts with a confirm button and a close icon. setData must run before the first
 * show, because onCreate formats amount into tv_pay_amount and amount2 into tv_amount only once.
 * Closing posts only DialogDismissEvent. Confirming records an analytics click, then posts
 * DialogDismissEvent and DialogSureEvent(162) in that order before dismissing.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.event.DialogDismissEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;

public class DialogPickDoorToDoorFifth extends Dialog {

    private Context context;

    private ImageView img_close;
    private FrameLayout view_pay;
    private TextView tv_pay_amount;
    private TextView tv_amount;
    private TextView btn_ok;
    private float amount;//实际支付金额
    /**
     * Shown in tv_amount, while amount goes to tv_pay_amount. Both stay 0.0f and show "0" if
     * setData is skipped.
     */
    private float amount2;


    public DialogPickDoorToDoorFifth(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }


    //设置传递过来的数据
    public void setData(float amount, float amount2) {
        this.amount = amount;
        this.amount2 = amount2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_pick_door_to_door_fifth, null);
        setContentView(layout);
        setCanceledOnTouchOutside(false);

        img_close = layout.findViewById(R.id.img_close);
        view_pay = layout.findViewById(R.id.view_pay);
        tv_pay_amount = layout.findViewById(R.id.tv_pay_amount);
        tv_amount = layout.findViewById(R.id.tv_amount);
        btn_ok = layout.findViewById(R.id.btn_ok);

        //提示框的内容
        String amountCancel = new BigDecimal("" + amount).stripTrailingZeros().toPlainString();//去除末尾无效的0
        // Uses the same formatting as amount2 below: 25.0f becomes "25.0" and is stripped to "25",
        // while 9.9f becomes "9.9" and stays "9.9".
        tv_pay_amount.setText(amountCancel);

        //提示框的内容
        String amountCancel2 = new BigDecimal("" + amount2).stripTrailingZeros().toPlainString();//去除末尾无效的0
        tv_amount.setText(amountCancel2);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close still posts DialogDismissEvent but not the sure event, so only the missing
                // DialogSureEvent tells closing apart from confirming.
                BusManager.getBus().post(new DialogDismissEvent());
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(context, "用车提示弹窗", "送车迟到_还车后我们将为您提供以下补偿", "开心接收，去用车");
                BusManager.getBus().post(new DialogDismissEvent());
                // The value 162 is fixed and is posted after the dismiss event, so both buttons
                // share the dismiss event and only confirming adds this one.
                BusManager.getBus().post(new DialogSureEvent(162));
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }
}
