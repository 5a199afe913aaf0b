/*
 * Shows an error notice with two actions: contact the platform, or acknowledge and close. The
 * message replaces the layout's text only when it is non-empty. Both actions log a button click
 * through ToolsAnalysysBury with the same popup label and the message, then record the view click.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PickTimeErrorDialog extends Dialog {

    private Context context;
    private String phone;
    private String message;

    public interface CallPlatForm {
        void call();
    }

    public void setCallPlatForm(CallPlatForm callPlatForm) {
        this.callPlatForm = callPlatForm;
    }

    /**
     * Optional; when null the contact action only logs the click.
     */
    private CallPlatForm callPlatForm;

    public PickTimeErrorDialog(Context context, String phone, String message) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.phone = phone;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pick_time_error, null);
        setContentView(view);
        // Outside touches are ignored, so the user must pick one of the two actions or press back.
        setCanceledOnTouchOutside(false);

        TextView tvOk = findViewById(R.id.btn_ok);
        TextView tvContact = findViewById(R.id.tv_contact);
        TextView tvMessage = findViewById(R.id.tv_message);

        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }

        // Does not dismiss; the dialog stays open after the contact callback runs.
        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callPlatForm != null) {
                    callPlatForm.call();
                }

                // The last argument names the pressed button, so the two handlers' log calls
                // differ only there.
                ToolsAnalysysBury.btn_click(context, "服务不支持提示弹窗", message, "联系平台");

                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ToolsAnalysysBury.btn_click(context, "服务不支持提示弹窗", message, "我知道了");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

}
