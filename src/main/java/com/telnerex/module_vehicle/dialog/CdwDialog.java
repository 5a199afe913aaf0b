/*
 * Two-button confirmation dialog for an optional fee that reports the choice as a ChooseFeeEvent
 * on the shared bus. Call setData before the first show, because onCreate copies title and msg
 * into the text views and both click handlers read title and chooseLocation.
 */
package com.telnerex.module_vehicle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.event.ChooseFeeEvent;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CdwDialog extends Dialog {
    private Context context;
    private TextView cancle_order_title,cancle_order_message;
    private TextView btn_cancle,btn_ok;
    private String title,msg;
    private int chooseLocation;

    public CdwDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    /**
     * Only stores the values. If the dialog has already been created, the shown text does not
     * change, but later events still carry the new title and location.
     */
    public void setData(String title, String msg,int chooseLocation) {
        this.title = title;
        this.msg = msg;
        this.chooseLocation=chooseLocation;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cdw, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // These lookups go through the dialog itself, which works because setContentView has just
        // run.
        btn_cancle=(TextView) findViewById(R.id.btn_cancle);
        btn_ok=(TextView) findViewById(R.id.btn_ok);
        cancle_order_title=(TextView) findViewById(R.id.cancle_order_title);
        cancle_order_message=(TextView) findViewById(R.id.cancle_order_message);
        cancle_order_title.setText(title);
        cancle_order_message.setText(msg);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons post the same event fields and differ only in flag: no_choose_fee
                // here and choose_fee below. Each posts before calling dismiss.
                ChooseFeeEvent event=new ChooseFeeEvent();
                event.flag = "no_choose_fee";
                event.name = title;
                event.chooseLocation = chooseLocation;
                BusManager.getBus().post(event);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseFeeEvent event=new ChooseFeeEvent();
                event.flag = "choose_fee";
                event.name = title;
                event.chooseLocation = chooseLocation;
                BusManager.getBus().post(event);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
