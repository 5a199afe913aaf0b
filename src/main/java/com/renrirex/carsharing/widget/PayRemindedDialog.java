/*
 * Shows a payment reminder that can't be cancelled with the back key. It lists a service amount, a
 * cross-district fee and a reduction of that fee, then asks the user to confirm or keep using the
 * car. The constructor only stores the amounts. onCreate calls init, which fills the rows, hides
 * rows whose amount is zero, wires the buttons and starts an 11-second TimeCount. On each tick the
 * timer relabels the cancel button, and when it finishes it closes the dialog. Either button
 * cancels the timer first, and confirm also posts the string "pay" on the default EventBus.
 */
package com.renrirex.carsharing.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.ui.HelpRegisterActivate;
import com.renrirex.carsharing.utils.ComUtility;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;

public class PayRemindedDialog extends Dialog {

    private Context context;

    private TextView tv_backcar;
    private TextView amount;
    private TextView cross_amount;
    private TextView discount_amount;
    private TextView dialog_t1;
    private TextView btn_sure;
    private TextView btn_cancle;
    private LinearLayout bottom_layout;
    private LinearLayout ly_cross_fee;
    private LinearLayout ly_jian_fee;

    /**
     * Created and started at the end of init, cancelled by either button, and its onFinish
     * dismisses the dialog if no button was pressed in time.
     */
    private TimeCount time;

    private String shopName;
    private String serviceAmount;
    private float crossDistrictAmount;
    private float reduceCrossDistrictAmount;

    /**
     * Values are only stored here; the views are filled from them in init, so later changes to the
     * arguments are not seen.
     */
    public PayRemindedDialog(Context context, String shopName, String serviceAmount, float crossDistrictAmount,float reduceCrossDistrictAmount) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.shopName = shopName;
        this.serviceAmount = serviceAmount;
        this.crossDistrictAmount = crossDistrictAmount;
        this.reduceCrossDistrictAmount = reduceCrossDistrictAmount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_reminded_dialog, null);
        setContentView(view);
        // Without cancel-on-back, the dialog closes only through the two buttons or the timer's
        // onFinish.
        setCancelable(false);

        bottom_layout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        tv_backcar = (TextView) view.findViewById(R.id.tv_backcar);
        amount = (TextView) view.findViewById(R.id.amount);
        ly_cross_fee = (LinearLayout) view.findViewById(R.id.ly_cross_fee);
        cross_amount = (TextView) view.findViewById(R.id.cross_amount);
        ly_jian_fee = (LinearLayout) view.findViewById(R.id.ly_jian_fee);
        discount_amount = (TextView) view.findViewById(R.id.discount_amount);
        // An amount that converts to exactly 0 hides the whole bottom block, so no "¥ 0.00" row is
        // shown.
        if(ComUtility.objectToFloat(serviceAmount) == 0){
            bottom_layout.setVisibility(View.GONE);
        }else{
            bottom_layout.setVisibility(View.VISIBLE);
            // Formatted to two decimals with a trailing space, for example "12.5" becomes "¥ 12.50
            // ".
            amount.setText("¥ " + String.format("%.2f ",ComUtility.objectToFloat(serviceAmount)));
        }
        dialog_t1 = (TextView) view.findViewById(R.id.dialog_t1);
        dialog_t1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置字体下划线
        // Zero or negative fees hide the row rather than show a non-positive amount.
        if(crossDistrictAmount > 0){
            cross_amount.setText("¥ " + String.format("%.2f ",crossDistrictAmount));
            ly_cross_fee.setVisibility(View.VISIBLE);
        }else{
            ly_cross_fee.setVisibility(View.GONE);
        }
        if(reduceCrossDistrictAmount > 0){
            // Shown with a minus sign, for example 3 becomes "-¥ 3.00 ".
            discount_amount.setText("-¥ " + String.format("%.2f ",reduceCrossDistrictAmount));
            ly_jian_fee.setVisibility(View.VISIBLE);
        }else{
            ly_jian_fee.setVisibility(View.GONE);
        }
        btn_sure = (TextView) view.findViewById(R.id.btn_sure);
        btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);

        // Each button gets its own listener instance, and clickListener tells them apart by view
        // id.
        btn_sure.setOnClickListener(new clickListener());
        btn_cancle.setOnClickListener(new clickListener());

        // 11000 ms in total, ticking every 1000 ms; the label counts down from about 10s because
        // onTick truncates the remaining milliseconds.
        time = new TimeCount(11000, 1000);//构造CountDownTimer对象
        time.start();

        // The underlined text opens the help page, passing its title and relative page path as
        // extras.
        dialog_t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "收费标准");
                intent.putExtra("pageUrl", "help/expenseStandard.html");
                intent.setClass(context, HelpRegisterActivate.class);
                context.startActivity(intent);
            }
        });
    }


    @NBSInstrumented
    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Cancelling first stops a later onFinish from calling dismiss again or rewriting the
            // button label.
            time.cancel();
            switch (v.getId()) {
                case R.id.btn_sure:
                    // Subscribers to String events receive "pay" before the dialog closes.
                    EventBus.getDefault().post("pay");
                    dismiss();
                    break;
                case R.id.btn_cancle:
                    dismiss();
                    break;
            }
        }
    }


    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // onTick may not fire at exactly zero, so the final label is set here before closing.
            btn_cancle.setText("继续用车（ 0s）");
            dismiss();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 9999 ms remaining shows "继续用车（9s）".
            btn_cancle.setText("继续用车（" + millisUntilFinished / 1000 + "s）");
        }
    }

}
