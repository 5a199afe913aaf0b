/*
 * Shows a dialog saying the chosen address does not support the door-to-door service, with a close
 * icon, a view-map button and a decline button. newInstance stores a choice type in the arguments,
 * and onCreateView maps that type to the description and decline-button texts. setSendCar supplies
 * an optional SendCar listener that receives the two button choices. onStart sizes the window to
 * 80% of the screen width.
 */
package com.telnerex.module_order.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseDialogFragment;
import com.telnerex.module_order.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Objects;

public class SendCarDialog extends BaseDialogFragment {
    private ImageView ivDialogClose;
    private TextView tvCheckMap, tvNotChoose, tv_desc;
    /**
     * Held only in this field and not in the arguments Bundle, so each new instance needs
     * setSendCar again. Every use checks it for null.
     */
    private SendCar sendCar;

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Width is 80% of the screen width in pixels, truncated, so 1080 gives 864; height
            // follows the content.
            int displayWidth = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.8);
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            layoutParams.width = displayWidth;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSendCar(SendCar sendCar){
        this.sendCar = sendCar;
    }

    public static SendCarDialog newInstance(int type){
        Bundle bundle = new Bundle();
        SendCarDialog dialog = new SendCarDialog();
        bundle.putInt("chooseType", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireNonNull throws a NullPointerException at once if the dialog or its window is
        // missing.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_send_car_info, container, false);
        ivDialogClose = view.findViewById(R.id.iv_dialog_close);
        tv_desc = view.findViewById(R.id.tv_desc);
        tvCheckMap = view.findViewById(R.id.tv_check_map);
        tvNotChoose = view.findViewById(R.id.tv_not_choose);
        ivDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvCheckMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, then the dialog closes whether or not a listener was
                // set.
                if (sendCar != null){
                    sendCar.clickCheckMap();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvNotChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendCar != null){
                    sendCar.clickNotChoose();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (getArguments() != null){
            // Type 1 uses the delivery wording, and types 2 to 4 use the pickup wording, differing
            // only in the decline label; type 3's label also leads on to continuing the rental.
            // Any other value, or missing arguments, leaves the layout's default texts.
            int type = getArguments().getInt("chooseType");
            if (type == 1){
                if (tv_desc != null){
                    tv_desc.setText("已选地址不支持送车上门服务");
                }
                if (tvNotChoose != null){
                    tvNotChoose.setText("不选择送车服务");
                }
            } else if (type == 2){
                if (tv_desc != null){
                    tv_desc.setText("已选地址不支持上门取车服务");
                }
                if (tvNotChoose != null){
                    tvNotChoose.setText("不选择上门取车服务");
                }
            } else if (type == 3){
                if (tv_desc != null){
                    tv_desc.setText("已选地址不支持上门取车服务");
                }
                if (tvNotChoose != null){
                    tvNotChoose.setText("放弃上门取车服务，去续租");
                }
            } else if (type == 4){
                if (tv_desc != null){
                    tv_desc.setText("已选地址不支持上门取车服务");
                }
                if (tvNotChoose != null){
                    tvNotChoose.setText("放弃上门取车服务");
                }
            }
        }
        return view;
    }

    /**
     * Callback for the two button choices, implemented by the host and passed in through
     * setSendCar.
     */
    public interface SendCar{
        void clickNotChoose();
        void clickCheckMap();
    }
}
