/*
 * Carries a session token together with the account's organisation, identity, city and status
 * values as plain mutable fields, each read and written through its own getter and setter. Nothing
 * is validated or derived: the int fields start at 0 and the strings at null until set. It does
 * not implement Serializable, unlike several neighbouring beans, so it cannot go where Java
 * serialization of the object is required.
 */
package com.telnerex.module_base.entity;

public class TokenBean {
    private String token;
    private String orgName;
    private String agencyId;
    private int orgUser;
    private String authId;
    private int authenticationStatus;
    private int serviceExp;
    /**
     * Held as an int rather than a boolean, so callers compare it against numeric codes; the bean
     * puts no limit on its range.
     */
    private int isFirstRead;
    private int privacyPolicyExp;
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getServiceExp() {
        return serviceExp;
    }

    public void setServiceExp(int serviceExp) {
        this.serviceExp = serviceExp;
    }

    public int getPrivacyPolicyExp() {
        return privacyPolicyExp;
    }

    public void setPrivacyPolicyExp(int privacyPolicyExp) {
        this.privacyPolicyExp = privacyPolicyExp;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getOrgUser() {
        return orgUser;
    }

    public void setOrgUser(int orgUser) {
        this.orgUser = orgUser;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(int authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public int getIsFirstRead() {
        return isFirstRead;
    }

    public void setIsFirstRead(int isFirstRead) {
        this.isFirstRead = isFirstRead;
    }
}
