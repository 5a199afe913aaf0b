/*
 * Shows a one-time tip as a dialog-like fragment over a transparent background. On open, the inner
 * panel slides up from the bottom, and the outer area and confirm button stay disabled until that
 * animation ends. The outer area, the close icon and the back key all run a slide-out on the outer
 * layout and then pop the fragment. The confirm button does the same, then posts a
 * BookVehicleEvent after the pop. Both exit paths share the `out` field, so a tap while the exit
 * animation is running does not start it again.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.event.BookVehicleEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class BookTipFragment extends BaseFragment {

    private ImageView img_closed;
    private TextView tv_sure;
    /**
     * Outer full-screen layout. Tapping it dismisses the tip, and it is the view the exit
     * animation runs on.
     */
    private LinearLayout lyDialog;
    /**
     * Inner panel that slides in. Its own click handler consumes taps inside it so they do not
     * reach the outer layout and dismiss the tip.
     */
    private LinearLayout lyServiceDialog;
    /**
     * Entry animation, loaded lazily and set back to null when it ends, so each initView after a
     * finished run loads a fresh copy.
     */
    private Animation bottomAnimationIn;
    /**
     * Exit animation shared by setDialogDismiss and the confirm button. Null means none has been
     * created yet or the last one has finished.
     */
    private Animation out;

    /**
     * 创建一个实例
     *
     * @return 新实例
     */
    public static BookTipFragment newInstance() {
        return new BookTipFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_tip;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Clears the root background so whatever lies behind this fragment stays visible around
        // the tip.
        rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
        img_closed = rootView.findViewById(R.id.img_closed);
        tv_sure = rootView.findViewById(R.id.order_confirm_btn);
        lyDialog = rootView.findViewById(R.id.ly_dialog_return);
        // The outer area and confirm button start disabled so no dismiss or confirm can begin
        // during the entry animation; onAnimationEnd turns them back on.
        lyDialog.setEnabled(false);
        lyServiceDialog = rootView.findViewById(R.id.ly_service_time_dialog);
        tv_sure.setEnabled(false);
        tv_sure.setClickable(false);
        if (bottomAnimationIn == null) {
            bottomAnimationIn = AnimationUtils
                    .loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_in);
            bottomAnimationIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Cleared so the next initView builds a new entry animation instead of reusing
                    // one that has already ended.
                    bottomAnimationIn = null;
                    //设置动画结束后 可操作
                    lyDialog.setEnabled(true);
                    tv_sure.setEnabled(true);
                    tv_sure.setClickable(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // A freshly loaded animation has not started, so it runs. The check only skips a restart
        // while the same instance is still in progress.
        if (!bottomAnimationIn.hasStarted() || bottomAnimationIn.hasEnded()) {
            lyServiceDialog.startAnimation(bottomAnimationIn);
        }
        initEvent();
    }

    private void initEvent() {
        lyDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDialogDismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        // Tracking is its only action, but setting a listener makes the panel clickable, which
        // stops the click from propagating to lyDialog.
        lyServiceDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        img_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDialogDismiss();
                ToolsAnalysysBury.btn_click(_mActivity, "会员守则提示弹窗", "", "关闭");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        // Confirm path: same slide-out as setDialogDismiss, but its listener also posts
        // BookVehicleEvent once the fragment is popped.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsAnalysysBury.btn_click(_mActivity, "会员守则提示弹窗", "租车提示", "我知道了");
                // Clears the outer backdrop at once, so only the content is seen sliding out.
                lyDialog.setBackgroundColor(getResources().getColor(R.color.transparent));
                //出场动画
                if (out == null) {
                    out = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_out);
                    // Forces a 500 ms duration, whatever the animation resource declares.
                    out.setDuration(500);
                    out.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Order matters. The panel is hidden and the fragment popped first,
                            // then the event is posted, so receivers run after the tip is gone.
                            out = null;
                            lyServiceDialog.setVisibility(View.GONE);
                            pop();
                            BusManager.getBus().post(new BookVehicleEvent());
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                // If `out` already exists and is mid-run, this tap does nothing; the running
                // animation's listener finishes the close.
                if (!out.hasStarted() || out.hasEnded()) {
                    lyDialog.startAnimation(out);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
    }

    /**
     * Shared dismiss for the outer tap, the close icon and back. It plays the same 500 ms
     * slide-out, then pops without posting any event.
     */
    private void setDialogDismiss() {
        lyDialog.setBackgroundColor(getResources().getColor(R.color.transparent));
        //出场动画
        if (out == null) {

            out = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_out);
            out.setDuration(500);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    out = null;
                    lyServiceDialog.setVisibility(View.GONE);
                    pop();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
        // Guard as above: repeated taps or back presses during the exit do not restart it.
        if (!out.hasStarted() || out.hasEnded()) {
            lyDialog.startAnimation(out);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Disables the fragment transition, so only the view animations above are seen.
        return new DefaultNoAnimator();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press so the framework does not pop immediately; the
        // pop happens in the exit animation's onAnimationEnd.
        setDialogDismiss();
        return true;
    }
}
