/*
 * Builds and returns a loading dialog from the point_loading layout with the given message shown.
 * The dialog cannot be cancelled with back or an outside touch. It is not shown here, so the
 * caller must call show and dismiss.
 */
package com.telnerex.dalrebex.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.telnerex.dalrebex.order.R;

public class LockDialog {
    public  Dialog loadingDialog(Context context, String msg) {
        View v = LayoutInflater.from(context).inflate(R.layout.point_loading, null);
        // Only the dialog_view subtree becomes the content. Because it was inflated without a
        // parent, its layout params are set explicitly when it is attached.
        LinearLayout loadingLayout = (LinearLayout) v.findViewById(R.id.dialog_view);
        
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        tipTextView.setText(msg);
        // The tip text is made visible even when msg is empty.
        tipTextView.setVisibility(View.VISIBLE);
        
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog1);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(loadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }
    
}
