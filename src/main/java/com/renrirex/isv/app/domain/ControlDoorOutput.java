/*
 * Reply that adds an operation time string to the status, message and token from BaseBean.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ControlDoorOutput extends BaseBean {
    private String operateTime;

    public String getOperateTime() {
        return operateTime;
    }
}
