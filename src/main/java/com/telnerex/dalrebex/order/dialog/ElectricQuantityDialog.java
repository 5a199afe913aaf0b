/*
 * Shows a dialog with the vehicle's remaining driving range and its charging state. When
 * isCharging is 2 it shows a "charging complete" view; any other value shows a "charging" view
 * with an estimated time to full charge. The constructor stores the values and onCreate applies
 * them, reporting the shown state to an analytics helper and, on button click, the pressed button.
 * When isAutoShow is not 1, the button shows a countdown driven by an RxJava interval subscription
 * held in a field. onAttachedToWindow starts that countdown if none is running, and
 * onDetachedFromWindow disposes it.
 */
package com.telnerex.dalrebex.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.dalrebex.order.R;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ElectricQuantityDialog extends Dialog {


    /**
     * Countdown subscription; null while no countdown runs. setWaitTime and onDetachedFromWindow
     * both dispose it and reset it to null.
     */
    private Disposable disposable = null;


    private Context context;

    private int mileage;

    private float soc;

    private TextView tv_charge_account,tv_charge_status,tv_charge_time;

    private ImageView ivChargeComplete,ivChargeBg;

    private TextView tv_sure;


    private int socType = 0;
    /**
     * A value of 2 selects the completed view and the completed analytics labels; every other
     * value is treated as charging.
     */
    private int isCharging;
    /**
     * A value of 1 gives a plain acknowledge button; any other value makes the button count down
     * and then close the dialog by itself.
     */
    private int isAutoShow;

    private int drivingRange;

    private String orderSeq;

    private Typeface blodTypeFace;


    public ElectricQuantityDialog(Context context,int isCharging, int isAutoShow,int drivingRange, int mileage, float soc,String orderSeq) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.isCharging=isCharging;
        this.isAutoShow=isAutoShow;
        this.drivingRange = drivingRange;
        this.mileage = mileage;
        this.soc = soc;
        this.orderSeq=orderSeq;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_electric_quantity, null);
        setContentView(view);
        // The bold typeface is read from assets on each onCreate and is applied only to the range
        // figure.
        blodTypeFace= Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Bold.otf");

        ivChargeComplete=view.findViewById(R.id.ivChargeComplete);
        ivChargeBg=view.findViewById(R.id.ivChargeBg);
        tv_charge_account = view.findViewById(R.id.tv_charge_account);
        tv_charge_status=view.findViewById(R.id.tv_charge_status);
        tv_charge_time=view.findViewById(R.id.tv_charge_time);
        tv_sure=view.findViewById(R.id.tv_sure);

        tv_charge_account.setText(drivingRange+"km");
        tv_charge_account.setTypeface(blodTypeFace);
        if(isCharging==2){
            ivChargeBg.setBackgroundResource(R.drawable.ic_dianchi);
            ivChargeComplete.setVisibility(View.VISIBLE);
            tv_charge_status.setText("充电完成");
            tv_charge_time.setText("车辆充电完成，已为您备好");
            ToolsAnalysysBury.dialogShow(context,"充电提示弹窗","系统提示","充电完成",orderSeq);
        }else{
            ivChargeBg.setBackgroundResource(R.drawable.icon_charging);
            ivChargeComplete.setVisibility(View.GONE);
            tv_charge_status.setText("充电中");

            // Estimated hours to full, taken from the gap between mileage and drivingRange.
            // Example: mileage 300 and drivingRange 160 give 140 / 8 = 17.5, then 17.5 * 1000 /
            // 3500 = 5.0 hours.
            float time= (mileage-drivingRange)/8.0F*1000/3500.0F;
            int hour= (int) time;
            // The fractional part of the hours becomes minutes: 2.25 gives hour 2 and minute 15.
            // If drivingRange exceeds mileage, time is negative (for example -1.5 gives hour -1
            // and minute -30), so the final branch below shows 0 minutes.
            int minute= (int) (time%1*60);
            String hs="";
            // There are four texts: hours and minutes, hours only, minutes only, or "0 minutes"
            // when neither value is positive.
            if(hour>0){
                if(minute>0){
                    hs=  "<font color='#888888'>预计还有 </font><font color='#333333'>"+hour+"小时"+minute+"分钟</font><font color='#888888'> 可充满</font>";
                }else{
                    hs=  "<font color='#888888'>预计还有 </font><font color='#333333'>"+hour+"小时</font><font color='#888888'> 可充满</font>";
                }
            }else{
                if(minute>0){
                    hs="<font color='#888888'>预计还有 </font><font color='#333333'>"+minute+"分钟</font><font color='#888888'> 可充满</font>";
                }else{
                    hs="<font color='#888888'>预计还有 </font><font color='#333333'>0分钟</font><font color='#888888'> 可充满</font>";
                }
            }
            // Html.fromHtml turns the font tags into spans, so the label words appear grey and the
            // time figure appears dark.
            tv_charge_time.setText(Html.fromHtml(hs));
            ToolsAnalysysBury.dialogShow(context,"充电提示弹窗","系统提示","充电中",orderSeq);
        }
        if(isAutoShow==1){
            tv_sure.setText("我知道了");
        }else{

            // This starts the countdown before the window attaches. onAttachedToWindow then finds
            // disposable non-null and does not start a second one.
            setWaitTime(tv_sure);
        }

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click analytics labels follow both flags: the charging state (complete or
                // charging) and the button text (acknowledge or close).
                if(isCharging==2){
                    if(isAutoShow==1){
                        ToolsAnalysysBury.btn_click(context, "充电提示弹窗", "充电完成", "我知道了");
                    }else{
                        ToolsAnalysysBury.btn_click(context, "充电提示弹窗", "充电完成", "关闭");
                    }
                }else{
                    if(isAutoShow==1){
                        ToolsAnalysysBury.btn_click(context, "充电提示弹窗", "充电中", "我知道了");
                    }else{
                        ToolsAnalysysBury.btn_click(context, "充电提示弹窗", "充电中", "关闭");
                    }
                }

                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }



    private void setWaitTime(final TextView tv) {



        // Any earlier countdown is disposed first, so only one subscription updates the button at
        // a time.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // The interval first emits 0 after one second and then once per second. take(6) ends it
        // after values 0 to 5. observeOn moves each tick to the main thread because the tick
        // touches views and the dialog.
        disposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .take(6)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Ticks 0 to 4 show 4S down to 0S. Tick 5 gives -1 and dismisses, about
                        // six seconds after the countdown starts.
                        long time = 4 - aLong;
                        if(time<0){
                            dismiss();
                        }else if (time==0) {
                            tv.setText("关闭(" + 0 + "S)");
                        }else {
                            tv.setText("关闭(" + time + "S)");
                        }

                    }
                });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This restarts the countdown after a detach has disposed it. The tv_sure check covers an
        // attach that happens before onCreate has found the view.
        if (isAutoShow != 1 && disposable == null && tv_sure != null) {
            setWaitTime(tv_sure);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Disposing here stops later ticks from calling setText or dismiss after the window is
        // gone.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDetachedFromWindow();
    }

}
