/*
 * Shows the screen where a user chooses how to cover an insufficient driving deposit: a
 * credit-score based deposit-free option (also opening password-free payment) or paying the
 * deposit. The two checkboxes are kept mutually exclusive, and the submit button acts on whichever
 * is checked. Arguments supply the vehicle model sequence and a sign status. On open, initView
 * asks the presenter for the credit score. The presenter's callbacks update the score label or a
 * description list, or return an auth string that is opened as a URI.
 */
package com.telnerex.module_user.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.event.ClosedCreditEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.R;
import com.telnerex.module_user.adapter.ZhimaAuthDescAdapter;
import com.telnerex.module_user.mvp.presenter.CreditResultPresener;
import com.telnerex.module_user.mvp.view.CreditResultView;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AlipayDepositFragment extends BaseMvpFragment<CreditResultView, CreditResultPresener> implements CreditResultView {

    /**
     * The two payment options; the listeners in initEvent keep at most one of them checked, and
     * the submit handler reads both.
     */
    private CheckBox cb_alipaydeposit1;
    private CheckBox cb_alipaydeposit2;
    private TextView tv_submit_paydeposit;
    /**
     * Passed unchanged to the deposit route when the second option is submitted.
     */
    private String vehicleModelSeq;
    private TextView tv_zhima_score;
    private ImageView sesameManual;
    private ImageView iconSesameManual;
    private RelativeLayout rl_yajin;
    private RelativeLayout rl_zhimamy;
    private LinearLayout ll_sesame_manual;
    private TextView mianya_city_info;

    @Override
    public CreditResultPresener initPresenter() {
        return new CreditResultPresener(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_alipaydeposit;
    }

    /**
     * Values go through the Fragment arguments bundle, so the framework keeps them if it recreates
     * the fragment; initView reads them back.
     */
    public static AlipayDepositFragment newInstance(String vehicleModelSeq, int withHoldSignStatus) {
        AlipayDepositFragment f = new AlipayDepositFragment();
        Bundle args = new Bundle();
        args.putString("vehicleModelSeq", vehicleModelSeq);
        args.putInt("withHoldSignStatus", withHoldSignStatus);
        f.setArguments(args);
        return f;
    }

    /**
     * Read from the arguments; getInt returns 0 when the key is absent, and a missing bundle
     * leaves the field at 0, so both cases count as status 0, the only value that lets the first
     * option start the sign-auth request.
     */
    private int withHoldSignStatus;
    private RecyclerView rv_zhima_desc;
    private ZhimaAuthDescAdapter adapter;

    @Override
    public void initView(View view) {
        // Arguments must be read before initEvent, because the submit handler uses both values.
        if (getArguments() != null) {
            vehicleModelSeq = getArguments().getString("vehicleModelSeq");
            withHoldSignStatus = getArguments().getInt("withHoldSignStatus");
        }
        cb_alipaydeposit1 = (CheckBox) view.findViewById(R.id.cb_alipaydeposit1);
        cb_alipaydeposit2 = (CheckBox) view.findViewById(R.id.cb_alipaydeposit2);
        tv_submit_paydeposit = (TextView) view.findViewById(R.id.tv_submit_paydeposit);
        tv_zhima_score = (TextView) view.findViewById(R.id.tv_zhima_score);
        sesameManual = view.findViewById(R.id.sesame_manual);
        iconSesameManual = view.findViewById(R.id.icon_sesame_manual);
        rl_yajin = view.findViewById(R.id.rl_yajin);
        rl_zhimamy = view.findViewById(R.id.rl_zhimamy);
        ll_sesame_manual = view.findViewById(R.id.ll_sesame_manual);
        mianya_city_info = view.findViewById(R.id.mianya_city_info);
        rv_zhima_desc = view.findViewById(R.id.rv_zhima_desc);
        // The insufficient-deposit toast is shown every time the view is built, before any data
        // loads.
        showMessage("当前行车押金不足");

        initEvent();
        // The score is requested once per initView; without a presenter the label keeps its layout
        // text.
        if (presenter != null) {
            presenter.getZhiMaCore();
        }
        ToolsAnalysysBury.pageView(_mActivity,"缴纳押金页","");
    }

    private void initEvent() {
        // Back finishes the whole host activity rather than popping just this fragment.
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _mActivity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Checking one box unchecks the other; unchecking does nothing, so both boxes can end up
        // unchecked and the submit then does no work.
        cb_alipaydeposit1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_alipaydeposit1.setChecked(true);
                    cb_alipaydeposit2.setChecked(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // Tapping a whole row selects its option the same way as tapping its checkbox.
        rl_zhimamy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_alipaydeposit1.setChecked(true);
                cb_alipaydeposit2.setChecked(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cb_alipaydeposit2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_alipaydeposit1.setChecked(false);
                    cb_alipaydeposit2.setChecked(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        rl_yajin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_alipaydeposit1.setChecked(false);
                cb_alipaydeposit2.setChecked(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_submit_paydeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // way stays empty when neither box is checked, and that empty label is still sent
                // with the click event.
                String way="";
                if (cb_alipaydeposit1.isChecked()) {
                    // With any status other than 0, choosing the first option only records the
                    // click; no request is made.
                    if (withHoldSignStatus == 0) {
                        // The app check runs first, so the auth-info request is never sent when
                        // the app is not installed; the user gets a toast instead.
                        if (!Tools.checkAliPayInstalled(_mActivity)) {
                            ToastUtil.showToast("请安装支付宝客户端");
                        } else {
                            presenter.getWithHoldSignAuthInfo();
                        }
                    }
                    way ="免押金用车同时开通免密支付";
                }
                if (cb_alipaydeposit2.isChecked()) {
                    // Opens the deposit payment activity with fixed 0 and empty-string arguments
                    // and the vehicle model passed in at creation.
                    RouteUtils.startDepositBaMoreActivity(_mActivity, 0, vehicleModelSeq, 0, "");
                    way ="补交押金";
                }
                ToolsAnalysysBury.btn_click(_mActivity,"交纳押金页",way,"确定");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Three views open the same help page; only the ll_sesame_manual row also records a click
        // event first.
        sesameManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toStartHelpRegisterActivate();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        iconSesameManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toStartHelpRegisterActivate();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ll_sesame_manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsAnalysysBury.btn_click(_mActivity,"交纳押金页","免押金","信息提示");
                toStartHelpRegisterActivate();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // This tap records only the tracking event and has no other effect.
        mianya_city_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private String pageUrl;

    //跳转帮助注册激活页面
    private void toStartHelpRegisterActivate() {
        pageUrl = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl");
        RouteUtils.startHelpRegisterActivate(_mActivity, "常见问题", pageUrl + "?localtion=deposit");
    }

    /**
     * When the event's isFirst equals 2, the fragment stack is popped back to and including this
     * fragment; any other value, or a null event, leaves the screen as it is.
     */
    @Subscribe
    public void closedCredit(ClosedCreditEvent event) {
        if (event == null) {
            return;
        }
        if (event.isFirst == 2) {
            popTo(AlipayDepositFragment.class, true);
        }
    }

    @Override
    public void showMessage(String string) {
        ToastUtil.showToast(string);
    }

    @Override
    public void getWithHoldSignAuthInfo(String authInfo) {
        // The presenter's auth string is treated as a URI and handed to whichever app handles
        // ACTION_VIEW; the host activity then finishes, so returning does not land on this screen
        // again.
        Uri uri = Uri.parse(authInfo);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        _mActivity.finish();
    }

    @Override
    public void showZhiMaCore(int score) {
        // A score of 0 shows the generic deposit-free label; for example, a score of 650 gives
        // "芝麻信用650分及以上免押金".
        if (score == 0) {
            tv_zhima_score.setText("芝麻信用·免押金");
        } else {
            tv_zhima_score.setText("芝麻信用" + score + "分及以上免押金");
        }
    }

    @Override
    public void showZhimaAuthDesc(List<String> zhimaAuthDescList) {
        // A non-empty list replaces the score label with the description list.
        if (zhimaAuthDescList != null && zhimaAuthDescList.size() > 0) {
            rv_zhima_desc.setVisibility(View.VISIBLE);
            tv_zhima_score.setVisibility(View.GONE);
            // The layout manager and adapter are created only on the first non-empty list; later
            // lists reuse the adapter and call notifyDataSetChanged.
            if (adapter == null) {
                rv_zhima_desc.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
                adapter = new ZhimaAuthDescAdapter();
                rv_zhima_desc.setAdapter(adapter);
                adapter.setZhimaAuthDescList(zhimaAuthDescList);
            } else {
                adapter.setZhimaAuthDescList(zhimaAuthDescList);
                adapter.notifyDataSetChanged();
            }

        } else {
            // For a null or empty list, the generic label is shown again, replacing any score text
            // set earlier by showZhiMaCore.
            rv_zhima_desc.setVisibility(View.GONE);
            tv_zhima_score.setVisibility(View.VISIBLE);
            tv_zhima_score.setText("芝麻信用·免押金");
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "交纳行车押金";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    /**
     * Both progress callbacks are no-ops, so presenter requests show no loading indicator on this
     * screen.
     */
    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showProgressDialog(String msg) {

    }
}
