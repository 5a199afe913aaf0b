/*
 * Static helpers for frames of the car BLE protocol: the checksum over a frame, escaping of 0x7D
 * and 0x7E bytes before sending and undoing it after receiving, big-endian conversion of two-byte
 * ids, and lookup of a message object or a failure text from a received id or status byte.
 */
package com.telnerex.module_base.bluetooh.ble;

import com.telnerex.module_base.bluetooh.ble.message.AbstractMessage;
import com.telnerex.module_base.bluetooh.ble.message.ControlDoorMessage;

import org.apache.commons.lang.ArrayUtils;

/**
 * Checksum, 0x7D/0x7E escaping and id helpers of the car BLE protocol (same protocol as
 * com.telnerex.dalrebex.order.ble.dalrebexBle.utils.CodecUtils, for this package's messages).
 */
public class CodecUtils {
	private static final byte MARK_7E = 0x7e;
	private static final byte MARK_7D = 0x7d;
	private static final byte[] MARK_7E_FALSE = {0x7d, 0x02};
	private static final byte[] MARK_7D_FALSE = {0x7d, 0x01};
	private static final short CONTROL_DOOR = 0x0101;

	/** XOR of every byte but the last. */
	public static byte countCheckSum(byte[] bytes) {
		// Example: {0x01, 0x02, 0x04, X} gives 0x01 ^ 0x02 ^ 0x04 = 0x07; an empty or one-byte
		// array gives 0.
		byte checkNum = 0;
		for (int i = 0; i < bytes.length - 1; i++) {
			checkNum = (byte) (checkNum ^ bytes[i]);
		}
		return checkNum;
	}

	/** 0x7D goes out as 7D 01 and 0x7E as 7D 02. */
	public static byte[] escapeToFalse(byte[] bytes) {
		// Twice the input length covers the worst case, every byte escaped; the result is trimmed
		// to m. Example: {0x30, 0x7E, 0x7D} becomes 30 7D 02 7D 01.
		byte[] bs = new byte[2 * bytes.length];
		int m = 0;
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] == MARK_7D) {
				bs[m++] = MARK_7D_FALSE[0];
				bs[m++] = MARK_7D_FALSE[1];
			} else if (bytes[i] == MARK_7E) {
				bs[m++] = MARK_7E_FALSE[0];
				bs[m++] = MARK_7E_FALSE[1];
			} else {
				bs[m++] = bytes[i];
			}
		}
		return ArrayUtils.subarray(bs, 0, m);
	}

	/** Undoes escapeToFalse. */
	public static byte[] escapeToTrue(byte[] bytes) {
		byte[] bs = new byte[bytes.length];
		int k = 0;
		for (int j = 0; j < bytes.length; j++) {
			// After 0x7D, 02 restores 0x7E and 01 restores 0x7D; any other following byte is
			// dropped with the 0x7D, and a 0x7D at the end is dropped.
			if (bytes[j] == MARK_7D) {
				j++;
				if (j >= bytes.length) {
					break;
				}
				if (bytes[j] == MARK_7E_FALSE[1]) {
					bs[k++] = MARK_7E;
				}
				if (bytes[j] == MARK_7D_FALSE[1]) {
					bs[k++] = MARK_7D;
				}
				continue;
			}
			bs[k++] = bytes[j];
		}
		return ArrayUtils.subarray(bs, 0, k);
	}

	/** The message object for an id; only door control has one. */
	public static AbstractMessage getObjectFromMsgID(short msgID) {
		if (msgID == CONTROL_DOOR) {
			return new ControlDoorMessage();
		}
		return null;
	}

	/** Big-endian short of the first two bytes; 0 for fewer. */
	public static short byteToShort(byte[] bytes) {
		if (bytes == null || bytes.length < 2) {
			return 0;
		}
		// Masking the second byte stops its sign extension from filling the high bits. Example:
		// {0x01, 0x02} gives 0x0102 = 258.
		return (short) (((bytes[0] << 8) & 0xFF00) | (bytes[1] & 0xFF));
	}

	public static byte[] shortToByte(short n) {
		byte[] bytes = new byte[2];
		// Example: 0x0101 gives {0x01, 0x01}.
		bytes[0] = (byte) ((n & 0xFF00) >>> 8);
		bytes[1] = (byte) n;
		return bytes;
	}

	public static String getCauseOfFailure(byte state) {
		// Maps a status byte to its text: 0x00 gives the success text, 0x03 and 0x04 share one
		// text, and any unlisted byte gives the general failure text.
		switch (state) {
			case 0x00: return "成功";
			case 0x01: return "验证无效";
			case 0x02: return "启动中";
			case 0x03:
			case 0x04: return "ACC on";
			case 0x05: return "主驾驶门未关";
			case 0x06: return "车辆发生碰撞";
			case 0x07: return "未断电";
			case 0x0A: return "超时";
			case 0x0B: return "忙碌";
			case 0x64: return "车辆未熄火";
			case 0x65: return "电子设备未关闭";
			case 0x66: return "钥匙未弹出";
			case 0x67: return "主驾驶门没关";
			case 0x68: return "副驾驶门没关";
			case 0x69: return "主后面没关";
			case 0x6A: return "副后面没关";
			case 0x6B: return "未充电";
			case 0x6C: return "锁门失败";
			case 0x6D: return "使能失败";
			case 0x6E: return "开门使能失败";
			case 0x73: return "清卡失败";
			default: return "失败";
		}
	}
}
