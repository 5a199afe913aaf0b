/*
 * Inflates custom toast layouts, fills in their text and hands each view with its message to
 * ToastUtil.show. Both methods return without showing anything when the text is null or empty.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.mylibrary.util.ToastUtil;

/**
 * 带对勾图标的自定义toast
 */
public class Toast_Dialog {

    /**
     * 成功提示：图标加一段文字
     */
    public static void getToastView(Context context, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Inflated with no parent because the view goes to the toast, not into this screen's
        // hierarchy.
        View view = LayoutInflater.from(context).inflate(R.layout.base_toast_dialog, null);
        TextView toastTxt = view.findViewById(R.id.base_toast_dialog_txt);
        toastTxt.setText(data);
        toastTxt.setGravity(Gravity.CENTER);
        ToastUtil.show(data, view);
    }

    /**
     * 切换城市后的提示
     */
    public static void getChangeCityToastView(Context context, String city) {
        if (TextUtils.isEmpty(city)) {
            return;
        }
        // The shown message is the fixed Chinese prefix "switched to" followed by the city name.
        String data = "已切换至" + city;
        View view = LayoutInflater.from(context).inflate(R.layout.base_toast_change_city, null);
        TextView toastTxt = view.findViewById(R.id.base_toast_city_txt);
        toastTxt.setText(data);
        ToastUtil.show(data, view);
    }
}
