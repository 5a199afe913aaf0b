/*
 * A confirmation dialog with a title, two message lines and two buttons; all texts are fixed at
 * construction and applied in onCreate. The dialog is its own click listener and routes each press
 * by view id to the registered confirm or cancel callback. It never dismisses itself, so callers
 * do that in their callbacks.
 */
package com.telnerex.module_base.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class DepositMessageDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private String title;
    private String content1;
    private String content2;
    private String sureText, cancleText;

    private OnClickMessageSure clickSure;

    private OnClickMessageCacncle clickCancle;

    /**
     * 确定
     */
    public interface OnClickMessageSure {
        void clickSure();
    }

    /**
     * 取消
     */
    public interface OnClickMessageCacncle{
        void clickCancle();
    }


    public DepositMessageDialog(Context context, String title, String content1, String content2, String sureText, String cancleText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.content1 = content1;
        this.content2 = content2;
        this.sureText = sureText;
        this.cancleText = cancleText;
    }

    /**
     * May be set before or after show, since the field is read only when a button is pressed.
     */
    public void setOnClickSure(OnClickMessageSure sure) {
        clickSure = sure;
    }

    public void setOnClickCacncle(OnClickMessageCacncle cacncle) {
        clickCancle = cacncle;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.deposit_dialog, null);
        setContentView(view);
        TextView tv_title =  view.findViewById(R.id.dep_title);
        tv_title.setText(title);
        TextView tv_content1 = view.findViewById(R.id.dep_message);
        tv_content1.setText(content1);
        // Both message lines are forced visible, so a null or empty content string still leaves
        // its view in place.
        tv_content1.setVisibility(View.VISIBLE);
        TextView tv_content2 = view.findViewById(R.id.dep_message1);
        tv_content2.setText(content2);
        tv_content2.setVisibility(View.VISIBLE);

        TextView brn_sure = view.findViewById(R.id.dep_sure);
        brn_sure.setText(sureText);
        brn_sure.setOnClickListener(this);
        TextView btn_cancle = view.findViewById(R.id.dep_cancle);
        btn_cancle.setText(cancleText);
        btn_cancle.setOnClickListener(this);
    }
    /**
     * 确定
     * 取消
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Ids other than the two buttons fall through both branches and are only tracked.
        int id = view.getId();
        if(id == R.id.dep_sure){
            // An unregistered callback is skipped, so the press has no effect beyond tracking.
            if (clickSure != null){
                clickSure.clickSure();
            }
        }else if(id == R.id.dep_cancle){
            if (clickCancle != null){
                clickCancle.clickCancle();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
