/*
 * Result bean extending BaseBean and annotated to skip unknown properties, holding a deposit, two
 * amounts, a pay type, a trade sequence and extra info.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChargeResult extends BaseBean{
    private String additionalInfo;
    /**
     * Defaults: deposit is 0 and both amounts are the text 0, so a missing amount reads as 0
     * rather than null, while additionalInfo and tradeSeq start as null and payType as 0. The
     * amounts stay strings and are never parsed here.
     */
    private int deposit=0;
    private String debitAmount="0";
    private String payableAmount="0";
    private int payType;
    private String tradeSeq;

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getTradeSeq() {
        return tradeSeq;
    }

    public void setTradeSeq(String tradeSeq) {
        this.tradeSeq = tradeSeq;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public String getDebitAmount() {
        return debitAmount;
    }

    public void setDebitAmount(String debitAmount) {
        this.debitAmount = debitAmount;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(String payableAmount) {
        this.payableAmount = payableAmount;
    }

}
