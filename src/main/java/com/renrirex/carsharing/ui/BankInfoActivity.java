package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.event.AdvanceBackName;
import com.telnerex.mylibrary.event.BusManager;

import java.util.Arrays;
import java.util.List;

/**
 * Bank choice of route "/app/activity/bankinfos". The banks are the list of R.array.bank_names: the
 * legacy table of dal.BankInfoHelper is not used, as its DatabaseHelper (version 261) opens the same
 * carsharing.db that module_base's DatabaseHelper keeps at version 5720 (SQLite refuses the downgrade)
 * and nothing ever fills that table. A tap gives the bank's name to both callers: as extra "bankname"
 * with result code 20 (RefundActivity) and as an AdvanceBackName event (AdvanceBackFragment).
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

        final List<String> names = Arrays.asList(getResources().getStringArray(R.array.bank_names));
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("bankname", names.get(position));
                setResult(RESULT_BANK, data);
                BusManager.getBus().post(new AdvanceBackName(names.get(position)));
                finish();
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }
}
