package com.calleza.tech.whitebox;

import android.content.Context;

import com.calleza.tech.whitebox.exception.WhiteBoxException;
import com.calleza.tech.whitebox.software.WhiteBoxType;

/**
 * Short-named entry of the white-box SDK that the Kostal key calls (a_2.a() is the instance).
 * Each call goes to WhiteBoxSdk.
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    /** Activates the licence. */
    public void a(Context context, String license) throws WhiteBoxException {
        WhiteBoxSdk.getInstance().initLicense(context, license);
    }

    /** Creates the key file store. */
    public void a(Context context) throws WhiteBoxException {
        WhiteBoxSdk.getInstance().initKeyFile(context);
    }

    /** Generates a key file of the type from the seed. */
    public void a(WhiteBoxType type, byte[] seed) throws WhiteBoxException {
        WhiteBoxSdk.getInstance().generateKeyFile(type, seed);
    }

    /** Opens the key file store. */
    public void b(Context context) throws WhiteBoxException {
        WhiteBoxSdk.getInstance().openKeyFile(context);
    }

    /** Writes a protected file. */
    public void a(Context context, String filename, byte[] data) throws WhiteBoxException {
        WhiteBoxSdk.getInstance().writeFile(context, filename, data);
    }

    /** Reads a protected file. */
    public byte[] b(Context context, String filename) throws WhiteBoxException {
        return WhiteBoxSdk.getInstance().readFile(context, filename);
    }
}
