/*
 * Holds the status codes sent back to a charging pile that was started: whether charging may
 * proceed, the gun's state and the pile's state.
 */
package com.telnerex.module_base.entity;

/**
 *  状态只用于返回给启动的充电桩
 */

public class ChargingResult {
    private int chargeStatus; //   是否可以充电
    private int gunStatus; //  枪状态    1 空闲 2 充电中 3 占用（没有充电） 255 故障
    private int stakeStatus ;//  桩 状态  1 空闲 2 充电中 3 占用（没有充电）4 已启动  255 故障
    public ChargingResult() {
        super();
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }


    public int getGunStatus() {
        return gunStatus;
    }

    public void setGunStatus(int gunStatus) {
        this.gunStatus = gunStatus;
    }

    public int getStakeStatus() {
        return stakeStatus;
    }

    public void setStakeStatus(int stakeStatus) {
        this.stakeStatus = stakeStatus;
    }

    /**
     * Sets only the gun and pile codes. chargeStatus keeps its default of 0, so a caller that
     * needs it must call setChargeStatus afterwards.
     */
    public ChargingResult(int gunStatus, int stakeStatus) {
        this.gunStatus = gunStatus;
        this.stakeStatus = stakeStatus;
    }
}
