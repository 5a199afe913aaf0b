/*
 * Holds one invoice content string, exposed only through a getter.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class InvoinceTemplate implements Serializable {
    private String invoiceContent;

    public String getInvoiceContent() {
        return invoiceContent;
    }
}
