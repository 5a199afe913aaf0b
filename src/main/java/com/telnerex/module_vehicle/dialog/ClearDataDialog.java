/*
 * Confirmation dialog that either clears all history or deletes one record, depending on the flag
 * of the ClearDataEvent passed in. Only the labels differ between the two modes. Confirming
 * dismisses the dialog and posts a ClearnHistoryEvent on the greenrobot default EventBus rather
 * than the BusManager bus used by the other dialogs, so subscribers must register there.
 */
package com.telnerex.module_vehicle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.event.ClearDataEvent;
import com.telnerex.module_base.event.ClearnHistoryEvent;
import com.telnerex.module_vehicle.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Des:清空/删除历史记录dialog
 */

public class ClearDataDialog  extends Dialog {
    private Context context;
    private TextView cancel;
    private TextView sure;
    private TextView remind_message;
    /**
     * Read only for its flag: "1" selects clear-all, and any other value selects delete-one.
     */
    private ClearDataEvent eventbus;

    public ClearDataDialog(Context context, ClearDataEvent eventbus) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.eventbus=eventbus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.vehicle_clear_dialog, null);
        setContentView(view);
        cancel = (TextView) view.findViewById(R.id.btn_cancel);
        sure = (TextView) view.findViewById(R.id.btn_sure);
        remind_message = (TextView) findViewById(R.id.remind_message);
        cancel.setText("取消");
        if(eventbus.getFlag().equals("1")){
            sure.setText("立即清空");
            remind_message.setText("清空历史记录？");
        }else {
            sure.setText("删除记录");
            remind_message.setText("删除此条历史记录？");
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The posted event is built empty; neither the flag nor any record is copied into
                // it.
                ClearnHistoryEvent event=new ClearnHistoryEvent();
                EventBus.getDefault().post(event);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
