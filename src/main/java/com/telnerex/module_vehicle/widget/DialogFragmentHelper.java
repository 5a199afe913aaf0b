/*
 * Static helpers that build and show CommonDialogFragment instances: a confirm dialog with a
 * result callback, a tip dialog whose 120-second countdown closes it, and a loading dialog. Each
 * call passes newInstance an OnCallDialog callback that inflates a layout, fills it and returns
 * the Dialog, then shows the fragment on the given FragmentManager under a tag. The latest
 * fragment of each kind and the Activity handed in are kept in static fields. The click handlers,
 * the countdown and closeProgress read those fields later, so the countdown needs the
 * Activity-taking showTipDialog overload to have run first.
 */
package com.telnerex.module_vehicle.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.fragment.CommonDialogFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 提示显示对话框的帮助类
 *
 */
public class DialogFragmentHelper {

    private static final String TAG_HEAD=DialogFragmentHelper.class.getSimpleName();

    /**
     * Each of these holds the fragment most recently created for its kind; handlers and
     * closeProgress read them when they run, so a newer call replaces what they reach.
     */
    public static CommonDialogFragment dialogFragment ;
    public static CommonDialogFragment progressFragment ;
    /**
     * mActivity is set only by the Activity-taking showProgress overload and feeds the progress
     * drawable; activity is set only by the Activity-taking showTipDialog overload and receives
     * the countdown's UI updates.
     */
    private static Activity mActivity;
    private static Activity activity;
    private static final int CONFIRM_THEME = R.style.Base_AlertDialog;
    private static final String CONfIRM_TAG = TAG_HEAD+":confirm";
    /**
     * One Timer thread is shared by every tip countdown. timeCount is shared too and is reset
     * to 120 when a countdown starts or reaches 0.
     */
    public static Timer timer= new Timer();
    public static int timeCount=120;
    public static TimerTask timerTask;
    public static CommonDialogFragment showTipFragment;

    private static final String PROGRESS_TAG = TAG_HEAD+":progress";

    /**
     * 显示提示的对话框
     * @param fragmentManager
     * @param errMsg
     */
    public static void showConfirmDialog(final Context context, FragmentManager fragmentManager,
                                         final String title, final String errMsg, final int imageTip, final IDialogResultListener<Integer> resultListener, boolean isCover, CommonDialogFragment.OnDialogCancelListener canelListener){
        dialogFragment= CommonDialogFragment.newInstance(new CommonDialogFragment.OnCallDialog() {
            @Override
            public Dialog getDialog(final Context context) {
                Dialog alertDialog = new Dialog(context);
                LayoutInflater factory = LayoutInflater.from(context);
                View view= factory.inflate(R.layout.vehicle_scan3,null);
                TextView scan_dialog_title= (TextView) view.findViewById(R.id.scan_dialog_title);
                TextView scan_dialog_msg= (TextView) view.findViewById(R.id.scan_dialog_msg);
                TextView scan_sure_btn= (TextView) view.findViewById(R.id.scan_sure_btn);
                ImageView scan_error_iv = (ImageView) view.findViewById(R.id.scan_error_iv);
                TextView sure_tv = (TextView) view.findViewById(R.id.sure_tv);
                LinearLayout sure_ll = (LinearLayout) view.findViewById(R.id.sure_ll);
                // Concatenating with "" turns a null title or message into the text "null" instead
                // of throwing.
                scan_dialog_title.setText(title+"");
                scan_dialog_msg.setText(errMsg+"");
                // imageTip 1 selects the error look: icon and sure_tv shown, title and the sure_ll
                // row hidden, message in gray; any other value shows title and sure_ll with the
                // normal text color.
                if(imageTip==1){
                    scan_error_iv.setVisibility(View.VISIBLE);
                    sure_ll.setVisibility(View.GONE);
                    sure_tv.setVisibility(View.VISIBLE);
                    scan_dialog_title.setVisibility(View.GONE);
                    scan_dialog_msg.setTextColor(context.getResources().getColor(R.color.base_gray_left));
                }else{
                    scan_error_iv.setVisibility(View.GONE);
                    sure_ll.setVisibility(View.VISIBLE);
                    sure_tv.setVisibility(View.GONE);
                    scan_dialog_title.setVisibility(View.VISIBLE);
                    scan_dialog_msg.setTextColor(context.getResources().getColor(R.color.textcolor));
                }
                scan_sure_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons report -2 with the static dialogFragment as read at click
                        // time; nothing here dismisses the dialog, so closing it is up to the
                        // listener.
                        if(resultListener!=null)
                            resultListener.onDataResult(-2,dialogFragment);

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                sure_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(resultListener!=null)
                            resultListener.onDataResult(-2,dialogFragment);

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                alertDialog.setContentView(view);
                return alertDialog;
            }
        },isCover,canelListener);
        // Shown under CONfIRM_TAG, the same tag showTipDialog uses.
        dialogFragment.show(fragmentManager,CONfIRM_TAG);
    }


