/*
 * Login request: a login name and a password, plus the token inherited from InputBaseBean.
 */
package com.renrirex.isv.app.domain;


public class LoginInput extends InputBaseBean {
    private String loginName;
    private String password;

    public LoginInput() {
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
