/*
 * Shows the liveness-timeout layout in the MyDialog style and forwards taps on its two buttons to
 * a listener set by the host: recollect goes to onRecollect and return to onReturn.
 */
package com.telnerex.module_base.baidulicense.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;

/**
 * 活体检测超时提示：重新采集或返回
 */
public class TimeoutDialog extends Dialog implements View.OnClickListener {

    public interface OnTimeoutDialogClickListener {
        void onRecollect();

        void onReturn();
    }

    /**
     * Null until setDialogListener is called; taps that arrive before then do nothing.
     */
    private OnTimeoutDialogClickListener listener;

    public TimeoutDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public void setDialogListener(OnTimeoutDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_face_timeout);
        // The buttons are looked up in onCreate, which runs on the first show, so the layout must
        // contain both ids or setOnClickListener throws.
        TextView recollect = findViewById(R.id.base_face_timeout_recollect);
        TextView back = findViewById(R.id.base_face_timeout_return);
        recollect.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.base_face_timeout_recollect) {
            listener.onRecollect();
        } else if (v.getId() == R.id.base_face_timeout_return) {
            listener.onReturn();
        }
    }
}
