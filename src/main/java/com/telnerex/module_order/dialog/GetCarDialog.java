/*
 * Pick-up confirmation dialog that shows the free return window in minutes and the daily
 * free-return limit, both passed to the constructor. A row toggles a reminder choice. Both buttons
 * save that choice as "yes" or "no" under "setMoreRemind_returnCar" before closing. Only confirm
 * also posts a GetCarEvent tagged "getcar" on the shared bus.
 */
package com.telnerex.module_order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.event.GetCarEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class GetCarDialog extends Dialog {

    private Context context;
    private TextView free_time, free_count;
    private ImageView cb_set_remind;
    private LinearLayout ll_set_remind; //提醒栏
    private TextView btn_cancle, confirm_using_car; //取消取车 确认取车
    /**
     * Reminder toggle: 0 (the default) is off and 1 is on. The row's click handler sets only these
     * two values.
     */
    private int isClick = 0;
    private int returnFreeDuration; //免费还车时长
    private int returnFreeLimitCount; //每日免费还车次数

    public GetCarDialog(Context context, int returnFreeDuration, int returnFreeLimitCount) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.returnFreeDuration = returnFreeDuration;
        this.returnFreeLimitCount = returnFreeLimitCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.order_dialog_auto, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);

        free_time = (TextView) findViewById(R.id.free_time);
        free_count = (TextView) findViewById(R.id.free_count);
        ll_set_remind = (LinearLayout) findViewById(R.id.ll_set_remind);
        cb_set_remind = (ImageView) findViewById(R.id.cb_set_remind);
        btn_cancle = (TextView) findViewById(R.id.btn_cancle);
        confirm_using_car = (TextView) findViewById(R.id.confirm_using_car);

        // For example, 15 shows "15分钟内".
        free_time.setText(returnFreeDuration + "分钟内");
        // For example, 3 shows "还车免费，每日限3次".
        free_count.setText("还车免费，每日限" + returnFreeLimitCount + "次");

        //取消取车
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The choice is saved even when the user cancels. If the row was never tapped,
                // "no" is written.
                if (isClick == 1) {
                    ApiUtils.setSharedPreferencesValue(context, "setMoreRemind_returnCar", "yes");
                } else {
                    ApiUtils.setSharedPreferencesValue(context, "setMoreRemind_returnCar", "no");
                }
                GetCarDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        confirm_using_car.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isClick == 1) {
                    ApiUtils.setSharedPreferencesValue(context, "setMoreRemind_returnCar", "yes");
                } else {
                    ApiUtils.setSharedPreferencesValue(context, "setMoreRemind_returnCar", "no");
                }
                // Posted after the preference is written and before the dialog closes.
                GetCarEvent getCarEvent = new GetCarEvent("getcar");
                BusManager.getBus().post(getCarEvent);
                GetCarDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ll_set_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the toggle. The base_pay_method_chose image marks state 1, and icon_check
                // marks state 0.
                if (isClick == 0) {
                    isClick = 1;
                    cb_set_remind.setImageResource(com.telnerex.module_base.R.drawable.base_pay_method_chose);
                } else {
                    isClick = 0;
                    cb_set_remind.setImageResource(com.telnerex.module_base.R.drawable.icon_check);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
