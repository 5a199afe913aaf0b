/*
 * Modal prompt asking the user to check a replacement car now or later. setData must run before
 * the first show, because onCreate reads message, rentMethod and orderSeq while building the view.
 * Either button posts a CheckCarEvent on the shared bus (1 for now, 2 for later) carrying
 * rentMethod, logs the click with orderSeq and closes the dialog. The dialog's appearance is
 * logged as well.
 */
package com.telnerex.dalrebex.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.dalrebex.order.R;
import com.telnerex.module_base.event.CheckCarEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ChangeCarDialog extends Dialog {

    private Context context;

    private TextView tv_tip_msg;

    private TextView tv_check_car_now;

    private TextView tv_check_car_later;

    private String message;

    private String orderSeq;

    private int rentMethod;

    public ChangeCarDialog (Context context) {
        super(context);
        this.context = context;
    }

    /**
     * These values are read only in onCreate, which a Dialog runs once, so calling this after the
     * first show changes neither the text nor the event.
     */
    public void setData (String message, int rentMethod, String orderSeq) {
        this.message = message;
        this.rentMethod = rentMethod;
        this.orderSeq = orderSeq;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.change_car_dialog, null);
        setContentView(view);
        setCancelable(false);
        // Logs the impression once per creation, with the message and order sequence.
        ToolsAnalysysBury.dialogShow(context, "更换车辆验收请求弹窗", "业务规则提示", message, orderSeq);
        tv_tip_msg = (TextView) view.findViewById(R.id.tv_tip_msg);
        tv_check_car_now = (TextView) view.findViewById(R.id.tv_check_car_now);
        tv_check_car_later = (TextView) view.findViewById(R.id.tv_check_car_later);

        tv_tip_msg.setText(message);
        tv_check_car_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusManager.getBus().post(new CheckCarEvent(1, rentMethod));
                ToolsAnalysysBury.btn_click(context, "更换车辆验收请求弹窗", orderSeq, "开始验车");
                ChangeCarDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_check_car_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rentMethod goes into the event unchanged for both choices, so subscribers can
                // tell them apart only by the first argument.
                BusManager.getBus().post(new CheckCarEvent(2, rentMethod));
                ToolsAnalysysBury.btn_click(context, "更换车辆验收请求弹窗", orderSeq, "稍后验车");
                ChangeCarDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
