/*
 * Builds and sends the user module's server requests: logins and verification codes, profile and
 * password changes, deposits and the 信安 account, E-coin and card purchases, identity and licence
 * checks, coupons, messages and third-party binding. Each method packs its arguments into a map,
 * either sent as is or turned into JSON and AES-encrypted into one string. It then calls the
 * matching UserApiService method with the two app version names and headers from ApiUtils, and
 * returns the Observable, usually after an RxHelper transformer. No method subscribes, so nothing
 * is sent until the caller does. Apart from the context and two service proxies, no state is kept
 * between calls.
 */
package com.telnerex.module_user.mvp.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.telnerex.lib_ble.QuatefenBleUtils;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.entity.AccountProfess;
import com.telnerex.module_base.entity.AccountSmsCode;
import com.telnerex.module_base.entity.AddNodeTag;
import com.telnerex.module_base.entity.AliAfsDtoInfo;
import com.telnerex.module_base.entity.AlipayWithholdingInfo;
import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_base.entity.AuditStatus;
import com.telnerex.module_base.entity.AvailableCardByOrderInfo;
import com.telnerex.module_base.entity.BackDepositFail;
import com.telnerex.module_base.entity.BaseResponse;
import com.telnerex.module_base.entity.CanSaleCardList;
import com.telnerex.module_base.entity.CardInfoBean;
import com.telnerex.module_base.entity.CardPurchaseRecordDto;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.ChargeHistoryBean;
import com.renrirex.isv.app.domain.ChargeResult;
import com.telnerex.module_base.entity.CompanyAccountInfo;
import com.telnerex.module_base.entity.CompanyConsumeInfo;
import com.telnerex.module_base.entity.Configinfo;
import com.telnerex.module_base.entity.CouponInfo;
import com.telnerex.module_base.entity.CouponNewInfo;
import com.telnerex.module_base.entity.DepositInfoNew;
import com.telnerex.module_base.entity.DepositRefundInfo;
import com.telnerex.module_base.entity.DriverLicense;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.entity.DrivingLicenseInfo;
import com.telnerex.module_base.entity.ECardDetailData;
import com.telnerex.module_base.entity.ECardInfo;
import com.telnerex.module_base.entity.ECoinLimitInfo;
import com.telnerex.module_base.entity.EnterpriseInfo;
import com.telnerex.module_base.entity.GetAuthInfo;
import com.telnerex.module_base.entity.HealthCodeBean;
import com.telnerex.module_base.entity.IdCardIdentityBean;
import com.telnerex.module_base.entity.IdCardOcrBean;
import com.telnerex.module_base.entity.LogOutInfo;
import com.telnerex.module_base.entity.MemberRuleVersion;
import com.telnerex.module_base.entity.MessageBean;
import com.telnerex.module_base.entity.ModifyMobilePhoneInfo;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.OcrConfig;
import com.telnerex.module_base.entity.OcrDriverLicense;
import com.telnerex.module_base.entity.PayOrderRes;
import com.telnerex.module_base.entity.PersonalAccountInfo;
import com.telnerex.module_base.entity.PointDetails;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.RechargeActivityInfo;
import com.telnerex.module_base.entity.RefundDTOLIstData;
import com.telnerex.module_base.entity.ReleaseReason;
import com.telnerex.module_base.entity.SubmitDriverLicenseRes;
import com.telnerex.module_base.entity.SupportStoreModeRes;
import com.telnerex.module_base.entity.UnprocessedIllegalCount;
import com.telnerex.module_base.entity.UploadCredit;
import com.telnerex.module_base.entity.UserAccount;
import com.telnerex.module_base.entity.UserPageInfo;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.entity.thirdpayment.GetPayMethodRes;
import com.telnerex.module_base.storebean.QueryTotalOrderAndAmountRes;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_user.dialog.InvitePostDialog;
import com.telnerex.module_user.entity.ActivateSuiXiangCardCdkBean;
import com.telnerex.module_user.entity.ActivityCenterInfo;
import com.telnerex.module_user.entity.CreateFreeCardPayOrderBean;
import com.telnerex.module_user.entity.DepositDetailsInfo;
import com.telnerex.module_user.entity.FreeCardInfoBean;
import com.telnerex.module_user.entity.GetAgencyInfoByMidRes;
import com.telnerex.module_user.entity.GetInvoicePageRes;
import com.telnerex.module_user.entity.InvitingBgPicData;
import com.telnerex.module_user.entity.ThreeLoginBindInfo;
import com.telnerex.module_user.entity.ThreeLoginBindInfoList;
import com.telnerex.module_user.entity.UserCenterAdditionalInfo;
import com.telnerex.module_user.entity.UserDepositBaseInfo;
import com.telnerex.module_user.entity.VipCardData;
import com.telnerex.module_user.entity.ZhiCityInfo;
import com.telnerex.module_user.net.UserApiService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every request map is a local variable, so calls never share parameter state and can be made in
 * any order. handleResult yields the bare payload type, while handleResult2 keeps the HttpResult
 * wrapper. Methods that add subscribeOn(io) and observeOn(mainThread) deliver on the Android main
 * thread; the others leave threading to the transformer they compose or to the caller.
 */
public class UserModel {

    /**
     * Proxy created from ExHttp.RETROFIT(). Each of its getGlobalHeaders calls in this class
     * passes false as the second argument, and the encrypted-body requests, which use
     * getGlobalHeadersAddSecret, all go through this proxy.
     */
    private UserApiService userService;
    /**
     * Second proxy of the same interface, created from ApiUtils.getMDApiRequest(). Every call
     * routed through it passes true to getGlobalHeaders, and most hand the request map itself to
     * the header builder. Moving a method from one proxy to the other therefore also means
     * changing its header arguments.
     */
    private UserApiService userMDService;

    /**
     * Read on every request for the version names, token, IMEI, channel id and headers, and held
     * for the lifetime of this model.
     */
    private Context context;

    /**
     * Both proxies are created once, from whatever ExHttp.RETROFIT() and
     * ApiUtils.getMDApiRequest() return at construction time; a model built earlier keeps using
     * those instances.
     */
    public UserModel(Context context) {
        this.context = context;
        this.userService = ExHttp.RETROFIT().create(UserApiService.class);
        this.userMDService = ApiUtils.getMDApiRequest().create(UserApiService.class);
    }

