/*
 * Reloads the owning MyRecordActivity's order list by calling getMyOrderList whenever the
 * RTPullListView reports a pull-to-refresh.
 */
package com.renrirex.carsharing.ui;

import com.renrirex.carsharing.controls.RTPullListView;

class MyRecordActivity$4 implements RTPullListView.OnRefreshListener {
   final MyRecordActivity activity;

   MyRecordActivity$4(MyRecordActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onRefresh() {
      this.activity.getMyOrderList();
   }
}
