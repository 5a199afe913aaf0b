// Stand-in for the UnionPay SDK (com.unionpay.UPPayAssistEx). No payment is ever made: a started payment answers the
// calling Activity's onActivityResult (request code 10) with the extra pay_result = "cancel", and the phone-pay (SE)
// query answers onError (no phone pay on this device). Only a test's own call to setResultForTests may change the answer.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class UPPayAssistEx {
    private static final int PLUGIN_VALID = 0;
    static final int REQUEST_CODE = 10;

    private static volatile String resultForTests = "cancel";

    /** For tests only: the pay_result the next payments answer ("success", "fail" or "cancel"). */
    public static void setResultForTests(String payResult) {
        resultForTests = payResult == null ? "cancel" : payResult;
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        answer(context);
        return PLUGIN_VALID;
    }

    public static int startSEPay(Context context, String spId, String sysProvider, String orderInfo, String mode, String seType) {
        answer(context);
        return PLUGIN_VALID;
    }

    public static void getSEPayInfo(Context context, final UPQuerySEPayInfoCallback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> callback.onError("", "", "01", "no phone pay (SE) on this device"));
    }

    private static void answer(Context context) {
        Intent data = new Intent();
        data.putExtra("pay_result", resultForTests);
        ResultDelivery.deliver(context, REQUEST_CODE, Activity.RESULT_OK, data);
    }
}
