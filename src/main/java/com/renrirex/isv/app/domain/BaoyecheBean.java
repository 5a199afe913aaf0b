/*
 * Bean extending BaseBean whose fields are all strings exposed through plain getter/setter pairs,
 * annotated to ignore unknown properties when it is filled from JSON; times, amounts and the
 * banner URL are stored and returned as given, with no parsing or checks.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaoyecheBean extends BaseBean {
    /**
     * Every field starts as an empty string, so a getter returns empty text rather than null
     * unless a setter was passed null; the time and amount values are never converted to numbers
     * here.
     */
    private String activityWeeds = "";
    private String startTime = "";              // 活动起始时间
    private String endTime =   "";        // 活动结束时间
    private String maxTime =   "";              // 持票人持有时长
    private String minMoney =  "";        // 可用抵用额度
    private String validityPeriod = "";         // 活动有效期
    private String comment = "";
    private String bannerUrl = "";

    //banner显示文字
    public String getActivityWeeds() {
        return activityWeeds;
    }

    public void setActivityWeeds(String activityWeeds) {
        this.activityWeeds = activityWeeds;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public String getMinMoney() {
        return minMoney;
    }

    public void setMinMoney(String minMoney) {
        this.minMoney = minMoney;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    public void setValidityPeriod(String validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
}
