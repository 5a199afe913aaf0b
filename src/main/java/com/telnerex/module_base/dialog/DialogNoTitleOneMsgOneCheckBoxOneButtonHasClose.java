package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.telnerex.module_base.R;

/**
 * Only inflates its layout and binds no click handlers here. Touching outside does not dismiss it.
 */
public class DialogNoTitleOneMsgOneCheckBoxOneButtonHasClose extends Dialog {


    private Context context;
    private int operationType;

    public DialogNoTitleOneMsgOneCheckBoxOneButtonHasClose(Context context, int operationType) {
        super(context, R.style.MyDialog);

        this.context = context;

        this.operationType = operationType;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_title_one_msg_one_checkbox_one_button_has_close, null);

        setContentView(view);

        setCanceledOnTouchOutside(false);

    }
}
