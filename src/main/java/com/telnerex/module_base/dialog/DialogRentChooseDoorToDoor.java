/*
 * Offers two ways to continue plus a close icon, and reports the outcome on the shared bus. Each
 * button logs an analytics click and posts a DialogSureEvent with its own fixed code: 170 for
 * btn_cancel, 171 for btn_ok. It then posts DialogDismissEvent and dismisses. The close icon posts
 * only DialogDismissEvent, so a listener can tell a close from a choice by whether a
 * DialogSureEvent came first. Outside touches cannot close the dialog.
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
import com.telnerex.module_base.event.DialogDismissEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class DialogRentChooseDoorToDoor extends Dialog {

    private Context context;
    private ImageView img_close;
    private TextView btn_cancel;
    private TextView btn_ok;

    public DialogRentChooseDoorToDoor(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rent_choose_door_to_door, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);


        img_close = (ImageView) view.findViewById(R.id.img_close);
        btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        btn_ok = (TextView) view.findViewById(R.id.btn_ok);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap path posts DialogDismissEvent, so cleanup subscribers run for a close
                // as well as for a choice; the back key skips these listeners entirely.
                BusManager.getBus().post(new DialogDismissEvent());
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(context, "用车提示弹窗", "是否选择上门取车服务进行续租？", "选择上门取车服务，去续租");
                // The choice event is posted before the dismiss event for both buttons.
                BusManager.getBus().post(new DialogSureEvent(170));
                BusManager.getBus().post(new DialogDismissEvent());
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(context, "用车提示弹窗", "是否选择上门取车服务进行续租？", "不选择服务，去续租");
                BusManager.getBus().post(new DialogSureEvent(171));
                BusManager.getBus().post(new DialogDismissEvent());
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
}
