/*
 * Shows a home-page card that prompts the user to finish or update identity-card, face or
 * driving-licence verification, and removes the card when none is needed. At view creation the
 * card stays hidden; only users whose stored "orgUser" value is 0 trigger the presenter's
 * user-info and audit-status requests, and all others remove the card at once. The presenter
 * answers through the view callbacks: showUserInfo stores the two beans and showAuditStatus stores
 * the status and fills in the card. The button's click handler then reads that stored status and
 * beans to pick which verification page to post to the event bus. Bus events can refresh the
 * status again or remove the card.
 */
package com.telnerex.module_user.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.entity.IdCardIdentityBean;
import com.telnerex.module_base.event.HomeDialogNeedRemoveAnnouncementEvent;
import com.telnerex.module_base.event.HomeTipCloseEvent;
import com.telnerex.module_base.event.LoginStatusEvent;
import com.telnerex.module_base.event.RefreshUserInfoEvent;
import com.telnerex.module_base.event.RemoveUserVerifyCardEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.StatusUserVerify;
import com.telnerex.module_base.event.UserVerifyEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.UserVerifyFragmentPresenter;
import com.telnerex.module_user.mvp.view.UserVerifyView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class UserVerifyFragment extends BaseMvpFragment<UserVerifyView, UserVerifyFragmentPresenter> implements UserVerifyView {
    /**
     * Set only by showUserInfo and null until then; the identity-card and face branches of the
     * click handler do nothing while it is null.
     */
    private IdCardIdentityBean idCardIdentityBean;
    /**
     * Set only by showUserInfo; the licence branches for statuses 9 to 12 do nothing while it is
     * null.
     */
    private DriverLicenseInfo driverLicenseInfo;
    /**
     * The last status passed to showAuditStatus, read later by the click handler. It is 0 until
     * the first response, and 0 matches no branch, so an early click only posts the two close
     * events and sets userPageFrom.
     */
    private int showAuditStatus;
    private SharedPreferences mSharedPreferences;
    private RelativeLayout rl_certification;
    private TextView tv_certification_content;
    private TextView tv_certification_tip;
    private TextView tv_certification;


    @Override
    public UserVerifyFragmentPresenter initPresenter() {
        return new UserVerifyFragmentPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_verify_fragment;
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }


    @Override
    public void initView(View rootView) {
        // The "orgUser" key defaults to -1 when it is missing, so the card is loaded only when the
        // value was stored as exactly 0.
        mSharedPreferences = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
        rl_certification = (RelativeLayout) rootView.findViewById(R.id.rl_certification);
        // Kept hidden until showAuditStatus or showDepositView makes it visible, so no empty card
        // is shown while the requests are pending.
        rl_certification.setVisibility(View.GONE);
        tv_certification_content = (TextView) rootView.findViewById(R.id.tv_certification_content);
        tv_certification_tip = (TextView) rootView.findViewById(R.id.tv_certification_tip);
        tv_certification = (TextView) rootView.findViewById(R.id.tv_certification);
        if (mSharedPreferences.getInt("orgUser", -1) == 0) {
            // The status request decides what the card shows, and the user-info request supplies
            // the beans the button needs. A click that comes before the beans arrive does nothing
            // for most statuses.
            presenter.getUserInfo();
            presenter.getAuditStatus();
        } else {
            removeSelf();
        }
        // Runs in both branches; after removeSelf the listener is harmless because the fragment is
        // being removed.
        initEvent();
    }

    private void initEvent() {
        tv_certification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other home tips and the announcement dialog are closed through the bus before
                // the verification page is posted.
                BusManager.getBus().post(new HomeTipCloseEvent());
                BusManager.getBus().post(new HomeDialogNeedRemoveAnnouncementEvent());
                CommonConfig.userPageFrom = 1;
                // Identity-card statuses 1 and 4 to 8 open the card authentication page with the
                // bean's state and identity type. For example, status 6 (expired card) takes this
                // branch when the bean is present.
                if (showAuditStatus == 1 || showAuditStatus == 4 || showAuditStatus == 5 || showAuditStatus == 6 || showAuditStatus == 7 || showAuditStatus == 8) {
                    if (idCardIdentityBean != null) {
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(IdCardAuthenticationFragment.newInstance(idCardIdentityBean.getState(), idCardIdentityBean.getIdentityType())));
                    }
                } else if (showAuditStatus == 2 || showAuditStatus == 3) {
                    if (idCardIdentityBean != null) {
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.startFaceCertification("")));
                    }
                } else if (showAuditStatus == 9) {
                    if (driverLicenseInfo != null) {
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(DriveCertificationFailFragment.newInstance(driverLicenseInfo)));
                    }
                } else if (showAuditStatus == 10) {
                    if (driverLicenseInfo != null) {
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(DriveNewCertificationFragment.newInstance(driverLicenseInfo)));
                    }
                } else if (showAuditStatus == 11) {
                    if (driverLicenseInfo != null) {
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(DriveNewCertificationFragment.newInstance(driverLicenseInfo)));
                    }
                } else if (showAuditStatus == 12) {
                    if (driverLicenseInfo != null) {
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(DriveNewFailFragment.newInstance(driverLicenseInfo)));
                    }
                } else if (showAuditStatus == 13) {
                    // Status 13 needs no stored data and opens a fresh licence certification page.
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(new DriveCertificationFragment()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideSelf() {
        removeSelf();
    }

    @Override
    public void showDepositView() {
        tv_certification_content.setText("交纳行车押金，即可体验多种车型（可预授权哦）");
        tv_certification_tip.setVisibility(View.GONE);
        rl_certification.setVisibility(View.VISIBLE);
        tv_certification.setVisibility(View.GONE);
    }

    @Override
    public void showUserInfo(IdCardIdentityBean idCardIdentity, DriverLicenseInfo driverLicenseInfo) {
        this.idCardIdentityBean = idCardIdentity;
        this.driverLicenseInfo = driverLicenseInfo;

    }

    @Override
    public void showAuditStatus(int auditStatus, String validEndTime) {
        showAuditStatus = auditStatus;
        if (auditStatus == 1) {
            tv_certification_content.setText("您暂未完成身份认证，无法用车");
            tv_certification_tip.setText("认证成功后即可获得新手优惠券和会员积分");
            tv_certification_tip.setVisibility(View.VISIBLE);
            rl_certification.setVisibility(View.VISIBLE);
            tv_certification.setText("去认证");
        } else if (auditStatus == 2) {
            tv_certification_content.setText("您暂未完成身份认证，无法用车");
            tv_certification_tip.setText("认证成功后即可获得新手优惠券和会员积分");
            tv_certification_tip.setVisibility(View.VISIBLE);
            rl_certification.setVisibility(View.VISIBLE);
            tv_certification.setText("去刷脸");
        } else if (auditStatus == 3) {
            tv_certification_content.setText("您暂未完成身份认证，无法用车");
            tv_certification_tip.setVisibility(View.GONE);
            rl_certification.setVisibility(View.VISIBLE);
            tv_certification.setText("去刷脸");
        } else if (auditStatus == 4) {
            tv_certification_content.setText("身份审核不通过，无法用车");
            tv_certification_tip.setVisibility(View.GONE);
            rl_certification.setVisibility(View.VISIBLE);
            tv_certification.setText("重新认证");
        } else if (auditStatus == 5) {
            tv_certification_content.setText("身份证即将过期，更新证件正常用车");
            tv_certification_tip.setVisibility(View.GONE);
            rl_certification.setVisibility(View.VISIBLE);
            tv_certification.setText("去更新");
        } else if (auditStatus == 6) {
            tv_certification_content.setText("身份证已过期，无法用车");
            tv_certification_tip.setVisibility(View.GONE);
            rl_certification.setVisibility(View.VISIBLE);
            tv_certification.setText("去更新");
        } else if (auditStatus == 7) {
            // The card is shown only if an end time is present. Characters 5 to 7 and 8 to 10 are
            // taken as month and day, which expects a value shaped like yyyy-MM-dd with at least
            // 10 characters. Without an end time the card is removed instead.
            if (!TextUtils.isEmpty(validEndTime)) {
                String month = validEndTime.substring(5, 7);
                String day = validEndTime.substring(8, 10);
                tv_certification_content.setText("请于" + month + "月" + day + "前完成身份证上传");
                tv_certification_tip.setVisibility(View.GONE);
                rl_certification.setVisibility(View.VISIBLE);
                tv_certification.setText("去上传");
            } else {
                removeSelf();
            }
        } else if (auditStatus == 8) {
            tv_certification_content.setText("身份证未上传，无法用车");
            tv_certification_tip.setVisibility(View.GONE);
            rl_certification.setVisibility(View.VISIBLE);
            tv_certification.setText("去上传");
        } else if (auditStatus == 9) {
            tv_certification_content.setText("驾照审核不通过，请重新认证");
            tv_certification_tip.setVisibility(View.GONE);
            rl_certification.setVisibility(View.VISIBLE);
            tv_certification.setText("重新认证");
        } else if (auditStatus == 10) {
            tv_certification_content.setText("驾照即将到期，更新驾照正常用车");
            tv_certification_tip.setVisibility(View.GONE);
            rl_certification.setVisibility(View.VISIBLE);
            tv_certification.setText("去更新");
        } else if (auditStatus == 11) {
            tv_certification_content.setText("驾照已过期，无法用车");
            tv_certification_tip.setVisibility(View.GONE);
            rl_certification.setVisibility(View.VISIBLE);
            tv_certification.setText("去更新");
        } else if (auditStatus == 12) {
            tv_certification_content.setText("驾照认证后，方可下单用车");
            tv_certification_tip.setVisibility(View.GONE);
            rl_certification.setVisibility(View.VISIBLE);
            tv_certification.setText("去认证");
        } else {
            // Any other value, such as 0 or 13, removes the card.
            hideSelf();
        }
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Subscribe
    public void loginStatusChange(LoginStatusEvent loginStatusEvent) {
        // Only status 0 removes the card; any other login status is ignored.
        if (loginStatusEvent.getStatus() == 0) {
            removeSelf();
        }
    }

    @Subscribe
    public void refreshUserInfo(RefreshUserInfoEvent refreshUserInfoEvent) {
        presenter.getAuditStatus();
    }

    @Subscribe
    public void userRefresh(UserVerifyEvent userVerifyEvent) {
        presenter.getAuditStatus();
    }

    @Subscribe
    public void removeUserVerifyCard(RemoveUserVerifyCardEvent removeUserVerifyCardEvent) {
        removeSelf();
    }

    private void removeSelf() {
        // StatusUserVerify(0) is posted before the removal and even when no fragment manager is
        // available, so listeners learn the card is gone either way.
        BusManager.getBus().post(new StatusUserVerify(0));
        // This is null once the fragment is detached, and then only the event is posted.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            // Committing while allowing state loss lets the removal go through even after the
            // activity has saved its state, for example when a bus event arrives in the
            // background.
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
