/*
 * Byte-level helpers for lock messages: framing with 0x7E flags, 0x7D escaping and an XOR checksum
 * in both directions, plus fixed-width string and big-endian integer conversion.
 * EscapeAndMsgEncapsulation and escapeAndMsgDecapsulation use the same escape pairs (0x7D 0x02 for
 * 0x7E, 0x7D 0x01 for 0x7D), so a body wrapped by one is returned by the other.
 */
package com.telnerex.module_base.bluetooh.ble.message.lock;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class DataPackageUtil {
	
	public static byte[] escapeAndMsgDecapsulation(byte[] responseData) {
		// Under 3 bytes there is no room for two flags plus a checksum, so null is returned.
		if (responseData.length < 3) return null;
		byte[] tempNocheckData = new byte[responseData.length -2];
		int tempIndex = 0;
		
		// The first and last bytes are skipped as flags without being checked; unescaping can only
		// shrink the data, so length minus 2 is enough room.
		for(int i = 1; i<responseData.length-1;i++) {
			if(responseData[i] == 0X7D && responseData[i+1] == 0X02) {
				tempNocheckData[tempIndex++] = 0X7E;
				i++;
			}else if(responseData[i] == 0X7D && responseData[i+1] == 0X01) {
				tempNocheckData[tempIndex++] = 0X7D;
				i++;
			}else {
				tempNocheckData[tempIndex++] = responseData[i];
			}
		}
		
		// Example: 7E 31 32 03 7E unescapes to 31 32 03; 0x31 XOR 0x32 is 0x03, the checksum
		// matches and {31, 32} is returned.
		byte checkSum = 0X00;
		for(int i=0;i<tempIndex-1;i++) {
			checkSum ^= tempNocheckData[i];
		}
		if( checkSum != tempNocheckData[tempIndex-1])return null;//校验失败，返回null
		return Arrays.copyOf(tempNocheckData, tempIndex-1);

	}
	
	public static byte[] EscapeAndMsgEncapsulation(byte[] err) {
		int checkAndErrorLen = 1 + err.length; //+1  为  校验：异或运算
		byte[] tempErr = new byte[checkAndErrorLen];
		byte checksum = 0X00;
		for (int i = 0; i < err.length; i++) {
			tempErr[i] = err[i];
			checksum ^= err[i];
		}
		tempErr[err.length] = checksum;
		
		int escapesCount = 0;// 如果发现7E 7D 需转义存储的字节数
		for (int i = 0; i < err.length + 1; i++) {
			if (tempErr[i] == 0x7E || tempErr[i] == 0x7D) {
				escapesCount++;
			}
		}
		// Size is body plus checksum, two flags and one extra byte per escaped value. Example:
		// body {7E} has checksum 7E, so both bytes escape and the frame is 7E 7D 02 7D 02 7E, six
		// bytes.
		byte[] realErr = new byte[checkAndErrorLen + 1 + escapesCount + 1];
		
		int start = 1;
		realErr[0] = 0x7E;
		for(int i = 0; i<checkAndErrorLen;i++) {
			if(tempErr[i] == 0x7E) {
				realErr[start++] = 0x7D;
				realErr[start++] = 0x02;
			}else if(tempErr[i] == 0x7D) {
				realErr[start++] = 0x7D;
				realErr[start++] = 0x01;
			}else {
				realErr[start++] = tempErr[i];
			}
		}
		realErr[start] = 0x7E;
		return realErr;
	}

	public static byte[] StringBoByte(String str,int length){
		

			if( str==null || str.trim().equals("") ){//先判断参数是否有值，没有则返回指定长度的空字节数组

				byte[] reV=new byte[ length ];
				for( int i=0; i<reV.length; i++ )
					reV[i]=0x00;
				return reV;
			}
			else{
				byte[] reV=new byte[ length ];
				// The blank test trims, but the copied bytes come from the untrimmed string in the
				// default charset, cut to length or zero-padded.
				byte[] bUrid2=str.getBytes();
				int dis = bUrid2.length > length ? length : bUrid2.length;
				
				int i=0;
				for( i=0; i<dis; i++ )
					reV[i]=bUrid2[i];
				for( i=0; i< length - dis; i++ ) 
					reV[dis+i]=0x00;//补齐长度
				
				return reV;
			}
	}
	
	public static byte[] StringToByte(String str,int length){
		
		if(str==null || str.trim().equals("")){//先判断参数是否有值，没有则返回指定长度的空字节数组
			byte[] reV=new byte[length];
			for(int i=0;i<reV.length;i++)
				reV[i]=0x00;
			
			return reV;
		}
		else{
			byte[] reV=new byte[length];
			byte[] strBytes = null;
			
			try {
				// Same as StringBoByte except that the bytes are GB2312-encoded.
				strBytes = str.getBytes("gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			int dis = strBytes.length > length ? length : strBytes.length;
			
			int i=0;
			for( i=0; i<dis; i++ )
				reV[i]=strBytes[i];
			for( i=0; i<length - dis; i++ ) 
				reV[dis+i]=0x00;//补齐长度
			
			return reV;
		}
	}

	public static byte[] intToByte(int number){
		byte[] ret = new byte[4];

		// Big-endian: 258 becomes {00, 00, 01, 02}.
		ret[0] = (byte)(number >> 24);
		ret[1] = (byte)((number & 0xFF0000) >> 16);
		ret[2] = (byte)((number & 0xFF00) >> 8);
		ret[3] = (byte)(number & 0xFF);
		
		return ret;
	}
	
	   public static byte[] shortToByte(short number) {
	        byte[] b = new byte[2];
	        // Example: (short) -2 becomes {FF, FE}.
	        b[0] = (byte) (number >> 8);//高位在前
	        b[1] = (byte) (number & 0xff);
	        return b;
	    }
}
