/*
 * Presents a bottom sheet of feedback choices over a transparent page: vehicle fault, charging
 * pile fault, other suggestions and the user's feedback record. initView reads the arguments from
 * newInstance and binds the views, then initEvent slides the panel in and wires the handlers; half
 * a second later it posts ControlOrderCardEvent(1, "floating"). Each choice clears the stored
 * fault type, posts home events and replaces this fragment with a web page. Tapping outside the
 * panel or pressing back runs setDialogDismiss, which slides the sheet out, pops the back stack
 * and posts ControlOrderCardEvent(2, "floating").
 */
package com.telnerex.module_main.mvp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.base.BaseWebViewFragment;
import com.telnerex.module_base.event.ControlOrderCardEvent;
import com.telnerex.module_base.event.HomeCustomBtnEvent;
import com.telnerex.module_base.event.HomeDialogNeedRemoveAnnouncementEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.RxTimerUtil;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class FaultDialogFragment extends BaseFragment {
    /**
     * Number of unread feedback replies; above zero it switches the header into the unread layout.
     */
    private int unReadCount;
    private String vehicleNo;
    /**
     * Entry and exit animations are loaded lazily and reset to null when they finish, so a
     * non-null value means one is pending or running.
     */
    private Animation bottomAnimationIn;
    private Animation out;
    private LinearLayout llVehicleFault;
    private LinearLayout llChargeFault;
    private LinearLayout llOtherSuggestions;
    private TextView tvReportFeedback;
    private TextView tvUndoFeedback;
    private ImageView ivUnreadDot;
    private LinearLayout lyFaultDialog;
    private LinearLayout llFaultCommonDialog;
    /**
     * Location passed through to each web page; stays 0 when there are no arguments.
     */
    private double currentLatitude = 0d;
    private double currentLongitude = 0d;



    public static FaultDialogFragment newInstance(int unReadCount, String vehicleNo, double currentLatitude, double currentLongitude) {
        FaultDialogFragment fragment = new FaultDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("unReadCount", unReadCount);
        bundle.putString("vehicleNo", vehicleNo);
        bundle.putDouble("currentLatitude", currentLatitude);
        bundle.putDouble("currentLongitude", currentLongitude);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public int getLayoutId() {
        return R.layout.vehicle_fault_dialg;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The root is made transparent so the screen underneath remains visible around the panel.
        view.setBackgroundColor(getResources().getColor(R.color.transparent));
        Bundle bundle = getArguments();
        if (bundle != null) {
            unReadCount = bundle.getInt("unReadCount");
            vehicleNo = bundle.getString("vehicleNo");
            currentLatitude = bundle.getDouble("currentLatitude");
            currentLongitude = bundle.getDouble("currentLongitude");
        }
        // Arguments must be read first, since the overload below branches on unReadCount.
        initView(view);
        initEvent();
        // Fires once after 500 ms; the matching ControlOrderCardEvent(2, ...) is posted at the end
        // of setDialogDismiss.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BusManager.getBus().post(new ControlOrderCardEvent(1,"floating"));
            }
        },500);
    }


    private void initView(View view) {
        llVehicleFault = view.findViewById(R.id.ll_vehicle_fault);
        llChargeFault = view.findViewById(R.id.ll_charge_fault);
        llOtherSuggestions = view.findViewById(R.id.ll_other_suggestions);
        tvReportFeedback = view.findViewById(R.id.tv_report_feedback);
        tvUndoFeedback = view.findViewById(R.id.tv_undo_feedback);
        ivUnreadDot = view.findViewById(R.id.iv_unread_dot);
        lyFaultDialog = view.findViewById(R.id.ly_fault_dialog);
        // Disabled views ignore clicks, so tapping outside the panel cannot dismiss it until the
        // entry animation's end callback re-enables this layout.
        lyFaultDialog.setEnabled(false);
        llFaultCommonDialog = view.findViewById(R.id.ll_fault_common_dialog);
        // With unReadCount 3, for example, the dot and a colored "3" reply count appear and the
        // header itself is disabled, so the count line becomes the way into the record. At 0 or
        // below, the header gets the arrow and stays tappable.
        if (unReadCount > 0) {
            ivUnreadDot.setVisibility(View.VISIBLE);
            tvUndoFeedback.setVisibility(View.VISIBLE);
            tvReportFeedback.setEnabled(false);
            tvReportFeedback.setText("我的上报反馈");
            tvUndoFeedback.setText(Html.fromHtml("<font color='#38B43C'>" + unReadCount + "</font>" + "个未读回复 >"));
        } else {
            ivUnreadDot.setVisibility(View.GONE);
            tvUndoFeedback.setVisibility(View.GONE);
            tvReportFeedback.setEnabled(true);
            tvReportFeedback.setText("我的上报反馈 >");
        }
    }

    private void initEvent() {
        // Loaded only when null, which it is on first use and after each completed run.
        if(bottomAnimationIn==null){
            bottomAnimationIn = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_in);
            bottomAnimationIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomAnimationIn = null;
                    lyFaultDialog.setEnabled(true);
                }
            });
        }
        // A freshly loaded animation has not started, so this starts it; the check skips
        // restarting one that is still running.
        if (!bottomAnimationIn.hasStarted() || bottomAnimationIn.hasEnded()) {
            llFaultCommonDialog.startAnimation(bottomAnimationIn);
        }
        lyFaultDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDialogDismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Having its own listener makes the panel clickable, so taps inside it are consumed here
        // rather than reaching the outer layout's dismiss handler.
        llFaultCommonDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        llVehicleFault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every entry resets the stored fault type to 0 before opening its page.
                ApiUtils.setSharedPreferencesValueInt(_mActivity, "vehicleFaultType", 0);
                // Only this page receives the vehicle number; the other pages get an empty string.
                // All of them share the same location and trailing default arguments.
                navigate(BaseWebViewFragment.newInstance("车辆故障",
                        ApiUtils.getClauseAddressByKey(_mActivity, "vehicleBreakdown"),
                        vehicleNo, currentLatitude, currentLongitude, 0, "", 0, "", "", ""));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        llChargeFault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUtils.setSharedPreferencesValueInt(_mActivity, "vehicleFaultType", 0);
                navigate(BaseWebViewFragment.newInstance("充电桩故障",
                        ApiUtils.getClauseAddressByKey(_mActivity, "chargingPileBreakdown"),
                        "", currentLatitude, currentLongitude, 0, "", 0, "", "", ""));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        llOtherSuggestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUtils.setSharedPreferencesValueInt(_mActivity, "vehicleFaultType", 0);
                navigate(BaseWebViewFragment.newInstance("其他建议",
                        ApiUtils.getClauseAddressByKey(_mActivity, "otherProposal"),
                        "", currentLatitude, currentLongitude, 0, "", 0, "", "", ""));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvReportFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUtils.setSharedPreferencesValueInt(_mActivity, "vehicleFaultType", 0);
                navigate(BaseWebViewFragment.newInstance("反馈记录",
                        ApiUtils.getClauseAddressByKey(_mActivity, "feedbackRecord"),
                        "", currentLatitude, currentLongitude, 0, "", 0, "", "", ""));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same destination as the header, so the record stays reachable while the header is
        // disabled for unread replies.
        tvUndoFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUtils.setSharedPreferencesValueInt(_mActivity, "vehicleFaultType", 0);
                navigate(BaseWebViewFragment.newInstance("反馈记录",
                        ApiUtils.getClauseAddressByKey(_mActivity, "feedbackRecord"),
                        "", currentLatitude, currentLongitude, 0, "", 0, "", "", ""));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setDialogDismiss() {
        lyFaultDialog.setBackgroundColor(getResources().getColor(R.color.transparent));
        if(out==null){
            out = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_out);
            // Overrides whatever duration the resource defines, so the exit always takes 500 ms
            // before the end callback runs.
            out.setDuration(500);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    out = null;
                    llFaultCommonDialog.setVisibility(View.GONE);
                    // The back-stack pop waits a further 300 ms after the panel is hidden, so the
                    // whole dismissal takes about 800 ms.
                    BusManager.getBus().post(new HomeCustomBtnEvent(2));
                    RxTimerUtil.timer(300, new RxTimerUtil.IRxNext() {
                        @Override
                        public void doNext(long number) {
                            // The manager is null once the fragment is detached, in which case
                            // only the event below is posted.
                            if (getFragmentManager() != null) {
                                // Pops entries using the main fragment's id without the inclusive
                                // flag.
                                FaultDialogFragment.this.getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
                            }
                            BusManager.getBus().post(new ControlOrderCardEvent(2,"floating"));
                        }
                    });
                }
            });
        }
        // A repeated call while the exit is running, such as a second back press within 500 ms,
        // finds out still set, started and not ended. That call does nothing, so the pop happens
        // once.
        if (!out.hasStarted() || out.hasEnded()) {
            lyFaultDialog.startAnimation(out);
        }

    }


    /**
     * 进出场动画
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置无动画
        return new DefaultNoAnimator();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press so the fragment is not popped at once; the exit
        // animation's callback does the pop instead.
        setDialogDismiss();
        return true;
    }

    private void navigate(SupportFragment fragment) {
        // Both home events go out before startWithPop replaces this fragment with the web page.
        BusManager.getBus().post(new HomeCustomBtnEvent(2));
        BusManager.getBus().post(new HomeDialogNeedRemoveAnnouncementEvent());
        startWithPop(fragment);
    }

}
