/*
 * Wraps a single integer authorization flag, read and written through its accessor pair.
 */
package com.telnerex.module_base.entity;

public class HealthCodeAuthInfo {

    private int authFlag;

    public int getAuthFlag() {
        return authFlag;
    }

    public void setAuthFlag(int authFlag) {
        this.authFlag = authFlag;
    }
}
