/*
 * Console check of the framing round trip: builds a 0x05 lock-control message, frames it, prints
 * the frame as hex, unframes it, prints the payload, then hands a slice of it to Message8005.
 */
package com.renrirex.carsharing.bl;

import java.util.Arrays;

public class MessageMain {

	public static void main(String[] args) {
		//将要发送的数据
		Message0005 message = new Message0005();
		message.setVehicleNo("皖KJ3571");
		message.setControl((byte)0x01);
		byte[] byts = message.getBytes();
		
		//封包
		byts = DataPackageUtil.EscapeAndMsgEncapsulation(byts);
		
		StringBuilder sb = new StringBuilder();
		for ( byte byteChar : byts) {
			// Formatter treats a Byte as unsigned for %02X, so a byte of 0xFE prints as FE.
			sb.append(String.format("%02X", byteChar));
		}
		
		System.out.println(sb.toString());
			
		//解包
		sb = new StringBuilder();
		// Returns null when the checksum does not match.
		byts = DataPackageUtil.escapeAndMsgDecapsulation(byts);
		
		for ( byte byteChar : byts) {
			sb.append(String.format("%02X", byteChar));
		}
		
		System.out.println(sb.toString());
		
		//解析报文
		byts = Arrays.copyOfRange(byts, 12, 28);//从第12个位置开始，截取16长度的byte[]
		Message8005 ms = new Message8005(byts);
	}

}
