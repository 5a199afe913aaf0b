/*
 * A generic two-button dialog that shows a title, two message lines and two button labels, all
 * given to a constructor. It reuses the cancle_order_dialog layout. There, btn_cancle_order shows
 * sureText and calls OnClickSure, and btn_cancle_order_ok shows cancleText and calls
 * OnClickCacncle. Neither button dismisses the dialog, so the callbacks must do that. Both setters
 * must be called before a button can be tapped, because the listeners call the callbacks directly.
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

public class DoubleButtonDialog extends Dialog {
    /**
     * Stays 0 when the six-argument constructor is used; only a value of 1 changes the color.
     */
    int leftColor = 0; //1 表示左边按钮文字为灰色
    private String title, content1, content2, sureText, cancleText;
    private TextView btn_cancle_order;
    private Context context;



    public interface OnClickSure {
        void clickSure();
    }

    /**
     * Set through setOnClickSure and called directly by the btn_cancle_order listener.
     */
    private OnClickSure clickSure;


    public interface OnClickCacncle {
        void clickCancle();
    }

    /**
     * Set through setOnClickCacncle and called directly by the btn_cancle_order_ok listener.
     */
    private OnClickCacncle clickCancle;

    public DoubleButtonDialog(Context context, String title, String content1, String content2,
                              String sureText, String cancleText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.content1 = content1;
        this.content2 = content2;
        this.sureText = sureText;
        this.cancleText = cancleText;

    }

    /**
     * Same as the other constructor, plus leftColor.
     */
    public DoubleButtonDialog(Context context, String title, String content1, String content2,
                              String sureText, String cancleText, int leftColor) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.content1 = content1;
        this.content2 = content2;
        this.sureText = sureText;
        this.cancleText = cancleText;
        this.leftColor = leftColor;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.cancle_order_dialog, null);
        setContentView(view);

        ((TextView) view.findViewById(R.id.cancle_order_title)).setText(title);

        TextView cancle_order_message = (TextView) view.findViewById(R.id.cancle_order_message);
        cancle_order_message.setText(content1);
        // Both message lines are forced visible, even when their text is empty or null.
        cancle_order_message.setVisibility(View.VISIBLE);

        TextView cancle_order_message1 = (TextView) view.findViewById(R.id.cancle_order_message1);
        cancle_order_message1.setText(content2);
        cancle_order_message1.setVisibility(View.VISIBLE);


        // Despite its id, this view shows sureText and triggers the sure callback.
        btn_cancle_order = (TextView) view.findViewById(R.id.btn_cancle_order);
        btn_cancle_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickSure.clickSure();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        btn_cancle_order.setText(sureText);


        // Any value other than 1 keeps the color defined in the layout.
        if (leftColor == 1) {
            btn_cancle_order.setTextColor(context.getResources().getColor(R.color.base_title_sliver));

        }


        TextView tv_btn = (TextView) view.findViewById(R.id.btn_cancle_order_ok);
        tv_btn.setText(cancleText);
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCancle.clickCancle();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Must be called before the user taps btn_cancle_order.
     */
    public void setOnClickSure(OnClickSure click) {
        this.clickSure = click;
    }

    /**
     * Must be called before the user taps btn_cancle_order_ok.
     */
    public void setOnClickCacncle(OnClickCacncle click) {
        this.clickCancle = click;
    }
}
