/*
 * Shows a non-cancelable dialog holding a circular progress view that setProgress advances from a
 * background thread. setProgress needs onCreate to have run first, because it uses the view found
 * there. Each run resets the count, sets a maximum of 40 and increments the count once per second
 * for 40 steps. At step 20 the thread sends message 0 to the handler, which dismisses the dialog
 * on the handler's thread, while the loop keeps updating the view until step 40.
 */
package com.renrirex.carsharing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.widget.CircularProgress2;

/**
 * @des 车辆清洁
 */
public class ClearCarDialogOrder extends Dialog {

    private Context context;
    private CircularProgress2 progress;

    public ClearCarDialogOrder(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_clear_order, null);
        setContentView(view);
        setCancelable(false);

        progress = (CircularProgress2) findViewById(R.id.clean_circularProgress1);
    }

    /**
     * Written by the worker thread and reset to 0 by setProgress before each run.
     */
    private int count = 0;

    /**
     * Created along with the dialog, so it is bound to the Looper of the constructing thread, and
     * dismiss runs there rather than on the worker thread.
     */
    Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        dismiss();
                    } catch (Exception e) {
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public void setProgress() {
        progress.setMax(40);
        count = 0;
        new Thread(new Runnable() {
            public void run() {
                try {
                    for (int i = 0; i < 40; i++) {
                        Thread.sleep(1000);
                        count++;
                        progress.setProgress(count);
                        Log.e("", "progress");
                        // With one-second sleeps, count reaches 20 after about 20 s, so the
                        // dismiss request is sent halfway through the 40-step run.
                        if (count == 20) {
                            Message msg = handler.obtainMessage();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    }
                    Log.e("", "progress------------end");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
