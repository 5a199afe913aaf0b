/*
 * Read-only pair of a card number and an internal number, with getters only.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class OrgCardResultBean implements Serializable {
    private String cardNo;
    private String internalNo;

    public String getCardNo() {
        return cardNo;
    }

    public String getInternalNo() {
        return internalNo;
    }
}
