/*
 * Frames protocol messages for the BLE link and parses received frames back into typed messages.
 * encodeMsg joins the header, whose length field is set from the subclass body, with that body,
 * appends a checksum, escapes the result and wraps it in 0x7e marks. decodeMsg reverses these
 * steps, checks the checksum, picks a subclass from the two-byte message ID through CodecUtils and
 * fills its header and body. Subclasses supply only the body's encode and decode.
 */
package com.telnerex.dalrebex.order.ble.dalrebexBle.bean;

import android.util.Log;

import com.telnerex.dalrebex.order.ble.dalrebexBle.Constants;
import com.telnerex.dalrebex.order.ble.dalrebexBle.utils.CodecUtils;

import java.nio.ByteBuffer;

import org.apache.commons.lang.ArrayUtils;

public abstract class AbstractMessage {
	protected MessageHeader msgHeader = new MessageHeader();
	protected byte[] msgPackage;
	protected byte checkSum;

	public byte[] encodeMsg() {

		// 消息内容
		msgPackage = null;
		// A null or empty body yields msgLength 0 and a header-only frame before the checksum; a
		// 12-byte body sets msgLength to 12.
		byte[] mContent = encode();
		if (mContent != null && mContent.length != 0) {
			// 设置消息的长度字段
			this.getMsgHeader().setMsgLength((short) mContent.length);
			// 根据消息的内容重新构造消息包
			msgPackage = ArrayUtils.addAll(msgPackage, this.getMsgHeader()
					.encode());
			msgPackage = ArrayUtils.addAll(msgPackage, mContent);
		} else {
			this.getMsgHeader().setMsgLength((short) 0);
			msgPackage = ArrayUtils.addAll(msgPackage, this.getMsgHeader()
					.encode());
		}
		// 计算校验码
		checkSum = CodecUtils.countCheckSum(msgPackage);
		// The checksum covers header and body only and is appended before escaping, so its byte is
		// escaped like the rest.
		msgPackage = ArrayUtils.add(msgPackage, checkSum);
		// 转义
		msgPackage = CodecUtils.escapeToFalse(msgPackage);
		// 添加标志位

		msgPackage = ArrayUtils.add(msgPackage, 0, Constants.MARK);
		// Marks are added after escaping, so escapeToFalse never rewrites them.
		msgPackage = ArrayUtils.add(msgPackage, Constants.MARK);
		return msgPackage;
	}

	/**
	 * Copies limit() bytes, so the buffer must hold exactly one whole frame starting at position
	 * 0; the first and last byte are dropped as marks before unescaping, and a checksum mismatch
	 * returns null.
	 */
	public static AbstractMessage decodeMsg(ByteBuffer byteMsg) {
		// 提取消息包的内容
		int count = byteMsg.limit();
		byte[] packageContent = new byte[count];
		byteMsg.get(packageContent);
		// 反转义
		byte[] unescapedContent = CodecUtils.escapeToTrue(ArrayUtils.subarray(
				packageContent, 1, count - 1));

		// 将包体和校验码分离出来
		// 校验码
		byte lastByte = unescapedContent[unescapedContent.length - 1];

		// 消息内容
		byte[] checkSumData = ArrayUtils.subarray(unescapedContent, 0,
				unescapedContent.length - 1);

		// 检查校验码
		byte bytes = CodecUtils.countCheckSum(checkSumData);
		// 校验失败时记录日志并返回null
		if (lastByte != bytes) {
			Log.d("",
					"消息校验码校验失败....返回AbstractMessage==null");
			return null;
		} else {
			Log.d("", "消息校验码校验通过");
		}

		// The first two unescaped bytes are the message ID that selects the subclass.
		short msgId = CodecUtils.byteToShort(ArrayUtils.subarray(checkSumData,
				0, 2));

		AbstractMessage msgBean = CodecUtils.getObjectFromMsgID(msgId);

		msgBean.setCheckSum(bytes);
		// Keeps the raw frame as received, with marks and escapes, not the unescaped bytes.
		msgBean.setMsgPackage(packageContent);
		msgBean.getMsgHeader().decode(checkSumData);
		// 解码消息
		msgBean.decode(ArrayUtils.subarray(checkSumData, 44,checkSumData.length));

		
		Log.d("", "解码消息:" + msgId + " 完成");
		
		return msgBean;
	}

	protected abstract void decode(byte mContent[]);

	protected abstract byte[] encode();

	public MessageHeader getMsgHeader() {
		return msgHeader;
	}

	public void setMsgHeader(MessageHeader msgHeader) {
		this.msgHeader = msgHeader;
	}

	public byte[] getMsgPackage() {
		return msgPackage;
	}

	public void setMsgPackage(byte[] msgPackage) {
		this.msgPackage = msgPackage;
	}

	public byte getCheckSum() {
		return checkSum;
	}

	public void setCheckSum(byte checkSum) {
		this.checkSum = checkSum;
	}
}
