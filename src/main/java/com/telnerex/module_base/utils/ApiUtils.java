package com.telnerex.module_base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnerex.BuildConfig;
import com.telnerex.mylibrary.net.ExHttp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import retrofit2.Retrofit;

/**
 * Request headers, the Retrofit clients of the backend families and the login/session values kept
 * in the SharedPreferences file "count".
 *
 * The clients are ExHttp's Retrofit with another base URL (Retrofit.newBuilder keeps ExHttp's
 * OkHttp client, its interceptors, converters and call adapters); the base URLs are the
 * BuildConfig ones.
 */
public class ApiUtils {

    /** Prefs file of the login and session values. */
    public static final String PREFS = "count";
    /** Prefs file of the clause (H5 page) addresses the server sends. */
    public static final String CLAUSE_PREFS = "clauseaddress";

    /** Gray-routing tag sent as header x-dyeing when not empty (set on the settings page). */
    public static String x_dyeing = "";

    private static final Map<String, Retrofit> RETROFITS = new HashMap<>();
    /** ExHttp's Retrofit the cached clients were derived from (they are rebuilt when it changes). */
    private static Retrofit base;

    // ---------------------------------------------------------------- Retrofit clients

    private static synchronized Retrofit retrofit(String baseUrl) {
        if (base != ExHttp.RETROFIT()) {
            RETROFITS.clear();
            base = ExHttp.RETROFIT();
        }
        Retrofit retrofit = RETROFITS.get(baseUrl);
        if (retrofit == null) {
            retrofit = ExHttp.RETROFIT().newBuilder().baseUrl(baseUrl).build();
            RETROFITS.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /** Store rental ("MD") backend. */
    public static Retrofit getMDApiRequest() {
        return retrofit(BuildConfig.MD_SERVER_URL);
    }

    /** MAS back-office gateway. */
    public static Retrofit getMasApiRequest() {
        return retrofit(BuildConfig.MAS_SERVER_URL);
    }

    /** Older MAS path. */
    public static Retrofit getOlderApiRequest() {
        return retrofit(BuildConfig.OLDER_SERVER_URL);
    }

    /** MAS ("api/...") through the app gateway. */
    public static Retrofit getnewApiRequest() {
        return retrofit(BuildConfig.SERVER_URL);
    }

    /** FAQ / provision pages (api/getProvision...) on the MAS gateway. */
    public static Retrofit getFAQApiRequest() {
        return retrofit(BuildConfig.SERVER_URL);
    }

    /** Mock services of the store backend: the MD base. */
    public static Retrofit getMockApiRequest() {
        return retrofit(BuildConfig.MD_SERVER_URL);
    }

    // ---------------------------------------------------------------- headers

    /**
     * Headers of every call: token, authId, timestamp, app version, channel, device. With
     * isNewSign a "sign" over the sorted body fields and the timestamp is added.
     */
    public static Map<String, Object> getGlobalHeaders(Context context, boolean isNewSign, Map<?, ?> bodyMap) {
        Map<String, Object> headers = new HashMap<>();
        String timestamp = getTimeStamp();
        headers.put("token", getToken(context));
        headers.put("authId", getAuthId(context));
        headers.put("timestamp", timestamp);
        headers.put("version", AppInfoUtil.getAppReleaseVersionName(context));
        headers.put("preVersion", AppInfoUtil.getAppPreVersionName(context));
        headers.put("platform", "android");
        headers.put("channelId", getChannelId(context));
        headers.put("deviceNumber", getImei(context));
        if (!TextUtils.isEmpty(x_dyeing)) {
            headers.put("x-dyeing", x_dyeing);
        }
        if (isNewSign) {
            headers.put("sign", sign(bodyMap, timestamp));
        }
        return headers;
    }

    /** The same for a body map of string keys (lets Kotlin callers pass a fresh HashMap()). */
    public static Map<String, Object> getGlobalHeaders(Context context, boolean isNewSign, HashMap<String, Object> bodyMap) {
        return getGlobalHeaders(context, isNewSign, (Map<?, ?>) bodyMap);
    }

    /** The same with header secret = input (body encrypted), output (data encrypted) or both. */
    public static Map<String, Object> getGlobalHeadersAddSecret(Context context, String secret, boolean isNewSign, Map<?, ?> bodyMap) {
        Map<String, Object> headers = getGlobalHeaders(context, isNewSign, bodyMap);
        headers.put("secret", secret);
        return headers;
    }

    /** The same for a body map of string keys (lets Kotlin callers pass a fresh HashMap()). */
    public static Map<String, Object> getGlobalHeadersAddSecret(Context context, String secret, boolean isNewSign, HashMap<String, Object> bodyMap) {
        return getGlobalHeadersAddSecret(context, secret, isNewSign, (Map<?, ?>) bodyMap);
    }

    public static Map<String, Object> getGlobalHeader(Context context) {
        return getGlobalHeaders(context, false, new HashMap<String, Object>());
    }

    /** The global headers as strings, for @HeaderMap Map<String, String> services and upload requests. */
    public static Map<String, String> getApiGlobalHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, Object> e : getGlobalHeaders(context, false, new HashMap<String, Object>()).entrySet()) {
            headers.put(e.getKey(), (String) e.getValue());
        }
        return headers;
    }

