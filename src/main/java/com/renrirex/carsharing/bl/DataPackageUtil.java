/*
 * Frames and unframes byte messages for the lock link. A frame is 0x7E, then the payload plus a
 * one-byte XOR checksum with 0x7E and 0x7D escaped as 0x7D 0x02 and 0x7D 0x01, then 0x7E again.
 * Decapsulation reverses the escapes, checks the checksum and strips it, returning the payload of
 * any frame EscapeAndMsgEncapsulation built. The other helpers turn ints and shorts into
 * big-endian bytes and strings into zero-padded fixed-length fields.
 */
package com.renrirex.carsharing.bl;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class DataPackageUtil {

	/**
	 * 解包过程接口函数
	 * 完成消息的逆转义=>校验=>去掉校验码
	 * @param sockmsg 源数据（字节码）
	 * @return		  返回解包的数据，校验失败时返回null
	 */
	public static byte[] escapeAndMsgDecapsulation (byte[] sockmsg) { 
		int i,pos = 0;
		// Input must hold both flags and one byte between them, else null. Unescaped data is never
		// longer than the input minus those two bytes.
		if (sockmsg.length < 3)
			return null;
		// Escapes only shrink the data, so this buffer is large enough, and pos ends at the
		// unescaped length.
		int sockmsgLen = sockmsg.length -2;//原数据长度-头尾标志位
		byte crc=0;//0x00
		byte[] esc_data = new byte[sockmsgLen];
		// Skips the two flag bytes; because i stops before the last index, sockmsg[i+1] is always
		// in range, at worst the closing flag.
		for(i=1;i<sockmsg.length-1;i++) {
			if(sockmsg[i] == (byte) 0x7D &&  sockmsg[i+1] == (byte) 0x02) {
				esc_data[pos++] = (byte) 0x7E;
				i++;
			}
			else if(sockmsg[i] == (byte) 0x7D &&  sockmsg[i+1] == (byte) 0x01) {
				esc_data[pos++] = (byte) 0x7D;
				i++;
			}
			else
				esc_data[pos++] = sockmsg[i];
		}
		//计算除校验码外的数据异或值
		for(int ii=0;ii<pos-1;ii++)
			crc =	(byte) (esc_data[ii] ^ crc);
		//计算crc异或校验值，并跟最后一个字节比较，如不相等则返回null
		if(crc != esc_data[pos-1])
			esc_data = null;
		else
			esc_data = Arrays.copyOf(esc_data, pos-1);//去掉校验
		return esc_data;
	}
	
	/**
	 * 封包过程接口函数
	 * 完成校验=>消息转义=>添加头尾标志
	 * @param msg 源数据（字节码）
	 * @return			        		     返回封包的数据
	 */
	public static byte[] EscapeAndMsgEncapsulation(byte[] msg) {
		
		byte[] msgByte = msg;
		//计算crc校验值
		char crc=  0x00;
		
		byte[] tmpByte = new byte[msgByte.length + 1];//新数据长度（+1XOR）	

		for(int i = 0;i < msgByte.length ;i++)
		{
			tmpByte[i] = msgByte[i];
			crc =	(char) (msgByte[i] ^ crc);//生成校验码	
		}
		tmpByte[msgByte.length] =(byte) crc;//添加校验码	
		
		
		int NeedEscCnt = 0;//需要转义的字节数
		for(int i =0;i < msgByte.length +1 ;i++)
		{
			if((tmpByte[i] == (byte) 0x7E)|| (tmpByte[i] == (byte) 0x7D))
			{
				NeedEscCnt++;
			}						
		}
		
		int pos = 0;//位置
		// The size is 1 head byte, the payload, 1 checksum byte, the escape bytes and 1 tail byte.
		// For example, the payload {0x7E} has checksum 0x7E and two escapes, so it becomes 7E 7D
		// 02 7D 02 7E, which decapsulation turns back into {0x7E}.
		msgByte = new byte[(tmpByte.length+1) + NeedEscCnt + 1];//源数据长度（+校验码） + 转义字节数+头尾标志	
		msgByte[pos++] = (byte)0x7E;//头
		for(int i =0;i < tmpByte.length;i++)
		{
			if(tmpByte[i] == (byte) 0x7E){
				msgByte[pos++] =(byte) 0x7D;	
				msgByte[pos++] =(byte) 0x02;					
			} 
			else if(tmpByte[i] == (byte) 0x7D){
				msgByte[pos++] = (byte) 0x7D;	
				msgByte[pos++] = (byte) 0x01;				
			}
			else{
				msgByte[pos++] = tmpByte[i];
			}
		}
		msgByte[pos++] = (byte)0x7E;//结束标志
		return msgByte;
	}
	
	public static byte[] intToByte(int param)
	{	 
		 byte[] rtnbyte4 = new byte[4];	 
		 // Big-endian, so 0x12345678 becomes 12 34 56 78; the top byte needs no mask because the
		 // cast keeps only the low 8 bits.
		 rtnbyte4[0]=(byte) (param>>24);  
		 rtnbyte4[1]=(byte) ((0x00FF0000& param)>>16);  
		 rtnbyte4[2]=(byte) ((0x0000FF00& param)>>8);  
		 rtnbyte4[3]=(byte) (0x000000FF&param);  
		 return rtnbyte4;
	}
	
	public static byte[] shortToByte(short param)
	{
		byte[] rtnbyte2 = new byte[2];	 
		rtnbyte2[0]=(byte) (param>>8);  
		rtnbyte2[1]=(byte) (0x000000FF&param);  
		return rtnbyte2;
	}
	
	public static byte[] StringBoByte(String str, int maxLength)
	{
		byte[] rtnBytes;
		// A null or blank string yields maxLength zero bytes. Otherwise the untrimmed string is
		// encoded with the default charset, then cut to maxLength or padded with zeros; "AB" with
		// 4 gives 41 42 00 00.
		if (str == null || str.trim().equals("")) {
			rtnBytes = new byte[maxLength];
			for (int i = 0; i < maxLength; i++) {
				rtnBytes[i] = 0;
			}
		} else {
			rtnBytes = new byte[maxLength];
			byte[] tmpbytes = str.getBytes();
			int tmpLength = tmpbytes.length;
			if (tmpLength > maxLength) {
				tmpLength = maxLength;
			}
			int index = 0;
			for (int i = 0; i < tmpLength; i++, index++) {
				rtnBytes[index] = tmpbytes[i];
			}
			for (int i = 0; i < (maxLength - tmpLength); i++, index++) {
				rtnBytes[index] = 0;
			}
		}
		return rtnBytes;
	}
	
	/**
	 * Same layout as StringBoByte but encoded in GB2312; a cut at maxLength can split a two-byte
	 * character.
	 */
	public static byte[] StringToByte(String str, int maxLength) {
		byte[] rtnBytes;
		if (str == null || str.trim().equals("")) {
			rtnBytes = new byte[maxLength];
			for (int i = 0; i < maxLength; i++) {
				rtnBytes[i] = 0;
			}
		} else {
			rtnBytes = new byte[maxLength];
			byte[] tmpbytes = null;
			try {
				tmpbytes = str.getBytes("gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			int tmpLength = tmpbytes.length;
			if (tmpLength > maxLength) {
				tmpLength = maxLength;
			}
			int index = 0;
			for (int i = 0; i < tmpLength; i++, index++) {
				rtnBytes[index] = tmpbytes[i];
			}
			for (int i = 0; i < (maxLength - tmpLength); i++, index++) {
				rtnBytes[index] = 0;
			}
		}
		return rtnBytes;
	}
}
