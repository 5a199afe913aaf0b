package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

/**
 * Reply of queryActivity: when the activity centre was last changed and the page it opens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class queryActivityOutput extends BaseBean {
    private String hdzxTime;
    private String hdzxUrl;

    public String getHdzxTime() {
        return hdzxTime;
    }

    public String getHdzxUrl() {
        return hdzxUrl;
    }
}
