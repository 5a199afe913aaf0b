/*
 * Shows a start-use-vehicle prompt with a "don't show again" checkbox and cancel and OK buttons.
 * When the box is checked, both buttons write "1" under the preference key "startUseVehicle"
 * through ApiUtils. Each button records its click with a label that shows whether the box was
 * checked. Only OK posts a DialogSureEvent, and that event carries the operationType given to the
 * constructor. Both buttons then dismiss.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 开始用车弹窗
 */
public class DialogStartUseVehicle extends Dialog {

    private Context context;
    private LinearLayout ll_no_tip;
    private ImageView img_tip_click;
    /**
     * Checkbox state: 0 means unchecked and 1 means checked. It starts unchecked and is toggled by
     * tapping the whole ll_no_tip row, not only the icon.
     */
    private int imgClick = 0;
    private TextView btn_cancel;
    private TextView btn_ok;
    /**
     * Passed into DialogSureEvent unchanged; this class never reads its value.
     */
    private int operationType;

    public DialogStartUseVehicle(Context context, int operationType){
        // Uses the default dialog theme, unlike the other dialogs here, which pass
        // R.style.MyDialog.
        super(context);
        this.context = context;
        this.operationType = operationType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_start_use_vehicle, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        ll_no_tip = view.findViewById(R.id.ll_no_tip);
        img_tip_click = view.findViewById(R.id.img_tip_click);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_ok = view.findViewById(R.id.btn_ok);

        ll_no_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imgClick==0){
                    img_tip_click.setImageResource(R.drawable.icon_checked);
                    imgClick = 1;
                }else {
                    img_tip_click.setImageResource(R.drawable.icon_check);
                    imgClick = 0;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is also written on cancel, so "don't show again" is saved
                // whichever button closes the dialog.
                if(imgClick == 1){
                    ApiUtils.setSharedPreferencesValue(context,"startUseVehicle","1");
                    // The middle argument is "不再提示" only when the box is checked, and an empty
                    // string otherwise.
                    ToolsAnalysysBury.btn_click(getContext(), "远程取车提示弹窗", "不再提示", "取消");
                }else {
                    ToolsAnalysysBury.btn_click(getContext(), "远程取车提示弹窗", "", "取消");
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imgClick == 1){
                    ApiUtils.setSharedPreferencesValue(context,"startUseVehicle","1");
                    ToolsAnalysysBury.btn_click(getContext(), "远程取车提示弹窗", "不再提示", "开始用车");
                }else {
                    ToolsAnalysysBury.btn_click(getContext(), "远程取车提示弹窗", "", "开始用车");
                }
                // The event is posted before dismiss, and only this button posts one.
                BusManager.getBus().post(new DialogSureEvent(operationType));
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
