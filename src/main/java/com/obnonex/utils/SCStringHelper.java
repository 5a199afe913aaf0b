package com.obnonex.utils;

/**
 * String checks.
 */
public final class SCStringHelper {

    private SCStringHelper() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Throws a NullPointerException with the message when the value is null, else gives it back.
     */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
