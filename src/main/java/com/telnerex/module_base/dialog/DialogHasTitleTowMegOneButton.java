/*
 * Shows a titled dialog whose messages are listed in a ListView through a
 * DialogMessageBaseAdapter, with one button that only dismisses. The title, the message list and
 * the button text come from the constructor and are applied in onCreate.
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

import java.util.List;

public class DialogHasTitleTowMegOneButton extends Dialog {
    private Context context;
    private String titleTv,buttonTv;
    private TextView tv_title, btn_ok;
    /**
     * Held as given and passed to the adapter unchanged in onCreate.
     */
    private List<String> stringList;
    private ListView lv_message;
    private DialogMessageBaseAdapter dialogMessageBaseAdapter;

    public DialogHasTitleTowMegOneButton(Context context, String titleTv, List<String> stringList, String buttonTv) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.titleTv = titleTv;
        this.stringList = stringList;
        this.buttonTv = buttonTv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_has_title_tow_meg_one_button, null);
        setContentView(view);
        lv_message = (ListView) view.findViewById(R.id.lv_message);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        tv_title.setText(titleTv);
        btn_ok.setText(buttonTv);
        dialogMessageBaseAdapter = new DialogMessageBaseAdapter(context);
        // The data is set before the adapter is attached, so the list draws with it on first
        // layout.
        dialogMessageBaseAdapter.setDate(stringList);
        lv_message.setAdapter(dialogMessageBaseAdapter);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts no event, so callers learn of the close only through dialog listeners.
                dismiss();
            }
        });
    }
}
