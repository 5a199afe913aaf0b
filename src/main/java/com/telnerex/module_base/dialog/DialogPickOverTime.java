/*
 * A dialog that can only be closed by its close icon, its confirm button or the back key, not by a
 * touch outside it. Confirming posts a DialogSureEvent carrying the constructor's operationType on
 * the shared bus and logs an analytics click before dismissing. The close icon and the back key
 * dismiss without posting anything. Every tap is also reported to SensorsData click tracking.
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

public class DialogPickOverTime extends Dialog {

    /**
     * Passed unchanged into the DialogSureEvent on confirm and not read anywhere else.
     */
    private int operationType;
    private Context context;
    private ImageView img_close;
    private TextView tv_ok;

    public DialogPickOverTime(Context context, int operationType) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.operationType = operationType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pick_over_time, null);
        setContentView(view);
        // Only outside touches are blocked; the default cancelable flag is untouched, so the back
        // key still closes the dialog without posting an event.
        setCanceledOnTouchOutside(false);

        img_close = (ImageView) view.findViewById(R.id.img_close);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without any bus event, so listeners waiting on this dialog get no signal.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before the dialog is dismissed.
                BusManager.getBus().post(new DialogSureEvent(operationType));
                ToolsAnalysysBury.btn_click(context, "用车提示弹窗", "取车已超时还车时间将顺延，以保证您的用车时长同时您将在还车后支付超时违约金", "我知道了，继续用车");
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
}
