/*
 * Shows a top-sliding banner that offers to send a screenshot as feedback. Tapping the feedback
 * area dismisses the banner and posts a ScreenShotEvent carrying the path returned by
 * ApiUtils.getScreenShotPath. Swiping up on the banner dismisses it: the touch listener stores the
 * raw Y on press and compares it on release, so prevY is state shared between the two events of
 * one gesture.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.telnerex.module_base.R;
import com.telnerex.module_base.event.ScreenShotEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ScreenShotDialog extends Dialog {
    private Context context;
    /**
     * Raw screen Y of the last press, read again on release.
     */
    private float prevY = 0;
    private View view;
    private RelativeLayout screenshotFeedbackRl;
    private RelativeLayout feedback_view_rl;

    public ScreenShotDialog(Context context) {
        super(context, R.style.base_screenshot_Dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_base_screenshot_view, null);
        setContentView(view);
        getWindow().setWindowAnimations(R.style.screenshotdialogTopIn);
        screenshotFeedbackRl = view.findViewById(R.id.screenshot_feedback_rl);
        feedback_view_rl = view.findViewById(R.id.feedback_view_rl);
        feedback_view_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                //根据图片拿到路径，传递给feedback
                BusManager.getBus().post(new ScreenShotEvent(ApiUtils.getScreenShotPath(context)));

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        screenshotFeedbackRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        prevY = motionEvent.getRawY();

                        // Returning true claims the gesture so that the later ACTION_UP is
                        // delivered to this listener.
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        float nowY = motionEvent.getRawY();
                        float moveY = nowY - prevY;
                        // Only an upward move of more than 200 px dismisses: pressing at 800 and
                        // releasing at 550 gives -250 and closes; releasing at 650 gives -150 and
                        // keeps it open.
                        if (moveY < -200)  //dismiss
                            dismiss();
                        // Returns false so the release is not consumed here.
                        return false;
                    }

                }
                return false;
            }
        });
    }


}
