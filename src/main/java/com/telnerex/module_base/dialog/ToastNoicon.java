/*
 * Builds custom toast views from layouts and hands them to ToastUtil for display. One variant
 * shows the given text centred, and the other shows a fixed layout with no text.
 */
package com.telnerex.module_base.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.mylibrary.util.ToastUtil;

/**
 * Describe:自定义toast类
 */
public class ToastNoicon {

    /**
     * 自定义toast，没有图片
     * 弹出一条文字样式的toast
     */
    public static void getToastView(Context context, String data){
        // Null or empty text shows no toast at all. No layout is inflated in that case.
        if(TextUtils.isEmpty(data)){
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.base_toast_text,null);
        TextView toastTxt = view.findViewById(R.id.toast_txt);
        toastTxt.setText(data);
        toastTxt.setGravity(Gravity.CENTER);
        ToastUtil.show(data,view);
    }

    /**
     * 自定义toast带图
     */
    public static void getToastImageView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastRoot = inflater.inflate(R.layout.layout_toast, null);

        // An empty string is passed because the inflated layout carries its own content.
        ToastUtil.show("", toastRoot);
    }
}
