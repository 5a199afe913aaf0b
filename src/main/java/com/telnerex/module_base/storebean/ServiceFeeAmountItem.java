/*
 * Serializable item of title, content and amount text, filled once by the constructor and read
 * back by the getters; the class has no setter, so nothing here changes them afterwards.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;

public class ServiceFeeAmountItem implements Serializable {
    private String title;
    private String content;
    private String amount;

    public ServiceFeeAmountItem(String title, String content, String amount) {
        this.title = title;
        this.content = content;
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAmount() {
        return amount;
    }
}
