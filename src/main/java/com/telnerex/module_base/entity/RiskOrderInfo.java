package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * A mutable risk-order record with a float amount, a risk order sequence, an int order type and an
 * order sequence, each with a getter and setter, built through a no-argument constructor.
 */
public class RiskOrderInfo implements Serializable {
    /**
     * An unset amount reads 0.0, the same as a real zero amount.
     */
    private float amount;
    private String riskOrderSeq;
    private int orderType;
    private String orderSeq;

    public RiskOrderInfo() {
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getRiskOrderSeq() {
        return riskOrderSeq;
    }

    public void setRiskOrderSeq(String riskOrderSeq) {
        this.riskOrderSeq = riskOrderSeq;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }
}
