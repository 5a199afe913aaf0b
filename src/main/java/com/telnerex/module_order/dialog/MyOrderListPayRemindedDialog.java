/*
 * Shows an 11-second pay reminder dialog after a trip. It lists the service fee, the
 * cross-district fee and that fee's reduction, and each is shown only when it is nonzero or
 * positive. The dialog can only end in one of three ways: the confirm button posts a
 * ShowReturnCarEvent flagged "showpop", the cancel button posts a GoNoUseCarEvent, or the
 * countdown runs out and posts the same GoNoUseCarEvent. Both buttons stop the shared TimeCount
 * before dismissing. The dialog_t1 text opens the fee-standard help page and leaves the dialog
 * open.
 */
package com.telnerex.module_order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.event.GoNoUseCarEvent;
import com.telnerex.module_base.event.ShowReturnCarEvent;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class MyOrderListPayRemindedDialog extends Dialog {

    private Context context;
    private String shopName;
    private String serviceAmount;
    private TextView btn_sure,btn_cancle,tv_backcar,dialog_t1,amount;
    private LinearLayout bottom_layout;
    /**
     * Created and started at the end of init(). Both button handlers cancel it, so a user choice
     * is never followed by a second event from onFinish.
     */
    private TimeCount time;
    private float crossDistrictAmount;//跨区费
    private float reduceCrossDistrictAmount;//减免跨区费
    private TextView cross_amount,discount_amount;
    private LinearLayout ly_cross_fee, ly_jian_fee;

    public MyOrderListPayRemindedDialog(Context context, String shopName, String serviceAmount,
            float crossDistrictAmount, float reduceCrossDistrictAmount) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.shopName = shopName;
        this.serviceAmount = serviceAmount;
        this.crossDistrictAmount = crossDistrictAmount;
        this.reduceCrossDistrictAmount = reduceCrossDistrictAmount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.my_order_list_pay_reminded_dialog,null);
        setContentView(view);
        // The back key cannot close the dialog. Without this, it could vanish without posting any
        // event, and receivers would never learn the user's choice.
        setCancelable(false);
        bottom_layout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        tv_backcar = (TextView) view.findViewById(R.id.tv_backcar);
        amount = (TextView) view.findViewById(R.id.amount);
        ly_cross_fee = (LinearLayout) view.findViewById(R.id.ly_cross_fee);
        cross_amount = (TextView) view.findViewById(R.id.cross_amount);
        ly_jian_fee = (LinearLayout) view.findViewById(R.id.ly_jian_fee);
        discount_amount = (TextView) view.findViewById(R.id.discount_amount);
        //服务费为0时隐藏底部布局
        if (ComUtility.objectToFloat(serviceAmount)==0 ){
            // The whole bottom block, not just the amount text, is hidden when the parsed fee is
            // 0.
            bottom_layout.setVisibility(View.GONE);
        }else {
            bottom_layout.setVisibility(View.VISIBLE);
            amount.setText(Tools.subZeroAndDot(serviceAmount));
        }
        dialog_t1 = (TextView) view.findViewById(R.id.dialog_t1);

        // Zero or negative fees hide the row, so 0f hides it and 12.5f shows it.
        if(crossDistrictAmount > 0){//显示
            cross_amount.setText(Tools.subZeroAndDot(crossDistrictAmount));
            ly_cross_fee.setVisibility(View.VISIBLE);
        }else {
            ly_cross_fee.setVisibility(View.GONE);
        }
        if(reduceCrossDistrictAmount > 0 ){//减免跨区费金额大于0
            //显示减免费用
            discount_amount.setText(Tools.subZeroAndDot(reduceCrossDistrictAmount));
            ly_jian_fee.setVisibility(View.VISIBLE);
        }else {
            ly_jian_fee.setVisibility(View.GONE);
        }
        btn_sure = (TextView) view.findViewById(R.id.btn_sure);
        btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps the timer from posting GoNoUseCarEvent after
                // ShowReturnCarEvent has already gone out.
                time.cancel();
                Tools.setUnDoubleClick(btn_sure);
                ShowReturnCarEvent event = new ShowReturnCarEvent();
                event.flag = "showpop";
                BusManager.getBus().post(event);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time.cancel();
                // Posts the same event as the timeout in onFinish, so tapping here and waiting out
                // the countdown end the same way.
                BusManager.getBus().post(new GoNoUseCarEvent());
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The timer runs 11000 ms in 1000 ms steps. The click handlers above read time only when
        // tapped, which cannot happen before init() returns, so assigning it last still leaves it
        // non-null for them.
        time = new TimeCount(11000, 1000);
        time.start();
        dialog_t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteUtils.startHelpRegisterActivate(context,"收费标准","help/expenseStandard.html");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The timer is started from onCreate on the UI thread, so its callbacks can update btn_cancle
     * and call dismiss directly.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture总计时长 countDownInterval时间间隔(一般为1000ms)
        }

        @Override
        public void onFinish() {
            // Shows 0s at the end, because onTick is not called with zero remaining time.
            btn_cancle.setText("继续用车" + "（ 0s）");
            BusManager.getBus().post(new GoNoUseCarEvent());
            dismiss();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 10500 ms left shows "10s".
            btn_cancle.setText("继续用车" + "（" + millisUntilFinished / 1000 + "s）");
        }
    }

}
