/*
 * Reads single bytes or copied runs from Protocol2.primaryTable by offset, and runs from
 * secondaryTable. Each returned array is newly allocated, and index + count must not go past the
 * 37-byte table size.
 */
package quatefen.com.kostalblekey.protocol;

public class TableReader {

    public static byte readTableByte(short index) {
        return Protocol2.primaryTable[index];
    }

    public static byte[] readTableBytes(short index, int count) {
        byte[] result = new byte[count];
        for (int i = 0; i < count; i++) {
            result[i] = Protocol2.primaryTable[index + i];
        }
        return result;
    }

    public static byte[] readAltTableBytes(short index, int count) {
        byte[] result = new byte[count];
        for (int i = 0; i < count; i++) {
            result[i] = Protocol2.secondaryTable[index + i];
        }
        return result;
    }
}
