/*
 * Frames byte messages for a Bluetooth link and packs strings and integers into fixed-size byte
 * fields. Outgoing payloads get an XOR checksum appended, 0x7E and 0x7D bytes escaped, and a 0x7E
 * delimiter at each end. Incoming frames go through the reverse steps and are rejected with null
 * when the checksum does not match. All helpers are static and share no state.
 */
package com.telnerex.module_base.bluetooh;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class DataPackageUtil {

    /**
     * 反转义、去掉两端标识、校验
     */
    public static byte[] escapeAndMsgDecapsulation(byte[] data){
        // Fewer than three bytes cannot hold two delimiters plus a checksum.
        if(data==null||data.length<3){
            return null;
        }
        // Unescaping only shrinks data, so the length minus the two delimiters is an upper bound;
        // index tracks the real count.
        byte[] tempData=new byte[data.length-2];
        int index=0;
        // The first and last bytes are skipped as delimiters without being checked; 7D 02 becomes
        // 7E, 7D 01 becomes 7D, and both bytes are consumed.
        for(int i=1;i<data.length-1;i++){
            if(data[i]==0x7D&&data[i+1]==0x02){
                tempData[index++]=0x7E;
                i++;
            }else if(data[i]==0x7D&&data[i+1]==0x01){
                tempData[index++]=0x7D;
                i++;
            }else{
                tempData[index++]=data[i];
            }
        }

        byte check=0;
        // XOR covers every unescaped byte but the last, which holds the checksum. Example: 7E 01
        // 02 03 7E unescapes to 01 02 03, and 01^02=03 matches, so {01,02} is returned.
        for(int i=0;i<index-1;i++){
            check^=tempData[i];
        }

        if(check==tempData[index-1]){
            return Arrays.copyOf(tempData,index-1);

        }else{
            return null;
        }
    }

    /**
     * 加0x7E、加校验位、转义
     */
    public  static byte[] EscapeAndMsgEncapsulation(byte[] data){
        // The checksum is appended before escaping, so it is itself escaped when it equals 0x7E or
        // 0x7D.
        byte[] indata=new byte[data.length+1];
        byte check=0;
        for(int i=0;i<data.length;i++){
            indata[i]=data[i];
            check^=data[i];
        }

        indata[data.length]=check;

        // Each 0x7E or 0x7D becomes two bytes, so s sizes the output exactly.
        int s=0;
        for(int i=0;i<data.length+1;i++){
            if(indata[i]==0x7E){
                s++;
            }else if(indata[i]==0x7D){
                s++;
            }
        }

        // Example: payload {7E} has checksum 7E, s=2, and the frame is 7E 7D 02 7D 02 7E, six
        // bytes.
        byte[] senddata=new byte[1+indata.length+s+1];

        int index=0;
        senddata[index++]=0x7E;

        for(int i=0;i<indata.length;i++){
            if(indata[i]==0x7E){
                senddata[index++]=0x7D;
                senddata[index++]=0x02;
            }else if(indata[i]==0x7D){
                senddata[index++]=0x7D;
                senddata[index++]=0x01;
            }else{
                senddata[index++]=indata[i];
            }
        }
        senddata[index++]=0x7E;

        return senddata;
    }

    /**
     * 字符串转byte数组
     * @param str 字符串
     * @param size 数组size
     */
    public static byte[] StringBoByte (String str,int size){
        // Null or whitespace-only input gives size zero bytes; otherwise the platform default
        // charset bytes are zero-padded or truncated to size.
        if(str == null || str.trim().equals("")){
            byte[] data = new byte[size];
            for(int i = 0;i<data.length;i++)
                data[i] = 0x00;
            return data;
        }else{
            byte[] data = new byte[size];
            byte[] str_data = str.getBytes();
            int str_len = str_data.length;
            int index = 0;
            if(str_len <= data.length){
                for(int i = 0;i<str_len;i++)
                    data[index++]=str_data[i];
                for(int i=0;i<(data.length-str_len);i++)
                    data[index++]=0x00;
                return data;
            }else{
                for(int i = 0;i<data.length;i++)
                    data[index++]=str_data[i];
                return data;
            }
        }
    }

    public static byte[] StringToByte (String str,int size){
        if(str == null || str.trim().equals("")){
            byte[] data = new byte[size];
            for(int i = 0;i<data.length;i++)
                data[i] = 0x00;
            return data;
        }else{
            byte[] data = new byte[size];
            byte[] str_data = null;
            try {
                // Same layout as StringBoByte, but GB2312-encoded, so each Chinese character fills
                // two bytes of the field.
                str_data = str.getBytes("gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int str_len = str_data.length;
            int index = 0;
            if(str_len <= data.length){
                for(int i = 0;i<str_len;i++)
                    data[index++]=str_data[i];
                for(int i=0;i<(data.length-str_len);i++)
                    data[index++]=0x00;
                return data;
            }else{
                for(int i = 0;i<data.length;i++)
                    data[index++]=str_data[i];
                return data;
            }
        }
    }

    public  static  byte[] intToByte(int a){
        byte[] s=new byte[4];
        // Big-endian order: 0x12345678 gives 12 34 56 78.
        s[0]= (byte)((a>>24));
        s[1]= (byte)((a&0xFFFFFF)>>16);
        s[2]= (byte)((a&0xFFFF)>>8);
        s[3]= (byte)((a&0xFF));
        return s;
    }

    public  static  byte[] shortToByte(short a){
        byte[] s=new byte[2];
        // Big-endian, high byte first: 0x1234 gives 12 34.
        s[0]= (byte)((a>>8));
        s[1]= (byte)((a&0xFF));
        return s;
    }

}
