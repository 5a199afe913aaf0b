/*
 * Shows the membership agreement screen. Its text has two bracketed titles that act as links and
 * open web pages through ACTION_VIEW. The agree button records a page view, opens MainActivity and
 * finishes the host. The cancel text starts the guest-mode fragment on top without hiding this
 * one. A MembershipCodeDialog is built whose buttons close the dialog, finish the activity, or go
 * to MainActivity. The fragment pops itself when a BrowerModelCloseEvent arrives, and it dismisses
 * and drops the dialog when its view is destroyed.
 */
package com.dalrebex.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renrirex.carsharing.R;
import com.dalrebex.dialog.MembershipCodeDialog;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.BrowerModelCloseEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * @desction:  会员守则
 * 一条链接  《隐私政策》 《会员守则》
 */
public class MemberShipCodeFragment extends BaseFragment {

    private TextView tv_mcd_text;
    private Button btn_mcd_agree;
    private TextView tv_mcd_cancel;
    /**
     * The dialog is created in initView and set to null in onDestroyView, so it only exists while
     * the view does.
     */
    private MembershipCodeDialog membershipCodeDialog;

    public static MemberShipCodeFragment newInstance() {
        return new MemberShipCodeFragment();
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // CardPullUpAnimator supplies this fragment's enter and exit transitions.
        return new CardPullUpAnimator();
    }

    @Override
    protected boolean userEventBus() {
        // Returning true opts this fragment into EventBus handling in BaseFragment, which the
        // @Subscribe method at the end relies on to receive the close event.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_membership_code;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        tv_mcd_text = view.findViewById(R.id.tv_mcd_text);
        btn_mcd_agree = view.findViewById(R.id.btn_mcd_agree);
        tv_mcd_cancel = view.findViewById(R.id.tv_mcd_cancel);


        // A transparent highlight means tapping a link leaves no visible selection background.
        tv_mcd_text.setHighlightColor(_mActivity.getResources().getColor(com.chinaums.pppay.R.color.transparent));
        SpannableStringBuilder style = new SpannableStringBuilder();

        // 设置文字
        style.append("《CARAPP会员守则》和《隐私政策》，");
        // 设置部分文字点击事件
        ForegroundColorSpan colorSpan = new ForegroundColorSpan( _mActivity.getResources().getColor(R.color.order_coupons_dalrebex));
        // Each range needs its own span instance, because setting the same span object a second
        // time moves it rather than adding a copy.
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan( _mActivity.getResources().getColor(R.color.order_coupons_dalrebex));

        // The first link opens the membership rules page in whichever app handles ACTION_VIEW for
        // that URI.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Uri uri = Uri.parse("https://h5.carshare.example/mas/#/nowRyles");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super runs first, and the underline and colour are then overridden so the link
                // draws as plain white text.
                super.updateDrawState(ds);
                //去除超链接的下划线
                ds.setSubpixelText(false);
                ds.setUnderlineText(false);
                ds.setColor(Color.WHITE);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The second link opens the privacy policy page, and its query string carries the
                // page parameters.
                Uri uri = Uri.parse("https://h5.carshare.example/vipapph5/#/clause-detail-word?sourcePage=privacy&title=%E3%80%8A%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96%E3%80%8B&type=file&file=privacyPolicyWord&provisionType=2");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                //去除超链接的下划线
                ds.setSubpixelText(false);
                ds.setUnderlineText(false);
                ds.setColor(Color.WHITE);
            }
        };
        // Offsets are character indices into the appended text. 0 to 12 (exclusive) covers
        // 《CARAPP会员守则》 at indices 0 to 11. 13 to 19 covers 《隐私政策》 at indices 13 to 18, which skips
        // 和 at 12. Any change to the text means these numbers must change too.
        style.setSpan(clickableSpan,0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableSpan2,13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(colorSpan, 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(colorSpan2, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, touches on the text never reach the ClickableSpan onClick
        // handlers.
        tv_mcd_text.setMovementMethod(LinkMovementMethod.getInstance());
        tv_mcd_text.setText(style);

        btn_mcd_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpGuidePagerActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_mcd_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // startDontHideSelf keeps this fragment in place beneath the guest-mode fragment,
                 // so popping that fragment returns here.
                 extraTransaction().startDontHideSelf(BrowerModeFragment.Companion.newInstance());
                 SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initMembershipCodeDialog();

    }

    /**
     * The listener branches on the clicked view id. Back only closes the dialog, cancel closes the
     * whole activity, and agree continues to MainActivity. Any other id is only tracked.
     */
    private void initMembershipCodeDialog() {
        membershipCodeDialog = new MembershipCodeDialog(_mActivity);
        membershipCodeDialog.setOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId()== R.id.tv_mscd_back){
                    membershipCodeDialog.dismiss();
                } else if (v.getId()== R.id.tv_mscd_cancel){   //取消
                    membershipCodeDialog.dismiss();
                    _mActivity.finishAfterTransition();
                }else if (v.getId()== R.id.tv_mscd_agree){   //同意
                    membershipCodeDialog.dismiss();
                    jumpGuidePagerActivity();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * The page view is recorded before MainActivity starts. Finishing the host afterwards means
     * back cannot return to the agreement screen.
     */
    private void jumpGuidePagerActivity() {
        ToolsAnalysysBury.pageview("开屏页","");
        Intent intent = new Intent(_mActivity, MainActivity.class);
        startActivity(intent);
        _mActivity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A dialog that is still showing is dismissed first, so it does not outlive the view it
        // belongs to.
        if (membershipCodeDialog != null && membershipCodeDialog.isShowing()){
            membershipCodeDialog.dismiss();
        }
        membershipCodeDialog = null;
    }

    @Subscribe
    public void closebrowemodel(BrowerModelCloseEvent browerModelCloseEvent) {
       // The guest-mode close event removes this fragment from the stack.
       pop();
    }
}
