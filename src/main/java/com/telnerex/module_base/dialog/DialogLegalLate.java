/*
 * Shows a dialog with two green-highlighted compensation amounts and a close icon, then reports
 * how it was left. setData must be called before the dialog is first shown, because onCreate reads
 * the fields once. The OK button posts a DialogSureEvent with operationType, then a
 * DialogDismissEvent, logs the click and dismisses. The close icon posts only the
 * DialogDismissEvent and dismisses without logging a click.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.event.DialogDismissEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;

public class DialogLegalLate extends Dialog {


    private Context context;
    private float continueUseCarCouponAmount, continueUseCarReduceAmount;

    private int operationType;

    public DialogLegalLate(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    /**
     * Only stores values; views are filled in onCreate, so later calls do not update an already
     * created dialog.
     */
    public void setData(float continueUseCarCouponAmount, float continueUseCarReduceAmount, int operationType) {

        this.continueUseCarCouponAmount = continueUseCarCouponAmount;
        this.continueUseCarReduceAmount = continueUseCarReduceAmount;
        this.operationType = operationType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(com.telnerex.module_base.R.layout.dialog_legal_late, null);
        setContentView(view);
        // Outside taps do nothing, but a back press still closes the dialog by default without
        // posting any bus event.
        setCanceledOnTouchOutside(false);

        TextView tv_continueUseCarCouponAmount = (TextView) view.findViewById(com.telnerex.module_base.R.id.tv_continueUseCarCouponAmount);

        TextView tv_continueUseCarReduceAmount = (TextView) view.findViewById(com.telnerex.module_base.R.id.tv_continueUseCarReduceAmount);

        TextView btnOK = (TextView) view.findViewById(com.telnerex.module_base.R.id.btn_ok);

        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);

        // The decimal string of the float is trimmed of trailing zeros without exponent notation,
        // so 8.0f shows as "8" and 2.50f as "2.5".
        String tv_continueUseCarCouponAmountStr = new BigDecimal("" + continueUseCarCouponAmount).stripTrailingZeros().toPlainString();
        String tv_continueUseCarReduceAmountStr = new BigDecimal("" + continueUseCarReduceAmount).stripTrailingZeros().toPlainString();


        String strcontinueUseCarCouponAmount = "<font color='#00B81D'>" + tv_continueUseCarCouponAmountStr + "元</font>优惠券";
        String strcontinueUseCarReduceAmount = "<font color='#00B81D'>" + tv_continueUseCarReduceAmountStr + "元</font>本订单减免";


        // Neither row is hidden when its amount is zero; a zero amount is shown as "0" with its
        // label.
        tv_continueUseCarCouponAmount.setText(Html.fromHtml(strcontinueUseCarCouponAmount));
        tv_continueUseCarReduceAmount.setText(Html.fromHtml(strcontinueUseCarReduceAmount));


        // Closing this way still notifies subscribers through the dismiss event, but posts no sure
        // event.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BusManager.getBus().post(new DialogDismissEvent());

                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The sure event is posted before the dismiss event, so subscribers see the
                // operation ahead of the dismissal.
                BusManager.getBus().post(new DialogSureEvent(operationType));

                BusManager.getBus().post(new DialogDismissEvent());

                ToolsAnalysysBury.btn_click(context, "用车提示弹窗", "送车迟到还车时间将顺延，以保证您的用车时长还车后我们将为您提供以下补偿", "我知道了，去用车");

                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }
}
