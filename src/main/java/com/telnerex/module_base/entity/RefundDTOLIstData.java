/*
 * Serializable holder for a refund request's type code and merchant order number, with plain
 * getters and setters and no checks.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class RefundDTOLIstData implements Serializable {


    /**
     * 申请退款类型
     */
    private int applyType;
    /**
     * 商户订单号
     */
    private String outTradeSeq;


    /**
     * applyType is a primitive int, so it reads 0 until set.
     */
    public int getApplyType() {
        return applyType;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public String getOutTradeSeq() {
        return outTradeSeq;
    }

    public void setOutTradeSeq(String outTradeSeq) {
        this.outTradeSeq = outTradeSeq;
    }

}
