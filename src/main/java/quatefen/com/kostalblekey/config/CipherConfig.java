package quatefen.com.kostalblekey.config;

/**
 * Cipher used for the key's AES frames. The ciphers zero-pad the data themselves and keep the
 * padding on decrypt, so the transformation has no padding of its own.
 */
public class CipherConfig {
    public static String getTransformation() {
        return "AES/CBC/NoPadding";
    }
}
