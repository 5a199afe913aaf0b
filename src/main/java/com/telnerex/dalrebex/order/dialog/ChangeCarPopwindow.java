/*
 * Popup window showing a change-car tip, fully built in its constructor. The caller only positions
 * and shows it, and its tv_sure view dismisses it.
 */
package com.telnerex.dalrebex.order.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnerex.dalrebex.order.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ChangeCarPopwindow extends PopupWindow {

    private Context context;

    private TextView tv_sure;

    public ChangeCarPopwindow(Context context) {
        super(context);
        this.context = context;
        onCreate();
    }

    /**
     * A plain private method despite its name, since PopupWindow has no such lifecycle hook. The
     * constructor calls it right after super.
     */
    private void onCreate() {

        setOutsideTouchable(false);
        View mMenuView = View.inflate(context, R.layout.popwindow_change_car_tip, null);

        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        this.setContentView(mMenuView);
        this.setFocusable(true);

        // With clipping disabled, the window may extend past the screen edges when positioned.
        this.setClippingEnabled(false);

        // 设置弹出窗体的透明背景
        this.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));


        View view = mMenuView.findViewById(R.id.tv_sure);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeCarPopwindow.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
