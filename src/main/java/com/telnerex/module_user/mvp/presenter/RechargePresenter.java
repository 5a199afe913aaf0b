/*
 * Manages the coin top-up screen by fetching the current recharge promotion, the user's coin
 * limit, and the user's certification state, then passing each result to the attached
 * RechargeView. Every request is bound to the fragment's lifecycle through bindToLifecycle, so its
 * subscription ends with the fragment. getUserCertification chains three service calls in a fixed
 * order. It caches the driver licence and identity results in fields, then reads them back when
 * the last call, the audit status, reaches the main thread. Every view call is guarded by a null
 * check, because a response can arrive after the view has been detached.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.AuditStatus;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.entity.ECoinLimitInfo;
import com.telnerex.module_base.entity.IdCardIdentityBean;
import com.telnerex.module_base.entity.RechargeActivityInfo;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.fragment.RechargeEBFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.RechargeView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 充币
 */
public class RechargePresenter extends BasePresenter<RechargeView> {

    /**
     * In this class the context is only passed to the UserModel constructor.
     */
    private Context context;
    private UserModel userModel;
    /**
     * Supplies bindToLifecycle for every request, so results arriving after the fragment's
     * lifecycle ends are not delivered.
     */
    private RechargeEBFragment fragment;
    /**
     * Written during getUserCertification, but only when that step's store code is 0. Otherwise
     * the value from an earlier run, or null, is what reaches the view.
     */
    private DriverLicenseInfo driverLicenseInfo;
    private IdCardIdentityBean idCardIdentityBean;


    public RechargePresenter(Context context,RechargeEBFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        userModel = new UserModel(context);
    }

    /**
     * Sends requestParam unchanged to the model and decides between the "no activity" and "has
     * activity" view callbacks from the returned data.
     */
    public void queryRechargeActivityInfo(String requestParam){
        userModel.queryRechargeActivityInfo(requestParam).compose(fragment.<HttpResult<RechargeActivityInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<RechargeActivityInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<RechargeActivityInfo> rechargeActivityInfoHttpResult) {
                        if (rechargeActivityInfoHttpResult.getCode() == 0){
                            // An empty or null activity time counts as no promotion, even when the
                            // data object itself is present.
                            if (TextUtils.isEmpty(rechargeActivityInfoHttpResult.getData().getActivityTime())) {
                                if (view!=null){
                                    view.noRechargeActivityInfo();
                                }
                            } else {
                                if (view!=null){
                                    view.hasRechargeActivityInfo(rechargeActivityInfoHttpResult.getData());
                                }
                            }
                        } else if (rechargeActivityInfoHttpResult.getCode() == 1) {

                        } else if (rechargeActivityInfoHttpResult.getCode() == -1) {
                            // Code -1 and any code other than 0 or 1 both show the server message.
                            // Code 1 produces no view call at all.
                            if (view!=null){
                                view.showMessage(rechargeActivityInfoHttpResult.getMessage());
                            }
                        } else {
                            if (view!=null){
                                view.showMessage(rechargeActivityInfoHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {

                    }
                });
    }

    /**
     * On code 0 the view receives the limit data. On any other code, or on a transport error, the
     * view receives a message instead.
     */
    public void userECoinLimit(){
        userModel.userECoinLimit().compose(fragment.<HttpResult<ECoinLimitInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<ECoinLimitInfo>>() {
            @Override
            protected void _onNext(HttpResult<ECoinLimitInfo> ecoinLimitInfoHttpResult) {
                if (ecoinLimitInfoHttpResult.getCode() == 0){
                    if (view!=null){
                        view.showLimitAmount(ecoinLimitInfoHttpResult.getData());
                    }
                }else {
                    if (view!=null){
                        view.showMessage(ecoinLimitInfoHttpResult.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String msg) {
                if (view!=null){
                    view.showMessage(msg);
                }
            }
        });
    }

    /**
     * Runs driver licence → identity → audit status one after another, each started only after the
     * previous response. If the user module service lookup returns null, nothing is requested and
     * the view gets no callback.
     */
    public void getUserCertification(){
        if (RouteUtils.getUserModuleService() != null ){
            RouteUtils.getUserModuleService().getDriverLicenseInfo().doOnNext(new Consumer<HttpResult<DriverLicenseInfo>>() {
                @Override
                public void accept(HttpResult<DriverLicenseInfo> stringHttpResult) throws Exception {
                    // This chain tests getStoreCode rather than getCode, unlike the other requests
                    // in this presenter.
                    if (stringHttpResult.getStoreCode() == 0){
                        //缓存 驾驶证信息
                        driverLicenseInfo = stringHttpResult.getData();
                    }
                }
            }).observeOn(Schedulers.io()).flatMap(new Function<HttpResult<DriverLicenseInfo>, ObservableSource<HttpResult<IdCardIdentityBean>>>() {
                @Override
                public ObservableSource<HttpResult<IdCardIdentityBean>> apply(HttpResult<DriverLicenseInfo> stringHttpResult) throws Exception {
                    // The licence response is ignored here, so the identity request goes out
                    // whether or not the licence step succeeded.
                    return RouteUtils.getUserModuleService().getIdentityInfo();
                }
            }).doOnNext(new Consumer<HttpResult<IdCardIdentityBean>>() {
                @Override
                public void accept(HttpResult<IdCardIdentityBean> stringHttpResult) throws Exception {
                    if (stringHttpResult.getStoreCode() == 0){
                        //缓存 身份证信息
                        idCardIdentityBean = stringHttpResult.getData();
                    }
                }
            }).observeOn(Schedulers.io()).flatMap(new Function<HttpResult<IdCardIdentityBean>, ObservableSource<HttpResult<AuditStatus>>>() {
                @Override
                public ObservableSource<HttpResult<AuditStatus>> apply(HttpResult<IdCardIdentityBean> userCertificationBeanHttpResult) throws Exception {
                    // The audit request likewise runs regardless of the identity result.
                    // observeOn(io) above moves each flatMap onto the IO scheduler.
                    return RouteUtils.getUserModuleService().getAuditStatus();
                }
            }).observeOn(AndroidSchedulers.mainThread()).compose(fragment.<HttpResult<AuditStatus>>bindToLifecycle())
                    .subscribe(new RxSubscribe<HttpResult<AuditStatus>>() {
                @Override
                protected void _onNext(HttpResult<AuditStatus> httpResult) {
                    // The cached identity and licence fields are read here on the main thread
                    // after both earlier steps have written them.
                    if (httpResult.getStoreCode() == 0 ){
                        if (httpResult.getData()!= null && view != null) {
                            view.showUserCertification(httpResult.getData().getState(), idCardIdentityBean, driverLicenseInfo);
                        }
                    }else if (view != null) {
                        // A non-zero audit store code is reported as state 0 with no documents,
                        // which is the same shape as the error path.
                        view.showUserCertification(0,null,null);
                    }
                }

                @Override
                protected void _onError(int code, String msg) {
                    if (view != null ){
                        // An error from any of the three requests, or from the doOnNext steps,
                        // ends the chain here.
                        view.showUserCertification(0,null,null);
                    }
                }
            });
        }


    }
}
