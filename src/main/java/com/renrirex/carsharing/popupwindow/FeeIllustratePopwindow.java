/*
 * Shows a full-screen fee-description popup whose content slides in from the bottom, with an
 * optional insurance row and checkbox. The constructor stores the caller's flags and description
 * before onCreate builds the view, so those fields must be set first. Closing through the cancel
 * text posts one of two string events on the default EventBus, depending on whether the checkbox
 * is ticked, and then dismisses the popup. Tapping the fee row opens HelpRegisterActivate with a
 * title and a relative page path as extras.
 */
package com.renrirex.carsharing.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.ui.HelpRegisterActivate;

import org.greenrobot.eventbus.EventBus;

public class FeeIllustratePopwindow extends PopupWindow {

    private Context context;
    private Activity mActivity;
    private RelativeLayout ry_fee;
    private TextView fee_introduce;
    private ImageView img_illustrate;
    private TextView tv_cancel;
    private LinearLayout ly_vas;
    private CheckBox fee_checkbox;

    private int isDisplayInsurance;
    private int isForceInsurance;
    private String priceDesc;

    public FeeIllustratePopwindow(Context context, Activity activity, int isDisplayInsurance, int isForceInsurance, String priceDesc) {
        super(context);

        this.context = context;
        this.mActivity = activity;
        this.isDisplayInsurance = isDisplayInsurance;
        this.isForceInsurance = isForceInsurance;
        this.priceDesc = priceDesc;
        // onCreate reads isDisplayInsurance, isForceInsurance and priceDesc, so it must run after
        // they are assigned.
        onCreate();
    }

    private void onCreate() {
        setOutsideTouchable(true);
        View view = View.inflate(context, R.layout.fee_illustrate_pop, null);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(view);

        setFocusable(true);
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        
        Animation upAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.shopinfo_bottom_in);
        // The animation runs on the content view while the popup is being built, not when it is
        // later shown.
        this.getContentView().startAnimation(upAnimation);
        
        ry_fee = (RelativeLayout) view.findViewById(R.id.ry_fee);
        fee_introduce = (TextView) view.findViewById(R.id.fee_introduce);
        // Concatenating with an empty string turns a null priceDesc into the text "null" instead
        // of passing null to setText.
        fee_introduce.setText(priceDesc+"");
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        img_illustrate = (ImageView) view.findViewById(R.id.img_illustrate);
        ly_vas = (LinearLayout) view.findViewById(R.id.ly_vas);
        fee_checkbox = (CheckBox) view.findViewById(R.id.fee_checkbox);

        // Only 0 hides the insurance row; any other value, such as 1 or 2, shows it.
        if (isDisplayInsurance == 0) {
            ly_vas.setVisibility(View.GONE);
        } else {
            ly_vas.setVisibility(View.VISIBLE);
        }

        // A non-zero value forces insurance: the box is ticked and disabled so the user cannot
        // untick it. With 0 it starts unticked and can be changed.
        if (isForceInsurance == 0) {
            fee_checkbox.setEnabled(true);
            fee_checkbox.setChecked(false);
        } else {
            fee_checkbox.setEnabled(false);
            fee_checkbox.setChecked(true);
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checkbox state is read at tap time, so subscribers learn the user's final
                // choice as a plain String event.
                if (fee_checkbox.isChecked()) {
                    EventBus.getDefault().post("cancel_fee_ischeck");
                } else {
                    EventBus.getDefault().post("cancel_fee_uncheck");
                }
                dismiss();
            }
        });

        ry_fee.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "收费标准");
                intent.putExtra("pageUrl", "help/expenseStandard.html");
                // The stored context, not mActivity, both builds and starts the intent.
                intent.setClass(context, HelpRegisterActivate.class);
                context.startActivity(intent);
            }
        });
    }

}
