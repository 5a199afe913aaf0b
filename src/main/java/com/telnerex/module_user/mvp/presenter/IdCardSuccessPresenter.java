/*
 * Loads the data shown once identity verification has succeeded and pushes each result to the
 * attached view: identity details, driver licence result, deposit level, current store contract,
 * service phone and the store modes for the user's home city. Each public method starts one
 * independent request through UserModel, except the contract lookup, which goes through the store
 * module from RouteUtils. All chains except that lookup are composed with the fragment's lifecycle
 * binding. queryUserInfo feeds getSupportStoreMode: it decrypts the user record, maps the city of
 * origin to an id from the local city table, and only then asks for store modes. Callbacks that
 * touch the view check it for null first, because results can arrive after the view is detached.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.DepositInfoNew;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.entity.IdCardIdentityBean;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.module_base.entity.SupportStoreModeRes;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.fragment.IdCardSuccessFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.IdCardSuccessView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * @des 认证成功的Presenter层
 */
public class IdCardSuccessPresenter extends BasePresenter<IdCardSuccessView> {
   /**
    * Source of every request here except the store contract lookup; it is built once from the
    * context in the constructor.
    */
   private UserModel userModel;
    private Context context;
    /**
     * Needed for bindToLifecycle in each composed chain, so it must be non-null before any of
     * those methods is called.
     */
    private IdCardSuccessFragment fragment;
    public IdCardSuccessPresenter(Context context, IdCardSuccessFragment fragment) {
        this.context = context;
        this.fragment=fragment;
        userModel=new UserModel(context);
    }

    // 身份信息
    public void identityInfo(){
        // Success is judged by getStoreCode here, not getCode; a successful response with null
        // data updates nothing and shows no message.
        userModel.identityInfo().compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<IdCardIdentityBean>>() {
            @Override
            protected void _onNext(HttpResult<IdCardIdentityBean> response) {
                if (response.getStoreCode()==0){
                    IdCardIdentityBean idCardIdentityBean = response.getData();
                    if (idCardIdentityBean!=null&&view != null){
                        view.setIdCardIdentityInfo(idCardIdentityBean);
                    }
                }else {
                    if (view != null){
                        view.showMessage(response.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null){
                    view.showMessage(message);
                }
            }
        });
    }
    /**
     * 获取用户信息
     * 根据用户籍贯所在城市查询支持的门店模式
     */
    public void queryUserInfo() {
        // The payload arrives as an encrypted string, so it is decrypted with AesUtil and then
        // parsed into UserInfoResult with Gson; request errors are ignored.
        userModel.queryUserInfo().compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<String>>() {
            @Override
            protected void _onNext(HttpResult<String> response) {
                if (response.getCode() == 0) {
                    String dataStr = AesUtil.Decrypt(response.getData());
                    UserInfoResult userInfoResult = new Gson().fromJson(dataStr, UserInfoResult.class);
                    String cityOfOrigin = userInfoResult.getCityOfOrigin();
                    //籍贯为空时不查询门店模式
                    if (!TextUtils.isEmpty(cityOfOrigin)) {
                        // Finds the city id by exact name match against every row of the local
                        // city table, and the break makes the first match win. Example: a city of
                        // origin matching a row with id 12 leads to getSupportStoreMode(12).
                        CityInfoHelper db = new CityInfoHelper(context);
                        int cityId = 0;
                        List<CityBean> cityBeans = db.queryAll();
                        if (cityBeans !=null && cityBeans.size()>0){
                            for (int i = 0; i < cityBeans.size(); i++) {
                                if (cityOfOrigin.equals(cityBeans.get(i).getCityName())) {
                                    cityId = cityBeans.get(i).getCityId();
                                    break;
                                }
                            }
                        }
                        // cityId stays 0 when the table is empty or no name matches, and then no
                        // store mode request is made.
                        if (cityId>0){
                            getSupportStoreMode(cityId);
                        }
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {

            }
        });
    }

    /**
     * 根据城市id，获取支持的门店模式
     *
     * @param cityId
     */
    public void getSupportStoreMode(int cityId) {
        // Unlike the other chains, this one sets its schedulers explicitly: it subscribes on the
        // IO scheduler and observes on the Android main thread, so setSupportStoreMode runs on the
        // UI thread.
        userModel.getSupportStoreMode(cityId).compose(fragment.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscribe<HttpResult<SupportStoreModeRes>>() {
            @Override
            protected void _onNext(HttpResult<SupportStoreModeRes> response) {
                if (response != null) {
                    // Only the storeMode field of the data is passed on; a non-zero store code,
                    // missing data and request errors are all dropped without a message.
                    if (response.getStoreCode() == 0 && view != null && response.getData() != null) {
                        view.setSupportStoreMode(response.getData().storeMode);
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {

            }
        });
    }

    /**
     * 获取驾驶证认证结果
     */
    public void getDriverLicenseInfo() {
        userModel.getDriverLicenseInfo().compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<DriverLicenseInfo>>() {
            @Override
            protected void _onNext(HttpResult<DriverLicenseInfo> response) {
                if (response!=null){
                    // The data is forwarded even when it is null, so showDriveInfo has to accept a
                    // null argument.
                    if (response.getStoreCode()==0){
                        if (view != null){
                            view.showDriveInfo(response.getData());

                        }
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {

            }
        });
    }

    /**
     * 查询用户信息 押金等级
     */
    public void queryUserDepositInfo() {
        // The response is the DepositInfoNew itself rather than an HttpResult wrapper, so there is
        // no code check before the deposit level is read.
        userModel.queryUserDepositInfo().compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<DepositInfoNew>() {
                    @Override
                    protected void _onNext(DepositInfoNew response) {
                        if (response.getDepositLevel() == 0) {
                            //押金等级为0时显示押金弹窗
                            if (view != null) {
                                view.showDepositLevel();
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });
    }
    /**
     * Runs only when RouteUtils returns a store module; otherwise the method does nothing.
     */
    public void searchCurrentStoreContract() {
        if (RouteUtils.getStoreModule() != null) {
            RouteUtils.getStoreModule().searchCurrentStoreContract("").subscribe(new RxSubscribe<HttpResult<SearchCurrentStoreContractRes>>() {
                @Override
                protected void _onNext(HttpResult<SearchCurrentStoreContractRes> response) {
                    if (response.getStoreCode() == 0) {
                        SearchCurrentStoreContractRes res = response.getData();
                        if (res != null) {
                            int contractStatus = res.getContractStatus();
                            String contractId = res.getContractId();
                            // The order view is shown only for a store code of 0, non-null data
                            // and a non-empty contract id; the status is passed along as it is.
                            if (!TextUtils.isEmpty(contractId)) {
                                if (view != null) {
                                    view.showOrderView(contractStatus,contractId);
                                }
                            }
                        }

                    }
                }

                @Override
                protected void _onError(int code, String message) {
                }
            });
        }
    }

    public void getServicePhone() {
        // On code 0 the returned string is handed to callPhone as the number; a non-zero code is
        // ignored, while a request error is shown as a message.
        userModel.getServicePhone().compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<String>>() {
            @Override
            protected void _onNext(HttpResult<String> response) {
              if (response.getCode()==0){
                  if (view != null){
                      view.callPhone(response.getData());
                  }
              }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null){
                    view.showMessage(message);
                }
            }
        });
    }
}
