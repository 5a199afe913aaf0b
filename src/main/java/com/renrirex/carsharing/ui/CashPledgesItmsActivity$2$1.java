/*
 * Re-enables rl_item2 when run; CashPledgesItmsActivity$2 posts it 1500 ms after disabling that
 * item on click.
 */
package com.renrirex.carsharing.ui;

class CashPledgesItmsActivity$2$1
  implements Runnable
{
  final CashPledgesItmsActivity$2 this$0;

  CashPledgesItmsActivity$2$1(CashPledgesItmsActivity$2 listener) {
    this.this$0 = listener;
  }
  
  @Override
  public void run()
  {
    this.this$0.this$0.rl_item2.setEnabled(true);
  }
}
