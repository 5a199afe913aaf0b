/*
 * Shows two message lines with two buttons and reports the choice over BusManager's bus. setData
 * must come before the first show, because onCreate copies the texts and the listeners read the
 * type. btn_cancel posts DialogSureEvent(operationType) and then DialogDismissEvent, while btn_ok
 * posts only DialogDismissEvent. Both record an analytics click whose message is built from the
 * two lines.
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

/**
 * 无标题 两行提示信息 有两端按钮
 */

public class DialogNoTitleTwoMsgTowButton extends Dialog {


    private Context context;
    private String msgTv1;
    private String msgTv2;
    /**
     * Carried unchanged in the DialogSureEvent from btn_cancel; btn_ok never uses it.
     */
    private int operationType;//用于区分不同的动作


    public DialogNoTitleTwoMsgTowButton(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }


    //设置传递过来的数据
    public void setData(String msgTv1, String msgTv2, int operationType) {
        this.msgTv1 = msgTv1;
        this.msgTv2 = msgTv2;
        this.operationType = operationType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_no_title_two_msg_tow_button, null);
        setContentView(layout);
        setCanceledOnTouchOutside(false);

        TextView message_tv1 = layout.findViewById(R.id.message_tv1);
        TextView message_tv2 = layout.findViewById(R.id.message_tv2);
        TextView btn_cancel = layout.findViewById(R.id.btn_cancel);
        TextView btn_ok = layout.findViewById(R.id.btn_ok);

        //提示框的内容
        message_tv1.setText(msgTv1);
        message_tv2.setText(msgTv2);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sure event is posted before the dismiss event, and both are posted before
                // the dialog is dismissed.
                BusManager.getBus().post(new DialogSureEvent(operationType));
                BusManager.getBus().post(new DialogDismissEvent());
                // The lines are joined with a full-width comma, so "A" and "B" give "A，B". A null
                // line appears as the text "null" through string concatenation.
                ToolsAnalysysBury.btn_click(context, "取消订单弹窗", msgTv1 + "，" + msgTv2, "残忍取消");
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same analytics message as the cancel branch but with another button label, and
                // no DialogSureEvent is posted.
                ToolsAnalysysBury.btn_click(context, "取消订单弹窗", msgTv1 + "，" + msgTv2, "继续用车");
                BusManager.getBus().post(new DialogDismissEvent());
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }
}
