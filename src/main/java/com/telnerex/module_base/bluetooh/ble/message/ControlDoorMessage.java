/*
 * Door-control message: encode writes the door state, the flag byte and a fixed 10-byte card id as
 * a 12-byte body, and decode reads the reply fields when the header carries message id 0x0801. The
 * header must already be decoded by AbstractMessage.decodeMsg before decode runs, since decode
 * checks the id there.
 */
package com.telnerex.module_base.bluetooh.ble.message;

import com.telnerex.module_base.bluetooh.ble.CodecUtils;
import com.telnerex.module_base.bluetooh.ble.log.BleLog;

import java.nio.ByteBuffer;

import org.apache.commons.lang.ArrayUtils;

/**********
 * 车门控制消息
 */
public class ControlDoorMessage extends AbstractMessage {
	/********
	 * @Fields state : 车门状态  0:门关  1:门开
	 */ 
	private byte state;
	/********
	 * @Fields cardId : 卡号
	 */ 
	private String cardId;
	/**
	 * 开门命令的时间戳
	 * @Fields timestamp
	 */ 
	private String timestamp;
	
	/********
	 * @Fields result : 操作结果
	 */ 
	private byte result;
	
	/******
	 * @Fields causeOfFailure : 失败的原因
	 */ 
	private String causeOfFailure;
	/********
	 * @Fields flag : 还车标志
	 */ 
	private byte flag;

	/*********
	 * 
	* @Title: decode
	* @Description: 解析时间戳、操作结果和失败原因
	* @param body
	 */
	@Override
	protected void decode(byte[] body) {
		MessageHeader header = getMsgHeader();
		// Other ids leave timestamp, result and causeOfFailure untouched and only log the
		// mismatch.
		if(header.getMsgId() == 0x0801){
			byte[] timestamps = ArrayUtils.subarray(body, 0, 6);
			// The 6 timestamp bytes become a String in the platform default charset; body must
			// hold at least 9 bytes for the reads that follow.
			timestamp = new String(timestamps);
			byte opState = body[6];
			result = body[7];
			causeOfFailure = CodecUtils.getCauseOfFailure(body[8]);
      
		} else {
			BleLog.d("响应消息类型不匹配:"+getMsgHeader().getMsgId());
		}   
		
	}

	/********
	 * 
	* @Title: encode 
	* @Description: 写车门开关、还车标志和卡片的id（卡号不足10字节补0）
	* @return byte[]    返回类型 
	 */
	@Override
	public byte[] encode() {
		ByteBuffer buffer = null;
		// Length is counted in default-charset bytes, so a multi-byte character can be split when
		// the id is cut to 10 bytes.
		if(cardId != null && cardId.getBytes().length >= 10){
			buffer = ByteBuffer.allocate(12);
			buffer.put(state);
			buffer.put(flag);
			buffer.put(ArrayUtils.subarray(cardId.getBytes(), 0, 10));
		}else if(cardId != null && cardId.getBytes().length < 10){
			// Example: card id "12345" gives state, flag, the 5 id bytes and 5 zero bytes, 12 in
			// total.
			buffer = ByteBuffer.allocate(12);
			buffer.put(state);
			buffer.put(flag);
			buffer.put(cardId.getBytes());
			byte b = 0;
			for (int i = 0; i < 10-cardId.getBytes().length; i++) {
				
				buffer.put(b);
			}
		}	
		// A null cardId leaves buffer null, so encodeMsg frames a header with no body.
		return buffer==null?null:buffer.array();
	}
	
	/**
	 * Null, the empty string or anything Integer.parseInt rejects, such as " 12" with a leading
	 * space, all map to 0.
	 */
	public Integer objectToInteger(Object object) {
		if (object == null) {
			return 0;
		}
		if (object.equals("")) {
			return 0;
		}
		try {
			return Integer.parseInt(object.toString());
		} catch (Exception e) {
			return 0;
		}
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public byte getResult() {
		return result;
	}

	public void setResult(byte result) {
		this.result = result;
	}

	public String getCauseOfFailure() {
		return causeOfFailure;
	}

	public void setCauseOfFailure(String causeOfFailure) {
		this.causeOfFailure = causeOfFailure;
	}

	public byte getFlag() {
		return flag;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}

}
