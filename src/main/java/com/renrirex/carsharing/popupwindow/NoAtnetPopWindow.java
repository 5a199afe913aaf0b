/*
 * Shows a full-screen popup built from the no_at_net layout, using the bottom-in animation style.
 * A cancel row dismisses it, and a contact row opens a confirmation dialog whose confirm button
 * places a phone call. The inner TimeCount class writes the remaining whole seconds into a button
 * label on each tick and dismisses the outer popup when it finishes.
 */
package com.renrirex.carsharing.popupwindow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrirex.carsharing.R;

public class NoAtnetPopWindow extends PopupWindow {

    private Context context;
    private LinearLayout ly_cancel;

    private TextView alert_dialog_btn;
    private LinearLayout return_car_contact2;
    private TimeCount time;


    public NoAtnetPopWindow(Context context) {
        super(context);

        this.context = context;
        onCreate();
    }


    private void onCreate() {
        setOutsideTouchable(true);
        View view = View.inflate(context, R.layout.no_at_net, null);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(view);

        setFocusable(true);
        setClippingEnabled(false);
        setAnimationStyle(R.style.AnimBottomIn);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        ly_cancel = (LinearLayout) view.findViewById(R.id.ly_cancel);

        return_car_contact2 = (LinearLayout) view.findViewById(R.id.return_car_contact2);
        alert_dialog_btn = (TextView) view.findViewById(R.id.alert_dialog_btn);

        ly_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the popup is closed here. No result or event is reported to the caller.
                dismiss();
            }
        });

        return_car_contact2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                contactUs();
            }
        });
    }

    /**
     * 联系客服
     */
    private void contactUs() {
        AlertDialog.Builder builder01 = new AlertDialog.Builder(context, 3);
        builder01.setMessage("您确定要联系客服吗？");
        builder01.setTitle("提示");
        builder01.setNegativeButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL starts the call at once instead of opening the dialer, so
                        // this dialog is the only confirmation step before dialing.
                        String inputStr = "4000000000";
                        Intent phoneIntent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + inputStr));
                        //启动
                        context.startActivity(phoneIntent);
                    }
                });
        builder01.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 关闭提示框
                        dialog.dismiss();
                    }
                });
        // A cancelable dialog can also be closed with back or an outside tap, which places no
        // call.
        builder01.setCancelable(true);
        builder01.create().show();
    }

    /**
     * Wraps CountDownTimer to show a countdown on alert_dialog_btn. The first argument is the
     * total length and the second is the tick interval, both in milliseconds.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // The label is forced to zero because the last onTick can still show one second or
            // more before the timer ends. NoAtnetPopWindow.this refers to the outer popup, so it
            // is the popup that gets dismissed.
            alert_dialog_btn.setText("返回（ " + 0 + "s）");
            time.cancel();
            NoAtnetPopWindow.this.dismiss();

        }


        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            // Integer division truncates, so 2999 ms remaining shows as "2s" and anything under
            // 1000 ms shows as "0s".
            alert_dialog_btn.setText("返回（" + millisUntilFinished
                    / 1000 + "s）");

        }

    }

}
