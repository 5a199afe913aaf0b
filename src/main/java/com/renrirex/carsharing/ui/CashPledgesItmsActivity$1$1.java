/*
 * Re-enables the activity's rl_item1 view when run, undoing the disable done by the click listener
 * that posts it.
 */
package com.renrirex.carsharing.ui;

class CashPledgesItmsActivity$1$1
  implements Runnable
{
  final CashPledgesItmsActivity$1 this$0;

  CashPledgesItmsActivity$1$1(CashPledgesItmsActivity$1 listener) {
    this.this$0 = listener;
  }
  
  @Override
  public void run()
  {
    this.this$0.this$0.rl_item1.setEnabled(true);
  }
}
