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

/**
 * 活动页的底部分享面板：微信好友（type 1）、朋友圈（type 2）。
 * 点击分享项只回调 OnShareClick，由调用者关闭；取消按钮关闭面板。
 */
public class AdShareDialog extends Dialog {

    public interface OnShareClick {
        void clickSure(int type);
    }

    private final Context context;
    private OnShareClick onShareClick;

    public AdShareDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public void setOnShareClick(OnShareClick onShareClick) {
        this.onShareClick = onShareClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.base_ad_share_dialog, null);
        setContentView(view);
        Window window = getWindow();
        window.setWindowAnimations(R.style.AnimBottomIn);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        LinearLayout wechat = view.findViewById(R.id.ad_share_wechat_ly);
        LinearLayout friends = view.findViewById(R.id.ad_share_wechat_friends_ly);
        TextView cancel = view.findViewById(R.id.ad_share_cancel);
        wechat.setOnClickListener(v -> share(1));
        friends.setOnClickListener(v -> share(2));
        cancel.setOnClickListener(v -> dismiss());
    }

    private void share(int type) {
        if (onShareClick != null) {
            onShareClick.clickSure(type);
        }
    }
}
