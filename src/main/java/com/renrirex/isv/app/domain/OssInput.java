/*
 * Request that adds a single type string to the inherited token.
 */
package com.renrirex.isv.app.domain;


public class OssInput extends InputBaseBean {
    private String type;

    public OssInput() {
    }

    public void setType(String type) {
        this.type = type;
    }
}
