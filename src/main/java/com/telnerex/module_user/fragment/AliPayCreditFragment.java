/*
 * Drives the Alipay credit authorization screen. initView reads the vehicle model and two status
 * flags from the arguments, saves the model sequence through BLUtils, and asks the presenter for
 * user info, which setNewUserInfo shows masked. The submit button uses zhimaStatus and
 * withHoldSignStatus to choose which presenter request to make. getAuthInfo runs the Alipay
 * AuthTask with the returned string on a new thread and passes the result map to the handler. The
 * handler reports the outcome and posts a StartMainBrotherFragmentEvent. getWithHoldSignAuthInfo
 * instead opens the returned link and finishes the activity.
 */
package com.telnerex.module_user.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.telnerex.module_base.alipay.AuthResult;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.event.ClosedCreditEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.AliPayCreditPresener;
import com.telnerex.module_user.mvp.view.AliPayView;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 芝麻信用Fragmnet
 */
public class AliPayCreditFragment extends BaseMvpFragment<AliPayView, AliPayCreditPresener> implements AliPayView {
    private LinearLayout ly_alipay_credit_back;
    private TextView tv_credit_name;
    private TextView tv_credit_authid;
    private TextView tv_alipay_credit_score;
    private TextView tv_submit_credit;
    /**
     * This is the message code that the auth thread sets and the handler switches on. No other
     * code is handled.
     */
    private static final int RQF_PAY = 1;
    private String type;
    private String vehicleModelSeq;
    private int vehicleModelZhiMaIntegral;
    /**
     * getInt returns 0 for a missing key, and no submit branch handles zhimaStatus 0. So a missing
     * flag makes the button do nothing beyond tracking the click.
     */
    private int zhimaStatus;
    private int withHoldSignStatus;//  签约状态
    @Override
    public AliPayCreditPresener initPresenter() {
        return new AliPayCreditPresener(_mActivity, this);
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "芝麻信用";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.alipay_credit;
    }

    @Override
    public void initView(View view) {
        // With no arguments, every field keeps its default of null or 0, and BLUtils below still
        // receives the null sequence.
        if (getArguments() != null) {
            vehicleModelSeq = getArguments().getString("vehicleModelSeq");
            vehicleModelZhiMaIntegral = getArguments().getInt("vehicleModelZhiMaIntegral");
            zhimaStatus = getArguments().getInt("zhimaStatus");
            withHoldSignStatus = getArguments().getInt("withHoldSignStatus");
        }
        BLUtils.setStringValue(_mActivity, "vehicleModelSeq", vehicleModelSeq);
        ly_alipay_credit_back = view.findViewById(R.id.back_ll);
        tv_credit_name = view.findViewById(R.id.tv_credit_name);
        tv_credit_authid = view.findViewById(R.id.tv_credit_authid);
        tv_alipay_credit_score = view.findViewById(R.id.tv_alipay_credit_score);
        tv_submit_credit = view.findViewById(R.id.tv_submit_credit);
        ly_alipay_credit_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click result is ignored here, so back pops on every click. The submit
                // handler below returns early instead.
                Tools.isFastClick();
                removeSelf();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_submit_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastClick()) return;
                // 支付之前 需要去判断支付宝是否安装
                boolean flag = Tools.checkAliPayInstalled(_mActivity);
                if (!flag) {
                    ToastUtil.showToast("请安装支付宝客户端");
                } else if (zhimaStatus == 1 && withHoldSignStatus == 0) {
                    presenter.getAuthInfo();
                } else if (zhimaStatus == 1 && withHoldSignStatus == 1) {
                    //  重新授权
                    presenter.getAuthInfo();
                } else if (zhimaStatus == 3 && withHoldSignStatus == 0) {
                    //代扣签约授权链接
                    presenter.getWithHoldSignAuthInfo();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Requests user info as soon as the views are bound. The reply arrives in setNewUserInfo.
        presenter.queryUserInfo();
    }

    /**
     * @methodName getAuthInfo
     * @description 拉取支付宝授权
     */
    @Override
    public void getAuthInfo(String authInfo) {
        // Copied into a final local so the anonymous Runnable can capture it.
        final String authInfos = authInfo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask alipay = new AuthTask(_mActivity);
                Map<String, String> result = alipay.authV2(authInfos, true);
                // The result map goes to the handler so the toasts and navigation in handleMessage
                // run on the handler's thread, not on this worker thread.
                Message msg = new Message();
                msg.what = RQF_PAY;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void getWithHoldSignAuthInfo(String Url) {
        // Opens the link with whichever app handles ACTION_VIEW for it. Finishing the activity
        // right after means going back does not return to this screen.
        Uri uri = Uri.parse(Url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        _mActivity.finish();

    }


    @Override
    public void setNewUserInfo(UserInfoResult data) {
        // Keeps the first character and replaces each remaining one with "*". A three-character
        // name becomes its first character followed by "**". A one-character name shows unchanged
        // because the loop runs zero times.
        if (!TextUtils.isEmpty(data.getUserName())) {
            try {
                String userName = data.getUserName();
                String name = userName.substring(1, userName.length());
                String user = "";
                for (int i = 0; i < name.length(); i++) {
                    user += "*";
                }
                tv_credit_name.setText(userName.substring(0, 1) + user);
            } catch (Exception e) {
                tv_credit_name.setText("" + data.getUserName());
                e.printStackTrace();
            }

        }

        if (!TextUtils.isEmpty(data.getDriverCode())) {
            try {
                // Tools.hideId does the masking. If it throws, the raw driver code is shown.
                tv_credit_authid.setText(Tools.hideId(data.getDriverCode()));
            } catch (Exception e) {
                tv_credit_authid.setText(data.getDriverCode());
                e.printStackTrace();
            }

        }
    }

    //结果处理
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that constructs the fragment,
        // so handleMessage runs on that thread. The toasts and event posts here therefore assume
        // the fragment was built on the main thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RQF_PAY:
                    // 解析 auth code
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(_mActivity, "授权成功", Toast.LENGTH_SHORT).show();
                        // The raw result, status and memo are uploaded through the presenter
                        // before the navigation event is posted.
                        presenter.uploadAuthResult(authResult.getResult(), authResult.getResultStatus(), authResult.getMemo());
                        // Success posts the credit route with "0" and failure posts it with "1". A
                        // 6001 cancel only shows a toast and leaves this screen open.
                        EventBus.getDefault().post(new StartMainBrotherFragmentEvent(RouteUtils.getUserCredit(vehicleModelSeq, "0", authResult.getMemo(), withHoldSignStatus)));

                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(_mActivity, "取消授权", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(_mActivity, "授权失败", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new StartMainBrotherFragmentEvent(RouteUtils.getUserCredit(vehicleModelSeq, "1", authResult.getMemo(), withHoldSignStatus)));
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Progress and message callbacks are left empty, so presenter requests show no dialog or toast
     * on this screen.
     */
    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    /**
     * @methodName removeSelf
     * @description 关闭fragmnet
     */
    private void removeSelf() {
        pop();
    }

    @Subscribe
    public void closedCredit(ClosedCreditEvent event) {
        // Reacts only when isFirst is 2. A null event or any other value leaves the screen in
        // place.
        if (event != null && event.isFirst == 2) {
            popTo(AliPayCreditFragment.class, true);
        }
    }

    @Override
    public void showMessage(String message) {

    }
}
