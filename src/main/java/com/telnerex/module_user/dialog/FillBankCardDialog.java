/*
 * Shows a dialog anchored to the bottom of the screen, stretched to the display width, that asks
 * the user to bind a bank card. Accepting writes 10 under the "fill_bank" preference, dismisses,
 * and calls clickSure on the listener. Refusing dismisses and calls clickNo. Both handlers call
 * the listener without a null check, so setOnClickSure must be called before the dialog is shown.
 */
package com.telnerex.module_user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class FillBankCardDialog extends Dialog {

    private Context context;
    /**
     * Set only through setOnClickSure, and it must be non-null by the time either button is
     * tapped.
     */
    private OnFillBankOnClick listener;
    public FillBankCardDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public void setOnClickSure(OnFillBankOnClick listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_fill_bank, null);
        setContentView(view);
        // 定位弹框位置
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams leryout = getWindow().getAttributes();
        // Copying the display width into the window attributes makes the bottom-anchored dialog
        // span the whole screen width.
        leryout.width = display.getWidth();
        getWindow().setAttributes(leryout);
        TextView tvRefuse = view.findViewById(R.id.tv_refuse);
        TextView tvAccept = view.findViewById(R.id.tv_accept);

        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before dismissing and before clickSure runs, so the
                // callback already sees the stored 10.
                ApiUtils.setSharedPreferencesValueInt(context, "fill_bank", 10);
                dismiss();
                // Runs after dismiss(), so the callback can open another screen or dialog without
                // this one still on top.
                listener.clickSure();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.clickNo();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Callbacks for the two buttons: clickSure after accepting, clickNo after refusing.
     */
    public interface OnFillBankOnClick {
        void clickSure(); //去绑卡
        void clickNo();//取消
    }
}
