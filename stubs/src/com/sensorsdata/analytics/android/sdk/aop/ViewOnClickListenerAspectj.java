// Stand-in for a Sensors Data SDK 1.x/2.x AspectJ aspect (com.sensorsdata.analytics.android.sdk.aop), absent from every
// served Sensors module. The app carries the woven calls (aspectOf() + the advice, in each View.OnClickListener.onClick);
// there is no analytics service here, so the advice records nothing.
package com.sensorsdata.analytics.android.sdk.aop;

import org.aspectj.lang.JoinPoint;

public class ViewOnClickListenerAspectj {
    private static final ViewOnClickListenerAspectj INSTANCE = new ViewOnClickListenerAspectj();

    public static ViewOnClickListenerAspectj aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }

    public void onViewClickAOP(JoinPoint joinPoint) {
    }
}
