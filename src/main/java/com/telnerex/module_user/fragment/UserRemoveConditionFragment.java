/*
 * Shows the terms for removing the account: it reads the "refundDepositTime" setting to state the
 * number of days after the last order, and its confirm button just closes the page with a card
 * pull-up animation.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.R;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class UserRemoveConditionFragment extends BaseFragment {

    private TextView tvSure, tv_last_day;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_remove;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        tvSure=view.findViewById(R.id.tv_sure);
        tv_last_day=view.findViewById(R.id.tv_last_day);
        // For a setting of "7" the label reads "最后一笔订单7天后"; an empty setting leaves no number in
        // the sentence.
        String depositDay = ApiUtils.getClauseAddressByKey(_mActivity, "refundDepositTime");
        tv_last_day.setText("最后一笔订单" + depositDay + "天后");
        tvSure.setOnClickListener(new  View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Confirming only pops this fragment and takes no other action.
                pop();
            }
        });
    }
}
