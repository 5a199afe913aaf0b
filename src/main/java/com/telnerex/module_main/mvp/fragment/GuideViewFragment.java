/*
 * Shows a guide overlay on a transparent background with one acknowledge button that pops the
 * fragment from the stack. Its transitions come from GuideViewAnimal, which sets every animation
 * resource to 0.
 */
package com.telnerex.module_main.mvp.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_main.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class GuideViewFragment extends BaseFragment {
    private TextView moreConfirmKnow;

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new GuideViewAnimal();
    }

    public static GuideViewFragment newInstance() {
        return new GuideViewFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_module_guide_view;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The transparent root keeps the screen below visible around the guide content.
        view.setBackgroundColor(getResources().getColor(R.color.transparent));
        moreConfirmKnow = view.findViewById(R.id.more_confirm_know);
        initEvent();
    }

    private void initEvent() {
        moreConfirmKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pop removes this fragment before the click is recorded for analytics.
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
