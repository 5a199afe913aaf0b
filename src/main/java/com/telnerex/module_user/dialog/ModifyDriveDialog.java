/*
 * Shows a cancellable system prompt saying the submitted document details do not match the
 * driver's licence already certified. Creating it logs a dialog-shown analytics event. Each button
 * logs its own click and closes the dialog. The confirm button also posts ContactServiceEvent on
 * the event bus so another component can open customer service.
 */
package com.telnerex.module_user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.event.ContactServiceEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ModifyDriveDialog extends Dialog {

    /**
     * Kept for inflating the layout and for the analytics calls inside the click handlers.
     */
    private Context context;
    private TextView btn_cancel;
    private TextView btn_ok;
    private String phone;

    public ModifyDriveDialog(Context context) {
        super(context, R.style.MyDialogSelect);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_modify_drive, null);
        btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        setContentView(view);
        setCancelable(true);
        // Closing by back press or an outside tap logs no click event, only the show event.
        setCanceledOnTouchOutside(true);

        String btnName = "认证提示弹窗";
        String dialogTitle = "系统提示";
        String dialogContent = "证件信息与已提交的驾照认证信息不一致";
        // onCreate runs when the dialog is first shown, so showing the same instance again logs no
        // second show event.
        ToolsAnalysysBury.dialogShow(context, btnName, dialogTitle, dialogContent, "");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In analytics the cancel button is recorded as the "modify licence info" choice.
                String btnName = "修改驾照信息";
                String dialogName = "认证提示弹窗";
                String dialogContent = "证件信息与已提交的驾照认证信息不一致";
                ToolsAnalysysBury.btn_click(context, dialogName, dialogContent, btnName);
                ModifyDriveDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModifyDriveDialog.this.dismiss();
                String btnName = "联系客服";
                String dialogName = "认证提示弹窗";
                String dialogContent = "证件信息与已提交的驾照认证信息不一致";
                ToolsAnalysysBury.btn_click(context, dialogName, dialogContent, btnName);
                // The event is posted after dismiss, so the prompt is already closing when a
                // subscriber reacts.
                BusManager.getBus().post(new ContactServiceEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

}
