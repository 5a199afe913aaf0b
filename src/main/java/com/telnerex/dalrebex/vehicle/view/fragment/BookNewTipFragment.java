/*
 * Shows a booking tip as a bottom panel that slides in, asks the presenter to check the order with
 * shopSeq and vin, and lets showDisplayRisk show or hide one tip line. The confirm button and the
 * outer area stay disabled until the slide-in ends. Confirming slides the panel out, pops the
 * fragment and posts BookVehicleEvent. Tapping outside, the close icon or Back slides it out and
 * pops without posting. Both exit paths share the field out, so whichever starts first runs to its
 * end and later taps are ignored.
 */
package com.telnerex.dalrebex.vehicle.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.dalrebex.vehicle.mvp.presenter.BookTipPresenter;
import com.telnerex.dalrebex.vehicle.mvp.view.BookTipView;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.event.BookVehicleEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class BookNewTipFragment extends BaseMvpFragment<BookTipView, BookTipPresenter> implements BookTipView {

    private TextView book_tip_mianmi;
    private TextView tv_sure;
    private ImageView img_closed;
    private Animation bottomAnimationIn;
    private Animation out;
    private LinearLayout lyDialog;
    private LinearLayout lyServiceDialog;


    private int shopSeq;
    private String vin;

    /**
     * Packs shopSeq and vin into the arguments that initView reads back.
     */
    public static BookNewTipFragment newInstance(int shopSeq,String vin){
        BookNewTipFragment bookNewTipFragment = new BookNewTipFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("shopSeq",shopSeq);
        bundle.putString("vin",vin);
        bookNewTipFragment.setArguments(bundle);
        return bookNewTipFragment;
    }

    @Override
    public BookTipPresenter initPresenter() {
        return new BookTipPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_tip_new;
    }

    @Override
    public void initView(View rootView) {
        // The root paints no background, so only the dialog layout is drawn over the screen below.
        rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
        img_closed = rootView.findViewById(R.id.img_closed);
        tv_sure = rootView.findViewById(R.id.order_confirm_btn);
        book_tip_mianmi = rootView.findViewById(R.id.book_tip_mianmi);
        lyDialog = rootView.findViewById(R.id.ly_dialog_return);
        // The outer area and confirm button start disabled so the dialog cannot be closed or
        // confirmed while sliding in; onAnimationEnd enables them.
        lyDialog.setEnabled(false);
        lyServiceDialog = rootView.findViewById(R.id.ly_service_time_dialog);
        tv_sure.setEnabled(false);
        tv_sure.setClickable(false);

        // Without arguments shopSeq stays 0 and vin null, and those values still go to the
        // presenter.
        if (getArguments() != null) {
            shopSeq = getArguments().getInt("shopSeq");
            vin = getArguments().getString("vin");
        }
        if(presenter!=null){
            presenter.checkTsOrderVehicle(shopSeq,vin);
        }
        // The animation is loaded only when null and reset to null when it ends, so a later
        // initView loads a fresh one.
        if (bottomAnimationIn == null) {
            bottomAnimationIn = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_in);
            bottomAnimationIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomAnimationIn = null;
                    lyDialog.setEnabled(true);
                    tv_sure.setEnabled(true);
                    tv_sure.setClickable(true);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // Starts only if it is not already running.
        if (!bottomAnimationIn.hasStarted() || bottomAnimationIn.hasEnded()) {
            lyServiceDialog.startAnimation(bottomAnimationIn);
        }

        initEvent();
    }

    private void initEvent() {
        // Tapping the area outside the panel dismisses the dialog.
        lyDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDialogDismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The panel's own click handler consumes taps on it, so they do not reach lyDialog and
        // dismiss it.
        lyServiceDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        img_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDialogDismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //埋点
                ToolsAnalysysBury.btn_click(_mActivity,"会员守则提示弹窗","租车提示","我知道了");
                // The dim background is cleared before the slide-out starts.
                lyDialog.setBackgroundColor(getResources().getColor(R.color.transparent));
                if (out == null) {
                    out = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_out);
                    // The confirm exit takes 400 ms, against 500 ms in setDialogDismiss.
                    out.setDuration(400);
                    out.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Posting only after pop and only on this path lets listeners treat
                            // BookVehicleEvent as a confirmed tip.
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
                // If a dismiss animation is already running, out is that animation, so this tap
                // does nothing and no BookVehicleEvent is posted.
                if (!out.hasStarted() || out.hasEnded()) {
                    lyDialog.startAnimation(out);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    /**
     * Closes without confirming: slides the panel out over 500 ms, then pops. If a confirm exit
     * already created out, its listener, which also posts BookVehicleEvent, is kept.
     */
    private void setDialogDismiss() {
        //埋点
        ToolsAnalysysBury.btn_click(_mActivity,"会员守则提示弹窗","","关闭");
        lyDialog.setBackgroundColor(getResources().getColor(R.color.transparent));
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
        if (!out.hasStarted() || out.hasEnded()) {
            lyDialog.startAnimation(out);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // No fragment transition is used; the view animations do all the motion.
        return new DefaultNoAnimator();
    }


    @Override
    public boolean onBackPressedSupport() {
        // Returning true stops the default pop, so Back closes through the same animated dismiss.
        setDialogDismiss();
        return true;
    }

    @Override
    public void showMessage(String message) {
        // Empty messages produce no toast.
        if(!TextUtils.isEmpty(message)){
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void showDisplayRisk(boolean isDisplay) {
        // Shows or hides only book_tip_mianmi; the rest of the dialog stays unchanged.
        if(isDisplay){
            book_tip_mianmi.setVisibility(View.VISIBLE);
        }else {
            book_tip_mianmi.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }
}
