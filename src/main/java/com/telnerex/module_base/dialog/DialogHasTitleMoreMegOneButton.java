/*
 * A single-button notice with a title and a list of message lines shown through
 * DialogMessageBaseAdapter in a ListView. The button only dismisses the dialog.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.adapter.DialogMessageBaseAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class DialogHasTitleMoreMegOneButton extends Dialog {
    private Context context;
    private TextView btn_ok;
    private TextView tv_title;
    private String titleTv;
    private String buttonTv;
    private DialogMessageBaseAdapter dialogMessageBaseAdapter;
    private ListView lv_message;
    /**
     * Kept from the constructor and handed to the adapter only in onCreate, when the dialog is
     * first shown.
     */
    private List<String> stringList;

    public DialogHasTitleMoreMegOneButton(Context context, String titleTv, List<String> stringList, String buttonTv) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.titleTv = titleTv;
        this.stringList = stringList;
        this.buttonTv = buttonTv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_has_title_more_meg_one_button, null);
        setContentView(view);

        lv_message =  view.findViewById(R.id.lv_message);
        tv_title =  view.findViewById(R.id.tv_title);
        btn_ok =   view.findViewById(R.id.btn_ok);

        tv_title.setText(titleTv);
        btn_ok.setText(buttonTv);
        // The adapter is created here rather than in the constructor, so it exists only once the
        // views do.
        dialogMessageBaseAdapter = new DialogMessageBaseAdapter(context);
        dialogMessageBaseAdapter.setDate(stringList);
        lv_message.setAdapter(dialogMessageBaseAdapter);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button has no callback; closing the dialog is its only effect besides the
                // tracking call.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
