/*
 * Shows a titled two-message dialog with a confirm and a cancel button, and forwards each tap to a
 * callback registered through the setters. The constructor stores the title, the two messages and
 * both button labels, and onCreate writes them into the cancle_order_dialog layout. The view with
 * id btn_cancle_order shows sureText and fires OnClickSure, while btn_cancle_order_ok shows
 * cancleText and fires OnClickCacncle. Keep this pairing consistent when editing the layout or the
 * ids.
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

/**
 * @des 取消订单
 */
@NBSInstrumented
public class DoubleButtonDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Captured once by the constructor and applied in onCreate; later changes would not reach a
     * dialog that is already showing.
     */
    private String title, content1, content2,sureText,cancleText;
    private OnClickCacncle clickCancle;
    private OnClickSure clickSure;

    public DoubleButtonDialog(Context context, String title, String content1, String content2, String sureText, String cancleText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.content1 = content1;
        this.content2 = content2;
        this.sureText = sureText;
        this.cancleText=cancleText;
    }

    public interface OnClickSure {
        public void clickSure();
    }

    public void setOnClickSure(OnClickSure clickSure) {
        this.clickSure = clickSure;
    }

    public interface OnClickCacncle {
        public void clickCancle();
    }

    public void setOnClickCacncle(OnClickCacncle clickCancle) {
        this.clickCancle = clickCancle;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(R.layout.cancle_order_dialog, null);
        // The dialog stays cancelable by the back key because setCancelable is not called.
        setContentView(view);

        TextView title = (TextView) findViewById(R.id.cancle_order_title);
        title.setText(this.title);

        TextView message = (TextView) findViewById(R.id.cancle_order_message);
        message.setText(content1);
        message.setVisibility(View.VISIBLE);

        TextView message1 = (TextView) findViewById(R.id.cancle_order_message1);
        message1.setText(content2);
        // Forced visible so both message lines appear whatever the layout declares.
        message1.setVisibility(View.VISIBLE);

        // Despite its name, this view is the confirm button: it carries sureText and is routed to
        // OnClickSure below.
        TextView btn_ok = (TextView) findViewById(R.id.btn_cancle_order);
        btn_ok.setText(sureText);
        btn_ok.setOnClickListener(this);

        TextView btn_cancle = (TextView) findViewById(R.id.btn_cancle_order_ok);
        btn_cancle.setText(cancleText);
        btn_cancle.setOnClickListener(this);

    }
    /**
     * Neither branch dismisses the dialog, so a registered callback must close it if the dialog
     * should disappear after the tap.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancle_order:
                clickSure.clickSure();
                break;
            case R.id.btn_cancle_order_ok:
                clickCancle.clickCancle();
                break;

            default:
                break;
        }
    }
}
