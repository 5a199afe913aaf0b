package quatefen.com.kostalblekey.Service;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ScanRecordParser {

    /** Tag for system logging. */
    private static final String TAG = ScanRecordParser.class.getSimpleName();

    /**
     * Parse scan record bytes to Advertising data and the scan response.
     * @param scanRecord The scan record of Bluetooth LE advertising data, as
     *            returned by the BLE scanner
     */
    public static ParsedScanRecord parse(byte[] scanRecord) {
        // Always returned, even when empty. A null record gives an empty list and a null name.
        List<UUID> serviceUuids = new ArrayList<>();
        String localName = null;

        if (scanRecord == null) {
            return new ParsedScanRecord(serviceUuids, localName);
        }

        ByteBuffer buf= ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
        // Same walk as in LegacyScanner: a length byte, a type byte, then length-1 data bytes. A
        // zero length ends the data.
        while (buf.remaining() > 2) {
            int length = buf.get() & 0xFF;
            if (length == 0) {
                break;
            }

            byte type = buf.get();
            int dataLength = length - 1;
            // A truncated structure stops parsing. Anything collected so far is still returned.
            if (dataLength > buf.remaining()) {
                break;
            }
            switch (type) {
                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03: // Complete list of 16-bit UUIDs
                    while (dataLength >= 2) {
                        // %08x prints a Short unsigned. For example, 0xFFF0 gives
                        // 0000fff0-0000-1000-8000-00805f9b34fb.
                        serviceUuids.add(UUID.fromString( String.format("%08x-0000-1000-8000-00805f9b34fb", buf.getShort()))) ;
                        dataLength -= 2;
                    }
                    // Skips an odd leftover byte so the next header stays aligned.
                    buf.position(buf.position() + dataLength);
                    break;

                case 0x06: // Partial list of 128-bit UUIDs
                case 0x07: // Complete list of 128-bit UUIDs
                    while (dataLength >= 16) {
                        // The low half comes first because the UUID is sent least significant byte
                        // first.
                        long lsb = buf.getLong();
                        long msb = buf.getLong();
                        serviceUuids.add(new UUID(msb, lsb));
                        dataLength -= 16;
                    }
                    buf.position(buf.position() + dataLength);
                    break;

                // Only the complete name is kept, and the shortened name 0x08 falls to the default
                // skip. A later 0x09 overwrites an earlier one.
                case 0x09: // Complete local name
                    byte[] value = new byte[dataLength];
                    buf.get(value);
                    try {
                        // Every Java platform supports UTF-8, so the catch is not expected to run.
                        localName= new String(value, "utf-8");
                    }catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                    }
                    break;


                default: // skip
                    buf.position(buf.position() + dataLength);
                    break;
            }

        }
        return new ParsedScanRecord(serviceUuids, localName);
    }

}
