/*
 * Two static helpers that show a short, centred toast with a custom view holding the message. The
 * success helper inflates toast_view and the fail helper inflates base_toast_text. Both store the
 * new toast in one shared static field, replacing the reference without cancelling the earlier
 * toast.
 */
package com.telnerex.dalrebex.order.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telnerex.dalrebex.order.R;

public class ToastNoicon {
    static Toast toast;

    public static void getToastViewSuccess(Context context, String msg) {

        // makeText supplies the toast and its duration; its default view is replaced by the
        // inflated layout below.
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        View customToastRoot = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
        TextView mToast = (TextView)customToastRoot.findViewById(R.id.toast_tv);
        mToast.setText(msg);
        toast.setView(customToastRoot);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void getToastViewFail(Context context,String msg) {

        // Same steps as the success helper, using a different layout and text view id.
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        View customToastRoot = LayoutInflater.from(context).inflate(R.layout.base_toast_text, null);
        TextView toastTxt = (TextView) customToastRoot.findViewById(R.id.toast_txt);
        toastTxt.setText(msg);
        toast.setView(customToastRoot);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
