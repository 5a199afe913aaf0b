/*
 * Shows a popup for cancelling the door-to-door pickup service, with an optional amount to pay and
 * a fee refunded after the car is returned. Callers build it with an Activity context and call
 * setData before the first show. The link view requests the call permission, then either dials the
 * stored number or opens this app's settings page. Both buttons post a DialogDismissEvent on the
 * shared bus; only the confirm button also posts a DialogSureEvent with operationType.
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

public class DialogPickDoorToDoorFirst extends Dialog {
    private TextView tv_link_plant, btn_cancel, btn_ok, tv_pay_amount, tv_back_amount;


    /**
     * Set only by setData; if either is null, onCreate leaves the pay section and both amount
     * views as the layout defines them.
     */
    private BigDecimal amount, backAmount;
    private int operationType;
    private String phone;
    private Context context;


    public DialogPickDoorToDoorFirst(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    private FrameLayout view_pay;


    /**
     * Only stores the values; onCreate reads them once on first show, so later calls do not update
     * the text.
     */
    public void setData(BigDecimal amount, BigDecimal backAmount, String phone, int operationType) {
        this.amount = amount;
        this.backAmount = backAmount;
        this.operationType = operationType;
        this.phone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_pick_door_to_door, null);
        setContentView(inflate);
        // Outside taps do not dismiss the popup, which would otherwise close it without posting
        // any bus event.
        setCanceledOnTouchOutside(false);

        view_pay = inflate.findViewById(R.id.view_pay);
        tv_pay_amount = inflate.findViewById(R.id.tv_pay_amount);
        tv_back_amount = inflate.findViewById(R.id.tv_back_amount);
        tv_link_plant = inflate.findViewById(R.id.tv_link_plant);
        btn_cancel = inflate.findViewById(R.id.btn_cancel);
        btn_ok = inflate.findViewById(R.id.btn_ok);

        if (amount != null && backAmount != null) {
            // compareTo ignores scale, so 0, 0.0 and 0.00 all hide the pay section; equals would
            // treat 0.00 as different from ZERO.
            if (amount.compareTo(BigDecimal.ZERO) == 0) {
                view_pay.setVisibility(View.GONE);
            } else {
                view_pay.setVisibility(View.VISIBLE);
                // stripTrailingZeros then toPlainString drops zero decimals without scientific
                // notation: 120.50 becomes "120.5" and 500.00 becomes "500" rather than "5E+2".
                String str = amount.stripTrailingZeros().toPlainString();
                tv_pay_amount.setText(str);
            }
            //上门取车服务费500元还车后退还
            String text = "上门取车服务费" + backAmount.stripTrailingZeros().toPlainString() + "元还车后退还";
            // backAmount is embedded in the same plain form, so 500.00 gives "上门取车服务费500元还车后退还".
            tv_back_amount.setText(text);
        }

        tv_link_plant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires an Activity context; the analytics click is logged inside
                // accept, once the permission result arrives.
                new RxPermissions((Activity) context).requestEach(Manifest.permission.CALL_PHONE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                ToolsAnalysysBury.btn_click(context, "用车提示弹窗", "取消上门取车服务后", "联系平台");
                                if (permission.granted) {
                                    // 用户已经同意该权限
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                    // ACTION_CALL dials directly and needs CALL_PHONE to be
                                    // granted; if starting it throws, the trace is printed and the
                                    // popup stays open.
                                    try {
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // 用户拒绝了该权限，打开应用设置页
                                    ToastNoicon.getToastView(context, "请授权电话权限！");
                                    // On refusal, the app details settings page for this package
                                    // opens in a new task so the permission can be granted there.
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
                // Declining posts only the dismiss event, so no DialogSureEvent reaches listeners.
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
                // Posted after the dismiss event and carrying the operationType from setData,
                // which stays 0 if setData was never called.
                BusManager.getBus().post(new DialogSureEvent(operationType));
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }


}
