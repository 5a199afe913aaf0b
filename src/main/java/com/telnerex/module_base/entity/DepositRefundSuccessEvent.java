/*
 * An IEvent carrying a public type code and message set by its single constructor, plus a failure
 * payload that stays null until setFailData is called.
 */
package com.telnerex.module_base.entity;

import com.telnerex.mylibrary.event.IEvent;

public class DepositRefundSuccessEvent implements IEvent
{
  public int type = 0;
  public String msg;
  private BackDepositFail failData;

  public DepositRefundSuccessEvent(int type, String msg)
  {
    this.type = type;
    this.msg = msg;
  }

  public BackDepositFail getFailData() {
    return this.failData;
  }

  public void setFailData(BackDepositFail failData) {
    this.failData = failData;
  }
}
