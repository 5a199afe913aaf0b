/*
 * Byte-level helpers for the BLE message codec. They cover an XOR checksum over all bytes but the
 * last, escaping and unescaping of the 0x7e and 0x7d marker bytes through the two-byte pairs in
 * Constants, and big-endian conversion between a short and two bytes. They also map a message ID
 * to a message object and turn a response status byte into a Chinese failure text. All methods are
 * static and share no state, and escapeToTrue reverses what escapeToFalse produces.
 */
package com.telnerex.dalrebex.order.ble.dalrebexBle.utils;

import com.telnerex.dalrebex.order.ble.dalrebexBle.bean.AbstractMessage;
import com.telnerex.dalrebex.order.ble.dalrebexBle.bean.ControlDoorMessage;

import org.apache.commons.lang.ArrayUtils;

public class CodecUtils {

	// 异或运算校验和
	public static byte countCheckSum(byte[] bytes) {
		// The last byte is left out of the loop because it is the checksum slot itself; e.g.
		// {0x01,0x02,0x03,0xFF} gives 0x01^0x02^0x03 = 0x00.
		byte checkNum = 0;
		for (int i = 0; i < bytes.length-1; i++) {
			checkNum = (byte) (checkNum ^ bytes[i]);
		}
		return checkNum;
	}

	// 转义 for false
	public static byte[] escapeToFalse(byte[] bytes) {
		// At worst every byte becomes two, so twice the input length is always enough; m counts
		// the bytes actually written and trims the result.
		byte[] bs = new byte[2 * bytes.length];
		int m = 0;

		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] == Constants.MARK_7D) {
				bs[m++] = Constants.MARK_7D_FALSE[0];
				bs[m++] = Constants.MARK_7D_FALSE[1];
			} else if (bytes[i] == Constants.MARK_7E) {
				bs[m++] = Constants.MARK_7E_FALSE[0];
				bs[m++] = Constants.MARK_7E_FALSE[1];
			} else {
				bs[m++] = bytes[i];
			}
		}

		return ArrayUtils.subarray(bs, 0, m);
	}

	// 转义 for true
	public static byte[] escapeToTrue(byte[] bytes) {
		byte[] bs = new byte[bytes.length];
		int k = 0;

		for (int j = 0; j < bytes.length; j++) {
			// A 0x7d starts an escape pair: a following 0x02 yields 0x7e and 0x01 yields 0x7d,
			// while any other second byte is dropped together with the 0x7d, and a trailing lone
			// 0x7d is dropped by the break.
			if (bytes[j] == 0x7d) {
				j++;
				if (j >= bytes.length) {
					break;
				}
				if (bytes[j] == Constants.MARK_7E_FALSE[1]) {
					bs[k++] = Constants.MARK_7E;
				}
				if (bytes[j] == Constants.MARK_7D_FALSE[1]) {
					bs[k++] = Constants.MARK_7D;
				}
				continue;
			}
			bs[k++] = bytes[j];
		}

		return ArrayUtils.subarray(bs, 0, k);
	}

	/**
	 * Only the door-control ID yields an object; every other ID returns null, so callers must
	 * check the result.
	 */
	public static AbstractMessage getObjectFromMsgID(short msgID) {
		if (msgID == Constants.CONTROL_DOOE) {
			return new ControlDoorMessage();
		}
		return null;
	}

	public static short byteToShort(byte[] bytes) {
		if(bytes == null || bytes.length < 2){
			return 0;
		}
		// Big-endian, with bytes[0] as the high byte; masking with 0xFF stops sign extension, so
		// {0x01,(byte)0xA1} gives 0x01A1. Null or shorter input gives 0.
		return (short) (((bytes[0] << 8) & 0xFF00) | (bytes[1] & 0xFF));
	}

	public static byte[] shortToByte(short n) {
		byte[] bytes = new byte[2];
		// High byte first, matching byteToShort; 0x0801 gives {0x08,0x01}.
		bytes[0] = (byte) ((n & 0xFF00) >>> 8);
		bytes[1] = (byte) n;
		return bytes;
	}
	
	public static String getCauseOfFailure(byte state) {
		String causeOfFailure;
		// Codes 0x03 and 0x04 share one text, and any unlisted code, negative bytes included,
		// falls through to the generic failure text.
		switch (state) {
		case 0x00:
			causeOfFailure = "成功";
			break;
		case 0x01:
			causeOfFailure = "验证无效";
			break;
		case 0x02:
			causeOfFailure = "启动中";
			break;
		case 0x0A:
			causeOfFailure = "超时";
			break;
		case 0x0B:
			causeOfFailure = "忙碌";
			break;
		case 0x73:
			causeOfFailure = "清卡失败";
			break;
		case 0x05:
			causeOfFailure = "主驾驶门未关";
			break;
		case 0x06:
			causeOfFailure = "车辆发生碰撞";
			break;
		case 0x07:
			causeOfFailure = "未断电";
			break;
		case 0x03:
		case 0x04:
			causeOfFailure = "ACC on";
			break;
		case 0x64:
			causeOfFailure = "车辆未熄火";
			break;
		case 0x65:
			causeOfFailure = "电子设备未关闭";
			break;
		case 0x66:
			causeOfFailure = "钥匙未弹出";
			break;
		case 0x67:
			causeOfFailure = "主驾驶门没关";
			break;
		case 0x68:
			causeOfFailure = "副驾驶门没关";
			break;
		case 0x69:
			causeOfFailure = "主后面没关";
			break;
		case 0x6A:
			causeOfFailure = "副后面没关";
			break;
		case 0x6B:
			causeOfFailure = "未充电";
			break;
		case 0x6C:
			causeOfFailure = "锁门失败";
			break;
		case 0x6D:
			causeOfFailure = "使能失败";
			break;
		case 0x6E:
			causeOfFailure = "开门使能失败";
			break;
		default:
			causeOfFailure = "失败";
			break;
		}
		return causeOfFailure;
	}
}
