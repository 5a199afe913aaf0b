/*
 * Watches confirm_register_password. On every change it stores in isConfirmPasswordText whether
 * the field is non-empty, then sets resister_login to green if all four flags are true and
 * registere_check is checked, or to grey otherwise.
 */
package com.renrirex.carsharing.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.renrirex.carsharing.R;

class RegisterInfoActivity$6 implements TextWatcher {
   final RegisterInfoActivity activity;

   RegisterInfoActivity$6(RegisterInfoActivity activity) {
      this.activity = activity;
   }

   public void afterTextChanged(Editable s) {
   }

   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Typing "a" sets the flag to true; if the other three flags are already true and the box is
      // checked, resister_login turns green on that keystroke.
      if("".equals(this.activity.confirm_register_password.getText().toString())) {
         this.activity.isConfirmPasswordText = false;
      } else {
         this.activity.isConfirmPasswordText = true;
      }

      if(this.activity.isRegisterPasswordText && this.activity.isRegisterSmsText && this.activity.isRegisterPhonetxt && this.activity.isConfirmPasswordText && this.activity.registere_check.isChecked()) {
         this.activity.resister_login.setTextColor(this.activity.getResources().getColor(R.color.radio_info_green));
      } else {
         this.activity.resister_login.setTextColor(this.activity.getResources().getColor(R.color.radio_info_gray));
      }

   }
}
