/*
 * Shows a dialog with a single take-photo button and forwards its tap to an optional listener.
 */
package com.renrirex.carsharing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.renrirex.carsharing.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TakePhotoDialog extends Dialog implements View.OnClickListener {
    private Context context;

    public TakePhotoDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    private OnClickSure clickSure;

    /**
     * The listener may be set before or after the dialog is shown, since it is read only when the
     * button is tapped.
     */
    public void setOnClickSure(OnClickSure clickSure) {
        this.clickSure = clickSure;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.takepohto, null);
        setContentView(v);
        Button btn = (Button) v.findViewById(R.id.pop_takephoto);// 获取按钮并添加监听
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pop_takephoto:
                // Without a listener the tap is only reported to analytics, and the dialog is not
                // dismissed here either way.
                if(null != clickSure){
                    clickSure.clickSure();
                }

                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface OnClickSure {
        public void clickSure();
    }
}
