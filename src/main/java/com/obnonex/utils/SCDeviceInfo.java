package com.obnonex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device facts read from android.os.Build, Settings, the telephony service and /proc.
 * (com.obnonex.report.SCDeviceInfo is the record that holds them.)
 */
public final class SCDeviceInfo {

    private SCDeviceInfo() {
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * The "Hardware" (or else "Processor") line of /proc/cpuinfo; the board platform when there is none.
     */
    public static String getCpuInfo() {
        String hardware = null;
        String processor = null;
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = br.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (hardware == null && "Hardware".equalsIgnoreCase(key)) {
                    hardware = value;
                } else if (processor == null && ("Processor".equalsIgnoreCase(key) || "model name".equalsIgnoreCase(key))) {
                    processor = value;
                }
            }
        } catch (Exception ignored) {
            // not readable: fall back below
        }
        if (hardware != null) {
            return hardware;
        }
        return processor != null ? processor : orEmpty(Build.HARDWARE);
    }

    /**
     * The Android id, which stays the same for this app on this device; "" when there is none.
     */
    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    public static String getDeviceIdMd5(Context context) {
        return SCEncryptHelper.MD5Encode(getDeviceId(context));
    }

    public static String getOS() {
        return "Android";
    }

    public static String getOSVersion() {
        return orEmpty(Build.VERSION.RELEASE);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        try {
            return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceBoard() {
        return orEmpty(Build.BOARD);
    }

    public static String getDeviceBrand() {
        return orEmpty(Build.BRAND);
    }

    public static String getCpuABi() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? orEmpty(abis[0]) : "";
    }

    public static String getDeviceName() {
        return orEmpty(Build.DEVICE);
    }

    public static String getDisplay() {
        return orEmpty(Build.DISPLAY);
    }

    public static String getHost() {
        return orEmpty(Build.HOST);
    }

    public static String getDeviceManuId() {
        return orEmpty(Build.ID);
    }

    public static String getDeviceManufacturer() {
        return orEmpty(Build.MANUFACTURER);
    }

    public static String getModel() {
        return orEmpty(Build.MODEL);
    }

    public static String getProduct() {
        return orEmpty(Build.PRODUCT);
    }

    public static String getTags() {
        return orEmpty(Build.TAGS);
    }

    public static String getType() {
        return orEmpty(Build.TYPE);
    }

    public static String getUser() {
        return orEmpty(Build.USER);
    }

    /**
     * When the system image was built (epoch milliseconds).
     */
    public static long getDeviceManuTime() {
        return Build.TIME;
    }

    public static String getDeviceFingerprint() {
        return orEmpty(Build.FINGERPRINT);
    }

    /**
     * The name of the SIM's network operator; "" without a SIM.
     */
    public static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : orEmpty(tm.getNetworkOperatorName());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * {country, language} of the configured locale, e.g. {"CN", "zh"}.
     */
    @SuppressWarnings("deprecation")
    public static String[] getCountryAndLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return new String[]{locale.getCountry(), locale.getLanguage()};
    }

    /**
     * Offset of the device's time zone from UTC now, in hours (e.g. 8 for China).
     */
    public static int getLocalTimeZone(Context context) {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
    }

    /**
     * The first IPv4 address of an interface other than loopback; "" when there is none.
     */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return orEmpty(address.getHostAddress());
                    }
                }
            }
        } catch (Exception ignored) {
            // no interfaces readable
        }
        return "";
    }
}
