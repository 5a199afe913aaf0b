/*
 * Shows a fixed-layout dialog with a close icon and one confirm button, with no texts from the
 * caller. The close icon just dismisses. The confirm button posts DialogSureEvent(162) and then
 * dismisses.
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
import com.telnerex.mylibrary.event.BusManager;

public class DialogHasTitleTowMsgOneButtonHasClose extends Dialog {

    private Context context;

    public DialogHasTitleTowMsgOneButtonHasClose(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_has_title_tow_msg_one_button_has_close, null);
        setContentView(view);
        // Outside taps are ignored, but the back key can still cancel without posting anything.
        setCanceledOnTouchOutside(false);
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses silently, unlike the confirm button.
                dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is fixed at 162, whatever the caller does.
                BusManager.getBus().post(new DialogSureEvent(162));
                dismiss();
            }
        });
    }


}
