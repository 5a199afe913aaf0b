/*
 * Shows a one-button prompt with a close icon. A tap on the OK button posts DialogSureEvent with
 * the constructor's operationType, records a click with fixed labels through ToolsAnalysysBury,
 * and then dismisses. No text is set in code, so everything visible comes from the inflated
 * layout.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 无标题、有两行提示信息
 * 只有一个按钮
 */

public class DialogNoTitleTowMsgOneButtonHasClose extends Dialog {

    private Context context;
    /**
     * Passed back unchanged in the DialogSureEvent, so the receiver can tell which caller opened
     * the dialog.
     */
    private int operationType;//用于区分不同的动作

    public DialogNoTitleTowMsgOneButtonHasClose(Context context, int operationType) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.operationType = operationType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);

        View layout = inflater.inflate(R.layout.dialog_no_title_one_button_has_close, null);

        setContentView(layout);
        setCanceledOnTouchOutside(false);

        ImageView img_close = (ImageView) layout.findViewById(R.id.img_close);
        TextView tv_ok = (TextView) layout.findViewById(R.id.btn_ok);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing posts no event, unlike the OK button.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is event, then analytics, then dismiss. The analytics labels do not
                // depend on operationType, so every type is recorded under the same names.
                BusManager.getBus().post(new DialogSureEvent(operationType));
                ToolsAnalysysBury.btn_click(context, "用车提示弹窗", "亲爱的用户，我们已为您减免掉本次提前取车费用", "开心接受，去用车");
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }


}
