package com.telnerex.module_base.service;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.template.IProvider;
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
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.math.BigDecimal;

/**
 * 用户模块对外服务
 */
public interface IUserModuleService extends IProvider {



    /**
     * 获取支付方式
     */
    Observable<HttpResult<GetPayMethodRes>> getPayMethod(ChargeAccountInput input);

    /**
     * 购买随享卡接口
     */
    Observable<HttpResult<PayOrderRes>> paySuiXiangCardOrder(ChargeAccountInput input);

    /**
     * 查询会员条款地址接口
     */
    Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMemberClauseAddress();

    /**
     * 获取用户信息
     */
    Observable<HttpResult<String>> queryUserInfo();
    /**
     * 获取用户的押金信息
     * */
    Observable<DepositInfoNew> queryUserDepositInfo();

    /**
     * 充值会员余额接口
     */
    Observable<ChargeResult> chargeDeposit(ChargeAccountInput input);

    /**
     * 充值e币接口
     */
    Observable<HttpResult<ChargeResult>> rechargeECoin(ChargeAccountInput input);

    /**
     * 购买会员卡
     */
    Observable<ChargeResult> buyMemberCard(ChargeAccountInput input);

    /**
     * 获取审核信息
     */
    Observable<HttpResult<AuditStatus>> getAuditStatus();
    /**
     * 获取驾照信息
     */
    Observable<HttpResult<DriverLicenseInfo>> getDriverLicenseInfo();


    /**
     * 获取身份证认证信息
     *
     * @return
     */
    Observable<HttpResult<IdCardIdentityBean>> getIdentityInfo();

    /**
     * 注册送券
     *
     * @return
     */
    Observable<HttpResult<BigDecimal>> registerCoupon();


    // 显示C02弹出框
    DialogFragment showC02Dialog(InvitingBgPicInfo info);

    /**
     * 获取支付宝授权信息
     */
    Observable<HttpResult<String>> getAliPayAuthInfo();

    /**
     * 激活押金账户
     */
    Observable<HttpResult<Void>> activityDepositAccount();

    /**
     * 获取个人中心配置项
     */
    Observable<UserPageInfo> getUserCenterDisplayInfo(String citycode);

    /**
     * 查询公告接口
     */
    Observable<Announcement> getAnnouncementByCity(String city, int type);


    /***
     * 健康码信息
     * @return
     */
    Observable<HttpResult<HealthCodeBean>> checkUserHealthCode();

}
