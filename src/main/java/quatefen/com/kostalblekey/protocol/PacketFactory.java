/*
 * Builds the fixed-size frames the protocol sends. Inner frames are 16 bytes, start with 0xF3,
 * hold a length in byte 1 and end in a checksum that is the wrapping byte sum of the earlier
 * bytes. Packets are 20 bytes, carry up to 16 payload bytes at offsets 3 to 18 and hold the
 * checksum of bytes 0 to 18 in byte 19. Some frames take values from Protocol2.secondaryTable, the
 * device clock or the Wi-Fi address. wrapPayload places an inner frame between 0xFE markers.
 */
package quatefen.com.kostalblekey.protocol;

import java.net.NetworkInterface;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class PacketFactory {

    /**
     * Length byte 4 makes Protocol2.checksum sum bytes 0 to 4 into byte 5; with a = 0x10 and b =
     * 0x20 this is -13 + 4 + 0 + 16 + 32 = 39.
     */
    public static byte[] buildStatusFrame(byte a, byte b) {
        byte[] frame = new byte[16];
        frame[0] = -13;
        frame[1] = 4;
        frame[2] = 0;
        frame[3] = a;
        frame[4] = b;
        frame[5] = Protocol2.checksum(frame);
        for (int i = 6; i < 16; i++) {
            frame[i] = 0;
        }
        return frame;
    }

    // Build time frame with current system time
    public static byte[] buildTimeFrame() {
        // Length byte 10 puts the checksum of bytes 0 to 10 into byte 11.
        Calendar calendar = Calendar.getInstance();
        byte[] frame = new byte[16];
        frame[0] = -13;
        frame[1] = 10;
        frame[2] = 0;
        frame[3] = 5;
        // The year is stored as its offset from 2000 so that it fits in one byte.
        frame[4] = (byte) (calendar.get(Calendar.YEAR) - 2000);
        // Calendar months count from 0, hence the +1; DAY_OF_WEEK runs from 1 (Sunday) to 7, so
        // byte 10 holds 0 to 6.
        frame[5] = (byte) (calendar.get(Calendar.MONTH) + 1);
        frame[6] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        frame[7] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        frame[8] = (byte) calendar.get(Calendar.MINUTE);
        frame[9] = (byte) calendar.get(Calendar.SECOND);
        frame[10] = (byte) (calendar.get(Calendar.DAY_OF_WEEK) - 1);
        frame[11] = Protocol2.checksum(frame);
        return frame;
    }

    // Build identifier frame with MAC address
    public static byte[] buildIdFrame() {
        byte[] frame = new byte[16];
        // getMacAddress returns colon-separated ASCII text. Bytes 4 to 14 take its first 11
        // characters (four octets and their separators), so the text must be at least 11 bytes
        // long. Byte 15 gets the checksum of bytes 0 to 14.
        byte[] mac = getMacAddress();
        frame[0] = -13;
        frame[1] = 14;
        frame[2] = 0;
        frame[3] = 1;
        for (int i = 4; i < 15; i++) {
            frame[i] = mac[i - 4];
        }
        frame[15] = Protocol2.checksum(frame);
        return frame;
    }

    /**
     * Returns the address of the interface named wlan0 (matched ignoring case) as upper-case hex
     * octets joined by colons. The fixed fallback text is returned when there is no such
     * interface, when it reports no address, or when enumeration throws.
     */
    public static byte[] getMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "02:00:00:00:00:00".getBytes();

                StringBuilder sb = new StringBuilder();
                // %02X formats a negative Byte as unsigned, so 0xF3 becomes "F3"; the trailing
                // colon is removed afterwards.
                for (byte b : mac) sb.append(String.format("%02X:", b));
                if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
                return sb.toString().getBytes();
            }
        } catch (Exception ignored) {
        }
        return "02:00:00:00:00:00".getBytes();
    }

    // Build increment frame for session counter
    public static byte[] buildIncrementFrame() {
        // Bytes 4 to 7 start as secondaryTable[13..16], are read as a big-endian int and are
        // replaced by that value plus one; the table itself is not updated here.
        byte[] frame = new byte[16];
        frame[0] = -13;
        frame[1] = 7;
        frame[2] = 0;
        frame[3] = 15;

        frame[4] = Protocol2.secondaryTable[13];
        frame[5] = Protocol2.secondaryTable[14];
        frame[6] = Protocol2.secondaryTable[15];
        frame[7] = Protocol2.secondaryTable[16];

        // Masking each shifted byte stops sign extension: without & 0xFF, a byte of -1 in frame[7]
        // would set all 32 bits. Example: 00 00 00 FF reads as 255 and is written back as 00 00 01
        // 00, while FF FF FF FF wraps to 00 00 00 00.
        int counter = ((frame[4] << 24) & 0xFF000000)
                | ((frame[5] << 16) & 0x00FF0000)
                | ((frame[6] << 8) & 0x0000FF00)
                | (frame[7] & 0x000000FF);
        counter++;

        frame[4] = (byte) ((counter >> 24) & 0xFF);
        frame[5] = (byte) ((counter >> 16) & 0xFF);
        frame[6] = (byte) ((counter >> 8) & 0xFF);
        frame[7] = (byte) (counter & 0xFF);
        frame[8] = Protocol2.checksum(frame);
        return frame;
    }

    // Wrap 16-byte payload into 20-byte packet with 0xFE delimiters
    public static byte[] wrapPayload(byte[] inner) {
        // inner must hold at least 16 bytes; bytes 0 to 2 and byte 19 are 0xFE, and no checksum is
        // added.
        byte[] frame = new byte[20];
        frame[0] = -2;
        frame[1] = -2;
        frame[2] = -2;
        frame[19] = -2;
        for (int i = 0; i < 16; i++) {
            frame[3 + i] = inner[i];
        }
        return frame;
    }

    // Build fill frame (0xFC bytes)
    public static byte[] buildFillFrame() {
        byte[] frame = new byte[20];
        for (int i = 0; i <= 19; i++) {
            frame[i] = -4;
        }
        return frame;
    }

    // Build data frame with three header bytes
    public static byte[] buildDataFrame(byte a, byte b, byte c, byte[] data) {
        // data may be at most 16 bytes: a 17th lands on byte 19 and is overwritten by the
        // checksum, and more throws. Unfilled payload bytes stay 0 and still count in the sum of
        // bytes 0 to 18.
        byte[] frame = new byte[20];
        frame[0] = a;
        frame[1] = b;
        frame[2] = c;
        for (int i = 0; i < data.length; i++) {
            frame[3 + i] = data[i];
        }
        frame[19] = Protocol2.checksum(frame, 20);
        return frame;
    }

    // Build enabled header frame
    public static byte[] buildEnabledFrame(byte[] data) {
        // Length byte 18 fits the fixed 20-byte sum. Byte 2 is 1 here and 0 in buildDisabledFrame,
        // which is the only difference between the two.
        byte[] frame = new byte[20];
        frame[0] = -13;
        frame[1] = 18;
        frame[2] = 1;
        for (int i = 0; i < data.length; i++) {
            frame[3 + i] = data[i];
        }
        frame[19] = Protocol2.checksum(frame, 20);
        return frame;
    }

    // Build disabled header frame
    public static byte[] buildDisabledFrame(byte[] data) {
        byte[] frame = new byte[20];
        frame[0] = -13;
        frame[1] = 18;
        frame[2] = 0;
        for (int i = 0; i < data.length; i++) {
            frame[3 + i] = data[i];
        }
        frame[19] = Protocol2.checksum(frame, 20);
        return frame;
    }

    // Build fixed status frame; the argument is not used
    public static byte[] buildShortFrame(byte keyIndex) {
        // Bytes 3 to 8 hold a complete status frame F3 04 00 10 49, whose own checksum is -13 + 4
        // + 0 + 16 + 73 = 80; the outer checksum then covers bytes 0 to 18, including it.
        byte[] frame = new byte[20];
        frame[0] = -13;
        frame[1] = 18;
        frame[2] = 0;
        frame[3] = -13;
        frame[4] = 4;
        frame[5] = 0;
        frame[6] = 16;
        frame[7] = 73;
        frame[8] = (byte) (frame[3] + frame[4] + frame[5] + frame[6] + frame[7]);
        for (int i = 9; i < 19; i++) {
            frame[i] = 0;
        }
        frame[19] = Protocol2.checksum(frame, 20);
        return frame;
    }

    // Build flag frame with command code
    public static byte[] buildFlagFrame(byte a, byte b) {
        // Differs from buildStatusFrame in byte 2 (1 instead of 0) and in turning b = -1, the
        // UNSET value, into 0. Byte 5 is summed inline and equals Protocol2.checksum for length
        // byte 4.
        byte[] frame = new byte[16];
        frame[0] = -13;
        frame[1] = 4;
        frame[2] = 1;
        frame[3] = a;
        if (b == -1) frame[4] = 0;
        else frame[4] = b;
        frame[5] = (byte) (frame[0] + frame[1] + frame[2] + frame[3] + frame[4]);
        for (int i = 6; i < 16; i++) {
            frame[i] = 0;
        }
        return frame;
    }

    // Build padded request packet with 0x24 fill
    public static byte[] buildPaddedRequest(byte[] data, int length, byte a, byte b) {
        // length must be 0 to 16: the first length bytes of data go to offsets 3 onward, and the
        // rest of the 16-byte field is filled with 36. Example: length 10 puts data at offsets 3
        // to 12 and 36 at offsets 13 to 18.
        byte[] frame = new byte[20];
        frame[0] = 94;
        frame[1] = a;
        frame[2] = b;
        if (length != 16) {
            for (int i = 0; i < length; i++) {
                frame[3 + i] = data[i];
            }
            for (int i = 0; i < 16 - length; i++) {
                frame[3 + length + i] = 36;
            }
        } else {
            for (int i = 0; i < 16; i++) {
                frame[3 + i] = data[i];
            }
        }
        frame[19] = Protocol2.checksum(frame, 20);
        return frame;
    }

    /**
     * Same layout as buildPaddedRequest, with header byte 78 (RESPONSE_HEADER).
     */
    public static byte[] buildPaddedResponse(byte[] data, int length, byte a, byte b) {
        byte[] frame = new byte[20];
        frame[0] = 78;
        frame[1] = a;
        frame[2] = b;
        if (length != 16) {
            for (int i = 0; i < length; i++) {
                frame[3 + i] = data[i];
            }
            for (int i = 0; i < 16 - length; i++) {
                frame[3 + length + i] = 36;
            }
        } else {
            for (int i = 0; i < 16; i++) {
                frame[3 + i] = data[i];
            }
        }
        frame[19] = Protocol2.checksum(frame, 20);
        return frame;
    }

    /**
     * Same layout as buildPaddedRequest, with header byte 62 (COMMAND_HEADER).
     */
    public static byte[] buildPaddedCommand(byte[] data, int length, byte a, byte b) {
        byte[] frame = new byte[20];
        frame[0] = 62;
        frame[1] = a;
        frame[2] = b;
        if (length != 16) {
            for (int i = 0; i < length; i++) {
                frame[3 + i] = data[i];
            }
            for (int i = 0; i < 16 - length; i++) {
                frame[3 + length + i] = 36;
            }
        } else {
            for (int i = 0; i < 16; i++) {
                frame[3 + i] = data[i];
            }
        }
        frame[19] = Protocol2.checksum(frame, 20);
        return frame;
    }

    /**
     * General form of the three padded builders: the header is passed in, and Protocol2.copyBytes
     * and fillBytes handle the short case.
     */
    public static byte[] buildPartialFrame(byte header, byte[] data, int length, byte b, byte c) {
        byte[] frame = new byte[20];
        frame[0] = header;
        frame[1] = b;
        frame[2] = c;
        if (length != 16) {
            Protocol2.copyBytes(frame, 3, data, 0, length);
            Protocol2.fillBytes(frame, 3 + length, (byte) 36, 16 - length);
        } else {
            for (int i = 0; i < 16; i++) {
                frame[3 + i] = data[i];
            }
        }
        frame[19] = Protocol2.checksum(frame, 20);
        return frame;
    }

    // Build key frame from the first seven data bytes
    public static byte[] buildKeyFrame(byte a, byte[] data) {
        // Together with buildKeyTailFrame, this spreads 16 data bytes over two frames. Here data
        // bytes 0 to 6 go to offsets 8 to 14, after the constant bytes 1 2 3 4, and the checksum
        // of bytes 0 to 14 goes into byte 15.
        byte[] frame = new byte[16];
        frame[0] = -13;
        frame[1] = 14;
        frame[2] = 0;
        frame[3] = a;
        frame[4] = 1;
        frame[5] = 2;
        frame[6] = 3;
        frame[7] = 4;
        frame[8] = data[0];
        frame[9] = data[1];
        frame[10] = data[2];
        frame[11] = data[3];
        frame[12] = data[4];
        frame[13] = data[5];
        frame[14] = data[6];
        frame[15] = Protocol2.checksum(frame, 16);
        return frame;
    }

    public static byte[] buildKeyTailFrame(byte a, byte[] data) {
        // Carries data bytes 7 to 15 at offsets 4 to 12, so data needs at least 16 bytes. Length
        // byte 12 gives a 14-byte frame, so checksum(frame, 14) sums bytes 0 to 12 into byte 13,
        // and bytes 14 and 15 stay zero.
        byte[] frame = new byte[16];
        frame[0] = -13;
        frame[1] = 12;
        frame[2] = 0;
        frame[3] = a;
        frame[4] = data[7];
        frame[5] = data[8];
        frame[6] = data[9];
        frame[7] = data[10];
        frame[8] = data[11];
        frame[9] = data[12];
        frame[10] = data[13];
        frame[11] = data[14];
        frame[12] = data[15];
        frame[13] = Protocol2.checksum(frame, 14);
        frame[14] = 0;
        frame[15] = 0;
        return frame;
    }

    // Build switch frame
    public static byte[] buildSwitchFrame(byte a, boolean enable) {
        // Length byte 5 puts the inline checksum of bytes 0 to 5 into byte 6; byte 3 is 80
        // (CMD_80) and byte 5 is 1 or 0 from enable.
        byte[] frame = new byte[16];
        frame[0] = -13;
        frame[1] = 5;
        frame[2] = 0;
        frame[3] = 80;
        frame[4] = a;
        if (enable) {
            frame[5] = 1;
        } else {
            frame[5] = 0;
        }
        frame[6] = (byte) (frame[0] + frame[1] + frame[2] + frame[3] + frame[4] + frame[5]);
        for (int i = 7; i < 16; i++) {
            frame[i] = 0;
        }
        return frame;
    }

    // Build flag-switch frame
    public static byte[] buildFlagSwitchFrame(byte a, byte b, boolean enable) {
        // Like buildSwitchFrame with one more argument byte: length 6, byte 3 is 18, the enable
        // flag in byte 6 and the checksum of bytes 0 to 6 in byte 7.
        byte[] frame = new byte[16];
        frame[0] = -13;
        frame[1] = 6;
        frame[2] = 0;
        frame[3] = 18;
        frame[4] = a;
        frame[5] = b;
        if (enable) {
            frame[6] = 1;
        } else {
            frame[6] = 0;
        }
        frame[7] = (byte) (frame[0] + frame[1] + frame[2] + frame[3] + frame[4] + frame[5] + frame[6]);
        for (int i = 8; i < 16; i++) {
            frame[i] = 0;
        }
        return frame;
    }
}
