/*
 * A two-button notice that the user cannot dismiss with the back key. The first button logs a
 * click through ToolsAnalysysBury and closes the dialog. The second button only logs and posts a
 * DialogSureEvent when the operation type is 200. The second button never calls dismiss, so the
 * dialog stays open after that tap.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 车型无库存
 */
public class VehicleModelStockDialog extends Dialog {
    private Context context;
    private  TextView iv_mrsdf_cancel,iv_mrsdf_sure;
    /**
     * Decides whether the confirm button has any effect. Only the value 200 leads to logging and
     * an event.
     */
    private int operationType=0;

    public VehicleModelStockDialog(Context context , int operationType) {
        super(context, R.style.MyDialog);
        this.context=context;
        this.operationType = operationType;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_vehicle_model_stock, null);
        setContentView(view);
        // The back key cannot close the dialog, so the cancel button is its only way out.
        this.setCancelable(false);

        iv_mrsdf_cancel = (TextView)view.findViewById(R.id.iv_mrsdf_cancel);
        iv_mrsdf_sure = (TextView)view.findViewById(R.id.iv_mrsdf_sure);
        iv_mrsdf_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click( context,"服务不支持提示弹窗","已选续租时间暂无库存","我知道了");
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        iv_mrsdf_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For any other operationType the tap is only tracked. No event is posted and the
                // dialog stays open.
                if (operationType==200){
                    ToolsAnalysysBury.btn_click( context,"服务不支持提示弹窗","已选续租时间暂无库存","联系门店");
                    BusManager.getBus().post(new DialogSureEvent(operationType));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
