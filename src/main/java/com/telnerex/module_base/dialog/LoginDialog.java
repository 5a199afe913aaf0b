/*
 * A two-button confirm dialog with an optional title and message, and button labels taken from the
 * constructor. The title is hidden when it is null or empty, and so is the message. Both callbacks
 * are optional: an unset one only records the click. Neither button dismisses the dialog.
 * setSureGone hides the sure button and its divider, but works only after onCreate has bound those
 * views.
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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class LoginDialog extends Dialog {
    private String title, content1, sureText, cancleText;
    private TextView tv_deposit_sure;
    private Context context;
    /**
     * Bound in onCreate and used only by setSureGone.
     */
    private View tv_deposit_line;

    public interface OnDepClickSure {
        void clickSure();
    }

    private OnDepClickSure clickSure;

    public interface OnDepClickCacncle {
        void clickCancle();
    }

    private OnDepClickCacncle clickCancle;

    public LoginDialog(Context context, String title, String content1, String sureText, String cancleText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.content1 = content1;
        this.sureText = sureText;
        this.cancleText = cancleText;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.base_login_button, null);
        setContentView(view);

        TextView tv_deposit_title = (TextView) view.findViewById(R.id.tv_deposit_title);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title.
        if (TextUtils.isEmpty(title)) {
            tv_deposit_title.setVisibility(View.GONE);
        } else {
            tv_deposit_title.setText(title);
            tv_deposit_title.setVisibility(View.VISIBLE);
        }


        TextView tv_deposit_msg = (TextView) view.findViewById(R.id.tv_deposit_msg);
        if (content1 != null && !content1.isEmpty()) {
            tv_deposit_msg.setVisibility(View.VISIBLE);
        } else {
            tv_deposit_msg.setVisibility(View.GONE);
        }
        // The text is set even when the view is hidden, so a null or empty content1 simply sets
        // empty text.
        tv_deposit_msg.setText(content1);

        tv_deposit_line = view.findViewById(R.id.tv_deposit_line);
        tv_deposit_sure = (TextView) view.findViewById(R.id.tv_deposit_sure);
        tv_deposit_sure.setText(sureText);
        tv_deposit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, the tap only records the click and the dialog stays open.
                if (clickSure != null) {
                    clickSure.clickSure();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        TextView tv_deposit_cancle = (TextView) view.findViewById(R.id.tv_deposit_cancle);
        tv_deposit_cancle.setText(cancleText);
        tv_deposit_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same null guard as the sure button, so cancel does nothing but track the click
                // when no callback is set.
                if (clickCancle != null) {
                    clickCancle.clickCancle();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setOnClickSure(OnDepClickSure click) {
        this.clickSure = click;
    }

    public void setOnClickCacncle(OnDepClickCacncle click) {
        this.clickCancle = click;
    }

    /**
     * Both fields are null until onCreate runs, so call this after the dialog is shown. The
     * divider is hidden along with the button so no stray line remains.
     */
    public void setSureGone() {
        tv_deposit_line.setVisibility(View.GONE);
        tv_deposit_sure.setVisibility(View.GONE);
    }
}
