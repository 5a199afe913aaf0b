/*
 * Carries a large set of named text values, many labeled in their comments as page addresses or
 * explanatory texts, plus a few int settings and one list of strings, with no logic beyond storing
 * and returning them. Each value is written through its setter and comes back unchanged through
 * its getter. Nothing is validated, defaulted or derived, so String and List fields read null
 * until set and int fields read 0. Some setters return this so calls can be chained, while the
 * rest return void. The class implements Serializable, so Java serialization writes all of its
 * fields together.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so Java supplies the public no-argument one and every field starts
 * at its default; an instance is built empty and filled field by field. Serializing it also writes
 * the zhimaAuthDesc list, so whatever List object is stored there must itself be serializable at
 * that moment.
 */
public class QueryMemberClauseAddressrResult implements Serializable {
    /**
     * Stored through setActiveCenter, one of the chaining setters; like every String here it stays
     * null until set and is returned exactly as stored.
     */
    private String activeCenter;     //活动中心

    private String inviteFriends;    //邀请好友
    private String exampleItem;      //示例条目
    /**
     * Its accessors keep the same spelling, getI3IstructionUrl and setI3IstructionUrl, so callers
     * must use the name as written.
     */
    private String i3IstructionUrl;  //配置说明
    /**
     * Independent of orderDetailInfoHttp, which is declared further down; each has its own setter
     * and neither is filled from the other.
     */
    private String orderDetailInfo;  //订单详情
    private String carSituation;      //车况
    private String cancelReason;      //退订原因
    /**
     * userEvaluate below carries the same label but is a separate field with its own accessors, so
     * setting one leaves the other untouched.
     */
    private String userAppraise;        //用户评价
    private String pickUpReturnShopUrl; //取还门店列表url
    private String questionUrl;       //咨询说明
    private String clauseUrl;         //i3服务说明
    /**
     * privacyPolicyManageUrl, personalInformationCollection and summaryOfPrivacyPolicy are stored
     * apart from this field; none of the four is built from another.
     */
    private String privacyPolicyUrl;  //隐私政策
    private String guideUrl;          //网约车-租赁指南
    private String acceptUrl;         //权益受理
    private String invitedRecord;   //邀请记录
    private String invoiceDescription; //发票说明
    private String scanCodeChargeNote; //扫码充电说明
    private String faceContractWord;   //人脸识别加签字
    /**
     * Paired in its label with faceContractWord above, but the two are set by separate void
     * setters, so one can hold a value while the other is still null.
     */
    private String faceContractUrl; //人脸识别加签字URL

    /**
     * Carries no label; setRechargeEbi stores the String and getRechargeEbi returns it without any
     * conversion.
     */
    private String rechargeEbi;

    /**
     * Primitive int, so it reads 0 until setIsDisplayLicenseEntrance is called. No range is
     * checked, so any int is accepted, and what each value means is left to the code that reads
     * it.
     */
    private int isDisplayLicenseEntrance;


    /**
     * Declared without an access modifier, so classes in the same package can read or write it
     * directly, as well as through getUrgentRescue and setUrgentRescue.
     */
    String urgentRescue;   //紧急救援说明URL

    private String dealIllegalInstructions;  //违章处理


    private String redEnvelopeInfo;  //优惠券红包

    /**
     * Held as a String even though its label names an amount, so any arithmetic needs the caller
     * to parse it; no number format is enforced here.
     */
    private  String serviceCharge;   //服务费加收金额

    private String submitRestrictShopApplyInfo; //限行备案 限行提交门店信息

    private String stopExplain;          //停车费说明地址

    private String userAppeal;           //用户申诉

    private String marvelExploreUrl;    //漫威联名 探索车型url

    private String marvelQuestionUrl;    //漫威联名 常见问题url

    private String marvelBuyUrl;         //漫威联名  立即购买url

    private String recommendShop;    //首推营业中的门店列表

    private String submitRecommendShop;    //提交推荐门店（邀请有奖）

    private String userEvaluate;        //用户评价

    private String vehicleBreakdown;    //老版本使用车辆故障上报URL

    private String chargingPileBreakdown;    //老版本充电桩故障上报URL

