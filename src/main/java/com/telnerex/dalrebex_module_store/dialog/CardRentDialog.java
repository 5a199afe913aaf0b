/*
 * Shows a modal choice about renewing with a 随享卡, displaying the rent amount given to the
 * constructor and reporting the answer over the BusManager event bus rather than through a
 * callback. onCreate inflates the layout, fills the description and wires three controls. Close
 * only dismisses. Cancel and confirm each log an analytics click, dismiss, and post a
 * DialogSureEvent carrying 202 or 201, so subscribers tell the choice apart by that code.
 */
package com.telnerex.dalrebex_module_store.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CardRentDialog extends Dialog {
    private Context context;
    private String rentAmount;
    public CardRentDialog(Context context,String rentAmount) {
        super(context, R.style.MyDialog);
        this.context=context;
        this.rentAmount=rentAmount;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(com.telnerex.dalrebex_module_store.R.layout.dialog_card_rent,null);
        setContentView(view);
        // Taps outside the window are ignored, so closing relies on the dialog's own controls;
        // this call does not disable the back key.
        setCanceledOnTouchOutside(false);
        TextView tvDesc = (TextView) view.findViewById(com.telnerex.dalrebex_module_store.R.id.tv_raidf_desc3);
        TextView tvCancel = (TextView) view.findViewById(com.telnerex.dalrebex_module_store.R.id.iv_raidf_cancel);
        TextView tvSure = (TextView) view.findViewById(com.telnerex.dalrebex_module_store.R.id.tv_raidf_sure);
        ImageView closeBtn =view.findViewById(com.telnerex.dalrebex_module_store.R.id.img_close);
        // Only the amount and the 元 unit sit inside the green font tag: with rentAmount "120" the
        // markup is 车辆租金<font color='#38B43C'>120元</font>, shown as a plain label followed by a
        // green 120元.
        String rent =  "车辆租金"+"<font color='#38B43C'>" +rentAmount+"元"+ "</font>";
        // The flags overload of Html.fromHtml exists only from API 24 (N), so the description text
        // is set only on those devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            tvDesc.setText(Html.fromHtml(rent,Html.FROM_HTML_MODE_COMPACT));
        }

        // Closing posts no DialogSureEvent, so bus subscribers receive no answer on this path.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(context,"随享卡使用提示弹窗","是否使用随享卡续租","不使用随享卡");
                dismiss();
                // Code 202 marks the "do not use" choice and is posted after dismiss() has been
                // called.
                BusManager.getBus().post(new DialogSureEvent(202));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(context,"随享卡使用提示弹窗","是否使用随享卡续租","使用随享卡");
                dismiss();
                // Code 201 marks the confirm choice; apart from the analytics label it is the only
                // difference from the cancel handler.
                BusManager.getBus().post(new DialogSureEvent(201));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
