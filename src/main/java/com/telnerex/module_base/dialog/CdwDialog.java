/*
 * Asks whether to take an optional fee, using a title and message supplied through setData, and
 * reports the answer on the shared bus as a ChooseFeeEvent. Both buttons build the same event and
 * then dismiss. The only difference is the flag, "no_choose_fee" or "choose_fee".
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.event.ChooseFeeEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CdwDialog extends Dialog {
    private Context context;
    private TextView btn_cancle, btn_ok;
    private TextView cancle_order_title;
    private TextView cancle_order_message;
    private String msg;
    private String title;
    /**
     * Passed back unchanged in every ChooseFeeEvent, so a subscriber can tell which fee slot the
     * answer belongs to.
     */
    private int chooseLocation;

    public CdwDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    /**
     * Must be called before the dialog is first shown, since onCreate copies the title and message
     * into the views only once.
     */
    public void setData(String title,String msg,int chooseLocation) {
        this.title = title;
        this.msg = msg;
        this.chooseLocation = chooseLocation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cdw, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        btn_cancle = (TextView) findViewById(R.id.btn_cancle);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        cancle_order_title = (TextView) findViewById(R.id.cancle_order_title);
        cancle_order_message = (TextView) findViewById(R.id.cancle_order_message);
        cancle_order_title.setText(title);
        cancle_order_message.setText(msg);


        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the fee with this exact title gets an analytics click; other titles post
                // the event without logging.
                if(title.equals("畅行服务费")){
                    ToolsAnalysysBury.btn_click(context, "畅行服务费弹窗","","暂不选择");
                }
                ChooseFeeEvent chooseFeeEvent = new ChooseFeeEvent();
                chooseFeeEvent.flag = "no_choose_fee";
                // The event carries the title as its name, so subscribers can match the answer to
                // the fee that was asked about.
                chooseFeeEvent.name = title;
                chooseFeeEvent.chooseLocation = chooseLocation;
                BusManager.getBus().post(chooseFeeEvent);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(title.equals("畅行服务费")){
                    ToolsAnalysysBury.btn_click(context, "畅行服务费弹窗","","我要选择");
                }
                ChooseFeeEvent chooseFeeEvent = new ChooseFeeEvent();
                chooseFeeEvent.flag = "choose_fee";
                chooseFeeEvent.name = title;
                chooseFeeEvent.chooseLocation = chooseLocation;
                BusManager.getBus().post(chooseFeeEvent);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

}
