/*
 * Builds loading dialogs that the back key cannot cancel. Three show a looping frame animation
 * with optional text; two drive a DrawHookProView ring from RxJava interval ticks every 10 ms.
 * driveBaseLoading and accountBaseLoading each dispose the previous tick stream, reset the
 * counter, and store their dialog and ring on the instance, so one instance drives one ring at a
 * time. The drive ring advances on its own and posts HideDriveLoadEvent near the end, moving
 * faster once setCheckValue is called. The account ring climbs to 9000 and waits for
 * setCircleProgress100 to finish it, dismiss it and show a result toast.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.event.HideDriveLoadEvent;
import com.telnerex.module_base.widget.DrawHookProView;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.mylibrary.event.BusManager;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Progress, the check flag, the disposable container and the stored dialog all live on the
 * instance. mProgress is reset to 0 whenever driveBaseLoading or accountBaseLoading creates a
 * progress dialog.
 */
public class BaseLoadingDialog {
    /**
     * Only the two progress dialogs are stored here. The animation dialogs use a local of the same
     * name and are returned without being kept.
     */
    private Dialog loadingDialog;

    /**
     * Each animation dialog overwrites this, so it refers only to the most recently built
     * animation.
     */
    private AnimationDrawable animationDrawable;
    private DrawHookProView completedView;
    /**
     * The code treats 9000 as the hold point while waiting and 9950 as completion.
     */
    private int mProgress = 0;
    private boolean isCheckSuccess=false;

    /**
     * Holds the active interval subscription. Each progress dialog replaces it, and it is set to
     * null when a ring completes.
     */
    private CompositeDisposable progressCompositeDisposable;

    public Dialog loadingDialog(Context context,String text) {

        View v = LayoutInflater.from(context).inflate(R.layout.base_dialog_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.base_dialog_view);// 加载布局
        ImageView img = (ImageView) v.findViewById(R.id.img_load);
        TextView tip = (TextView) v.findViewById(R.id.base_tip_tv);
        tip.setText(text);
        tip.setVisibility(View.VISIBLE);

        // The animation-list background is started before the dialog is shown, so it is already
        // running on first display.
        img.setBackgroundResource(R.drawable.load_animlist);
        animationDrawable = (AnimationDrawable) img.getBackground();
        animationDrawable.start();


        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.base_loading_dialog);
        loadingDialog.setCancelable(false);// 不可以用"返回键"取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(

