/*
 * Carries the data for a splash or welcome screen: an id and type, flags for watermark and icon
 * display, a skip time, a target web address, and start picture and video addresses. It also holds
 * two string maps of fitted picture and video entries. Every field is set and read through its own
 * getter and setter with no checks, and the class is Serializable so the whole object can be
 * written out and restored.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.Map;

public class SplashWelcomeRespones implements Serializable {

    private String chargeAddress;
    private String downContent;
    /**
     * Int flag with no range check; any int passes through the setter unchanged.
     */
    private int warterMark;
    private String androidPicAdditional;
    private int displayIconLayer;//醒目图标是否显示 1:显示  否则不显示
    private long id;
    private int type;
    private String webDetailUrl;//跳转地址
    /**
     * An int count whose unit is not fixed by this class.
     */
    private int skipTime;  //跳过时间
    private String startPicture; //详情图片地址
    private String startVedio;//详情视频
    /**
     * Both maps are returned as the stored objects, so a caller that edits one changes this
     * response; each is null until set, and its string keys have no meaning defined here.
     */
    private Map<String,String> fitPicture;//竖屏
    private Map<String,String> fitVedio;//竖屏

    public String getChargeAddress() {
        return chargeAddress;
    }

    public void setChargeAddress(String chargeAddress) {
        this.chargeAddress = chargeAddress;
    }

    public String getDownContent() {
        return downContent;
    }

    public void setDownContent(String downContent) {
        this.downContent = downContent;
    }

    public int getWarterMark() {
        return warterMark;
    }

    public void setWarterMark(int warterMark) {
        this.warterMark = warterMark;
    }

    public String getAndroidPicAdditional() {
        return androidPicAdditional;
    }

    public void setAndroidPicAdditional(String androidPicAdditional) {
        this.androidPicAdditional = androidPicAdditional;
    }

    public int getDisplayIconLayer() {
        return displayIconLayer;
    }

    public void setDisplayIconLayer(int displayIconLayer) {
        this.displayIconLayer = displayIconLayer;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWebDetailUrl() {
        return webDetailUrl;
    }

    public void setWebDetailUrl(String webDetailUrl) {
        this.webDetailUrl = webDetailUrl;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public String getStartPicture() {
        return startPicture;
    }

    public void setStartPicture(String startPicture) {
        this.startPicture = startPicture;
    }

    public String getStartVedio() {
        return startVedio;
    }

    public void setStartVedio(String startVedio) {
        this.startVedio = startVedio;
    }

    public Map<String, String> getFitPicture() {
        return fitPicture;
    }

    public void setFitPicture(Map<String, String> fitPicture) {
        this.fitPicture = fitPicture;
    }

    public Map<String, String> getFitVedio() {
        return fitVedio;
    }

    public void setFitVedio(Map<String, String> fitVedio) {
        this.fitVedio = fitVedio;
    }
}
