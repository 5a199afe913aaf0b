/*
 * Builds a centred, non-cancelable AlertDialog that shows a caller-supplied layout and is sized as
 * a fixed share of the screen.
 */
package com.renrirex.carsharing.controls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class MyAlertDialog extends View {
    private Activity myContext;

    public MyAlertDialog(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        myContext = (Activity) context;
    }

    public AlertDialog getMyDialog(AlertDialog dialog, View layout) {
        dialog = new AlertDialog.Builder(myContext).create();
        // The dialog is shown before its window attributes and content view are set below.
        dialog.show();
        dialog.setCancelable(false);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        // Width is 80% and height 25% of the display, e.g. 1080x1920 gives 864x480.
        p.width = (int) (myContext.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        p.height = (int) (myContext.getWindowManager().getDefaultDisplay().getHeight() * 0.25);
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setContentView(layout);
        return dialog;
    }
}
