package com.telnerex.module_base.storebean;

import java.io.Serializable;

/**
 * 卡使用条件
 */
public class CardUseCondition implements Serializable {

    /**
     * cardUseStatus : 1
     * cardDeductionAmount : 2
     */

    private int cardUseStatus = 0;//卡折扣是否可用 1可用 0不可用
    /**
     * The initialisers make a new instance report the card as unavailable (0) with nothing deductible
     * until overwritten. The amount is a double, so it is not an exact decimal.
     */
    private double cardDeductionAmount = 0;//可抵扣的金额

    public int getCardUseStatus() {
        return cardUseStatus;
    }

    public void setCardUseStatus(int cardUseStatus) {
        this.cardUseStatus = cardUseStatus;
    }

    public double getCardDeductionAmount() {
        return cardDeductionAmount;
    }

    public void setCardDeductionAmount(double cardDeductionAmount) {
        this.cardDeductionAmount = cardDeductionAmount;
    }


}
