/*
 * Shows the result of a withholding-authorization attempt, switching between a success layout and
 * a failure layout based on the "type" argument read in initView. After binding the views and
 * filling the texts, initView wires the click listeners. Every exit path finishes the host
 * activity and posts GoBackHomeEvent on the default EventBus. The failure path can instead open
 * the deposit screen for vehicleModelSeq. A ClosedCreditEvent subscriber closes the page the same
 * way.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.event.AnalogClickMapEvent;
import com.telnerex.module_base.event.ClosedCreditEvent;
import com.telnerex.module_base.event.GoBackHomeEvent;
import com.telnerex.module_base.event.ShopViewEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//代扣方式授权结果反馈页
public class WithholdCreditResultFragment extends BaseMvpFragment {
    private LinearLayout ll_credit_bg;
    private TextView tvResultWithhold;
    private TextView tvFailreasonWithhold;
    private TextView tvGotoDeposit;
    private TextView tvBackHome;
    private TextView tvWithholdSuccess;
    private ImageView ivWithholdFail;
    /**
     * Handed to the deposit screen when the failure button is tapped; stays null if the argument
     * was absent.
     */
    private String vehicleModelSeq;
    /**
     * Only the exact string "0" counts as success; null or any other value falls to the failure
     * layout.
     */
    private String type;
    /**
     * memo and title replace the layout's default texts only when they are non-empty.
     */
    private String memo;
    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_withhold_creditresult;
    }

    @Override
    public void initView(View view) {
        // Without arguments all four strings stay null, so the page renders as a failure with the
        // default texts.
        Bundle arguments = getArguments();
        if (arguments != null) {
            vehicleModelSeq = arguments.getString("vehicleModelSeq");
            type = arguments.getString("type");
            memo = arguments.getString("memo");
            title = arguments.getString("title");
        }

        ivWithholdFail = (ImageView) view.findViewById(R.id.iv_withhold_fail);
        ll_credit_bg = (LinearLayout) view.findViewById(R.id.ll_credit_bg);
        tvResultWithhold = (TextView) view.findViewById(R.id.tv_result_withhold);
        tvFailreasonWithhold = (TextView) view.findViewById(R.id.tv_failreason_withhold);
        tvGotoDeposit = (TextView) view.findViewById(R.id.tv_goto_deposit);
        tvBackHome = (TextView) view.findViewById(R.id.tv_back_home);
        tvWithholdSuccess = (TextView) view.findViewById(R.id.tv_withhold_success);
        // Calling equals on the literal keeps a null type from throwing; for example type "1" or
        // null both show the back-home button and the fail icon.
        if ("0".equals(type)) {
            // titleTV is not declared here and is inherited from the base fragment, like backLL
            // below.
            titleTV.setText("授权成功");
            tvGotoDeposit.setText("立即预约用车");
            tvBackHome.setVisibility(View.GONE);
            tvWithholdSuccess.setVisibility(View.VISIBLE);
            ivWithholdFail.setVisibility(View.GONE);
            ll_credit_bg.setBackground(getResources().getDrawable(R.drawable.user_bg_successforzhima));
            ToolsAnalysysBury.pageView(_mActivity, "信用代扣结果反馈页", "授权成功");
        } else {
            titleTV.setText("授权失败");
            tvGotoDeposit.setText("补足押金 继续用车");
            tvBackHome.setVisibility(View.VISIBLE);
            ivWithholdFail.setVisibility(View.VISIBLE);
            tvWithholdSuccess.setVisibility(View.GONE);
            // The failure layout clears the background that the success branch sets.
            ll_credit_bg.setBackground(null);
            ToolsAnalysysBury.pageView(_mActivity, "信用代扣结果反馈页", "授权失败");
        }
        if (!TextUtils.isEmpty(title)) {
            tvResultWithhold.setText(title);
        }
        if (!TextUtils.isEmpty(memo)) {
            tvFailreasonWithhold.setText(memo);
        }
        // Listeners are attached only after the views are bound, because they reference tvBackHome
        // and tvGotoDeposit.
        initEvent();

    }

    private void initEvent() {
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.isFastClick();
                _mActivity.finish();
                // The activity is finished first, and then GoBackHomeEvent lets other subscribers
                // navigate back to home.
                EventBus.getDefault().post(new GoBackHomeEvent());
            }
        });
        tvBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.isFastClick();
                // Posts ShopViewEvent and AnalogClickMapEvent(0) before finishing, then
                // GoBackHomeEvent, so all three reach subscribers.
                EventBus.getDefault().post(new ShopViewEvent());
                EventBus.getDefault().post(new AnalogClickMapEvent(0));
                _mActivity.finish();
                EventBus.getDefault().post(new GoBackHomeEvent());
            }
        });
        tvGotoDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is dropped when isFastClick reports true, so a rapid double tap does not
                // run this twice.
                if (Tools.isFastClick()) return;
                // Uses the same type test as initView: success closes the page and records the
                // button click, while failure opens the deposit activity and leaves this page
                // open.
                if ("0".equals(type)) {
                    _mActivity.finish();
                    EventBus.getDefault().post(new GoBackHomeEvent());
                    ToolsAnalysysBury.btn_click(_mActivity,"授权成功页", "", "立即预约用车");

                }else {
                    RouteUtils.startDepositHaveActivity(_mActivity, vehicleModelSeq);
                }

            }
        });
    }

    @Subscribe
    public void closedCredit(ClosedCreditEvent even) {
        // Only isFirst == 2 closes the page; a null event or any other value is ignored.
        if (even != null && even.isFirst == 2) {
            _mActivity.finish();
            EventBus.getDefault().post(new GoBackHomeEvent());
        }
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }


    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
