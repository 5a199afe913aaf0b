/*
 * Holds the account summary shown for one user: phone, deposits, review and licence checks,
 * message, coupon and violation counts, trip totals, check-in and points flags. Every field is
 * private and reached only through its own getter and setter. No method computes a value, checks a
 * range or keeps two fields in step, so each status code is stored exactly as given. Unset int and
 * float fields read as 0 and unset Strings as null. All fields are primitives or Strings, so Java
 * serialization covers the whole object.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserPageInfo implements Serializable {
    /**
     * Kept as text, so leading zeros or a plus sign are preserved; no format check is made.
     */
    private String mobilePhone;
    //客户押金级别：1, 20  2, 10
    private int depositLevel;

    // 扩展字段
    private int unReadMessageNum;//": 9, //未读消息数
    /**
     * Null until set; no default image is supplied here.
     */
    private String imageUrl;//用户头像地址
    /**
     * Read together with rentMins below; the default 0 means no reminder until a setter runs.
     */
    private int rentMinsExpireRemind;//": 1, //应付时长提醒  0无需提醒，1需提醒
    /**
     * Text rather than a number, so a value such as "67" must be parsed before any arithmetic;
     * nothing here clears it when the reminder flag is 0.
     */
    private String rentMins;//": "67" //应付时长提醒内容

    // 审核信息
    private int reviewStatus;//": 1, //审核状态 0未审核，1审核成功，2失败
    /**
     * Separate from reviewStatus: changing one does not update the other, so code that sets the
     * status should set this text too.
     */
    private String reviewStatusDesc;//": "审核成功", //审核状态描述
    /**
     * Per the codes above, 0 means the service is open, and 0 is also the unset default, so an
     * unset object reads as open.
     */
    private int agencyStatus;//": 1, //是否代办服务 0 开通

    // 车牌号、车型认证状态
    private int licenseAuthStatus;//":1,
    /**
     * Grouped with the licence checks; this class attaches no rule to its values.
     */
    private int infoEmpty;//":1,
    /**
     * Defaults to 0, which the listed codes read as not yet certified.
     */
    private int licenseElementsAuthStatus;//":1,//车牌号、车型认证状态：1-通过，0-未认证

    //非本地认证原因
    private String licenseStatusMsg;//":"您与标的车辆不为同一个管辖省份，请前往还车",

    //赔偿押金
    private float freeDrivingDeposit;//":0.00,

    //新增精彩活动字段
    private int signInFlag;//":0,//签到标识 1已签到
    /**
     * Read next to signInFlag; it is not reset when the flag is 0.
     */
    private int signInAmount;//":1,//签到获取指码积分
    private int couponNum;//": 0, //可使用优惠券数量
    /**
     * A picture address, null until set.
     */
    private String pendantPic;//挂件图片地址

    /**
     * Independent of reviewStatus; neither is derived from the other here.
     */
    private int authenticationStatus;//": 1,//是否通过鉴情
    /**
     * Stored as text although the sample value is numeric, so it must be parsed for arithmetic,
     * unlike freeDrivingDeposit, which is already a float.
     */
    private String deposit;//": 380,//押金
    /**
     * A plain count with no range check; negative values are stored as given.
     */
    private int illegalPendingNum;//": 执违章：4单,需要弹出叉号横幅告知
    private int currentOrderNum;//": 租赁中：4单,需要弹出叉号横幅告知
    /**
     * Defaults to 0, so the member centre stays hidden until set.
     */
    private int displayMemberCenter;//": 1,  //会员中心是否展示，1展示 0不展示

    /**
     * Holds finished display text with its unit, not an amount, so it cannot be summed or compared
     * as a number.
     */
    private String companyRemainderAmountDesc;// "码币：1680码币",// 这个字段是拿来展示"码币"的

    //新增A区首页
    private int costMins;//":191, //累计用车时长（分钟m）
    private int orderCount;//":101,（全部行程数）
    /**
     * As a float it keeps no fixed scale: 229.00 is held as 229.0, so two decimals must be
     * restored when formatting.
     */
    private float totalRent;//":229.00 累计花费金额（元）
    /**
     * Defaults to 0, read as not foreign until set.
     */
    private int isForeign;//":0 是否为外籍，0-否，1-是

    /**
     * Defaults to 0, read as not expired until set.
     */
    private int isExpire;//是否已失效 1-是，0-否
    private int carbonLotteryNum;//碳账户好友邀请未使用的抽奖机会
    private int rescueTaskOrder;//是否需要拍摄照片
    /**
     * An int code despite its name; this class does no mapping from code to level label or colour.
     */
    private int titleName;//): 1  //等级代码（等级名称格式化）：1：阳光(绿色)
    private int waitCarbonReceiveIntegral;//待领取碳账户能量
    /**
     * Count kept beside couponNum; no method relates the two.
     */
    private int couponExpireNum;

    /**
     * Default 0 hides the points; vipPoints is stored whether or not this flag allows display.
     */
    private int vipPointsDisplayFlag;//": 1,//vip积分是否展示标识 1展示 0不展示
    private int vipPoints;//": 12358//vip积分

    /**
     * Defaults to 0, a value outside both listed cases 1 and 2, until a setter runs.
     */
    private int needLicenseElements;//加载车牌信息1：直接提示认证本人驾照 2：展示车牌信息

    public int getAgencyStatus() {
        return agencyStatus;
    }

    public void setAgencyStatus(int agencyStatus) {
        this.agencyStatus = agencyStatus;
    }

    public int getCarbonLotteryNum() {
        return carbonLotteryNum;
    }

    public void setCarbonLotteryNum(int carbonLotteryNum) {
        this.carbonLotteryNum = carbonLotteryNum;
    }

    public int getRescueTaskOrder() {
        return rescueTaskOrder;
    }

    public void setRescueTaskOrder(int rescueTaskOrder) {
        this.rescueTaskOrder = rescueTaskOrder;
    }

    public int getTitleName() {
        return titleName;
    }

    public void setTitleName(int titleName) {
        this.titleName = titleName;
    }

    public int getWaitCarbonReceiveIntegral() {
        return waitCarbonReceiveIntegral;
    }

    public void setWaitCarbonReceiveIntegral(int waitCarbonReceiveIntegral) {
        this.waitCarbonReceiveIntegral = waitCarbonReceiveIntegral;
    }

    /**
     * Returns the raw float, which is 0.0 both when never set and when the deposit really is zero;
     * the two cannot be told apart.
     */
    public float getFreeDrivingDeposit() {
        return freeDrivingDeposit;
    }

    public void setFreeDrivingDeposit(float freeDrivingDeposit) {
        this.freeDrivingDeposit = freeDrivingDeposit;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public int getLicenseAuthStatus() {
        return licenseAuthStatus;
    }

    public void setLicenseAuthStatus(int licenseAuthStatus) {
        this.licenseAuthStatus = licenseAuthStatus;
    }

    public String getLicenseStatusMsg() {
        return licenseStatusMsg;
    }

    public void setLicenseStatusMsg(String licenseStatusMsg) {
        this.licenseStatusMsg = licenseStatusMsg;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    /**
     * Stores the value as given, including null.
     */
    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getPendantPic() {
        return pendantPic;
    }

    public void setPendantPic(String pendantPic) {
        this.pendantPic = pendantPic;
    }

    public int getSignInFlag() {
        return signInFlag;
    }

    public void setSignInFlag(int signInFlag) {
        this.signInFlag = signInFlag;
    }

    public int getSignInAmount() {
        return signInAmount;
    }

    public void setSignInAmount(int signInAmount) {
        this.signInAmount = signInAmount;
    }

    public int getRentMinsExpireRemind() {
        return rentMinsExpireRemind;
    }

    public void setRentMinsExpireRemind(int rentMinsExpireRemind) {
        this.rentMinsExpireRemind = rentMinsExpireRemind;
    }

    public int getCouponExpireNum() {
        return couponExpireNum;
    }

    public void setCouponExpireNum(int couponExpireNum) {
        this.couponExpireNum = couponExpireNum;
    }

    public int getVipPointsDisplayFlag() {
        return vipPointsDisplayFlag;
    }

    public void setVipPointsDisplayFlag(int vipPointsDisplayFlag) {
        this.vipPointsDisplayFlag = vipPointsDisplayFlag;
    }

    public int getVipPoints() {
        return vipPoints;
    }

    public void setVipPoints(int vipPoints) {
        this.vipPoints = vipPoints;
    }

    public int getInfoEmpty() {
        return infoEmpty;
    }

    public void setInfoEmpty(int infoEmpty) {
        this.infoEmpty = infoEmpty;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    /**
     * Raw float; formatting to a currency amount is left to the caller.
     */
    public float getTotalRent() {
        return totalRent;
    }

    public void setTotalRent(float totalRent) {
        this.totalRent = totalRent;
    }

    public int getCostMins() {
        return costMins;
    }

    public void setCostMins(int costMins) {
        this.costMins = costMins;
    }

    public int getDisplayMemberCenter() {
        return displayMemberCenter;
    }

    public void setDisplayMemberCenter(int displayMemberCenter) {
        this.displayMemberCenter = displayMemberCenter;
    }

    public String getCompanyRemainderAmountDesc() {
        return companyRemainderAmountDesc;
    }

    public void setCompanyRemainderAmountDesc(String companyRemainderAmountDesc) {
        this.companyRemainderAmountDesc = companyRemainderAmountDesc;
    }

    public int getUnReadMessageNum() {
        return unReadMessageNum;
    }

    public void setUnReadMessageNum(int unReadMessageNum) {
        this.unReadMessageNum = unReadMessageNum;
    }

    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(int authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public int getCurrentOrderNum() {
        return currentOrderNum;
    }

    public void setCurrentOrderNum(int currentOrderNum) {
        this.currentOrderNum = currentOrderNum;
    }

    /**
     * Returns null when the deposit was never set.
     */
    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public int getDepositLevel() {
        return depositLevel;
    }
    public void setDepositLevel(int depositLevel) {
        this.depositLevel = depositLevel;
    }

    public int getIllegalPendingNum() {
        return illegalPendingNum;
    }

    public void setIllegalPendingNum(int illegalPendingNum) {
        this.illegalPendingNum = illegalPendingNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(int isExpire) {
        this.isExpire = isExpire;
    }

    public String getRentMins() {
        return rentMins;
    }

    public void setRentMins(String rentMins) {
        this.rentMins = rentMins;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    /**
     * Accepts any int; codes outside 0, 1 and 2 are stored without complaint.
     */
    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public String getReviewStatusDesc() {
        return reviewStatusDesc;
    }

    public void setReviewStatusDesc(String reviewStatusDesc) {
        this.reviewStatusDesc = reviewStatusDesc;
    }

    public int getLicenseElementsAuthStatus() {
        return licenseElementsAuthStatus;
    }

    public void setLicenseElementsAuthStatus(int licenseElementsAuthStatus) {
        this.licenseElementsAuthStatus = licenseElementsAuthStatus;
    }

    public int getNeedLicenseElements() {
        return needLicenseElements;
    }

    /**
     * Any int is stored unchecked.
     */
    public void setNeedLicenseElements(int needLicenseElements) {
        this.needLicenseElements = needLicenseElements;
    }

    public int getIsForeign() {
        return isForeign;
    }

    /**
     * Stores any int; only 0 and 1 are documented.
     */
    public void setIsForeign(int isForeign) {
        this.isForeign = isForeign;
    }
}
