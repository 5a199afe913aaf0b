/*
 * Shows a dialog listing E-coin entries that are about to expire and reports taps on its close
 * icon to a caller-supplied listener. The list given to the constructor drives both the
 * highlighted count in the title and the rows of OverdueAdapter, so it must be non-null by the
 * time onCreate runs. The dialog does not dismiss itself, and closing is left to the listener.
 */
package com.renrirex.carsharing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.adapter.OverdueAdapter;
import com.renrirex.isv.app.domain.ChargeAccountInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Description:E币即将过期弹框
 */
public class EBiOverdueDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private List<ChargeAccountInfo> list;
    private ImageView cancle_ebi;
    private ListView lv_overdue;

    public EBiOverdueDialog(Context context, List<ChargeAccountInfo> list) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.list = list;
    }

    private OnClickCacncle clickCancle;

    public void setOnClickCacncle(OnClickCacncle clickCancle) {
        this.clickCancle = clickCancle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.ebi_overdue_dialog, null);
        setContentView(v);

        TextView tv_title = (TextView) findViewById(R.id.overdue_title);
        // The count is wrapped in a font tag and rendered through Html.fromHtml, so three entries
        // give a title with "3笔" in the accent colour.
        String title_txt = "您有<font color='#F3976E'>" + list.size() + "笔</font>E币即将过期";
        tv_title.setText(Html.fromHtml(title_txt));

        cancle_ebi = (ImageView) findViewById(R.id.cancle_ebi);
        cancle_ebi.setOnClickListener(this);

        lv_overdue = (ListView) findViewById(R.id.lv_overdue);
        OverdueAdapter adapter = new OverdueAdapter(context,list);
        lv_overdue.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // setOnClickCacncle must have been called before the close icon is tapped, because the
        // listener is invoked without a null check.
        switch (view.getId()) {
            case R.id.cancle_ebi:
                clickCancle.clickCancle();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface OnClickCacncle {
        public void clickCancle();
    }


}
