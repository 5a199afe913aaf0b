/*
 * Shows a full-screen dialog where the user picks how to upload an ID card photo. The camera
 * button reports index 1 and the album button reports index 2 to an optional listener after
 * dismissing. The close button dismisses and logs an analytics click. onCreateView first gives the
 * window a semi-transparent colour. onStart, which runs later in the DialogFragment lifecycle,
 * replaces it with a fully transparent ColorDrawable, so the transparent background is the one
 * that stays.
 */
package com.telnerex.module_user.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telnerex.module_base.base.BaseDialogFragment;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 选择--上传方式(拍照,从相册上传)
 */
public class IdCardPictureDialog extends BaseDialogFragment {


    /**
     * Stays null until setListener is called, and both choice buttons check for that, so without a
     * listener they only dismiss the dialog.
     */
    private CameraDialogClickListener listener = null;

    public void setListener(CameraDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Sizing happens on every start so the window covers the whole screen, with the layout
        // providing any visible dimming.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(_mActivity, R.color.transparent50)));
        View view = inflater.inflate(R.layout.dialog_album_id_card, container, false);
        TextView tvOpenCamera = view.findViewById(R.id.tvOpenCamera);
        TextView tvOpenPhoto = view.findViewById(R.id.tvOpenPhoto);

        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only the close button records an analytics click here, and it does so after
                // dismissing.
                ToolsAnalysysBury.btn_click(_mActivity,"身份证上传方式选择弹窗","","关闭");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //拍照
        tvOpenCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // Index 1 means the camera option was chosen.
                    listener.buttonClick(1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //从相册上传
        tvOpenPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // Index 2 means the album option was chosen.
                    listener.buttonClick(2);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    /**
     * 对话框中Button点击事件监听
     */
    public interface CameraDialogClickListener {
        /**
         * Receives 1 for the camera or 2 for the album, always after the dialog has been
         * dismissed.
         */
        void buttonClick(int buttonIndex);
    }
}
