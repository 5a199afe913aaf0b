/*
 * Holds a single checkMd5 string, reachable both as a public field and through its getter and
 * setter.
 */
package com.telnerex.module_base.entity;

public class ModifyMobilePhoneInfo {
    public String checkMd5;

    public String getCheckMd5() {
        return checkMd5;
    }

    public void setCheckMd5(String checkMd5) {
        this.checkMd5 = checkMd5;
    }

}
