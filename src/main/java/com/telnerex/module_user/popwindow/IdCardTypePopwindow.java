/*
 * Shows a full-screen, focusable popup that lists five ID-card type options, highlights the one
 * tapped and reports it to the ClickPosition listener. Each option's click handler passes a
 * position code to setTextColor. That method resets all five labels to the normal colour,
 * recolours the chosen label with the highlight colour and sends that label's text with the code.
 * The handler then dismisses the popup. The labels keep their colours on this instance, so showing
 * the same popup again shows the last selection highlighted. A tap on the ll_pop container
 * dismisses without a report.
 */
package com.telnerex.module_user.popwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnerex.module_user.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class IdCardTypePopwindow extends PopupWindow {
    private LinearLayout llPop;
    private TextView tvIdType1;
    private TextView tvIdType2;
    private TextView tvIdType3;
    private TextView tvIdType4;
    private TextView tvIdType5;
    private Context context;
    /**
     * Null until setClickPosition is called; a selection still highlights and dismisses without
     * it.
     */
    private ClickPosition clickPosition;

    /**
     * cardType is the tapped label's displayed text; position is the code passed to setTextColor,
     * not the label's order in the layout.
     */
    public interface ClickPosition {
        void position(String cardType, int position);
    }

    public void setClickPosition(ClickPosition clickPosition) {
        this.clickPosition = clickPosition;
    }

    public IdCardTypePopwindow(Context context) {
        super(context);
        this.context = context;
        oncreate();
    }

    private void oncreate() {
        setOutsideTouchable(false);
        View myView = View.inflate(context, R.layout.popwindow_id_card_type, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(myView);
        setFocusable(true);
        setClippingEnabled(false);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent50));
        llPop = (LinearLayout) myView.findViewById(R.id.ll_pop);
        tvIdType1 = (TextView) myView.findViewById(R.id.tv_id_type1);
        tvIdType2 = (TextView) myView.findViewById(R.id.tv_id_type2);
        tvIdType3 = (TextView) myView.findViewById(R.id.tv_id_type3);
        tvIdType4 = (TextView) myView.findViewById(R.id.tv_id_type4);
        tvIdType5 = (TextView) myView.findViewById(R.id.tv_id_type5);
        tvIdType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlighting and reporting happen before dismiss, so the listener runs while the
                // popup is still showing.
                setTextColor(1);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvIdType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second label sends code 5 and the fifth label sends code 2. Codes 1, 3 and 4
                // match label order, but 2 and 5 are swapped.
                setTextColor(5);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvIdType3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextColor(3);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvIdType4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextColor(4);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvIdType5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextColor(2);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Taps on the option labels are consumed by their own listeners, so this handler fires
        // only for taps on the container outside them.
        llPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Example: setTextColor(5) turns all five labels to color_2c4155, then tvIdType2 to
     * color_38B43C, and reports tvIdType2's text with 5. A code outside 1 to 5 leaves every label
     * in the normal colour and reports nothing.
     */
    private void setTextColor(int position) {
        tvIdType1.setTextColor(context.getResources().getColor(R.color.color_2c4155));
        tvIdType2.setTextColor(context.getResources().getColor(R.color.color_2c4155));
        tvIdType3.setTextColor(context.getResources().getColor(R.color.color_2c4155));
        tvIdType4.setTextColor(context.getResources().getColor(R.color.color_2c4155));
        tvIdType5.setTextColor(context.getResources().getColor(R.color.color_2c4155));
        switch (position) {
            case 1:
                tvIdType1.setTextColor(context.getResources().getColor(R.color.color_38B43C));
                if (clickPosition != null) {
                    clickPosition.position(tvIdType1.getText().toString(), position);
                }
                break;
            case 5:
                tvIdType2.setTextColor(context.getResources().getColor(R.color.color_38B43C));
                if (clickPosition != null) {
                    clickPosition.position(tvIdType2.getText().toString(), position);
                }
                break;
            case 3:
                tvIdType3.setTextColor(context.getResources().getColor(R.color.color_38B43C));
                if (clickPosition != null) {
                    clickPosition.position(tvIdType3.getText().toString(), position);
                }
                break;
            case 4:
                tvIdType4.setTextColor(context.getResources().getColor(R.color.color_38B43C));
                if (clickPosition != null) {
                    clickPosition.position(tvIdType4.getText().toString(), position);
                }
                break;
            case 2:
                tvIdType5.setTextColor(context.getResources().getColor(R.color.color_38B43C));
                if (clickPosition != null) {
                    clickPosition.position(tvIdType5.getText().toString(), position);
                }
                break;
        }
    }
}
