/*
 * Shows the pending charges and the refundable service fee, lets the user tick whether to add the
 * service, and offers a call to the platform. setData must run before the dialog is first shown,
 * because onCreate reads all three amounts and calls compareTo on them, which throws on null. The
 * ischoose tick state decides what btn_ok posts: code 150 when ticked, 151 otherwise, each
 * followed by DialogDismissEvent. The call link requests CALL_PHONE through RxPermissions, then
 * either dials phone or opens this app's settings page.
 */
package com.telnerex.module_base.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.event.DialogDismissEvent;
import com.telnerex.module_base.utils.AppUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;

public class DialogRentDoorToDoorFirst extends Dialog {

    private Context context;
    private ImageView img_close;
    private ImageView img_choose_service;
    private TextView tv_back_amount;
    private FrameLayout view_pay;
    private TextView tv_pay_over_time_amount;
    private TextView tv_pay_amount;
    private TextView tv_link_plant;
    private TextView btn_ok;
    private String phone;

    private BigDecimal overTimeAmount;//超时违约金
    private BigDecimal amount;//上门取车取消违约金
    private BigDecimal backAmount;//上门取车服务费(还车退还)
    /**
     * 0 is unticked and 1 is ticked; only img_choose_service changes it.
     */
    private int ischoose =0;

    public DialogRentDoorToDoorFirst(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    /**
     * Only stores the values; onCreate reads them once, so calling this after the first show does
     * not refresh the texts.
     */
    public void setData(BigDecimal overTimeAmount,BigDecimal amount,BigDecimal backAmount, String phone){
        this.overTimeAmount = overTimeAmount;
        this.amount = amount;
        this.backAmount = backAmount;
        this.phone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rent_door_to_door, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);


        img_close = (ImageView) view.findViewById(R.id.img_close);
        img_choose_service = (ImageView) view.findViewById(R.id.img_choose_service);
        tv_back_amount = (TextView) view.findViewById(R.id.tv_back_amount);
        view_pay = (FrameLayout) view.findViewById(R.id.view_pay);
        tv_pay_over_time_amount = (TextView) view.findViewById(R.id.tv_pay_over_time_amount);
        tv_pay_amount = (TextView) view.findViewById(R.id.tv_pay_amount);
        tv_link_plant = (TextView) view.findViewById(R.id.tv_link_plant);
        btn_ok = (TextView) view.findViewById(R.id.btn_ok);

        // The whole pay block hides only when both charges are zero; compareTo ignores scale, so
        // 0.00 counts as zero, unlike equals.
        if (overTimeAmount.compareTo(BigDecimal.ZERO)==0 && amount.compareTo(BigDecimal.ZERO)==0){
            view_pay.setVisibility(View.GONE);
        }else {
            view_pay.setVisibility(View.VISIBLE);
            // Inside the block, each line hides on its own zero value; for example, overTimeAmount
            // 0 with amount 50 shows only the amount line.
            if (overTimeAmount.compareTo(BigDecimal.ZERO) == 0){
                tv_pay_over_time_amount.setVisibility(View.GONE);
            }else {
                tv_pay_over_time_amount.setVisibility(View.VISIBLE);
                // stripTrailingZeros followed by toPlainString renders 30.00 as "30" and 12.50 as
                // "12.5", with no exponent form such as 3E+1.
                tv_pay_over_time_amount.setText(overTimeAmount.stripTrailingZeros().toPlainString() + "元超时违约金");
            }

            if (amount.compareTo(BigDecimal.ZERO) != 0) {
                tv_pay_amount.setVisibility(View.VISIBLE);
                tv_pay_amount.setText(amount.stripTrailingZeros().toPlainString() + "元上门取车取消违约金");
            } else {
                tv_pay_amount.setVisibility(View.GONE);
            }
        }

        // Always set, whether or not the pay block shows.
        tv_back_amount.setText("上门取车服务费"+backAmount.stripTrailingZeros().toPlainString()+"元还车后退还");

        img_choose_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the other check rows: at 0 it shows icon_checked and sets 1,
                // otherwise icon_check and 0.
                if (ischoose ==0){
                    img_choose_service.setImageResource(R.drawable.icon_checked);
                    ischoose =1;
                }else {
                    img_choose_service.setImageResource(R.drawable.icon_check);
                    ischoose =0;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_link_plant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts context to Activity, so this dialog must be built with an Activity for the
                // call link to work; a new RxPermissions instance is made on each tap.
                RxPermissions rxPermissions = new RxPermissions((Activity) context);
                // requestEach emits one Permission per requested permission, here only CALL_PHONE;
                // the analytics click is logged on each emission, whether or not permission is
                // granted.
                rxPermissions.requestEach(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        ToolsAnalysysBury.btn_click(context, "用车提示弹窗", "您目前有一笔上门取车服务，如续租，此服务将会自动取消", "联系平台");
                        if (permission.granted) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            // A failure to start the call is only printed, and the dialog stays
                            // open.
                            try {
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // On denial, shows a toast and opens this app's system details
                            // settings, found by package name, so the user can grant the
                            // permission there.
                            ToastNoicon.getToastView(context, "请授权电话权限！");
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", AppUtils.getPackageName(context), null));
                            context.startActivity(intent);
                        }
                    }
                });
                // Recorded at tap time; the permission result may arrive afterwards through the
                // subscription.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon sends no DialogSureEvent, only the dismiss notice.
                BusManager.getBus().post(new DialogDismissEvent());
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches post DialogDismissEvent and dismiss; they differ only in the event
                // code and the analytics label.
                if (ischoose==1){
                    ToolsAnalysysBury.btn_click(context, "用车提示弹窗", "您目前有一笔上门取车服务，如续租，此服务将会自动取消", "新增上门取车服务，去续租");
                    BusManager.getBus().post(new DialogSureEvent(150));
                    BusManager.getBus().post(new DialogDismissEvent());
                    dismiss();
                }else {
                    ToolsAnalysysBury.btn_click(context, "用车提示弹窗", "您目前有一笔上门取车服务，如续租，此服务将会自动取消", "取消上门取车服务，去续租");
                    BusManager.getBus().post(new DialogSureEvent(151));
                    BusManager.getBus().post(new DialogDismissEvent());
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
}
