/*
 * Holds one invoice: email, amount, content, sequence, title, update time, buyer tax value,
 * status, type description, PDF address, tax item and a link flag. Every field has a plain getter
 * and a setter, so the bean can be filled field by field and read back unchanged. Three fields are
 * typed Object and two are primitive ints, and this decides how callers must read them.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class InvoiceBeanResult implements Serializable {
    private String email;
    /**
     * Object rather than a number, so the value may be a string or a numeric type. Check its class
     * before any arithmetic or formatting.
     */
    private Object invoiceAmount;
    private String invoiceContent;
    private String invoiceSeq;
    private String invoiceTitle;
    private String updatedTime;
    private String buyerTax;
    /**
     * A primitive int, so a status that was never set reads as 0, and 0 can't be told apart from a
     * real status of 0.
     */
    private int invoiceStatus;
    /**
     * Typed Object like invoiceAmount and taxItem, so cast it only after an instanceof check.
     */
    private Object invoiceTypeDesc;
    private String pdfUrl;
    private Object taxItem;
    /**
     * An int despite the is- prefix. getIsLinkOrders returns the stored number, or 0 when unset.
     */
    private int isLinkOrders;

    public InvoiceBeanResult() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Object getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(Object invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public String getInvoiceSeq() {
        return invoiceSeq;
    }

    public void setInvoiceSeq(String invoiceSeq) {
        this.invoiceSeq = invoiceSeq;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getBuyerTax() {
        return buyerTax;
    }

    public void setBuyerTax(String buyerTax) {
        this.buyerTax = buyerTax;
    }

    public int getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(int invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public Object getInvoiceTypeDesc() {
        return invoiceTypeDesc;
    }

    public void setInvoiceTypeDesc(Object invoiceTypeDesc) {
        this.invoiceTypeDesc = invoiceTypeDesc;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public Object getTaxItem() {
        return taxItem;
    }

    public void setTaxItem(Object taxItem) {
        this.taxItem = taxItem;
    }

    public int getIsLinkOrders() {
        return isLinkOrders;
    }

    public void setIsLinkOrders(int isLinkOrders) {
        this.isLinkOrders = isLinkOrders;
    }
}
