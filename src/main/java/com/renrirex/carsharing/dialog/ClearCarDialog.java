/*
 * Shows a non-cancelable notice whose only button stays disabled during a four-second countdown
 * and then becomes an enabled acknowledgement button. onCreate wires the button and starts a
 * TimeCount that relabels the button on each tick and restores it on finish. Tapping the button
 * posts the string event "clean_diaog" on the default EventBus and then dismisses the dialog.
 */
package com.renrirex.carsharing.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.renrirex.carsharing.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * @des 车辆清洁
 */
public class ClearCarDialog extends Dialog {

    private Context context;
    private Button btn_clear;
    boolean flag = true;

    public ClearCarDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_clear, null);
        setContentView(view);
        setCancelable(false);

        btn_clear = (Button) findViewById(R.id.clear_btn);
        // Disabled before the timer starts so the button cannot be tapped until onFinish enables
        // it.
        btn_clear.setEnabled(false);
        btn_clear.setOnClickListener(new onClik());

        // 4000 ms in total with a tick every 1000 ms; a new timer starts each time onCreate runs.
        TimeCount time = new TimeCount(4000, 1000);
        time.start();
    }

    /**
     * 倒计时
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("NewApi")
        @Override
        public void onFinish() {
            // Switches to the pay_button drawable and the plain label as the button is enabled;
            // setBackground needs API 16, which is why the lint check is suppressed.
            btn_clear.setBackground(context.getResources().getDrawable(R.drawable.pay_button));
            btn_clear.setText("我知道了");
            btn_clear.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time, so a tick at 2999 ms shows 2s.
            btn_clear.setText("我知道了（" + millisUntilFinished / 1000 + "s）");
        }

    }

    @NBSInstrumented
    class onClik implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.clear_btn:
                    // Posted before dismissing, so subscribers to String events receive the
                    // acknowledgement as the dialog closes.
                    EventBus.getDefault().post("clean_diaog");
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }

}
