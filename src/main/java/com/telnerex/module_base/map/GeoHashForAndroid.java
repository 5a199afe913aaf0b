/*
 * Builds a geohash string of the requested length from a latitude and longitude by repeatedly
 * halving their ranges.
 */
package com.telnerex.module_base.map;

/**
 * GeoHash 编码：把经纬度交替二分，每 5 位编成一个 base32 字符
 */
public class GeoHashForAndroid {
    private static final char[] BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz".toCharArray();

    public static String geoHashStringWithCharacterPrecision(double latitude, double longitude, int numberOfCharacters) {
        double[] lat = {-90.0, 90.0};
        double[] lon = {-180.0, 180.0};
        StringBuilder sb = new StringBuilder(numberOfCharacters);
        // Bits alternate and start with longitude; when even is true the longitude range is the
        // one being split.
        boolean even = true;
        int bit = 0;
        int ch = 0;
        while (sb.length() < numberOfCharacters) {
            double[] range = even ? lon : lat;
            double value = even ? longitude : latitude;
            double mid = (range[0] + range[1]) / 2;
            // A value exactly on the midpoint goes to the upper half and emits bit 1. For example,
            // longitude 0 on the first step emits 1 and the range becomes 0 to 180.
            if (value >= mid) {
                ch = (ch << 1) | 1;
                range[0] = mid;
            } else {
                ch = ch << 1;
                range[1] = mid;
            }
            even = !even;
            // After five bits ch is between 0 and 31, so it is a valid index into BASE32. If
            // numberOfCharacters is 0 or less, the method returns an empty string.
            if (++bit == 5) {
                sb.append(BASE32[ch]);
                bit = 0;
                ch = 0;
            }
        }
        return sb.toString();
    }
}
