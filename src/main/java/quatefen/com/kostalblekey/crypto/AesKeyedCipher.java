/*
 * Works like AesCipher, except that the AES key is the first 16 bytes of sessionKey, so the cipher
 * uses a 128-bit key however long sessionKey is. The input is extended with zero bytes to a block
 * multiple before encryption. decrypt returns those zeros along with the plaintext, so the caller
 * must know the original length. Any error, including a sessionKey shorter than 16 bytes, returns
 * null.
 */
package quatefen.com.kostalblekey.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import quatefen.com.kostalblekey.config.CipherConfig;
import quatefen.com.kostalblekey.protocol.Protocol2;

public class AesKeyedCipher {

    public static byte[] encrypt(byte[] input, byte[] sessionKey, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(CipherConfig.getTransformation());
            int blockSize = cipher.getBlockSize();

            int padded = input.length;
            if (padded % blockSize != 0) {
                // Example: 20 bytes with a 16-byte block gives 20 + (16 - 4) = 32.
                padded = padded + (blockSize - padded % blockSize);
            }

            byte[] data = new byte[padded];
            System.arraycopy(input, 0, data, 0, input.length);

            SecretKeySpec keySpec = new SecretKeySpec(Protocol2.copyOfRange(sessionKey, 0, 16), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] decrypt(byte[] input, byte[] sessionKey, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(CipherConfig.getTransformation());
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Protocol2.copyOfRange(sessionKey, 0, 16), "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
