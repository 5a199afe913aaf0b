/*
 * Pairs a card amount, held as a double unlike the float amounts in sibling entities, with a list
 * of item entries.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class CouponAmount {

  private double cardAmount;
  private List<CardAmountItem> item;

  public double getCardAmount() {
    return cardAmount;
  }

  public void setCardAmount(double cardAmount) {
    this.cardAmount = cardAmount;
  }

  public List<CardAmountItem> getItem() {
    return item;
  }

  public void setItem(List<CardAmountItem> item) {
    this.item = item;
  }
}
