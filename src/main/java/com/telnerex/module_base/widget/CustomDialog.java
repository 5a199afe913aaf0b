/*
 * Builds non-cancelable loading dialogs from the base_loading layout, with or without a tip line.
 * Showing and dismissing them is left to the caller.
 */
package com.telnerex.module_base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.R;

/**
 * 自定义加载Dialog（与 dalrebex.order.dialog.CustomDialog 同一实现，供 module_base 的调用者使用）
 */
public class CustomDialog {

    public CustomDialog() {
    }

    /**
     * 带提示文字的加载框，返回键不可取消，需由调用者关闭
     */
    public Dialog loadingDialog(Context context, String text) {
        LayoutInflater li = LayoutInflater.from(context);
        View v = li.inflate(R.layout.base_loading, null);
        // The view with id base_dialog_view becomes the dialog's content, sized to fill the
        // window.
        LinearLayout pv = (LinearLayout) v.findViewById(R.id.base_dialog_view);
        TextView tv = (TextView) v.findViewById(R.id.base_tip_tv);
        tv.setText(text);
        // The tip is made visible only here; the variant without text leaves its visibility as the
        // layout declares.
        tv.setVisibility(View.VISIBLE);
        Dialog dialog = new Dialog(context, R.style.base_loading_dialog);
        // With setCancelable(false), neither the back key nor an outside tap closes the dialog, so
        // dismiss must be called explicitly.
        dialog.setCancelable(false);
        dialog.setContentView(pv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    /**
     * 无提示文字的加载框
     */
    public Dialog loadingDialog(Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        View v = li.inflate(R.layout.base_loading, null);
        LinearLayout pv = (LinearLayout) v.findViewById(R.id.base_dialog_view);
        Dialog dialog = new Dialog(context, R.style.base_loading_dialog);
        dialog.setCancelable(false);
        dialog.setContentView(pv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }
}
