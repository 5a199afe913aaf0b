/*
 * Shows a full-screen, non-cancelable dialog that lists the coupons of a HongbaoInfo passed in the
 * arguments. Each coupon gets one inflated row, and the background image depends on the coupon
 * count. onCreateView finds the views, wires the close and view-coupons buttons, then fills the
 * content from the arguments. Closing can post a ShowViolationEvent on the shared bus when the
 * queryIllegal argument is true. The other button dismisses the dialog and opens the user coupon
 * screen.
 */
package com.telnerex.module_main.mvp.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.telnerex.module_base.base.BaseDialogFragment;
import com.telnerex.module_base.entity.HongbaoInfo;
import com.telnerex.module_base.entity.Hongbaobean;
import com.telnerex.module_base.event.ShowViolationEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class HongbaoTaskDialogFragment extends BaseDialogFragment {

    private ImageView mainHongbaoBg;
    private TextView mainHongbaoTimeTv;
    private LinearLayout mainHongbaoCouponsLl;
    private TextView mainHongbaoLookforTv;
    private RelativeLayout mainHongbaoCloseRl;
    /**
     * Set from the arguments in initData, after the listeners are attached; the close listener
     * reads it at click time, so it sees the loaded value.
     */
    private boolean queryIllegal = false;

    public static HongbaoTaskDialogFragment newInstance() {
        return new HongbaoTaskDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Gives the window a transparent background, so only the layout's own drawing shows around
        // the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.main_dialog_hongbao_task, container, false);
        // Back presses and outside taps do not dismiss the dialog; only the two buttons close it.
        setCancelable(false);
        mainHongbaoBg = (ImageView) view.findViewById(R.id.main_hongbao_bg);
        mainHongbaoTimeTv = (TextView) view.findViewById(R.id.main_hongbao_time_tv);
        mainHongbaoCouponsLl = (LinearLayout) view.findViewById(R.id.main_hongbao_coupons_ll);
        mainHongbaoLookforTv = (TextView) view.findViewById(R.id.main_hongbao_lookfor_tv);
        mainHongbaoCloseRl = (RelativeLayout) view.findViewById(R.id.main_hongbao_close_rl);
        initView();
        initData();

        return view;
    }

    private void initData() {
        // Expects the HongbaoInfo under "hongbaoInfo" and the flag under "queryIllegal"; without
        // arguments, the time and coupon list stay as the layout left them.
        Bundle argument = getArguments();
        if (argument != null) {
            HongbaoInfo mHongbaoInfo = (HongbaoInfo) argument.getSerializable("hongbaoInfo");
            queryIllegal = argument.getBoolean("queryIllegal");
            if (mHongbaoInfo != null) {
                StringBuffer couponIds = new StringBuffer();
                StringBuffer couponTexts = new StringBuffer();
                String time = mHongbaoInfo.getCouponArrivalTime();
                // Drops the last three characters of the arrival time, e.g. "10:20:30" becomes
                // "10:20"; the string must be non-null and at least three characters long.
                mainHongbaoTimeTv.setText("到账时间: " + time.substring(0, time.length() - 3));
                View hongbao_view;
                FragmentActivity activity = getActivity();
                // Existing rows are cleared first, so repeated calls do not stack duplicate
                // coupons.
                mainHongbaoCouponsLl.removeAllViews();
                List<Hongbaobean> couponList = mHongbaoInfo.getCouponList();
                if (couponList != null && couponList.size() > 0) {
                    for (int i = 0; i < couponList.size(); i++) {
                        hongbao_view = LayoutInflater.from(activity).inflate(R.layout.main_hongbao_coupons_view, null);
                        TextView hongbao_coupons_amount_tv = (TextView) hongbao_view.findViewById(R.id.hongbao_coupons_amount_tv);
                        TextView hongbao_coupons_amount_util_tv = (TextView) hongbao_view.findViewById(R.id.hongbao_coupons_amount_util_tv);
                        TextView hongbao_coupons_size_tv = (TextView) hongbao_view.findViewById(R.id.hongbao_coupons_size_tv);
                        hongbao_coupons_amount_tv.setText(couponList.get(i).getCouponValue());
                        // couponType 1 gets the 元 (yuan) unit and any other type gets the 折
                        // (discount) unit, so a value of 8 with type 2 reads as 8折.
                        if (couponList.get(i).getCouponType() == 1) {
                            hongbao_coupons_amount_util_tv.setText("元");
                        } else {
                            hongbao_coupons_amount_util_tv.setText("折");
                        }
                        // The count gets the 张 suffix, e.g. 3 shows "3张".
                        hongbao_coupons_size_tv.setText(couponList.get(i).getCouponNum() + "张");
                        mainHongbaoCouponsLl.addView(hongbao_view);
                        couponIds.append(couponList.get(i).getCouponId() + ",");
                        couponTexts.append(hongbao_coupons_amount_tv.getText().toString().trim() + hongbao_coupons_amount_util_tv.getText().toString().trim() + ",");
                    }
                    // One coupon uses main_hongbao_bg2 and two or more use main_hongbao_bg1; an
                    // empty list leaves the layout's default image.
                    if(couponList.size() == 1){
                        mainHongbaoBg.setImageResource(R.drawable.main_hongbao_bg2);
                    }else if(couponList.size() > 1){
                        mainHongbaoBg.setImageResource(R.drawable.main_hongbao_bg1);
                    }
                }
            }
        }

    }

    private void initView() {

        mainHongbaoCloseRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The violation event is posted before the dialog is dismissed, and only when the
                // arguments asked for it.
                if (queryIllegal) {
                    BusManager.getBus().post(new ShowViolationEvent());
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mainHongbaoLookforTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                RouteUtils.startUserCouponActivity(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Set in onStart, after the dialog and its window exist, to stretch the window to
                // fill the screen in both directions.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
