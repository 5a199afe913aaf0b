/*
 * Holds the content for an invitation or share screen: text, title, list item type, QR code
 * address, and several background and poster image addresses. It implements Serializable without
 * declaring serialVersionUID, so the JVM derives one from the class shape. Adding or removing a
 * field changes that value, and previously serialized copies then fail to read back.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class InvitingBgPicInfo implements Serializable {
    /**
     * 内容
     */
    private String content;
    /**
     * 图片地址
     */
    private String shareUrl;
    /**
     * 标题
     */
    private String title;
    /**
     * 列表单个 ITEM 的类型
     */
    private int type;
    //二维码地址
    private String qRcodeUrl;

    /**
     * 活动海报背景图(老)
     */
    private String postBgPic;
    //邀请活动背景图
    private String bgUrl;

    /**
     * This field and the four below have no description. Each is a String that stays null until
     * set, and nothing here chooses which image a screen uses.
     */
    private String postPic;

    private String activityRules;

    private String appPic;

    private String h5Pic;

    /**
     * A separate field from h5Pic; this class never falls back from one to the other.
     */
    private String h5PicRegistered;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * An int that defaults to 0 when unset, so 0 cannot be told apart from "not provided".
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The accessor spells the field with a lowercase q, as getqRcodeUrl; keep the accessor and
     * field names in step if either is renamed.
     */
    public String getqRcodeUrl() {
        return qRcodeUrl;
    }

    public void setqRcodeUrl(String qRcodeUrl) {
        this.qRcodeUrl = qRcodeUrl;
    }

    public String getPostBgPic() {
        return postBgPic;
    }

    public void setPostBgPic(String postBgPic) {
        this.postBgPic = postBgPic;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getPostPic() {
        return postPic;
    }

    public void setPostPic(String postPic) {
        this.postPic = postPic;
    }

    public String getActivityRules() {
        return activityRules;
    }

    public void setActivityRules(String activityRules) {
        this.activityRules = activityRules;
    }

    public String getAppPic() {
        return appPic;
    }

    public void setAppPic(String appPic) {
        this.appPic = appPic;
    }

    public String getH5Pic() {
        return h5Pic;
    }

    public void setH5Pic(String h5Pic) {
        this.h5Pic = h5Pic;
    }

    public String getH5PicRegistered() {
        return h5PicRegistered;
    }

    public void setH5PicRegistered(String h5PicRegistered) {
        this.h5PicRegistered = h5PicRegistered;
    }
}
