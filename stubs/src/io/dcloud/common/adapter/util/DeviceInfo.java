// Stand-in for the DCloud uni-MP SDK (io.dcloud.common.adapter.util.DeviceInfo): prepares the runtime's folders.
package io.dcloud.common.adapter.util;

import android.content.Context;

import java.io.File;

public class DeviceInfo {
    /** The folder where mini-program packages would be kept: files/dcloud under the app's storage. */
    public static String sBaseFsRootPath;

    public static void initPath(Context context) {
        if (context == null) return;
        File dir = new File(context.getFilesDir(), "dcloud");
        if (!dir.exists()) dir.mkdirs();
        sBaseFsRootPath = dir.getPath();
    }
}
