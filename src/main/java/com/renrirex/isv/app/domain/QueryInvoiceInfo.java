/*
 * Request bean holding one int invoiceStatus that starts at -1 unless the constructor is given a
 * value; setInvoiceStatus returns the instance for chaining.
 */
package com.renrirex.isv.app.domain;

public class QueryInvoiceInfo extends InputBaseBean {
  private int invoiceStatus = -1;

  /**
   * This form keeps the -1 default, so a query built without a status holds -1 rather than 0.
   */
  public QueryInvoiceInfo() {
  }

  public QueryInvoiceInfo(int invoiceStatus) {
    this.invoiceStatus = invoiceStatus;
  }

  public int getInvoiceStatus() {
    return invoiceStatus;
  }

  public QueryInvoiceInfo setInvoiceStatus(int invoiceStatus) {
    this.invoiceStatus = invoiceStatus;
    return this;
  }

}
