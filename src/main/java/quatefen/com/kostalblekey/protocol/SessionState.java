/*
 * Keeps session data in static fields shared across the app: a 20-byte name buffer with string
 * conversion both ways, flags and strings for the session, and a 7-by-2 key table. setBufferString
 * leaves zeros from byte 17 on, so bufferAsString stops within 17 characters after it.
 */
package quatefen.com.kostalblekey.protocol;

import java.lang.reflect.Array;

public class SessionState {

    public static final int NAME_LIMIT = 17;
    public static final int BUFFER_SIZE = 20;
    public static boolean enabled = true;
    public static boolean connected;
    public static String sessionName;
    public static String sessionKey;
    public static String sessionTag;
    public static final int FRAME_SIZE = 20;
    public static final int TABLE_ROWS = 7;
    public static byte[] buffer = new byte[BUFFER_SIZE];
    /**
     * Array.newInstance with dimensions {7, 2} gives the same result as new byte[7][2]: seven rows
     * of two zero bytes.
     */
    public static byte[][] keyTable = (byte[][]) Array.newInstance(Byte.TYPE, new int[]{TABLE_ROWS, 2});

    public static void clearBytes(byte[] arr, int len) {
        for (int i = 0; i < len; i++) {
            arr[i] = 0;
        }
    }

    public static void clearRows(byte[][] arr, int rows, int colsLen) {
        for (int i = 0; i < rows; i++) {
            clearBytes(arr[i], colsLen);
        }
    }

    /**
     * Sets secondaryTable[offset] to secondaryTable[offset + len - 1] to 0xFF; this range must
     * stay inside the table's 37 bytes.
     */
    private static void fillWithFF(short offset, int len) {
        for (int i = offset; i < offset + len; i++) {
            Protocol2.secondaryTable[i] = -1;
        }
    }

    private static boolean equalsRange(byte[] a, int aOffset, byte[] b, int bOffset, int len) {
        for (int i = 0; i < len; i++) {
            if (a[aOffset + i] != b[bOffset + i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads up to the first zero byte or BUFFER_SIZE bytes. Each byte is cast straight to char, so
     * a byte such as -1 becomes U+FFFF rather than a Latin-1 character.
     */
    public static String bufferAsString() {
        String result = "";
        for (int i = 0; i < BUFFER_SIZE; i++) {
            if (buffer[i] == 0) break;
            result = result + ((char) buffer[i]);
        }
        return result;
    }

    // Store at most NAME_LIMIT characters and zero the rest of the buffer
    public static void setBufferString(String str) {
        int i;
        // Only the low 8 bits of each char are kept; for example, "ABC" stores 41 42 43 followed
        // by zeros in bytes 3 to 19.
        for (i = 0; i < str.length() && i < NAME_LIMIT; i++) {
            buffer[i] = (byte) str.charAt(i);
        }
        // Zeroing the remainder clears any longer earlier name; because at most 17 characters are
        // stored, bytes 17 to 19 are zero after this call.
        for (; i < BUFFER_SIZE; i++) {
            buffer[i] = 0;
        }
    }

    public static int reserved(int length) {
        return 0;
    }
}
