/*
 * Wraps a native bridge with Java entry points for license activation, key file setup, SM4
 * encryption and decryption, hashing, and file storage under the app's files directory. Most
 * methods follow one pattern: derive inputs (often SHA-256 digests of the app identity, a
 * directory path or a file name), call the shared jni object, read a status code, and turn any
 * status other than "0" into an exception through the shared mapper. Natives that return arrays
 * put the status text in element 0 and the payload in element 1. Key-file methods hash the path of
 * "wbox" and storage methods hash the path of "wbox/files", each with a trailing separator.
 */
package com.calleza.tech.whitebox;

import android.content.Context;
import android.text.TextUtils;

import com.calleza.tech.whitebox.exception.WhiteBoxException;
import com.calleza.tech.whitebox.exception.WhiteBoxExceptionMapper;
import com.calleza.tech.whitebox.software.Algorithm;
import com.calleza.tech.whitebox.software.Padding;
import com.calleza.tech.whitebox.software.WhiteBoxType;
import com.calleza.tech.whitebox.util.WhiteBoxUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class WhiteBoxSdk {
    /**
     * Shared instance returned by getInstance; jni is static, so every WhiteBoxSdk object talks to
     * the same native bridge.
     */
    private static final WhiteBoxSdk INSTANCE = new WhiteBoxSdk();
    private static final WhiteBoxJni jni = new WhiteBoxJni();

    /**
     * Turns native status strings into exceptions; when map returns null, the calling method
     * carries on as if the call had succeeded.
     */
    private WhiteBoxExceptionMapper exceptionMapper = WhiteBoxExceptionMapper.getInstance();

    public static WhiteBoxSdk getInstance() {
        return INSTANCE;
    }

    /**
     * @return 返回 SDK 版本
     */
    public String getSdkVersion() throws WhiteBoxException {
        // Element 0 holds the status text and element 1 the version bytes; both are decoded with
        // the platform default charset.
        byte[][] result = jni.getSDKVersion();
        String ret = new String(result[0]);
        // A nonzero status the mapper does not recognise is not thrown, and element 1 is still
        // returned.
        if (!ret.equals("0")) {
            WhiteBoxException exception = exceptionMapper.map(ret);
            if (exception != null) {
                throw exception;
            }
        }
        return new String(result[1]);
    }

    /**
     * 激活 License
     */
    public void initLicense(Context context, String license) throws WhiteBoxException {
        // The license is bound to the app: the package id and the upper-cased signature are
        // concatenated and hashed, and the license text is hashed separately, so native code
        // receives two digests rather than the raw strings.
        String applicationId = jni.getApplicationId(context);
        String signature = jni.getSignature(context).toUpperCase();
        // The native int result is turned into a string so the same string-based mapper can handle
        // it.
        String ret = String.valueOf(
                jni.initLicense(WhiteBoxUtils.sha256(applicationId + signature), WhiteBoxUtils.sha256(license))
        );
        if (!ret.equals("0")) {
            WhiteBoxException exception = exceptionMapper.map(ret);
            if (exception != null) {
                throw exception;
            }
        }
    }

    /**
     * 初始化密钥文件
     */
    public void initKeyFile(Context context) throws WhiteBoxException {
        // Key files live under files/wbox, and the directory is created if it is absent before
        // native code is given its path.
        File dir = new File(context.getFilesDir(), "wbox");

        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Only element 1 of the fingerprint is passed, as raw bytes; the directory path gets a
        // trailing separator before hashing, so the digest covers ".../files/wbox/" rather than
        // ".../files/wbox".
        byte[][] fingerprint = jni.getFingerprint(context);
        String ret = String.valueOf(
                jni.initKeyFile(fingerprint[1], WhiteBoxUtils.sha256(dir + File.separator))
        );
        if (!ret.equals("0")) {
            WhiteBoxException exception = exceptionMapper.map(ret);
            if (exception != null) {
                throw exception;
            }
        }
    }

    /**
     * Needs no Context or path: the mode number comes from the WhiteBoxType, and the password
     * bytes are passed through unchanged.
     */
    public void generateKeyFile(WhiteBoxType type, byte[] password) throws WhiteBoxException {
        String ret = String.valueOf(jni.generateKeyFile(type.getMode(), password));
        if (!ret.equals("0")) {
            WhiteBoxException exception = exceptionMapper.map(ret);
            if (exception != null) {
                throw exception;
            }
        }
    }

    /**
     * Takes the same inputs as initKeyFile (fingerprint element 1 and the hashed wbox path) but
     * calls the native open routine instead of the init routine.
     */
    public void openKeyFile(Context context) throws WhiteBoxException {
        File dir = new File(context.getFilesDir(), "wbox");

        if (!dir.exists()) {
            dir.mkdirs();
        }

        byte[][] fingerprint = jni.getFingerprint(context);
        String ret = String.valueOf(
                jni.openKeyFile(fingerprint[1], WhiteBoxUtils.sha256(dir + File.separator))
        );
        if (!ret.equals("0")) {
            WhiteBoxException exception = exceptionMapper.map(ret);
            if (exception != null) {
                throw exception;
            }
        }
    }

    /**
     * First copies two bundled asset files into the wbox directory, then opens the key file with a
     * digest of the native root device info in place of the device fingerprint.
     */
    public void openRootKeyFile(Context context) throws WhiteBoxException, IllegalAccessException {
        File dir = new File(context.getFilesDir(), "wbox");

        if (!dir.exists()) {
            dir.mkdirs();
        }

        try {
            // Each asset is copied only when its target file is missing, so existing copies are
            // never overwritten.
            File file = new File(dir, "bw5amgqYWCtX0MtpdbU52b5lOgRxjYc0a7auM3iD6Xkbef.txt");
            if (!file.exists()) {
                InputStream in = context.getAssets().open("bw5amgqYWCtX0MtpdbU52b5lOgRxjYc0a7auM3iD6Xkbef.txt");
                if (in == null) {
                    throw new IllegalAccessException("根文件不存在");
                }

                WhiteBoxUtils.writeStream(in, file);
            }

            file = new File(dir, "bw5amgqYWCtX0MtpdbU52b5lOgRxjYc0a7auM3iD6Xkbdf.txt");
            if (!file.exists()) {
                InputStream in = context.getAssets().open("bw5amgqYWCtX0MtpdbU52b5lOgRxjYc0a7auM3iD6Xkbdf.txt");
                if (in == null) {
                    throw new IllegalAccessException("根文件不存在");
                }

                WhiteBoxUtils.writeStream(in, file);
            }
        } catch (IOException e) {
            // Any I/O failure while opening or copying an asset is rethrown as
            // IllegalAccessException with the IOException kept as its cause; initCause returns
            // Throwable, hence the cast.
            throw (IllegalAccessException) new IllegalAccessException("根文件不存在").initCause(e);
        }

        // Both arguments to openKeyFile are SHA-256 digests here, whereas openKeyFile(Context)
        // passes the fingerprint bytes unhashed.
        String info = jni.getRootDevInfo();
        String ret = String.valueOf(
                jni.openKeyFile(WhiteBoxUtils.sha256(info), WhiteBoxUtils.sha256(dir + File.separator))
        );
        if (!ret.equals("0")) {
            WhiteBoxException exception = exceptionMapper.map(ret);
            if (exception != null) {
                throw exception;
            }
        }
    }

    /**
     * Uses the same status and payload layout as getSdkVersion.
     */
    public String getTableVersion() throws WhiteBoxException {
        byte[][] result = jni.getTableVersion();
        String ret = new String(result[0]);
        if (!ret.equals("0")) {
            WhiteBoxException exception = exceptionMapper.map(ret);
            if (exception != null) {
                throw exception;
            }
        }
        return new String(result[1]);
    }

    /**
     * Takes no key argument, unlike sm4Encrypt. The IV check applies only to SM4_CBC, so other
     * modes may pass a null IV, and the unchecked IllegalArgumentException is raised before any
     * native call.
     */
    public byte[] wbSm4Encrypt(Padding padding, Algorithm algorithm, byte[] iv, byte[] data) throws WhiteBoxException {
        if (algorithm == Algorithm.SM4_CBC && iv == null) {
            throw new IllegalArgumentException("SM4 CBC 算法的 iv 不能为空");
        }
        byte[][] result = jni.wbsm4_Encrypt(padding.getMode(), algorithm.getMode(), iv, data);
        String ret = new String(result[0]);
        if (!ret.equals("0")) {
            WhiteBoxException exception = exceptionMapper.map(ret);
            if (exception != null) {
                throw exception;
            }
        }

        return result[1];
    }

    /**
     * Mirrors wbSm4Encrypt, with the same CBC IV precondition and the same status handling.
     */
    public byte[] wbSm4Decrypt(Padding padding, Algorithm algorithm, byte[] iv, byte[] data) throws WhiteBoxException {
        if (algorithm == Algorithm.SM4_CBC && iv == null) {
            throw new IllegalArgumentException("SM4 CBC 算法的 iv 不能为空");
        }
        byte[][] result = jni.wbsm4_Decrypt(padding.getMode(), algorithm.getMode(), iv, data);
        String ret = new String(result[0]);
        if (!ret.equals("0")) {
            WhiteBoxException exception = exceptionMapper.map(ret);
            if (exception != null) {
                throw exception;
            }
        }

        return result[1];
    }

    /**
     * Takes an explicit key; padding and algorithm reach native code only as their mode numbers.
     */
    public byte[] sm4Encrypt(Padding padding, Algorithm algorithm, byte[] key, byte[] iv, byte[] data) throws WhiteBoxException {
        if (algorithm == Algorithm.SM4_CBC && iv == null) {
            throw new IllegalArgumentException("SM4 CBC 算法的 iv 不能为空");
        }
        byte[][] result = jni.sm4_Encrypt(padding.getMode(), algorithm.getMode(), key, iv, data);
        String ret = new String(result[0]);
        if (!ret.equals("0")) {
            WhiteBoxException exception = exceptionMapper.map(ret);
            if (exception != null) {
                throw exception;
            }
        }

        return result[1];
    }

    /**
     * Mirrors sm4Encrypt, with the same CBC IV precondition.
     */
    public byte[] sm4Decrypt(Padding padding, Algorithm algorithm, byte[] key, byte[] iv, byte[] data) throws WhiteBoxException {
        if (algorithm == Algorithm.SM4_CBC && iv == null) {
            throw new IllegalArgumentException("SM4 CBC 算法的 iv 不能为空");
        }
        byte[][] result = jni.sm4_Decrypt(padding.getMode(), algorithm.getMode(), key, iv, data);
        String ret = new String(result[0]);
        if (!ret.equals("0")) {
            WhiteBoxException exception = exceptionMapper.map(ret);
            if (exception != null) {
                throw exception;
            }
        }

        return result[1];
    }

    /**
     * Returns element 1 without looking at element 0, so a native status never raises an exception
     * here.
     */
    public byte[] sha256(byte[] data) {
        return jni.sha256(data)[1];
    }

    /**
     * 写入大型文件
     *
     * @param filename 文件名
     * @param data     最大 10M
     */
    public void writeLargeFile(Context context, String filename, byte[] data) throws WhiteBoxException {
        // TextUtils.isEmpty rejects both a null name and an empty one.
        if (TextUtils.isEmpty(filename)) {
            throw new IllegalArgumentException("文件名不能为空");
        }

        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes: exactly that many bytes is accepted,
        // one more is rejected, and null data is rejected as well.
        if (data == null || data.length > 10 * 1024 * 1024) {
            throw new IllegalArgumentException("非法的数据长度");
        }

        // Filename and directory are both hashed, so the plain name never reaches native code;
        // readLargeFile must hash the same name to find the data.
        File dir = new File(context.getFilesDir(), "wbox/files");

        if (!dir.exists()) {
            dir.mkdirs();
        }

        String ret = String.valueOf(
                jni.writeFileEx(WhiteBoxUtils.sha256(filename), WhiteBoxUtils.sha256(dir + File.separator), data)
        );
        if (!ret.equals("0")) {
            WhiteBoxException exception = exceptionMapper.map(ret);
            if (exception != null) {
                throw exception;
            }
        }
    }

    /**
     * Returns element 1 of the native result with no status check, so it does not throw
     * WhiteBoxException.
     */
    public byte[] readLargeFile(Context context, String filename) {
        if (TextUtils.isEmpty(filename)) {
            throw new IllegalArgumentException("文件名不能为空");
        }

        File dir = new File(context.getFilesDir(), "wbox/files");

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return jni.readFileEx(WhiteBoxUtils.sha256(filename), WhiteBoxUtils.sha256(dir + File.separator))[1];
    }

    /**
     * 写入文件，数据最大 64K
     */
    public void writeFile(Context context, String filename, byte[] data) throws WhiteBoxException {
        if (TextUtils.isEmpty(filename)) {
            throw new IllegalArgumentException("文件名不能为空");
        }

        // 64 * 1024 = 65,536 bytes is the largest size accepted; writeLargeFile accepts up to 10
        // MB through writeFileEx.
        if (data == null || data.length > 64 * 1024) {
            throw new IllegalArgumentException("非法的数据长度");
        }

        File dir = new File(context.getFilesDir(), "wbox/files");

        if (!dir.exists()) {
            dir.mkdirs();
        }

        String ret = String.valueOf(
                jni.writeFile(WhiteBoxUtils.sha256(filename), WhiteBoxUtils.sha256(dir + File.separator), data)
        );
        if (!ret.equals("0")) {
            WhiteBoxException exception = exceptionMapper.map(ret);
            if (exception != null) {
                throw exception;
            }
        }
    }

    /**
     * Pairs with writeFile by hashing the same name and directory; it returns element 1 without a
     * status check.
     */
    public byte[] readFile(Context context, String filename) {
        if (TextUtils.isEmpty(filename)) {
            throw new IllegalArgumentException("文件名不能为空");
        }

        File dir = new File(context.getFilesDir(), "wbox/files");

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return jni.readFile(WhiteBoxUtils.sha256(filename), WhiteBoxUtils.sha256(dir + File.separator))[1];
    }

    /**
     * Unlike the other file methods, it neither creates the directory nor reads the native return
     * value.
     */
    public void deleteFile(Context context, String filename) {
        if (TextUtils.isEmpty(filename)) {
            throw new IllegalArgumentException("文件名不能为空");
        }

        File dir = new File(context.getFilesDir(), "wbox/files");

        jni.deleteFile(WhiteBoxUtils.sha256(filename), WhiteBoxUtils.sha256(dir + File.separator));
    }

}
