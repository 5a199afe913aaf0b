/*
 * Wraps one shared AES handler set to ECB mode with PKCS5 padding, so callers encrypt or decrypt
 * byte arrays through static calls and pass the key bytes each time.
 */
package com.telnerex.module_base.aes;

public class AESUtils {
    static AesEncryptHandleImpl aesEncrypt = new AesEncryptHandleImpl("AES/ECB/PKCS5Padding");

    /**
     * @param content 需要加密的内容
     * @return byte[]加密后的密文
     * @description AES加密
     */
    public static byte[] encrypt(byte[] content, byte[] password) {
        byte[] encryptResult = null;
        try {
            encryptResult = aesEncrypt.encrypt(content, password);
        } catch (Exception e) {
            // An exception from the handler is printed and swallowed, so callers get null instead
            // of an exception and must check for it; decrypt behaves the same way.
            e.printStackTrace();
        }
        return encryptResult;
    }

    /**
     * @param encryptedcontent 加密后的内容
     * @return byte[] 解密后的明文
     * @description AES解密
     */
    public static byte[] decrypt(byte[] encryptedcontent, byte[] password) {
        byte[] decryptResult = null;
        try {
            decryptResult = aesEncrypt.decrypt(encryptedcontent, password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptResult;
    }

}
