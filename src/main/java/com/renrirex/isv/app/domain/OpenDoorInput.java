/*
 * Door operation request keyed by vin, with an int operation type and an operation time string,
 * plus the inherited token.
 */
package com.renrirex.isv.app.domain;


public class OpenDoorInput extends InputBaseBean {
    private String vin;
    /**
     * An int code; no value is checked here.
     */
    private int operationType;
    private String operateTime;

    public OpenDoorInput() {
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }
}
