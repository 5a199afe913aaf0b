/*
 * Shows a dialog from a fixed layout with a close icon and two buttons, and takes no texts from
 * the caller. Each way out posts a DialogDismissEvent before dismissing. The buttons also report
 * the tap and then post a DialogSureEvent, 160 for the left and 161 for the right.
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
import com.telnerex.module_base.event.DialogDismissEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;

public class DialogHasTitleTowButtonHasClose extends Dialog {

    private Context context;

    public DialogHasTitleTowButtonHasClose(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_has_title_tow_button_has_close, null);
        setContentView(view);
        // Only outside taps are blocked; the back key still cancels, and that path posts no event.
        setCanceledOnTouchOutside(false);
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A view keeps a single click listener, so this one replaces the listener set above.
        // Tapping the icon posts a DialogDismissEvent and then calls dismiss().
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusManager.getBus().post(new DialogDismissEvent());
                dismiss();
            }
        });

        //左侧按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on tap: report, DialogDismissEvent, DialogSureEvent(160), then dismiss.
                ToolsAnalysysBury.btn_click(context, "用车提示弹窗", "送车迟到_上门取车时间及用车时长是否需要顺延？","不顺延");
                BusManager.getBus().post(new DialogDismissEvent());
                BusManager.getBus().post(new DialogSureEvent(160));
                dismiss();
            }
        });

        //右侧按钮
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the left button, but DialogSureEvent carries 161.
                ToolsAnalysysBury.btn_click(context, "用车提示弹窗", "送车迟到_上门取车时间及用车时长是否需要顺延？","帮我顺延");
                BusManager.getBus().post(new DialogDismissEvent());
                BusManager.getBus().post(new DialogSureEvent(161));
                dismiss();
            }
        });
    }
}
