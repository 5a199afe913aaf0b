/*
 * Shows a titled dialog that lists several message strings in a ListView, with one button that
 * only dismisses. onCreate sizes the list container from the number of messages, then hands the
 * list to a MessageBaseSecondAdapter. setAdvanceTitle can override the title afterwards.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.adapter.MessageBaseSecondAdapter;
import com.telnerex.module_base.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class DialogHasTitleOneButtonMoreMsgDialog extends Dialog {

    /**
     * The constructor replaces this empty list; a null list passed in would fail at size() in
     * onCreate.
     */
    private List<String> msgList = new ArrayList<>();
    private Context context;
    private ListView lv_message;


    private TextView btn_ok,tv_title;
    private MessageBaseSecondAdapter messageBaseSecondAdapter;
    private LinearLayout ll_list;

    public DialogHasTitleOneButtonMoreMsgDialog(Context context, List<String> msgList) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.msgList = msgList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_has_title_one_button_more_msg, null);
        setContentView(view);
        ll_list = (LinearLayout) view.findViewById(R.id.ll_list);
        lv_message = (ListView) view.findViewById(R.id.lv_message);
        btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        // The height depends only on the list size: 2 gives 140dp; 4 is the only size meeting >3
        // and <5 and gives 180dp; every other size, including 0, 1, 3 and 5 or more, gives 200dp.
        // The dp value goes through Tools.dip2px.
        if (msgList.size()==2){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_list.getLayoutParams();
            layoutParams.height = Tools.dip2px(context, 140);
            ll_list.setLayoutParams(layoutParams);
        }else if(msgList.size()>3&&msgList.size()<5){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_list.getLayoutParams();
            layoutParams.height = Tools.dip2px(context, 180);
            ll_list.setLayoutParams(layoutParams);
        }else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_list.getLayoutParams();
            layoutParams.height = Tools.dip2px(context, 200);
            ll_list.setLayoutParams(layoutParams);
        }
        // The adapter is attached to the ListView first, and setDate then feeds it the messages.
        messageBaseSecondAdapter = new MessageBaseSecondAdapter(context);
        lv_message.setAdapter(messageBaseSecondAdapter);
        messageBaseSecondAdapter.setDate(msgList);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Has an effect only after onCreate has assigned tv_title; a null or empty title keeps the
     * current text.
     */
    public void setAdvanceTitle(String title){
        if (tv_title!=null&&!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }
    }
}
