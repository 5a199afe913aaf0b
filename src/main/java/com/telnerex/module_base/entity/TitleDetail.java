/*
 * Holds one titled display row, made of title and content text plus int type codes and optional
 * name, explanation and time strings, as a mutable Serializable bean. Six constructors each fill a
 * different subset of the nine fields. Any field a constructor skips keeps its Java default, null
 * for a String and 0 for an int, until its setter runs. Getters and setters store and return
 * values as given, with no checks.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class TitleDetail implements Serializable {
    private String title;
    private String content;
    private int activityType;
    private String appDisplayName; //价格明细名称
    private int pricePackageType;//折扣券免费券类型
    private String timeReduce;
    private String titleExplanation;
    private int priceDetailType;
    private int titleType;

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    /**
     * Only constructor that sets timeReduce. activityType, appDisplayName, pricePackageType,
     * titleExplanation and titleType stay 0 or null, so a row built here reports activityType 0.
     */
    public TitleDetail(String title, String content,  String timeReduce, int priceDetailType) {
        this.title = title;
        this.content = content;
        this.timeReduce = timeReduce;
        this.priceDetailType = priceDetailType;
    }

    /**
     * Shortest constructor: it sets only title, content and activityType, so priceDetailType,
     * pricePackageType and titleType all read back as 0.
     */
    public TitleDetail(String title, String content, int activityType) {
        this.title = title;
        this.content = content;
        this.activityType = activityType;
    }

    /**
     * Adds appDisplayName to the three-argument form. The assignments are repeated rather than
     * delegated to the shorter constructor, so a new field must be added by hand to each
     * constructor that should set it.
     */
    public TitleDetail(String title, String content, int activityType, String appDisplayName) {
        this.title = title;
        this.content = content;
        this.activityType = activityType;
        this.appDisplayName = appDisplayName;
    }

    public TitleDetail(String title, String content, int activityType, String appDisplayName, int pricePackageType, String titleExplanation) {
        this.title = title;
        this.content = content;
        this.activityType = activityType;
        this.appDisplayName = appDisplayName;
        this.pricePackageType = pricePackageType;
        this.titleExplanation = titleExplanation;
    }
    /**
     * Same as the six-argument constructor plus priceDetailType; timeReduce is still left null
     * here.
     */
    public TitleDetail(String title, String content, int activityType, String appDisplayName, int pricePackageType, String titleExplanation, int priceDetailType) {
        this.title = title;
        this.content = content;
        this.activityType = activityType;
        this.appDisplayName = appDisplayName;
        this.pricePackageType = pricePackageType;
        this.titleExplanation = titleExplanation;
        this.priceDetailType = priceDetailType;
    }
    /**
     * Only constructor that sets titleType; rows from the other five report 0 from getTitleType
     * unless setTitleType is called afterwards.
     */
    public TitleDetail(String title, String content, int activityType, String appDisplayName, int pricePackageType, String titleExplanation, int priceDetailType, int titleType) {
        this.title = title;
        this.content = content;
        this.activityType = activityType;
        this.appDisplayName = appDisplayName;
        this.pricePackageType = pricePackageType;
        this.titleExplanation = titleExplanation;
        this.priceDetailType = priceDetailType;
        this.titleType = titleType;
    }

    public int getPriceDetailType() {
        return priceDetailType;
    }

    public void setPriceDetailType(int priceDetailType) {
        this.priceDetailType = priceDetailType;
    }

    public int getActivityType() {
        return activityType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimeReduce() {
        return timeReduce;
    }

    public void setTimeReduce(String timeReduce) {
        this.timeReduce = timeReduce;
    }

    public String getAppDisplayName() {
        return appDisplayName;
    }

    public void setAppDisplayName(String appDisplayName) {
        this.appDisplayName = appDisplayName;
    }

    public int getPricePackageType() {
        return pricePackageType;
    }

    public void setPricePackageType(int pricePackageType) {
        this.pricePackageType = pricePackageType;
    }

    public String getTitleExplanation() {
        return titleExplanation;
    }

    public void setTitleExplanation(String titleExplanation) {
        this.titleExplanation = titleExplanation;
    }
}
