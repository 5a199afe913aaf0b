package quatefen.com.kostalblekey.protocol;

/**
 * Byte array helpers.
 */
public class ByteUtils {
    /** length bytes of src from begin. */
    public static byte[] subBytes(byte[] src, int begin, int length) {
        byte[] out = new byte[length];
        System.arraycopy(src, begin, out, 0, length);
        return out;
    }
}
