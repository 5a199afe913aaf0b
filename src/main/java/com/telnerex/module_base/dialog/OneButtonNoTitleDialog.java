/*
 * Shows a title-less message with a single confirm button; the text and label come from the
 * constructor and are applied in onCreate. Tapping the button dismisses the dialog, then calls the
 * optional OnSureClick callback, then records the click.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class OneButtonNoTitleDialog extends Dialog {

    private Context context;
    private String msgTv;
    private String buttonTv;
    private OnSureClick onSureClick;

    public interface OnSureClick {
        void click();
    }

    public void setOnSureClick(OnSureClick onSureClick) {
        this.onSureClick = onSureClick;
    }

    public OneButtonNoTitleDialog(Context context, String content1, String sureText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.msgTv = content1;
        this.buttonTv = sureText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View tv = LayoutInflater.from(context).inflate(R.layout.dialog_no_title_one_button, null);
        setContentView(tv);
        // Touches outside the window do not close it, so the button or the back key is the way
        // out.
        setCanceledOnTouchOutside(false);
        TextView msgTView = (TextView) findViewById(R.id.message_tv);
        msgTView.setText(msgTv);

        TextView okTv = findViewById(R.id.btn_ok);
        okTv.setText(buttonTv);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback runs, so a callback that opens another dialog does
                // so with this one already closed.
                dismiss();
                if (onSureClick != null) {
                    onSureClick.click();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

}
