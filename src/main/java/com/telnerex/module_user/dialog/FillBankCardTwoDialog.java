/*
 * Shows the bank-card prompt with the dialog_fill_bank2 layout and the window's default placement
 * and size. Accepting writes 10 under the "fill_bank" preference and dismisses. Refusing only
 * dismisses. Neither button calls the listener stored by setOnClickSure.
 */
package com.telnerex.module_user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 提示完善银行卡信息的弹窗
 */
public class FillBankCardTwoDialog extends Dialog {

    private Context       context;
    private OnFillBankOnClick listener;

    public FillBankCardTwoDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public void setOnClickSure(OnFillBankOnClick listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_fill_bank2, null);
        setContentView(view);

        TextView tvRefuse = view.findViewById(R.id.tv_refuse);
        TextView tvAccept = view.findViewById(R.id.tv_accept);

        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same key and value as FillBankCardDialog, so accepting either dialog
                // leaves the same stored state behind.
                ApiUtils.setSharedPreferencesValueInt(context, "fill_bank", 10);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing leaves the "fill_bank" preference untouched.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public interface OnFillBankOnClick {
        void clickSure(); //去绑卡
        void clickNo();//取消
    }
}
