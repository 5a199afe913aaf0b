package com.telnerex.module_user.net;

import com.telnerex.module_base.entity.AccountProfess;
import com.telnerex.module_base.entity.AccountSmsCode;
import com.telnerex.module_base.entity.AddNodeTag;
import com.telnerex.module_base.entity.AlipayWithholdingInfo;
import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_base.entity.AreaInfo;
import com.telnerex.module_base.entity.AuditStatus;
import com.telnerex.module_base.entity.AvailableCardByOrderInfo;
import com.telnerex.module_base.entity.BackDepositFail;
import com.telnerex.module_base.entity.BaseResponse;
import com.telnerex.module_base.entity.CanSaleCardList;
import com.telnerex.module_base.entity.CardInfoBean;
import com.telnerex.module_base.entity.CardPurchaseRecordDto;
import com.telnerex.module_base.entity.ChargeHistoryBean;
import com.renrirex.isv.app.domain.ChargeResult;
import com.telnerex.module_base.entity.CityInfo;
import com.telnerex.module_base.entity.CompanyAccountInfo;
import com.telnerex.module_base.entity.CompanyConsumeInfo;
import com.telnerex.module_base.entity.Configinfo;
import com.telnerex.module_base.entity.CouponInfo;
import com.telnerex.module_base.entity.CouponNewInfo;
import com.telnerex.module_base.entity.DepositInfoNew;
import com.telnerex.module_base.entity.DepositRefundInfo;
import com.telnerex.module_base.entity.DriverLicense;
import com.telnerex.module_base.entity.DriverLicenseInfo;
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
import com.telnerex.module_base.entity.ProvinceInfo;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.RechargeActivityInfo;
import com.telnerex.module_base.entity.ReleaseReason;
import com.telnerex.module_base.entity.SubmitDriverLicenseRes;
import com.telnerex.module_base.entity.SupportStoreModeRes;
import com.telnerex.module_base.entity.TokenBean;
import com.telnerex.module_base.entity.UnprocessedIllegalCount;
import com.telnerex.module_base.entity.UploadCredit;
import com.telnerex.module_base.entity.UserAccount;
import com.telnerex.module_base.entity.UserPageInfo;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.entity.thirdpayment.GetPayMethodRes;
import com.telnerex.module_base.storebean.QueryTotalOrderAndAmountRes;
import com.telnerex.module_user.entity.ActivateSuiXiangCardCdkBean;
import com.telnerex.module_user.entity.ActivityCenterInfo;
import com.telnerex.module_user.entity.CreateFreeCardPayOrderBean;
import com.telnerex.module_user.entity.DepositDetailsInfo;
import com.telnerex.module_user.entity.FreeCardInfoBean;
import com.telnerex.module_user.entity.GetAgencyInfoByMidRes;
import com.telnerex.module_user.entity.GetInvoicePageRes;
import com.telnerex.module_user.entity.InvitingBgPicData;
import com.telnerex.module_user.entity.ThreeLoginBindInfoList;
import com.telnerex.module_user.entity.UserCenterAdditionalInfo;
import com.telnerex.module_user.entity.UserDepositBaseInfo;
import com.telnerex.module_user.entity.VipCardData;
import com.telnerex.module_user.entity.ZhiCityInfo;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation from these annotations when the service is created. Creation
 * fails if no RxJava 2 call adapter is registered for Observable, or if the converter cannot
 * handle a parameter or return type. Retrofit leaves a query parameter out when its value is null,
 * but it rejects a null header map or a null body with IllegalArgumentException when the call is
 * made. Header values are sent as their toString form. Two paths are bound twice. Both
 * getSMSVerifyCodes and getNewSMSVerifyCode post to "api/v1/getSMSVerifyCode". Both
 * getAvailableCardByUseCondition and getCanSaleCardByUseCondition post to the same path but decode
 * into different result types, so a change to that response format affects both.
 */
public interface UserApiService {

