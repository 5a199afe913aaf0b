/*
 * Shows a fixed-text dialog with a close icon and one button. The close icon just dismisses and
 * posts no event. The button posts a DialogSureEvent with the operationType given at construction,
 * logs the click with fixed labels, and dismisses. No dismiss event is posted on either path.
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
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class DialogNoTitleThreeMsgOneButtonHasClose extends Dialog {


    private Context context;
    private int operationType;

    public DialogNoTitleThreeMsgOneButtonHasClose(Context context, int operationType) {
        super(context, R.style.MyDialog);

        this.context = context;

        this.operationType = operationType;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_title_three_msg_one_button_has_close, null);

        setContentView(view);

        setCanceledOnTouchOutside(false);

        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);

        TextView btnOK = (TextView) view.findViewById(R.id.btn_ok);

        // Leaving through the close icon sends nothing on the bus, so subscribers learn only of
        // the button path.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

        });


        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The type is forwarded without checking, so any value given to the constructor
                // reaches subscribers.
                BusManager.getBus().post(new DialogSureEvent(operationType));

                ToolsAnalysysBury.btn_click(context, "用车提示弹窗", "亲爱的用户，本次取车延迟时间段，我们已为您补充至原预约还车时间后", "去用车");


                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }
}