                LinearLayout.LayoutParams.FILL_PARENT,

                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;

    }

    public Dialog loadingDialogText(Context context,String text, String subText) {

        View v = LayoutInflater.from(context).inflate(R.layout.base_dialog_loading_text, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.base_dialog_view);// 加载布局
        ImageView img = (ImageView) v.findViewById(R.id.img_load);
        TextView tip = (TextView) v.findViewById(R.id.base_tip_tv);
        tip.setText(text);
        tip.setVisibility(View.VISIBLE);

        TextView tip1 = (TextView) v.findViewById(R.id.base_tip_tv1);
        // A null or empty subText hides the second line instead of showing a blank one.
        if (TextUtils.isEmpty(subText)) {
            tip1.setVisibility(View.GONE);
        } else {
            tip1.setText(subText);
            tip1.setVisibility(View.VISIBLE);
        }

        img.setBackgroundResource(R.drawable.load_animlist);
        animationDrawable = (AnimationDrawable) img.getBackground();
        animationDrawable.start();


        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.base_loading_dialog);
        loadingDialog.setCancelable(false);// 不可以用"返回键"取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(

                LinearLayout.LayoutParams.FILL_PARENT,

                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;

    }

    public Dialog loadingDialogNoText(Context context) {

        View v = LayoutInflater.from(context).inflate(R.layout.base_dialog_loading_no_text, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.base_dialog_view);// 加载布局
        ImageView img = (ImageView) v.findViewById(R.id.img_load);

        img.setBackgroundResource(R.drawable.load_animlist);
        animationDrawable = (AnimationDrawable) img.getBackground();
        animationDrawable.start();


        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.base_loading_dialog);
        loadingDialog.setCancelable(false);// 不可以用"返回键"取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(

                LinearLayout.LayoutParams.FILL_PARENT,

                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;

    }


    public Dialog driveBaseLoading(Context context) {
        // Disposing the earlier container stops a ring still ticking from a previous call before
        // the counter is reset to 0.
        if (progressCompositeDisposable != null) {
            progressCompositeDisposable.dispose();
        }
        progressCompositeDisposable = new CompositeDisposable();
        mProgress = 0;
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_base_drive_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.base_dialog_view);// 加载布局
        completedView = (DrawHookProView) v.findViewById(R.id.tasks_view);
        // Ticks start here, before the dialog exists or is shown, so progress is already advancing
        // when the caller shows it.
        setCircularProgress(completedView);


        // 创建自定义样式dialog
        loadingDialog = new Dialog(context, R.style.base_loading_dialog);
        loadingDialog.setCancelable(false);// 不可以用"返回键"取消
        // The final local binds this dialog to its own container, so dismissing it disposes
        // exactly these ticks even if the field was later replaced or set to null.
        final CompositeDisposable disposable = progressCompositeDisposable;
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                disposable.dispose();
            }
        });
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(

                LinearLayout.LayoutParams.FILL_PARENT,

                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;

    }

    public Dialog accountBaseLoading(Context context,String msg) {
        if (progressCompositeDisposable != null) {
            progressCompositeDisposable.dispose();
        }
        progressCompositeDisposable = new CompositeDisposable();
        mProgress = 0;
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_base_drive_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.base_dialog_view);// 加载布局
        completedView=(DrawHookProView) v.findViewById(R.id.tasks_view);
        TextView textView=(TextView)v.findViewById(R.id.tv_loading_msg);
        textView.setText(msg);
        // Starts a climb that stops at 9000. Finishing depends on a later setCircleProgress100
        // call.
        setCircleProgress90();


        loadingDialog = new Dialog(context, R.style.base_loading_dialog);
        loadingDialog.setCancelable(false);// 不可以用"返回键"取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(

                LinearLayout.LayoutParams.FILL_PARENT,

                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;

    }

    private void setCircularProgress(DrawHookProView completedView) {
        // Without a check result, each tick adds 50, so the ring reaches 9000 after 180 ticks,
        // about 1.8 s, and holds there. After setCheckValue, each tick adds 100. From 9000, ten
        // ticks reach 10000, which passes 9950, so the event is posted and the container cleared.
        progressCompositeDisposable.add(Observable.interval(10, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The hold matches exactly 9000, which +50 steps from 0 land on. A value
                        // that passed 9000 in +100 steps keeps climbing.
                        if (mProgress == 9000 && !isCheckSuccess) {
                            mProgress = 9000;
                        } else if (isCheckSuccess) {
                            mProgress += 100;
                        } else {
                            mProgress += 50;
                        }
                        Log.e("mProgress--", "--" + mProgress);
                        completedView.setProgress(mProgress);
                        if (mProgress >= 9950) {
                            BusManager.getBus().post(new HideDriveLoadEvent());
                            // Clearing disposes this subscription from inside its own callback.
                            // The field then stays null until the next driveBaseLoading or
                            // accountBaseLoading call creates a new container.
                            progressCompositeDisposable.clear();
                            progressCompositeDisposable = null;
                        }
                    }
                }));
    }

    /**
     * Releases the 9000 hold and switches the drive ticks to +100 steps.
     */
    public void setCheckValue(){
        isCheckSuccess = true;
    }

    private void setCircleProgress90() {
        progressCompositeDisposable.add(Observable.interval(10,TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // At +50 per tick, 9000 is reached after 180 ticks. clear stops this stream but
                // keeps the container for setCircleProgress100 to reuse.
                mProgress += 50;
                completedView.setProgress(mProgress);
                if (mProgress >= 9000) {
                    progressCompositeDisposable.clear();
                }
            }
        }));
    }
    public void setCircleProgress100(final Context context,final boolean isSuccess) {
        // Uses the container, ring and dialog set up by a prior progress-dialog call on this
        // instance. Clearing first stops any climb still running, so only one interval drives the
        // ring. Progress continues from its current value; from 9000 at +100 per tick it reaches
        // 10000 after 10 ticks, and the dialog is dismissed.
        progressCompositeDisposable.clear();
        progressCompositeDisposable.add(Observable.interval(10,TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                mProgress += 100;
                completedView.setProgress(mProgress);
                if(mProgress>=9950){
                    loadingDialog.dismiss();
                    if(isSuccess){
                        // The toast is posted 10 ms later on the ring view, after dismissal, and
                        // is created with the application context.
                        completedView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast_Dialog.getToastView(context.getApplicationContext(),"激活成功");
                            }
                        },10);
                    }else{
                        completedView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastNoicon.getToastView(context.getApplicationContext(),"激活失败，请重试");
                            }
                        },10);
                    }
                    progressCompositeDisposable.clear();
                    progressCompositeDisposable=null;
                }
            }
        }));
    }
}
