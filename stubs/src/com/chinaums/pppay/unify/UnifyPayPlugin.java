// Stand-in for the ChinaUMS UnifyPay SDK (com.chinaums.pppay.unify.UnifyPayPlugin). There is no payment app to hand the
// request to: nothing is paid and no result comes back (the app sets no UnifyPay listener), so the order stays unpaid.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

public class UnifyPayPlugin {
    private static volatile UnifyPayPlugin instance;

    private UnifyPayPlugin() {
    }

    public static UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            synchronized (UnifyPayPlugin.class) {
                if (instance == null) instance = new UnifyPayPlugin();
            }
        }
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        Log.i("UnifyPayPlugin", "stand-in: payment channel " + (request != null ? request.payChannel : null) + " not available; unpaid");
    }
}
