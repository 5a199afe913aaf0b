/*
 * A two-button confirmation dialog with an optional title and one message; the texts come from the
 * constructor and are applied in onCreate. Presses are forwarded to the listeners set through
 * setOnClickSure and setOnClickCacncle. The dialog never dismisses itself, so a listener must do
 * that. setSureGone may be called before show because it records its request, which onCreate
 * applies once the views exist.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class DepositDoubleDialog extends Dialog {
    private Context context;
    private String title;
    private String content1;
    private String sureText, cancleText;
    private TextView btn_cancle_order_ok,t1;
    private TextView tv_deposit_sure;
    private View tv_deposit_line;
    /**
     * Remembers a setSureGone call made before onCreate, so the confirm button is hidden once the
     * views exist.
     */
    private boolean sureGone;

    private OnDepClickSure clickSure;

    private OnDepClickCacncle clickCancle;

    public interface OnDepClickSure {
        void clickSure();
    }

    public interface OnDepClickCacncle {
        void clickCancle();
    }


    public DepositDoubleDialog(Context context, String title,String content1, String sureText, String cancleText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.content1 = content1;
        this.sureText = sureText;
        this.cancleText = cancleText;
    }


    public void setOnClickSure(OnDepClickSure sure) {
        clickSure = sure;
    }

    public void setOnClickCacncle(OnDepClickCacncle cacncle) {
        clickCancle = cacncle;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.base_deposit_double_button, null);
        setContentView(view);
        TextView tv_deposit_title = view.findViewById(R.id.tv_deposit_title);
        // A null or empty title hides the title view entirely rather than leaving a blank line.
        if (TextUtils.isEmpty(title)){
            tv_deposit_title.setVisibility(View.GONE);
        }else {
            tv_deposit_title.setText(title);
            tv_deposit_title.setVisibility(View.VISIBLE);
        }
        t1 = view.findViewById(R.id.tv_deposit_msg);
        t1.setText(content1);


        tv_deposit_line = view.findViewById(R.id.tv_deposit_line);

        tv_deposit_sure = view.findViewById(R.id.tv_deposit_sure);
        tv_deposit_sure.setText(sureText);
        // Replays an earlier setSureGone request now that tv_deposit_sure has been found.
        if (sureGone){
            setSureGone();
        }
        tv_deposit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the press only gets tracked; the dialog stays open either way.
                if (clickSure != null){
                    clickSure.clickSure();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        btn_cancle_order_ok = view.findViewById(R.id.tv_deposit_cancle);
        btn_cancle_order_ok.setText(cancleText);
        btn_cancle_order_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickCancle != null){
                    clickCancle.clickCancle();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 隐藏确定按钮及分隔线
     */
    public void setSureGone(){
        sureGone = true;
        // Before onCreate the views are still null, so only the flag is set here and onCreate
        // completes the hiding.
        if (tv_deposit_sure == null){
            return;
        }
        tv_deposit_line.setVisibility(View.GONE);
        tv_deposit_sure.setVisibility(View.GONE);
    }

    /**
     * 隐藏取消按钮及分隔线
     */
    public void setCancelGone(){
        // Acts directly on views created in onCreate, so it is meant to be called after the dialog
        // has been shown. setTextStyle has the same requirement.
        tv_deposit_line.setVisibility(View.GONE);
        btn_cancle_order_ok.setVisibility(View.GONE);
    }

    public void setTextStyle(){
        t1.setTextColor(context.getResources().getColor(R.color.text_title));
        // Adds no extra spacing and scales the line height by 1.3.
        t1.setLineSpacing(1.0f, 1.3f);
    }

    public void setTextLeft(){
        // The null check makes this a no-op before onCreate, and unlike setSureGone the request is
        // not remembered.
        if (t1!=null){
            t1.setGravity(Gravity.LEFT);
        }
    }

    public void setCancleTextColor(){
        if (btn_cancle_order_ok!=null){
            btn_cancle_order_ok.setTextColor(context.getResources().getColor(R.color.textcolor));
        }
    }
}
