// Stand-in for Analysys Ark analytics (com.analysys, cn.com.analysys:analysys-arkanalysys), not served by the
// registry. Written from the app's calls. Nothing is uploaded: events and page views go to the local log (tag
// "Analysys") with the super properties merged in. The visitor ids are kept like the SDK keeps them: an anonymous id
// made once and stored, replaced by identify(), linked by alias(), and both cleared by reset().
package com.analysys;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.analysys.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AnalysysAgent {
    private static final String TAG = "Analysys";
    private static final String PREFS = "analysys_agent";
    private static final String KEY_ANONYMOUS_ID = "anonymous_id";
    private static final String KEY_IDENTIFY = "identify_id";
    private static final String KEY_ALIAS = "alias_id";

    private static final Map<String, Object> superProperties = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final List<String> pageViewBlackList = new ArrayList<>();
    private static volatile AnalysysConfig config;
    private static volatile int debugMode;
    private static volatile String uploadUrl;

    private AnalysysAgent() {
    }

    public static void setDebugMode(Context context, int mode) {
        CommonUtils.setApplication(context);
        debugMode = mode;
    }

    public static void init(Context context, AnalysysConfig analysysConfig) {
        CommonUtils.setApplication(context);
        config = analysysConfig;
        Log.i(TAG, "init appKey=" + (analysysConfig == null ? null : analysysConfig.getAppKey())
                + " channel=" + (analysysConfig == null ? null : analysysConfig.getChannel()) + " (local log only)");
    }

    public static void setUploadURL(Context context, String url) {
        uploadUrl = url;
    }

    public static void setPageViewBlackListByPages(List<String> pages) {
        synchronized (pageViewBlackList) {
            pageViewBlackList.clear();
            if (pages != null) pageViewBlackList.addAll(pages);
        }
    }

    public static void track(Context context, String eventName, Map<String, Object> properties) {
        log("track " + eventName, context, properties);
    }

    public static void pageView(Context context, String pageName, Map<String, Object> properties) {
        synchronized (pageViewBlackList) {
            if (pageViewBlackList.contains(pageName)) return;
        }
        log("pageView " + pageName, context, properties);
    }

    public static void registerSuperProperties(Context context, Map<String, Object> properties) {
        if (properties != null) superProperties.putAll(properties);
    }

    public static void flush(Context context) {
        // Nothing is queued for upload.
    }

    /** The id events are counted under: the identified id if there is one, else the stored anonymous id. */
    public static String getDistinctId(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs == null) return "";
        String identified = prefs.getString(KEY_IDENTIFY, null);
        if (identified != null && !identified.isEmpty()) return identified;
        String anonymous = prefs.getString(KEY_ANONYMOUS_ID, null);
        if (anonymous == null) {
            anonymous = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ANONYMOUS_ID, anonymous).apply();
        }
        return anonymous;
    }

    public static void identify(Context context, String distinctId) {
        SharedPreferences prefs = prefs(context);
        if (prefs != null && distinctId != null && !distinctId.isEmpty()) {
            prefs.edit().putString(KEY_IDENTIFY, distinctId).apply();
        }
    }

    public static void alias(Context context, String aliasId) {
        SharedPreferences prefs = prefs(context);
        if (prefs != null && aliasId != null && !aliasId.isEmpty()) {
            Log.d(TAG, "alias " + aliasId + " -> " + getDistinctId(context));
            prefs.edit().putString(KEY_ALIAS, aliasId).apply();
        }
    }

    /** Forgets the visitor: the ids and super properties are cleared, the next read makes a new anonymous id. */
    public static void reset(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs != null) prefs.edit().clear().apply();
        superProperties.clear();
    }

    private static SharedPreferences prefs(Context context) {
        Context ctx = context != null ? context : CommonUtils.getApplication();
        return ctx == null ? null : ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String what, Context context, Map<String, Object> properties) {
        Map<String, Object> all = new LinkedHashMap<>();
        synchronized (superProperties) {
            all.putAll(superProperties);
        }
        if (properties != null) all.putAll(properties);
        Log.d(TAG, what + " " + all + " as " + getDistinctId(context));
    }
}
