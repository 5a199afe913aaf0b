/*
 * Receives the server reply to the phone-change request sent by ChangePhoneActivity$2. On status 0
 * it finishes any open BindingActivity and LoginActivity instances, shows a success toast, starts
 * a fresh LoginActivity and finishes ChangePhoneActivity. Any other status shows the server
 * message as a long toast. An exception shows the onexception string resource.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.widget.Toast;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.utils.Toast_Dialog;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.BaseBean;

class ChangePhoneActivity$2$1
  implements RestCallback<BaseBean>
{
  final ChangePhoneActivity$2 this$0;

  ChangePhoneActivity$2$1(ChangePhoneActivity$2 listener) {
    this.this$0 = listener;
  }
  
  @Override
  public void onException(String code, Object tag)
  {
    Toast.makeText(this.this$0.this$0, R.string.onexception, 1).show();
  }
  
  @Override
  public void onServiceDone(BaseBean baseBean, Object tag)
  {
    if (baseBean.getStatus() == 0)
    {
      if (BindingActivity.instance != null) {
        BindingActivity.instance.finish();
      }
      if (LoginActivity.instance != null) {
        LoginActivity.instance.finish();
      }
      Toast_Dialog.getToastView(this.this$0.this$0, "绑定成功");
      Intent intent = new Intent(this.this$0.this$0, LoginActivity.class);
      this.this$0.this$0.startActivity(intent);
      this.this$0.this$0.finish();
    }
    else
    {
      // Appending an empty string turns a null message into the text "null" instead of failing.
      Toast.makeText(this.this$0.this$0, baseBean.getMessage() + "", 1).show();
    }
  }
}
