/*
 * Shows a two-line permission prompt with two buttons and answers through DialogDismissEvent
 * values on BusManager's bus. setData must run before the first show, because onCreate copies the
 * texts and the OK listener reads operationType. btn_cancel always posts value 0 and btn_ok posts
 * operationType, so the receiver tells the buttons apart by that value.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.event.DialogDismissEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 权限提示框
 */

public class DialogPermissions extends Dialog {

    private Context context;
    private String msgTv1;
    private String msgTv2;
    /**
     * With 0 here both buttons post DialogDismissEvent(0) and cannot be told apart by the
     * receiver. It is also 0 when setData is never called.
     */
    private int operationType;//用于区分不同的动作

    public DialogPermissions(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }


    //设置传递过来的数据
    public void setData(String msgTv1, String msgTv2, int operationType) {

        this.msgTv1 = msgTv1;//消息提示
        this.msgTv2 = msgTv2;//消息提示
        this.operationType = operationType;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_persission, null);
        setContentView(layout);
        setCanceledOnTouchOutside(false);

        TextView message_tv1 = layout.findViewById(R.id.message_tv1);
        TextView message_tv2 = layout.findViewById(R.id.message_tv2);
        TextView btn_cancel = layout.findViewById(R.id.btn_cancel);
        TextView btn_ok = layout.findViewById(R.id.btn_ok);


        message_tv1.setText(msgTv1);
        message_tv2.setText(msgTv2);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fixed 0 marks the cancel path. Neither button posts a DialogSureEvent.
                BusManager.getBus().post(new DialogDismissEvent(0));
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the stored type, and as in the cancel branch it is posted before dismiss.
                BusManager.getBus().post(new DialogDismissEvent(operationType));
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }


}
