/*
 * Carries one login string in a single field with a getter and a setter.
 */
package com.telnerex.module_base.entity;

public class LoginInfoRes {
    private String loginStr;
    public String getLoginStr() {
        return loginStr;
    }

    public void setLoginStr(String loginStr) {
        this.loginStr = loginStr;
    }
}
