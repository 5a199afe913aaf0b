package quatefen.com.kostalblekey.Service;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class PhoneIdProvider {
    protected static final String PREFS_FILE_NAME = "device_id.xml";
    protected static final String KEY_DEVICE_ID = "device_id";
    /**
     * Static, so all instances share one id, computed at most once per process.
     */
    protected static UUID deviceUuid;

    public PhoneIdProvider(Context context) {
        // The outer check avoids taking the lock once the id is set. The inner check stops two
        // threads from both computing it.
        if( deviceUuid == null ) {
            synchronized (PhoneIdProvider.class) {
                if( deviceUuid == null) {
                    final SharedPreferences prefs = context.getSharedPreferences( PREFS_FILE_NAME, 0);
                    // A stored id always wins, so the value stays the same across runs even if the
                    // source ids change.
                    final String id = prefs.getString(KEY_DEVICE_ID, null );
                    if (id != null) {
                        // Use the ids previously computed and stored in the prefs file
                        Log.d("DeviceUuidFactory",id);
                        deviceUuid = UUID.fromString(id);
                        Log.d("DeviceUuidFactory111122", deviceUuid.toString());
                    } else {
                        final String androidId = Settings.Secure.getString( context.getContentResolver(), Settings.Secure.ANDROID_ID );
                        // Use the Android ID unless it's broken, in which case fallback on deviceId,
                        // unless it's not available, then fallback on a random number which we store
                        // to a prefs file
                        try {
                            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                                // nameUUIDFromBytes builds a version 3 MD5-based UUID, so the same
                                // input always gives the same id.
                                deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                                Log.d("DeviceUuidFactory1111", deviceUuid.toString());
                            } else {
                                // Needs the READ_PHONE_STATE permission, which the app does not
                                // hold; without it the random id below is used.
                                String deviceId = null;
                                try {
                                    deviceId = ( (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE ) ).getDeviceId();
                                } catch (SecurityException e) {
                                    Log.d("DeviceUuidFactory", "no device id: " + e);
                                }
                                // A random UUID stays stable only because it is written to the
                                // prefs file next.
                                deviceUuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
                                Log.d("DeviceUuidFactory33333", deviceUuid.toString());
                            }
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }
                        // Write the value out to the prefs file
                        prefs.edit().putString( KEY_DEVICE_ID, deviceUuid.toString() ).commit();
                    }
                }
            }
        }
    }

    public UUID getDeviceUuid() {
        return deviceUuid;
    }

}
