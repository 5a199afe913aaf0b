/*
 * Holds a login result on top of the shared base fields: a service expiry value, authId, display
 * name, an int organisation flag, organisation name and agency id. print writes status, message
 * and a masked token line to standard output, then the user fields only on success.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginBean extends BaseBean {
    private int serviceExp;
    private String authId;
    private String displayName;
    private int orgUser;
    private String orgName;
    private String agencyId;

    public int getServiceExp() {
        return serviceExp;
    }

    public void setServiceExp(int serviceExp) {
        this.serviceExp = serviceExp;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    public int getOrgUser() {
        return orgUser;
    }

    public void setOrgUser(int orgUser) {
        this.orgUser = orgUser;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    /**
     * Output goes to System.out. Status and message are always printed. displayName and authId
     * follow only when getStatus() returns exactly 0; for any other status only the first three
     * lines appear.
     */
    public void print(){
        System.out.println("status:"+getStatus());
        System.out.println("message:"+getMessage());
        // the token itself is a credential and is never written out
        System.out.println("token:"+(getToken() == null ? null : "***"));
        if(getStatus()==0){
            System.out.println("displayName:"+getDisplayName());
            System.out.println("authId:"+getAuthId());
        }
    }
}
