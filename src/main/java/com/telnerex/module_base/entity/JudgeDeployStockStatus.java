/*
 * Wraps a single int deploy-stock status, read and written through one getter and one setter, with
 * no check on the value.
 */
package com.telnerex.module_base.entity;

public class JudgeDeployStockStatus {
    /**
     * judgeDeployStockStatus : 0
     * 车辆：vs=0
     * 车辆和电池都是否充足：vs=1
     */
private int judgeDeployStockStatus;

    public int getJudgeDeployStockStatus() {
        return judgeDeployStockStatus;
    }
    public void setJudgeDeployStockStatus(int judgeDeployStockStatus) {
        this.judgeDeployStockStatus = judgeDeployStockStatus;
    }

}
