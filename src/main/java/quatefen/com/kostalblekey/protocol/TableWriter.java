/*
 * Stores bytes into Protocol2.primaryTable or secondaryTable at a given offset, with only Java's
 * own bounds checks. A later Protocol2.initTables copies secondaryTable over primaryTable,
 * replacing what the primary writers stored.
 */
package quatefen.com.kostalblekey.protocol;

public class TableWriter {

    public static void writeTableByte(short index, byte value) {
        Protocol2.primaryTable[index] = value;
    }

    /**
     * Copies the first count bytes of data into the table starting at index; data must hold at
     * least count bytes.
     */
    public static void writeTableBytes(short index, byte[] data, int count) {
        int pos = index;
        for (int i = 0; i < count; i++, pos++) {
            Protocol2.primaryTable[pos] = data[i];
        }
    }

    public static void writeAltTableByte(short index, byte value) {
        Protocol2.secondaryTable[index] = value;
    }

    public static void writeAltTableBytes(short index, byte[] data, int count) {
        int pos = index;
        for (int i = 0; i < count; i++, pos++) {
            Protocol2.secondaryTable[pos] = data[i];
        }
    }
}