    public static void showTipDialog(FragmentManager fragmentManager,Activity activity,
                                     final String errMsg){
        DialogFragmentHelper.activity = activity;
        // Forwards with isCover false and no cancel listener.
        showTipDialog(fragmentManager,errMsg,false,null);
    }
    /**
     * 显示提示的对话框
     * @param fragmentManager
     * @param errMsg
     */
    public static void showTipDialog(FragmentManager fragmentManager, final String errMsg, boolean isCover, CommonDialogFragment.OnDialogCancelListener canelListener){
        showTipFragment = CommonDialogFragment.newInstance(new CommonDialogFragment.OnCallDialog() {
            @Override
            public Dialog getDialog(final Context context) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                LayoutInflater factory = LayoutInflater.from(context);
                View view= factory.inflate(R.layout.vehicle_scan4,null);
                TextView scan_tip_time= (TextView) view.findViewById(R.id.scan_tip_time);
                TextView scan_dialog_msg= (TextView) view.findViewById(R.id.scan_dialog_msg);

                scan_dialog_msg.setText(errMsg+"");
                // Starting a countdown cancels any running one, so only the newest tip's text view
                // keeps counting.
                startTimer(scan_tip_time);
                alertDialog.setView(view);
                return alertDialog.create();
            }
        },isCover,canelListener);
        showTipFragment.show(fragmentManager,CONfIRM_TAG);
    }


    /**
     * Ticks once a second on the shared Timer and posts each tick to activity's UI thread. From
     * 120 it shows 120, 119, … 1, one per tick; the tick that finds 0, 120 seconds after the
     * first, cancels the task, dismisses showTipFragment and clears it, so 0 is never shown.
     */
    private static void startTimer(final TextView tipTimeView) {
        if(timerTask != null)
            timerTask.cancel();
        // Resetting here makes a restarted countdown begin at 120 even if the previous one stopped
        // midway.
        timeCount = 120;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's background thread, so the view update and
                // timeCount changes are moved to the UI thread.
                activity.runOnUiThread(new Runnable(){
                    public void run() {
                            if(timeCount==0){
                                timeCount = 120;
                                if(timerTask != null)
                                    timerTask.cancel();
                                if(showTipFragment != null)
                                    showTipFragment.dismiss();

                                showTipFragment = null ;
                            }else {
                                tipTimeView.setText(timeCount+"");
                                timeCount--;
                            }
                    }
                });
            }};
        // Delay 0 and period 1000 ms make the first tick, showing 120, run at once.
        timer.schedule(timerTask, 0,1000);

    }

    public static CommonDialogFragment  showProgress(FragmentManager fragmentManager,Activity mActivity,
                                                     final String errMsg){
        DialogFragmentHelper.mActivity = mActivity;
        // Forwards with isCover false and no cancel listener, and returns the fragment that was
        // shown.
        return DialogFragmentHelper.showProgress(fragmentManager,errMsg,false,null);
    }

    public static CommonDialogFragment showProgress(FragmentManager fragmentManager,
                                                    final String errMsg, final boolean isCover,
                                                    final CommonDialogFragment.OnDialogCancelListener canelListener){
        progressFragment = CommonDialogFragment.newInstance(new CommonDialogFragment.OnCallDialog() {
            @Override
            public Dialog getDialog(final Context context) {
                Dialog alertDialog = new Dialog(context);
                LayoutInflater factory = LayoutInflater.from(context);
                View view= factory.inflate(R.layout.vehicle_scan5,null);
                ImageView circle_progress= (ImageView) view.findViewById(R.id.circle_progress);
                TextView msg_tv= (TextView) view.findViewById(R.id.msg_tv);
                msg_tv.setText(errMsg);
                // The drawable is built from mActivity rather than the dialog's context, with the
                // argument 10.
                circle_progress.setBackground(new SCN_CircleDotsLoadingProgress(mActivity,10));
                alertDialog.setContentView(view);
                return alertDialog;
            }
        },isCover,canelListener);
        // Stored in progressFragment as well as returned, so closeProgress can reach it.
        progressFragment.show(fragmentManager,PROGRESS_TAG);
        return progressFragment;
    }

    /**
     * Dismisses whichever progress fragment showProgress created last.
     */
    public static void closeProgress(){
        progressFragment.dismiss();
    }
}
