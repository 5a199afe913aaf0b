package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.carsharing.dal.BankInfoHelper;
import com.renrirex.carsharing.domain.BankInfo;
import com.telnerex.module_base.base.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Bank choice of route "/app/activity/bankinfos": the banks of the local bank table
 * (BankInfoHelper). A tap returns the bank's name as extra "bankname" with result code 20.
 */
public class BankInfoActivity extends MyBaseActivity {

    static final int RESULT_BANK = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择银行");
        title.setTextSize(18);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);

        final List<String> names = new ArrayList<>();
        for (BankInfo bank : BankInfoHelper.getInstance(this).getAllBank()) {
            names.add(bank.getBankInfo());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("bankname", names.get(position));
                setResult(RESULT_BANK, data);
                finish();
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }
}
