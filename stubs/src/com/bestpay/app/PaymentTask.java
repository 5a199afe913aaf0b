// Stand-in for the Bestpay SDK (com.bestpay.app.PaymentTask). No payment is ever made: pay() answers the Activity's
// onActivityResult with request code 1000 and Activity.RESULT_CANCELED (cancelled). Only a test's own call to
// setResultCodeForTests may change the answer.
package com.bestpay.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class PaymentTask {
    static final int REQUEST_CODE = 1000;

    private static volatile int resultCodeForTests = Activity.RESULT_CANCELED;
    private final Activity activity;

    public PaymentTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the result code the next payments answer (Activity.RESULT_OK = paid). */
    public static void setResultCodeForTests(int resultCode) {
        resultCodeForTests = resultCode;
    }

    public void pay(String orderInfo, String license) {
        final Activity a = activity;
        if (a == null) return;
        final int resultCode = resultCodeForTests;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (a.isFinishing()) return;
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(a, REQUEST_CODE, resultCode, new Intent());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("could not deliver the payment result", e);
            }
        });
    }
}
