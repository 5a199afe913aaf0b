/*
 * Detects the vendor ROM once and caches it. getRomType reads each enum constant's system property
 * in declaration order and takes the first that matches. It stores the value found as that
 * constant's version, or falls back to OTHER with Android's release.
 */
package com.telnerex.mylibrary.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

/**
 * The vendor system (ROM) the device runs and its version.
 */
public final class OSUtils {

    public enum ROM_TYPE {
        MIUI("ro.miui.ui.version.name"),
        EMUI("ro.build.version.emui"),
        FLYME("ro.build.display.id"),
        COLOROS("ro.build.version.opporom"),
        FUNTOUCH("ro.vivo.os.version"),
        OTHER(null);

        private final String versionProperty;
        /**
         * Set by getRomType on the detected constant and shared by everyone holding it; null until
         * detection has run.
         */
        private String version;

        ROM_TYPE(String versionProperty) {
            this.versionProperty = versionProperty;
        }

        /** The ROM's version, or Android's release for an unknown ROM. */
        public String getVersion() {
            return version;
        }
    }

    private static ROM_TYPE romType;

    private OSUtils() {
    }

    /**
     * synchronized so that two first calls don't detect at the same time; later calls return the
     * cache.
     */
    public static synchronized ROM_TYPE getRomType() {
        if (romType == null) {
            ROM_TYPE found = ROM_TYPE.OTHER;
            for (ROM_TYPE type : ROM_TYPE.values()) {
                if (type.versionProperty == null) {
                    continue;
                }
                String value = systemProperty(type.versionProperty);
                // The display id is a general build property, so FLYME matches only when it
                // contains the word flyme, in any case; the other properties match just by being
                // set.
                if (type == ROM_TYPE.FLYME) {
                    if (value != null && value.toLowerCase().contains("flyme")) {
                        found = type;
                        found.version = value;
                        break;
                    }
                } else if (!TextUtils.isEmpty(value)) {
                    found = type;
                    found.version = value;
                    break;
                }
            }
            if (found == ROM_TYPE.OTHER) {
                // An unknown ROM reports Android's release, such as 11.
                found.version = Build.VERSION.RELEASE;
            }
            romType = found;
        }
        return romType;
    }

    @SuppressLint("PrivateApi")
    private static String systemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // SystemProperties is hidden and is read by reflection. A missing key gives an empty
            // string and any reflection failure gives null, and neither matches.
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
