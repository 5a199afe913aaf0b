// Stand-in for Stetho (com.facebook.stetho:stetho), not served by the registry: the Chrome DevTools debug bridge is a
// development tool with no place here, so initializing it does nothing.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {
    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
    }
}
