package com.obnonex.utils;

/**
 * InetAddress Check Util
 *
 */
class SCInetAddressUtil {
    /**
     * Not meant to be instantiated.
     */
    SCInetAddressUtil() {
    }

    /**
     * Verify IPv4 address
     *
     * @param addr The address string to be verified
     * @return True if this is an IPv4 address
     */
    public static boolean isIPv4Address(String addr) {
        if (addr == null) return false;

        // Each octet is 0 to 255; leading zeros such as "010" still pass.
        return addr.matches("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");
    }

    /**
     * Verify IPv6 address in std form
     * <p>
     * 2001:db8:0:0:1:0:0:1
     * <p>
     * 7 ":" perfect IP address
     * <p>
     *
     * @param addr The address string to be verified
     * @return True if this is an IPv6 address in std form
     */
    public static boolean isIPv6StdAddress(String addr) {
        if (addr == null) return false;

        // Exactly eight groups of lowercase hex; uppercase such as "DB8" fails.
        return addr.matches("^([\\da-f]{1,4}:){7}[\\da-f]{1,4}$");
    }

    /**
     * Verify IPv6 address in the compressed hexadecimal form
     * <p>
     * 2001:db8::1
     * <p>
     * colons ":" Less than 8 in form of address are replaced with double colons "::"
     * <p>
     *
     * @param addr The address string to be verified
     * @return True if this is an IPv6 address in the compressed hexadecimal form
     */
    public static boolean isIPv6HexCompressedAddress(String addr) {
        if (addr == null) return false;

        // One "::" with optional lowercase groups on either side; "::" alone matches.
        return addr.matches("^((?:(?:[\\da-f]{1,4}:)*[\\da-f]{1,4})?)::((?:(?:[\\da-f]{1,4}:)*[\\da-f]{1,4})?)$");
    }

    /**
     * Verify IPv6 address
     * @param addr The address string to be verified
     * @return True if this is an IPv6 address
     */
    public static boolean isIPv6Address(String addr) {
        // null fails both checks, so it returns false.
        return isIPv6StdAddress(addr) || isIPv6HexCompressedAddress(addr);
    }
}
