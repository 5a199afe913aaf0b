/*
 * Two-button dialog in MyDialog style with a title and two message lines, all captured in the
 * constructor and applied in onCreate. btn_cancle_order shows sureText and calls the sure
 * listener, and btn_cancle_order_ok shows cancleText and calls the cancel listener. Neither tap
 * dismisses the dialog, so a listener must do that. Passing leftColor 1 to the seven-argument
 * constructor recolors the sureText button with order_base_title_sliver.
 */
package com.telnerex.dalrebex.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.dalrebex.order.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class DoubleButtonDialog extends Dialog{
    private Context context;
    private TextView btn_cancle_order;
    private String title;
    private String content1;
    private String content2;
    private String sureText;
    private String cancleText;
    private OnClickSure clickSure;
    private OnClickCacncle clickCancle;

    public DoubleButtonDialog(Context context, String title, String content1, String content2, String sureText, String cancleText) {
        super(context, R.style.MyDialog);
        this.context=context;
        this.title=title;
        this.content1=content1;
        this.content2=content2;
        this.sureText=sureText;
        this.cancleText=cancleText;
    }

    /**
     * Only 1 has an effect in onCreate. 0, the default left by the six-argument constructor, and
     * any other value keep the layout's color.
     */
    int leftColor = 0;

    public DoubleButtonDialog(Context context, String title, String content1, String content2, String sureText, String cancleText, int leftColor) {
        super(context, R.style.MyDialog);
        this.context=context;
        this.title=title;
        this.content1=content1;
        this.content2=content2;
        this.sureText=sureText;
        this.cancleText=cancleText;
        this.leftColor = leftColor;
    }

    /**
     * The sure tap calls this listener without a null check, so it must be set before the dialog
     * can be tapped.
     */
    public void setOnClickSure(OnClickSure clickSure) {
        this.clickSure = clickSure;
    }

    /**
     * The cancel tap likewise calls this listener without a check, so it must be set before the
     * dialog is shown.
     */
    public void setOnClickCacncle(OnClickCacncle clickCancle) {
        this.clickCancle = clickCancle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.order_base_double_btn_dialog, null);
        setContentView(view);
        TextView cancle_order_ok = (TextView) view.findViewById(R.id.cancle_order_title);
        cancle_order_ok.setText(title);
        TextView cancle_order_title = (TextView) view.findViewById(R.id.cancle_order_message);
        cancle_order_title.setText(content1);
        // Both message lines are forced visible, so a null or empty content still leaves its view
        // in place.
        cancle_order_title.setVisibility(View.VISIBLE);
        TextView cancle_order_message1 = (TextView) view.findViewById(R.id.cancle_order_message1);
        cancle_order_message1.setText(content2);
        cancle_order_message1.setVisibility(View.VISIBLE);
        btn_cancle_order = (TextView) view.findViewById(R.id.btn_cancle_order);
        btn_cancle_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSure.clickSure();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The text is set after the listener, but both happen in onCreate, so the order has no
        // visible effect.
        btn_cancle_order.setText(sureText);
        if (leftColor == 1) {
            btn_cancle_order.setTextColor(context.getResources().getColor(R.color.order_base_title_sliver));
        }
        TextView btn_cancle_order_ok = (TextView) view.findViewById(R.id.btn_cancle_order_ok);
        btn_cancle_order_ok.setText(cancleText);
        btn_cancle_order_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCancle.clickCancle();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public interface OnClickSure {
         void clickSure();
    }
    public interface OnClickCacncle {
         void clickCancle();
    }
}
