/*
 * Describes a refund request result: whether applying is allowed, a total, text conditions for
 * applying, remaining and frozen amounts, the list of refundable entries and any failure results.
 * All members are plain getter and setter pairs with no computation, so the relationships among
 * the amounts are not enforced here.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DepositRefundInfo implements Serializable
{
  private int canApply;
  private float totalDeposit;
  /**
   * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances.
   */
  private ArrayList<String> applyCondition;
  /**
   * restDeposit and freezeDeposit are BigDecimal while totalDeposit is a float. Combining them
   * needs an explicit conversion: new BigDecimal(Float.toString(0.1f)) gives 0.1, whereas new
   * BigDecimal(0.1f) gives the full binary expansion 0.100000001490116119384765625.
   */
  private BigDecimal restDeposit;
  private BigDecimal freezeDeposit;
  private List<DepositCanRefundInfo> resultList;
  private List<RefundFailResult> failResult;

  public BigDecimal getFreezeDeposit()
  {
    return this.freezeDeposit;
  }

  public void setFreezeDeposit(BigDecimal freezeDeposit) {
    this.freezeDeposit = freezeDeposit;
  }

  public BigDecimal getRestDeposit() {
    return this.restDeposit;
  }

  public void setRestDeposit(BigDecimal restDeposit) {
    this.restDeposit = restDeposit;
  }

  public List<DepositCanRefundInfo> getResultList() {
    return this.resultList;
  }

  public void setResultList(List<DepositCanRefundInfo> resultList) {
    this.resultList = resultList;
  }

  public ArrayList<String> getApplyCondition() {
    return this.applyCondition;
  }

  public void setApplyCondition(ArrayList<String> applyCondition) {
    this.applyCondition = applyCondition;
  }

  public float getTotalDeposit() {
    return this.totalDeposit;
  }

  public void setTotalDeposit(float totalDeposit) {
    this.totalDeposit = totalDeposit;
  }

  public int getCanApply() {
    return this.canApply;
  }

  public void setCanApply(int canApply) {
    this.canApply = canApply;
  }

  public List<RefundFailResult> getFailResult() {
    return this.failResult;
  }

  public void setFailResult(List<RefundFailResult> failResult) {
    this.failResult = failResult;
  }
}
