/*
 * Shows a modal with a title and three green-highlighted amount lines built from the values given
 * to setData, then reports the user's choice. setData must run before the dialog is first shown,
 * because onCreate reads those fields once to fill the views. The cancel button posts a
 * DialogSureEvent carrying operationType and then a DialogDismissEvent on BusManager's bus. The OK
 * button posts only the DialogDismissEvent. Both buttons log the click with the title and their
 * own label, then dismiss.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.event.DialogDismissEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.ShadowLayout;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;

public class DialogLegal extends Dialog {


    private Context context;
    private String title;
    /**
     * Raw amounts as passed in; they are formatted and tested against zero only inside onCreate.
     */
    private float cancelcouponamount, continueUseCarCouponAmount, continueUseCarReduceAmount;
    /**
     * Not inspected here; only forwarded inside the DialogSureEvent that the cancel button posts.
     */
    private int operationType;

    public DialogLegal(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;

    }

    /**
     * Only stores the values and touches no view, so values set after onCreate has run do not
     * reach the screen.
     */
    public void setData(String title, float cancelcouponamount, float continueUseCarCouponAmount, float continueUseCarReduceAmount, int operationType) {

        this.title = title;
        this.cancelcouponamount = cancelcouponamount;
        this.continueUseCarCouponAmount = continueUseCarCouponAmount;
        this.continueUseCarReduceAmount = continueUseCarReduceAmount;
        this.operationType = operationType;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(com.telnerex.module_base.R.layout.dialog_legal, null);
        setContentView(view);
        // Only outside taps are blocked; a back press still closes the dialog by default, and that
        // path posts no bus event and logs no click.
        setCanceledOnTouchOutside(false);

        TextView tv_title = (TextView) view.findViewById(com.telnerex.module_base.R.id.tv_title);
        TextView tv_cancelcouponamount = (TextView) view.findViewById(com.telnerex.module_base.R.id.tv_cancelcouponamount);

        ShadowLayout sl_continue = (ShadowLayout) view.findViewById(com.telnerex.module_base.R.id.sl_continue);
        TextView tv_continueUseCarCouponAmount = (TextView) view.findViewById(com.telnerex.module_base.R.id.tv_continueUseCarCouponAmount);

        TextView tv_continueUseCarReduceAmount = (TextView) view.findViewById(com.telnerex.module_base.R.id.tv_continueUseCarReduceAmount);

        TextView btnCancel = (TextView) view.findViewById(com.telnerex.module_base.R.id.btn_cancel);
        TextView btnOK = (TextView) view.findViewById(com.telnerex.module_base.R.id.btn_ok);

        tv_title.setText(title);

        // The float goes through its decimal string, and stripTrailingZeros plus toPlainString
        // drop a redundant fraction without switching to exponent form: 5.0f gives "5", 12.5f
        // gives "12.5", and 10.0f gives "10" rather than "1E+1". A NaN or infinite amount makes
        // the BigDecimal constructor throw.
        String cancelcouponamountStr = new BigDecimal("" + cancelcouponamount).stripTrailingZeros().toPlainString();
        String tv_continueUseCarCouponAmountStr = new BigDecimal("" + continueUseCarCouponAmount).stripTrailingZeros().toPlainString();
        String tv_continueUseCarReduceAmountStr = new BigDecimal("" + continueUseCarReduceAmount).stripTrailingZeros().toPlainString();


        // Only the number and the unit sit inside the font tag, so Html.fromHtml colours them and
        // leaves the trailing text in the layout's own colour.
        String strcancelcouponamount = "<font color='#00B81D'>" + cancelcouponamountStr + "元</font>优惠券";
        String strcontinueUseCarCouponAmount = "<font color='#00B81D'>" + tv_continueUseCarCouponAmountStr + "元</font>优惠券";
        String strcontinueUseCarReduceAmount = "<font color='#00B81D'>" + tv_continueUseCarReduceAmountStr + "元</font>本订单减免";


        tv_cancelcouponamount.setText(Html.fromHtml(strcancelcouponamount));
        tv_continueUseCarCouponAmount.setText(Html.fromHtml(strcontinueUseCarCouponAmount));
        tv_continueUseCarReduceAmount.setText(Html.fromHtml(strcontinueUseCarReduceAmount));

        // The whole continue block hides only when both of its amounts are zero. With coupon 0 and
        // reduction 3, the block stays visible, so its coupon row shows a zero amount while the
        // reduction row below is shown.
        if (continueUseCarCouponAmount == 0 && continueUseCarReduceAmount == 0) {
            sl_continue.setVisibility(View.GONE);
        } else {
            sl_continue.setVisibility(View.VISIBLE);
        }
        // The reduction row is hidden on its own whenever its amount is zero, even while the
        // surrounding block stays visible.
        if (continueUseCarReduceAmount == 0) {
            tv_continueUseCarReduceAmount.setVisibility(View.GONE);
        } else {
            tv_continueUseCarReduceAmount.setVisibility(View.VISIBLE);
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The sure event is posted before the dismiss event, so a subscriber that handles
                // both sees the operation first.
                BusManager.getBus().post(new DialogSureEvent(operationType));

                BusManager.getBus().post(new DialogDismissEvent());

                // The page and button labels are fixed strings; only the title part changes per
                // dialog.
                ToolsAnalysysBury.btn_click(context, "取消订单弹窗", title + "，您可获得以下权益", "残忍取消");

                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This button only closes the dialog: it posts no DialogSureEvent, so
                // operationType is not reported.
                ToolsAnalysysBury.btn_click(context, "取消订单弹窗", title + "，您可获得以下权益", "继续用车");

                BusManager.getBus().post(new DialogDismissEvent());

                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }
}