    //获取公告
    @POST("api/getAnnouncementByCity")
    Observable<HttpResult<Announcement>> getAnnouncementByCity(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //获取app相关配置值
    @POST("api/config/info")
    Observable<HttpResult<Configinfo>> getCofigInfo(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    //app配置值更新
    @POST("api/config/update")
    Observable<HttpResult<Void>> updateCofigInfo(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //体验账户押金充值
    @POST("api/activityDepositAccount")
    Observable<HttpResult<Void>> activityDepositAccount(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    //支付宝 获取签约信息
    @POST("api/getAlipayWithholdingInfo")
    Observable<HttpResult<AlipayWithholdingInfo>> getAlipayWithholdingInfo(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);


    //释放支付宝预授权
    @POST("api/releaseAlipayWithholding")
    Observable<HttpResult<ReleaseReason>> releaseAlipayWithholding(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //app意见反馈提交
    @POST("api/submitNodeFeedback")
    Observable<HttpResult<Void>> submitNodeFeedback(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //历史故障列表
    @POST("api/addNodeTag")
    Observable<HttpResult<AddNodeTag>> addNodeTag(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    /**
     * Fetches recharge activity details for the map sent as the body. Like the other Map-bodied
     * calls, the keys and values are serialised by the Retrofit converter exactly as given. No
     * field names are checked or added on the client side, so any key the server needs must
     * already be in the map. The reply is decoded into HttpResult wrapping a single
     * RechargeActivityInfo. Callers read the payload from that wrapper rather than from the raw
     * response body.
     */
    @POST("api/queryRechargeActivityInfo")
    Observable<HttpResult<RechargeActivityInfo>> queryRechargeActivityInfo(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);


    //查询会员卡充值记录
    @POST("api/queryChargeHistory")
    Observable<HttpResult<List<ChargeHistoryBean>>> queryChargeHistory(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //查询公司账户信息
    @POST("api/queryCompanyAccountInfo")
    Observable<HttpResult<CompanyAccountInfo>> queryCompanyAccountInfo(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    //支付宝信用81进行中的签约接口
    @POST("api/getAuthInfo")
    Observable<GetAuthInfo> getAuthInfo(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //查询押金 相关
    @POST("api/queryUserDepositInfo")
    Observable<HttpResult<DepositInfoNew>> queryDeposit(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //芝麻85进行中的签约接口
    @POST("api/getWithHoldSignAuthInfo")
    Observable<GetAuthInfo> getWithHoldSignAuthInfo(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //获取注册乐园获取的优惠券金额
    @POST("api/getRegisterCoupon")
    Observable<HttpResult<BigDecimal>> registerCoupon(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);


    //查询是否可以使用芝麻信用申请押金
    @POST("api/canUseZhimaCitys")
    Observable<HttpResult<ZhiCityInfo>> getCanUseZhimaCitys(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    //使用优惠码
    @POST("api/exchangeCoupon")
    Observable<HttpResult<Void>> exchangeCoupon(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //查询个人账户详情信息 相关 轮询使用
    @POST("api/queryDepositDetailList")
    Observable<HttpResult<List<DepositDetailsInfo>>> queryDepositDetailList(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    //查询成长值
    @POST("api/queryUserPointDetail")
    Observable<HttpResult<PointDetails>> queryUserPointDetail(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    //查询企业列表
    @POST("api/queryCompanyConsumeInfo")
    Observable<HttpResult<List<CompanyConsumeInfo>>> queryCompanyConsumeInfo(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //查询优惠券列表
    @POST("api/queryCouponList")
    Observable<HttpResult<List<CouponNewInfo>>> queryCouponList(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //服务 获取验证码
    @POST("api/v1/getSMSVerifyCode")
    Observable<HttpResult<Void>> getSMSVerifyCodes(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body String body);

    //服务 登录
    @POST("api/v1/login")
    Observable<HttpResult<String>> loginByService(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body String body);

    //api服务 获取验证码
    @POST("api/getSMSAli")
    Observable<HttpResult<Void>> getSMSAli(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //新版获取短信验证码
    @POST("api/v1/getSMSVerifyCode")
    Observable<HttpResult<Void>> getNewSMSVerifyCode(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body String body);

    //新版检验验证码
    @POST("api/checkVerifyCode")
    Observable<BaseResponse> checkVerifyCode(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body String body);

    //新版修改密码
    @POST("api/modifyPassword")
    Observable<HttpResult<Void>> newModifyPassword(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body String body);


    //检验是否需要展示验证码
    @POST("api/getshowverify")
    Observable<HttpResult<Boolean>> getShowVerify(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body String body);

    //api服务登录 记录密码错误
    @POST("api/loginByVerifyCode")
    Observable<HttpResult<String>> loginByVerifyCode(
            @Query("Release") String release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body String body);

    //三方登录绑定手机号
    @POST("api/thirdLogin/bindMobile")
    Observable<HttpResult<String>> bindThreeLoginPhone(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body String body);

    //三方登录
    @POST("api/thirdLogin/login")
    Observable<HttpResult<String>> threeLogin(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body String body);

    //获取三方登录绑定信息
    @POST("api/thirdLogin/queryBindInfo")
    Observable<HttpResult<ThreeLoginBindInfoList>> getBindInfo(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    //绑定三方登录
    @POST("api/thirdLogin/bindThirdAccount")
    Observable<HttpResult<String>> bindThirdAccount(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //解绑三方登录
    @POST("api/thirdLogin/unBind")
    Observable<HttpResult<String>> unBindThreeLogin(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //用户提交支付宝签名
    @POST("api/uploadAuthResult")
    Observable<UploadCredit> uploadAuthResult(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    /**
     * Takes a typed TokenBean as the body rather than a map or a String. The converter therefore
     * serialises that bean's fields, and renaming or retyping a TokenBean field changes the
     * request this endpoint receives. The reply is an HttpResult of Void, which means only the
     * wrapper's own fields carry information and no payload is expected. As with every method
     * here, a null body makes Retrofit throw instead of sending an empty request.
     */
    @POST("api/uploadServiceVer")
    Observable<HttpResult<Void>> uploadServiceVer(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body TokenBean body);

    //sts授权token
    @POST("api/getStsToken")
    Observable<HttpResult<String>> getStsToken(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);


    //注销账户
    @POST("api/logoutAccount")
    Observable<HttpResult<Void>> logoutAccount(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);
    //查询注销账户说明
    @POST("api/logoutAccountDescription")
    Observable<HttpResult<List<LogOutInfo>>> logoutAccountDescription(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    //查询会员卡列表
    @POST("api/userVipCardList")
    Observable<HttpResult<VipCardData>> userVipCardList(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    //查询是否需要提交证件照
    @POST("api/checkUserAuthId")
    Observable<HttpResult<Void>> checkUserAuthId(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //查询用户有效电子卡信息
    @POST("api/getEffectiveActivityCardByOrder")
    Observable<HttpResult<List<ECardInfo>>> getEffectiveActivityCardByOrder(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //查询用户卡详情
    @POST("api/getEffectiveActivityCardDetail")
    Observable<HttpResult<ECardDetailData>> getEffectiveActivityCardDetail(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);
    //上传人脸识别照片
    @POST("api/submitFaceRecognitionPic")
    Observable<HttpResult<CouponInfo>> submitFaceRecognitionPic(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //上传首页证件照
    @POST("api/submitUserIDCardPic")
    Observable<HttpResult<CouponInfo>> submitUserIDCardPic(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //查询信息
    @POST("api/queryUserInfo")
    Observable<HttpResult<String>> queryUserInfo(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);
    //更新人脸识别照片到图片服务器
    @POST("api/updateFaceRecognitionPic")
    Observable<HttpResult<Void>> updateFaceRecognitionPic(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);
    //查询会员等级说明
    @POST("api/queryMemberRuleVersion")
    Observable<HttpResult<MemberRuleVersion>> queryMemberRuleVersion(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);
    //用户小E币抵扣差值查询
    @POST("api/userECoinLimit")
    Observable<HttpResult<ECoinLimitInfo>> userECoinLimit(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    //获取可抵扣优惠券数量
    @POST("api/getAvailableCardByUseCondition")
    Observable<HttpResult<AvailableCardByOrderInfo>> getAvailableCardByUseCondition(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //购买会员
    @POST("api/buyMemberCard")
    Observable<ChargeResult> buyMemberCard(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //查询用户账户信息
    @POST("api/queryUserAccount")
    Observable<HttpResult<UserAccount>> queryUserAccount(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //获取可用/可售卡数量
    @POST("api/getAvailableCardByUseCondition")
    Observable<HttpResult<CanSaleCardList>> getCanSaleCardByUseCondition(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //获取用户车辆状态
    @POST("api/v1/getUserCenterDisplayInfo")
    Observable<HttpResult<UserPageInfo>> getUserCenterDisplayInfo(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //获取用户车辆状态
    @POST("api/getUserCenterAdditionalInfo")
    Observable<HttpResult<UserCenterAdditionalInfo>> getUserCenterAdditionalInfo(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //获取企业的开票列表
    @POST("pay/getInvoicePage")
    Observable<HttpResult<GetInvoicePageRes>> getInvoicePage(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //获取归属企业信息
    @POST("user/getAgencyInfoByMid")
    Observable<HttpResult<GetAgencyInfoByMidRes>> getAgencyInfoByMid(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //获取支持的区域列表
    @POST("api/getAreaList")
    Observable<HttpResult<List<AreaInfo>>> getAreaList(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, String> header,
            @Body Map<String, Object> body);

    //获取支持的城市列表 通过区域获取
    @POST("api/getCityList")
    Observable<HttpResult<List<CityInfo>>> getCityList(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, String> header,
            @Body Map<String, Object> body);

    //获取支持的省份列表 通过城市获取
    @POST("api/getProvinceList")
    Observable<HttpResult<List<ProvinceInfo>>> getProvinceList(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, String> header);


    //用户完善城市信息
    @POST("api/completeUserCity")
    Observable<HttpResult<String>> completeUserCity(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body String body);

    //修改用户信息
    @POST("api/modifyUserInformation")
    Observable<HttpResult<Void>> modifyUserInformation(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body String body);


    //查询机构预授权列表
    @POST("api/getVehicleConditionOrderList")
    Observable<HttpResult<List<MyOrderInfo>>> getDepositRelatedOrders(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //查询个人账户详情信息 相关 轮询使用
    @POST("api/queryDepositAccount")
    Observable<HttpResult<PersonalAccountInfo>> queryDepositSecurityAccount(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    //查询机构列表
    @POST("api/depositSecurityProfess")
    Observable<HttpResult<List<AccountProfess>>> depositSecurityProfess(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);
    //查询个人账户支持的liger信息
    @POST("supportStoreMode")
    Observable<HttpResult<SupportStoreModeRes>> getSupportStoreMode(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);
    //提交机构类型
    @POST("api/depositSecurityAccount")
    Observable<HttpResult<Void>> depositSecurityAccount(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //获取支付宝授权参数
    @POST("api/thirdLogin/getALiReqParams")
    Observable<HttpResult<String>> getAliPayAuthInfo(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    //机构账户补充
    @POST("api/depositSecurityAccountSupplement")
    Observable<HttpResult<Void>> depositSecurityAccountSupplement(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //查询机构申请退押金页面页面信息
    @POST("api/queryRefundableDepositList")
    Observable<HttpResult<DepositRefundInfo>> queryRefundableDepositList(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    //机构账户变更
    @POST("api/depositSecurityAccountUpdate")
    Observable<HttpResult<Void>> depositSecurityAccountUpdate(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //获取开放企业信息
    @POST("api/getEnterprisePublicityInfoList")
    Observable<HttpResult<List<EnterpriseInfo>>> getEnterprisePublicityInfoList(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    //机构账户图片审核提交
    @POST("api/depositAccountPicture")
    Observable<HttpResult<Void>> depositAccountPicture(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //提交证件照信息
    @POST("api/uploadUserImage")
    Observable<HttpResult<Void>> uploadUserImage(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //查询提示弹窗内容
    @POST("api/submitCardRemind")
    Observable<HttpResult<Void>> submitCardRemind(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //机构账户押金充值
    @POST("api/depositAccountCharge")
    Observable<HttpResult<Void>> depositAccountCharge(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //机构账户绑定邀请码检查
    @POST("api/checkInvitationCode")
    Observable<HttpResult<Void>> checkInvitationCode(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //身份证信息OCR识别
    @POST("user/ocrIdentity")
    Observable<HttpResult<IdCardOcrBean>> ocrIdentity(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);


    //驾驶证信息提交
    @POST("user/submitDriverLicense")
    Observable<HttpResult<SubmitDriverLicenseRes>> submitDriverLicense(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body DriverLicense driverLicense);

    //驾驶证识别
    @POST("user/ocrDriverLicense")
    Observable<HttpResult<OcrDriverLicense>> ocrDriverLicense(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //签署大人脸项目协议
    @POST("user/agreeFaceContract")
    Observable<HttpResult<Void>> agreeFaceContract(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //申请大人脸项目 in
    @POST("user/identityInfo")
    Observable<HttpResult<IdCardIdentityBean>> identityInfo(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);
    //上传学生证
    @POST("api/uploadStudentCard")
    Observable<HttpResult<Void>> uploadStudentCard(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //会员等待期发车
    @POST("api/licenseAuthenticate")
    Observable<HttpResult<Void>> licenseAuthenticate(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    /**
     * Asks the payment service for the available payment methods and returns a GetPayMethodRes
     * inside HttpResult. Its path starts with "pay/" rather than "api/", as getInvoicePage does,
     * so both resolve against the same Retrofit base URL under a different prefix. A base URL that
     * does not end in a slash would change how all these relative paths resolve. The request body
     * is the caller's map, sent unchanged.
     */
    @POST("pay/getPayMethod")
    Observable<HttpResult<GetPayMethodRes>> getPayMethod(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //修改邮箱信息
    @POST("api/modifyEmail")
    Observable<HttpResult<Void>> modifyEmail(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body String body);

    //结束未结束订单时判断是否需要绑定
    @POST("api/getFaceContrastResultNoOrder")
    Observable<HttpResult<Void>> getFaceContrastResultNoOrder(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //查询驾驶证信息
    @POST("user/driverLicenseInfo")
    Observable<HttpResult<DriverLicenseInfo>> driverLicenseInfo(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    //查询用户健康码
    @POST("api/checkUserHealthCode")
    Observable<HttpResult<HealthCodeBean>> checkUserHealthCode(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    //授权用户健康码
    @POST("api/userHealthCodeAuth")
    Observable<HttpResult<HealthCodeBean>> authorizeHealthCode(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    //判断是否可以投诉
    @POST("api/applyRefundDepositList")
    Observable<HttpResult<BackDepositFail>> applyRefundDepositList(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body String body);

    //查询提交审核状态
    @POST("user/auditStatus")
    Observable<HttpResult<AuditStatus>> getAuditStatus(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    //中断客户退押金申请项目
    @POST("api/abortReturnDeposit")
    Observable<HttpResult<Void>> abortReturnDeposit(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //chargeDeposit充值
    @POST("api/chargeDeposit")
    Observable<ChargeResult> chargeDeposit(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //获取游戏规则条款 隐私说明 地址
    @POST("api/queryMemberClauseAddress")
    Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMemberClauseAddress(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    //查询游戏客服电话
    @POST("api/config/memberAudit/customerServicePhone")
    Observable<HttpResult<String>> getServicePhone(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    //查询邀入背景图片
    @POST("api/queryVipCardBgPic")
    Observable<HttpResult<InvitingBgPicData>> queryVipCardBgPic(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);
    //查询没有处理的违章总数量
    @POST("api/queryUnprocessedIllegalCount")
    Observable<HttpResult<UnprocessedIllegalCount>> queryUnprocessedIllegalCount(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //查询套餐一个套餐包使用记录
    @POST("api/queryCardPurchaseInfo")
    Observable<HttpResult<CardPurchaseRecordDto>> queryCardPurchaseInfo(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);
    //获取最新记录
    @POST("api/v1/getMessageList")
    Observable<HttpResult<List<MessageBean>>> getNewMessageList(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //查询用户有效活动卡信息
    @POST("api/getEffectiveActivityCardList")
    Observable<HttpResult<CardInfoBean>> getEffectiveActivityCardList(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);


    // 获取套餐卡详情
    @POST("user/getSuiXiangCardSalesInfo")
    Observable<HttpResult<FreeCardInfoBean>> getSuiXiangCardSalesInfo(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    // 设置预约提醒状态
    @POST("user/setSuiXiangCardSaleRemind")
    Observable<HttpResult<Void>> setSuiXiangCardSaleRemind(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    // 创建套餐支付订单
    @POST("user/createSuiXiangCardPayOrder")
    Observable<HttpResult<CreateFreeCardPayOrderBean>> createSuiXiangCardPayOrder(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    // 支付订单
    @POST("user/paySuiXiangCardOrder")
    Observable<HttpResult<PayOrderRes>> paySuiXiangCardOrder(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    // 购买后查询支付订单信息
    @POST("user/getSuiXiangCardOrderInfoByPurchaseId")
    Observable<HttpResult<FreeCardInfoBean>> getSuiXiangCardOrderInfoByPurchaseId(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    // 激活随享卡
    @POST("user/activateSuiXiangCardCdk")
    Observable<HttpResult<ActivateSuiXiangCardCdkBean>> activateSuiXiangCardCdk(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //查询活动中心数据
    @POST("api/queryActivityCenter")
    Observable<HttpResult<List<ActivityCenterInfo>>> queryActivityCenter(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //找回密码
    @POST("api/findPassword")
    Observable<HttpResult<Void>> findPassword(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body String body);

    //按订单获取可用卡
    @POST("api/getAvailableCardByOrder")
    Observable<HttpResult<AvailableCardByOrderInfo>> getAvailableCardByOrder(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //机构账户获取短信验证码
    @POST("api/depositSecurityGetSms")
    Observable<HttpResult<AccountSmsCode>> getDepositSecurityGetSms(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //获取OCR配置
    @POST("api/getOcrConfig")
    Observable<HttpResult<OcrConfig>> getOcrConfig(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //获取用户押金基本信息
    @POST("api/getUserDepositBaseInfo")
    Observable<HttpResult<UserDepositBaseInfo>> getUserDepositBaseInfo(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //退出登录
    @POST("api/loginOut")
    Observable<BaseResponse> loginOut(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //修改手机号
    @POST("api/modifyMobilePhoneNumber")
    Observable<HttpResult<ModifyMobilePhoneInfo>> modifyMobilePhoneNumber(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body String body);

    //查询新版本信息
    @POST("api/queryNewVersionInfo")
    Observable<HttpResult<VersionResultBean>> queryNewVersionInfo(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //查询订单总数及总金额
    @POST("ordercenter/queryTotalOrderAndAmount")
    Observable<HttpResult<QueryTotalOrderAndAmountRes>> queryTotalOrderAndAmount(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header);

    //E币充值
    @POST("api/rechargeECoin")
    Observable<HttpResult<ChargeResult>> rechargeECoin(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //提交驾驶证信息
    @POST("api/v1/submitDrivingLicenseInfo")
    Observable<HttpResult<Void>> submitDrivingInfo(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body String body);

    //提交身份证信息
    @POST("user/submitIdentity")
    Observable<HttpResult<IdCardOcrBean>> submitIdentity(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

    //查询会员卡详情
    @POST("api/userVipCardDetail")
    Observable<HttpResult<ECardDetailData>> userVipCardDetail(
            @Query("Release") String Release,
            @Query("no") String no,
            @HeaderMap Map<String, Object> header,
            @Body Map<String, Object> body);

}
