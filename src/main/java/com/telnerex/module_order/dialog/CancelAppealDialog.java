/*
 * Confirmation dialog for cancelling an appeal. OK posts a GetCarEvent tagged "cancel_appeal" on
 * the shared bus and closes the dialog; cancel only closes it. Touches outside the dialog are
 * ignored, and subscribers to the event decide what happens next.
 */
package com.telnerex.module_order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.event.GetCarEvent;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CancelAppealDialog extends Dialog {

    private Context context;
    private TextView btn_cancle, btn_ok; //取消、确定

    public CancelAppealDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cancel_appeal_dialog_auto, null);
        setContentView(view);
        // Only the two views close the dialog by touch; an outside tap does not.
        setCanceledOnTouchOutside(false);
        btn_cancle = (TextView) findViewById(R.id.btn_cancle);
        btn_ok = (TextView) findViewById(R.id.btn_ok);

        //关闭弹窗
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CancelAppealDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //确认取消申诉
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Subscribers tell this event apart by its string tag. It is posted before the
                // dialog closes.
                GetCarEvent getCarEvent = new GetCarEvent("cancel_appeal");
                BusManager.getBus().post(getCarEvent);
                CancelAppealDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
