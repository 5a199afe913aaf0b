/*
 * Shows a notice that the submitted licence cannot be used because a deregistered account in its
 * freeze period already holds it, with one confirm button that closes the dialog. It logs the
 * notice's display and the button tap through ToolsAnalysysBury.
 */
package com.telnerex.module_user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class DriveCanotUseDialog extends Dialog {
    private TextView iv_udbdf_sure;
    private Context context;
    public DriveCanotUseDialog(Context context) {
        super(context, R.style.MyDialogSelect);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_drive_cannot_use, null);
        iv_udbdf_sure = (TextView)view.findViewById(R.id.iv_udbdf_sure);
        // Logs that the dialog was shown, passing its dialog name, title and message text.
        ToolsAnalysysBury.dialogShow(context,"认证提示弹窗","系统提示","当前身份证暂不可用,检测到该驾照已被上个注销账户使用，且此注销账户处于冻结期","");
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        iv_udbdf_sure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Logs the confirm tap with the same message and the button label, then closes the
                // dialog.
                ToolsAnalysysBury.btn_click(context,"认证提示弹窗","当前身份证暂不可用,检测到该驾照已被上个注销账户使用，且此注销账户处于冻结期","我知道了");
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
}
