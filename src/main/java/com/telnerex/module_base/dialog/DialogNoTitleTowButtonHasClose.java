/*
 * Shows a message with two labelled buttons and a close icon, and turns button taps into
 * DialogSureEvent posts through BusManager's bus according to operationType. The constructor
 * stores the texts and the type, and onCreate inflates the layout, fills the texts and wires the
 * three listeners, so the values must be given before the dialog is first shown. Each listener
 * dismisses the dialog and then reports the click to the Sensors Data auto-track helper.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 无标题的双按钮弹窗
 */

public class DialogNoTitleTowButtonHasClose extends Dialog {

    private Context context;

    private String msgTv;
    private String buutonTvLeft;
    private String buttonTvRight;
    /**
     * Decides which button posts an event and with what value; see the two button listeners below.
     */
    private int operationType;

    public DialogNoTitleTowButtonHasClose(Context context,String msgTv, String buutonTvLeft, String buttonTvRight,int operationType) {
        super(context, R.style.MyDialog);
        this.context = context;

        this.msgTv = msgTv;//消息提示
        this.buutonTvLeft = buutonTvLeft;//按钮文字
        this.buttonTvRight = buttonTvRight;//按钮文字
        this.operationType = operationType;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);

        View layout = inflater.inflate(R.layout.dialog_no_title_tow_button_has_close, null);

        setContentView(layout);
        // Only taps outside the window are ignored; the back key is not blocked here.
        setCanceledOnTouchOutside(false);

        ImageView img_close = layout.findViewById(R.id.img_close);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon posts no event, so a receiver hears nothing when the dialog is
                // closed this way.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //提示框的内容
        TextView message_tv = layout.findViewById(R.id.message_tv);
        message_tv.setText(msgTv);


        TextView tv_cancel = layout.findViewById(R.id.btn_cancel);
        tv_cancel.setText(buutonTvLeft);

        TextView tv_ok = layout.findViewById(R.id.btn_ok);
        tv_ok.setText(buttonTvRight);


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Left-button routing: type 3 posts its own value, type 21 posts 20, and every
                // other type posts nothing before dismissing; for example operationType 21 gives
                // DialogSureEvent(20).
                if (operationType == 3) {
                    BusManager.getBus().post(new DialogSureEvent(operationType));

                }
                if (operationType == 21){
                    //左侧按钮对类型21发送类型20的事件
                    BusManager.getBus().post(new DialogSureEvent(20));
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the mirror of the left button for type 3: every type except 3 posts its
                // own value here, so for type 3 only the left button sends an event.
                if (operationType != 3) {
                    BusManager.getBus().post(new DialogSureEvent(operationType));
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }
}
