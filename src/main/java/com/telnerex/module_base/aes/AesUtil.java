package com.telnerex.module_base.aes;

import java.nio.charset.StandardCharsets;

/**
 * The AES of the `secret` header protocol: request bodies sent with secret input/both are
 * Encrypt(json), response data sent with secret output/both is Decrypt(data).
 * AES/ECB/PKCS5Padding, key = UTF-8 bytes of the setting carsharing.aesKey (shared with the
 * server), ciphertext as Base64 without line breaks.
 */
public class AesUtil {

    public static final String KEY_PROPERTY = "carsharing.aesKey";
    public static final String DEFAULT_KEY = "carsharing-aes-k";

    private static final AesEncryptHandleImpl AES = new AesEncryptHandleImpl("AES/ECB/PKCS5Padding");

    static byte[] key() {
        return System.getProperty(KEY_PROPERTY, DEFAULT_KEY).getBytes(StandardCharsets.UTF_8);
    }

    /** Plain text in, Base64 ciphertext out; null stays null. */
    public static String Encrypt(String content) {
        if (content == null) {
            return null;
        }
        try {
            return Base64Utils.encode(AES.encrypt(content.getBytes(StandardCharsets.UTF_8), key()));
        } catch (Exception e) {
            throw new IllegalStateException("AES encrypt failed", e);
        }
    }

    /** Base64 ciphertext in, plain text out; null stays null. A text that is no ciphertext of this key throws. */
    public static String Decrypt(String content) {
        if (content == null) {
            return null;
        }
        try {
            byte[] plain = AES.decrypt(Base64Utils.decode(content.trim()), key());
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("AES decrypt failed", e);
        }
    }
}
