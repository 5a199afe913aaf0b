/*
 * Shows two message lines and one button. All texts are set through setData before the first show,
 * because onCreate reads the fields only once. The button records an analytics click only when
 * operationType is 0 and then dismisses; it posts nothing on the bus, so callers get no event
 * back.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 无标题、有两行提示信息
 * 只有一个按钮
 */

public class DialogNoTitleTwoMsgOneButton extends Dialog {

    private Context context;
    private String msgTv1;
    private String msgTv2;
    private String buttonTv;
    /**
     * Only 0 changes behaviour here. It is also the default when setData is never called, so a
     * dialog without data still records the click.
     */
    private int operationType;//用于区分不同的动作

    public DialogNoTitleTwoMsgOneButton(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }


    //设置传递过来的数据
    public void setData(String msgTv1, String msgTv2, String buttonTv, int operationType) {

        this.msgTv1 = msgTv1;//消息提示
        this.msgTv2 = msgTv2;//消息提示
        this.buttonTv = buttonTv;//按钮文字
        this.operationType = operationType;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);

        View layout = inflater.inflate(R.layout.dialog_no_title_two_msg_one_button, null);

        setContentView(layout);
        setCanceledOnTouchOutside(false);

        //提示框的内容
        TextView message_tv1 = layout.findViewById(R.id.message_tv1);
        TextView message_tv2 = layout.findViewById(R.id.message_tv2);
        TextView tv_ok = layout.findViewById(R.id.btn_ok);

        message_tv1.setText(msgTv1);
        message_tv2.setText(msgTv2);

        tv_ok.setText(buttonTv);


        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-zero type skips the analytics call and just dismisses. The recorded
                // labels are fixed and ignore msgTv1, msgTv2 and buttonTv.
                if (operationType == 0) {
                    ToolsAnalysysBury.btn_click(context, "认证提示弹窗", "操作过于频繁", "我知道了");
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


}
