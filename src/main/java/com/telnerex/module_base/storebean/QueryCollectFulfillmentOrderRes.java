/*
 * Carries an endurance type, energy fee amounts as text, a returned oil amount as text and two
 * lists of display text as a plain bean. The four-argument constructor leaves returnOilAMountStr
 * and content1 null, so those need their setters.
 */
package com.telnerex.module_base.storebean;

import java.util.List;

/**
 * Lists are stored by reference: content and content1 are separate fields, and a list passed in
 * stays shared with the caller.
 */
public class QueryCollectFulfillmentOrderRes {
    /**
     * 可选续航方式
     */
    private int enduranceType;

    /**
     * 取油枪，放油枪时的能源费
     */
    private String takeOilAmount;

    /**
     * 放电流程中的能源费
     */
    private String takeEleAmount;

    /**
     * 返还的油量
     */
    private String returnOilAMountStr;

    /**
     * 文案（多条）
     */
    private List<String> content;

    /**
     * 文案（多条）
     */
    private List<String> content1;

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public int getEnduranceType() {
        return enduranceType;
    }

    public void setEnduranceType(int enduranceType) {
        this.enduranceType = enduranceType;
    }

    public String getTakeOilAmount() {
        return takeOilAmount;
    }

    public void setTakeOilAmount(String takeOilAmount) {
        this.takeOilAmount = takeOilAmount;
    }

    public String getTakeEleAmount() {
        return takeEleAmount;
    }

    public void setTakeEleAmount(String takeEleAmount) {
        this.takeEleAmount = takeEleAmount;
    }

    public String getReturnOilAMountStr() {
        return returnOilAMountStr;
    }

    public void setReturnOilAMountStr(String returnOilAMountStr) {
        this.returnOilAMountStr = returnOilAMountStr;
    }

    public List<String> getContent1() {
        return content1;
    }

    public void setContent1(List<String> content1) {
        this.content1 = content1;
    }

    /**
     * Leaves both lists null, not empty, so readers must check before iterating.
     */
    public QueryCollectFulfillmentOrderRes() {
    }

    /**
     * Argument order differs from field order, with content first and then enduranceType, e.g.
     * (texts, 1, "10", "5") sets takeOilAmount to "10" and takeEleAmount to "5".
     */
    public QueryCollectFulfillmentOrderRes(List<String> content, int enduranceType, String takeOilAmount, String takeEleAmount) {
        this.content = content;
        this.enduranceType = enduranceType;
        this.takeOilAmount = takeOilAmount;
        this.takeEleAmount = takeEleAmount;
    }
}
