/*
 * Shows a dialog with a comma-separated list of car types, a price and a deposit. It also links to
 * a page of outlets for picking up and returning cars, and to a deposit explanation page. setData
 * must be called before the dialog is first shown, because onCreate reads the three strings when
 * it builds the view. The car text is rendered twice: as one line joined with 、 and as a
 * multi-line popup. After layout, the single line is measured; if it is too wide, it is capped and
 * a tip view appears that opens the popup.
 */
package com.telnerex.module_main.mvp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_main.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ReachNowDialog extends Dialog {
    private String carText;
    private String price;
    private String deposit;

    /**
     * The Context is kept for inflation, preferences, size conversion and for launching screens
     * from the click handlers.
     */
    public ReachNowDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    private Context context;
    private SharedPreferences sp;
    private TextView tv_reachnow_type;
    private RelativeLayout rl_all_pop;
    private RelativeLayout rl_reach_view;
    private TextView rl_reach_tv;
    private LinearLayout ly_reachnoew_tip;

    public void setData(String carText, String price, String deposit) {
        this.carText = carText;
        this.price = price;
        this.deposit = deposit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_reachnow, null);
        setContentView(view);
        // The "count" preferences supply the stored screen width used for the width limit below.
        sp = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        TextView tv_reachnow_shop = (TextView) view
                .findViewById(R.id.tv_reachnow_shop);
        rl_all_pop = view.findViewById(R.id.rl_all_pop);
        rl_reach_view = view.findViewById(R.id.rl_reach_view);
        rl_reach_tv = view.findViewById(R.id.rl_reach_tv);
        if (!TextUtils.isEmpty(carText)) {
            StringBuffer buffer = new StringBuffer();
            try {
                // Each comma-separated entry becomes its own line, with no break after the last,
                // e.g. "A,B,C" becomes three lines.
                String[] split = carText.split(",");
                for (int i = 0; i < split.length; i++) {
                    if (i == split.length - 1) {
                        buffer.append(split[i]);
                    } else {
                        buffer.append(split[i] + "\r\n");
                    }
                }
                rl_reach_tv.setText(buffer.toString());
                // A single entry gets a bottom padding from Tools.dp2px(context, 20); two or more
                // entries get 10 on every side.
                if (split.length == 1) {
                    rl_reach_tv.setPadding(Tools.dp2px(context, 10), Tools.dp2px(context, 10), Tools.dp2px(context, 10), Tools.dp2px(context, 20));
                } else {
                    rl_reach_tv.setPadding(Tools.dp2px(context, 10), Tools.dp2px(context, 10), Tools.dp2px(context, 10), Tools.dp2px(context, 10));
                }
            } catch (Exception e) {

            }
        }
        rl_all_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the popup's outer area hides it again; the tip view below is what shows
                // it.
                rl_reach_view.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ly_reachnoew_tip = view.findViewById(R.id.ly_reachnoew_tip);
        ly_reachnoew_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_reach_view.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_reachnow_type = (TextView) view
                .findViewById(R.id.tv_reachnow_type);
        if (!TextUtils.isEmpty(carText)) {
            StringBuffer buffer = new StringBuffer();
            try {
                // The same entries are joined with 、 for the one-line label, e.g. "A,B" becomes
                // "A、B".
                String[] split = this.carText.split(",");
                for (int i = 0; i < split.length; i++) {
                    if (i == split.length - 1) {
                        buffer.append(split[i]);
                    } else {
                        buffer.append(split[i] + "、");
                    }
                }
                tv_reachnow_type.setText(buffer.toString());
            } catch (Exception e) {

            }

            // The limit is half the stored screen width (1080 when none is saved) minus ww; with
            // the default, that is 540 minus ww.
            int screen = sp.getInt("w_screen", 1080) / 2;
            int ww = Tools.dip2px(context, 35);
            tv_reachnow_type.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so the width check runs once,
                    // after the label has been laid out and has a real width.
                    tv_reachnow_type.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int width = tv_reachnow_type.getWidth();
                    // When the label is narrow enough, the tip is hidden and the label keeps its
                    // measured width, centred vertically and aligned to the parent's right.
                    if (width < screen - ww) {
                        ly_reachnoew_tip.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.width = width;
                        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        tv_reachnow_type.setLayoutParams(lp);
                    } else {
                        // When the label is too wide, the tip is shown and the label is capped at
                        // the limit and placed to the tip's left; the tip opens the popup with the
                        // full list.
                        ly_reachnoew_tip.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.width = screen - ww;
                        tv_reachnow_type.setLayoutParams(lp);
                        lp.addRule(RelativeLayout.LEFT_OF, ly_reachnoew_tip.getId());
                        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    }
                }
            });

        }
        // Tapping the label closes the dialog.
        tv_reachnow_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView tv_reachnow_price = (TextView) view
                .findViewById(R.id.tv_reachnow_price);
        // The price and deposit are set only when non-empty; otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(price)) {
            tv_reachnow_price
                    .setText(price);
        }
        tv_reachnow_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_reachnow_shop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the web page of outlets where the car can be picked up and returned,
                // through RouteUtils with a location query.
                RouteUtils.startH5Activity(context, "可取还网点_reachnow", "?localtion=reachnowhelp", "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView tv_reachnow_deposit = (TextView) view
                .findViewById(R.id.tv_reachnow_deposit);
        if (!TextUtils.isEmpty(deposit)) {
            tv_reachnow_deposit.setText(deposit);
        }
        tv_reachnow_deposit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the deposit explanation page with the deposit location query.
                RouteUtils.startProvisionExpActivity(context, "", "押金说明", "?localtion=deposit");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The confirm button and the image below both just close the dialog.
        Button btn_reach = (Button) view.findViewById(R.id.btn_reach);
        btn_reach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageView vehicle_reachnow_dialog_img = view.findViewById(R.id.vehicle_reachnow_dialog_img);
        vehicle_reachnow_dialog_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
