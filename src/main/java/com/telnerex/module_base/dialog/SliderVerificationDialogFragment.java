package com.telnerex.module_base.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.AliAfsDtoInfo;

import java.util.UUID;

/**
 * 滑动验证（阿里云人机验证的本地替身）：把滑块拖到最右端即验证通过，
 * 把会话信息（AliAfsDtoInfo 的 JSON）交给 SlideSuccessCallBack。
 */
public class SliderVerificationDialogFragment extends DialogFragment {
    private static final String SCENE = "nc_message";

    public interface SlideSuccessCallBack {
        void setSlideSuccessData(String data);
    }

    private SlideSuccessCallBack slideSuccessCallBack;
    private final String sessionId = UUID.randomUUID().toString();

    public void setSlideSuccessCallBack(SlideSuccessCallBack callBack) {
        this.slideSuccessCallBack = callBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_dialog_slider_verification, container, false);
        final SeekBar seekBar = view.findViewById(R.id.base_slider_seekbar);
        final TextView tip = view.findViewById(R.id.base_slider_tip);
        ImageView close = view.findViewById(R.id.base_slider_close);
        close.setOnClickListener(v -> dismissAllowingStateLoss());
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (bar.getProgress() >= bar.getMax()) {
                    bar.setEnabled(false);
                    tip.setText("验证通过");
                    onVerified();
                } else {
                    bar.setProgress(0);
                    tip.setText("请按住滑块，拖动到最右边");
                }
            }
        });
        return view;
    }

    private void onVerified() {
        String token = UUID.randomUUID().toString().replace("-", "");
        AliAfsDtoInfo info = new AliAfsDtoInfo(sessionId, token.substring(0, 16), token, SCENE, "");
        String data = new Gson().toJson(info);
        if (slideSuccessCallBack != null) {
            slideSuccessCallBack.setSlideSuccessData(data);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }
}
