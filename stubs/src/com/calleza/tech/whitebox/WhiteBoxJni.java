/*
 * Stand-in for the JNI bridge of the white-box crypto library (native libwhitebox, not available).
 * Its class name is fixed by the native library, so it lives in the project's package
 * com.calleza.tech.whitebox. Every method answers as the library does without its native part:
 * status -1 (failure) and no payload. initLicense is the licence check: it always refuses.
 */
package com.calleza.tech.whitebox;

import android.content.Context;

public class WhiteBoxJni {
    /** Status the stand-in returns for every call: the native part is missing. */
    private static final int UNAVAILABLE = -1;

    private static byte[][] failed() {
        return new byte[][]{String.valueOf(UNAVAILABLE).getBytes(), null};
    }

    public byte[][] getSDKVersion() {
        return failed();
    }

    public String getApplicationId(Context context) {
        return context.getPackageName();
    }

    public String getSignature(Context context) {
        return "";
    }

    /** Licence check: always refused. */
    public int initLicense(byte[] appHash, byte[] licenseHash) {
        return UNAVAILABLE;
    }

    public byte[][] getFingerprint(Context context) {
        return failed();
    }

    public String getRootDevInfo() {
        return "";
    }

    public int initKeyFile(byte[] fingerprint, byte[] dirHash) {
        return UNAVAILABLE;
    }

    public int generateKeyFile(int mode, byte[] password) {
        return UNAVAILABLE;
    }

    public int openKeyFile(byte[] fingerprint, byte[] dirHash) {
        return UNAVAILABLE;
    }

    public byte[][] getTableVersion() {
        return failed();
    }

    public byte[][] wbsm4_Encrypt(int padding, int algorithm, byte[] iv, byte[] data) {
        return failed();
    }

    public byte[][] wbsm4_Decrypt(int padding, int algorithm, byte[] iv, byte[] data) {
        return failed();
    }

    public byte[][] sm4_Encrypt(int padding, int algorithm, byte[] key, byte[] iv, byte[] data) {
        return failed();
    }

    public byte[][] sm4_Decrypt(int padding, int algorithm, byte[] key, byte[] iv, byte[] data) {
        return failed();
    }

    public byte[][] sha256(byte[] data) {
        return failed();
    }

    public int writeFileEx(byte[] nameHash, byte[] dirHash, byte[] data) {
        return UNAVAILABLE;
    }

    public byte[][] readFileEx(byte[] nameHash, byte[] dirHash) {
        return failed();
    }

    public int writeFile(byte[] nameHash, byte[] dirHash, byte[] data) {
        return UNAVAILABLE;
    }

    public byte[][] readFile(byte[] nameHash, byte[] dirHash) {
        return failed();
    }

    public int deleteFile(byte[] nameHash, byte[] dirHash) {
        return UNAVAILABLE;
    }
}
