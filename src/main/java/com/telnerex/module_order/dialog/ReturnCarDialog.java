/*
 * Shows the return-car checklist: six items, each with an icon and a label. The OK button posts
 * MyOrderReturnEvent, and the contact row posts a request to open the customer-service fragment.
 * While started, the dialog is registered on the event bus and updates the checklist from
 * MyReturnErrorEvent in showResult. Status 3 colours each item from one character of the error
 * string and leaves the dialog open. Any other status turns the icons green one by one and then
 * dismisses the dialog. Registration happens in onCreate and onStart and is removed in onStop.
 */
package com.telnerex.module_order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.event.MyOrderReturnEvent;
import com.telnerex.module_base.event.MyReturnErrorEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.webview.CustomerServiceFragment;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.Subscribe;

public class ReturnCarDialog extends Dialog {

    private Context context;
    private LinearLayout return_car_contact_order;
    private ImageView return_at_net_img,return_xihuo_img,return_deng_img,
            return_yaoshi_img,return_suomen_img,return_chongdian_img;
    private Button return_car_ok;
    private TextView return_at_net_tv,return_deng_tv,return_xihuo_tv,
            return_yaoshi_tv,return_chongdian_tv,return_suomen_tv;

    public ReturnCarDialog(Context context) {
        super(context, R.style.MyDialogSelect);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_return_car, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Registration must come before any MyReturnErrorEvent is posted, or showResult never sees
        // it.
        BusManager.getBus().register(this);
        initView(view);
        initEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A dialog shown again after onStop is registered again (onCreate runs only once).
        BusManager.getBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering when the dialog stops keeps a hidden dialog from receiving results.
        BusManager.getBus().unregister(this);
    }

    /**
     * Only looks up views. showResult assumes all twelve item views are set, so it must run before
     * any event arrives.
     */
    private void initView(View inflate) {
        return_at_net_img = (ImageView) inflate.findViewById(R.id.return_at_net_img);
        return_xihuo_img = (ImageView) inflate.findViewById(R.id.return_xihuo_img);
        return_deng_img = (ImageView) inflate.findViewById(R.id.return_deng_img);
        return_yaoshi_img = (ImageView) inflate.findViewById(R.id.return_yaoshi_img);
        return_chongdian_img = (ImageView) inflate.findViewById(R.id.return_chongdian_img);
        return_suomen_img = (ImageView) inflate.findViewById(R.id.return_suomen_img);

        return_car_contact_order = (LinearLayout) inflate.findViewById(R.id.return_car_contact);
        return_at_net_tv = (TextView) inflate.findViewById(R.id.return_at_net_tv);
        return_deng_tv = (TextView) inflate.findViewById(R.id.return_deng_tv);
        return_xihuo_tv = (TextView) inflate.findViewById(R.id.return_xihuo_tv);
        return_yaoshi_tv = (TextView) inflate.findViewById(R.id.return_yaoshi_tv);
        return_chongdian_tv = (TextView) inflate.findViewById(R.id.return_chongdian_tv);
        return_suomen_tv = (TextView) inflate.findViewById(R.id.return_suomen_tv);
        return_car_ok = (Button) inflate.findViewById(R.id.return_car_ok);
    }

