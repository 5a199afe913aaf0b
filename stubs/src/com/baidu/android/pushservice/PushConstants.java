// Stand-in for Baidu Push (com.baidu.android.pushservice.PushConstants).
package com.baidu.android.pushservice;

public final class PushConstants {
    public static final int LOGIN_TYPE_API_KEY = 0;

    private PushConstants() {
    }
}
