/*
 * Shows the oss_updata_demo layout and attaches a click listener to button_up in initView. A click
 * on that button only records tracking: it enters the trace engine, builds a join point from the
 * listener's per-instance static part, notifies the click aspect and exits the trace. The listener
 * takes no other action.
 */
package com.renrirex.carsharing.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renrirex.carsharing.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OssUpDataActivity extends Activity {
    private Button button_up;
    private LinearLayout ry_all;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oss_updata_demo);
        // Must follow setContentView, because before it findViewById returns null and
        // setOnClickListener would throw.
        initView();
    }
    private void initView(){
        button_up=(Button)findViewById(R.id.button_up);
        button_up.setOnClickListener(new View.OnClickListener() {
            private final JoinPoint.StaticPart ajc$tjp_0 = makeStaticPart();

            private JoinPoint.StaticPart makeStaticPart() {
                Factory factory = new Factory("OssUpDataActivity.java", getClass());
                return factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.renrirex.carsharing.ui.OssUpDataActivity$1",
                        "android.view.View", "v", "", "void"), 77);
            }

            @Override
            public void onClick(View v) {
                try {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
                    // There is no finally here, so if the aspect throws, onClickEventExit is
                    // skipped and the exception passes through rethrow$ unchanged.
                    ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                    NBSEventTraceEngine.onClickEventExit();
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

}
