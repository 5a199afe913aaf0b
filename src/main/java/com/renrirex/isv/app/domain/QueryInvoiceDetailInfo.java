/*
 * Request bean carrying one invoiceSeq string, set by the constructor or by setInvoiceSeq, which
 * returns the instance so calls can be chained.
 */
package com.renrirex.isv.app.domain;

public class QueryInvoiceDetailInfo extends InputBaseBean {
  private String invoiceSeq;

  public QueryInvoiceDetailInfo(String invoiceSeq) {
    this.invoiceSeq = invoiceSeq;
  }

  /**
   * This form leaves invoiceSeq null until setInvoiceSeq is called.
   */
  public QueryInvoiceDetailInfo() {
  }

  public String getInvoiceSeq() {
    return invoiceSeq;
  }

  public QueryInvoiceDetailInfo setInvoiceSeq(String invoiceSeq) {
    this.invoiceSeq = invoiceSeq;
    return this;
  }

}
