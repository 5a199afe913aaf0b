/*
 * Session data from login: identity strings, a token, several int flags and a boolean for a
 * missing city. Only account has a setter, so every other value stays as it was when the object
 * was filled.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class LoginResponse implements Serializable {
    /**
     * orgUser, serviceExp, privacyPolicyExp and isFirstRead are ints that this class does not
     * interpret, and each reads 0 when unset.
     */
    private int orgUser;
    private String displayName;
    private String authId;
    private String token;
    private String account;
    private String status;
    private String agencyId;
    private String orgName;
    private String openId;
    private int serviceExp;
    private int privacyPolicyExp;
    private int isFirstRead;
    private String mobile;
    /**
     * The getter for this boolean is isLackCity, the same as the field name.
     */
    private boolean isLackCity;

    public int getOrgUser() {
        return orgUser;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAuthId() {
        return authId;
    }

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getStatus() {
        return status;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOpenId() {
        return openId;
    }

    public int getServiceExp() {
        return serviceExp;
    }

    public int getPrivacyPolicyExp() {
        return privacyPolicyExp;
    }

    public int getIsFirstRead() {
        return isFirstRead;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isLackCity() {
        return isLackCity;
    }
}
