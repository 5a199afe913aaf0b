/*
 * Frames and unframes byte packets between 0x7e flag bytes. On the way out it appends an XOR
 * checksum and escapes 0x7e and 0x7d as two-byte sequences, and on the way in it reverses both
 * steps. It also packs strings into fixed-size zero-padded byte fields and writes ints and shorts
 * as big-endian bytes.
 */
package com.telnerex.dalrebex.order.ble.lockBle;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class DataPackageUtil {
    // 转义及解封
    public static byte[] escapeAndMsgDecapsulation(byte[] dataBytes) {

        // Drops the first and last flag bytes; input under three bytes gives null. Returns the
        // unescaped payload without its final XOR checksum byte, or null on mismatch; e.g. 7e 01
        // 7d 02 7f 7e gives {01, 7e}.
        if (dataBytes.length < 3) {
            return null;
        }
        // Unescaping only shrinks data, so the input minus its two flags is enough room, and index
        // counts the bytes actually written.
        byte tempBuf[] = new byte[dataBytes.length - 2];
        int index = 0;
        // 按顺序取出外边一层字节去掉首尾，进行转义还原
        for (int i = 1; i < dataBytes.length - 1; i++) {
            // 0x7d 0x02 转为 0x7e
            if (dataBytes[i] == 0x7d && dataBytes[i + 1] == 0x02) {
                tempBuf[index++] = 0x7e;
                i++;
            }
            // 0x7d 0x01 转为 0x7d
            else if (dataBytes[i] == 0x7d && dataBytes[i + 1] == 0x01) {
                tempBuf[index++] = 0x7d;
                i++;
            } else {
                tempBuf[index++] = dataBytes[i];
            }
        }

        // 异或校验，最后一个有效字节为校验码
        byte tempbyte = 0;
        // XORs every byte before the last; with index 1 the loop is skipped and the single
        // remaining byte must be 0 to pass.
        for (int j = 0; j < index - 1; j++) {
            tempbyte = (byte) (tempbyte ^ tempBuf[j]);
        }

        if (tempbyte != tempBuf[index - 1]) {
            return null;
        }
        return Arrays.copyOf(tempBuf, index - 1);
    }

    // 消息封装及逃逸
    public static byte[] EscapeAndMsgEncapsulation(byte[] dataBytes) {

        int length = dataBytes.length;

        int esclength = length;
        // One extra slot holds the XOR checksum; for example {01, 7e} gives checksum 7f.
        byte addedBytes[] = new byte[length + 1];

        byte tempByte = 0;
        // 复制数据并计算异或校验
        for (int i = 0; i < length; i++) {
            addedBytes[i] = dataBytes[i];
            tempByte ^= dataBytes[i];
        }

        addedBytes[length] = tempByte;
        length++;

        // Counts one extra byte for each 0x7e or 0x7d, the checksum included, because each becomes
        // a two-byte escape.
        for (int i = 0; i < length; i++) {
            if (addedBytes[i] == 0x7e || addedBytes[i] == 0x7d)
                esclength += 1;

        }
        // 首尾标识、校验码及转义字节
        byte tempBuf[] = new byte[esclength + 3];
        int j = 0;
        // esclength already counts data, checksum and escapes, and the extra slots cover both
        // flags, so {01, 7e} gives the six bytes 7e 01 7d 02 7f 7e.
        tempBuf[j++] = 0x7e;

        for (int i = 0; i < length; i++) {

            if (addedBytes[i] == 0x7e) {
                tempBuf[j++] = 0x7d;
                tempBuf[j++] = 0x02;
            } else if (addedBytes[i] == 0x7d) {
                tempBuf[j++] = 0x7d;
                tempBuf[j++] = 0x01;
            } else {
                tempBuf[j++] = addedBytes[i];
            }
        }
        tempBuf[j++] = 0x7e;
        return tempBuf;
    }

    /* 字符串转换为字符数组 */
    public static byte[] StringBoByte(String ms, int size) {
        byte[] bbb = new byte[size];

        // Null, empty or whitespace-only text yields an all-zero array of the requested size.
        if (ms != null && !ms.trim().equals("")) {

            // String字符串转换为byte数组
            byte[] tmpb = ms.getBytes();

            // Uses the platform default charset, unlike StringToByte, which encodes as GB2312.
            int length = tmpb.length;
            // 长度对齐
            if (length > size) {
                // Longer text is cut to size bytes and shorter text is zero-padded, so "ab" with
                // size 4 gives 61 62 00 00.
                length = size;
            }

            int j = 0;
            int i = 0;
            for (i = 0; i < length; i++) {
                bbb[j++] = tmpb[i];
            }

            for (i = 0; i < size - length; i++) {
                bbb[j++] = 0;
            }

        } else {
            for (int i = 0; i < size; i++) {
                bbb[i] = 0;
            }
        }
        return bbb;
    }

    public static byte[] StringToByte(String ms, int size) {

        byte[] bbb = new byte[size];

        if (ms != null && !ms.trim().equals("")) {

            // String字符串转换为byte数组
            byte[] tmpb = null;
            try {
                // GB2312 encodes each Chinese character as two bytes, so a cut at size can fall
                // inside a character.
                tmpb = ms.getBytes("gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            int length = tmpb.length;
            // 长度对齐
            if (length > size) {
                length = size;
            }

            int j = 0;

            int i = 0;
            for (i = 0; i < length; i++) {
                bbb[j++] = tmpb[i];
            }

            for (i = 0; i < size - length; i++) {
                bbb[j++] = 0;
            }

        } else {
            for (int i = 0; i < size; i++) {
                bbb[i] = 0;
            }
        }

        return bbb;
    }

    /**
     * 将一个整数转换成四位的byte数组
     */
    public static byte[] intToByte(int res) {
        byte[] targets = new byte[4];
        // Big-endian order, so 0x12345678 gives 12 34 56 78; each mask isolates one byte before
        // the shift.
        targets[0] = (byte) (res >> 24);// 最高位
        targets[1] = (byte) ((res & 0xff0000) >> 16);// 次高位
        targets[2] = (byte) ((res & 0xff00) >> 8);// 次低位
        targets[3] = (byte) (res & 0xff);// 最低位
        return targets;
    }

    /**
     * 将一个 short 转换成两位的byte数组
     */
    public static byte[] shortToByte(short res) {
        byte[] targets = new byte[2];
        // High byte first, so 0x0102 gives 01 02; the sign extension of the shift only touches
        // bits dropped by the byte cast.
        targets[0] = (byte) (res >> 8);// 高位
        targets[1] = (byte) (res & 0xff);// 低位
        return targets;
    }

}
