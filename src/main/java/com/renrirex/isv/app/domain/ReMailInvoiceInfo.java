/*
 * Request for resending an invoice by email, holding the invoice number and the address.
 */
package com.renrirex.isv.app.domain;

public class ReMailInvoiceInfo extends InputBaseBean {
    /**
     * 发票号
     */
    private String invoiceSeq;
    /**
     * email
     */
    private String email;

    public ReMailInvoiceInfo(String invoiceSeq, String email) {
        this.invoiceSeq = invoiceSeq;
        this.email = email;
    }

    /**
     * Leaves both fields null; fill them with the chaining setters.
     */
    public ReMailInvoiceInfo() {
    }

    public String getInvoiceSeq() {
        return invoiceSeq;
    }

    /**
     * Setters return this so calls chain, e.g. new
     * ReMailInvoiceInfo().setInvoiceSeq(s).setEmail(e).
     */
    public ReMailInvoiceInfo setInvoiceSeq(String invoiceSeq) {
        this.invoiceSeq = invoiceSeq;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public ReMailInvoiceInfo setEmail(String email) {
        this.email = email;
        return this;
    }
}
