package stubserver;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

/**
 * The AES transform shared with the app's AesUtil: AES/ECB/PKCS5Padding, key = UTF-8 bytes of the
 * System property carsharing.aesKey (default "carsharing-aes-k", 16 bytes), ciphertext as standard
 * Base64 without line breaks.
 */
final class Aes {
    static final String DEFAULT_KEY = "carsharing-aes-k";

    private Aes() {
    }

    private static SecretKeySpec key() {
        return new SecretKeySpec(System.getProperty("carsharing.aesKey", DEFAULT_KEY).getBytes(StandardCharsets.UTF_8), "AES");
    }

    static String encrypt(String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, key());
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String base64) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, key());
            byte[] in = Base64.getMimeDecoder().decode(base64.trim());
            return new String(c.doFinal(in), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalArgumentException("not AES ciphertext of the shared key", e);
        }
    }
}
