/*
 * Shows a titled deposit dialog with two message lines and confirm and cancel buttons whose labels
 * come from the caller. The constructor captures the five texts, the two setters register
 * callbacks, and onCreate fills the deposit_dialog layout and attaches this dialog as the click
 * listener. A tap on either button only calls its callback; closing the dialog is left to that
 * callback.
 */
package com.renrirex.carsharing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class DepositMessageDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Read only in onCreate, and there are no setters, so the shown texts are fixed at
     * construction.
     */
    private String title,content1, content2,sureText,cancleText;
    private OnClickMessageCacncle clickCancle;
    private OnClickMessageSure clickSure;

    public DepositMessageDialog(Context context, String title,String content1, String content2, String sureText, String cancleText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.content1 = content1;
        this.content2 = content2;
        this.sureText = sureText;
        this.cancleText=cancleText;
    }

    public interface OnClickMessageSure {
        public void clickSure();
    }

    public void setOnClickSure(OnClickMessageSure clickSure) {
        this.clickSure = clickSure;
    }

    public interface OnClickMessageCacncle {
        public void clickCancle();
    }

    public void setOnClickCacncle(OnClickMessageCacncle clickCancle) {
        this.clickCancle = clickCancle;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(R.layout.deposit_dialog, null);
        // No setCancelable(false) call follows, so the back key can still cancel this dialog.
        setContentView(view);

        TextView title = (TextView) findViewById(R.id.dep_title);
        title.setText(this.title);

        TextView message = (TextView) findViewById(R.id.dep_message);
        message.setText(content1);
        // Both message lines are made visible regardless of what the layout declares, even when a
        // text is empty.
        message.setVisibility(View.VISIBLE);
        TextView message1 = (TextView) findViewById(R.id.dep_message1);
        message1.setText(content2);
        message1.setVisibility(View.VISIBLE);
        TextView btn_ok = (TextView) findViewById(R.id.dep_sure);
        btn_ok.setText(sureText);
        btn_ok.setOnClickListener(this);
        TextView btn_cancle = (TextView) findViewById(R.id.dep_cancle);
        btn_cancle.setText(cancleText);
        btn_cancle.setOnClickListener(this);
    }
    /**
     * Chooses the callback by view id: dep_sure runs OnClickMessageSure, dep_cancle runs
     * OnClickMessageCacncle, and other ids do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dep_sure:
                clickSure.clickSure();
                break;
            case R.id.dep_cancle:
                clickCancle.clickCancle();
                break;

            default:
                break;
        }
    }
}
