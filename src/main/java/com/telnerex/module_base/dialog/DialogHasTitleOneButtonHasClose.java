/*
 * Shows a fixed-layout dialog with a close icon and one confirm button, where only the operation
 * type is supplied by the caller. The close icon just dismisses. The confirm button posts a
 * DialogSureEvent with that type, reports the click, then dismisses.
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

public class DialogHasTitleOneButtonHasClose extends Dialog{

    private Context context;
    private int operationType;

    public DialogHasTitleOneButtonHasClose(Context context, int operationType) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.operationType = operationType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_has_title_one_button_has_close, null);
        setContentView(view);
        // Outside taps no longer close it, but setCancelable is not called, so the back key still
        // can.
        setCanceledOnTouchOutside(false);
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this way posts no event, so listeners only hear about the confirm
                // button.
                dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted for every operation type, including 0.
                BusManager.getBus().post(new DialogSureEvent(operationType));
                // The reported text is fixed and does not depend on operationType.
                ToolsAnalysysBury.btn_click(context,"用车提示弹窗","送车迟到还车时间将顺延，以保证您的用车时长","我知道了，立即取车");
                dismiss();
            }
        });
    }


}
