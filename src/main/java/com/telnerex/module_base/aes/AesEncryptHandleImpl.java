package com.telnerex.module_base.aes;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the transformation given at construction (AESUtils uses "AES/ECB/PKCS5Padding"); the
 * password bytes are the raw AES key (16, 24 or 32 bytes).
 */
public class AesEncryptHandleImpl {

    private final String transformation;

    public AesEncryptHandleImpl(String transformation) {
        this.transformation = transformation;
    }

    public byte[] encrypt(byte[] content, byte[] password) throws Exception {
        return doFinal(Cipher.ENCRYPT_MODE, content, password);
    }

    public byte[] decrypt(byte[] encryptedContent, byte[] password) throws Exception {
        return doFinal(Cipher.DECRYPT_MODE, encryptedContent, password);
    }

    private byte[] doFinal(int mode, byte[] input, byte[] password) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(mode, new SecretKeySpec(password, "AES"));
        return cipher.doFinal(input);
    }
}
