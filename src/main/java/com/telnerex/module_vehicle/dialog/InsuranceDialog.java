/*
 * Two-button dialog that reports the user's insurance choice as an InsuranceEvent on the shared
 * bus and then closes. Touching outside the dialog does not dismiss it.
 */
package com.telnerex.module_vehicle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.event.InsuranceEvent;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class InsuranceDialog extends Dialog {
    private Context context;
    private TextView cancleTV,chooseTV;
    public InsuranceDialog(Context context){
        super(context,R.style.MyDialog);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view=LayoutInflater.from(context).inflate(R.layout.dialog_insurance,null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        cancleTV=(TextView) view.findViewById(R.id.cancle_tv);
        chooseTV=(TextView) view.findViewById(R.id.sure_tv);
        cancleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel posts code 0 and the choose button posts code 1; each posts before
                // calling dismiss.
                InsuranceEvent event=new InsuranceEvent(0);
                BusManager.getBus().post(event);
                dismiss();
                // The click is recorded for analytics after the dialog is dismissed.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        chooseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InsuranceEvent event=new InsuranceEvent(1);
                BusManager.getBus().post(event);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
