package com.telnerex.mylibrary.net.interceptor;

import com.telnerex.module_base.aes.AesUtil;

/**
 * AES of the `secret` header protocol for the HTTP log: the same transform as
 * com.telnerex.module_base.aes.AesUtil. A logged body may be the ciphertext as a JSON string
 * literal ("...", with = written as \u003d); a text that does not decrypt is returned as it is,
 * so logging never fails a request.
 */
public class AesUtilHttp {

    public static String Encrypt(String content) {
        return AesUtil.Encrypt(content);
    }

    public static String Decrypt(String content) {
        if (content == null) {
            return null;
        }
        String text = content.trim();
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            text = text.substring(1, text.length() - 1).replace("\\u003d", "=").replace("\\u002b", "+")
                    .replace("\\/", "/");
        }
        try {
            return AesUtil.Decrypt(text);
        } catch (RuntimeException e) {
            return content;
        }
    }
}
