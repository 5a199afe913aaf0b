// Part of the stand-in for the Baidu Map SDK's search services (PoiSearch, GeoCoder): the places they know, read once
// from a small data file: System property baidu.places, else stubs/src/com/baidu/mapapi/search/places.json under the
// working directory or one of its parents (or that path on the class path). Not an SDK class.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Places {
    private static final String PATH = "stubs/src/com/baidu/mapapi/search/places.json";
    private static List<JSONObject> all;

    private Places() {
    }

    /** The places of a city whose name or address holds the keyword, in the file's order. */
    public static List<PoiInfo> find(String city, String keyword) {
        List<PoiInfo> out = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) return out;
        for (JSONObject p : load()) {
            if (!sameCity(city, p.optString("city"))) continue;
            if (p.optString("name").toLowerCase(Locale.ROOT).contains(k)
                    || p.optString("address").toLowerCase(Locale.ROOT).contains(k)) {
                out.add(info(p, null));
            }
        }
        return out;
    }

    /** The places within radius metres of a point, nearest first, each with its distance from it. */
    public static List<PoiInfo> near(LatLng point, int radius) {
        List<PoiInfo> out = new ArrayList<>();
        for (JSONObject p : load()) {
            PoiInfo info = info(p, point);
            if (info.distance <= radius) out.add(info);
        }
        Collections.sort(out, (a, b) -> Integer.compare(a.distance, b.distance));
        return out;
    }

    /** The place nearest to a point, at any distance; null when the file names none. */
    public static PoiInfo nearest(LatLng point) {
        PoiInfo best = null;
        for (JSONObject p : load()) {
            PoiInfo info = info(p, point);
            if (best == null || info.distance < best.distance) best = info;
        }
        return best;
    }

    /** "上海市", "上海" and "上海市 " name the same city. */
    static boolean sameCity(String a, String b) {
        String x = bare(a), y = bare(b);
        return !x.isEmpty() && x.equals(y);
    }

    private static String bare(String city) {
        String c = city == null ? "" : city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    private static PoiInfo info(JSONObject p, LatLng from) {
        PoiInfo info = new PoiInfo();
        info.name = p.optString("name");
        info.address = p.optString("address");
        info.province = p.optString("province");
        info.city = p.optString("city");
        info.area = p.optString("area");
        info.location = new LatLng(p.optDouble("lat"), p.optDouble("lng"));
        if (from != null) info.distance = (int) Math.round(DistanceUtil.getDistance(from, info.location));
        return info;
    }

    private static synchronized List<JSONObject> load() {
        if (all != null) return all;
        List<JSONObject> list = new ArrayList<>();
        try {
            JSONArray places = new JSONObject(read()).getJSONArray("places");
            for (int i = 0; i < places.length(); i++) {
                list.add(places.getJSONObject(i));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Baidu search stand-in: cannot read its places (" + PATH + ")", e);
        }
        all = list;
        return all;
    }

    private static String read() throws IOException {
        String prop = System.getProperty("baidu.places");
        if (prop != null && !prop.isEmpty()) return read(new FileInputStream(prop));
        File dir = new File("").getAbsoluteFile();
        while (dir != null) {
            File f = new File(dir, PATH);
            if (f.isFile()) return read(new FileInputStream(f));
            dir = dir.getParentFile();
        }
        InputStream in = Places.class.getResourceAsStream("/com/baidu/mapapi/search/places.json");
        if (in != null) return read(in);
        throw new IOException("not found: set -Dbaidu.places=/path/to/" + PATH);
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = s.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