    /**
     * Kept beside chargingPileBreakdown rather than replacing it, so the older and newer addresses
     * can both be carried at once; this class does not choose between them.
     */
    private String newChargingPileBreakdown;    //新版本充电桩故障上报URL

    private String feedbackRecord;      //反馈记录

    private String otherProposal;      //其他建议

    private String shareRedPacket;      //新手注册、升级分享获取红包

    private String storeModelRule;//差异化营销  根据门店类型查看对应的规则

    private String thirdPartyAgreement; //第三方协议

    private String handoverGuide; //交接车指南h5页面地址

    private String carbonEmissionViewUrl;   //查询车辆碳排放

    private String lotteryUrl;   //抽奖

    private  String userCarbonEmissionsUrl;  // 用户碳减排查看

    /**
     * setZhimaAuthDesc keeps the list reference it receives and getZhimaAuthDesc hands back that
     * same list, so edits made through any holder of it show up here; the field is null until set.
     */
    private List<String> zhimaAuthDesc; //芝麻分授权文案提醒

    /**
     * Carries no label; stored independently of memberSignIn and memberUserCenter, which are
     * declared further down.
     */
    private String memberCenterUrl;

    private String redActivityTaskUrl;

    /**
     * Stored apart from redActivityTaskUrl; neither setter touches the other field, so both must
     * be set when both are needed.
     */
    private String currentTaskUrl;

    private String licenseUrl; //电子驾驶证

    /**
     * Primitive int, so it is never null and reads 0 until set; a caller cannot tell a stored 0
     * from a value that was never set.
     */
    private int zhiMaFraction;


    /**
     * Despite the name, this is a single String rather than a collection; getCouponsList returns
     * it as stored.
     */
    private String couponsList;//优惠券、红包领取、使用记录

    private String couponGiftInfo; //优惠券赠送

    private String useVehicleModelUrl;//用户使用车辆故障上报提交

    private  String useCarComplete;//用车完成之后问题反馈

    /**
     * Held as text, not as a date or number; no format is parsed or checked here.
     */
    private String refundDepositTime;//退押金到账时间

    private String privacyPolicyManageUrl;//隐私政策管理

    private String orderDetailInfoHttp;//订单详情http

    private String refreshStateSendCar;//刷新排队送车状态

    private String appointmentSendCar;//预约排队送车页面

    private String homeDelivery;//预约上门送车

    private String sendCarTimeDesc;// 送车时长描述

    private String rejectVehicleNative;//驳回原因选择

    private String chargeDetail;//充电详情

    private String shopTransferStation;//预约停放

    /**
     * Carries no label; handled like the other String fields and null until
     * setCrossDistrictService stores a value.
     */
    private String crossDistrictService;

    /**
     * Primitive int with no unit stated in the code; it reads 0 until set, and any int, negative
     * ones included, is accepted.
     */
    private int registerReadDefaultTime;//注册锁车默认时间

    /**
     * Kept apart from registerReadDefaultTime; setting one never changes the other, so each needs
     * its own setter call.
     */
    private int updateReadDefaultTime;//更改锁车默认时间

    private String shortRentUrl;//网约车

    private String personalInformationCollection;//个人信息，隐私政策中收集的个人敏感信息

    private String summaryOfPrivacyPolicy;//隐私政策摘要

    private String claimProcess;//理赔流程，上传事故照片获取

    /**
     * Getter and setter pairs like this one only read or assign their own field; this setter
     * returns void, so it cannot be used in the middle of a call chain.
     */
    public String getThirdPartyAgreement() {
        return thirdPartyAgreement;
    }

    public void setThirdPartyAgreement(String thirdPartyAgreement) {
        this.thirdPartyAgreement = thirdPartyAgreement;
    }

    public String getHandoverGuide() {
        return handoverGuide;
    }

    public void setHandoverGuide(String handoverGuide) {
        this.handoverGuide = handoverGuide;
    }

    public String getStoreModelRule() {
        return storeModelRule;
    }

    public void setStoreModelRule(String storeModelRule) {
        this.storeModelRule = storeModelRule;
    }

    public String getCarbonEmissionViewUrl() {
        return carbonEmissionViewUrl;
    }

