/*
 * Tests the Build properties for emulator marks and collects one label for each property that
 * matches. The result goes into the report's SCDeviceInfo record as a flag plus a comma-joined
 * list of those labels.
 */
package com.obnonex.report;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells an emulator from a phone by the build properties it reports.
 */
final class SimulatorUtil {

    private SimulatorUtil() {
    }

    /**
     * Sets info's simulator flag, and as its text the signs found ("" for a phone).
     */
    static void checkIsSimulator(Context context, SCDeviceInfo info) {
        List<String> signs = new ArrayList<>();
        String fingerprint = lower(Build.FINGERPRINT);
        if (fingerprint.startsWith("generic") || fingerprint.contains("unknown") || fingerprint.contains("robolectric")) {
            signs.add("fingerprint");
        }
        String model = lower(Build.MODEL);
        if (model.contains("google_sdk") || model.contains("emulator") || model.contains("android sdk built for")) {
            signs.add("model");
        }
        if (lower(Build.MANUFACTURER).contains("genymotion")) {
            signs.add("manufacturer");
        }
        // Brand and device must both start with "generic"; either one alone is not counted.
        if (lower(Build.BRAND).startsWith("generic") && lower(Build.DEVICE).startsWith("generic")) {
            signs.add("brand");
        }
        String hardware = lower(Build.HARDWARE);
        if (hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox")) {
            signs.add("hardware");
        }
        // Any product that contains "sdk" matches, which already covers the exact "google_sdk"
        // test.
        if ("google_sdk".equals(lower(Build.PRODUCT)) || lower(Build.PRODUCT).contains("sdk")) {
            signs.add("product");
        }
        // One sign is enough: a device matched only by its fingerprint is flagged with text
        // "fingerprint", and two signs give, for example, "fingerprint,hardware".
        info.setSimulator(!signs.isEmpty());
        StringBuilder text = new StringBuilder();
        for (String sign : signs) {
            if (text.length() > 0) {
                text.append(',');
            }
            text.append(sign);
        }
        info.setSimulatorText(text.toString());
    }

    /**
     * Null Build values become "", so the contains and startsWith tests above never throw.
     */
    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase();
    }
}
