/*
 * Dialog for entering a ground lock number. Confirm parses the trimmed text and posts a
 * StopGroundEvent with that number and true, then closes. Empty input shows a toast and keeps the
 * dialog open. Cancel only closes it, and outside touches are ignored.
 */
package com.telnerex.module_order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telnerex.module_base.event.StopGroundEvent;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class GroundLockDialog extends Dialog {

    private  Context context;
    private EditText ground_number_et;
    private TextView cancleTV ;
    private TextView chooseTV ;

    public GroundLockDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater= LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_ground_lock,null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        ground_number_et = (EditText)view.findViewById(R.id.ground_number_et);
        cancleTV = (TextView)view.findViewById(R.id.cancle_tv);
        chooseTV = (TextView)view.findViewById(R.id.sure_tv);

        cancleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroundLockDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        chooseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Trimming means input of spaces only counts as empty.
            String trim = ground_number_et.getText().toString().trim();
              if (TextUtils.isEmpty(trim)){
                  Toast.makeText(context,"请输入地锁编号",Toast.LENGTH_SHORT).show();
              }else {
                  // The text must parse as an int; for example, "12" becomes 12. Integer.parseInt
                  // throws NumberFormatException for anything else, such as "12a" or a number
                  // above Integer.MAX_VALUE.
                  BusManager.getBus().post(new StopGroundEvent(Integer.parseInt(trim),true));
                  GroundLockDialog.this.dismiss();
              }
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    /**
     * The input field is assigned in onCreate, so this must be called only after the dialog has
     * been shown.
     */
    public  void setEmptyText(){
        ground_number_et.setText("");
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }
}
