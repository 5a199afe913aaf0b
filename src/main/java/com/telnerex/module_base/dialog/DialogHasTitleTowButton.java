/*
 * Shows a two-button confirmation dialog that can't be cancelled, with title, message and button
 * texts from the constructor. Each button checks operationType in turn and may post a
 * DialogHasTitleTowButtonEvent or a DialogSureEvent, report the click, or open the app's system
 * settings, before it dismisses. More than one check can match one tap.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.event.DialogHasTitleTowButtonEvent;
import com.telnerex.module_base.utils.AppUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;

public class DialogHasTitleTowButton extends Dialog {
    private Context context;
    private TextView tv_title,message_tv,btn_cancel,btn_ok;
    private String titleTv,message,buttonLeftTv,buttonRightTv;
    /**
     * Drives every branch in both click listeners; types with no matching branch on a button just
     * dismiss.
     */
    private int operationType;

    public DialogHasTitleTowButton(Context context, String titleTv, String message,
                                   String buttonLeftTv, String buttonRightTv, int operationType) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.titleTv = titleTv;
        this.message = message;
        this.buttonLeftTv = buttonLeftTv;
        this.buttonRightTv = buttonRightTv;
        this.operationType = operationType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_has_title_tow_button, null);
        setContentView(view);
        // Neither the back key nor an outside tap closes it, so a button press is the only way
        // out.
        setCancelable(false);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        message_tv = (TextView) view.findViewById(R.id.message_tv);
        btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        tv_title.setText(titleTv);
        message_tv.setText(message);
        btn_cancel.setText(buttonLeftTv);
        btn_ok.setText(buttonRightTv);
        //左侧按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 is the one case where the left button posts DialogHasTitleTowButtonEvent;
                // the right button posts it for every other type, so type 3 swaps which button
                // emits it.
                if (operationType==3){
                    BusManager.getBus().post(new DialogHasTitleTowButtonEvent(operationType));
                }
                if (operationType == 200) {
                    BusManager.getBus().post(new DialogSureEvent(operationType));
                }

                // For 22 or 23 the reported text is the title joined directly to the message, and
                // a DialogSureEvent follows.
                if (operationType == 22 || operationType == 23) {
                    ToolsAnalysysBury.btn_click(context, "用车提示弹窗", titleTv + message, "确定还车");
                    BusManager.getBus().post(new DialogSureEvent(operationType));
                }

                // Types 100, 101 and 31 only report the left tap here and post no event.
                if (operationType == 100) {
                    ToolsAnalysysBury.btn_click(context, "支付宝解约弹窗", "", "取消");
                }

                if (operationType == 101) {
                    ToolsAnalysysBury.btn_click(context, "GPS授权弹窗", "", "取消");
                }
                if (operationType == 31) {
                    ToolsAnalysysBury.btn_click(context, "无法预约弹窗", "下手晚了，该车已被预约", "取消");
                }

                dismiss();
            }
        });

        //右侧按钮
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: type 31 on the right posts DialogHasTitleTowButtonEvent(31), then
                // reports the tap, then posts DialogSureEvent(31), so listeners get two events.
                if (operationType!=3){
                    BusManager.getBus().post(new DialogHasTitleTowButtonEvent(operationType));
                }
                if (operationType == 100) {
                    ToolsAnalysysBury.btn_click(context, "支付宝解约弹窗", "", "确定解约");
                }

                if (operationType == 101) {
                    //跳转到手机的应用管理页面
                    ToolsAnalysysBury.btn_click(context, "GPS授权弹窗", "", "去设置");
                    Intent goIntent = new Intent();
                    // Needed for startActivity when the context is not an Activity.
                    goIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    goIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Opens the system details screen for this app's own package.
                    goIntent.setData(Uri.fromParts("package", AppUtils.getPackageName(context), null));
                    context.startActivity(goIntent);
                }
                if (operationType == 31) {
                    ToolsAnalysysBury.btn_click(context, "无法预约弹窗", "下手晚了，该车已被预约", "去最近网点看看");
                    BusManager.getBus().post(new DialogSureEvent(operationType));
                }
                if (operationType == 22 || operationType == 23) {
                    ToolsAnalysysBury.btn_click(context, "用车提示弹窗", titleTv + message, "继续用车");
                }
                dismiss();
            }
        });
    }
}
