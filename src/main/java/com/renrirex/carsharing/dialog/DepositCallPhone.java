/*
 * Shows a dialog with two message lines and configurable confirm and cancel labels. Each button
 * forwards its tap to a separately registered callback. The constructor stores the four texts, the
 * setters store the callbacks, and onCreate copies the texts into the contact_service layout.
 * Neither button dismisses the dialog itself, so each callback decides whether the dialog closes.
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
public class DepositCallPhone extends Dialog implements View.OnClickListener {
    private Context context;
    private String  content1, content2,sureText,cancleText;
    /**
     * Set through setOnClickCacncle; onClick invokes it directly when the cancel view is tapped.
     */
    private OnClickPhoneCacncle clickCancle;
    private OnClickPhoneSure clickSure;

    public DepositCallPhone(Context context, String content1, String content2, String sureText, String cancleText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.content1 = content1;
        this.content2 = content2;
        this.sureText = sureText;
        this.cancleText=cancleText;
    }

    public interface OnClickPhoneSure {
        public void clickSure();
    }

    public void setOnClickSure(OnClickPhoneSure clickSure) {
        this.clickSure = clickSure;
    }

    public interface OnClickPhoneCacncle {
        public void clickCancle();
    }

    public void setOnClickCacncle(OnClickPhoneCacncle clickCancle) {
        this.clickCancle = clickCancle;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(R.layout.contact_service, null);
        // setCancelable is not called here, so unlike the tip dialogs the back key can still
        // cancel this one.
        setContentView(view);

        TextView message = (TextView) findViewById(R.id.contact_service_message);
        message.setText(content1);
        // Forced visible so both lines show whatever visibility the layout declares.
        message.setVisibility(View.VISIBLE);

        TextView message1 = (TextView) findViewById(R.id.contact_service_message1);
        message1.setText(content2);
        message1.setVisibility(View.VISIBLE);

        TextView btn_ok = (TextView) findViewById(R.id.contact_service_sure);
        btn_ok.setText(sureText);
        btn_ok.setOnClickListener(this);
        TextView btn_cancle = (TextView) findViewById(R.id.contact_service_cancle);
        btn_cancle.setText(cancleText);
        btn_cancle.setOnClickListener(this);
    }
    /**
     * Routes by view id to the matching callback on every tap; taps on any other view are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contact_service_sure:
                clickSure.clickSure();
                break;
            case R.id.contact_service_cancle:
                clickCancle.clickCancle();
                break;

            default:
                break;
        }
    }
}
