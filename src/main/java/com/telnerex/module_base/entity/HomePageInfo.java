/*
 * Gathers the parts of the home screen response into one object: coupons, a logged-out header
 * image, the health-code value and color, a card list, version update info, advertisements, the
 * unprocessed violation count, city service and a reward entry. It only stores references; each
 * getter returns the object or list it holds, and nothing is filled in or defaulted, so any part
 * not provided stays null, or 0 for healthCode.
 */
package com.telnerex.module_base.entity;

import java.util.List;

/**
 * 返回首页信息
 * */
public class HomePageInfo {
    private List<OrderCouponDto> couponViews;//卡券信息
    private String unLoginPic;//未登录显示头部背景图
    private int healthCode;
    private List<CardInfo> cardList;
    /**
     * The health-code color accessors sit before their field; declaration order has no effect in
     * Java, so the field still starts as null.
     */
    public String getHealthCodeColor() {
        return healthCodeColor;
    }

    public void setHealthCodeColor(String healthCodeColor) {
        this.healthCodeColor = healthCodeColor;
    }

    private String healthCodeColor;//后台规定背景颜色 上三位使用 #000000后面三位根据颜色拼接

    public List<OrderCouponDto> getCouponViews() {
        return couponViews;
    }

    public void setCouponViews(List<OrderCouponDto> couponViews) {
        this.couponViews = couponViews;
    }

    public String getUnLoginPic() {
        return unLoginPic;
    }

    public void setUnLoginPic(String unLoginPic) {
        this.unLoginPic = unLoginPic;
    }

    public int getHealthCode() {
        return healthCode;
    }

    public void setHealthCode(int healthCode) {
        this.healthCode = healthCode;
    }

    /**
     * Returns the held version object, or null when none was set, so callers reading it need to
     * check for null first.
     */
    public VersionResultBean getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionResultBean versionInfo) {
        this.versionInfo = versionInfo;
    }

    private VersionResultBean versionInfo;//版本更新
    private List<Advertising> adPageInfo;//广告列表
    private UnprocessedIllegalCount illegalCount;//未处理违章
    private CityService cityServiceInfo;//城市服务
    private HongbaoInfo taskRewardInfo;//红包
    public List<Advertising> getAdPageInfo() {
        return adPageInfo;
    }

    public void setAdPageInfo(List<Advertising> adPageInfo) {
        this.adPageInfo = adPageInfo;
    }

    public UnprocessedIllegalCount getIllegalCount() {
        return illegalCount;
    }

    public void setIllegalCount(UnprocessedIllegalCount illegalCount) {
        this.illegalCount = illegalCount;
    }

    public CityService getCityServiceInfo() {
        return cityServiceInfo;
    }

    public void setCityServiceInfo(CityService cityServiceInfo) {
        this.cityServiceInfo = cityServiceInfo;
    }

    public HongbaoInfo getTaskRewardInfo() {
        return taskRewardInfo;
    }

    public void setTaskRewardInfo(HongbaoInfo taskRewardInfo) {
        this.taskRewardInfo = taskRewardInfo;
    }

    /**
     * Returns the same list that was set, so changes made through the result are visible to this
     * object.
     */
    public List<CardInfo> getCardList() {
        return cardList;
    }

    public void setCardList(List<CardInfo> cardList) {
        this.cardList = cardList;
    }
}
