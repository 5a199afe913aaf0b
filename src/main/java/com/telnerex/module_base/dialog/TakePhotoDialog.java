/*
 * A choice dialog whose selection is sent over the app's event bus instead of being returned to
 * the caller. The first option posts a TakePhotoEvent with code 1, the second posts one with code
 * 2, and cancel only closes the dialog. The page type given to the constructor travels in every
 * event, so subscribers can tell which screen opened the dialog. Each click also reports the
 * tapped view to the analytics tracker after the dialog is dismissed.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.event.TakePhotoEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TakePhotoDialog extends Dialog {

    private Context context;
    private TextView take_photo_tv;
    private TextView picture_tv;
    private TextView cancle_tv;
    /**
     * Copied unchanged into every posted event. It stays 0 only if the caller passes 0.
     */
    private int pageType=0;                 //事件驱动使用，区分页面

    public TakePhotoDialog(Context context, int PageType) {
        super(context, R.style.MyDialog);
        this.context = context;
        pageType = PageType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_take_photo, null);
        setContentView(view);
        getWindow().setWindowAnimations(R.style.TakePhotodialogWindow);
        cancle_tv = (TextView) view.findViewById(R.id.cancle_tv);
        take_photo_tv = (TextView) view.findViewById(R.id.take_photo_tv);
        picture_tv = (TextView) view.findViewById(R.id.picture_tv);
        take_photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 separates this choice from code 2 on picture_tv, and subscribers receive
                // both the page type and the code. The event is posted before dismiss, so it goes
                // out even though the dialog closes right after.
                BusManager.getBus().post(new TakePhotoEvent(pageType,1));
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        picture_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusManager.getBus().post(new TakePhotoEvent(pageType,2));
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
