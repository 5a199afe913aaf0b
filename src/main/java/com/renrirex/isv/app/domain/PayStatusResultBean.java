/*
 * Result of a payment status query: a token, order sequence, outside trade sequence and an int
 * tradeStatus. These can be set one by one or all together through the four-argument constructor.
 */
package com.renrirex.isv.app.domain;

public class PayStatusResultBean extends BaseBean{
    private String token;
    private String orderSeq;
    private String outTradeSeq;
    private int tradeStatus;

    /**
     * Reads this class's own token field and never calls super, so the constructor and setToken
     * fill this copy only, and whatever the superclass keeps for its token is not read or updated
     * here.
     */
    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getOutTradeSeq() {
        return outTradeSeq;
    }

    public void setOutTradeSeq(String outTradeSeq) {
        this.outTradeSeq = outTradeSeq;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public PayStatusResultBean(String token, String orderSeq, String outTradeSeq, int tradeStatus) {
        this.token = token;
        this.orderSeq = orderSeq;
        this.outTradeSeq = outTradeSeq;
        this.tradeStatus = tradeStatus;
    }

    /**
     * With this form the strings stay null and tradeStatus stays 0.
     */
    public PayStatusResultBean() {
    }
}