    public void setCarbonEmissionViewUrl(String carbonEmissionViewUrl) {
        this.carbonEmissionViewUrl = carbonEmissionViewUrl;
    }

    public String getLotteryUrl() {
        return lotteryUrl;
    }

    public void setLotteryUrl(String lotteryUrl) {
        this.lotteryUrl = lotteryUrl;
    }

    public String getUserCarbonEmissionsUrl() {
        return userCarbonEmissionsUrl;
    }

    public void setUserCarbonEmissionsUrl(String userCarbonEmissionsUrl) {
        this.userCarbonEmissionsUrl = userCarbonEmissionsUrl;
    }


    /**
     * Declared among the methods rather than with the other fields, but it is an ordinary instance
     * field with the same null default and the same serialization as the rest.
     */
    private String memberSignIn;

    private String memberUserCenter;

    public String getMemberSignIn() {
        return memberSignIn;
    }

    public void setMemberSignIn(String memberSignIn) {
        this.memberSignIn = memberSignIn;
    }

    public String getMemberUserCenter() {
        return memberUserCenter;
    }

    public void setMemberUserCenter(String memberUserCenter) {
        this.memberUserCenter = memberUserCenter;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * what this object holds.
     */
    public List<String> getZhimaAuthDesc() {
        return zhimaAuthDesc;
    }

    /**
     * Keeps the caller's list by reference: passing null clears the field, and later edits to that
     * list by the caller are seen here.
     */
    public void setZhimaAuthDesc(List<String> zhimaAuthDesc) {
        this.zhimaAuthDesc = zhimaAuthDesc;
    }

    public String getMemberCenterUrl() {
        return memberCenterUrl;
    }

    public void setMemberCenterUrl(String memberCenterUrl) {
        this.memberCenterUrl = memberCenterUrl;
    }

    public String getRedActivityTaskUrl() {
        return redActivityTaskUrl;
    }

    public void setRedActivityTaskUrl(String redActivityTaskUrl) {
        this.redActivityTaskUrl = redActivityTaskUrl;
    }

    public String getCurrentTaskUrl() {
        return currentTaskUrl;
    }

    public void setCurrentTaskUrl(String currentTaskUrl) {
        this.currentTaskUrl = currentTaskUrl;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public int getZhiMaFraction() {
        return zhiMaFraction;
    }

    public void setZhiMaFraction(int zhiMaFraction) {
        this.zhiMaFraction = zhiMaFraction;
    }

    public String getUrgentRescue() {
        return urgentRescue;
    }

    public void setUrgentRescue(String urgentRescue) {
        this.urgentRescue = urgentRescue;
    }

    public String getShareRedPacket() {
        return shareRedPacket;
    }

    public void setShareRedPacket(String shareRedPacket) {
        this.shareRedPacket = shareRedPacket;
    }

    public String getNewChargingPileBreakdown() {
        return newChargingPileBreakdown;
    }

    public void setNewChargingPileBreakdown(String newChargingPileBreakdown) {
        this.newChargingPileBreakdown = newChargingPileBreakdown;
    }

    public String getFeedbackRecord() {
        return feedbackRecord;
    }

    public void setFeedbackRecord(String feedbackRecord) {
        this.feedbackRecord = feedbackRecord;
    }

    public String getOtherProposal() {
        return otherProposal;
    }

    public void setOtherProposal(String otherProposal) {
        this.otherProposal = otherProposal;
    }

    public String getChargingPileBreakdown() {
        return chargingPileBreakdown;
    }

    public void setChargingPileBreakdown(String chargingPileBreakdown) {
        this.chargingPileBreakdown = chargingPileBreakdown;
    }

    public String getVehicleBreakdown() {
        return vehicleBreakdown;
    }

    public void setVehicleBreakdown(String vehicleBreakdown) {
        this.vehicleBreakdown = vehicleBreakdown;
    }

    public String getUserEvaluate() {
        return userEvaluate;
    }

    public void setUserEvaluate(String userEvaluate) {
        this.userEvaluate = userEvaluate;
    }

    public String getSubmitRecommendShop() {
        return submitRecommendShop;
    }

    public void setSubmitRecommendShop(String submitRecommendShop) {
        this.submitRecommendShop = submitRecommendShop;
    }

    public String getRecommendShop() {
        return recommendShop;
    }

    public void setRecommendShop(String recommendShop) {
        this.recommendShop = recommendShop;
    }

    public String getMarvelBuyUrl() {
        return marvelBuyUrl;
    }

    public void setMarvelBuyUrl(String marvelBuyUrl) {
        this.marvelBuyUrl = marvelBuyUrl;
    }

    public String getMarvelQuestionUrl() {
        return marvelQuestionUrl;
    }

    public void setMarvelQuestionUrl(String marvelQuestionUrl) {
        this.marvelQuestionUrl = marvelQuestionUrl;
    }

    public String getMarvelExploreUrl() {
        return marvelExploreUrl;
    }

    public void setMarvelExploreUrl(String marvelExploreUrl) {
        this.marvelExploreUrl = marvelExploreUrl;
    }

    public String getUserAppeal() {
        return userAppeal;
    }

    public void setUserAppeal(String userAppeal) {
        this.userAppeal = userAppeal;
    }

    public String getStopExplain() {
        return stopExplain;
    }

    public void setStopExplain(String stopExplain) {
        this.stopExplain = stopExplain;
    }

    public String getSubmitRestrictShopApplyInfo() {
        return submitRestrictShopApplyInfo;
    }

    public void setSubmitRestrictShopApplyInfo(String submitRestrictShopApplyInfo) {
        this.submitRestrictShopApplyInfo = submitRestrictShopApplyInfo;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getRedEnvelopeInfo() {
        return redEnvelopeInfo;
    }

    public void setRedEnvelopeInfo(String redEnvelopeInfo) {
        this.redEnvelopeInfo = redEnvelopeInfo;
    }

    public void setRechargeEbi(String rechargeEbi) {
        this.rechargeEbi = rechargeEbi;
    }

    public String getRechargeEbi() {
        return rechargeEbi;
    }

    public String getDealIllegalInstructions() {
        return dealIllegalInstructions;
    }

    public void setDealIllegalInstructions(String dealIllegalInstructions) {
        this.dealIllegalInstructions = dealIllegalInstructions;
    }

    public String getScanCodeChargeNote() {
        return scanCodeChargeNote;
    }

    /**
     * Returns this so calls can be chained, e.g.
     * result.setScanCodeChargeNote(a).setInvoiceDescription(b) sets both fields on the same
     * object; a void setter such as setServiceCharge can only come last in such a chain.
     */
    public QueryMemberClauseAddressrResult setScanCodeChargeNote(String scanCodeChargeNote) {
        this.scanCodeChargeNote = scanCodeChargeNote;
        return this;
    }


    public String getInvoiceDescription() {
        return invoiceDescription;
    }

    public QueryMemberClauseAddressrResult setInvoiceDescription(String invoiceDescription) {
        this.invoiceDescription = invoiceDescription;
        return this;
    }

    public String getInvitedRecord() {
        return invitedRecord;
    }

    public QueryMemberClauseAddressrResult setInvitedRecord(String invitedRecord) {
        this.invitedRecord = invitedRecord;
        return this;
    }

    /**
     * Chaining setter; because each fluent setter assigns only its own field, they can be combined
     * in any order with the same result.
     */
    public QueryMemberClauseAddressrResult setActiveCenter(String activeCenter) {
        this.activeCenter = activeCenter;
        return this;
    }

    public QueryMemberClauseAddressrResult setInviteFriends(String inviteFriends) {
        this.inviteFriends = inviteFriends;
        return this;
    }

    public String getActiveCenter() {
        return activeCenter;
    }

    public String getInviteFriends() {
        return inviteFriends;
    }

    public String getExampleItem() {
        return exampleItem;
    }

    public QueryMemberClauseAddressrResult setExampleItem(String exampleItem) {
        this.exampleItem = exampleItem;
        return this;
    }

    public QueryMemberClauseAddressrResult setOrderDetailInfo(String orderDetailInfo) {
        this.orderDetailInfo = orderDetailInfo;
        return this;
    }

    public String getOrderDetailInfo() {
        return orderDetailInfo;
    }


    public String getCancelReason() {
        return cancelReason;
    }

    public String getCarSituation() {
        return carSituation;
    }

    public String getUserAppraise() {
        return userAppraise;
    }

    /**
     * Like setCarSituation and setUserAppraise just below, this returns this; a later call on the
     * same field simply overwrites the earlier value.
     */
    public QueryMemberClauseAddressrResult setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
        return this;
    }

    public QueryMemberClauseAddressrResult setCarSituation(String carSituation) {
        this.carSituation = carSituation;
        return this;
    }

    public QueryMemberClauseAddressrResult setUserAppraise(String userAppraise) {
        this.userAppraise = userAppraise;
        return this;
    }

   public String getI3IstructionUrl() {
        return i3IstructionUrl;
    }

   /**
    * Returns this like the other fluent setters; null is stored as given and read back as null by
    * getI3IstructionUrl.
    */
   public QueryMemberClauseAddressrResult setI3IstructionUrl(String i3IstructionUrl) {
       this.i3IstructionUrl = i3IstructionUrl;
       return this;
   }
    public String getPickUpReturnShopUrl() {
        return pickUpReturnShopUrl;
    }

    public String getClauseUrl() {
        return clauseUrl;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    /**
     * Chaining, like setQuestionUrl and setClauseUrl below; their getters are declared before
     * them, which has no effect on behavior.
     */
    public QueryMemberClauseAddressrResult setPickUpReturnShopUrl(String pickUpReturnShopUrl) {
        this.pickUpReturnShopUrl = pickUpReturnShopUrl;
        return this;
    }

    public QueryMemberClauseAddressrResult setQuestionUrl(String questionUrl) {
        this.questionUrl = questionUrl;
        return this;
    }

    public QueryMemberClauseAddressrResult setClauseUrl(String clauseUrl) {
        this.clauseUrl = clauseUrl;
        return this;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    /**
     * Returns this, while setPrivacyPolicyManageUrl for the related field returns void, so of the
     * two only this one can be chained.
     */
    public QueryMemberClauseAddressrResult setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
        return this;
    }

    public String getGuideUrl() {
        return guideUrl;
    }

    public QueryMemberClauseAddressrResult setGuideUrl(String guideUrl) {
        this.guideUrl = guideUrl;
        return this;
    }

    public String getAcceptUrl() {
        return acceptUrl;
    }

    public QueryMemberClauseAddressrResult setAcceptUrl(String acceptUrl) {
        this.acceptUrl = acceptUrl;
        return this;
    }

    public String getUseVehicleModelUrl() {
        return useVehicleModelUrl;
    }

    /**
     * From here on the setters return void again, so a chain started with the fluent setters has
     * to end before calling these.
     */
    public void setUseVehicleModelUrl(String useVehicleModelUrl) {
        this.useVehicleModelUrl = useVehicleModelUrl;
    }

    public String getUseCarComplete() {
        return useCarComplete;
    }

    public void setUseCarComplete(String useCarComplete) {
        this.useCarComplete = useCarComplete;
    }

    public String getCouponsList() {
        return couponsList;
    }

    public void setCouponsList(String couponsList) {
        this.couponsList = couponsList;
    }

    public String getCouponGiftInfo() {
        return couponGiftInfo;
    }

    public void setCouponGiftInfo(String couponGiftInfo) {
        this.couponGiftInfo = couponGiftInfo;
    }

    public String getPrivacyPolicyManageUrl() {
        return privacyPolicyManageUrl;
    }

    public void setPrivacyPolicyManageUrl(String privacyPolicyManageUrl) {
        this.privacyPolicyManageUrl = privacyPolicyManageUrl;
    }

    public String getOrderDetailInfoHttp() {
        return orderDetailInfoHttp;
    }

    public void setOrderDetailInfoHttp(String orderDetailInfoHttp) {
        this.orderDetailInfoHttp = orderDetailInfoHttp;
    }

    public String getAppointmentSendCar() {
        return appointmentSendCar;
    }

    public void setAppointmentSendCar(String appointmentSendCar) {
        this.appointmentSendCar = appointmentSendCar;
    }

    public String getRefreshStateSendCar() {
        return refreshStateSendCar;
    }

    public void setRefreshStateSendCar(String refreshStateSendCar) {
        this.refreshStateSendCar = refreshStateSendCar;
    }

    public String getHomeDelivery() {
        return homeDelivery;
    }

    public void setHomeDelivery(String homeDelivery) {
        this.homeDelivery = homeDelivery;
    }

    public String getSendCarTimeDesc() {
        return sendCarTimeDesc;
    }

    public void setSendCarTimeDesc(String sendCarTimeDesc) {
        this.sendCarTimeDesc = sendCarTimeDesc;
    }

    public String getRejectVehicleNative() {
        return rejectVehicleNative;
    }

    public void setRejectVehicleNative(String rejectVehicleNative) {
        this.rejectVehicleNative = rejectVehicleNative;
    }

    public String getChargeDetail() {
        return chargeDetail;
    }

    public void setChargeDetail(String chargeDetail) {
        this.chargeDetail = chargeDetail;
    }

    public String getShopTransferStation() {
        return shopTransferStation;
    }

    public void setShopTransferStation(String shopTransferStation) {
        this.shopTransferStation = shopTransferStation;
    }

    public String getCrossDistrictService() {
        return crossDistrictService;
    }

    public void setCrossDistrictService(String crossDistrictService) {
        this.crossDistrictService = crossDistrictService;
    }

    /**
     * Returns the raw int with no mapping; with no prior setter call it yields 0.
     */
    public int getIsDisplayLicenseEntrance() {
        return isDisplayLicenseEntrance;
    }

    public void setIsDisplayLicenseEntrance(int isDisplayLicenseEntrance) {
        this.isDisplayLicenseEntrance = isDisplayLicenseEntrance;
    }

    public String getRefundDepositTime() {
        return refundDepositTime;
    }

    public void setRefundDepositTime(String refundDepositTime) {
        this.refundDepositTime = refundDepositTime;
    }

    /**
     * Declared beside its accessors near the end of the class; a String like serviceCharge above,
     * and stored separately from both serviceCharge and dayRentCharge.
     */
    private String dayRentServiceCharge;

    private String dayRentCharge;

    public String getDayRentServiceCharge() {
        return dayRentServiceCharge;
    }

    public void setDayRentServiceCharge(String dayRentServiceCharge) {
        this.dayRentServiceCharge = dayRentServiceCharge;
    }

    public String getDayRentCharge() {
        return dayRentCharge;
    }

    public void setDayRentCharge(String dayRentCharge) {
        this.dayRentCharge = dayRentCharge;
    }

    public int getRegisterReadDefaultTime() {
        return registerReadDefaultTime;
    }

    public void setRegisterReadDefaultTime(int registerReadDefaultTime) {
        this.registerReadDefaultTime = registerReadDefaultTime;
    }

    public int getUpdateReadDefaultTime() {
        return updateReadDefaultTime;
    }

    public void setUpdateReadDefaultTime(int updateReadDefaultTime) {
        this.updateReadDefaultTime = updateReadDefaultTime;
    }

    public String getShortRentUrl() {
        return shortRentUrl;
    }

    public void setShortRentUrl(String shortRentUrl) {
        this.shortRentUrl = shortRentUrl;
    }

    public String getPersonalInformationCollection() {
        return personalInformationCollection;
    }

    public void setPersonalInformationCollection(String personalInformationCollection) {
        this.personalInformationCollection = personalInformationCollection;
    }

    public String getSummaryOfPrivacyPolicy() {
        return summaryOfPrivacyPolicy;
    }

    public void setSummaryOfPrivacyPolicy(String summaryOfPrivacyPolicy) {
        this.summaryOfPrivacyPolicy = summaryOfPrivacyPolicy;
    }

    public String getClaimProcess() {
        return claimProcess;
    }

    public void setClaimProcess(String claimProcess) {
        this.claimProcess = claimProcess;
    }

    /**
     * The face contract fields are declared near the top but their accessors come last; both
     * setters return void and neither checks its argument.
     */
    public String getFaceContractUrl() {
        return faceContractUrl;
    }

    public void setFaceContractUrl(String faceContractUrl) {
        this.faceContractUrl = faceContractUrl;
    }

    public String getFaceContractWord() {
        return faceContractWord;
    }

    public void setFaceContractWord(String faceContractWord) {
        this.faceContractWord = faceContractWord;
    }
}
