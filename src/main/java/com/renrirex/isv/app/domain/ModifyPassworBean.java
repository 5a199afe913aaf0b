/*
 * Password change request that keeps its own token field, because it doesn't extend InputBaseBean.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class ModifyPassworBean implements Serializable {
    private String token;
    private String oldPassword;
    /**
     * Old and new passwords travel together; nothing here compares or checks them.
     */
    private String newPassword;

    public ModifyPassworBean() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
