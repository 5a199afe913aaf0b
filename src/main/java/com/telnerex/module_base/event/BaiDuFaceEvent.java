/*
 * Event carrying a byte array, a secBase64 string and an operation type code, each readable and
 * replaceable through a getter and setter pair.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class BaiDuFaceEvent implements IEvent {
    /**
     * The array reference is stored and returned as is, so any change that the sender or a
     * receiver makes to its contents is visible to both.
     */
    private byte[] dataKey;
    //百度人脸操作类型 1 - 认证   2 - 套餐   3 - 租车   4 - 快速认证
    private int operationType;

    public byte[] getDataKey() {
        return dataKey;
    }

    public void setDataKey(byte[] dataKey) {
        this.dataKey = dataKey;
    }

    public String getSecBase64() {
        return secBase64;
    }

    public void setSecBase64(String secBase64) {
        this.secBase64 = secBase64;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    private String secBase64;
    public BaiDuFaceEvent(byte[] dataKey, String secBase64,int operationType) {
        this.dataKey = dataKey;
        this.secBase64 = secBase64;
        this.operationType = operationType;
    }
}
