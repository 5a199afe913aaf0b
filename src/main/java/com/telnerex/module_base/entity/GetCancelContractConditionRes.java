/*
 * Describes the conditions for cancelling a contract: whether free cancellation is configured,
 * early-bird use, the remaining count and the damage amount. It also holds a nested delay-right
 * object and the contract id. All are plain properties with no checks.
 */
package com.telnerex.module_base.entity;

public class GetCancelContractConditionRes {

    /**
     * isConfigFreeCancel : 0
     * isUseEarlyBird : 0
     * remainCount : 0
     * damageAmount : 0.00
     */

    private int isConfigFreeCancel;
    /**
     * isConfigFreeCancel and isUseEarlyBird are int flags, 0 in the sample and 0 by default, so an
     * unset value reads the same as an explicit 0.
     */
    private int isUseEarlyBird;
    /**
     * A count that is 0 until set; nothing here stops it going negative.
     */
    private int remainCount;
    /**
     * Kept as text like "0.00", so it must be parsed to a number before any comparison or sum.
     */
    private String damageAmount;
    /**
     * Null until set, so callers reading its members must check for null first.
     */
    private InspectorDelayUserRight inspectorDelayUserRight;
    /**
     * The contract id is kept as text here, while GetCancelContractCardRes stores its id as a
     * long.
     */
    private String contractId;

    public int getIsConfigFreeCancel() {
        return isConfigFreeCancel;
    }

    public void setIsConfigFreeCancel(int isConfigFreeCancel) {
        this.isConfigFreeCancel = isConfigFreeCancel;
    }

    public int getIsUseEarlyBird() {
        return isUseEarlyBird;
    }

    public void setIsUseEarlyBird(int isUseEarlyBird) {
        this.isUseEarlyBird = isUseEarlyBird;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public String getDamageAmount() {
        return damageAmount;
    }

    public void setDamageAmount(String damageAmount) {
        this.damageAmount = damageAmount;
    }

    public InspectorDelayUserRight getInspectorDelayUserRight() {
        return inspectorDelayUserRight;
    }

    public void setInspectorDelayUserRight(InspectorDelayUserRight inspectorDelayUserRight) {
        this.inspectorDelayUserRight = inspectorDelayUserRight;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }
}
