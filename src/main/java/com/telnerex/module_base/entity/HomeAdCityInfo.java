/*
 * Carries one advertisement entry as serializable state with two parallel sets of link data: an
 * image set (link type, internal page code, app URL, banner picture) and a general set that adds
 * mini-program targets for Alipay and WeChat. Every field is private and moves only through plain
 * getters and setters, with no validation or mapping of the codes.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * 列表页广告列表实体类
 */
public class HomeAdCityInfo implements Serializable {
    //icon
    private int adIcon;
    // 1-图片 2-内部跳转地址 3--外部跳转地址
    private int imageLinkType;
    // 内部跳转页面 1 -租还车 2-个人中心-账户 3-列表页 4-智能预订 5-分享转赚
    private int imageInternalPageType;
    // 图片跳转 app 地址
    private String imageAppUrl;
    //图片广告地址
    private String imageHomeBannerPic;

    // 编号
    private String id;

    //活动名称
    private String activityName;

    //跳转类型 1-新闻详情 2-活动详情 3-内部跳转 4-外部跳转
    private int linkType;

    //内部跳转页码 1-租还车 2-个人中心-钱包 3-列表页 4-个人中心-账户
    private int internalPageType;

    //跳转url app
    private String appUrl;

    //支付宝小程序
    private String alipayApplet;

    //微信小程序
    private String wechatApplet;

    //首页banner
    private String homeBannerPic;

    public int getAdIcon() {
        return adIcon;
    }

    public void setAdIcon(int adIcon) {
        this.adIcon = adIcon;
    }

    /**
     * Holds the type code as given; nothing here checks it against the listed values, and it
     * defaults to 0, which is outside that list, when never set.
     */
    public int getImageLinkType() {
        return imageLinkType;
    }

    public void setImageLinkType(int imageLinkType) {
        this.imageLinkType = imageLinkType;
    }

    /**
     * Uses a different code table from internalPageType: per the field notes, 2 means the account
     * page here but the wallet page there, so the two values must not be swapped.
     */
    public int getImageInternalPageType() {
        return imageInternalPageType;
    }

    public void setImageInternalPageType(int imageInternalPageType) {
        this.imageInternalPageType = imageInternalPageType;
    }

    public String getImageAppUrl() {
        return imageAppUrl;
    }

    public void setImageAppUrl(String imageAppUrl) {
        this.imageAppUrl = imageAppUrl;
    }

    public String getImageHomeBannerPic() {
        return imageHomeBannerPic;
    }

    public void setImageHomeBannerPic(String imageHomeBannerPic) {
        this.imageHomeBannerPic = imageHomeBannerPic;
    }

    /**
     * The id is kept as text, not as a number, so it is compared and passed along as a string.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * The general link type has its own code set (news, activity, internal, external), distinct
     * from the image link type, and it likewise defaults to 0 when unset.
     */
    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public int getInternalPageType() {
        return internalPageType;
    }

    public void setInternalPageType(int internalPageType) {
        this.internalPageType = internalPageType;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAlipayApplet() {
        return alipayApplet;
    }

    public void setAlipayApplet(String alipayApplet) {
        this.alipayApplet = alipayApplet;
    }

    public String getWechatApplet() {
        return wechatApplet;
    }

    public void setWechatApplet(String wechatApplet) {
        this.wechatApplet = wechatApplet;
    }

    public String getHomeBannerPic() {
        return homeBannerPic;
    }

    public void setHomeBannerPic(String homeBannerPic) {
        this.homeBannerPic = homeBannerPic;
    }
}
