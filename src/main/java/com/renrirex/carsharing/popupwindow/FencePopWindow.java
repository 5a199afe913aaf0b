/*
 * Shows a full-screen popup built from the fence layout with a transparent background. Its one
 * wired control, an acknowledgement text, dismisses it, and outside touches are also allowed to
 * close it.
 */
package com.renrirex.carsharing.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrirex.carsharing.R;

public class FencePopWindow extends PopupWindow {

    private Context context;
    private TextView tv_fence_iknow;


    public FencePopWindow(Context context) {
        super(context);

        this.context = context;
        onCreate();
    }


    private void onCreate() {
        setOutsideTouchable(true);
        View view = View.inflate(context, R.layout.fence, null);
        
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(view);
        
        setFocusable(true);
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        
        tv_fence_iknow = (TextView) view.findViewById(R.id.tv_fence_iknow);
        // This listener only closes the popup; it posts no event and records no state.
        tv_fence_iknow.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
