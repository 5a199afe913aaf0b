/*
 * Read-only account details: account, holder name, head bank, bank, province and city. All are
 * strings with getters and no setters.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

/**
 * Each getter returns null until some other code writes the field directly.
 */
public class GetAccountInfo implements Serializable {
    private String account;
    private String name;
    private String headBank;
    private String bank;
    private String province;
    private String city;

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getHeadBank() {
        return headBank;
    }

    public String getBank() {
        return bank;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
