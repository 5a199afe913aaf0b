/*
 * Asks the user about a permission and records the answer in shared preferences under the key
 * "PremissoinDialog". Cancel stores "noShow" and posts a DialogSureEvent with the fixed code 131;
 * confirm stores "isShow" and posts one with the operationType given at construction. Both then
 * dismiss, and outside touches do not close it.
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
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PremissoinDialog extends Dialog {

    private Context context;

    private TextView tv_sure, tv_cancel;

    /**
     * Passed through unchanged in the confirm event so the listener knows which operation asked.
     */
    private int operationType;

    public PremissoinDialog(Context context, int operationType) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.operationType = operationType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_premission, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_sure = view.findViewById(R.id.tv_sure);


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUtils.setSharedPreferencesValue(context, "PremissoinDialog", "noShow");
                // Cancel posts 131 whatever operationType is, so listeners cannot tell from this
                // event alone which operation was declined.
                BusManager.getBus().post(new DialogSureEvent(131));
                dismiss();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通知页面
                ApiUtils.setSharedPreferencesValue(context, "PremissoinDialog", "isShow");
                BusManager.getBus().post(new DialogSureEvent(operationType));
                dismiss();


                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

}
