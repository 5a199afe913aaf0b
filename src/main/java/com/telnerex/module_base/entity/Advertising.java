/*
 * Describes one advertisement: picture, link, watermark flag, placement, skip time, short-rent
 * handling and sharing text, each read and written through unchecked accessors. Only cityFlag has
 * an initial value; the rest start as null or zero until a setter runs.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class Advertising implements Serializable {
    private long id;
    /**
     * Initialised so getCityFlag returns a non-null string unless setCityFlag is later called with
     * null.
     */
    private String cityFlag = "";//获取城市
    private String adPicture;
    private int warterMark;//是否带有水印
    private String appKey;//地图APPKey
    private int actionId;//1启动页2首屏弹窗
    private String adUrl;
    /**
     * Chooses how adUrl is opened per the codes beside it; the class only stores the code and does
     * no branching itself.
     */
    private int shortRent;//是否为短租（0手机短租跳转至短租页面 1通过浏览器加载链接）
    /**
     * Zero when never set, as with every int here, so a caller cannot tell an explicit zero from a
     * missing value.
     */
    private int skipTime;//广告跳过时间
    /**
     * Title, subtitle and icon URL are independent strings; nothing requires all three to be set
     * together.
     */
    private String shareTitle;//分享页面标题
    private String shareSubtitle;//分享页面副标题
    private String shareIconUrl;//分享页面缩略图
    /**
     * No meaning is attached to this value within the class; it and internalPageType pass through
     * unchanged.
     */
    private int linkType;
    private int internalPageType;


    public int getInternalPageType() {
        return internalPageType;
    }

    public void setInternalPageType(int internalPageType) {
        this.internalPageType = internalPageType;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getCityFlag() {
        return cityFlag;
    }

    public void setCityFlag(String cityFlag) {
        this.cityFlag = cityFlag;
    }

    public int getWarterMark() {
        return warterMark;
    }

    public void setWarterMark(int warterMark) {
        this.warterMark = warterMark;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getShortRent() {
        return shortRent;
    }

    public void setShortRent(int shortRent) {
        this.shortRent = shortRent;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareSubtitle() {
        return shareSubtitle;
    }

    public void setShareSubtitle(String shareSubtitle) {
        this.shareSubtitle = shareSubtitle;
    }

    public String getShareIconUrl() {
        return shareIconUrl;
    }

    public void setShareIconUrl(String shareIconUrl) {
        this.shareIconUrl = shareIconUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAdPicture() {
        return adPicture;
    }

    public void setAdPicture(String adPicture) {
        this.adPicture = adPicture;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }
}
