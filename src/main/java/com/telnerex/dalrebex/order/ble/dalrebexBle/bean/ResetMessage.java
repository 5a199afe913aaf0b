/*
 * Reset message whose 14-byte body starts with the bytes of state (0 unless set) and is otherwise
 * zero; a reply with ID 0x0807 stores its first body byte in result.
 */
package com.telnerex.dalrebex.order.ble.dalrebexBle.bean;

import com.telnerex.dalrebex.order.ble.dalrebexBle.utils.CodecUtils;

import java.nio.ByteBuffer;

public class ResetMessage extends AbstractMessage {

	private short state = 0;

	private short result;

	@Override
	protected void decode(byte mContent[]) {
		if (this.getMsgHeader().getMsgId() == (short) 0x0807) {
			// Other IDs leave result at 0.
			result = mContent[0];
		}

	}

	@Override
	protected byte[] encode() {

		ByteBuffer allocate = ByteBuffer.allocate(14);
		allocate.put(CodecUtils.shortToByte(state));

		return allocate.array();

	}

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

	public short getResult() {
		return result;
	}

	public void setResult(short result) {
		this.result = result;
	}
}
