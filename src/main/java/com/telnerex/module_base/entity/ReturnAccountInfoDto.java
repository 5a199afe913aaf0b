/*
 * A read-only title and account-info string pair, held in lists by PayItemDetails.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ReturnAccountInfoDto implements Serializable {
    private String title;
    private String accountInfo;

    public String getTitle() {
        return title;
    }

    public String getAccountInfo() {
        return accountInfo;
    }
}
