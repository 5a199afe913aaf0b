/*
 * Full-screen prompt popup that inflates the prompt_i3 layout over a transparent background,
 * slides in with the bottom-in animation, and is dismissed by its cancel text.
 */
package com.renrirex.carsharing.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrirex.carsharing.R;

public class BmwPromptPopWindow extends PopupWindow {

    private TextView tv_cancel;
    private Context context;

    public BmwPromptPopWindow(Context con) {
        super(con);
        this.context = con;
        onCreate();
    }

    private void onCreate() {
        // Setting outside-touchable and focusable together with a background drawable lets touches
        // outside the popup and the back key close it.
        setOutsideTouchable(true);
        View view = View.inflate(context, R.layout.prompt_i3, null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(view);
        this.setFocusable(true);
        this.setClippingEnabled(false);
        this.setAnimationStyle(R.style.AnimBottomIn);
        // A colour with zero alpha, so whatever lies under the popup stays visible.
        this.setBackgroundDrawable(new ColorDrawable(0x0000000));
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the only way the layout itself closes the popup.
                BmwPromptPopWindow.this.dismiss();
            }
        });
    }
}
