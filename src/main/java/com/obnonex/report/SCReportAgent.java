/*
 * Turns page lifecycle calls, touch gestures, log, API and error events into string parameter maps
 * and forwards them to one shared SCRealAgent instance. init must run first: it stores the
 * application context that isValid checks, so until then the page, touch, log and error methods
 * drop their events and log an error. Global parameters are merged under each event's own keys, so
 * the caller's values win on a clash. The page methods share the current controller and page name,
 * which touch events reuse, and a per-page store of values that setPageValue fills. disableReport
 * stops or restarts the upload executors and makes the guarded paths return early.
 */
package com.obnonex.report;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.obnonex.utils.SCStringHelper;
import com.obnonex.utils.SCUtilEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SCReportAgent {

    /**
     * The one agent that every event goes to; init sets it up only when the loaded configuration
     * is valid.
     */
    private static final SCRealAgent agent = new SCRealAgent();
    /**
     * Parameters added to each event before the caller's map, so a caller key with the same name
     * replaces the global value. Being a ConcurrentHashMap, it throws NullPointerException on a
     * null key or value.
     */
    private static Map<String, String> globalParamMap = new ConcurrentHashMap<String, String>();
    /**
     * Values for the page on screen. onPageEnter sets it to null, and show, hide and exit replace
     * it with the map stored for that page, which may be null.
     */
    private static Map<String, String> pageValueMap = new HashMap<String, String>();
    /**
     * Saved value maps keyed by page name; savePageStatus writes pageValueMap back here under
     * curPageName.
     */
    private static Map<String, Map<String, String>> pageValueList = new HashMap<String, Map<String, String>>();
    /**
     * Last page passed to onPageShow, sent as previousPage on the next show; it starts empty, so
     * the first show reports "".
     */
    private static String enterPreviousPage = "";
    /**
     * Same role as enterPreviousPage, but for onPageHide.
     */
    private static String hidePreviousPage = "";
    private static Context context;
    private static String curPageName;
    private static String curController;
    /**
     * When true, the four-argument onEvent, onLogEvent, onErrorReportEvent and quickUpload return
     * without reporting.
     */
    private static Boolean disableReport = false;

    public static SCRealAgent getAgent() {
        return agent;
    }

    /**
     * Checks only that init stored a context; it does not look at the configuration.
     */
    private static boolean isValid() {
        boolean res = true;
        if (context == null) {
            res = false;
            SCRLog.e("SCReport", "ReportAgent's context is null, Please check!");
        }
        return res;
    }

    /**
     * Order matters: the utility engine is set up first, then the application context is stored,
     * then the configuration is loaded, and the agent is initialised only if that configuration is
     * valid. Reporting is re-enabled and the executors started even when the configuration is
     * invalid. Any Throwable is caught and only logged.
     */
    public static void init(Application context, SCConfigure config) {
        try {
            if (context != null) {
                SCUtilEngine.init(context);
                SCReportAgent.context = context.getApplicationContext();
                SCConfigure.sharedInstance().init(config);
                if (SCConfigure.sharedInstance().isValid()) {
                    // Hands the agent the live global map rather than a copy taken at this moment.
                    agent.init(context, globalParamMap);
                }
                disableReport(false);
            } else {
                SCRLog.e("SCReport", "Context is null, can't init ReportAgent");
            }
        } catch (Throwable th) {
            SCRLog.e("SCReport", "Please check Context!");
        }
    }

    /**
     * Makes this page current, drops any values held for the previous page and gives this page a
     * fresh empty store before emitting a PageEvent with action "enter".
     */
    public static void onPageEnter(String controller, String pageName) {
        SCStringHelper.checkNotNull(pageName, "PageName is null");
        if (isValid()) {
            saveControllerAndPageName(controller, pageName);
            agent.setController(controller, pageName);
            pageValueMap = null;
            pageValueList.put(pageName, new HashMap<String, String>());
            Map<String, String> map = new HashMap<String, String>(3);
            map.put("page", pageName);
            map.put("action", "enter");
            map.put("controller", controller);
            onEvent(context, "PageEvent", map);
        }
    }

    /**
     * Restores the values saved for this page, or null if none were saved, and puts a fresh empty
     * map in the store. The restored map then lives only in pageValueMap until setPageValue saves
     * it again. Example: showing A and then B sends previousPage "A" with B's show event.
     */
    public static void onPageShow(String controller, String pageName) {
        SCStringHelper.checkNotNull(pageName, "PageName is null");
        if (isValid()) {
            agent.setController(controller, pageName);
            pageValueMap = pageValueList.get(pageName);
            pageValueList.put(pageName, new HashMap<String, String>());
            curPageName = pageName;
            curController = controller;
            Map<String, String> map = new HashMap<String, String>(4);
            map.put("page", pageName);
            map.put("action", "show");
            map.put("previousPage", enterPreviousPage);
            map.put("controller", controller);
            onEvent(context, "PageEvent", map);
            enterPreviousPage = pageName;
        }
    }

    /**
     * Unlike the other page methods, it neither checks pageName for null nor changes curPageName
     * or the stored map. It only loads that page's values and reports the hide together with the
     * previously hidden page.
     */
    public static void onPageHide(String controller, String pageName) {
        if (isValid()) {
            agent.setController(controller, pageName);
            pageValueMap = pageValueList.get(pageName);
            Map<String, String> map = new HashMap<String, String>(4);
            map.put("page", pageName);
            map.put("action", "hide");
            map.put("previousPage", hidePreviousPage);
            map.put("controller", controller);
            onEvent(context, "PageEvent", map);
            hidePreviousPage = pageName;
        }
    }

    /**
     * Loads the page's saved values, then resets the stored entry to an empty map, so anything
     * saved earlier for that page is no longer kept in the store.
     */
    public static void onPageExit(String controller, String pageName) {
        SCStringHelper.checkNotNull(pageName, "PageName is null");
        if (isValid()) {
            agent.setController(controller, pageName);
            pageValueMap = pageValueList.get(pageName);
            pageValueList.put(pageName, new HashMap<String, String>());
            Map<String, String> map = new HashMap<String, String>(3);
            map.put("page", pageName);
            map.put("controller", controller);
            map.put("action", "exit");
            onEvent(context, "PageEvent", map);
        }
    }

    private static void saveControllerAndPageName(String controller, String pageName) {
        curController = controller;
        curPageName = pageName;
    }

    public static void onClick(String eventId) {
        onClick(eventId, null);
    }

    /**
     * Tags the event with the controller and page from the last enter or show. The caller's map is
     * changed in place: any "id" or "gesture" key it already holds is overwritten.
     */
    public static void onClick(String eventId, HashMap<String, String> map) {
        if (isValid()) {
            agent.setController(curController, curPageName);
            if (map == null) {
                map = new HashMap<String, String>(1);
            }
            map.put("id", eventId);
            map.put("gesture", "click");
            onEvent(context, "TouchEvent", map);
        }
    }

    public static void onLongClick(String eventId) {
        onLongClick(eventId, null);
    }

    /**
     * Works like onClick, with gesture "longClick".
     */
    public static void onLongClick(String eventId, HashMap<String, String> map) {
        if (isValid()) {
            agent.setController(curController, curPageName);
            if (map == null) {
                map = new HashMap<String, String>(1);
            }
            map.put("id", eventId);
            map.put("gesture", "longClick");
            onEvent(context, "TouchEvent", map);
        }
    }

    public static void onDrag(String eventId) {
        onDrag(eventId, null);
    }

    /**
     * Works like onClick, with gesture "drag".
     */
    public static void onDrag(String eventId, HashMap<String, String> map) {
        if (isValid()) {
            agent.setController(curController, curPageName);
            if (map == null) {
                map = new HashMap<String, String>(1);
            }
            map.put("id", eventId);
            map.put("gesture", "drag");
            onEvent(context, "TouchEvent", map);
        }
    }

    public static void onSlide(String eventId) {
        onSlide(eventId, null);
    }

    /**
     * Works like onClick, with gesture "slide".
     */
    public static void onSlide(String eventId, HashMap<String, String> map) {
        if (isValid()) {
            agent.setController(curController, curPageName);
            if (map == null) {
                map = new HashMap<String, String>(1);
            }
            map.put("id", eventId);
            map.put("gesture", "slide");
            onEvent(context, "TouchEvent", map);
        }
    }

    /**
     * Has no isValid check, so before init the stored context is null when it reaches the agent.
     */
    public static void onEvent(String eventId) {
        onEvent(eventId, new HashMap());
    }

    public static void onEvent(String eventId, Map<String, String> map) {
        if (null == map) {
            map = new HashMap<String, String>(1);
        }
        onEvent(context, eventId, map);
    }

    /**
     * Merges the global parameters and then m. The four-argument overload merges the globals again
     * underneath, which still leaves the caller's keys on top.
     */
    private static void onEvent(Context context, String eventId, Map<String, String> m) {
        Map<String, String> paramMap = new HashMap<String, String>();
        if (globalParamMap != null) {
            paramMap.putAll(globalParamMap);
        }
        if (m != null) {
            paramMap.putAll(m);
        }
        onEvent(context, eventId, null, paramMap);
    }

    /**
     * Final step for ordinary events: it stops here when reporting is disabled, otherwise it
     * merges and passes the event to the agent with an optional label.
     */
    private static void onEvent(Context context, String eventId, String label, Map<String, String> map) {
        if (disableReport) {
            return;
        } else {
            Map<String, String> paramMap = new HashMap<String, String>();
            if (globalParamMap != null) {
                paramMap.putAll(globalParamMap);
            }
            if (map != null) {
                paramMap.putAll(map);
            }
            agent.onEvent(context, eventId, label, paramMap);
        }
    }

    /**
     * Public entry for events with a label; like onEvent(String), it skips the isValid check.
     */
    public static void onEvent(String eventId, String label, Map<String, String> map) {
        // add global param
        Map<String, String> paramMap = new HashMap<String, String>();
        if (globalParamMap != null) {
            paramMap.putAll(globalParamMap);
        }
        if (map != null) {
            paramMap.putAll(map);
        }
        onEvent(context, eventId, label, paramMap);
    }

    /**
     * Sends the map as an "ApiStatistic" log event with no label, using the stored context.
     */
    public static void onApiEvent(Map<String, String> map) {
        onLogEvent(context, "ApiStatistic", null, map);
    }

    public static void onApiEvent(Context context, Map<String, String> map) {
        onLogEvent(context, "ApiStatistic", null, map);
    }

    public static void onLogEvent(Context context, Map<String, String> map) {
        onLogEvent(context, "LoggerEvent", null, map);
    }

    /**
     * The logType becomes the label, while the event id stays "LoggerEvent".
     */
    public static void onLogEvent(Context context, String logType, Map<String, String> map) {
        onLogEvent(context, "LoggerEvent", logType, map);
    }

    /**
     * Every log-style event passes through here. It checks the disable flag first and then the
     * stored context, even though the agent receives the context given by the caller.
     */
    public static void onLogEvent(Context context, String logEventId, String label, Map<String, String> map) {
        if (disableReport) {
            return;
        } else {
            if (isValid()) {
                Map<String, String> paramMap = new HashMap<String, String>();
                if (globalParamMap != null) {
                    paramMap.putAll(globalParamMap);
                }
                if (map != null) {
                    paramMap.putAll(map);
                }
                agent.onLogEvent(context, logEventId, label, paramMap);
            }
        }
    }

    /**
     * Global parameters are not merged here. errMsg must be non-null because replaceAll is called
     * on it, and each double quote becomes a single quote, so a"b is sent as a'b.
     */
    public static void onErrorReportEvent(String errCode, String errMsg) {
        if (disableReport) {
            return;
        } else {
            if (isValid()) {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put(SCKey.Field.errorType, errCode);
                paramMap.put(SCKey.Field.errorMsg, errMsg.replaceAll("\"", "'"));
                agent.onErrorReportEvent(context, "ReportErrorEvent", paramMap);
            }
        }

    }

    /**
     * Sends "WillResignActive" with only the global parameters; the context argument is what
     * reaches the agent.
     */
    public static void onAppToBackground(Context context) {
        if (isValid()) {
            Map<String, String> paramMap = new HashMap<String, String>();
            onEvent(context, "WillResignActive", paramMap);
        }
    }

    /**
     * Sends "DidBecomeActive" with only the global parameters.
     */
    public static void onAppToForeground(Context context) {
        if (isValid()) {
            Map<String, String> paramMap = new HashMap<String, String>();
            onEvent(context, "DidBecomeActive", paramMap);
        }
    }

    /**
     * The route label and map are sent as a "RouteEvent" log event.
     */
    public static void onRouteEvent(Context context, String label, Map<String, String> map) {
        onLogEvent(context, "RouteEvent", label, map);
    }

    public static void onApiResponseUrlErrorEvent(String label, Map<String, String> map) {
        onLogEvent(context, "ApiResponse_urlError", label, map);
    }

    public static void onApiResponseEnumErrorEvent(String label, Map<String, String> map) {
        onLogEvent(context, "ApiResponse_enumError", label, map);
    }

    /**
     * Reported under the event id "ApiRequest_paramNull".
     */
    public static void onApiResponseParamErrorEvent(String label, Map<String, String> map) {
        onLogEvent(context, "ApiRequest_paramNull", label, map);
    }

    /**
     * Applies to every event sent afterwards, including events from other threads, since the map
     * is concurrent.
     */
    public static void setGlobalParam(String key, String value) {
        globalParamMap.put(key, value);
    }

    public static void removeGlobalParam(String key) {
        globalParamMap.remove(key);
    }

    /**
     * Creates the current map if needed and stores the value. It then emits a PageEvent whose map
     * holds only action "show", with no page or controller, and saves the map under curPageName.
     * Before any enter or show, curPageName is null and HashMap files the map under a null key.
     */
    public static void setPageValue(String key, String value) {
        if (pageValueMap == null) {
            pageValueMap = new HashMap<String, String>();
        }
        pageValueMap.put(key, value);
        Map<String, String> map = new HashMap<String, String>(1);
        map.put("action", "show");
        onEvent(context, "PageEvent", map);
        savePageStatus();
    }

    private static void savePageStatus() {
        pageValueList.put(curPageName, pageValueMap);
    }

    /**
     * Drops only the current reference; a map already saved for the page stays in the store.
     */
    public static void clearPageValue() {
        pageValueMap = null;
    }

    /**
     * Ignores an empty key or a missing map. Because setPageValue saves this same map object, the
     * removal also shows in the stored copy. No event is sent.
     */
    public static void removePageValueKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (null == pageValueMap) {
            return;
        }
        if (!pageValueMap.containsKey(key)) {
            return;
        }
        pageValueMap.remove(key);
    }

    /**
     * Asks the agent for an immediate upload unless reporting is disabled.
     */
    public static void quickUpload() {
        if (disableReport) {
            return;
        } else {
            agent.quickUpload();
        }
    }

    //禁用上报
    public static void disableReport(boolean disable) {
        // Turning reporting off shuts down both executors, and turning it on re-initialises them;
        // init calls this with false.
        disableReport = disable;
        if (disableReport) {
            SCUploadExecutorUtil.shutdown();
            SCExecutorUtil.shutdown();
        } else {
            SCUploadExecutorUtil.init();
            SCExecutorUtil.init();
        }

    }
}
