/*
 * Holds the protocol's constants, the two 37-byte tables and the small byte-array helpers the
 * frame builders use. The checksums add into a byte, so sums wrap modulo 256, and the frame forms
 * take the frame length from byte 1 plus 2. primaryTable and secondaryTable are static state
 * shared by the process, reached through TableReader and TableWriter. initTables copies
 * secondaryTable over primaryTable, replacing whatever primaryTable held.
 */
package quatefen.com.kostalblekey.protocol;

import java.util.Calendar;

public class Protocol2 {

    public static final byte SLOT_6 = 6;
    public static final byte SLOT_7 = 7;
    public static final byte UNSET = -1;
    public static final byte STATE_1 = 1;
    public static final byte STATE_2 = 2;
    public static final byte STATE_4 = 4;
    public static final byte STATE_5 = 5;
    public static final byte STATE_6 = 6;
    public static final byte STATE_7 = 7;
    public static final byte STATE_8 = 8;
    public static final byte STATE_9 = 9;
    public static final byte STATE_10 = 10;
    public static final byte STATE_11 = 11;
    public static final byte CMD_64 = 64;
    public static final byte CMD_65 = 65;
    public static final byte CMD_69 = 69;
    public static final byte CMD_70 = 70;
    public static final byte CMD_96 = 96;
    public static final byte CMD_97 = 97;
    public static final byte CMD_98 = 98;
    public static final byte CMD_99 = 99;
    public static final byte CMD_16 = 16;
    public static final byte CMD_18 = 18;
    public static final byte CMD_80 = 80;
    public static final byte CMD_81 = 81;
    public static final byte CMD_82 = 82;
    public static final byte FRAME_HEADER = -13;
    public static final byte STATUS_5 = 5;
    public static final byte STATUS_6 = 6;
    public static final byte STATUS_15 = 15;
    public static final byte STATUS_17 = 17;
    public static final byte STATUS_18 = 18;
    public static final byte STATUS_19 = 19;
    public static final byte STATUS_20 = 20;
    public static final byte STATUS_21 = 21;
    public static final byte DISABLED = 0;
    public static final byte ENABLED = 1;
    public static final short OFFSET_0 = 0;
    public static final short OFFSET_1 = 1;
    public static final short OFFSET_2 = 2;
    public static final short OFFSET_3 = 3;
    public static final short OFFSET_4 = 4;
    public static final short OFFSET_5 = 5;
    public static final short OFFSET_6 = 6;
    public static final short OFFSET_7 = 7;
    public static final short OFFSET_8 = 8;
    public static final short OFFSET_9 = 9;
    public static final short OFFSET_10 = 10;
    public static final short OFFSET_11 = 11;
    public static final short OFFSET_12 = 12;
    public static final short OFFSET_13 = 13;
    public static final short OFFSET_14 = 14;
    public static final short OFFSET_15 = 15;
    public static final byte CMD_83 = 83;
    public static final byte CMD_85 = 85;
    public static final byte CMD_86 = 86;
    public static final byte EVENT_0 = 0;
    public static final byte EVENT_1 = 1;
    public static final byte EVENT_2 = 2;
    public static final byte EVENT_3 = 3;
    public static final byte EVENT_4 = 4;
    public static final byte EVENT_8 = 8;
    public static final byte EVENT_9 = 9;
    public static final byte EVENT_10 = 10;
    public static final byte EVENT_11 = 11;
    public static final byte EVENT_12 = 12;
    public static final byte EVENT_14 = 14;
    public static final byte EVENT_15 = 15;
    public static final byte EVENT_16 = 16;
    public static final byte EVENT_17 = 17;
    public static final byte EVENT_18 = 18;
    public static final byte EVENT_20 = 20;
    public static final byte EVENT_21 = 21;
    public static final byte EVENT_22 = 22;
    public static final byte STATUS_0 = 0;
    public static final byte STATUS_1 = 1;
    public static final byte STATUS_2 = 2;
    public static final byte STATUS_3 = 3;
    public static final byte STATUS_4 = 4;
    public static final byte ALT_HEADER = 63;
    public static final short OFFSET_16 = 16;
    public static final short OFFSET_17 = 17;
    public static final short OFFSET_18 = 18;
    public static final short OFFSET_19 = 19;
    public static final short OFFSET_28 = 28;
    public static final short OFFSET_29 = 29;
    public static final short OFFSET_35 = 35;
    public static final short OFFSET_36 = 36;
    public static final short TABLE_SIZE = 37;
    public static final byte AES_KEY_LENGTH = 16;
    public static final int DEFAULT_COUNT = 10;
    public static final byte REQUEST_HEADER = 94;
    public static final byte RESPONSE_HEADER = 78;
    public static final byte COMMAND_HEADER = 62;
    public static final byte MODE_1 = 1;
    public static final byte MODE_2 = 2;
    public static final byte KEY_BUFFER_SIZE = 17;
    public static final byte FRAME_SIZE = 16;
    public static final int CHAR_BUFFER_SIZE = 133;
    public static final byte PACKET_DATA_OFFSET = 3;
    public static final byte PACKET_DATA_LENGTH = 16;
    public static final byte STEP_0 = 0;
    public static final byte STEP_1 = 1;
    public static final byte STEP_2 = 2;
    public static final byte STEP_3 = 3;
    public static final byte STEP_4 = 4;
    public static final byte STEP_5 = 5;
    public static final byte SWITCH_OFF = 0;
    public static final byte SWITCH_ON = 1;
    public static final byte SLOT_0 = 0;
    public static final byte SLOT_1 = 1;
    public static final byte SLOT_2 = 2;
    public static final byte SLOT_3 = 3;
    public static final byte SLOT_4 = 4;
    public static final byte SLOT_5 = 5;
    /**
     * Both tables are TABLE_SIZE (37) bytes, so offsets used elsewhere, such as 13 to 16 for the
     * counter in buildIncrementFrame, must stay below 37.
     */
    public static byte[] primaryTable = new byte[37];
    public static byte[] secondaryTable = new byte[37];
    public static char[] charBuffer = new char[CHAR_BUFFER_SIZE];
    public static byte[] keyBuffer = new byte[17];

