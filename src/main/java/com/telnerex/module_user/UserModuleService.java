/*
 * Adapts the user module's network and dialog operations to the shared user service interface by
 * forwarding each call to one UserModel. The model exists only after init runs, so callers must
 * call init with a Context first. Before that, the guarded Observable methods return an empty
 * Observable and the dialog method returns null. Results pass straight through from the model, so
 * threading, wrapping and error behaviour are whatever the model's Observables provide.
 */
package com.telnerex.module_user;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_base.entity.AuditStatus;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.renrirex.isv.app.domain.ChargeResult;
import com.telnerex.module_base.entity.DepositInfoNew;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.entity.HealthCodeBean;
import com.telnerex.module_base.entity.IdCardIdentityBean;
import com.telnerex.module_base.entity.InvitingBgPicInfo;
import com.telnerex.module_base.entity.PayOrderRes;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.UserPageInfo;
import com.telnerex.module_base.entity.thirdpayment.GetPayMethodRes;
import com.telnerex.module_base.service.IUserModuleService;
import com.telnerex.module_user.entity.InvitingBgPicData;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.math.BigDecimal;

/**
 * 用户模块服务
 */
public class UserModuleService implements IUserModuleService {

    /**
     * Shared by every forwarding method; null until init runs, and each call to init replaces it
     * with a new model built from the given Context.
     */
    private UserModel userModel;

    @Override
    public Observable<HttpResult<AuditStatus>> getAuditStatus() {
        // Observable.empty() completes without emitting, so a subscriber sees onComplete and no
        // onNext or onError; callers waiting for a value must treat completion without data as
        // "not initialised". The same guard repeats in each Observable method below.
        if(userModel == null){
            return Observable.empty();
        }
        return userModel.getAuditStatus();
    }

    @Override
    public Observable<HttpResult<IdCardIdentityBean>> getIdentityInfo() {
        if(userModel == null){
            return Observable.empty();
        }
        return userModel.identityInfo();
    }

    @Override
    public Observable<HttpResult<DriverLicenseInfo>> getDriverLicenseInfo() {
        if(userModel == null){
            return Observable.empty();
        }
        return userModel.getDriverLicenseInfo();
    }

    /**
     * Unlike most calls here, the deposit info arrives unwrapped rather than inside an HttpResult,
     * so callers cannot read a server status from it.
     */
    @Override
    public Observable<DepositInfoNew> queryUserDepositInfo() {
        if(userModel == null){
            return Observable.empty();
        }
        return userModel.queryUserDepositInfo();
    }

    @Override
    public Observable<HttpResult<String>> queryUserInfo(){
        if(userModel == null){
            return Observable.empty();
        }
        return userModel.queryUserInfo();
    }

    @Override
    public Observable<HttpResult<String>> getAliPayAuthInfo() {
        if(userModel == null){
            return Observable.empty();
        }
        return userModel.getAliPayAuthInfo();
    }

    /**
     * Must run before any other method here can return data; calling it again discards the
     * previous model.
     */
    @Override
    public void init(Context context) {
        userModel = new UserModel(context);
    }

    @Override
    public Observable<Announcement> getAnnouncementByCity(String cityName, int type) {
        if(userModel == null){
            return Observable.empty();
        }
        return userModel.getAnnouncementByCity(cityName,type);
    }

    @Override
    public Observable<HttpResult<ChargeResult>> rechargeECoin(ChargeAccountInput input) {
        if(userModel == null){
            return Observable.empty();
        }
        return userModel.rechargeECoin(input);
    }

    /**
     * Returns a bare ChargeResult, while rechargeECoin above wraps its ChargeResult in an
     * HttpResult, so the two charge paths need different handling by callers.
     */
    @Override
    public Observable<ChargeResult> chargeDeposit(ChargeAccountInput input) {
        if(userModel == null){
            return Observable.empty();
        }
        return userModel.chargeDeposit(input);
    }

    @Override
    public Observable<HttpResult<HealthCodeBean>> checkUserHealthCode() {
        if(userModel == null){
            return Observable.empty();
        }
        return userModel.checkUserHealthCode();
    }

    @Override
    public Observable<HttpResult<Void>> activityDepositAccount() {
        if(userModel == null){
            return Observable.empty();
        }
        return userModel.activityDepositAccount();
    }

    @Override
    public Observable<ChargeResult> buyMemberCard(ChargeAccountInput input) {
        if(userModel == null){
            return Observable.empty();
        }
        return userModel.buyMemberCard(input);
    }

    @Override
    public Observable<HttpResult<PayOrderRes>> paySuiXiangCardOrder(ChargeAccountInput input) {
        if(userModel == null){
            return Observable.empty();
        }
        return userModel.paySuiXiangCardOrder(input);
    }

    @Override
    public Observable<UserPageInfo> getUserCenterDisplayInfo(String cityName) {
        if(userModel == null){
            return Observable.empty();
        }
        return userModel.getUserCenterDisplayInfo(cityName);
    }

    @Override
    public Observable<HttpResult<BigDecimal>> registerCoupon() {
        if(userModel == null){
            return Observable.empty();
        }
        return userModel.registerCoupon();
    }

    @Override
    public Observable<HttpResult<GetPayMethodRes>> getPayMethod(ChargeAccountInput input) {
        if(userModel == null){
            return Observable.empty();
        }
        return userModel.getPayMethod(input);
    }

    /**
     * Copies the invite poster fields from the shared info entity into this module's own
     * InvitingBgPicData and asks the model to build the dialog. It returns null when init has not
     * run or info is null, so callers must null-check before showing.
     */
    @Override
    public DialogFragment showC02Dialog(InvitingBgPicInfo info) {
        if(userModel == null || info == null){
            return null;
        }
        InvitingBgPicData data = new InvitingBgPicData();
        data.setPostPic(info.getPostPic());
        data.setActivityRules(info.getActivityRules());
        data.setAppPic(info.getAppPic());
        data.setH5Pic(info.getH5Pic());
        data.setH5PicRegistered(info.getH5PicRegistered());
        data.setqRcodeUrl(info.getqRcodeUrl());
        data.setPostBgPic(info.getPostBgPic());
        data.setBgUrl(info.getBgUrl());
        // The type is set to 2 rather than copied from info, so every dialog built here carries
        // that value.
        data.setType(2);
        data.setShareUrl(info.getShareUrl());
        data.setTitle(info.getTitle());
        data.setContent(info.getContent());
        return userModel.showInvitePostDialog(data);
    }

    @Override
    public Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMemberClauseAddress() {
        return null;
    }
}
