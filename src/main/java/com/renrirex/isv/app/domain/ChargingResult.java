/*
 * Holds two int status codes, with one constructor that sets both and a no-argument one; it
 * carries no JSON annotation.
 */
package com.renrirex.isv.app.domain;

public class  ChargingResult extends BaseBean {
    private int gunStatus; //枪状态
    private int stakeStatus; //充电桩状态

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


    public ChargingResult(int gunStatus, int stakeStatus) {
        this.gunStatus = gunStatus;
        this.stakeStatus = stakeStatus;
    }

    /**
     * Leaves both statuses at 0, the int default.
     */
    public ChargingResult() {
    }
}
