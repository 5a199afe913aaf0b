/*
 * Shows a renewal prompt that displays a coupon amount and a refundable door-to-door fee, with a
 * call link, a toggle checkbox, a close icon and a confirm button. setData must run before the
 * dialog is shown, because onCreate reads amount and backAmount straight away. The call link asks
 * for CALL_PHONE through RxPermissions; it dials phone if granted, otherwise it shows a toast and
 * opens this app's system settings page. Confirm posts a DialogSureEvent whose code depends on the
 * toggle, then a DialogDismissEvent, then dismisses. Close posts only the DialogDismissEvent.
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

/**
 * 上门取车续租提示框2
 */

public class DialogRentDoorToDoorSecond extends Dialog{


    /**
     * Used for inflating, analytics and starting activities, and cast to Activity for the
     * permission request, so it must be an Activity.
     */
    private Context context;
    private TextView tv_conpou_amount,tv_back_amount,tv_link_plant,btn_ok;
    private ImageView img_close,img_choose_service;
    /**
     * Toggle state: 0 means unchecked and 1 means checked. Each new instance starts unchecked;
     * img_choose_service flips it and btn_ok reads it.
     */
    private int ischoose=0;
    private String phone;

    /**
     * Stays null until setData is called; onCreate calls methods on both values.
     */
    private BigDecimal amount,backAmount;


    public DialogRentDoorToDoorSecond(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }


    /**
     * Only stores the values. Views are not updated, so calling this after onCreate has run does
     * not change the text already shown.
     */
    public void setData(BigDecimal amount,BigDecimal backAmount,String phone){
        this.amount = amount;
        this.backAmount = backAmount;
        this.phone = phone;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rent_door_to_door_second, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        img_close = view.findViewById(R.id.img_close);
        img_choose_service = view.findViewById(R.id.img_choose_service);
        tv_conpou_amount = view.findViewById(R.id.tv_conpou_amount);
        tv_back_amount = view.findViewById(R.id.tv_back_amount);
        tv_link_plant = view.findViewById(R.id.tv_link_plant);
        btn_ok = view.findViewById(R.id.btn_ok);

        // stripTrailingZeros drops zeros after the point, and toPlainString avoids exponent form.
        // For example, 50.00 becomes "50", and 100.00 strips to 1E+2 but prints as "100".
        tv_conpou_amount.setText(amount.stripTrailingZeros().toPlainString());
        tv_back_amount.setText("上门取车服务费"+backAmount.stripTrailingZeros().toPlainString()+"元还车后退还");

        tv_link_plant.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException for a non-Activity context. requestEach emits
                // one Permission per requested permission, here exactly one.
                new RxPermissions((Activity)context)
                        .requestEach(Manifest.permission.CALL_PHONE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {

                                // The click is recorded on every result, whether or not the
                                // permission was granted.
                                ToolsAnalysysBury.btn_click(context, "用车提示弹窗","您目前有一笔上门取车服务，如续租，此服务将会自动取消", "联系平台");

                                if(permission.granted){
                                    // ACTION_CALL starts the call directly with no dialer
                                    // confirmation, which is why the CALL_PHONE grant is checked
                                    // first.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));

                                    // A failure to start the call is only printed, so the dialog
                                    // stays open and nothing propagates into the subscriber.
                                    try {
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                else {
                                    ToastNoicon.getToastView(context,"请授权电话权限！");

                                    Intent intent = new Intent();
                                    // The new-task flag lets the settings screen start from this
                                    // context, even when it is not the top activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // A "package" URI makes the settings action open this app's
                                    // own details page, where the user can grant the permission.
                                    intent.setData(Uri.fromParts("package", AppUtils.getPackageName(context), null));
                                    context.startActivity(intent);

                                }
                            }
                        });
                // Runs right after subscribe returns, so it may run before the permission result
                // arrives.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        img_choose_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips between the checked and unchecked icons and keeps ischoose in step with
                // the icon shown.
                if(ischoose==0){

                    img_choose_service.setImageResource(R.drawable.icon_checked);
                    ischoose=1;

                }
                else {
                    img_choose_service.setImageResource(R.drawable.icon_check);
                    ischoose=0;

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the dismiss event is posted, so subscribers can tell closing apart from
                // confirming, which also posts a DialogSureEvent.
                BusManager.getBus().post(new DialogDismissEvent());
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked posts code 150 and unchecked posts 151. Each branch records its own
                // button label before posting.
                if(ischoose==1){

                    ToolsAnalysysBury.btn_click(context, "用车提示弹窗","您目前有一笔上门取车服务，如续租，此服务将会自动取消", "新增上门取车服务，去续租");

                    // The choice event is posted before the dismiss event, and the dialog closes
                    // only after both are sent.
                    BusManager.getBus().post(new DialogSureEvent(150));
                    BusManager.getBus().post(new DialogDismissEvent());
                    dismiss();
                }
                else {
                    ToolsAnalysysBury.btn_click(context, "用车提示弹窗","您目前有一笔上门取车服务，如续租，此服务将会自动取消", "取消上门取车服务，去续租");

                    BusManager.getBus().post(new DialogSureEvent(151));
                    BusManager.getBus().post(new DialogDismissEvent());
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

    }
}
