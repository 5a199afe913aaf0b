/*
 * Full-screen dimmed popup listing pending counts from an UnprocessedIllegalCount passed in the
 * arguments: one row each for violations, violation penalties, other fees and overdue orders, each
 * shown only when its count is above zero. The close icon posts ViolationEvent and
 * ShowAnnouncementEvent on the shared bus and pops, while the details link pops and posts a
 * StartMainFragmentEvent for the violation screen. Back presses are swallowed. A private helper
 * can also fly a view along a quadratic curve to target_v while shrinking it, then pop.
 */
package com.telnerex.module_vehicle.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.UnprocessedIllegalCount;
import com.telnerex.module_base.event.ShowAnnouncementEvent;
import com.telnerex.module_base.event.StartMainFragmentEvent;
import com.telnerex.module_base.event.ViolationEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class UntreatedViolationFragment extends BaseFragment {
    private ImageView ivViolationCloseDialog;
    private TextView tvViolationUntreatedNum, tvViolationBreachNum, tvViolationMaintenanceNum;
    private TextView tvViolationCheckDetails;
    private LinearLayout llViolationUntreated, llViolationBreach, llViolationMaintenance;
    private LinearLayout containerLL;
    /**
     * Landing point for startBezierPath; a parameter of the same name shadows it there, so that
     * method reaches this field through this.targetView.
     */
    private View targetView;
    /**
     * Built from the curve in startBezierPath and read by its frame listener, so each run replaces
     * the previous curve.
     */
    private PathMeasure measure;
    /**
     * Reused on every animation frame: getPosTan writes the curve point's x into index 0 and y
     * into index 1.
     */
    private float[] mCurrentPosition = new float[2];
    private View rootView;

    /**
     * Passes the counts as a Serializable under "violationNum", the key initView reads back.
     */
    public static UntreatedViolationFragment newInstance(UnprocessedIllegalCount countEntity) {
        UntreatedViolationFragment dialogFragment = new UntreatedViolationFragment();
        Bundle args = new Bundle();
        args.putSerializable("violationNum", countEntity);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 不使用fragment切换动画
        return new DefaultNoAnimator();

    }

    private LinearLayout mLlViolationYuqi;
    private TextView mTvViolationYuqiNum;

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_fragment_untreated_violation;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        this.rootView = rootView;
        // Both click handlers reset this dim to fully transparent before popping.
        rootView.setBackgroundColor(getResources().getColor(R.color.transparent50));
        // 设置背景透明度


        UnprocessedIllegalCount countEntity = null;
        if (getArguments() != null) {
            // A value of another type under the key throws ClassCastException, caught here,
            // leaving countEntity null; then none of the rows below are touched and each keeps its
            // visibility from the layout.
            try {
                countEntity = (UnprocessedIllegalCount) getArguments().getSerializable("violationNum");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        ivViolationCloseDialog = (ImageView) rootView.findViewById(R.id.iv_violation_close_dialog);

        tvViolationUntreatedNum = (TextView) rootView.findViewById(R.id.tv_violation_untreated_num);
        tvViolationBreachNum = (TextView) rootView.findViewById(R.id.tv_violation_breach_num);
        tvViolationMaintenanceNum = (TextView) rootView.findViewById(R.id.tv_violation_maintenance_num);
        tvViolationCheckDetails = (TextView) rootView.findViewById(R.id.tv_violation_check_details);

        llViolationUntreated = (LinearLayout) rootView.findViewById(R.id.ll_violation_untreated);
        llViolationBreach = (LinearLayout) rootView.findViewById(R.id.ll_violation_breach);
        llViolationMaintenance = (LinearLayout) rootView.findViewById(R.id.ll_violation_maintenance);
        containerLL = (LinearLayout) rootView.findViewById(R.id.dialog_ll);
        targetView = rootView.findViewById(R.id.target_v);
        mLlViolationYuqi = rootView.findViewById(R.id.ll_violation_yuqi);
        mTvViolationYuqiNum = rootView.findViewById(R.id.tv_violation_yuqi_num);


        // Each count is wrapped in an HTML font tag and parsed by Html.fromHtml so only the number
        // is colored: an illegal count of 3 shows the untreated row with a colored 3, while 0 or
        // less hides the row with GONE so it takes no space.
        if (countEntity != null) {
            //有待处理
            if (countEntity.getIllegalCount() > 0) {
                llViolationUntreated.setVisibility(View.VISIBLE);
                tvViolationUntreatedNum.setText(Html.fromHtml("有<font color='#FE9526'>" + countEntity.getIllegalCount() + "</font>笔违章待处理"));
            } else {
                llViolationUntreated.setVisibility(View.GONE);
            }

            if (countEntity.getRiskOrderCount() > 0) {
                llViolationBreach.setVisibility(View.VISIBLE);
                tvViolationBreachNum.setText(Html.fromHtml("有<font color='#FE9526'>" + countEntity.getRiskOrderCount() + "</font>笔违章违约金待支付"));
            } else {
                llViolationBreach.setVisibility(View.GONE);
            }

            if (countEntity.getServiceOrderCount() > 0) {
                llViolationMaintenance.setVisibility(View.VISIBLE);
                tvViolationMaintenanceNum.setText(Html.fromHtml("有<font color='#FE9526'>" + countEntity.getServiceOrderCount() + "</font>笔其它费用待支付"));
            } else {
                llViolationMaintenance.setVisibility(View.GONE);
            }
            //逾期

            if (countEntity.getOverdueRentOrderCount() > 0) {
                mLlViolationYuqi.setVisibility(View.VISIBLE);
                mTvViolationYuqiNum.setText(Html.fromHtml("有<font color='#FE9526'>" + countEntity.getOverdueRentOrderCount() + "</font>笔逾期订单待支付"));
            } else {
                mLlViolationYuqi.setVisibility(View.GONE);
            }

        }

        ivViolationCloseDialog.setOnClickListener(new View.OnClickListener() { //关闭
            @Override
            public void onClick(View v) {
                // Both events are posted before the fragment leaves; the details handler below
                // posts neither of them.
                BusManager.getBus().post(new ViolationEvent());
                BusManager.getBus().post(new ShowAnnouncementEvent());
                ToolsAnalysysBury.btn_click(_mActivity, "弹窗页", "", "关闭");
                // Clears the dim before pop() so the overlay is no longer dark while the fragment
                // is removed.
                rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvViolationCheckDetails.setOnClickListener(new View.OnClickListener() {//前往查看
            @Override
            public void onClick(View view) {
                rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
                pop();
                // Posted after pop(), so the violation screen is requested once this popup has
                // been told to leave.
                BusManager.getBus().post(new StartMainFragmentEvent(RouteUtils.getViolationFragment()));
                ToolsAnalysysBury.btn_click(_mActivity, "弹窗页", "有违章未处理", "查看详情");
                ToolsAnalysysBury.element_click("首页", "首页弹框", "首页/首页弹框/违章", "", "", "违章");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Moves targetView from its centre to the top centre of the field targetView along a quadratic
     * curve while shrinking it to nothing over 800 ms, then pops and, when isCheckDetails is true,
     * requests the violation screen 500 ms later. Positions are made relative to parentView so
     * start and end share one frame.
     */
    private void startBezierPath(View parentView, View targetView, final boolean isCheckDetails) {
        //获取父容器的位置
        int[] parentLocation = new int[2];
        //起点控件位置
        int[] startLocation = new int[2];
        //终点控件位置
        int[] endLocation = new int[2];
        // A null parentView leaves its offset at 0, so plain window coordinates are used.
        if (parentView != null) {
            parentView.getLocationInWindow(parentLocation);
        }
        if (targetView != null) {
            targetView.getLocationInWindow(startLocation);
        }
        //获取终点控件的位置
        try {
            if (this.targetView != null) {
                this.targetView.getLocationInWindow(endLocation);
            }
            //起点控件坐标
            final float startX = startLocation[0] - parentLocation[0] + targetView.getWidth() / 2;
            final float startY = startLocation[1] - parentLocation[1] + targetView.getHeight() / 2;
            //终点控件坐标
            float endX = endLocation[0] - parentLocation[0] + this.targetView.getWidth() / 2;
            // No half height is added, so the curve ends at the top edge of the landing view,
            // centred across it.
            float endY = endLocation[1] - parentLocation[1];
            //贝塞尔曲线画法
            Path path = new Path();
            path.moveTo(startX, startY);
            // The control point depends on the screen, not the views: on a 1080 by 1920 display it
            // sits at (810, 960), bending the curve toward that point.
            float toX = getResources().getDisplayMetrics().widthPixels * 3 / 4;
            float toY = getResources().getDisplayMetrics().heightPixels / 2;
            path.quadTo(toX, toY, endX, endY);
            measure = new PathMeasure(path, false);
            //曲线运动动画
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, measure.getLength());
            valueAnimator.setDuration(800);
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            final View finalTargetView = targetView;
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    try {
                        float value = (float) valueAnimator.getAnimatedValue();
                        measure.getPosTan(value, mCurrentPosition, null);
                        // Translation is an offset from the view's laid-out position, so
                        // subtracting the start point turns a curve point into that offset; at
                        // distance 0 both offsets are 0.
                        finalTargetView.setTranslationX(mCurrentPosition[0] - startX);
                        finalTargetView.setTranslationY(mCurrentPosition[1] - startY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //比例动画
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1f, 0f);
            scaleAnimator.setDuration(800);
            scaleAnimator.setInterpolator(new AccelerateInterpolator());
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    finalTargetView.setScaleX(value);
                    finalTargetView.setScaleY(value);
                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(valueAnimator, scaleAnimator);
            animatorSet.start();
            // Adding the listener after start() still catches the end, which only arrives once the
            // 800 ms have run.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    pop();
                    if (isCheckDetails) {
                        // Posts the event 500 ms after pop() rather than at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BusManager.getBus().post(new StartMainFragmentEvent(RouteUtils.getViolationFragment()));
                            }
                        }, 500);
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while measuring or building the animation skips it but still pops and,
            // for isCheckDetails, posts the same delayed event, so the outcome matches the
            // animated path.
            e.printStackTrace();
            pop();
            if (isCheckDetails) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BusManager.getBus().post(new StartMainFragmentEvent(RouteUtils.getViolationFragment()));
                    }
                }, 500);
            }
        }
    }

    /**
     * Returning true consumes the back key, so back does not close this popup; the close and
     * details controls do.
     */
    @Override
    public boolean onBackPressedSupport() {
        return true;
    }
}
