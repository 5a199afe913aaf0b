/*
 * A transparent confirmation overlay with no arguments, no toolbar and no transition animation.
 * Tapping its agree button posts FaceConfirmEvent on the bus and pops the overlay, so the event's
 * subscribers decide what follows.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.event.FaceConfirmEvent;
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * @ Describe 实名认证确认弹窗
 */

public class FaceCertificationConfirmFragment extends BaseFragment {

    private TextView btAgree;

    public static FaceCertificationConfirmFragment newInstance(
    ) {
        Bundle args = new Bundle();
        FaceCertificationConfirmFragment fragment = new FaceCertificationConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // DefaultNoAnimator turns off enter and exit transitions for this fragment.
        return new DefaultNoAnimator();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_certification_confirm;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        btAgree = rootView.findViewById(R.id.bt_agree);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing rootContainer's background lets the content beneath show through the overlay.
        // The listener below uses btAgree as bound in initView.
        rootContainer.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent));
        btAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted before pop(), while this fragment is still on the stack.
                BusManager.getBus().post(new FaceConfirmEvent());
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }
}
