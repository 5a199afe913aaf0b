/*
 * Shows a cancellation popup for the door-to-door pickup service with three amounts: an overtime
 * charge, an amount to pay and a fee refunded after the car is returned. setData must be called
 * with all three amounts non-null before the first show, because onCreate formats them without a
 * null check. The link view requests the call permission and then dials the stored phone number or
 * opens this app's settings page. Declining posts a DialogDismissEvent on the shared bus;
 * confirming posts that plus a DialogSureEvent with the caller's operationType.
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

public class DialogPickDoorToDoorThird extends Dialog {
    private TextView tv_link_plant, btn_cancel, btn_ok, tv_pay_amount, tv_back_amount, tv_pay_over_time_amount;


    private BigDecimal overTimeAmount, amount, backAmount;
    private int operationType;
    private String phone;
    private Context context;

    /**
     * Only stores the values; onCreate reads them once on first show, so calling it later leaves
     * the text unchanged.
     */
    public void setData(BigDecimal overTimeAmount, BigDecimal amount, BigDecimal backAmount, String phone, int operationType) {
        this.overTimeAmount = overTimeAmount;
        this.amount = amount;
        this.backAmount = backAmount;
        this.operationType = operationType;
        this.phone = phone;
    }

    public DialogPickDoorToDoorThird(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_pick_door_to_door_third, null);
        setContentView(inflate);
        // Outside taps do not dismiss the popup, which would close it without posting any bus
        // event.
        setCanceledOnTouchOutside(false);

        tv_back_amount = inflate.findViewById(R.id.tv_back_amount);
        tv_pay_over_time_amount = inflate.findViewById(R.id.tv_pay_over_time_amount);
        tv_pay_amount = inflate.findViewById(R.id.tv_pay_amount);
        tv_link_plant = inflate.findViewById(R.id.tv_link_plant);
        btn_cancel = inflate.findViewById(R.id.btn_cancel);
        btn_ok = inflate.findViewById(R.id.btn_ok);

        // Each amount is shown in plain form without trailing zeros: 35.50 becomes "35.5" and
        // 500.00 becomes "500" rather than "5E+2".
        tv_pay_over_time_amount.setText(overTimeAmount.stripTrailingZeros().toPlainString());

        // There is no zero check, so a zero amount is displayed rather than hidden.
        tv_pay_amount.setText(amount.stripTrailingZeros().toPlainString());
        //上门取车服务费500元还车后退还
        tv_back_amount.setText("上门取车服务费" + backAmount.stripTrailingZeros().toPlainString() + "元还车后退还");

        tv_link_plant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires an Activity context; the analytics click is logged inside
                // accept, once the permission result is delivered.
                new RxPermissions((Activity) context).requestEach(Manifest.permission.CALL_PHONE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                ToolsAnalysysBury.btn_click(context, "用车提示弹窗", "取消上门取车服务后", "联系平台");
                                if (permission.granted) {
                                    // 用户已经同意该权限
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                    // ACTION_CALL dials without a confirmation screen and needs
                                    // CALL_PHONE granted; if starting it throws, the trace is
                                    // printed and the popup stays open.
                                    try {
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // 用户拒绝了该权限，打开应用设置页
                                    ToastNoicon.getToastView(context, "请授权电话权限！");
                                    // After refusal, the app details settings page for this
                                    // package opens in a new task so the permission can be granted
                                    // there.
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", AppUtils.getPackageName(context), null));
                                    context.startActivity(intent);
                                }
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(context, "用车提示弹窗", "取消上门取车服务后", "暂不取消");
                // Declining sends only the dismiss event, so listeners receive no DialogSureEvent.
                BusManager.getBus().post(new DialogDismissEvent());
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(context, "用车提示弹窗", "取消上门取车服务后", "确定取消");

                BusManager.getBus().post(new DialogDismissEvent());
                // Posted after the dismiss event with the operationType from setData, so the
                // listener receives the caller's own code back.
                BusManager.getBus().post(new DialogSureEvent(operationType));
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }


}
