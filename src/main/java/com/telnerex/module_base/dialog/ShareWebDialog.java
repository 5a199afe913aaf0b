/*
 * Shows a bottom sheet of four share targets and a cancel button, behaving like ShareDialog but
 * inflating base_share_dialog_web. onCreate inflates the layout, then styles the window, binds the
 * views and attaches listeners, in that order because initEvent uses the views initView finds.
 * Each target forwards a fixed number to the OnShareClick callback; cancel is the only control
 * that closes the sheet.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ShareWebDialog extends Dialog {

    private Context context;
    private LinearLayout wechatLy, wechatFriendsLy, wechatQqLy, wechatSinaLy;
    private TextView baseShareCancle;

    public interface OnShareClick {
        void clickSure(int type);
    }

    public void setOnShareClick(OnShareClick onShareClick) {
        this.onShareClick = onShareClick;
    }

    /**
     * Optional; with none set, tapping a target only records the click.
     */
    private OnShareClick onShareClick;

    public ShareWebDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.base_share_dialog_web, null);
        setContentView(view);
        setDialogGravity();
        initView(view);
        initEvent();

    }

    /**
     * Makes the sheet slide in from the bottom, span the full width and take only the height its
     * content needs.
     */
    private void setDialogGravity() {
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.AnimBottomIn);//动画
        window.setGravity(Gravity.BOTTOM);//设置弹出从底部开始
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT; //设置宽度充满
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT; //高度自适应
        window.setAttributes(lp);
    }

    private void initView(View view) {
        // Each id must exist in base_share_dialog_web; a missing one leaves the field null and
        // initEvent then fails when setting its listener.
        wechatLy = view.findViewById(R.id.wechat_ly);
        wechatFriendsLy = view.findViewById(R.id.wechat_friends_ly);
        wechatQqLy = view.findViewById(R.id.wechat_qq_ly);
        wechatSinaLy = view.findViewById(R.id.wechat_sina_ly);
        baseShareCancle = view.findViewById(R.id.base_share_cancle);
    }

    /**
     * Target codes follow the order initView binds the items: 1, 2, 3 and 4. Target taps leave the
     * dialog open, so the callback decides when to dismiss.
     */
    private void initEvent() {

        wechatLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareType(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        wechatFriendsLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareType(2);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        wechatQqLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareType(3);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        wechatSinaLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareType(4);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        baseShareCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Forwards the code unchanged; only the four listeners call it, so the value is always between
     * 1 and 4.
     */
    private void setShareType(int type) {
        if (onShareClick != null) {
            onShareClick.clickSure(type);
        }
    }

}
