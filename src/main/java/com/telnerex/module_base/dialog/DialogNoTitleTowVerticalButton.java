/*
 * Shows a message with two stacked buttons whose texts come from the constructor. The top button
 * (view id btn_cancel) posts DialogSureEvent(40) through BusManager's bus and dismisses; the
 * bottom button (btn_ok) only dismisses. There is no close icon, and taps outside the window do
 * not cancel the dialog.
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
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 无标题的双按钮弹窗
 */

public class DialogNoTitleTowVerticalButton extends Dialog {

    private Context context;

    private String msgTv;
    private String buttonTvTop;
    private String buttonTvBottom;

    public DialogNoTitleTowVerticalButton(Context context, String msgTv, String buttonTvTop, String buttonTvBottom) {
        super(context, R.style.MyDialog);
        this.context = context;

        this.msgTv = msgTv;//消息提示
        this.buttonTvTop = buttonTvTop;//按钮文字
        this.buttonTvBottom = buttonTvBottom;//按钮文字
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);

        View layout = inflater.inflate(R.layout.dialog_no_title_two_vertical_button, null);

        setContentView(layout);
        setCanceledOnTouchOutside(false);

        //提示框的内容
        TextView message_tv = layout.findViewById(R.id.message_tv);
        message_tv.setText(msgTv);


        TextView tv_cancel = layout.findViewById(R.id.btn_cancel);
        // The top text goes on the view with id btn_cancel and the bottom text on btn_ok. The ids,
        // not the field names, decide which listener each text belongs to.
        tv_cancel.setText(buttonTvTop);

        TextView tv_ok = layout.findViewById(R.id.btn_ok);
        tv_ok.setText(buttonTvBottom);


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The value 40 is fixed and does not depend on any constructor argument, so every
                // instance posts the same event from this button.
                BusManager.getBus().post(new DialogSureEvent(40));
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }
}
