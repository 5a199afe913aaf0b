/*
 * Asks whether to keep reminding the user, using a row that toggles a check image. Whichever
 * button closes the dialog saves the choice in shared preferences under "setMoreRemind" as "yes"
 * or "no". The toggle state lives in isClick, which the row flips and both buttons read. Cancel
 * only saves and dismisses. OK saves, posts DialogSureEvent with the fixed code 7 on the bus, then
 * dismisses. Closing with the back key saves nothing and posts nothing.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class DialogRemindDialog extends Dialog {

    private Context context;
    private LinearLayout ll_set_remind;
    private ImageView cb_set_remind;
    private TextView btn_cancel;
    private TextView btn_ok;
    /**
     * 1 means checked. A new dialog always starts at 0, and only the row click changes the value.
     */
    private int isClick =0;//不选中


    public DialogRemindDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_remind, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);

        ll_set_remind = (LinearLayout) view.findViewById(R.id.ll_set_remind);
        cb_set_remind = (ImageView) view.findViewById(R.id.cb_set_remind);
        btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        btn_ok = (TextView) view.findViewById(R.id.btn_ok);

        ll_set_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alternates between the two states: the first tap sets 1 and shows
                // base_pay_method_chose, the second returns to 0 and shows icon_check.
                if (isClick==0){
                    isClick =1;
                    cb_set_remind.setImageResource(R.drawable.base_pay_method_chose);
                }else {
                    isClick =0;
                    cb_set_remind.setImageResource(R.drawable.icon_check);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel still records the choice, so ticking the box and then pressing cancel
                // stores "yes".
                if (isClick==1){
                    ApiUtils.setSharedPreferencesValue(context, "setMoreRemind","yes");
                }else {
                    ApiUtils.setSharedPreferencesValue(context, "setMoreRemind","no");
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick==1){
                    ApiUtils.setSharedPreferencesValue(context, "setMoreRemind","yes");
                }else {
                    ApiUtils.setSharedPreferencesValue(context, "setMoreRemind","no");
                }
                // Only OK notifies bus listeners; cancel stays silent after saving.
                BusManager.getBus().post(new DialogSureEvent(7));
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
}
