/*
 * Shows a two-button dialog with the user's name and driving-licence number and a fixed message
 * asking them to check those values or whether the face scan matched. Confirm and cancel taps go
 * to listeners typed by DepositDoubleDialog's callback interfaces. The constructor only stores
 * strings, and the views are created and filled in onCreate, so setSureGone works only after the
 * dialog has been created. Both listeners must be set before their buttons are tapped.
 */
package com.renrirex.carsharing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.telnerex.module_base.dialog.DepositDoubleDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class IdentityDialog extends Dialog implements android.view.View.OnClickListener {
    private Context context;
    private String title;
    private String content1;
    private String sureText;
    private String cancleText;
    private String name;
    private String driveId;
    private TextView tv_deposit_sure, tv_name, drive_id;
    private View tv_deposit_line;

    public IdentityDialog(Context context, String title, String content1, String sureText, String cancleText, String name, String driveId) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.content1 = content1;
        this.sureText = sureText;
        this.cancleText = cancleText;
        this.name = name;
        this.driveId = driveId;
    }

    private DepositDoubleDialog.OnDepClickSure clickSure;
    private DepositDoubleDialog.OnDepClickCacncle clickCancle;

    public void setOnClickSure(DepositDoubleDialog.OnDepClickSure clickSure) {
        this.clickSure = clickSure;
    }

    public void setOnClickCacncle(DepositDoubleDialog.OnDepClickCacncle clickCancle) {
        this.clickCancle = clickCancle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.identity_double_button, null);
        setContentView(v);
        TextView tv_deposit_title = (TextView) v.findViewById(R.id.tv_deposit_title);
        // A null or empty title hides the title view entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            tv_deposit_title.setVisibility(View.GONE);
        } else {
            tv_deposit_title.setText(title);
            tv_deposit_title.setVisibility(View.VISIBLE);
        }
        TextView tv_deposit_msg = (TextView) v.findViewById(R.id.tv_deposit_msg);
        tv_deposit_msg.setText("请检查您的姓名、驾照号是否有误，或人脸识别非本人");
        tv_deposit_line = v.findViewById(R.id.tv_deposit_line);
        tv_deposit_sure = (TextView) v.findViewById(R.id.tv_deposit_sure);
        tv_deposit_sure.setText(sureText);
        tv_deposit_sure.setOnClickListener(this);
        // 设置取消按钮的内容和监听
        TextView bt_cancle = (TextView) v.findViewById(R.id.tv_deposit_cancle);
        bt_cancle.setText(cancleText);
        bt_cancle.setOnClickListener(this);
        tv_name = (TextView) v.findViewById(R.id.tv_name);
        // Name and licence number are prefixed with fixed labels, and because of string
        // concatenation a null value shows as the text "null".
        tv_name.setText("姓    名：" + name);
        drive_id = (TextView) v.findViewById(R.id.drive_id);
        drive_id.setText("驾照号：" + driveId);
    }

    @Override
    public void onClick(View view) {
        // Each button calls its own listener with no null check, so the matching setter must have
        // run first, and the tap is then reported to the analytics tracker.
        switch (view.getId()) {
            case R.id.tv_deposit_sure:
                clickSure.clickSure();
                break;
            case R.id.tv_deposit_cancle:
                clickCancle.clickCancle();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * These nested interfaces have the same shape as the DepositDoubleDialog ones, but the fields
     * and setters above use the DepositDoubleDialog types.
     */
    public interface OnDepClickSure {
        public void clickSure();
    }

    public interface OnDepClickCacncle {
        public void clickCancle();
    }

    /**
     * Hides the confirm button and its divider so that only cancel is left, and since both views
     * are assigned in onCreate it must be called after the dialog is shown.
     */
    public void setSureGone() {
        tv_deposit_line.setVisibility(View.GONE);
        tv_deposit_sure.setVisibility(View.GONE);
    }
}
