/*
 * Shows a full-screen, focusable popup with an ID-card sample image and buttons to take a photo,
 * pick from the album or close. The layout is inflated and its views are bound once in the
 * constructor, so showSampleImg can be called right after construction to switch between the front
 * and back samples. The photo and album taps dismiss the popup and then report 1 or 2 through the
 * ClickType listener, if one was set. The close tap only dismisses. Every tap is also passed to
 * the SensorsData click tracker after it is handled.
 */
package com.telnerex.module_user.popwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnerex.module_user.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class IdCardTipPopwindow extends PopupWindow {
    private Context context;
    private ImageView ivIdCardSample;
    private TextView tvTakePhoto;
    private TextView tvChooseAlbum;
    private ImageView ivClose;
    private TextView tv_id_card_type;

    /**
     * Receives 1 for the take-photo button and 2 for the album button; closing the popup produces
     * no call.
     */
    public interface ClickType {
        void click(int type);
    }

    public void setClickType(ClickType clickType) {
        this.clickType = clickType;
    }

    /**
     * Stays null until setClickType is called; with no listener, the photo and album buttons still
     * dismiss the popup.
     */
    private ClickType clickType;

    public IdCardTipPopwindow(Context context) {
        super(context);
        this.context = context;
        // Views are bound here, before the constructor returns, so showSampleImg and the click
        // handlers never see unbound fields.
        oncreate();
    }

    private void oncreate() {
        setOutsideTouchable(false);
        View myView = View.inflate(context, R.layout.popwinodw_id_card_tip, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(myView);
        setFocusable(true);
        // With clipping off, the window is not kept inside the screen bounds.
        setClippingEnabled(false);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent50));
        ivIdCardSample = (ImageView) myView.findViewById(R.id.iv_id_card_sample);
        tvTakePhoto = (TextView) myView.findViewById(R.id.tv_take_photo);
        tvChooseAlbum = (TextView) myView.findViewById(R.id.tv_choose_album);
        tv_id_card_type = (TextView) myView.findViewById(R.id.tv_id_card_type);
        ivClose = (ImageView) myView.findViewById(R.id.iv_close);
        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the popup is already closing when the listener
                // reacts to the choice.
                dismiss();
                if (clickType != null) {
                    clickType.click(1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvChooseAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickType != null) {
                    clickType.click(2);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * true shows the portrait-page label with the front sample image; false shows the
     * national-emblem-page label with the back sample.
     */
    public void showSampleImg(boolean isFront) {
        if (isFront) {
            tv_id_card_type.setText("身份证人像页");
            ivIdCardSample.setImageResource(R.drawable.base_id_card_tip_front);
        } else {
            tv_id_card_type.setText("身份证国徽页");
            ivIdCardSample.setImageResource(R.drawable.base_id_card_tip_back);
        }
    }
}
