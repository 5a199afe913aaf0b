/*
 * Frames outgoing messages, unframes incoming ones and builds typed request messages from a
 * BluetoothInfo. EscapeAndMsgEncapsulation appends an XOR checksum, escapes the marker bytes and
 * wraps the result in 0x7e delimiters. escapeAndMsgDecapsulation strips the delimiters, unescapes,
 * verifies the checksum and returns the bare body. The message builders all fill the same header
 * fields (message ID, secret key, dynamic code, order time) before any type-specific fields.
 */
package com.telnerex.dalrebex.order.ble.dalrebexBle.utils;

import com.telnerex.dalrebex.order.ble.dalrebexBle.bean.AbstractMessage;
import com.telnerex.dalrebex.order.ble.dalrebexBle.bean.ControlDoorMessage;
import com.telnerex.dalrebex.order.ble.dalrebexBle.bean.InitMessage;
import com.telnerex.dalrebex.order.ble.dalrebexBle.bean.MessageHeader;
import com.telnerex.dalrebex.order.ble.dalrebexBle.bean.ResetMessage;
import com.telnerex.dalrebex.order.ble.dalrebexBle.bean.ReturnCarMessage;
import com.telnerex.module_base.entity.BluetoothInfo;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;

public class DataPackageUtil {

	public static byte[] escapeAndMsgDecapsulation(byte[] originalBytes) {
		// Fewer than three bytes cannot hold two delimiters plus a checksum; null is also returned
		// later on a checksum mismatch.
		if (originalBytes == null || originalBytes.length < 3) {
			return null;
		}
		// Unescaping never grows the data, so the length minus the two delimiters bounds the
		// output.
		byte[] currentBytes = new byte[originalBytes.length - 2];
		int currentBytesLength = 0;
		// The first and last bytes are treated as delimiters and skipped unchecked; i+1 stays in
		// range because the loop stops before the last index.
		for (int i = 1; i < originalBytes.length - 1; i++) {
			if (originalBytes[i] == Constants.MARK_7D
					&& originalBytes[i + 1] == 0x02) {
				currentBytes[currentBytesLength++] = Constants.MARK_7E;
				i++;
				continue;
			}

			if (originalBytes[i] == Constants.MARK_7D
					&& originalBytes[i + 1] == 0x01) {
				currentBytes[currentBytesLength++] = Constants.MARK_7D;
				i++;
				continue;
			}

			currentBytes[currentBytesLength++] = originalBytes[i];
		}
		// Example: frame 7e 01 a1 a0 7e unescapes to {01,a1,a0}; 0x01^0xa1 = 0xa0 matches the last
		// byte, so {01,a1} is returned.
		byte checkNum = 0;
		for (int i = 0; i < currentBytesLength - 1; i++) {
			checkNum = (byte) (checkNum ^ currentBytes[i]);
		}
		if(checkNum != currentBytes[currentBytesLength-1]){
			return null;
		}
		// The checksum byte is dropped, so the caller gets only the message bytes.
		return Arrays.copyOf(currentBytes, currentBytesLength - 1);
	}

	/**
	 * Example: body {0x7e} gets checksum 0x7e, both bytes are escaped, and the frame is 7e 7d 02
	 * 7d 02 7e.
	 */
	public static byte[] EscapeAndMsgEncapsulation(byte[] currentBytes) {
		int currentBytesLength = currentBytes.length + 1;
		byte[] originalBytes = new byte[currentBytes.length + 1];
		char checkNum = 0;
		for (int i = 0; i < currentBytes.length; i++) {
			originalBytes[i] = currentBytes[i];
			// XOR into a char widens the byte with sign extension, but only the low eight bits are
			// kept when stored, so the result equals CodecUtils.countCheckSum.
			checkNum = (char) (checkNum ^ currentBytes[i]);
		}
		originalBytes[currentBytes.length] = (byte) checkNum;

		// 遍历消息体，计算转义位的个数，用于计算原数据中含有标志位的字节的个数
		int MarkNum = 0;
		for (int i = 0; i < currentBytesLength; i++) {
			if (originalBytes[i] == Constants.MARK_7E
					|| originalBytes[i] == Constants.MARK_7D) {
				MarkNum++;
			}
		}
		// Room for body and checksum, one extra byte per marker counted, and two delimiters, so j
		// ends exactly on the last slot.
		byte[] newBytes = new byte[originalBytes.length + 1 + MarkNum + 1];
		int j = 0;
		newBytes[j++] = Constants.MARK;

		for (int i = 0; i < currentBytesLength; i++) {
			if (originalBytes[i] == Constants.MARK_7E) {
				newBytes[j++] = Constants.MARK_7D;
				newBytes[j++] = 0x02;
				continue;
			}

			if (originalBytes[i] == Constants.MARK_7D) {
				newBytes[j++] = Constants.MARK_7D;
				newBytes[j++] = 0x01;
				continue;
			}

			newBytes[j++] = originalBytes[i];
		}

		newBytes[j] = Constants.MARK;

		return newBytes;
	}

