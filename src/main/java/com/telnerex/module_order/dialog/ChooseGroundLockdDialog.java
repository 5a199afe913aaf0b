/*
 * Bottom menu for choosing how to lock the car. The menu slides in when the dialog is created.
 * Choosing an option reports index 0 or 1 to LockBtnCLick and then slides the menu out, while
 * cancel only slides it out. The exiting flag ignores taps once an exit has begun, so one exit
 * reports at most one choice. The dialog itself closes about 300 ms after the slide-out ends.
 */
package com.telnerex.module_order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_order.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ChooseGroundLockdDialog  extends Dialog {

    private  Context context;
    private LockBtnCLick lockBtnCLick;
    private TextView random_lock_tv,choose_lock_tv,cancle_lock_tv; //随机锁车 定点锁车 取消
    private LinearLayout choose_lock_type_ly; //锁车方式菜单

    private Animation bottomAnimationIn; //底承菜单动画
    private Animation bottomAnimationOut; //底承菜单动画
    /**
     * Set when the slide-out starts and cleared just before dismiss. While it is true, taps on the
     * options and on cancel do nothing.
     */
    private boolean exiting; //退出动画进行中

    public ChooseGroundLockdDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public void setLockBtnCLick(LockBtnCLick lockBtnCLick) {
        this.lockBtnCLick = lockBtnCLick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key cannot close the menu, so it always leaves through the animated exit.
        setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        View mMenuView = View.inflate(context, R.layout.order_choose_groundlock_pop, null);
        setContentView(mMenuView);
        initViews(mMenuView);
        initEvent();
    }

    private void initViews(View view) {
        bottomAnimationIn = AnimationUtils.loadAnimation(context, R.anim.shopinfo_bottom_in);
        bottomAnimationOut = AnimationUtils.loadAnimation(context, R.anim.shopinfo_bottom_out);
        random_lock_tv = (TextView) view.findViewById(R.id.random_lock_tv);
        choose_lock_tv = (TextView) view.findViewById(R.id.choose_lock_tv);
        cancle_lock_tv = (TextView) view.findViewById(R.id.cancle_lock_tv);
        choose_lock_type_ly = (LinearLayout) view.findViewById(R.id.choose_lock_type_ly);

        choose_lock_type_ly.setVisibility(View.VISIBLE);
        // The 300 ms duration overrides whatever the animation resource sets.
        bottomAnimationIn.setDuration(300);
        choose_lock_type_ly.startAnimation(bottomAnimationIn);
    }

    private void initEvent() {
        //随机锁车
        random_lock_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the random lock.
                setClick(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //定点锁车
        choose_lock_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 is the fixed-point lock.
                setClick(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cancle_lock_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDialogDismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 锁车方式 0 自由锁车 1 定点锁车
     * @param index
     */
    private void setClick(int index) {
        // A second tap during the exit is dropped, so the callback never fires twice for one exit.
        if (exiting) {
            return;
        }
        // The choice is reported before the exit starts. With no callback set, the menu still
        // closes.
        if(lockBtnCLick != null) {
            lockBtnCLick.tvLockClick(index);
        }
        setDialogDismiss();
    }

    public LockBtnCLick getLockBtnCLick() {
        return lockBtnCLick;
    }

    public interface LockBtnCLick {
        /**
         * Receives the chosen index: 0 for random lock, 1 for fixed-point lock.
         */
        void tvLockClick(int isClick);
    }

    // 退出动画
    private void setDialogDismiss() {
        if (exiting) {
            return;
        }
        // Set before the animation starts so that any tap arriving during it hits the guard.
        exiting = true;
        bottomAnimationOut.setDuration(300);
        // The listener is attached once per exit because the guard above returns early on repeats.
        bottomAnimationOut.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation animation) {
                // Hides the menu for the 300 ms before the dialog closes. For a tap at t=0, the
                // slide ends at about 300 ms and dismiss comes at about 600 ms.
                choose_lock_type_ly.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog's own dismiss runs from the delayed runnable; taps during
                        // the exit are ignored until then.
                        exiting = false;
                        dismiss();
                    }
                },300);

            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationStart(Animation animation) {
            }
        });
        choose_lock_type_ly.startAnimation(bottomAnimationOut);
    }
}
