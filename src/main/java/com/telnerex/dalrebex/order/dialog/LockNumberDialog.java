/*
 * Builds and returns a dialog that cannot be cancelled, using the point_number_loading layout, and
 * does not show it. The message replaces the layout's own text only when it is non-empty.
 */
package com.telnerex.dalrebex.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.telnerex.dalrebex.order.R;

/**
 * 类描述：车锁加载dialog
 */
public class LockNumberDialog {

    public  Dialog loadingDialog(Context context, String msg) {
        View v = LayoutInflater.from(context).inflate(R.layout.point_number_loading, null);
        LinearLayout loadingLayout = (LinearLayout) v.findViewById(R.id.lock_number_ly);

        TextView tipTextView = (TextView) v.findViewById(R.id.lock_number_tv);
        // A null or empty msg keeps whatever text the layout defines for lock_number_tv.
        if (!TextUtils.isEmpty(msg)) {
            tipTextView.setText(msg);
        }

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog1);
        loadingDialog.setCancelable(false);
        // Only the lock_number_ly subtree is used, and it is sized to fill the dialog through
        // explicit params because it had no parent when inflated.
        loadingDialog.setContentView(loadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }



}
