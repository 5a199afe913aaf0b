/*
 * Shows a one-button message dialog with a title, a body and a button label given at construction.
 * onCreate delegates to the public setContentView(String, String, String), which re-inflates the
 * layout and rebinds all three texts, so it can also be called later to replace them. The button
 * only forwards to the OnClickSure callback and records the click; closing the dialog is left to
 * the callback. The two styling methods act on views bound there, so they take effect only after
 * onCreate has run.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class OneButtonDialog extends Dialog {

    private Context context;
    private String title;
    private String content1;
    private String sureText;
    private TextView t1;
    private TextView sure_btn;

    public interface OnClickSure {
        void clickSure();
    }

    public void setOnClickSure(OnClickSure onClickSure) {
        // May be null; the button then only records the click and the dialog stays open.
        this.clickSure = onClickSure;
    }

    private OnClickSure clickSure;

    public OneButtonDialog(Context context, String title, String content1, String sureText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.content1 = content1;
        this.sureText = sureText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(title, content1, sureText);

    }

    public void setContentView(String title, String content1, String sureText) {
        this.title = title;
        this.content1 = content1;
        this.sureText = sureText;

        // Each call inflates a fresh layout and replaces the old content, so t1 and sure_btn then
        // point at the new views and any styling applied earlier is lost.
        View tv = LayoutInflater.from(context).inflate(R.layout.base_ble_dialog_overtime, null);
        setContentView(tv);
        TextView dialog_title = (TextView) findViewById(R.id.dialog_title);
        dialog_title.setText(title);
        t1 = (TextView) findViewById(R.id.dialog_t1);
        t1.setText(content1);
        sure_btn = (TextView) findViewById(R.id.sure_btn);
        sure_btn.setText(sureText);

        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickSure != null) {
                    clickSure.clickSure();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * 修改确定按钮颜色
     */
    public void setSureTextColor() {
        // Does nothing before onCreate, while sure_btn is still null.
        if (sure_btn != null) {
            sure_btn.setTextColor(context.getResources().getColor(R.color.gray));
        }
    }

    /**
     * 设置字体颜色和gravity
     */
    public void setAdvanceTextColorAndLeft() {
        // Left-aligns the body text and changes its color; a no-op until t1 is bound in onCreate.
        if (t1 != null) {
            t1.setGravity(Gravity.LEFT);
            t1.setTextColor(context.getResources().getColor(R.color.map_textcolor));
        }
    }



}