    private void initEvent() {
        return_car_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button neither dismisses the dialog nor changes the checklist. Those
                // changes come only from showResult.
                Tools.setUnDoubleClick(return_car_ok);
                BusManager.getBus().post(new MyOrderReturnEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return_car_contact_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a new CustomerServiceFragment instance on each tap and leaves the dialog
                // open.
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(CustomerServiceFragment.newInstance()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Uses the default thread mode of the greenrobot EventBus, so this runs on the thread that
     * posted the event.
     */
    @Subscribe
    public void showResult(MyReturnErrorEvent errorEvent){
        // Status 3 means per-item results. Position i of error drives one item: 0 net, 1 xihuo, 2
        // deng, 3 yaoshi, 4 suomen, 5 chongdian. For example, "0120" makes net gray, xihuo green
        // and deng error, sets yaoshi gray, and leaves suomen and chongdian unchanged.
        if (errorEvent.status == 3){
            String error = errorEvent.error;
            for (int i = 0; i <error.length() ; i++) {
                // Takes one character as a String so it can be compared with equals. Positions
                // past 5 and characters other than 0, 1 or 2 change nothing.
                String s = error.substring(i, i + 1);
                //网点
                if (i == 0){
                    if(s.equals("0")){
                       return_at_net_img.setImageResource(R.drawable.new_check);
                       return_at_net_tv.setTextColor(context.getResources().getColor(R.color.user_gray_left));
                    }else if (s.equals("1")){
                        return_at_net_img.setImageResource(R.drawable.order_new_chose1);
                        return_at_net_tv.setTextColor(context.getResources().getColor(R.color.user_submit_green));
                    }else if (s.equals("2")){
                        return_at_net_img.setImageResource(R.drawable.order_icon_error);
                        return_at_net_tv.setTextColor(context.getResources().getColor(R.color.return_errow));
                    }

                }
                //细货
                if (i== 1){
                    if(s.equals("0")){
                        return_xihuo_img.setImageResource(R.drawable.new_check);
                        return_xihuo_tv.setTextColor(context.getResources().getColor(R.color.user_gray_left));
                    }else if (s.equals("1")){
                        return_xihuo_img.setImageResource(R.drawable.order_new_chose1);
                        return_xihuo_tv.setTextColor(context.getResources().getColor(R.color.user_submit_green));
                    }else if (s.equals("2")){
                        return_xihuo_img.setImageResource(R.drawable.order_icon_error);
                        return_xihuo_tv.setTextColor(context.getResources().getColor(R.color.return_errow));
                    }
                }
                //灯
                if (i == 2){
                    if(s.equals("0")){
                        return_deng_img.setImageResource(R.drawable.new_check);
                        return_deng_tv.setTextColor(context.getResources().getColor(R.color.user_gray_left));
                    }else if (s.equals("1")){
                        return_deng_img.setImageResource(R.drawable.order_new_chose1);
                        return_deng_tv.setTextColor(context.getResources().getColor(R.color.user_submit_green));
                    }else if (s.equals("2")){
                        return_deng_img.setImageResource(R.drawable.order_icon_error);
                        return_deng_tv.setTextColor(context.getResources().getColor(R.color.return_errow));
                    }
                }
                //钥匙
                if (i== 3){
                    if(s.equals("0")){
                        return_yaoshi_img.setImageResource(R.drawable.new_check);
                        return_yaoshi_tv.setTextColor(context.getResources().getColor(R.color.user_gray_left));
                    }else if (s.equals("1")){
                        return_yaoshi_img.setImageResource(R.drawable.order_new_chose1);
                        return_yaoshi_tv.setTextColor(context.getResources().getColor(R.color.user_submit_green));
                    }else if (s.equals("2")){
                        return_yaoshi_img.setImageResource(R.drawable.order_icon_error);
                        return_yaoshi_tv.setTextColor(context.getResources().getColor(R.color.return_errow));
                    }
                }
                //锁门
                if (i== 4){
                    if(s.equals("0")){
                        return_suomen_img.setImageResource(R.drawable.new_check);
                        return_suomen_tv.setTextColor(context.getResources().getColor(R.color.user_gray_left));
                    }else if (s.equals("1")){
                        return_suomen_img.setImageResource(R.drawable.order_new_chose1);
                        return_suomen_tv.setTextColor(context.getResources().getColor(R.color.user_submit_green));
                    }else if (s.equals("2")){
                        return_suomen_img.setImageResource(R.drawable.order_icon_error);
                        return_suomen_tv.setTextColor(context.getResources().getColor(R.color.return_errow));
                    }
                }
                //充电
                if (i== 5){
                    if(s.equals("0")){
                        return_chongdian_img.setImageResource(R.drawable.new_check);
                        return_chongdian_tv.setTextColor(context.getResources().getColor(R.color.user_gray_left));
                    }else if (s.equals("1")){
                        return_chongdian_img.setImageResource(R.drawable.order_new_chose1);
                        return_chongdian_tv.setTextColor(context.getResources().getColor(R.color.user_submit_green));
                    }else if (s.equals("2")){
                        return_chongdian_img.setImageResource(R.drawable.order_icon_error);
                        return_chongdian_tv.setTextColor(context.getResources().getColor(R.color.return_errow));
                    }
                }

            }
        }else {
            // Any status other than 3 counts as a pass. Only the icons turn green, and the label
            // colours stay as they were.
            return_at_net_img.setImageResource(R.drawable.order_new_chose1);
            // Each delay is measured from this call, not from the previous step, so the icons
            // change at 500, 1000, 1500, 2000 and 2400 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    return_xihuo_img.setImageResource(R.drawable.order_new_chose1);
                }
            },500);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    return_deng_img.setImageResource(R.drawable.order_new_chose1);
                }
            },1000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    return_yaoshi_img.setImageResource(R.drawable.order_new_chose1);
                }
            },1500);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    return_suomen_img.setImageResource(R.drawable.order_new_chose1);
                }
            },2000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    return_chongdian_img.setImageResource(R.drawable.order_new_chose1);
                }
            },2400);
            // Dismissal comes 100 ms after the last icon turns green, so all six are visible
            // briefly. The status 3 path never dismisses.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            },2500);

        }

    }
}
