/*
 * Shows a message with a single button, with both texts and operationType fixed at construction.
 * For operationType 30, 31 and 32, onCreate logs a dialog display with a label that differs by
 * type. The button's click posts a bus event chosen by operationType, logs the click for types 30
 * and 32 only, and dismisses.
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
import com.telnerex.module_base.event.UploadSuccessEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class DialogNoTitleOneButton extends Dialog {

    private Context context;
    private String msgTv;

    private String buttonTv;

    private int operationType;

    /**
     * No setter exists, so the message, button text and type cannot change after construction.
     */
    public DialogNoTitleOneButton(Context context, String msgTv, String buttonTv, int operationType) {
        super(context, R.style.MyDialog);

        this.context = context;
        this.msgTv = msgTv;
        this.buttonTv = buttonTv;
        this.operationType = operationType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_title_one_button, null);

        setContentView(view);

        setCanceledOnTouchOutside(false);

        // The dialog's own findViewById searches the window content, so it finds these views only
        // because setContentView has already run.
        TextView textView = (TextView) findViewById(R.id.message_tv);

        textView.setText(msgTv);

        TextView btnOK = (TextView) findViewById(R.id.btn_ok);
        btnOK.setText(buttonTv);
        // The display is logged at each creation of the view, not at each click; any other type
        // logs no display.
        if (operationType == 30) {
            ToolsAnalysysBury.dialogShow(context, "无法预约", "业务规则提示", "下手晚了，该车已被预约", "网点还有车辆");
        } else if (operationType == 31) {
            ToolsAnalysysBury.dialogShow(context, "无法预约", "业务规则提示", "下手晚了，该车已被预约", "网点无车辆，附近20km有车");
        } else if (operationType == 32) {
            ToolsAnalysysBury.dialogShow(context, "无法预约", "业务规则提示", "下手晚了，该车已被预约", "");
        }

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Net effect of the two checks: type 0 posts nothing, type 12 posts an
                // UploadSuccessEvent in place of a sure event, and every other type, 41 included
                // through the separate check below, posts a DialogSureEvent with its own type.
                if (operationType != 0 && operationType != 41) {
                    if (operationType == 12) {
                        BusManager.getBus().post(new UploadSuccessEvent());
                    } else {
                        BusManager.getBus().post(new DialogSureEvent(operationType));
                    }

                }
                if (operationType == 41){
                    BusManager.getBus().post(new DialogSureEvent(operationType));
                }
                // Type 31 logs a display in onCreate but no click here.
                if (operationType == 30) {
                    ToolsAnalysysBury.btn_click(context, "无法预约弹窗", "下手晚了，该车已被预约", "看看该网点其他车辆");
                } else if (operationType == 32) {
                    ToolsAnalysysBury.btn_click(context, "无法预约弹窗", "下手晚了，该车已被预约", "我知道了");
                }


                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }
}
