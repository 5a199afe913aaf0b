/*
 * Re-enables the activity's tvYuyin view when run, 2000 ms after ChangePhoneActivity$4 disabled
 * it.
 */
package com.renrirex.carsharing.ui;

class ChangePhoneActivity$4$1
  implements Runnable
{
  final ChangePhoneActivity$4 this$0;

  ChangePhoneActivity$4$1(ChangePhoneActivity$4 listener) {
    this.this$0 = listener;
  }
  
  @Override
  public void run()
  {
    this.this$0.activity.tvYuyin.setEnabled(true);
  }
}
