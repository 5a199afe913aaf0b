package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SystemTimeBean extends BaseBean {
    private String systemTime;

    public SystemTimeBean() {
    }

    public String getSystemTime() {
        return systemTime;
    }
}
