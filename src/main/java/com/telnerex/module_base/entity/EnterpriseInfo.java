/*
 * Read-only pair of strings; nothing in the class assigns them, so both getters return null on a
 * new instance.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class EnterpriseInfo implements Serializable {
    private String orgName;
    private String publicImages;

    public String getOrgName() {
        return orgName;
    }

    public String getPublicImages() {
        return publicImages;
    }
}
