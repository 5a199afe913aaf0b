/*
 * Shows a dialog with a title, a message and one button, whose texts come from the constructor and
 * are applied in onCreate. Pressing the button dismisses the dialog, and first posts a
 * DialogSureEvent on the BusManager bus when a nonzero operation type was given.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.mylibrary.event.BusManager;

public class DialogHasTitleOneButton extends Dialog {
    private Context context;
    private TextView tv_title,message_tv,btn_ok;
    private String titleTv,message,buttonTv;
    /**
     * Stays 0 when the four-argument constructor is used, and 0 means the button posts no event.
     */
    private int operaTionType;

    public DialogHasTitleOneButton(Context context, String titleTv, String message, String buttonTv) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.titleTv = titleTv;
        this.message = message;
        this.buttonTv = buttonTv;
    }

    public DialogHasTitleOneButton(Context context, String titleTv, String message, String buttonTv,int operaTionType) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.titleTv = titleTv;
        this.message = message;
        this.buttonTv = buttonTv;
        this.operaTionType = operaTionType;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_has_title_one_button, null);
        setContentView(view);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        message_tv = (TextView) view.findViewById(R.id.message_tv);
        btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        // The views exist only after setContentView, so the constructor keeps the texts in fields
        // and they are applied here.
        tv_title.setText(titleTv);
        message_tv.setText(message);
        btn_ok.setText(buttonTv);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero is the no-event marker, so type 0 can never be posted; for example, type 5
                // posts DialogSureEvent(5) and then dismisses.
                if (operaTionType!=0){
                    BusManager.getBus().post(new DialogSureEvent(operaTionType));
                }

                dismiss();
            }
        });
    }
}
