/*
 * Two-button confirm dialog in MyDialog style. Its texts are fixed at construction and applied in
 * onCreate, and an empty title hides the title row. Taps call only the listeners set through
 * setOnClickSure and setOnClickCacncle, and neither button dismisses the dialog, so a listener
 * must. setSureGone and setTextStyle use views created in onCreate, so they must come after show()
 * or create().
 */
package com.telnerex.dalrebex.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.dalrebex.order.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class DepositDoubleDialog extends Dialog{
    private Context context;
    private TextView tv_deposit_sure;
    private TextView tvDepositMsg;
    private View tv_deposit_line;
    private String title;
    private String content1;
    private String sureText;
    private String cancleText;
    private OnDepClickSure clickSure;
    private OnDepClickCacncle clickCancle;

    public DepositDoubleDialog(Context context,String title,String content1,String sureText,String cancleText) {
        super(context,R.style.MyDialog);
        this.context=context;
        this.title=title;
        this.content1=content1;
        this.sureText=sureText;
        this.cancleText=cancleText;
    }

    public void setOnClickSure(OnDepClickSure clickSure) {
        this.clickSure = clickSure;
    }

    public void setOnClickCacncle(OnDepClickCacncle clickCancle) {
        this.clickCancle = clickCancle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.order_base_deposit_double_button, null);
        setContentView(view);
        TextView tvDepositTitle = (TextView) view.findViewById(R.id.tv_deposit_title);
        // TextUtils.isEmpty covers both null and an empty string. Either one hides the title with
        // GONE so it takes no space.
        if (TextUtils.isEmpty(title)){
            tvDepositTitle.setVisibility(View.GONE);
        }else {
            tvDepositTitle.setText(title);
            tvDepositTitle.setVisibility(View.VISIBLE);
        }
        tvDepositMsg = (TextView) view.findViewById(R.id.tv_deposit_msg);
        tvDepositMsg.setText(content1);
        tv_deposit_line = view.findViewById(R.id.tv_deposit_line);
        tv_deposit_sure = (TextView) view.findViewById(R.id.tv_deposit_sure);
        tv_deposit_sure.setText(sureText);
        tv_deposit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap only records analytics, and the dialog stays open
                // either way.
                if (clickSure != null) {
                    clickSure.clickSure();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView tv_deposit_cancle = (TextView) view.findViewById(R.id.tv_deposit_cancle);
        tv_deposit_cancle.setText(cancleText);
        tv_deposit_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel follows the same rule: an unset listener makes the tap do nothing but
                // analytics.
                if (clickCancle != null) {
                    clickCancle.clickCancle();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Hides the sure button together with the tv_deposit_line view, leaving the cancel button
     * alone.
     */
    public void setSureGone (){
        tv_deposit_line.setVisibility(View.GONE);
        tv_deposit_sure.setVisibility(View.GONE);
    }

    public void setTextStyle (){
        tvDepositMsg.setTextColor(context.getResources().getColor(R.color.order_return_shop));
        // Adds 1 px and scales the line height by 1.3; for example, a 20 px line becomes 20 × 1.3
        // + 1 = 27 px.
        tvDepositMsg.setLineSpacing(1f,1.3f);
    }

    public interface OnDepClickSure {
         void clickSure();
    }
    public interface OnDepClickCacncle {
         void clickCancle();
    }
}
