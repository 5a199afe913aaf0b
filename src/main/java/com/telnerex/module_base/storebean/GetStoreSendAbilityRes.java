/*
 * Wraps a single int send-ability status; the no-argument constructor leaves it 0, while the other
 * constructor or the setter fills it.
 */
package com.telnerex.module_base.storebean;

public class GetStoreSendAbilityRes {

    /**
     * 送车能力状态
     */
    private int sendAbilityStatus;

    public int getSendAbilityStatus() {
        return sendAbilityStatus;
    }

    public void setSendAbilityStatus(int sendAbilityStatus) {
        this.sendAbilityStatus = sendAbilityStatus;
    }

    public GetStoreSendAbilityRes() {
    }

    public GetStoreSendAbilityRes(int sendAbilityStatus) {
        this.sendAbilityStatus = sendAbilityStatus;
    }
}
