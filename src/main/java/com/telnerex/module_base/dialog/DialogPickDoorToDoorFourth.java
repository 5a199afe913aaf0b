/*
 * Shows a popup with two float amounts and three exits: a close icon, a decline button and an
 * accept button. setData must run before the first show, since onCreate formats the floats once.
 * Each exit posts a DialogDismissEvent on the shared bus. The decline and accept buttons then post
 * a DialogSureEvent with the fixed codes 160 and 161, and only those two also call
 * ToolsAnalysysBury.btn_click.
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

public class DialogPickDoorToDoorFourth extends Dialog {
    private TextView btn_cancel, btn_ok, tv_amount, tv_pay_amount;


    /**
     * Primitive floats default to 0, so without setData both views show zero.
     */
    private float amount,amount2;
    private Context context;


    public DialogPickDoorToDoorFourth(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    private FrameLayout view_pay;
    private ImageView img_close;


    public void setData(float amount, float amount2) {
        this.amount = amount;
        this.amount2 = amount2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_pick_door_to_door_fourth, null);
        setContentView(inflate);
        // Outside taps do not dismiss the popup, which would close it without posting any bus
        // event.
        setCanceledOnTouchOutside(false);

        img_close = inflate.findViewById(R.id.img_close);
        view_pay = inflate.findViewById(R.id.view_pay);
        tv_pay_amount = inflate.findViewById(R.id.tv_pay_amount);
        tv_amount = inflate.findViewById(R.id.tv_amount);
        btn_cancel = inflate.findViewById(R.id.btn_cancel);
        btn_ok = inflate.findViewById(R.id.btn_ok);


        // Float.toString feeds the BigDecimal, so 30.0f becomes "30.0" then "30", and a large
        // value like 1.0E7f is parsed from "1.0E7" and shown as "10000000".
        tv_pay_amount.setText(new BigDecimal("" + amount).stripTrailingZeros().toPlainString());


        // 经字符串转换，避免 float 的二进制误差显示出来
        tv_amount.setText(new BigDecimal("" + amount2).stripTrailingZeros().toPlainString());

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon posts only the dismiss event and logs no ToolsAnalysysBury click.
                BusManager.getBus().post(new DialogDismissEvent());
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(context, "用车提示弹窗", "送车迟到_上门取车服务是否需要顺延？还车后我们将为您提供以下补偿", "不顺延");
                BusManager.getBus().post(new DialogDismissEvent());
                // A fixed code rather than a caller-supplied operationType; listeners match on
                // this exact value.
                BusManager.getBus().post(new DialogSureEvent(160));
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(context, "用车提示弹窗", "送车迟到_上门取车服务是否需要顺延？还车后我们将为您提供以下补偿", "帮我顺延");
                BusManager.getBus().post(new DialogDismissEvent());
                // Accept posts 161, the code that tells it apart from the decline button's 160.
                BusManager.getBus().post(new DialogSureEvent(161));
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }


}
