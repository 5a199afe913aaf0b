/*
 * Shows a message card that slides in with a pull-down animator and opens the user coupon screen
 * when tapped. The close button makes it post an event and then remove itself after an exit
 * animation. The text comes from the "msg" argument and can be replaced later through setData when
 * a CancelOrderTipEvent arrives. removeSelf plays the exit animation on sd_refund and removes the
 * fragment only when that animation ends.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.telnerex.module_base.anim.PullDownAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.event.CancelOrderTipEvent;
import com.telnerex.module_base.event.RemoveAnnouncementCardSelfEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.widget.ShadowLayout;
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class CancelAppointOrderTipFragment extends BaseFragment {
    private ShadowLayout sd_refund;
    private RelativeLayout containerLL;
    private TextView tv_msg;
    private ImageView img_close;
    private String msg;
    /**
     * Not null while the exit animation is running, which stops a second tap from starting it
     * again.
     */
    private Animation outAnimation;

    public static CancelAppointOrderTipFragment newInstance(String msg) {
        CancelAppointOrderTipFragment fragment = new CancelAppointOrderTipFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new PullDownAnimator();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cancel_order_tip;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            msg = getArguments().getString("msg", "");
        }
        sd_refund = view.findViewById(R.id.sd_refund);
        containerLL = view.findViewById(R.id.user_announcement_container);
        tv_msg = view.findViewById(R.id.tv_msg);
        img_close = view.findViewById(R.id.img_close);
        // A missing or empty message leaves the text that the layout defines.
        if (!TextUtils.isEmpty(msg)) {
            tv_msg.setText(msg);
        }
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        containerLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteUtils.startUserCouponActivity(_mActivity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void removeSelf() {
        // The event is posted on every call, even when the animation is already running and is not
        // restarted.
        BusManager.getBus().post(new RemoveAnnouncementCardSelfEvent());
        if (null == outAnimation) {
            outAnimation = AnimationUtils.loadAnimation(_mActivity, R.anim.base_pull_down_out);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Reset on finish so a later call would build and start a new animation.
                    outAnimation = null;
                    FragmentManager fragmentManager = getFragmentManager();
                    // The fragment may already be detached when the animation ends, and then there
                    // is nothing to remove.
                    if (null == fragmentManager) return;
                    // commitAllowingStateLoss lets the removal go ahead even after the activity
                    // has saved its state, where commit would throw.
                    fragmentManager.beginTransaction().remove(CancelAppointOrderTipFragment.this)
                            .commitAllowingStateLoss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            sd_refund.startAnimation(outAnimation);
        }
    }

    @Subscribe
    public void setData(CancelOrderTipEvent event) {
        // A null event or empty message is ignored, so the shown text is never cleared.
        if (event != null && !TextUtils.isEmpty(event.getMsg())) {
            tv_msg.setText(event.getMsg());
        }
    }
}
