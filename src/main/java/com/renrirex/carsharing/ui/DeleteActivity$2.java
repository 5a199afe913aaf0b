/*
 * Toggles selection of a tapped message row in the outer delete screen. It keeps that activity's
 * checked list, checked count and delete-button label in step with the rows. Each tap flips the
 * row's checked flag, adds or removes the bean in checkedChildList, adjusts checkNum, relabels the
 * button and asks the adapter to redraw. The handler body is bracketed by NBSEventTraceEngine
 * enter and exit calls. An AspectJ join point is handed to the click-tracking aspect in the
 * finally block, so tracking still runs if the body throws.
 */
package com.renrirex.carsharing.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.renrirex.isv.app.domain.MyMessageBeanResult;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.AdapterViewOnItemClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class DeleteActivity$2 implements AdapterView.OnItemClickListener {
    /**
     * Join point describing onItemClick, built once by ajc$preClinit during class initialisation
     * and reused for every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final /* synthetic */ DeleteActivity this$0;

    static {
          ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("DeleteActivity.java", DeleteActivity$2.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onItemClick", "com.renrirex.carsharing.ui.DeleteActivity$2", "android.widget.AdapterView:android.view.View:int:long", "arg0:view:position:arg3", "", "void"), 113);
    }

   DeleteActivity$2(DeleteActivity deleteActivity) {
        this.this$0 = deleteActivity;
    }

    @Override // AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{arg0, view, Conversions.intObject(position), Conversions.longObject(arg3)});
        try {
            // position indexes mMessageArrayList directly, so that list must line up with the
            // adapter's rows at the moment of the tap.
            MyMessageBeanResult menuBean = this.this$0.mMessageArrayList.get(position);
            // situation holds the new checked state: true means the row was unchecked and is now
            // being selected.
            boolean situation = !menuBean.isChecked();
            if (situation) {
                this.this$0.checkedChildList.add(menuBean);
                this.this$0.checkNum++;
            } else {
                this.this$0.checkedChildList.remove(menuBean);
                situation = false;
                this.this$0.checkNum--;
            }
            // Example: with two rows selected the button reads 删除2项 in green. Unselecting both
            // brings checkNum back to 0 and restores plain 删除 in black.
            if (this.this$0.checkNum == 0) {
                this.this$0.btn_cancel.setText("删除");
                this.this$0.btn_cancel.setTextColor(Color.BLACK);
            } else {
                this.this$0.btn_cancel.setText("删除" + this.this$0.checkNum + "项");
                this.this$0.btn_cancel.setTextColor(Color.GREEN);
            }
            // The flag is written after the list and counter are updated. notifyDataSetChanged
            // then makes the adapter redraw the checkboxes from it.
            this.this$0.mMessageArrayList.get(position).setChecked(situation);
            this.this$0.adapter.notifyDataSetChanged();
        } finally {
            // Runs in finally so the click is reported and the trace closed on every path,
            // including when the body throws.
            AdapterViewOnItemClickListenerAspectj.aspectOf().onItemClickAOP(makeJP);
            NBSEventTraceEngine.onItemClickExit();
        }
    }
}
