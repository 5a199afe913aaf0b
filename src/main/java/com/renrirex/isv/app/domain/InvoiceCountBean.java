/*
 * Read-only count; with no setter it stays 0 unless the field is written directly.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class InvoiceCountBean implements Serializable {
    private int invoiceCount;

    public int getInvoiceCount() {
        return invoiceCount;
    }
}
