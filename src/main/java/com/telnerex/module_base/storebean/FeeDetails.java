/*
 * Serializable description of one fee, with name, amount, explanation and type all kept as
 * strings. It is built either by the four-argument constructor or by setters after the empty one.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;

/**
 * 费用明细
 */
public class FeeDetails implements Serializable{
    private String feeName;//费用名
    private String fee;//费用
    private String feeExplanation;//费用说明
    /**
     * A free string; no set of allowed types is checked here.
     */
    private String feeType;//费用类型

    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFeeExplanation() {
        return feeExplanation;
    }

    public void setFeeExplanation(String feeExplanation) {
        this.feeExplanation = feeExplanation;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    /**
     * Arguments follow field order, and because all four are strings, swapping two of them still
     * compiles.
     */
    public FeeDetails(String feeName, String fee, String feeExplanation, String feeType) {
        this.feeName = feeName;
        this.fee = fee;
        this.feeExplanation = feeExplanation;
        this.feeType = feeType;
    }

    public FeeDetails() {
    }
}
