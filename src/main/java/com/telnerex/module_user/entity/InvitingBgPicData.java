/*
 * Holds the text, links and image addresses for an invitation or sharing screen as a plain mutable
 * bean. Every field is a private String except the int type. Each field has a matching getter and
 * setter that store and return the value without checks, so any String reads null until it is set.
 * Serializable lets an instance be written with Java serialization, for example into a Bundle or
 * Intent extra with putSerializable.
 */
package com.telnerex.module_user.entity;

import java.io.Serializable;

public class InvitingBgPicData implements Serializable {
    private String content;
    private String shareUrl;
    private String title;
    /**
     * This is a primitive int, so it reads 0 until set, while the String fields start as null.
     */
    private int type;
    private String qRcodeUrl;
    private String postBgPic;
    private String bgUrl;
    private String postPic;
    private String activityRules;
    private String appPic;
    private String h5Pic;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The accessor keeps the lowercase q after get. JavaBeans property rules map getqRcodeUrl to
     * the property qRcodeUrl, which matches the field. A name like getQRcodeUrl would map to
     * QRcodeUrl instead.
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
