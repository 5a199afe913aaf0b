/*
 * Converts between byte arrays and hexadecimal text, and turns a result plus a step bit mask into
 * a five-digit error code. The encode methods are layered: the byte[]-only forms default to
 * lowercase, the boolean forms pick a digit table, and the char[] forms do the work, so every
 * encoding path goes through the protected encodeHex. The two decoders handle input differently:
 * decodeHex checks length and characters and throws RuntimeException, while hexStringToBytes does
 * neither and returns null for empty input.
 */
package com.telnerex.module_base.bluetooh.ble.utils;

public class HexUtil {
	 /**
	     * 用于建立十六进制字符的输出的小写字符数组
	     */
	    private static final char[] DIGITS_LOWER = { '0', '1', '2', '3', '4', '5',
	            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	    /**
	     * 用于建立十六进制字符的输出的大写字符数组
	     */
	    private static final char[] DIGITS_UPPER = { '0', '1', '2', '3', '4', '5',
	            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	    /**
	     * 将字节数组转换为十六进制字符数组
	     * 
	     * @param data
	     *            byte[]
	     * @return 输出字符数组
	     */
	    public static char[] encodeHex(byte[] data) {
	        return encodeHex(data, true);
	    }

	    /**
	     * 将字节数组转换为十六进制字符数组
	     * 
	     * @param data
	     *            byte[]
	     * @param toLowerCase
	     *            <code>true</code> 传换成小写格式 ， <code>false</code> 传换成大写格式
	     * @return 输出字符数组
	     */
	    public static char[] encodeHex(byte[] data, boolean toLowerCase) {
	        return encodeHex(data, toLowerCase ? DIGITS_LOWER : DIGITS_UPPER);
	    }

	    /**
	     * 将字节数组转换为十六进制字符数组
	     * 
	     * @param data
	     *            byte[]
	     * @param toDigits
	     *            用于控制输出的char[]
	     * @return 输出字符数组
	     */
	    protected static char[] encodeHex(byte[] data, char[] toDigits) {
	    	if(data == null) {
	    		return null;
	    	}else {
	    		int l = data.length;
	    		// Each byte becomes two characters, high nibble first; masking with 0xF0 and
	    		// shifting unsigned keeps negative bytes in range, so 0xAF gives "af".
	    		char[] out = new char[l << 1];
	    		// two characters form the hex value.
	    		for (int i = 0, j = 0; i < l; i++) {
	    			out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
	    			out[j++] = toDigits[0x0F & data[i]];
	    		}
	    		return out;
	    	}
	    }

	    /**
	     * 将字节数组转换为十六进制字符串
	     * 
	     * @param data
	     *            byte[]
	     * @return 输出字符串
	     */
	    public static String encodeHexStr(byte[] data) {
	        return encodeHexStr(data, true);
	    }

	    /**
	     * 将字节数组转换为十六进制字符串
	     * 
	     * @param data
	     *            byte[]
	     * @param toLowerCase
	     *            <code>true</code> 传换成小写格式 ， <code>false</code> 传换成大写格式
	     * @return 输出字符串
	     */
	    public static String encodeHexStr(byte[] data, boolean toLowerCase) {
	        return encodeHexStr(data, toLowerCase ? DIGITS_LOWER : DIGITS_UPPER);
	    }

	    /**
	     * 将字节数组转换为十六进制字符串
	     * 
	     * @param data
	     *            byte[]
	     * @param toDigits
	     *            用于控制输出的char[]
	     * @return 输出字符串
	     */
	    protected static String encodeHexStr(byte[] data, char[] toDigits) {
	        // The null check keeps a null from reaching new String(char[]).
	        return data == null ? null : new String(encodeHex(data, toDigits));
	    }

	    /**
	     * 将十六进制字符数组转换为字节数组
	     * 
	     * @param data
	     *            十六进制char[]
	     * @return byte[]
	     * @throws RuntimeException
	     *             如果源十六进制字符数组是一个奇怪的长度，将抛出运行时异常
	     */
	    public static byte[] decodeHex(char[] data) {

	        int len = data.length;

	        // An odd count would leave a character with no partner, so it is rejected before
	        // allocating.
	        if ((len & 0x01) != 0) {
	            throw new RuntimeException("Odd number of characters.");
	        }

	        byte[] out = new byte[len >> 1];

	        // two characters form the hex value.
	        for (int i = 0, j = 0; j < len; i++) {
	            // Character.digit accepts both cases, so "0A" and "0a" both yield 10.
	            int f = toDigit(data[j], j) << 4;
	            j++;
	            f = f | toDigit(data[j], j);
	            j++;
	            out[i] = (byte) (f & 0xFF);
	        }

	        return out;
	    }

	    /**
	     * 将十六进制字符串转换为字节数组
	     * 
	     * @param str
	     *            十六进制String
	     * @return byte[]
	     * @throws RuntimeException
	     *             如果源十六进制字符数组是一个奇怪的长度，将抛出运行时异常
	     */
	    public static byte[] decodeHex(String str) {
	    	
	    	if (str == null) {
	    		// Null yields an empty array rather than an exception, unlike the char[] form.
	    		return new byte[]{};
	    	}

	        return decodeHex(str.toCharArray());
	    }

	    /**
	     * 将十六进制字符转换成一个整数
	     * 
	     * @param ch
	     *            十六进制char
	     * @param index
	     *            十六进制字符在字符数组的位置
	     * @return 一个整数
	     * @throws RuntimeException
	     *             当ch不是一个合法的十六进制字符，抛出运行时异常
	     */
	    protected static int toDigit(char ch, int index) {
	        int digit = Character.digit(ch, 16);
	        if (digit == -1) {
	            throw new RuntimeException("Illegal hexadecimal character " + ch
	                    + " at index " + index);
	        }
	        return digit;
	    }
	    /**
	     * 将16进制字符串,如"010101"转为byte数组
	     * 
	     * @param hexString
	     *            16进制字符串
	     * @return hexString为空时返回null
	     */
	    public static byte[] hexStringToBytes(String hexString) {
	        if (hexString == null || hexString.equals("")) {
	            return null;
	        }
	        // Upper-casing lets charToByte find lowercase digits in its uppercase table.
	        hexString = hexString.toUpperCase();
	        // Integer division drops a trailing odd character: "ABC" becomes the single byte 0xAB.
	        int length = hexString.length() / 2;
	        char[] hexChars = hexString.toCharArray();
	        byte[] d = new byte[length];
	        for (int i = 0; i < length; i++) {
	            int pos = i * 2;
	            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
	        }
	        return d;
	    }
	    
	    /**
	     * Convert char to byte
	     * @param c char
	     * @return byte
	     */
	    public static byte charToByte(char c) {
	        // Returns the character's index in the uppercase digit string, so 'F' gives 15; any
	        // character outside it gives -1.
	        return (byte) "0123456789ABCDEF".indexOf(c);
	    }
	    
	    public static byte[] strToByte() {
	    	byte[] a = new byte[] {};
	    	String s = "1";
	    	byte[] bytes = s.getBytes();
	    	return a;
	    }
	    
	    public static int getErrorCode(Integer result, Integer step) {
	        // A zero result short-circuits to 0; otherwise each decimal digit is 1 or 2, depending
	        // on bits of step.
	        if (result == 0) {
	            return 0;
	        }
	        int code = 0;
	        // Ten-thousands digit: 1 if bit 0 is set, else 2.
	        if ((step >> 0 & 0x01) == 0) {
	            code += 20000;
	        } else {
	            code += 10000;
	        }
	        // Thousands digit: 1 only when bits 1, 2 and 9 are all set.
	        if ((step >> 1 & 0x01) == 0x01 && (step >> 2 & 0x01) == 0x01 && (step >> 9 & 0x01) == 0x01) {
	            code += 1000;
	        } else {
	            code += 2000;
	        }
	        // Hundreds digit: 1 only when bits 3, 4, 5, 6, 8 and 16 are all set.
	        if ((step >> 3 & 0x01) == 0x01 && (step >> 4 & 0x01) == 0x01 && (step >> 5 & 0x01) == 0x01 && (step >> 6 & 0x01) == 0x01 && (step >> 8 & 0x01) == 0x01 && (step >> 16 & 0x01) == 0x01) {
	            code += 100;
	        }
	        else {
	            code += 200;
	        }
	        // Tens digit is 1 when bit 7 is set; the units digit below is 1 when bit 10 is set.
	        if ((step >> 7 & 0x01) == 0x00) {
	            code += 20;
	        }
	        else {
	            code += 10;
	        }
	        if ((step >> 10 & 0x01) == 0) {
	            code += 2;
	        }
	        else {
	            code += 1;
	        }
	        // Example: step 1 sets only bit 0, giving 10000 + 2000 + 200 + 20 + 2 = 12222; step 0
	        // gives 22222.
	        return code;
	    }
}
