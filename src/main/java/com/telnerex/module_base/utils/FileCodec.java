package com.telnerex.module_base.utils;

import com.telnerex.module_base.aes.AESUtils;
import com.telnerex.module_base.aes.Base64Utils;

/**
 * Encrypts a file's bytes (face picture, ...) with a session key for upload: AES/ECB/PKCS5Padding
 * with the key, as Base64 text; the key goes with it Base64-encoded.
 */
public class FileCodec {

    public static String encryptFileToStr(byte[] fileData, byte[] key) {
        if (fileData == null || key == null) {
            return null;
        }
        byte[] encrypted = AESUtils.encrypt(fileData, key);
        return encrypted == null ? null : Base64Utils.encode(encrypted);
    }
}
