/*
 * Updates the registration screen when registere_check changes state. It swaps the checkbox
 * drawable and turns resister_login green only when the box is checked and all four field flags in
 * RegisterInfoActivity are true; otherwise resister_login is grey. Those flags are set by the text
 * watchers on register_phone, register_sms, register_password and confirm_register_password, and
 * each watcher also reads this checkbox, so both paths apply the same five-part test. The change
 * is wrapped in a join point that the checked-change aspect receives in a finally block.
 */
package com.renrirex.carsharing.ui;

import android.widget.CompoundButton;

import com.renrirex.carsharing.R;
import com.sensorsdata.analytics.android.sdk.aop.CheckBoxOnCheckedChangedAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class RegisterInfoActivity$2 implements CompoundButton.OnCheckedChangeListener {
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final RegisterInfoActivity activity;

   static {
      ajc$preClinit();
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("RegisterInfoActivity.java", RegisterInfoActivity$2.class);
      ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onCheckedChanged", "com.renrirex.carsharing.ui.RegisterInfoActivity$2",
            "android.widget.CompoundButton:boolean", "buttonView:isChecked", "", "void"), 140);
   }

   RegisterInfoActivity$2(RegisterInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      try {
         // isChecked is boxed through Conversions so the join point can carry it together with
         // buttonView as its arguments.
         JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, buttonView, Conversions.booleanObject(isChecked));
         try {
            if(isChecked) {
               this.activity.registere_check.setButtonDrawable(R.drawable.new_chose1);
               if(this.activity.isRegisterPasswordText && this.activity.isRegisterSmsText && this.activity.isRegisterPhonetxt && this.activity.isConfirmPasswordText) {
                  this.activity.resister_login.setTextColor(this.activity.getResources().getColor(R.color.radio_info_green));
               } else {
                  this.activity.resister_login.setTextColor(this.activity.getResources().getColor(R.color.radio_info_gray));
               }
            } else {
               // Unchecking always turns resister_login grey without consulting the flags, since
               // the five-part test can no longer pass.
               this.activity.registere_check.setButtonDrawable(R.drawable.new_check);
               this.activity.resister_login.setTextColor(this.activity.getResources().getColor(R.color.radio_info_gray));
            }
         } finally {
            CheckBoxOnCheckedChangedAspectj.aspectOf().onCheckedChangedAOP(point);
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
