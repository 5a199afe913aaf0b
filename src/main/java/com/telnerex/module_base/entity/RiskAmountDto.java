/*
 * Holds one risk-order payment record, made up of the order number, the paid and unpaid amounts
 * and a pay-way code, each behind a plain accessor pair.
 */
package com.telnerex.module_base.entity;

public class RiskAmountDto {
    /**
     * riskOrderSeq : NMYW161012015584
     * payedAmount : 0
     * unPayAmount : 32.8
     * payWay :
     */

    private String riskOrderSeq;
    /**
     * Float amounts hold decimals such as 32.8 only approximately, so round them before display or
     * equality checks.
     */
    private float payedAmount;
    private float unPayAmount;
    /**
     * Primitive int, so a value that was never set reads as 0.
     */
    private int payWay;

    public String getRiskOrderSeq() {
        return riskOrderSeq;
    }

    public void setRiskOrderSeq(String riskOrderSeq) {
        this.riskOrderSeq = riskOrderSeq;
    }

    public float getPayedAmount() {
        return payedAmount;
    }

    public void setPayedAmount(float payedAmount) {
        this.payedAmount = payedAmount;
    }

    public float getUnPayAmount() {
        return unPayAmount;
    }

    public void setUnPayAmount(float unPayAmount) {
        this.unPayAmount = unPayAmount;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

}
