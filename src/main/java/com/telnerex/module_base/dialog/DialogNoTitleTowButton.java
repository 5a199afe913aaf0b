/*
 * Shows a message with left and right buttons whose texts and operationType are fixed at
 * construction. For each type, exactly one button posts a DialogSureEvent with that type: the left
 * one for types 3, 22 and 23, the right one for all others. A few types make the left button post
 * a different code as well. Both buttons log clicks for selected types and then dismiss. Type 90
 * also opens the device settings from the right button, and type 80 renders the message as HTML.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class DialogNoTitleTowButton extends Dialog {

    private Context context;
    private String msgTv;

    /**
     * The left and right labels are also used as button names in the click logs for types 22 and
     * 23.
     */
    private String buutonTvLeft, buttonTvRight;

    private int operationType;

    public DialogNoTitleTowButton(Context context, String msgTv, String buutonTvLeft, String buttonTvRight, int operationType) {
        super(context, R.style.MyDialog);

        this.context = context;
        this.msgTv = msgTv;
        this.buutonTvLeft = buutonTvLeft;
        this.buttonTvRight = buttonTvRight;
        this.operationType = operationType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_title_tow_button, null);

        setContentView(view);

        setCanceledOnTouchOutside(false);

        TextView textView = (TextView) findViewById(R.id.message_tv);

        // Only type 80 has its message parsed as HTML; for every other type, markup in the message
        // is shown as literal text.
        if (operationType == 80) {
            textView.setText(Html.fromHtml(msgTv));
        } else {
            textView.setText(msgTv);
        }


        TextView btn_cancel = (TextView) findViewById(R.id.btn_cancel);

        btn_cancel.setText(buutonTvLeft);

        TextView btn_ok = (TextView) findViewById(R.id.btn_ok);

        btn_ok.setText(buttonTvRight);


        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Left-button posts by type: 3, 22 and 23 send a DialogSureEvent with their own
                // type, 100 sends 101, 21 sends 20, and all other types send nothing from this
                // side.
                int num = operationType;
                if (num == 3 || num == 22 || num == 23) {
                    BusManager.getBus().post(new DialogSureEvent(num));
                }

                if (num == 23 || num == 22) {
                    ToolsAnalysysBury.btn_click(getContext(), "用车提示弹窗", msgTv, buutonTvLeft);
                }

                // Type 100 posts 101 from the left button and 100 from the right, so a subscriber
                // can tell the two choices apart by code.
                if (operationType == 100) {
                    BusManager.getBus().post(new DialogSureEvent(101));
                    ToolsAnalysysBury.btn_click(getContext(), "优惠券可用提示弹窗", "", "暂不使用");
                }
                // Type 21 likewise posts 20 from the left button and 21 from the right.
                if (operationType == 21) {
                    BusManager.getBus().post(new DialogSureEvent(20));
                }
                if (operationType == 90) {
                    ToolsAnalysysBury.btn_click(getContext(), "开启定位提示弹窗", "", "取消");
                }
                if (operationType == 91) {
                    // The logged button name is read back from the view and trimmed, which equals
                    // the constructor label apart from surrounding whitespace.
                    ToolsAnalysysBury.btn_click(getContext(), "服务不支持提示弹窗", msgTv, btn_cancel.getText().toString().trim());
                }
                if (operationType == 80) {
                    ToolsAnalysysBury.btn_click(getContext(), "充值送券活动弹窗", "", "暂不充值");
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int num = operationType;

                // This is the complement of the left button's check, so types 3, 22 and 23 post
                // nothing from the right button.
                if (num != 3 && num != 22 && num != 23) {
                    BusManager.getBus().post(new DialogSureEvent(num));
                }

                if (num == 23 || num == 22) {
                    ToolsAnalysysBury.btn_click(getContext(), "用车提示弹窗", msgTv, buttonTvRight);
                }

                if (operationType == 80) {
                    ToolsAnalysysBury.btn_click(getContext(), "充值送券活动弹窗", "", "确定充值");
                }
                // Type 90 posts its sure event and also opens the device settings through
                // DeviceUtil, using the constructor's context.
                if (num == 90) {//开启定位
                    ToolsAnalysysBury.btn_click(getContext(), "开启定位提示弹窗", "", "去开启");
                    DeviceUtil.gotoSetting(context);
                }
                if (num == 91) {//服务不支持 提示
                    ToolsAnalysysBury.btn_click(getContext(), "服务不支持提示弹窗", msgTv, btn_ok.getText().toString().trim());
                }
                if (operationType == 100) {
                    ToolsAnalysysBury.btn_click(getContext(), "优惠券可用提示弹窗", "", "去使用");
                }

                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


    }
}
