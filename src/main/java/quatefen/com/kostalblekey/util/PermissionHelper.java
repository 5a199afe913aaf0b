package quatefen.com.kostalblekey.util;

import android.content.Context;
import android.content.Intent;

/**
 * The key library can't ask for permissions itself (it holds only the application context), so
 * it broadcasts the action (e.g. "com.quatefen.BLE.READ_LOCATION") for the app to ask the user.
 */
public class PermissionHelper {
    public static void requestPermission(Context context, String action) {
        context.sendBroadcast(new Intent(action));
    }
}
