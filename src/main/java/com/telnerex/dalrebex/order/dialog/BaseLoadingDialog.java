/*
 * Builds non-cancelable loading dialogs in the base_loading_dialog style, each from its own
 * layout: one tip line, an optional second line, or no text. Every builder starts the
 * load_animlist frame animation on img_load and sets the base_dialog_view LinearLayout as the
 * dialog content. The dialog is returned unshown, so the caller must show it and later dismiss it,
 * since back press cannot close it.
 */
package com.telnerex.dalrebex.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.dalrebex.order.R;

public class BaseLoadingDialog {

    /**
     * Shared by all three builders. Each call overwrites it with the animation it has just
     * started, so only the latest dialog's animation is referenced here.
     */
    private AnimationDrawable animationDrawable;

    /**
     * The tip line is always made visible, whatever text is passed in.
     */
    public Dialog loadingDialog(Context context, String text) {
        LayoutInflater li = LayoutInflater.from(context);
        //解析布局文件并且获得根view
        View view = li.inflate(R.layout.base_dialog_loading, null);
        //获得view所包含的动画布局
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.base_dialog_view);
        ImageView imageView = (ImageView) view
                .findViewById(R.id.img_load);
        //将动画布局中的TextView获取
        TextView tipTextView = (TextView) view.findViewById(R.id.base_tip_tv);
        tipTextView.setText(text);
        tipTextView.setVisibility(View.VISIBLE);

        imageView.setBackgroundResource(R.drawable.load_animlist);
        // getBackground() returns the drawable set on the line above. The cast holds only while
        // load_animlist is an animation-list resource.
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();

        //使用LoadingDialog样式创建加载Dialog
        Dialog loadingDialog = new Dialog(context, R.style.base_loading_dialog);
        //向加载Dialog中添加View
        loadingDialog.setCancelable(false);
        // false不可以取消，true可以取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;

    }

    /**
     * Same as loadingDialog, but built from base_dialog_loading_text, which adds a second tip
     * line.
     */
    public Dialog loadingDialogText(Context context, String text, String text1) {
        LayoutInflater li = LayoutInflater.from(context);
        //解析布局文件并且获得根view
        View view = li.inflate(R.layout.base_dialog_loading_text, null);
        //获得view所包含的动画布局
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.base_dialog_view);
        ImageView imageView = (ImageView) view
                .findViewById(R.id.img_load);
        //将动画布局中的TextView获取
        TextView tipTextView = (TextView) view.findViewById(R.id.base_tip_tv);
        tipTextView.setText(text);
        tipTextView.setVisibility(View.VISIBLE);

        TextView tipTextView1 = (TextView) view.findViewById(R.id.base_tip_tv1);
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the second
        // line with GONE, which removes it from the layout instead of leaving a blank row.
        if (TextUtils.isEmpty(text1)) {
            tipTextView1.setVisibility(View.GONE);
        } else {
            tipTextView1.setText(text1);
            tipTextView1.setVisibility(View.VISIBLE);
        }

        imageView.setBackgroundResource(R.drawable.load_animlist);
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();

        //使用LoadingDialog样式创建加载Dialog
        Dialog loadingDialog = new Dialog(context, R.style.base_loading_dialog);
        //向加载Dialog中添加View
        loadingDialog.setCancelable(false);
        // false不可以取消，true可以取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }

    /**
     * Animation-only variant. Its layout has no tip text to fill.
     */
    public Dialog loadingDialogNoText(Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        //解析布局文件并且获得根view
        View view = li.inflate(R.layout.base_dialog_loading_no_text, null);
        //获得view所包含的动画布局
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.base_dialog_view);
        ImageView imageView = (ImageView) view
                .findViewById(R.id.img_load);

        imageView.setBackgroundResource(R.drawable.load_animlist);
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();

        //使用LoadingDialog样式创建加载Dialog
        Dialog loadingDialog = new Dialog(context, R.style.base_loading_dialog);
        //向加载Dialog中添加View
        loadingDialog.setCancelable(false);
        // false不可以取消，true可以取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }
}