    // Frame length is taken from byte 1 plus the header and length bytes
    private static byte frameLength(byte[] f) {
        // The result is cast to byte, so a length byte above 125 or below 0 wraps to a value at
        // which the checksum loops add nothing and return 0.
        return (byte) (f[1] + 2);
    }

    // Sum of all bytes before the checksum position
    public static byte checksum(byte[] f) {
        // Sums bytes 0 to f[1], which ends just before index f[1] + 1 where the builders store the
        // result; for example, length byte 10 sums bytes 0 to 10.
        byte n = frameLength(f);
        byte sum = 0;
        for (int i = 0; i < n - 1; i++) {
            sum += f[i];
        }
        return sum;
    }

    /**
     * Fixed-length form: sums the first n - 1 bytes, so n = 20 covers bytes 0 to 18 of a packet
     * whose checksum sits in byte 19.
     */
    public static byte checksum(byte[] f, int n) {
        byte sum = 0;
        for (int i = 0; i < n - 1; i++) {
            sum += f[i];
        }
        return sum;
    }

    private static byte frameLengthAt(byte[] buf, int start) {
        return (byte) (buf[start + 1] + 2);
    }

    /**
     * Same as checksum(byte[]) for a frame that starts at start inside a larger buffer; buf must
     * reach index start + buf[start + 1].
     */
    public static byte checksumAt(byte[] buf, int start) {
        byte n = frameLengthAt(buf, start);
        byte sum = 0;
        for (int i = 0; i < n - 1; i++) {
            sum += buf[start + i];
        }
        return sum;
    }

    /**
     * Only Java's own bounds checks apply: dst needs offset + len bytes and src needs srcOffset +
     * len bytes.
     */
    public static void copyBytes(byte[] dst, int offset, byte[] src, int srcOffset, int len) {
        for (int i = 0; i < len; i++) {
            dst[offset + i] = src[srcOffset + i];
        }
    }

    public static void fillBytes(byte[] buf, int offset, byte val, int len) {
        for (int i = 0; i < len; i++) {
            buf[offset + i] = val;
        }
    }

    public static void clearBytes(byte[] buf, int offset, int len) {
        for (int i = 0; i < len; i++) {
            buf[offset + i] = 0;
        }
    }

    public static boolean equalsRange(byte[] a, int aOff, byte[] b, int bOff, int len) {
        for (int i = 0; i < len; i++) {
            if (a[aOff + i] != b[bOff + i]) return false;
        }
        return true;
    }

    /**
     * Returns the distance from start to the first zero, or maxLen if none is found; for example,
     * {65, 66, 0} with start 0 and maxLen 5 gives 2.
     */
    public static int indexOfZero(byte[] buf, int start, int maxLen) {
        int i;
        for (i = 0; i < maxLen; i++) {
            if (buf[start + i] == 0) return i;
        }
        return i;
    }

    /**
     * Unlike Arrays.copyOfRange, the third argument is a length, not an end index:
     * copyOfRange(key, 0, 16) returns bytes 0 to 15.
     */
    public static byte[] copyOfRange(byte[] src, int from, int length) {
        byte[] result = new byte[length];
        for (int i = from; i < from + length; i++) {
            result[i - from] = src[i];
        }
        return result;
    }

    public static void touchCalendar() {
        Calendar.getInstance();
    }

    /**
     * Calls touchCalendar and then copies all 37 bytes from secondaryTable into primaryTable,
     * since copyBytes takes the destination first.
     */
    public static void initTables() {
        touchCalendar();
        copyBytes(primaryTable, 0, secondaryTable, 0, 37);
    }
}
