/*
 * Builds non-cancelable loading dialogs from the base_loading layout in the base_loading_dialog
 * style, with or without tip text. Each Dialog is returned unshown, and the caller must show it
 * and later dismiss it.
 */
package com.telnerex.dalrebex.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.dalrebex.order.R;

/**
 * 自定义Dialog
 */
public class CustomDialog {

    public CustomDialog() {
    }

    /**
     * Unlike the one-argument overload, this fills base_tip_tv and makes it visible.
     */
    public Dialog loadingDialog(Context context, String text) {
        // 得到加载view
        LayoutInflater li = LayoutInflater.from(context);
        View v = li.inflate(R.layout.base_loading, null);
        // 布局中的LinearLayout
        LinearLayout pv = (LinearLayout) v.findViewById(R.id.base_dialog_view);
        TextView tv = (TextView) v.findViewById(R.id.base_tip_tv);
        tv.setText(text);
        tv.setVisibility(View.VISIBLE);
        Dialog dialog = new Dialog(context, R.style.base_loading_dialog);// 创建自定义样式dialog
        dialog.setCancelable(false);// 不可以用&quot;返回键&quot;取消
        dialog.setContentView(
                pv,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return dialog;

    }

    /**
     * Leaves base_tip_tv untouched, so it keeps whatever text and visibility the layout declares.
     */
    public Dialog loadingDialog(Context context) {
        // 得到加载view
        LayoutInflater li = LayoutInflater.from(context);
        View v = li.inflate(R.layout.base_loading, null);
        // 布局中的LinearLayout
        LinearLayout pv = (LinearLayout) v.findViewById(R.id.base_dialog_view);
        Dialog dialog = new Dialog(context, R.style.base_loading_dialog);// 创建自定义样式dialog
        dialog.setCancelable(false);// 不可以用&quot;返回键&quot;取消
        dialog.setContentView(
                pv,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局

        return dialog;
    }
}
