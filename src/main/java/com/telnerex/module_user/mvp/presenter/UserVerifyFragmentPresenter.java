/*
 * Gathers identity data for the real-name verification fragment. getUserInfo runs two independent
 * requests. One reads the user profile, caches its fields in shared preferences and CommonConfig,
 * and posts a head-image event. The other chains the identity lookup into the driver-licence
 * lookup and passes both results to showUserInfo. The identity and licence results are kept in
 * fields, so a failed step shows whatever an earlier call stored. getAuditStatus and
 * queryUserDepositInfo each decide whether the view shows its content or hides itself.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.AuditStatus;
import com.telnerex.module_base.entity.DepositInfoNew;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.entity.IdCardIdentityBean;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.fragment.UserVerifyFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.UserVerifyView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.event.RefreHeadImgEvent;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 说明:实名认证
 */

public class UserVerifyFragmentPresenter extends BasePresenter<UserVerifyView> {

    private Context context;
    private UserModel userModel;
    private UserVerifyFragment fragment;

    /**
     * Both fields persist across calls and are set only when their lookup returns storeCode 0.
     */
    private IdCardIdentityBean idCardIdentityBean;
    private DriverLicenseInfo driverLicenseInfo;

    public UserVerifyFragmentPresenter(Context context, UserVerifyFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.userModel = new UserModel(context);
    }

    public void getUserInfo() {
        // The service lookup can return null. In that case the profile step is skipped and only
        // the identity chain below runs.
        Observable<HttpResult<String>> httpResultObservable = RouteUtils.getUserModuleService().queryUserInfo();
        if (null != httpResultObservable) {
            httpResultObservable.subscribe(new Consumer<HttpResult<String>>() {
                @Override
                public void accept(HttpResult<String> httpResult) throws Exception {
                    // Code 0 with data passes the data through AesUtil.Decrypt and parses it as
                    // UserInfoResult. Code 0 without data does nothing.
                    if (httpResult.getCode() == 0) {
                        if (null != httpResult.getData()) {
                            String userInfoJson = AesUtil.Decrypt(httpResult.getData());
                            UserInfoResult userInfo = new Gson().fromJson(userInfoJson, UserInfoResult.class);
                            ApiUtils.setSharedPreferencesValue(context, "mobilePhone", userInfo.getMobilePhone());
                            ApiUtils.setSharedPreferencesValue(context, "authId", userInfo.getAuthId());
                            ApiUtils.setSharedPreferencesValue(context, "user_Name", userInfo.getUserName());
                            ApiUtils.setSharedPreferencesValue(context, "invoinceEmail", userInfo.getEmail());
                            CommonConfig.isForeign = userInfo.getIsForeign();
                            CommonConfig.userName = userInfo.getUserName();
                            // The review status is stored as text through string concatenation.
                            CommonConfig.reviewStatus = userInfo.getReviewStatus() + "";

                            ApiUtils.setSharedPreferencesValue(context, "driverCode", userInfo.getDriverCode());
                            if (!TextUtils.isEmpty(userInfo.getImageUrl())) {
                                BusManager.getBus().post(new RefreHeadImgEvent(userInfo.getImageUrl()));
                            } else {
                                // An empty image URL posts "noImage", keeping it distinct from the
                                // empty string posted below for a non-zero code.
                                BusManager.getBus().post(new RefreHeadImgEvent("noImage"));
                            }
                        }
                    } else {
                        BusManager.getBus().post(new RefreHeadImgEvent(""));
                        // Code 1 also clears the stored token and agencyId.
                        if (httpResult.getCode() == 1) {
                            ApiUtils.setSharedPreferencesValue(context, "token", "");
                            ApiUtils.setSharedPreferencesValue(context, "agencyId", "");
                        }
                    }
                }
            });
        }
        // doOnNext records the identity data as a side effect. flatMap then ignores that result
        // and requests the licence info, so the two lookups run one after the other.
        userModel.identityInfo().doOnNext(new Consumer<HttpResult<IdCardIdentityBean>>() {
            @Override
            public void accept(HttpResult<IdCardIdentityBean> result) throws Exception {
                if (null != result && result.getStoreCode() == 0) {
                    idCardIdentityBean = result.getData();
                }
            }
        }).observeOn(Schedulers.io()).flatMap(new Function<HttpResult<IdCardIdentityBean>, ObservableSource<HttpResult<DriverLicenseInfo>>>() {
            @Override
            public ObservableSource<HttpResult<DriverLicenseInfo>> apply(HttpResult<IdCardIdentityBean> result) throws Exception {
                // The licence request is issued on the io scheduler after the identity reply
                // arrives. Results move back to the main thread before the subscriber runs.
                return userModel.getDriverLicenseInfo();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscribe<HttpResult<DriverLicenseInfo>>() {
            @Override
            protected void _onNext(HttpResult<DriverLicenseInfo> driverLicenseInfoHttpResult) {
                // Both branches call showUserInfo. A null reply or non-zero storeCode leaves
                // driverLicenseInfo at its previous value, which is null on the first call.
                if (null != driverLicenseInfoHttpResult && driverLicenseInfoHttpResult.getStoreCode() == 0) {
                    driverLicenseInfo = driverLicenseInfoHttpResult.getData();
                    if (view != null) {
                        view.showUserInfo(idCardIdentityBean, driverLicenseInfo);
                    }
                } else {
                    if (view != null) {
                        view.showUserInfo(idCardIdentityBean, driverLicenseInfo);
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                // If either request fails, the view still gets both fields as they stand, which
                // may be null.
                if (view != null) {
                    view.showUserInfo(idCardIdentityBean, driverLicenseInfo);
                }
            }
        });

    }

    /**
     * 获取实名认证审核状态
     */
    public void getAuditStatus() {
        userModel.getAuditStatus().compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<AuditStatus>>() {
            @Override
            protected void _onNext(HttpResult<AuditStatus> auditStatusHttpResult) {
                // Only storeCode 0 with data shows the status, passing its state and extra text. A
                // null reply, a missing body, a non-zero code or an error hides the view instead.
                if (null != auditStatusHttpResult && auditStatusHttpResult.getStoreCode() == 0) {
                    if (null != auditStatusHttpResult.getData()) {
                        int code = auditStatusHttpResult.getData().getState();
                        String message = auditStatusHttpResult.getData().getExtra();
                        if (view != null) {
                            view.showAuditStatus(code, message);
                        }
                    } else {
                        if (view != null) {
                            view.hideSelf();
                        }
                    }
                } else {
                    if (view != null) {
                        view.hideSelf();
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.hideSelf();
                }
            }
        });

    }

    /**
     * 查询押金信息
     */
    public void queryUserDepositInfo() {
        userModel.queryUserDepositInfo().compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<DepositInfoNew>() {
            @Override
            protected void _onNext(DepositInfoNew depositInfoNew) {
                // The deposit view is shown only when the level is 0 and the drawback list is
                // present and empty. For example, level 0 with one drawback entry, or with a null
                // list, hides the view.
                if ((depositInfoNew.getDepositLevel() == 0) && (depositInfoNew.getApplyDrawBackDtoList() != null) && (depositInfoNew.getApplyDrawBackDtoList().size() == 0)) {
                    if (view != null) {
                        view.showDepositView();
                    }
                } else {
                    if (view != null) {
                        view.hideSelf();
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                // A failed request hides the view rather than showing an error.
                if (view != null) {
                    view.hideSelf();
                }
            }
        });
    }
}
