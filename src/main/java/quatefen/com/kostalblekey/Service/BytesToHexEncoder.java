package quatefen.com.kostalblekey.Service;

/**
 * Hex text of bytes for the key's log.
 */
public class BytesToHexEncoder {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHex(byte b) {
        return new String(new char[]{DIGITS[(b >> 4) & 0x0F], DIGITS[b & 0x0F]});
    }

    /** Bytes as hex pairs separated by spaces; "" for null. */
    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(toHex(data[i]));
        }
        return sb.toString();
    }

    /** Bytes as one run of hex digits; "" for null. */
    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(toHex(b));
        }
        return sb.toString();
    }
}
