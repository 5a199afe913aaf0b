/*
 * Request that adds one update time string to the inherited token.
 */
package com.renrirex.isv.app.domain;


public class RechageStandardInputBean extends InputBaseBean {
    private String updateTime;

    public RechageStandardInputBean() {
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
