// Part of the UnionPay stand-in (package-private): hands a payment result to the calling Activity's onActivityResult,
// as Android does when a payment screen started for a result closes. No payment screen exists here.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

final class ResultDelivery {
    private ResultDelivery() {
    }

    static Activity activityOf(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    static void deliver(Context context, final int requestCode, final int resultCode, final Intent data) {
        final Activity activity = activityOf(context);
        if (activity == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing()) return;
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("could not deliver the payment result", e);
            }
        });
    }
}
