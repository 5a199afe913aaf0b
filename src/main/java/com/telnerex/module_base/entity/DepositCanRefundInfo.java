/*
 * Carries one refundable deposit entry made of an available amount, a selection flag, two integer
 * codes, and text values for payment time and trade sequence, each reached through a plain getter
 * and setter. It is Serializable with no declared serialVersionUID, so adding or removing a field
 * changes the computed stream ID.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class DepositCanRefundInfo implements Serializable
{
  private float availableAmount;
  /**
   * JavaBeans introspection derives the property name checked from isChecked and setChecked, not
   * isChecked, so mapping by field and mapping by accessor produce different keys.
   */
  private boolean isChecked;
  private int depositTypeCode;
  private int depositMode;
  private String gmtPayment;
  private String outTradeSeq;

  public int getDepositMode()
  {
    return this.depositMode;
  }

  public void setDepositMode(int depositMode) {
    this.depositMode = depositMode;
  }

  public boolean isChecked() {
    return this.isChecked;
  }

  public void setChecked(boolean checked) {
    this.isChecked = checked;
  }

  public float getAvailableAmount() {
    return this.availableAmount;
  }

  public void setAvailableAmount(float availableAmount) {
    this.availableAmount = availableAmount;
  }

  public int getDepositTypeCode() {
    return this.depositTypeCode;
  }

  public void setDepositTypeCode(int depositTypeCode) {
    this.depositTypeCode = depositTypeCode;
  }

  public String getGmtPayment() {
    return this.gmtPayment;
  }

  public void setGmtPayment(String gmtPayment) {
    this.gmtPayment = gmtPayment;
  }

  public String getOutTradeSeq() {
    return this.outTradeSeq;
  }

  public void setOutTradeSeq(String outTradeSeq) {
    this.outTradeSeq = outTradeSeq;
  }
}
