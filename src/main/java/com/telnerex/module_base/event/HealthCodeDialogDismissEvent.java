/*
 * Has a private fromPage string and no constructor arguments, so fromPage stays null until
 * setFromPage is called.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class HealthCodeDialogDismissEvent implements IEvent {

  //关闭周边界面的 弹出框

  private String fromPage;

  public String getFromPage() {
    return fromPage;
  }

  public void setFromPage(String fromPage) {
    this.fromPage = fromPage;
  }
}
