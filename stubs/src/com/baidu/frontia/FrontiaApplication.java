// Stand-in for Baidu Frontia (com.baidu.frontia.FrontiaApplication): the old Baidu cloud services; nothing to start.
package com.baidu.frontia;

import android.content.Context;

public class FrontiaApplication {
    public static void initFrontiaApplication(Context context) {
    }
}
