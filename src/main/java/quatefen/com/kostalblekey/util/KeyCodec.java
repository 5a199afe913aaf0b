package quatefen.com.kostalblekey.util;

import android.util.Base64;

/**
 * Decodes the text fields of a virtual key (vkkey, csk, sha256, vkno) to their bytes. The key
 * server sends them Base64-encoded.
 */
public class KeyCodec {
    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        return Base64.decode(text, Base64.DEFAULT);
    }
}