    public static Map<String, Object> getApiGlobalHeadersAddSecret(Context context, String secret) {
        return getGlobalHeadersAddSecret(context, secret, false, new HashMap<String, Object>());
    }

    /** Account calls: the global headers plus the login name. */
    public static Map<String, Object> getAccountHeaders(Context context) {
        Map<String, Object> headers = getGlobalHeaders(context, false, new HashMap<String, Object>());
        headers.put("userName", getUserName(context));
        return headers;
    }

    /** The headers as a query string for Flutter routes (which end with "?"). */
    public static String getFlutterHeader(Context context) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(getGlobalHeader(context)).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(android.net.Uri.encode(String.valueOf(e.getValue())));
        }
        sb.append("&release=").append(android.net.Uri.encode(AppInfoUtil.getAppReleaseVersionName(context)));
        sb.append("&no=").append(android.net.Uri.encode(AppInfoUtil.getAppPreVersionName(context)));
        return sb.toString();
    }

    /** The headers as launch arguments of a uni-app mini program. */
    public static JSONObject getUniHeader(Context context) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : getGlobalHeader(context).entrySet()) {
                json.put(e.getKey(), e.getValue());
            }
            json.put("release", AppInfoUtil.getAppReleaseVersionName(context));
            json.put("no", AppInfoUtil.getAppPreVersionName(context));
            json.put("userName", getUserName(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static String sign(Map<?, ?> bodyMap, String timestamp) {
        StringBuilder sb = new StringBuilder();
        if (bodyMap != null) {
            TreeMap<String, Object> sorted = new TreeMap<>();
            for (Map.Entry<?, ?> e : bodyMap.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    sorted.put(String.valueOf(e.getKey()), e.getValue());
                }
            }
            for (Map.Entry<String, Object> e : sorted.entrySet()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("timestamp=").append(timestamp);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- versions

    public static String getAppReleaseVersionName() {
        return AppInfoUtil.getAppReleaseVersionName(AppUtils.getContext());
    }

    public static String getAppPreVersionName() {
        return AppInfoUtil.getAppPreVersionName(AppUtils.getContext());
    }

    // ---------------------------------------------------------------- prefs "count"

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setSharedPreferencesValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setSharedPreferencesValueInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** A value of "count" as text ("" when absent; a number stored as int gives its digits). */
    public static String getValue(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** A value of "count" as int (0 when absent or not a number; text digits are read). */
    public static int getIntValue(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.parseInt(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** A map kept as JSON under key. */
    public static LinkedHashMap<String, String> getMap(Context context, String key) {
        String json = getValue(context, key);
        if (TextUtils.isEmpty(json)) {
            return new LinkedHashMap<>();
        }
        try {
            LinkedHashMap<String, String> map = new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
            return map == null ? new LinkedHashMap<String, String>() : map;
        } catch (RuntimeException e) {
            return new LinkedHashMap<>();
        }
    }

    public static void setMap(Context context, String key, LinkedHashMap<String, String> map) {
        setSharedPreferencesValue(context, key, map == null ? "" : new Gson().toJson(map));
    }

    public static String getToken(Context context) {
        return getValue(context, "token");
    }

    public static String getAuthId(Context context) {
        return getValue(context, "authId");
    }

    public static String getUserName(Context context) {
        return getValue(context, "userName");
    }

    /** The login account is the mobile phone number. */
    public static String getLoginPhone(Context context) {
        return getValue(context, "userName");
    }

    public static String getName(Context context) {
        return getValue(context, "displayName");
    }

    public static String getAgencyId(Context context) {
        return getValue(context, "agencyId");
    }

    public static int getOrgUser(Context context) {
        return getIntValue(context, "orgUser");
    }

    public static String getOpenId(Context context) {
        return getValue(context, "openId");
    }

    public static String getDriverCode(Context context) {
        return getValue(context, "driverCode");
    }

    public static String getChannelId(Context context) {
        return getValue(context, "channelId");
    }

    public static String getComeFlag(Context context) {
        return getValue(context, "comeFlag");
    }

    public static String getStartAppCount(Context context) {
        return getValue(context, "app_start_count");
    }

    public static String getGuidePagerCount(Context context) {
        return getValue(context, "app_guidePager_count");
    }

    public static String getAppVersion(Context context) {
        return getValue(context, "appVersion");
    }

    public static String getAppVersionPre(Context context) {
        return getValue(context, "appVersionPre");
    }

    public static String getCenterCity(Context context) {
        return getValue(context, "centerCity");
    }

    public static String getPremissionIsShow(Context context) {
        return getValue(context, "PremissoinDialog");
    }

    public static String getReturnErrorMsg(Context context) {
        return getValue(context, "error");
    }

    /** "1": the outlet order list shows cancelled orders; "0" (also before the user chose): it hides them. */
    public static String getDisplayStatus(Context context) {
        String value = getValue(context, "showCancelOrder");
        return value.isEmpty() ? "0" : value;
    }

    public static String getDisplayStoreStatus(Context context) {
        return getValue(context, "showCancelOrderStore");
    }

    public static String getCarDamageInternalStr(Context context) {
        return getValue(context, "carDamageInternalStr");
    }

    public static String getCarDamageExternalStr(Context context) {
        return getValue(context, "carDamageExternalStr");
    }

    public static String getContractCache(Context context) {
        return getValue(context, "contractCache");
    }

    public static String getDispatchCar(Context context) {
        return getValue(context, "dispatchCar");
    }

    public static int getVehicleFaultType(Context context) {
        return getIntValue(context, "vehicleFaultType");
    }

    /** H5 address of the short-term rental pages; the built-in one until the server sends another. */
    public static String getShortRentUrl(Context context) {
        String url = getValue(context, "shortRentUrl");
        return TextUtils.isEmpty(url) ? BuildConfig.SHORT_TERM_RENT_URL : url;
    }

    public static String getDriveTestUrl(Context context) {
        return getValue(context, "driveTestUrl");
    }

    /** Path of the last screenshot MediaContentUtil saw. */
    public static String getScreenShotPath(Context context) {
        return getValue(context, "screenShotPath");
    }

    /** Clause / H5 page address by its key, as the server sent them (prefs "clauseaddress"). */
    public static String getClauseAddressByKey(Context context, String key) {
        try {
            String value = context.getSharedPreferences(CLAUSE_PREFS, Context.MODE_PRIVATE).getString(key, "");
            return value == null ? "" : value;
        } catch (ClassCastException e) {
            return "";
        }
    }

    /** Default reading time (seconds) of a clause page (prefs "clauseaddress"). */
    public static int getDefaultTime(Context context, String key) {
        try {
            return context.getSharedPreferences(CLAUSE_PREFS, Context.MODE_PRIVATE).getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    /** Device id sent as imei / deviceNumber: ANDROID_ID (kept in "count" once read). */
    public static String getImei(Context context) {
        String imei = getValue(context, "imei");
        if (TextUtils.isEmpty(imei)) {
            try {
                imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                imei = null;
            }
            if (TextUtils.isEmpty(imei)) {
                imei = Long.toHexString(new Random().nextLong());
            }
            setSharedPreferencesValue(context, "imei", imei);
        }
        return imei;
    }

    /** A folder for the app's pictures and temporary files. */
    public static String getSdcardPath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** A random token that keeps a web page from being served from cache. */
    public static String getRandomChar() {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