    /**
     * Password login. The finished map is serialized by fastjson, encrypted by AesUtil.Encrypt and
     * sent as one string, with header mode "both" as in the other login calls. handleResult2 keeps
     * the HttpResult around the String payload. Unlike loginByVerifyCode, no schedulers are set
     * here.
     */
    public Observable<HttpResult<String>> loginByService(String loginName, String password, String verifyCode, String anonymousId, String membershipPolicyVersion, String privacyPolicyVersion) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("loginName", loginName);
        map.put("password", password);
        // loginOrigin 0, deviceType 2 and deviceCode from QuatefenBleUtils.getPhoneUUID() are sent
        // identically by loginByService, loginByVerifyCode and threeLogin. Change them in all
        // three together.
        map.put("loginOrigin", 0);
        // imei, token and channelId are read from ApiUtils when this method runs, so the values
        // sent are whatever is stored at that moment.
        map.put("imei", ApiUtils.getImei(context));
        map.put("token", ApiUtils.getToken(context));
        map.put("channelId", ApiUtils.getChannelId(context));
        map.put("verifyCode", verifyCode);
        map.put("anonymousId", anonymousId);
        map.put("membershipPolicyVersion", membershipPolicyVersion);
        map.put("privacyPolicyVersion", privacyPolicyVersion);
        map.put("deviceType", 2);
        map.put("deviceCode", QuatefenBleUtils.getPhoneUUID());
        // Encryption takes a snapshot of the map, so an entry added after this line would never
        // reach the server.
        String data = AesUtil.Encrypt(JSON.toJSONString(map));
        return userService.loginByService(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "both", false, new HashMap<>()), data)
                .compose(RxHelper.<String>handleResult2());
    }


    /**
     * 驾照信息验证
     */
    public Observable<HttpResult<Void>> licenseAuthenticate() {
        // No request body at all: only the two version strings and the global headers. The Void
        // result means the caller reads just the HttpResult status.
        return userService.licenseAuthenticate(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<Void>handleResult2());
    }


    /**
     * appType is fixed at 1, version is the current version name, and grayScaleVersion is the
     * pre-release name, which also goes out as the second path argument. handleResult gives
     * subscribers the VersionResultBean itself instead of the HttpResult.
     */
    public Observable<VersionResultBean> queryNewVersionInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appType", 1);
        map.put("version", AppInfoUtil.getAppVersionName(context));
        map.put("grayScaleVersion", AppInfoUtil.getAppPreVersionName(context));
        return userService.queryNewVersionInfo(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map)
                .compose(RxHelper.<VersionResultBean>handleResult());
    }


    /*
    查询用户信息
     */
    public Observable<HttpResult<String>> queryUserInfo() {
        // city stays empty unless both checks pass. For example, when islocationSuccess is false,
        // an empty string is sent even if MapUtil still holds a non-empty city.
        String city = "";
        if (MapUtil.islocationSuccess && !TextUtils.isEmpty(MapUtil.getCity())) {
            city = MapUtil.getCity();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        map.put("city", city);
        // Header mode "output" is used while the map goes unencrypted, unlike the "input" calls
        // that encrypt their body. The String payload stays inside HttpResult and is delivered on
        // the main thread.
        return userService.queryUserInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "output", false, new HashMap<>()), map)
                .compose(RxHelper.<String>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 人脸照片上传
     *
     * @return
     */
    public Observable<HttpResult<CouponInfo>> submitFaceRecognitionPic(String dataBase64, String imageBase64, String liveDelta, String requestId) {
        // The four values go into a plain, unencrypted map and are forwarded unchanged, so any
        // base64 encoding has to happen before this call. The result is a CouponInfo kept inside
        // HttpResult.
        Map<String, Object> map = new HashMap<>();
        map.put("dataBase64", dataBase64);
        map.put("imageBase64", imageBase64);
        map.put("liveDelta", liveDelta);
        map.put("requestId", requestId);
        return userService.submitFaceRecognitionPic(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map)
                .compose(RxHelper.<CouponInfo>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询押金
     *
     * @return
     */
    public Observable<HttpResult<DepositInfoNew>> queryDeposit() {
        // Sends only the token. queryUserDepositInfo and queryDepositInfo call the same
        // queryDeposit endpoint but add a city and unwrap the result with handleResult, while this
        // one keeps the HttpResult.
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        return userService.queryDeposit(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map)
                .compose(RxHelper.<DepositInfoNew>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询会员协议地址和隐私政策地址
     *
     * @return
     */
    public Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMemberClauseAddress() {
        // No parameters; the result stays inside HttpResult and arrives on the main thread after
        // running on the io scheduler.
        return userService.queryMemberClauseAddress(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<QueryMemberClauseAddressrResult>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更改邮箱
     *
     * @return
     */

    public Observable<HttpResult<Void>> modifyEmail(String email) {
        // token and email are encrypted together under header mode "input". No RxHelper
        // transformer is composed, so the subscriber receives the service's HttpResult as is and
        // reads its status itself.
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        map.put("email", email);
        String data = AesUtil.Encrypt(JSON.toJSONString(map));
        return userService.modifyEmail(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "input", false, new HashMap<>()), data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 修改手机
     *
     * @return
     */
    public Observable<HttpResult<ModifyMobilePhoneInfo>> modifyUserInfo(String newMobilePhoneNumber,
                                                                        String verifyCode) {
        // Calls the same userService.modifyMobilePhoneNumber endpoint as the fuller method below,
        // but sends only the token, new number and code. The old number, driverNum, modifyType and
        // password keys are absent rather than empty.
        Map<String, Object> map = new HashMap<>();
        //加入token
        map.put("token", ApiUtils.getToken(context));
        map.put("newMobilePhoneNumber", newMobilePhoneNumber);
        map.put("verifyCode", verifyCode);
        String data = AesUtil.Encrypt(JSON.toJSONString(map));
        return userService.modifyMobilePhoneNumber(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "input", false, new HashMap<>()), data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 老用户修改手机
     *
     * @return
     */
    public Observable<HttpResult<ModifyMobilePhoneInfo>> modifyMobilePhoneNumber(String newMobilePhoneNumber,
                                                                                 String verifyCode,
                                                                                 String oldMobilePhoneNumber,
                                                                                 String driverNum,
                                                                                 String modifyType,
                                                                                 String password) {
        // All six arguments are forwarded unchecked, together with the token, in one encrypted
        // JSON string. modifyType is a String here and its accepted values are left to the server.
        // As with modifyUserInfo, the raw HttpResult is returned without a transformer.
        Map<String, Object> map = new HashMap<>();
        //加入token
        map.put("token", ApiUtils.getToken(context));
        map.put("newMobilePhoneNumber", newMobilePhoneNumber);
        map.put("verifyCode", verifyCode);
        map.put("oldMobilePhoneNumber", oldMobilePhoneNumber);
        map.put("modifyType", modifyType);
        map.put("driverNum", driverNum);
        map.put("password", password);
        String data = AesUtil.Encrypt(JSON.toJSONString(map));
        return userService.modifyMobilePhoneNumber(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "input", false, new HashMap<>()), data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送验证码
     *
     * @param mobilePhone
     * @param type
     * @param verifyCodeType 0:需要校验,1:不需要校验
     * @param aliAfsDto      阿里云滑块验证后的token
     * @return
     */

    public Observable<HttpResult<Void>> getSMSVerifyCode(String mobilePhone, int type, int verifyCodeType, AliAfsDtoInfo aliAfsDto) {
        // aliAfsDto is nested as an object inside the encrypted JSON, unlike getSMSAli, which
        // flattens its fields into separate parameters. No token is added, whereas
        // getNewSMSVerifyCode adds one and calls a different endpoint.
        Map<String, Object> map = new HashMap<>();
        map.put("mobilePhone", mobilePhone);
        map.put("type", type);
        map.put("verifyCodeType", verifyCodeType);
        map.put("aliAfsDto", aliAfsDto);
        String data = AesUtil.Encrypt(JSON.toJSONString(map));
        return userService.getSMSVerifyCodes(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "input", false, new HashMap<>()),
                data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 校验用户授权ID
     */
    public Observable<HttpResult<Void>> checkUserAuthId(String authId) {
        // A plain map of token and authId. No RxHelper transformer is composed, so the raw
        // HttpResult reaches the subscriber on the main thread.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("authId", authId);
        return userService.checkUserAuthId(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传文件
     */
    public Observable<HttpResult<Void>> uploadUserImage(String imageUrl) {
        // Only the image URL string is sent; the file itself is not transferred by this request.
        // The map carries no token, so the session must come from the global headers.
        Map<String, Object> params = new HashMap<>();
        params.put("imageUrl", imageUrl);
        return userService.uploadUserImage(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<Void>handleResult2());
    }


    /**
     * 个人中心页面显示信息
     *
     * @return
     */
    public Observable<UserPageInfo> getUserCenterDisplayInfo(String locationCityName) {
        // The city name comes from the caller instead of MapUtil, so it may be empty or null as
        // passed. handleResult unwraps the response to the UserPageInfo itself.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("city", locationCityName);
        return userService.getUserCenterDisplayInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<UserPageInfo>handleResult());
    }


    public Observable<HttpResult<QueryTotalOrderAndAmountRes>> queryTotalOrderAndAmount() {
        // Routed through userMDService with true and an empty header map, and sends no body; the
        // totals stay inside HttpResult.
        return userMDService.queryTotalOrderAndAmount(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, new HashMap<>()))
                .compose(RxHelper.<QueryTotalOrderAndAmountRes>handleResult2());
    }

    /**
     * 消息列表
     *
     * @param messageType 系统消息
     *                    0 首页消息 ,1个人中心消息(查询首页消息是传递,其余参数可默认)
     * @param messageId   消息ID  最后展示的消息id（当需要下拉刷新时，需要上滑一条保证不漏掉）
     * @return
     */
    public Observable<HttpResult<List<MessageBean>>> getNewMessageList(int messageType, int messageId, String messageTime) {

        // messageType, messageId and messageTime are sent exactly as given together with the
        // token. This model keeps no paging cursor, so paging state lives entirely with the
        // caller. The list stays inside HttpResult.
        Map<String, Object> map = new HashMap<>();
        map.put("messageType", messageType);
        map.put("messageId", messageId);
        map.put("messageTime", messageTime);
        map.put("token", ApiUtils.getToken(context));
        return userService.getNewMessageList(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map).compose(RxHelper.<List<MessageBean>>handleResult2());
    }


    /**
     * 点单设置,获取授权信息
     *
     * @return
     */
    public Observable<GetAuthInfo> getAuthInfo() {
        // Sends only the token and composes no RxHelper transformer. Because the declared type is
        // GetAuthInfo, the service method itself already yields that type, and it is delivered on
        // the main thread.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        return userService.getAuthInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 授权结果返回
     */
    public Observable<UploadCredit> uploadAuthResult(String result, String resultStatus, String memo) {
        // The three values are forwarded unchanged with the token; nothing is parsed or checked
        // here. As with getAuthInfo, no transformer is applied and the UploadCredit arrives on the
        // main thread.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("result", result);
        params.put("resultStatus", resultStatus);
        params.put("memo", memo);
        return userService.uploadAuthResult(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 代扣签约授权信息
     *
     * @return
     */
    public Observable<GetAuthInfo> getWithHoldSignAuthInfo() {
        // Same shape as getAuthInfo, with the token only, no transformer and main-thread delivery,
        // but it calls the withholding-sign endpoint.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        return userService.getWithHoldSignAuthInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * E币充值
     *
     * @param tradePlat 支付方式
     */
    public Observable<HttpResult<ChargeResult>> chargeAccount(int tradePlat, String amount, String cityName, String areaName) {
        // Calls the same rechargeECoin endpoint as rechargeECoin(ChargeAccountInput) but never
        // sends locationCityName. amount stays a String, and tradePlat, cityName and areaName are
        // forwarded as given. The raw HttpResult is returned without a transformer.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("tradePlat", tradePlat);
        params.put("amount", amount);
        params.put("cityName", cityName);
        params.put("areaName", areaName);
        return userService.rechargeECoin(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * payType becomes tradePlat, city becomes cityName and area becomes areaName. input is
     * dereferenced directly, so it must not be null.
     */
    public Observable<HttpResult<ChargeResult>> rechargeECoin(ChargeAccountInput input) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("tradePlat", input.getPayType());
        params.put("amount", input.getAmount());
        params.put("cityName", input.getCity());
        params.put("areaName", input.getArea());
        // Only the emptiness of MapUtil.getCity() is checked, not islocationSuccess. Any non-empty
        // city is therefore sent, and a null or empty one is replaced by the fixed name 上海市.
        if (TextUtils.isEmpty(MapUtil.getCity())) {
            params.put("locationCityName", "上海市");
        } else {
            params.put("locationCityName", MapUtil.getCity());
        }
        return userService.rechargeECoin(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 发送验证码
     * @param mobilePhone
     * @param type
     * @param aliAfsDto
     * @return
     */
    public Observable<HttpResult<Void>> getSMSCode(String mobilePhone, int type, AliAfsDtoInfo aliAfsDto) {
        // Same endpoint and encrypted payload as getSMSVerifyCode, with verifyCodeType fixed at 0.
        // That method's Javadoc marks 0 as the value that needs verification.
        Map<String, Object> map = new HashMap<>();
        map.put("mobilePhone", mobilePhone);
        map.put("type", type);
        map.put("verifyCodeType", 0);
        map.put("aliAfsDto", aliAfsDto);
        String data = AesUtil.Encrypt(JSON.toJSONString(map));
        return userService.getSMSVerifyCodes(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "input", false, new HashMap<>()),
                data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 登录
     *
     * @param mobilePhone 手机号
     * @param verifyCode  验证码
     * @param checkType   0:需要校验,1:不需要校验
     * @param bindImei    异地登录绑定手机
     * @return
     */
    public Observable<HttpResult<String>> loginByVerifyCode(String mobilePhone, String verifyCode, int checkType,
                                                            int bindImei, String anonymousId, String membershipPolicyVersion,
                                                            String privacyPolicyVersion) {
        // Unlike loginByService, the map carries no token and no password. checkType and bindImei
        // are forwarded as given, and the same encrypted "both" mode is used. Here handleResult2
        // is followed by io and main-thread schedulers.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobilePhone", mobilePhone);
        map.put("verifyCode", verifyCode);
        map.put("imei", ApiUtils.getImei(context));
        map.put("channelId", ApiUtils.getChannelId(context));
        map.put("loginOrigin", 0);
        map.put("checkType", checkType);
        map.put("bindImei", bindImei);
        map.put("anonymousId", anonymousId);
        map.put("membershipPolicyVersion", membershipPolicyVersion);
        map.put("privacyPolicyVersion", privacyPolicyVersion);
        map.put("deviceType", 2);
        map.put("deviceCode", QuatefenBleUtils.getPhoneUUID());
        String data = AesUtil.Encrypt(JSON.toJSONString(map));
        return userService.loginByVerifyCode(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "both", false, new HashMap<>()), data)
                .compose(RxHelper.<String>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 校验验证码有效性
     *
     * @param type        短信类型
     * @param verifyCode  校验码
     * @param mobilePhone 手机号
     * @return
     */
    public Observable<BaseResponse> checkVerifyCode(int type, String verifyCode, String mobilePhone) {
        // Returns BaseResponse rather than HttpResult and applies no RxHelper transformer, so the
        // caller checks the response itself. The three values are encrypted together under header
        // mode "input".
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("verifyCode", verifyCode);
        map.put("mobilePhone", mobilePhone);
        String data = AesUtil.Encrypt(JSON.toJSONString(map));
        return userService.checkVerifyCode(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "input", false, new HashMap<>()), data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取公告信息
     *
     * @param city         城市名称
     * @param businessTag 业务标示
     * @return
     */
    public Observable<Announcement> getAnnouncementByCity(String city,int businessTag) {
        // platform is fixed at 1 for every call, while city and businessTag come from the caller.
        // handleResult unwraps the response to the Announcement itself.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("city", city);
        params.put("platform",1);
        params.put("businessTag", businessTag);
        return userService.getAnnouncementByCity(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<Announcement>handleResult());
    }





    /**
     * 缴纳押金/费用
     *
     * @return
     */
    public Observable<ChargeResult> chargeDeposit(ChargeAccountInput input) {
        // Copies nine values from the input under the server's key names. amount and eamount go as
        // separate keys, and couponSeq and payItem are sent whatever their values. input must not
        // be null.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("chargeType", input.getChargeType());
        params.put("agencyId", input.getAgencyId());
        params.put("amount", input.getAmount());
        params.put("eamount", input.getEamount());
        params.put("orderSeq", input.getOrderSeq());
        params.put("payType", input.getPayType());
        params.put("couponSeq", input.getCouponSeq());
        // vehicleAmount is turned into text by concatenation with an empty string; a value of 12.5
        // is sent as "12.5". The other values keep whatever type their getters return.
        params.put("vehicleAmount", "" + input.getVehicleAmount());
        params.put("payItem", input.getPayItem());
        // Same fallback as rechargeECoin: a null or empty MapUtil city becomes 上海市, and a
        // non-empty one is used even without a successful location.
        if (TextUtils.isEmpty(MapUtil.getCity())) {
            params.put("locationCityName", "上海市");
        } else {
            params.put("locationCityName", MapUtil.getCity());
        }

        // No RxHelper transformer is composed, yet the declared type is ChargeResult itself, so
        // the service method already yields the unwrapped result.
        return userService.chargeDeposit(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询企业账户
     *
     * @return
     */
    public Observable<CompanyAccountInfo> queryCompanyAccountInfo() {
        // No parameters; handleResult unwraps the response to CompanyAccountInfo.
        return userService.queryCompanyAccountInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<CompanyAccountInfo>handleResult());
    }

    /**
     * 查询企业消费信息
     *
     * @param logId 分页逻辑ID
     * @return
     */
    public Observable<HttpResult<List<CompanyConsumeInfo>>> queryCompanyConsumeInfo(long logId) {
        // logId is the paging key, sent as a long. The list stays inside HttpResult, so the caller
        // sees the status along with each page.
        Map<String, Object> params = new HashMap<>();
        params.put("logId", logId);
        return userService.queryCompanyConsumeInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<List<CompanyConsumeInfo>>handleResult2());
    }


    /**
     * Takes no parameters; handleResult unwraps the list.
     */
    public Observable<List<EnterpriseInfo>> getEnterprisePublicityInfoList() {
        return userService.getEnterprisePublicityInfoList(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<List<EnterpriseInfo>>handleResult());
    }


    /**
     * 注销账户
     *
     * @param verifyCode 验证码
     * @param checkEb    是否验证退押金
     */
    public Observable<HttpResult<Void>> logoutAccount(String verifyCode, int checkEb) {
        // verifyCode and checkEb are forwarded as given. Nothing here clears local login state;
        // whatever follows a successful logout happens in the caller.
        Map<String, Object> params = new HashMap<>();
        params.put("verifyCode", verifyCode);
        params.put("checkEb", checkEb);
        return userService.logoutAccount(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<Void>handleResult2());
    }


    /**
     * 注销账户前提示
     *
     * @return
     */
    public Observable<List<LogOutInfo>> logoutAccountDescription() {
        // No parameters; handleResult unwraps the list of notices.
        return userService.logoutAccountDescription(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<List<LogOutInfo>>handleResult());
    }


    /**
     * 图片上传至服务器
     *
     * @param holdIdcardPicUrl 人像面地址
     * @param idcardPicUrl     国徽面身份证地址
     * @param idType           证件类型
     * @param passportNo       护照号码
     * @param facePicUrl       人脸识别照片地址
     */
    public Observable<CouponInfo> submitUserIDCardPic(String holdIdcardPicUrl, String idcardPicUrl, int idType, String
            passportNo, String facePicUrl) {
        // The token, both ID card URLs, passportNo and the face URL are always sent together,
        // whatever idType is; the map never switches fields by type. handleResult unwraps the
        // result to CouponInfo.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("holdIdcardPicUrl", holdIdcardPicUrl);
        params.put("idcardPicUrl", idcardPicUrl);
        params.put("idType", idType);
        params.put("passportNo", passportNo);
        params.put("facePicUrl", facePicUrl);
        return userService.submitUserIDCardPic(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<CouponInfo>handleResult());
    }


    public Observable<String> getStsToken(final String type) {
        // type goes in a plain, unencrypted map under header mode "output". handleResult unwraps
        // the String result.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        return userService.getStsToken(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "output", false, new HashMap<>()),
                params
        ).compose(RxHelper.<String>handleResult());
    }


    /**
     * 上传驾驶证信息
     *
     * @param info
     * @return
     */
    public Observable<HttpResult<Void>> submitDrivingInfo(DrivingLicenseInfo info) {
        // The whole DrivingLicenseInfo is serialized by fastjson, so each property fastjson writes
        // for it ends up in the encrypted body. No token or other field is added here.
        String data = AesUtil.Encrypt(JSON.toJSONString(info));
        return userService.submitDrivingInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "input", false, new HashMap<>()),
                data)
                .compose(RxHelper.<Void>handleResult2());
    }


    /**
     * 查询支付宝代扣
     *
     * @return
     */
    public Observable<AlipayWithholdingInfo> getAlipayWithholdingInfo() {
        // No parameters; handleResult unwraps the response to AlipayWithholdingInfo.
        return userService.getAlipayWithholdingInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<AlipayWithholdingInfo>handleResult());
    }


    /**
     * 解除支付宝代扣协议
     *
     * @param agreementNo 签约号
     * @return
     */
    public Observable<HttpResult<ReleaseReason>> releaseAlipayWithholding(String agreementNo) {
        // agreementNo is the only parameter. The ReleaseReason result stays inside HttpResult for
        // the caller to read after handleResult2.
        Map<String, Object> params = new HashMap<>();
        params.put("agreementNo", agreementNo);
        return userService.releaseAlipayWithholding(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<ReleaseReason>handleResult2());
    }


    /**
     * E币充值活动查询
     *
     * @param cityCode
     * @return
     */
    public Observable<HttpResult<RechargeActivityInfo>> queryRechargeActivityInfo(String cityCode) {
        // The cityCode argument is sent under the key city, and the activity info stays inside
        // HttpResult.
        Map<String, Object> params = new HashMap<>();
        params.put("city", cityCode);
        return userService.queryRechargeActivityInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<RechargeActivityInfo>handleResult2());
    }


    /**
     * 优惠券查询
     *
     * @param state 优惠券状态
     * @param type  排序方式
     * @return
     */
    public Observable<List<CouponNewInfo>> queryCouponList(int state, int type) {
        // The type argument is sent as sort and state as status, together with the token.
        // handleResult unwraps the list, which is delivered on the main thread.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("sort", type);
        params.put("status", state);
        return userService.queryCouponList(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<List<CouponNewInfo>>handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 优惠券兑换
     *
     * @param exchangeCode 兑换码
     * @return
     */
    public Observable<HttpResult<Void>> exchangeCoupon(String exchangeCode) {
        // token and exchangeCode go in a plain map; the Void result means only the HttpResult
        // status matters.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("exchangeCode", exchangeCode);
        return userService.exchangeCoupon(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<Void>handleResult2());
    }


    /**
     * E币充值限制
     *
     * @return
     */
    public Observable<HttpResult<ECoinLimitInfo>> userECoinLimit() {
        // No parameters; the limit info stays inside HttpResult.
        return userService.userECoinLimit(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<ECoinLimitInfo>handleResult2());
    }


    /**
     * 查询用户账户
     *
     * @param minBerThanZero 城市
     * @return
     */
    public Observable<UserAccount> queryUserAccount(String minBerThanZero) {

        // The minBerThanZero argument is sent as the city value with the token. handleResult
        // unwraps the response to UserAccount, which is delivered on the main thread.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("city", minBerThanZero);
        return userService.queryUserAccount(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<UserAccount>handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same queryDeposit endpoint as queryDeposit(), but adds a city from MapUtil and unwraps the
     * response with handleResult.
     */
    public Observable<DepositInfoNew> queryUserDepositInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        // Both fallback branches send an empty string, so the city key is always present.
        // MapUtil's city is used only when the location succeeded and the name is non-empty.
        if (MapUtil.islocationSuccess) {
            if (!TextUtils.isEmpty(MapUtil.getCity())) {
                params.put("city", MapUtil.getCity());
            } else {
                params.put("city", "");
            }
        } else {
            params.put("city", "");
        }

        return userService.queryDeposit(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<DepositInfoNew>handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取验证码
     *
     * @param mobilePhone
     * @param type
     * @param verifyCodeType //0:需要校验,1:不需要校验
     * @param anonymousId
     * @param aliAfsDto
     */
    public Observable<HttpResult<Void>> getNewSMSVerifyCode(String mobilePhone, int type, int verifyCodeType, String anonymousId, AliAfsDtoInfo aliAfsDto) {
        // Adds the token, unlike getSMSVerifyCode, and calls the getNewSMSVerifyCode endpoint with
        // the body encrypted under header mode "input".
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", ApiUtils.getToken(context));
        map.put("mobilePhone", mobilePhone);
        map.put("type", type);
        map.put("verifyCodeType", verifyCodeType);
        // An anonymousId that is null or empty is left out of the map entirely rather than sent as
        // an empty string.
        if (!TextUtils.isEmpty(anonymousId)) {
            map.put("anonymousId", anonymousId);
        }
        // aliAfsDto is likewise left out of the map when null.
        if (aliAfsDto != null) {
            map.put("aliAfsDto", aliAfsDto);
        }
        String data = AesUtil.Encrypt(JSON.toJSONString(map));
        return userService.getNewSMSVerifyCode(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "input", false, new HashMap<>()), data)
                .compose(RxHelper.<Void>handleResult2());
    }

    /**
     * 查询是否展示滑块
     *
     * @param mobilePhone
     * @return
     */
    public Observable<HttpResult<Boolean>> getShowVerify(String mobilePhone) {
        // The phone number is the only input and is encrypted like the other verification calls.
        // The Boolean answer stays inside HttpResult.
        Map<String, Object> map = new HashMap<>();
        map.put("mobilePhone", mobilePhone);
        String data = AesUtil.Encrypt(JSON.toJSONString(map));
        return userService.getShowVerify(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "input", false, new HashMap<>()), data)
                .compose(RxHelper.<Boolean>handleResult2());
    }


    /**
     * 查询会员规则最新版本
     */
    public Observable<HttpResult<MemberRuleVersion>> queryMemberRuleVersion() {

        // No parameters; the MemberRuleVersion stays inside HttpResult.
        return userService.queryMemberRuleVersion(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<MemberRuleVersion>handleResult2());
    }



    /**
     * Calls the findPassword endpoint with the token, phone, code, new password and the device
     * IMEI. The IMEI goes under imeiNo, not imei as in the login calls. The whole map is encrypted
     * under header mode "input".
     */
    public Observable<HttpResult<Void>> newFindPassword(String mobilePhone, String verifyCode, String newPassword) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", ApiUtils.getToken(context));
        map.put("mobilePhone", mobilePhone);
        map.put("verifyCode", verifyCode);
        map.put("newPassword", newPassword);
        map.put("imeiNo", ApiUtils.getImei(context));
        String data = AesUtil.Encrypt(JSON.toJSONString(map));
        return userService.findPassword(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "input", false, new HashMap<>()), data)
                .compose(RxHelper.<Void>handleResult2());
    }


    /**
     * Both passwords travel only inside the encrypted body, and no comparison between them is made
     * here.
     */
    public Observable<HttpResult<Void>> newModifyPassword(String oldPwd, String newPwd) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", ApiUtils.getToken(context));
        params.put("oldPassword", oldPwd);
        params.put("newPassword", newPwd);
        String data = AesUtil.Encrypt(JSON.toJSONString(params));
        return userService.newModifyPassword(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "input", false, new HashMap<>()), data)
                .compose(RxHelper.<Void>handleResult2());
    }


    /**
     * Requests two record types given as the strings "0" and "9" in a list, with an empty
     * updateTime. The caller cannot change either value.
     */
    public Observable<HttpResult<List<ChargeHistoryBean>>> queryChargeHistory() {
        Map<String, Object> params = new HashMap<>();
        List<String> strings = new ArrayList<>();
        strings.add("0");
        strings.add("9");
        params.put("updateTime", "");
        params.put("types", strings);
        return userService.queryChargeHistory(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<List<ChargeHistoryBean>>handleResult2());
    }


    /**
     * No parameters; the HealthCodeBean stays inside HttpResult.
     */
    public Observable<HttpResult<HealthCodeBean>> authorizeHealthCode() {

        return userService.authorizeHealthCode(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<HealthCodeBean>handleResult2());
    }


    /**
     * Same shape as authorizeHealthCode, but calls the check endpoint.
     */
    public Observable<HttpResult<HealthCodeBean>> checkUserHealthCode() {
        return userService.checkUserHealthCode(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<HealthCodeBean>handleResult2());
    }


    /**
     * For example, (3, 0, 1) sends only profession 3 and ownCar 1, while (0, 0, 0) sends an
     * encrypted empty JSON object.
     */
    public Observable<HttpResult<Void>> modifyUserInformation(int profession, int educational, int ownCar) {
        Map<String, Object> map = new HashMap<String, Object>();
        // 值为0的字段不提交
        if (profession != 0) {
            map.put("profession", profession);
        }
        if (educational != 0) {
            map.put("educational", educational);
        }
        if (ownCar != 0) {
            map.put("ownCar", ownCar);
        }
        String data = AesUtil.Encrypt(JSON.toJSONString(map));
        return userService.modifyUserInformation(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "input", false, new HashMap<>()), data)
                .compose(RxHelper.<Void>handleResult2());
    }


    /**
     * appType is fixed at 0 here, whereas queryNewVersionInfo sends appType 1 to its own endpoint.
     * city and topFlag are forwarded as given.
     */
    public Observable<HttpResult<List<ActivityCenterInfo>>> queryActivityCenter(String locationCityName, int topFlag) {

        Map<String, Object> params = new HashMap<>();
        params.put("city", locationCityName);
        params.put("topFlag", topFlag);
        params.put("appType", 0);

        return userService.queryActivityCenter(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<List<ActivityCenterInfo>>handleResult2());
    }

    /**
     * 获取芝麻信用可租赁城市
     *
     * @return
     */
    public Observable<HttpResult<ZhiCityInfo>> getCanUseZhimaCitys() {
        // No parameters; the city info stays inside HttpResult.
        return userService.getCanUseZhimaCitys(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<ZhiCityInfo>handleResult2());

    }

    /**
     * 押金明细
     *
     * @return
     */
    public Observable<HttpResult<List<DepositDetailsInfo>>> queryDepositDetailList() {
        // No parameters; the deposit detail list stays inside HttpResult.
        return userService.queryDepositDetailList(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<List<DepositDetailsInfo>>handleResult2());
    }

    /**
     * 首页押金展示
     *
     * @return
     */
    public Observable<HttpResult<UserDepositBaseInfo>> getUserDepositBaseInfo(String city) {
        // city is taken from the argument as given, not from MapUtil.
        Map<String, Object> params = new HashMap<>();
        params.put("city", city);
        return userService.getUserDepositBaseInfo(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<UserDepositBaseInfo>handleResult2());
    }

    /**
     * 可退押金详情
     *
     * @return
     */
    public Observable<HttpResult<DepositRefundInfo>> queryRefundableDepositList() {
        // No parameters; the refundable deposit info stays inside HttpResult.
        return userService.queryRefundableDepositList(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<DepositRefundInfo>handleResult2());

    }

    /**
     * The third caller of the queryDeposit endpoint: the city comes from the argument rather than
     * MapUtil and is sent as passed, even when null or empty.
     */
    public Observable<DepositInfoNew> queryDepositInfo(String city) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("city", city);
        return userService.queryDeposit(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<DepositInfoNew>handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 申请退款
     */
    public Observable<HttpResult<BackDepositFail>> applyRefundDepositList(List<RefundDTOLIstData> refundDTOList,
                                                                          int type, String name, String bankName, String account) {
        // fastjson writes refundDTOList as a nested JSON array inside the encrypted body. type,
        // name, bankName and account are forwarded unchecked.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("refundDTOList", refundDTOList);
        map.put("type", type);
        map.put("name", name);
        map.put("bankName", bankName);
        map.put("account", account);
        String data = AesUtil.Encrypt(JSON.toJSONString(map));
        return userService.applyRefundDepositList(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "input", false, new HashMap<>()), data)
                .compose(RxHelper.<BackDepositFail>handleResult2());
    }

    /**
     * 查询押金订单号关联的所有子订单
     *
     * @param orderSeq
     */
    public Observable<HttpResult<List<MyOrderInfo>>> getDepositRelatedOrders(String orderSeq) {
        // No RxHelper transformer is composed, so the raw HttpResult list arrives on the main
        // thread.
        Map<String, Object> params = new HashMap<>();
        params.put("orderSeq", orderSeq);
        return userService.getDepositRelatedOrders(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 终止退押金
     */
    public Observable<HttpResult<Void>> abortReturnDeposit(String outTradeSeq) {
        // outTradeSeq is the only parameter; the Void result means only the status matters.
        Map<String, Object> params = new HashMap<>();
        params.put("outTradeSeq", outTradeSeq);
        return userService.abortReturnDeposit(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<Void>handleResult2());
    }

    /**
     * 信安开户卡性质
     *
     * @return
     */
    public Observable<HttpResult<List<AccountProfess>>> depositSecurityProfess() {
        // No parameters; the list stays inside HttpResult.
        return userService.depositSecurityProfess(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<List<AccountProfess>>handleResult2());
    }

    /**
     * 信安获取验证发送
     */
    public Observable<HttpResult<Void>> getSMSAli(AliAfsDtoInfo aliAfs) {
        // aliAfs is dereferenced five times, so a null argument throws before any request is
        // built. Its token field goes under the key token and is not the user's login token.
        Map<String, Object> params = new HashMap<>();
        params.put("sessionId", aliAfs.getSessionId());
        params.put("sig", aliAfs.getSig());
        params.put("token", aliAfs.getToken());
        params.put("scene", aliAfs.getScene());
        params.put("appKey", aliAfs.getAppKey());
        return userService.getSMSAli(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<Void>handleResult2());
    }

    /**
     * 信安获取验证发送
     */
    public Observable<HttpResult<AccountSmsCode>> getDepositSecurityGetSms(String reservedPhone) {
        // reservedPhone is the only parameter; the AccountSmsCode stays inside HttpResult.
        Map<String, Object> params = new HashMap<>();
        params.put("reservedPhone", reservedPhone);
        return userService.getDepositSecurityGetSms(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<AccountSmsCode>handleResult2());
    }


    /**
     * 开立信安户
     */
    public Observable<HttpResult<Void>> depositSecurityAccount(PersonalAccountInfo personalAccount) {
        // Each field passes through TextUtils.isEmpty, so a null or empty value becomes an empty
        // string and all twelve keys are always present. occupation is filled from
        // getOccupationCode.
        Map<String, Object> params = new HashMap<>();
        params.put("userName", TextUtils.isEmpty(personalAccount.getUserName()) ? "" : personalAccount.getUserName());
        params.put("mobilePhone", TextUtils.isEmpty(personalAccount.getMobilePhone()) ? "" : personalAccount.getMobilePhone());
        params.put("cardNo", TextUtils.isEmpty(personalAccount.getCardNo()) ? "" : personalAccount.getCardNo());
        params.put("reservedPhone", TextUtils.isEmpty(personalAccount.getReservedPhone()) ? "" : personalAccount.getReservedPhone());
        params.put("idNo", TextUtils.isEmpty(personalAccount.getIdNo()) ? "" : personalAccount.getIdNo());
        params.put("idEffectDate", TextUtils.isEmpty(personalAccount.getIdEffectDate()) ? "" : personalAccount.getIdEffectDate());
        params.put("idExpDate", TextUtils.isEmpty(personalAccount.getIdExpDate()) ? "" : personalAccount.getIdExpDate());
        params.put("issuingAuthority", TextUtils.isEmpty(personalAccount.getIssuingAuthority()) ? "" : personalAccount.getIssuingAuthority());
        params.put("occupation", TextUtils.isEmpty(personalAccount.getOccupationCode()) ? "" : personalAccount.getOccupationCode());
        params.put("address", TextUtils.isEmpty(personalAccount.getAddress()) ? "" : personalAccount.getAddress());
        params.put("smsSerialNo", TextUtils.isEmpty(personalAccount.getSmsSerialNo()) ? "" : personalAccount.getSmsSerialNo());
        params.put("smsValidateCode", TextUtils.isEmpty(personalAccount.getSmsValidateCode()) ? "" : personalAccount.getSmsValidateCode());
        // Headers come from ApiUtils.getAccountHeaders, and this is the only method in the class
        // that uses it.
        return userService.depositSecurityAccount(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getAccountHeaders(context), params)
                .compose(RxHelper.<Void>handleResult2());
    }


    /**
     * 开立信安户
     */
    public Observable<HttpResult<Void>> depositSecurityAccountUpdate(PersonalAccountInfo personalAccount) {
        // Builds exactly the same twelve-key map as depositSecurityAccount but sends it with
        // getGlobalHeaders. Keep the two maps in step when a field changes.
        Map<String, Object> params = new HashMap<>();
        params.put("userName", TextUtils.isEmpty(personalAccount.getUserName()) ? "" : personalAccount.getUserName());
        params.put("mobilePhone", TextUtils.isEmpty(personalAccount.getMobilePhone()) ? "" : personalAccount.getMobilePhone());
        params.put("cardNo", TextUtils.isEmpty(personalAccount.getCardNo()) ? "" : personalAccount.getCardNo());
        params.put("reservedPhone", TextUtils.isEmpty(personalAccount.getReservedPhone()) ? "" : personalAccount.getReservedPhone());
        params.put("idNo", TextUtils.isEmpty(personalAccount.getIdNo()) ? "" : personalAccount.getIdNo());
        params.put("idEffectDate", TextUtils.isEmpty(personalAccount.getIdEffectDate()) ? "" : personalAccount.getIdEffectDate());
        params.put("idExpDate", TextUtils.isEmpty(personalAccount.getIdExpDate()) ? "" : personalAccount.getIdExpDate());
        params.put("issuingAuthority", TextUtils.isEmpty(personalAccount.getIssuingAuthority()) ? "" : personalAccount.getIssuingAuthority());
        params.put("occupation", TextUtils.isEmpty(personalAccount.getOccupationCode()) ? "" : personalAccount.getOccupationCode());
        params.put("address", TextUtils.isEmpty(personalAccount.getAddress()) ? "" : personalAccount.getAddress());
        params.put("smsSerialNo", TextUtils.isEmpty(personalAccount.getSmsSerialNo()) ? "" : personalAccount.getSmsSerialNo());
        params.put("smsValidateCode", TextUtils.isEmpty(personalAccount.getSmsValidateCode()) ? "" : personalAccount.getSmsValidateCode());
        return userService.depositSecurityAccountUpdate(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<Void>handleResult2());
    }

    /**
     * 查询是否开户
     *
     * @return
     */
    public Observable<HttpResult<PersonalAccountInfo>> queryDepositSecurityAccount() {
        // No parameters; the PersonalAccountInfo stays inside HttpResult.
        return userService.queryDepositSecurityAccount(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<PersonalAccountInfo>handleResult2());
    }

    /**
     * 开户会员关联信安户
     *
     * @return
     */
    public Observable<HttpResult<Void>> depositAccountPicture(String imageFrontPath, String imageBackPath) {
        // Only the two image paths are sent, as given.
        Map<String, Object> params = new HashMap<>();
        params.put("imageFrontPath", imageFrontPath);
        params.put("imageBackPath", imageBackPath);
        return userService.depositAccountPicture(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<Void>handleResult2());
    }

    /**
     * 完善信安户
     *
     * @return
     */
    public Observable<HttpResult<Void>> depositSecurityAccountSupplement(String imageFrontPath, String imageBackPath, PersonalAccountInfo personalAccount) {
        // Uses different key names from the account calls (idEffecDate, expDay, licIssuAutho,
        // homeAddr) and does not blank null values.
        Map<String, Object> params = new HashMap<>();
        // With a null personalAccount, only the two image paths are sent.
        if (personalAccount != null) {
            params.put("idEffecDate", personalAccount.getIdEffectDate());
            params.put("expDay", personalAccount.getIdExpDate());
            params.put("licIssuAutho", personalAccount.getIssuingAuthority());
            params.put("occupation", personalAccount.getOccupationCode());
            params.put("homeAddr", personalAccount.getAddress());
        }
        params.put("imageFrontPath", imageFrontPath);
        params.put("imageBackPath", imageBackPath);
        return userService.depositSecurityAccountSupplement(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<Void>handleResult2());
    }

    /**
     * 信安户充值
     */
    public Observable<HttpResult<Void>> depositAccountCharge(String reservedPhone, float amount) {
        // The reservedPhone argument is stored under the key password. amount is a float sent as a
        // number, so 100.5f goes out as 100.5.
        Map<String, Object> params = new HashMap<>();
        params.put("password", reservedPhone);
        params.put("amount", amount);
        return userService.depositAccountCharge(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<Void>handleResult2());
    }

    /**
     * 激活信安户(线下)
     *
     * @return
     */
    public Observable<HttpResult<Void>> activityDepositAccount() {
        // No parameters; the Void result means only the status matters.
        return userService.activityDepositAccount(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<Void>handleResult2());
    }

    /**
     * 吉祥币明细
     *
     * @return
     */
    public Observable<HttpResult<PointDetails>> queryUserPointDetail() {
        // No parameters; the point details stay inside HttpResult.
        return userService.queryUserPointDetail(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<PointDetails>handleResult2());
    }

    /**
     * 查询会员卡背景图
     */
    public Observable<HttpResult<InvitingBgPicData>> queryVipCardBgPic(String cityCode) {
        // The cityCode argument is sent under the key cityName, not city as in most other calls.
        Map<String, Object> params = new HashMap<>();
        params.put("cityName", cityCode);
        return userService.queryVipCardBgPic(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<InvitingBgPicData>handleResult2());
    }

    /**
     * 会员卡详情查询接口
     */
    public Observable<HttpResult<ECardDetailData>> userVipCardDetail(long cardId) {
        // cardId is sent as a long, and the card detail stays inside HttpResult.
        Map<String, Object> params = new HashMap<>();
        params.put("cardId", cardId);
        return userService.userVipCardDetail(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<ECardDetailData>handleResult2());
    }

    /**
     * 查询生效中的活动中心会员卡详情
     */
    public Observable<HttpResult<ECardDetailData>> getEffectiveActivityCardDetail(long activityId) {
        // activityId is sent as a long; the result type is the same ECardDetailData as
        // userVipCardDetail.
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        return userService.getEffectiveActivityCardDetail(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<ECardDetailData>handleResult2());
    }

    /**
     * 查询生效中的活动中心会员卡
     */
    public Observable<HttpResult<CardInfoBean>> getEffectiveActivityCardList(String locationCityName) {
        // The locationCityName argument is sent under the key city.
        Map<String, Object> params = new HashMap<>();
        params.put("city", locationCityName);
        return userService.getEffectiveActivityCardList(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<CardInfoBean>handleResult2());
    }

    /**
     * 用户虚拟卡列表查询
     */
    public Observable<HttpResult<VipCardData>> userVipCardList() {
        // No parameters; the card list stays inside HttpResult.
        return userService.userVipCardList(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<VipCardData>handleResult2());
    }


    /**
     * 用户中心附加信息
     *
     * @return
     */
    public Observable<UserCenterAdditionalInfo> getUserCenterAdditionalInfo(String cityCode) {
        // cityCode is sent as city, and handleResult unwraps the response to
        // UserCenterAdditionalInfo.
        Map<String, Object> params = new HashMap<>();
        params.put("city", cityCode);
        return userService.getUserCenterAdditionalInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<UserCenterAdditionalInfo>handleResult());
    }

    /**
     * 购买会员卡
     */
    public Observable<ChargeResult> buyMemberCard(ChargeAccountInput input) {
        // payType becomes tradePlat, as in rechargeECoin. activityId, quantity and purchaseId come
        // from the same input. No transformer is composed, and the ChargeResult type comes
        // straight from the service.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("tradePlat", input.getPayType());
        params.put("amount", input.getAmount());
        params.put("activityId", input.getActivityId());
        params.put("quantity", input.getQuantity());
        params.put("purchaseId", input.getPurchaseId());
        return userService.buyMemberCard(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 用户是否可用活动中心会员卡 (根据订单维度)
     *
     * @param orderSeq
     * @param chooseMode
     */
    public Observable<HttpResult<List<ECardInfo>>> getEffectiveActivityCardByOrder(String orderSeq, int chooseMode) {
        // orderSeq and chooseMode are forwarded as given, and the list stays inside HttpResult.
        Map<String, Object> params = new HashMap<>();
        params.put("orderSeq", orderSeq);
        params.put("chooseMode", chooseMode);
        return userService.getEffectiveActivityCardByOrder(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<List<ECardInfo>>handleResult2());
    }


    /**
     * 订阅新会员卡提醒
     *
     * @param activityId
     * @return
     */
    public Observable<HttpResult<Void>> submitCardRemind(long activityId) {
        // activityId is the only parameter, sent as a long.
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        return userService.submitCardRemind(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<Void>handleResult2());
    }


    /**
     * 根据订单获取卡信息
     *
     * @param orderSeq
     * @return
     */
    public Observable<AvailableCardByOrderInfo> getAvailableCardByOrder(String orderSeq, int chooseMode) {
        // Same parameters as getEffectiveActivityCardByOrder but a different endpoint, and
        // handleResult unwraps the response to AvailableCardByOrderInfo.
        Map<String, Object> params = new HashMap<>();
        params.put("orderSeq", orderSeq);
        params.put("chooseMode", chooseMode);
        return userService.getAvailableCardByOrder(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<AvailableCardByOrderInfo>handleResult());
    }


    /**
     * 根据使用条件获取卡信息   -- 用于更多可用卡
     *
     * @return
     */
    public Observable<AvailableCardByOrderInfo> getAvailableCardByUseCondition(
            float orderAmount, float rentAmount, String unitPrice,
            int activityType, String orderPickUpDate, String orderReturnDate,
            String orderCostTime, long pickUpShopSeq, long returnShopSeq, int vehicleModelSeq,
            int rentMethod, String pickupStoreId, String returnStoreId, String goodsModelId, String oldOrderSeq) {
        // Sends order amounts, times, shops, model and rent method so the server can match usable
        // cards. The two dates are reformatted first, and a flag from CommonConfig is added last.
        Map<String, Object> params = new HashMap<>();
        params.put("orderAmount", orderAmount);
        params.put("rentAmount", rentAmount);
        params.put("unitPrice", unitPrice);
        params.put("activityType", activityType);
        // yyyyMMddHHmmss -> yyyy-MM-dd HH:mm:ss
        if (!TextUtils.isEmpty(orderPickUpDate) && orderPickUpDate.length() >= 14) {
            // Slices fixed positions 0-4, 4-6, 6-8, 8-10, 10-12 and 12-14, so 12345678901234
            // becomes 1234-56-78 90:12:34. Characters after index 14 are dropped, and the digits
            // are not checked.
            String orderPickUpDateStr = orderPickUpDate.substring(0, 4) + "-" + orderPickUpDate.substring(4, 6)
                    + "-" + orderPickUpDate.substring(6, 8) + " " + orderPickUpDate.substring(8, 10)
                    + ":" + orderPickUpDate.substring(10, 12) + ":" + orderPickUpDate.substring(12, 14);
            params.put("orderPickUpDate", orderPickUpDateStr);
        } else {
            // A null, empty or shorter-than-14 value is sent unchanged. Any value of 14 or more
            // characters is treated as compact digits, so the caller must pass the compact form
            // and not an already formatted value.
            params.put("orderPickUpDate", orderPickUpDate);
        }
        if (!TextUtils.isEmpty(orderReturnDate) && orderReturnDate.length() >= 14) {
            // Same fixed-position slicing as the pick-up date, applied to the return date.
            String orderReturnDateStr = orderReturnDate.substring(0, 4) + "-" + orderReturnDate.substring(4, 6)
                    + "-" + orderReturnDate.substring(6, 8) + " " + orderReturnDate.substring(8, 10)
                    + ":" + orderReturnDate.substring(10, 12) + ":" + orderReturnDate.substring(12, 14);
            params.put("orderReturnDate", orderReturnDateStr);
        } else {
            params.put("orderReturnDate", orderReturnDate);
        }
        params.put("orderCostTime", orderCostTime);
        params.put("pickUpShopSeq", pickUpShopSeq);
        params.put("returnShopSeq", returnShopSeq);
        params.put("vehicleModelSeq", vehicleModelSeq);
        params.put("rentMethod", rentMethod);
        params.put("pickupStoreId", pickupStoreId);
        params.put("returnStoreId", returnStoreId);
        params.put("goodsModelId", goodsModelId);
        params.put("oldOrderSeq", oldOrderSeq);
        // CommonConfig.isMeSelf is read when the request is built, so the flag follows its value
        // at that moment.
        if (CommonConfig.isMeSelf) {
            params.put("disableMemberCard", 0);//0:不屏蔽 1:屏蔽
        } else {
            params.put("disableMemberCard", 1);//0:不屏蔽 1:屏蔽
        }
        return userService.getAvailableCardByUseCondition(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<AvailableCardByOrderInfo>handleResult());
    }


    /**
     * 根据使用条件获取定金适用卡信息   -- 用于更多可用卡
     *
     * @return
     */
    public Observable<HttpResult<CanSaleCardList>> getCanSaleCardByUseCondition(
            float orderAmount, float rentAmount, String unitPrice,
            int activityType, String orderPickUpDate, String orderReturnDate,
            String orderCostTime, long pickUpShopSeq, long returnShopSeq, int vehicleModelSeq,
            int rentMethod, String pickupStoreId, String returnStoreId, String goodsModelId) {
        // Same parameters and date reformatting as getAvailableCardByUseCondition, minus
        // oldOrderSeq and disableMemberCard. handleResult2 keeps the result inside HttpResult.
        Map<String, Object> params = new HashMap<>();
        params.put("orderAmount", orderAmount);
        params.put("rentAmount", rentAmount);
        params.put("unitPrice", unitPrice);
        params.put("activityType", activityType);
        // yyyyMMddHHmmss -> yyyy-MM-dd HH:mm:ss
        if (!TextUtils.isEmpty(orderPickUpDate) && orderPickUpDate.length() >= 14) {
            // Same slicing as in getAvailableCardByUseCondition; keep both copies identical if the
            // format changes.
            String orderPickUpDateStr = orderPickUpDate.substring(0, 4) + "-" + orderPickUpDate.substring(4, 6)
                    + "-" + orderPickUpDate.substring(6, 8) + " " + orderPickUpDate.substring(8, 10)
                    + ":" + orderPickUpDate.substring(10, 12) + ":" + orderPickUpDate.substring(12, 14);
            params.put("orderPickUpDate", orderPickUpDateStr);
        } else {
            params.put("orderPickUpDate", orderPickUpDate);
        }
        if (!TextUtils.isEmpty(orderReturnDate) && orderReturnDate.length() >= 14) {
            String orderReturnDateStr = orderReturnDate.substring(0, 4) + "-" + orderReturnDate.substring(4, 6)
                    + "-" + orderReturnDate.substring(6, 8) + " " + orderReturnDate.substring(8, 10)
                    + ":" + orderReturnDate.substring(10, 12) + ":" + orderReturnDate.substring(12, 14);
            params.put("orderReturnDate", orderReturnDateStr);
        } else {
            params.put("orderReturnDate", orderReturnDate);
        }
        params.put("orderCostTime", orderCostTime);
        params.put("pickUpShopSeq", pickUpShopSeq);
        params.put("returnShopSeq", returnShopSeq);
        params.put("vehicleModelSeq", vehicleModelSeq);
        params.put("rentMethod", rentMethod);
        params.put("pickupStoreId", pickupStoreId);
        params.put("returnStoreId", returnStoreId);
        params.put("goodsModelId", goodsModelId);
        return userService.getCanSaleCardByUseCondition(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<CanSaleCardList>handleResult2());
    }

    /**
     * 上传学生证
     *
     * @param studentImgeUrl
     * @return
     */
    public Observable<HttpResult<Void>> uploadStudentCard(String studentImgeUrl) {
        // The studentImgeUrl argument is sent under the key studentCardUrl.
        Map<String, Object> params = new HashMap<>();
        params.put("studentCardUrl", studentImgeUrl);
        return userService.uploadStudentCard(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<Void>handleResult2());
    }

    /**
     * 查询购卡记录
     */
    public Observable<CardPurchaseRecordDto> queryCardPurchaseInfo(int page) {
        // pageSize is fixed at 20, and page goes out unchanged as pageNum, so whether numbering
        // starts at 0 or 1 is decided by the caller and server.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageNum", page);
        map.put("pageSize", 20);
        return userService.queryCardPurchaseInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map)
                .compose(RxHelper.<CardPurchaseRecordDto>handleResult());
    }

    /**
     * 获取ocr配置,用于初始化ocr
     */
    public Observable<OcrConfig> getOcrConfig() {
        // Sends only the token; handleResult unwraps the response to OcrConfig.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        return userService.getOcrConfig(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<OcrConfig>handleResult());
    }


    /**
     * nodeType is sent as type, includeNoParking as tag and tagId as tagId. The AddNodeTag result
     * stays inside HttpResult and arrives on the main thread.
     */
    public Observable<HttpResult<AddNodeTag>> addNodeTag(String nodeId, int nodeType, int includeNoParking, int tagId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("nodeId", nodeId);
        map.put("type", nodeType);
        map.put("tag", includeNoParking);
        map.put("tagId", tagId);
        return userService.addNodeTag(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map)
                .compose(RxHelper.<AddNodeTag>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The id argument is sent as nodeId, with type and content as given; the result arrives on the
     * main thread.
     */
    public Observable<HttpResult<Void>> submitNodeFeedback(String id, int type, String content) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("nodeId", id);
        map.put("type", type);
        map.put("content", content);
        return userService.submitNodeFeedback(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map)
                .compose(RxHelper.<Void>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * authSource is sent as supplier, reservePhone as dataBase64 and liveAuthPhoto as imageBase64.
     */
    public Observable<HttpResult<Void>> getFaceContrastResultNoOrder(int authSource, String reservePhone, String liveAuthPhoto) {
        Map<String, Object> map = new HashMap<>();
        map.put("supplier", authSource);
        map.put("dataBase64", reservePhone);
        map.put("imageBase64", liveAuthPhoto);
        return userService.getFaceContrastResultNoOrder(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map)
                .compose(RxHelper.<Void>handleResult2())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改活体识别相关
     */
    public Observable<HttpResult<Void>> updateFaceRecognitionPic(String dataBase64, String imageBase64, String liveDelta) {
        // Same three fields as submitFaceRecognitionPic but without requestId, and the result
        // carries no payload.
        Map<String, Object> map = new HashMap<>();
        map.put("dataBase64", dataBase64);
        map.put("imageBase64", imageBase64);
        map.put("liveDelta", liveDelta);
        return userService.updateFaceRecognitionPic(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map)
                .compose(RxHelper.<Void>handleResult2())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The only member that sends no request: it builds the dialog through InvitePostDialog's
     * companion factory and leaves showing it to the caller.
     */
    public DialogFragment showInvitePostDialog(InvitingBgPicData bgPicData) {
        return InvitePostDialog.Companion.newInstance(bgPicData);
    }


    /**
     * 未处理违章查询
     */
    public Observable<HttpResult<UnprocessedIllegalCount>> queryUnprocessedIllegalCount() {
        // Sends an empty ArrayMap as the body.
        ArrayMap<String, Object> params = new ArrayMap<>();
        return userService.queryUnprocessedIllegalCount(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<UnprocessedIllegalCount>handleResult2());
    }


    /**
     * 注册用户发放优惠券
     */

    public Observable<HttpResult<BigDecimal>> registerCoupon() {
        // No parameters; the result value is a BigDecimal inside HttpResult.
        return userService.registerCoupon(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<BigDecimal>handleResult2());
    }

    /**
     * 实名认证-信息查询
     */
    public Observable<HttpResult<IdCardIdentityBean>> identityInfo() {
        HashMap<String, Object> params = new HashMap<>();
        // The same empty map serves as both the header-builder input and the body.
        return userMDService.identityInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, params), params)
                .compose(RxHelper.<IdCardIdentityBean>handleResult2());
    }

    /**
     * 实名认证-OCR识别
     */
    public Observable<HttpResult<IdCardOcrBean>> ocrIdentity(int identityType, int type, String imgUrl) {
        Map<String, Object> params = new HashMap<>();
        params.put("identityType", identityType);
        params.put("type", type);
        params.put("imgUrl", imgUrl);
        // params goes both to the header builder and out as the body, so every entry has to be
        // added before this call.
        return userMDService.ocrIdentity(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, params), params)
                .compose(RxHelper.<IdCardOcrBean>handleResult2());
    }

    /**
     * 实名认证-上传照片
     */
    public Observable<HttpResult<IdCardOcrBean>> submitIdentity(int whetherToWorker, int identityType, String identityNo, String username, int expireTimeType, String expireTime, String frontImgUrl, String backImgUrl, String userImgUrl, String facialImgUrl) {
        // The argument names differ from the keys: whetherToWorker becomes workerAudit,
        // expireTimeType becomes expireType, frontImgUrl becomes identityCardImgUrl, backImgUrl
        // becomes reverseIdentityCardImgUrl, userImgUrl becomes holdCardImgUrl and facialImgUrl
        // becomes faceImgUrl.
        Map<String, Object> params = new HashMap<>();
        params.put("workerAudit", whetherToWorker);
        params.put("identityType", identityType);
        params.put("identityNo", identityNo);
        params.put("username", username);
        params.put("expireType", expireTimeType);
        params.put("expireTime", expireTime);
        params.put("identityCardImgUrl", frontImgUrl);
        params.put("reverseIdentityCardImgUrl", backImgUrl);
        params.put("holdCardImgUrl", userImgUrl);
        params.put("faceImgUrl", facialImgUrl);
        return userMDService.submitIdentity(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, params), params)
                .compose(RxHelper.<IdCardOcrBean>handleResult2());
    }

    /**
     * 实名认证-驾驶证 OCR 识别
     */
    public Observable<HttpResult<OcrDriverLicense>> ocrDriverLicense(String imgUrl, int licenseType, int type) {
        // licenseType is sent as driverLicenseType. The same ArrayMap is passed to the header
        // builder and as the body.
        Map<String, Object> params = new ArrayMap<>();
        params.put("driverLicenseType", licenseType);
        params.put("type", type);
        params.put("imgUrl", imgUrl);
        return userMDService.ocrDriverLicense(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, params), params)
                .compose(RxHelper.<OcrDriverLicense>handleResult2());
    }

    /**
     * 实名认证-驾驶证 提交信息
     */
    public Observable<HttpResult<SubmitDriverLicenseRes>> submitDriverLicense(DriverLicense driver) {
        // The DriverLicense object is the body, while the header builder gets
        // ComUtility.objectToMap(driver). Both are derived from the same object, so set all its
        // fields before calling.
        return userMDService.submitDriverLicense(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, ComUtility.objectToMap(driver)), driver)
                .compose(RxHelper.<SubmitDriverLicenseRes>handleResult2());
    }

    /**
     * 查询面签模式
     */
    public Observable<HttpResult<SupportStoreModeRes>> getSupportStoreMode(int cityId) {
        // cityId is sent as an int and is the only parameter.
        Map<String, Object> params = new ArrayMap<>();
        params.put("cityId", cityId);
        return userMDService.getSupportStoreMode(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, params), params)
                .compose(RxHelper.<SupportStoreModeRes>handleResult2());
    }

    /**
     * 合同确认
     */
    public Observable<HttpResult<Void>> agreeFaceContract(String contractId) {
        // The contractId argument is sent under the key faceContractUrl.
        Map<String, Object> params = new ArrayMap<>();
        params.put("faceContractUrl", contractId);
        return userMDService.agreeFaceContract(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, params), params)
                .compose(RxHelper.<Void>handleResult2());
    }

    /**
     * 查询驾驶证信息
     */
    public Observable<HttpResult<DriverLicenseInfo>> getDriverLicenseInfo() {
        // Sends no body; the true header flag and an empty map are used as for the other
        // userMDService queries.
        return userMDService.driverLicenseInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, new HashMap<>()))
                .compose(RxHelper.<DriverLicenseInfo>handleResult2());
    }


    /**
     * 获取配置信息
     *
     * @return
     */
    public Observable<HttpResult<Configinfo>> getCofigInfo() {
        // No parameters; the Configinfo stays inside HttpResult.
        return userService.getCofigInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<Configinfo>handleResult2());
    }

    /**
     * 修改配置
     */
    public Observable<HttpResult<Void>> updateCofigInfo(int scan) {
        // The scan argument is sent as personalizedRecommend; the header map is a separate empty
        // HashMap.
        Map<String, Object> map = new ArrayMap<>();
        map.put("personalizedRecommend", scan);
        return userService.updateCofigInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map)
                .compose(RxHelper.<Void>handleResult2());
    }


    /**
     * 查询用户在审
     */
    public Observable<HttpResult<AuditStatus>> getAuditStatus() {
        // Routed through userMDService with no body; the AuditStatus stays inside HttpResult.
        return userMDService.getAuditStatus(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, new HashMap<>()))
                .compose(RxHelper.<AuditStatus>handleResult2());
    }


    /**
     * 查询客服电话
     */
    public Observable<HttpResult<String>> getServicePhone() {
        // No parameters; the String result stays inside HttpResult.
        return userService.getServicePhone(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<String>handleResult2());
    }


    /**
     * 获取授权参数
     */
    public Observable<HttpResult<String>> getAliPayAuthInfo() {
        // Sends no body but uses header mode "both", like the login calls; the String result stays
        // inside HttpResult.
        return userService.getAliPayAuthInfo(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "both", false, new HashMap<>())
        ).compose(RxHelper.<String>handleResult2());
    }

    /**
     * 三方登录
     *
     * @param authCode 授权码
     * @param type     三方类型
     * @return
     */
    public Observable<HttpResult<String>> threeLogin(String authCode, int type, int checkType,int bindImei,String anonymousId, String membershipPolicyVersion,
                                                              String privacyPolicyVersion) {
        // authCode and type come from the caller; the remaining keys mirror loginByVerifyCode. The
        // map is encrypted under header mode "both", and no schedulers are set here.
        Map<String, Object> map = new HashMap<>();
        map.put("authCode", authCode);
        map.put("type", type);
        map.put("channelId", ApiUtils.getChannelId(context));
        map.put("imei", ApiUtils.getImei(context));
        map.put("checkType", checkType);
        map.put("loginOrigin", 0);
        map.put("bindImei", bindImei);
        map.put("anonymousId", anonymousId);
        map.put("membershipPolicyVersion", membershipPolicyVersion);
        map.put("privacyPolicyVersion", privacyPolicyVersion);
        map.put("deviceType", 2);
        map.put("deviceCode", QuatefenBleUtils.getPhoneUUID());
        String data = AesUtil.Encrypt(JSON.toJSONString(map));
        return userService.threeLogin(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "both", false, new HashMap<>())
                , data)
                .compose(RxHelper.<String>handleResult2());
    }

    /**
     * 绑定手机号
     *
     * @return
     */
    public Observable<HttpResult<String>> bindThreeLoginPhone(String mobilePhone, String verifyCode,
                                                              int type,int checkType,int bindImei,String anonymousId, String membershipPolicyVersion,
                                                              String privacyPolicyVersion) {
        // Keys differ from loginByVerifyCode: the number is sent as mobile and the code as
        // smsVerifyCode. openId is read from ApiUtils when this runs, so it must already be
        // stored. deviceType and deviceCode are not sent here.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobilePhone);
        map.put("smsVerifyCode", verifyCode);
        map.put("type", type);
        map.put("openId", ApiUtils.getOpenId(context));
        map.put("channelId", ApiUtils.getChannelId(context));
        map.put("imei", ApiUtils.getImei(context));
        map.put("checkType", checkType);
        map.put("loginOrigin", 0);
        map.put("bindImei", bindImei);
        map.put("anonymousId", anonymousId);
        map.put("membershipPolicyVersion", membershipPolicyVersion);
        map.put("privacyPolicyVersion", privacyPolicyVersion);
        String data = AesUtil.Encrypt(JSON.toJSONString(map));
        return userService.bindThreeLoginPhone(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "both", false, new HashMap<>()),
                data)
                .compose(RxHelper.<String>handleResult2());

    }

    /**
     * 查询三方绑定列表
     *
     * @return
     */
    public Observable<HttpResult<ThreeLoginBindInfoList>> getBindInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Sends no body; the bound-account list stays inside HttpResult.
        return userService.getBindInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.<ThreeLoginBindInfoList>handleResult2());
    }


    /**
     * 第三方账号解绑
     *
     * @param bindInfo
     * @return
     */
    public Observable<HttpResult<String>> unBindThreeLogin(ThreeLoginBindInfo bindInfo) {
        // bindInfo is dereferenced directly, so it must not be null. Its type, thirdAppId and
        // thirdUserId are the only keys.
        Map<String, Object> params = new ArrayMap<>();
        params.put("type", bindInfo.getType());
        params.put("thirdAppId", bindInfo.getThirdAppId());
        params.put("thirdUserId", bindInfo.getThirdUserId());
        return userService.unBindThreeLogin(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<String>handleResult2());
    }

    /**
     * 已登录状态绑定第三方账号
     *
     * @param authCode
     * @param type
     * @return
     */
    public Observable<HttpResult<String>> bindThirdAccount(String authCode, int type) {
        // Unlike threeLogin, only authCode and type go in a plain map with ordinary headers, and
        // no encryption is applied.
        Map<String, Object> params = new ArrayMap<>();
        params.put("authCode", authCode);
        params.put("type", type);
        return userService.bindThirdAccount(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<String>handleResult2());
    }

    /**
     * 校验邀请码是否有效
     */
    public Observable<HttpResult<Void>> checkInvitationCode(String inviteCode) {
        // The inviteCode argument is sent under the key invitationCode.
        Map<String, Object> params = new ArrayMap<>();
        params.put("invitationCode", inviteCode);
        return userService.checkInvitationCode(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params)
                .compose(RxHelper.<Void>handleResult2());
    }

    /**
     * 获取随行卡、vplus卡详情
     */
    public Observable<HttpResult<FreeCardInfoBean>> getSuiXiangCardSalesInfo(String activityId) {
        // The activityId argument is sent under the key cardId.
        Map<String, Object> params = new ArrayMap<>();
        params.put("cardId", activityId);
        return userMDService.getSuiXiangCardSalesInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, params), params)
                .compose(RxHelper.<FreeCardInfoBean>handleResult2());
    }

    /**
     * 订阅随行卡售卖提醒
     */
    public Observable<HttpResult<Void>> setSuiXiangCardSaleRemind(String cardId) {
        // cardId goes in a HashMap that is also handed to the header builder.
        Map<String, Object> params = new HashMap<>();
        params.put("cardId", cardId);
        return userMDService.setSuiXiangCardSaleRemind(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, params), params)
                .compose(RxHelper.<Void>handleResult2());
    }

    /**
     * 获取随行卡、vplus卡支付订单
     */
    public Observable<HttpResult<CreateFreeCardPayOrderBean>> createSuiXiangCardPayOrder(String cardPriceId, int num) {
        // cardPriceId is sent as priceId and num as cardNum.
        Map<String, Object> params = new ArrayMap<>();
        params.put("priceId", cardPriceId);
        params.put("cardNum", num);
        return userMDService.createSuiXiangCardPayOrder(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, params), params)
                .compose(RxHelper.<CreateFreeCardPayOrderBean>handleResult2());
    }


    /**
     * 随行卡支付
     */
    public Observable<HttpResult<PayOrderRes>> paySuiXiangCardOrder(ChargeAccountInput input) {
        // orderSeq is sent as payOrderNO and payType as payChannel. No transformer is composed, so
        // the raw HttpResult arrives on the main thread.
        Map<String, Object> params = new HashMap<>();
        params.put("payOrderNO", input.getOrderSeq());
        params.put("payChannel", input.getPayType());
        return userMDService.paySuiXiangCardOrder(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, params), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 根据购买id查询订单信息
     */
    public Observable<HttpResult<FreeCardInfoBean>> getSuiXiangCardOrderInfoByPurchaseId(Map<String, Object> params) {

        // The caller's map is used unchanged for both the headers and the body, so the caller owns
        // its contents and must not change it afterwards.
        return userMDService.getSuiXiangCardOrderInfoByPurchaseId(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, params), params)
                .compose(RxHelper.<FreeCardInfoBean>handleResult2());
    }

    /**
     * 查询用户归属、发票邮箱等基本信息
     */
    public Observable<HttpResult<GetAgencyInfoByMidRes>> getAgencyInfoByMid() {
        // An empty ArrayMap serves as both the header input and the body.
        Map<String, Object> params = new ArrayMap<>();
        return userMDService.getAgencyInfoByMid(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, params), params)
                .compose(RxHelper.<GetAgencyInfoByMidRes>handleResult2());
    }

    /**
     * 查询用户发票信息
     */
    public Observable<HttpResult<GetInvoicePageRes>> getInvoicePage() {
        // Same empty-map pattern as getAgencyInfoByMid, for the invoice endpoint.
        Map<String, Object> params = new ArrayMap<>();
        return userMDService.getInvoicePage(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, params), params)
                .compose(RxHelper.<GetInvoicePageRes>handleResult2());
    }

    /**
     * 退出登录
     *
     * @param imei
     * @param membershipType
     * @return
     */
    public Observable<BaseResponse> loginOut(String imei, int membershipType) {
        // The imei argument is sent under the key authId. The BaseResponse arrives raw on the main
        // thread with no transformer.
        Map<String, Object> map = new ArrayMap<>();
        map.put("authId", imei);
        map.put("membershipType", membershipType);
        return userService.loginOut(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 卡兑换码激活随行卡(vplus卡)
     */
    public Observable<HttpResult<ActivateSuiXiangCardCdkBean>> activateSuiXiangCardCdk(String cdkCode) {
        // The cdkCode argument is sent under the key cdkey.
        Map<String, Object> params = new HashMap<>();
        params.put("cdkey", cdkCode);
        return userMDService.activateSuiXiangCardCdk(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, params), params)
                .compose(RxHelper.<ActivateSuiXiangCardCdkBean>handleResult2());
    }

    /**
     * 查询支付方式以及代扣配置
     *
     * @param chargeAccountInput
     * @return
     */
    public Observable<HttpResult<GetPayMethodRes>> getPayMethod(ChargeAccountInput chargeAccountInput) {

        // Maps the input's charge type to a payment category, then chooses which order key to
        // send.
        Map<String, Object> params = new ArrayMap<>();
        int type;

        // 14 maps to 2; 7, 8 and 9 map to 3; 2 maps to 4; any other value, including 0, maps to 1.
        if(chargeAccountInput.getChargeType() == 14){
            type = 2;
        }else if (chargeAccountInput.getChargeType() == 7
                || chargeAccountInput.getChargeType() == 8
                || chargeAccountInput.getChargeType() == 9
        ){
            type = 3;
        }else if (chargeAccountInput.getChargeType() == 2){
            type = 4;
        }else{
            type = 1;
        }

        params.put("type", type);      // 类型支付类型 1租车费用支付 2充值 3租车押金支付 4批量收费
        // Both branches send getOrderSeq and only the key changes. For example, chargeType 14
        // gives type 2 and sends payOrderNo, while chargeType 8 gives type 3 and sends contractId.
        if(type == 2){
            params.put("payOrderNo", chargeAccountInput.getOrderSeq());  // payOrderNo  充值订单编号  type为2时需要传
        }else{
            params.put("contractId", chargeAccountInput.getOrderSeq());  // 	合同编号/订单号    type=2时无需传
        }


        // params is passed both to the header builder and as the body, so the type and order key
        // have to be added before this call.
        return userMDService.getPayMethod(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, params), params)
                .compose(RxHelper.<GetPayMethodRes>handleResult2());
    }

}
