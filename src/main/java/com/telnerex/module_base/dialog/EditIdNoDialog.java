/*
 * A bottom-anchored, full-width sheet for editing a driver's name and ID number, prefilled from
 * the constructor. On open, it focuses the name field and asks for the soft keyboard. Submit trims
 * both inputs and rejects an empty name, or an ID that is empty or shorter than 18 characters,
 * with a toast. Otherwise it posts a ChangIdNoEvent with the trimmed values. Submit leaves the
 * dialog open; only the close icon dismisses it.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.event.ChangIdNoEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 修改身份证号弹窗
 */

public class EditIdNoDialog extends Dialog{

    private Context context;
    private EditText et_drive_name;
    private EditText et_drive_idNo;
    private TextView tv_submit;
    private ImageView img_close;
    private String driveName;
    private String driveIdNo;


    public EditIdNoDialog(Context context, String driveName, String driveIdNo) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.driveName = driveName;
        this.driveIdNo = driveIdNo;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_id_no, null);
        setContentView(view);
        // Gravity and width are set on the window after setContentView; the width takes effect
        // only once setAttributes writes the changed params back.
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();//让dialog的宽度和手机屏幕的宽度一样

        getWindow().setAttributes(p);
        img_close = view.findViewById(R.id.img_close);
        tv_submit = view.findViewById(R.id.tv_submit);
        et_drive_name = view.findViewById(R.id.et_drive_name);
        TextView textView = (TextView) view.findViewById(R.id.tv_dialog_title);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        et_drive_name.setText(driveName);
        // The caret goes to the end of the prefilled name. When the name is null or empty, the
        // call is skipped and the caret stays at the start.
        if(!TextUtils.isEmpty(driveName))
        {
            et_drive_name.setSelection(driveName.length());
        }
        et_drive_idNo = view.findViewById(R.id.et_drive_idNo);
        // The ID field gets no caret placement, so its caret stays at the start.
        et_drive_idNo.setText(driveIdNo);

        // Must come after et_drive_name is bound, because the helper focuses that field.
        showSoftInputFromWindow();



        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String drivername = et_drive_name.getText().toString().trim();
                String driveridno = et_drive_idNo.getText().toString().trim();
                // Every rejected submit still records the click before returning.
                if(TextUtils.isEmpty(drivername)){
                    ToastNoicon.getToastView(context,"请输入正确的姓名");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Only a minimum length is checked. For example, 17 characters are rejected, while
                // 18 or more are accepted without checking their content.
                if(TextUtils.isEmpty(driveridno)||driveridno.length()<18){
                    ToastNoicon.getToastView(context,"请输入正确的身份证号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The dialog stays open after posting; closing is left to the close icon or to
                // event subscribers.
                BusManager.getBus().post(new ChangIdNoEvent(drivername,driveridno));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }
    /**
     * Makes the name field focusable and focused, and sets SOFT_INPUT_STATE_ALWAYS_VISIBLE so the
     * keyboard shows when the window gains focus.
     */
    private void showSoftInputFromWindow() {
        et_drive_name.setFocusable(true);
        et_drive_name.setFocusableInTouchMode(true);
        et_drive_name.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
