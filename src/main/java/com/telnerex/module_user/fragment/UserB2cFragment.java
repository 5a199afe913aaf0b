/*
 * Shows the enterprise account: company name, balance and monthly quota, loaded through
 * Userb2cPresenter. initData asks the presenter for the account, and the outcome returns through
 * the UserB2cView callbacks. showB2cView fills the content, showNetErrorView swaps it for an error
 * panel, refreshFinish ends pull-to-refresh, and toLogin opens login. The first initView,
 * pull-to-refresh and the error panel's reload button all run the same query.
 */
package com.telnerex.module_user.fragment;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.CompanyAccountInfo;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.Userb2cPresenter;
import com.telnerex.module_user.mvp.view.UserB2cView;
import com.telnerex.mylibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * @描述： 企业账户
 */

public class UserB2cFragment extends BaseMvpFragment<UserB2cView, Userb2cPresenter> implements UserB2cView {
    private SmartRefreshLayout b2cUserSl;
    private TextView b2cUserNameTv;//用户名称
    private TextView b2cUserEbiTv;//用户E币
    private TextView b2cUserMessgaeTv;//用户额度信息
    private LinearLayout b2cUserLl;
    private TextView enterpriseBalanceDetail; // 企业余额
    private float enterpriseBalanceTextSize;
    private RelativeLayout myBalanceLogs;// 余额使用记录
    private View net_error_view;
    private TextView baseReloadTv;


    public UserB2cFragment() {
    }

    public static UserB2cFragment newInstance() {
        return new UserB2cFragment();
    }

    @Override
    public Userb2cPresenter initPresenter() {
        return new Userb2cPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_b2c;
    }

    @Override
    public void initView(View view) {
        b2cUserSl = view.findViewById(R.id.b2c_user_sl);
        b2cUserNameTv = view.findViewById(R.id.b2c_user_name_tv);
        enterpriseBalanceDetail = view.findViewById(R.id.enterprise_balance_detail);
        // The original size in pixels is kept so that type 1 can restore it after types 2 or 3
        // have set 32sp. setTextSize(float) uses sp units.
        enterpriseBalanceTextSize = enterpriseBalanceDetail.getTextSize();
        b2cUserEbiTv = view.findViewById(R.id.b2c_user_ebi_tv);
        b2cUserMessgaeTv = view.findViewById(R.id.b2c_user_messgae_tv);
        b2cUserLl = view.findViewById(R.id.b2c_user_ll);
        myBalanceLogs = (RelativeLayout) view.findViewById(R.id.my_balance_logs);
        net_error_view = view.findViewById(R.id.net_error_view);
        baseReloadTv = net_error_view.findViewById(R.id.base_reload_tv);
        b2cUserSl.setRefreshHeader(new ClassicsHeader(_mActivity));

        initData();

        b2cUserSl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });

        baseReloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        myBalanceLogs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(EnterpriseLogFragment.newInstance());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    private void initData() {
        // The query is skipped while no presenter exists.
        if (presenter != null) {
            presenter.queryCompanyAccountInfo();
        }
    }

    /**
     * No dialog is shown for progress on this screen.
     */
    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void showB2cView(CompanyAccountInfo data) {
        // The content is shown and the error panel hidden before filling, so a reload that follows
        // an error restores the normal view.
        b2cUserLl.setVisibility(View.VISIBLE);
        net_error_view.setVisibility(View.GONE);

        // When data is null, the texts from the previous load stay, yet the tracking call below
        // still runs with whatever balance is on screen.
        if (data != null) {
            b2cUserNameTv.setText(data.getCompanyName() + "");

            // Colors are reset on every load so that the gray applied for type 1 does not carry
            // over into types 2 or 3.
            enterpriseBalanceDetail.setTextColor(getResources().getColor(R.color.user_textcolor));
            b2cUserEbiTv.setTextColor(getResources().getColor(R.color.user_textcolor));

            // Type 1 shows the remaining amount and the regular monthly amount in E币, both passed
            // through Tools.subZeroAndDot, and grays the balance. Amount types other than 1, 2 and
            // 3 leave the texts from the previous load unchanged.
            if (data.getAmountType() == 1) {
                enterpriseBalanceDetail.setText(Tools.subZeroAndDot(data.getRemainderAmount()));
                enterpriseBalanceDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, enterpriseBalanceTextSize);
                b2cUserEbiTv.setText("E币");
                b2cUserMessgaeTv.setText("每月固定额度 " + Tools.subZeroAndDot(data.getRegularAmount()) + "E币");
                enterpriseBalanceDetail.setTextColor(getResources().getColor(R.color.user_gray_left));
                b2cUserEbiTv.setTextColor(getResources().getColor(R.color.user_gray_left));
            } else if (data.getAmountType() == 2) {
                // Type 2 means no limit: the unit is cleared and the size set to 32sp.
                enterpriseBalanceDetail.setText("无限制");
                enterpriseBalanceDetail.setTextSize(32);
                b2cUserEbiTv.setText("");
                b2cUserMessgaeTv.setText("每月基础额度 无限制");
            } else if (data.getAmountType() == 3) {
                // Type 3 shows a balance of 0 at 32sp with no quota line.
                enterpriseBalanceDetail.setText("0");
                enterpriseBalanceDetail.setTextSize(32);
                b2cUserEbiTv.setText("E币");
                b2cUserMessgaeTv.setText("");
            }
        }
        //埋点 企业账户页面访问
        ToolsAnalysysBury.pageView(_mActivity, "企业账户", "" + enterpriseBalanceDetail.getText().toString());
    }

    @Override
    public void refreshFinish() {
        // Stops the pull-to-refresh header.
        b2cUserSl.finishRefresh();
    }

    @Override
    public void toLogin() {
       // Login is pushed on top of this screen; the false argument is passed through unchanged to
       // the login fragment.
       start(NewLoginFragment.Companion.newInstance(false));
    }

    @Override
    public void showNetErrorView() {
        b2cUserLl.setVisibility(View.GONE);
        net_error_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String msg) {
        // Empty or null messages produce no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "企业账户";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
