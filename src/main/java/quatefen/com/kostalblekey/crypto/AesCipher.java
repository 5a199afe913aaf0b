/*
 * Encrypts and decrypts byte arrays with AES, using the transformation that CipherConfig names and
 * a key and IV from the caller. encrypt extends the input with zero bytes to a whole number of
 * cipher blocks and then makes one doFinal call. decrypt passes its input through unchanged and
 * does not remove those zero bytes. Both catch any failure, print the stack trace and return null,
 * so callers must check for null.
 */
package quatefen.com.kostalblekey.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import quatefen.com.kostalblekey.config.CipherConfig;

public class AesCipher {

    public static byte[] encrypt(byte[] input, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(CipherConfig.getTransformation());
            int blockSize = cipher.getBlockSize();

            // Round the length up to the next block multiple: with a 16-byte block, 20 bytes gives
            // 16 + (20 - 4) = 32, and a length already on a boundary, including 0, is kept.
            int padded = input.length;
            if (padded % blockSize != 0)
                padded = blockSize + (padded - padded % blockSize);

            byte[] data = new byte[padded];
            System.arraycopy(input, 0, data, 0, input.length);

            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] decrypt(byte[] input, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(CipherConfig.getTransformation());
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
