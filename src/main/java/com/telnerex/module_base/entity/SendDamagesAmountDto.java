/*
 * Groups two float amounts and an overtime description into one object built in a single
 * constructor call, with setters to change each value afterward.
 */
package com.telnerex.module_base.entity;

public class SendDamagesAmountDto {

    /**
     * Float values carry binary rounding, so an amount such as 0.1 is not stored exactly; callers
     * showing money should format it rather than print it raw.
     */
    private float reductionAmount;
    private float useDamagesAmount;
    private String overTimeDesc;

    public SendDamagesAmountDto(float reductionAmount, float useDamagesAmount,String overTimeDesc){
        this.reductionAmount=reductionAmount;
        this.useDamagesAmount=useDamagesAmount;
        this.overTimeDesc=overTimeDesc;
    }

    public float getReductionAmount() {
        return reductionAmount;
    }

    public void setReductionAmount(float reductionAmount) {
        this.reductionAmount = reductionAmount;
    }

    public float getUseDamagesAmount() {
        return useDamagesAmount;
    }

    public void setUseDamagesAmount(float useDamagesAmount) {
        this.useDamagesAmount = useDamagesAmount;
    }

    public String getOverTimeDesc() {
        return overTimeDesc;
    }

    public void setOverTimeDesc(String overTimeDesc) {
        this.overTimeDesc = overTimeDesc;
    }
}
