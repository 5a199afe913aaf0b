/*
 * Opens OrderDetailListActivity for a tapped order in MyRecordActivity's list, copying that
 * order's fields from myOrderArrayList into intent extras. Each tap is wrapped in item-click
 * tracking: the trace engine is entered and a join point is built holding the parent, view, boxed
 * position and boxed id. The navigation step runs next, and a finally block then notifies the
 * item-click aspect and the trace exit. Only the payment status decides whether navigation
 * happens.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renrirex.isv.app.domain.OrderInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.AdapterViewOnItemClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class MyRecordActivity$3 implements AdapterView.OnItemClickListener {
   /**
    * Created once by ajc$preClinit during class initialization and reused by every makeJP call in
    * onItemClick.
    */
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final MyRecordActivity activity;

   static {
      ajc$preClinit();
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("MyRecordActivity.java", MyRecordActivity$3.class);
      ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onItemClick", "com.renrirex.carsharing.ui.MyRecordActivity$3",
            "android.widget.AdapterView:android.view.View:int:long", "arg0:arg1:arg2:arg3", "", "void"), 273);
   }

   MyRecordActivity$3(MyRecordActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      try {
         NBSEventTraceEngine.onItemClickEnter(view, position, this);
         // Position and id are boxed through Conversions because the join point stores its four
         // arguments in an Object array.
         JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this,
               new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
         try {
            // The list has a header row, so positions are offset by one.
            int paymentStatus = ((OrderInfo)this.activity.myOrderArrayList.get(position - 1)).getPaymentStatus();
            // Whatever orgUser holds, a tap opens the detail screen only for payment status 6,
            // with the same extras in both branches; any other status leaves the tap with no
            // effect.
            if(this.activity.orgUser != 0) {
               if(paymentStatus == 6) {
                  Intent i = new Intent(this.activity, OrderDetailListActivity.class);
                  // The status is sent as a String, so 6 becomes "6", and the receiver has to read
                  // it as a string extra.
                  i.putExtra("paymentStatus", paymentStatus + "");
                  // Every extra re-reads the same element at position - 1; a tap at position 3
                  // takes all values from index 2.
                  i.putExtra("vehicleNo", ((OrderInfo)this.activity.myOrderArrayList.get(position - 1)).getVehicleNo());
                  i.putExtra("orderSeq", ((OrderInfo)this.activity.myOrderArrayList.get(position - 1)).getOrderSeq());
                  i.putExtra("mileage", ((OrderInfo)this.activity.myOrderArrayList.get(position - 1)).getMileage());
                  i.putExtra("costTime", ((OrderInfo)this.activity.myOrderArrayList.get(position - 1)).getCostTime());
                  i.putExtra("orderTime", ((OrderInfo)this.activity.myOrderArrayList.get(position - 1)).getOrderTime());
                  i.putExtra("vehicleModelName", ((OrderInfo)this.activity.myOrderArrayList.get(position - 1)).getVehicleModelName());
                  if(paymentStatus == 6) {
                     // Within this branch the status is already 6, so these three extras are
                     // always added.
                     i.putExtra("illegalStatus", ((OrderInfo)this.activity.myOrderArrayList.get(position - 1)).getIllegalStatus());
                     i.putExtra("returnDateTime", ((OrderInfo)this.activity.myOrderArrayList.get(position - 1)).getReturnDateTime());
                     i.putExtra("updateDateTime", ((OrderInfo)this.activity.myOrderArrayList.get(position - 1)).getUpdatedTime());
                  }

                  this.activity.startActivity(i);
               }
            } else if(paymentStatus == 6) {
               Intent i = new Intent(this.activity, OrderDetailListActivity.class);
               i.putExtra("paymentStatus", paymentStatus + "");
               i.putExtra("vehicleNo", ((OrderInfo)this.activity.myOrderArrayList.get(position - 1)).getVehicleNo());
               i.putExtra("orderSeq", ((OrderInfo)this.activity.myOrderArrayList.get(position - 1)).getOrderSeq());
               i.putExtra("mileage", ((OrderInfo)this.activity.myOrderArrayList.get(position - 1)).getMileage());
               i.putExtra("costTime", ((OrderInfo)this.activity.myOrderArrayList.get(position - 1)).getCostTime());
               i.putExtra("orderTime", ((OrderInfo)this.activity.myOrderArrayList.get(position - 1)).getOrderTime());
               i.putExtra("vehicleModelName", ((OrderInfo)this.activity.myOrderArrayList.get(position - 1)).getVehicleModelName());
               if(paymentStatus == 6) {
                  i.putExtra("illegalStatus", ((OrderInfo)this.activity.myOrderArrayList.get(position - 1)).getIllegalStatus());
                  i.putExtra("returnDateTime", ((OrderInfo)this.activity.myOrderArrayList.get(position - 1)).getReturnDateTime());
                  i.putExtra("updateDateTime", ((OrderInfo)this.activity.myOrderArrayList.get(position - 1)).getUpdatedTime());
               }

               this.activity.startActivity(i);
            }
         } finally {
            // In finally, so the aspect and the trace exit still run when the list lookup or
            // startActivity throws.
            AdapterViewOnItemClickListenerAspectj.aspectOf().onItemClickAOP(point);
            NBSEventTraceEngine.onItemClickExit();
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Never returns; the unchecked cast to T lets any Throwable, checked or not, escape unwrapped,
    * and the RuntimeException return type lets callers write throw rethrow$(...).
    */
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