	// 字符串到字节（byte）数组转换
	public static byte[] StringBoByte(String s, int len) {
		// Null or blank input gives len zero bytes; otherwise the encoded bytes are copied, cut at
		// len, or padded with zeros up to len.
		if(s == null || s.trim().equals("")){
			byte[] b= new byte[len];
			for(int i=0; i<len ; i++){
				b[i] = 0;
			}
			return b;
		}
		
		byte[] b = new byte[len];
		// getBytes() uses the platform default charset, so the bytes can differ between devices
		// and a multi-byte character may be split at len.
		byte[] bs = s.getBytes();
		int length = bs.length;
		{
			if (length > len) {
				length = len;
			}
			int i = 0, j = 0;
			for (; i < length; i++, j++) {
				b[j] = bs[i];
			}
			for (i = 0; i < len - length; i++, j++) {
				b[j] = 0;
			}
		}
		return b;
	}

	public static byte[] StringToByte(String s , int len){
		if(s == null || s.trim().equals("")){
			byte[] b= new byte[len];
			for(int i=0; i<len ; i++){
				b[i] = 0;
			}
			return b;
		}
		
		byte[] b = new byte[len];
		byte[] bs = null;
		try {
			// Same layout as StringBoByte but encoded as GB2312, where cutting at len can split a
			// two-byte character.
			bs = s.getBytes("gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int length = bs.length;
		{
			if (length > len) {
				length = len;
			}
			int i = 0, j = 0;
			for (; i < length; i++, j++) {
				b[j] = bs[i];
			}
			for (i = 0; i < len - length; i++, j++) {
				b[j] = 0;
			}
		}
		return b;
	}
	
	public static byte[] intToByte(int t) {
		byte[] b = new byte[4];
		// Big-endian four bytes; 0x01020304 gives {1,2,3,4}.
		b[0] = (byte) (t >> 24);
		b[1] = (byte) ((t & 0xFF0000) >> 16);
		b[2] = (byte) ((t & 0xFF00) >> 8);
		b[3] = (byte) (t & 0xFF);
		return b;
	}

	public static byte[] shortToByte(short n) {
		byte[] bytes = new byte[2];
		// Same high-byte-first layout as CodecUtils.shortToByte.
		bytes[0] = (byte) (n >> 8);
		bytes[1] = (byte) (n & 0xFF);
		return bytes;
	}
	
	public static ControlDoorMessage getControlMessage(BluetoothInfo info,int state){
		ControlDoorMessage message = new ControlDoorMessage();
		MessageHeader messageHeader = message.getMsgHeader();
		messageHeader.setMsgId(Constants.CONTROL_DOOE);
		messageHeader.setSecretKey(info.getSecretKey());
		messageHeader.setSecretKeyCode(info.getDynamicCode());
		messageHeader.setOrderTimeHex(info.getOrderTimeHex());
		message.setCardId(info.getCardID());
		// Flag is fixed at 0, and state keeps only its low eight bits.
		message.setFlag((byte)0);
		message.setState((byte)state);
		return message;
	}
	
	public static ReturnCarMessage getReturnCarMessage(BluetoothInfo info,int shopSeq,int conditionID){
		ReturnCarMessage message = new ReturnCarMessage();
		MessageHeader messageHeader = message.getMsgHeader();
		messageHeader.setMsgId(Constants.RETURN_VEHICLE);
		messageHeader.setSecretKey(info.getSecretKey());
		messageHeader.setSecretKeyCode(info.getDynamicCode());
		messageHeader.setOrderTimeHex(info.getOrderTimeHex());
		
		// Both values keep only their low 16 bits.
		message.setShopSEQ((short)shopSeq);
		message.setCondition((short)conditionID);
		message.setCardId(info.getCardID());
		return message;
	}
	
	public static ResetMessage  getResetMessage(BluetoothInfo info) {
		ResetMessage message = new ResetMessage();
		MessageHeader messageHeader = message.getMsgHeader();
		// Only header fields are set; the reset message carries no body fields here.
		messageHeader.setMsgId(Constants.RESET_TERMINAL);
		messageHeader.setSecretKey(info.getSecretKey());
		messageHeader.setSecretKeyCode(info.getDynamicCode());
		messageHeader.setOrderTimeHex(info.getOrderTimeHex());
		return message;
	}

	public static InitMessage  getInitMessage(BluetoothInfo info) {
		InitMessage message = new InitMessage();
		MessageHeader messageHeader = message.getMsgHeader();
		messageHeader.setMsgId(Constants.INIT_CMD);//0x01a1
		messageHeader.setSecretKey(info.getSecretKey());
		messageHeader.setSecretKeyCode(info.getDynamicCode());
		// Like reset, init fills only the header.
		messageHeader.setOrderTimeHex(info.getOrderTimeHex());
		return message;
	}
	
	private void sendPackageData(AbstractMessage msg){
		byte[] msgData = msg.getMsgPackage();
		int msgDataLen = msgData.length;
		int packageNum = 0;
		
		// Splits the package into 20-byte chunks, rounding up: 45 bytes gives 3 and 40 gives 2;
		// after the decrement, 0 means one chunk holds the whole message.
		if(msgDataLen % 20 == 0){
			packageNum = msgDataLen / 20;
		}else{
			packageNum = msgDataLen / 20 + 1;
		}
		byte[] data;
		packageNum--;
		if(packageNum == 0){
			data = ArrayUtils.subarray(msgData, 0, msgData.length);
		}else{
			data = ArrayUtils.subarray(msgData, 0, 20);
		}
		
		if(data.length == 0){
			return;
		}
	}
}
