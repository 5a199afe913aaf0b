/*
 * Holds the reporting settings as one process-wide SCConfigure. sharedInstance lazily creates an
 * empty one, a caller fills a fresh object through Builder.build and installs it with init, and
 * the getters read the values back. Identity strings, URLs, flags and the two event maps live on
 * each instance. The report counts and intervals are static fields shared by every instance, so
 * build overwrites them as soon as it runs, even before init. isValid reports whether the required
 * identity fields are present.
 */
package com.obnonex.report;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据上报配置类
 */
public class SCConfigure {

    static final String TAG = "SCReport";

    /**
     * The object sharedInstance returns; it is null until first requested and replaced outright by
     * init, so references taken earlier keep pointing at the old object.
     */
    private static SCConfigure config;

    /* 应用ID */
    private String appId = "";
    /* 服务类型 */
    private String serverType = "";
    /* 上报接口地址 */
    private String reportUrl = "";
    /* crash上报地址 */
    private String crashUrl = "";
    /* anr上报地址 */
    private String anrUrl = "";
    /* saas商户号 */
    private String saasMerchantNo = "";
    /* rsdk版本 */
    private String rsdkVersion = "1.0.1";
    /* 日志快速上报类型标识 */
    public static final int TYPE_QUICK_REPORT = 0x10;
    /* 日志缓冲上报类型标识 */
    public static final int TYPE_DELAY_REPORT = 0x11;
    /* 日志快速上报上传文件大小的上限(Byte) */
    static long SINGLE_UPLOAD_FILES_MAX_SIZE = 1024 * 350;
    /* 日志快速上报上传文件大小的下限(Byte) */
    static long SINGLE_UPLOAD_FILES_MIN_SIZE = 128;
    /* 单个日志文件大小的上限(Byte) */
    static long SINGLE_FILE_MAX_SIZE = 1024 * 350;
    /* 快速上报文件大小限制(KB) */
    static int MAX_SIZE_REPORT_SINGLE_TIME = 400;
    /* 快速上报文件数目限制 */
    static int MAX_READ_FILE_LIST_SIZE = 100;
    /* 事件上传策略 key:事件名称，value：0：立即上报 1：间隔上报 */
    private Map<String, Integer> reportStrategyMap = new HashMap<>();

    /* 快速上报数量限制 */
    static int MAX_REPORT_SIZE = 50;
    /* 快速上报时间间隔(ms)*/
    static int MAX_REPORT_INTERVAL = 1 * 60 * 1000;

    /* 日志缓冲上报数量限制 */
    static int MAX_LOG_REPORT_SIZE = 100;
    /* 日志缓冲上报时间间隔(ms) */
    static int MAX_LOG_REPORT_INTERVAL = 10 * 60 * 1000;

    /* 事件上传字段过滤配置 key:事件名称，value：字段白名单 */
    private Map<String, List<String>> eventFilterMap = new HashMap<>();
    private String channel = "";//渠道
    private boolean isDebug = false; //数据上报到开发环境标识
    private boolean toastEachReport = false; //每次上报弹出提示
    private boolean noProxy = false; //不走代理服务上报

    /**
     * 获取单例对象
     *
     * @return
     */
    public static SCConfigure sharedInstance() {
        // The outer check skips locking once the instance exists; the second check inside the lock
        // stops two threads that both saw null from each creating one.
        if (config == null) {
            synchronized (SCConfigure.class) {
                if (config == null) {
                    config = new SCConfigure();
                }
            }
        }
        return config;
    }

    /**
     * 初始化config
     *
     * @param configure
     */
    public void init(SCConfigure configure) {
        // Replaces the static shared instance, not this object's fields, so
        // sharedInstance().init(builder.build()) makes the built object what every later
        // sharedInstance call returns; passing null makes the next sharedInstance call create a
        // new empty one.
        config = configure;
    }

    public boolean isValid() {
        // Only appId, serverType and reportUrl are required; crashUrl, anrUrl, channel and the
        // merchant number may stay empty. TextUtils.isEmpty counts both null and "" as missing,
        // which matters because build copies unset builder strings in as null.
        if (TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(serverType)
                || TextUtils.isEmpty(reportUrl)) {
            return false;
        }
        return true;
    }

    public String getAppId() {
        return appId;
    }

    private void setAppId(String appId) {
        this.appId = appId;
    }

    public String getServerType() {
        return serverType;
    }

    private void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    private void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getCrashUrl() {
        return crashUrl;
    }

    private void setCrashUrl(String crashUrl) {
        this.crashUrl = crashUrl;
    }

    public String getAnrUrl() {
        return anrUrl;
    }

    private void setAnrUrl(String anrUrl) {
        this.anrUrl = anrUrl;
    }

    public String getRsdkVersion() {
        return rsdkVersion;
    }

    private void setRsdkVersion(String rsdkVersion) {
        this.rsdkVersion = rsdkVersion;
    }

    /**
     * Reads the static field, so every instance returns the value last written by build or other
     * code in this package, else the default 50.
     */
    public int getMaxReportSize() {
        return MAX_REPORT_SIZE;
    }

    /**
     * Only build calls this, and because it writes the static field the new size applies to all
     * instances at once.
     */
    private void setMaxReportSize(int size) {
        MAX_REPORT_SIZE = size;
    }

    public int getMaxLogReportSize() {
        return MAX_LOG_REPORT_SIZE;
    }

    private void setMaxLogReportSize(int size) {
        MAX_LOG_REPORT_SIZE = size;
    }

    /**
     * Milliseconds; the default 1 * 60 * 1000 works out to 60000, one minute.
     */
    public int getMaxReportInterval() {
        return MAX_REPORT_INTERVAL;
    }

    private void setMaxReportInterval(int interval) {
        MAX_REPORT_INTERVAL = interval;
    }

    /**
     * Milliseconds; the default 10 * 60 * 1000 works out to 600000, ten minutes.
     */
    public int getMaxLogReportInterval() {
        return MAX_LOG_REPORT_INTERVAL;
    }

    private void setMaxLogReportInterval(int interval) {
        MAX_LOG_REPORT_INTERVAL = interval;
    }

    /**
     * Returns the live map, not a copy, so callers that modify it change this configuration.
     */
    public Map<String, Integer> getReportStrategyMap() {
        return reportStrategyMap;
    }

    private void setEventReportStrategy(HashMap<String,
            Integer> map) {
        // Copies the entries into this object's own map, so later changes to the builder's map do
        // not reach the built configuration.
        reportStrategyMap.putAll(map);
    }

    public Map<String, List<String>> getEventFilterMap() {
        return eventFilterMap;
    }

    public void setEventFilterMap(HashMap<String, List<String>> map) {
        // Keeps the given map itself rather than copying it; from build this is the builder's own
        // map, so further setEventFilterField calls on the same builder also show up in the built
        // configuration.
        this.eventFilterMap = map;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public boolean isNoProxy() {
        return noProxy;
    }

    public void setNoProxy(boolean noProxy) {
        this.noProxy = noProxy;
    }

    public boolean isToastEachReport() {
        return toastEachReport;
    }

    private void setToastEachReport(boolean toastEachReport) {
        this.toastEachReport = toastEachReport;
    }

    public String getSaasMerchantNo() {
        return saasMerchantNo;
    }

    public void setSaasMerchantNo(String saasMerchantNo) {
        this.saasMerchantNo = saasMerchantNo;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * 配置类建造者
     */
    public static final class Builder {

        /**
         * Strings never set stay null and are passed into the built object as null.
         */
        String appId;
        String serverType;
        String reportUrl;
        String crashUrl;
        String anrUrl;
        String channel;
        String saasMerchantNo;
        String rSdkVersion;
        boolean isDebug;
        boolean toastEachReport;
        boolean noProxy;

        HashMap<String, Integer> reportStrategyMap = new HashMap<>();
        HashMap<String, List<String>> eventFilterMap = new HashMap<>();
        /**
         * These defaults are read from the static fields when the Builder is created, so a builder
         * made after an earlier build starts from that build's counts and intervals rather than
         * 50, 100, one minute and ten minutes.
         */
        int maxReportSize = MAX_REPORT_SIZE;
        int maxLogReportSize = MAX_LOG_REPORT_SIZE;
        int maxReportInterval = MAX_REPORT_INTERVAL;
        int maxLogReportInterval = MAX_LOG_REPORT_INTERVAL;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setServerType(String serverType) {
            this.serverType = serverType;
            return this;
        }

        public Builder setReportUrl(String reportUrl) {
            this.reportUrl = reportUrl;
            return this;
        }

        public Builder setCrashUrl(String crashUrl) {
            this.crashUrl = crashUrl;
            return this;
        }

        public Builder setAnrUrl(String anrUrl) {
            this.anrUrl = anrUrl;
            return this;
        }

        public Builder setRsdkVersion(String rsdkVersion) {
            this.rSdkVersion = rsdkVersion;
            return this;
        }

        /**
         * Sets the quick-report pair; for example setQuickReport(20, 30000) makes build store 20
         * entries and 30000 ms in the static fields.
         */
        public Builder setQuickReport(int reportSize, int reportInterval) {
            this.maxReportSize = reportSize;
            this.maxReportInterval = reportInterval;
            return this;
        }

        /**
         * Sets the delay-report pair, which build writes to the static log-report size and
         * interval the same way.
         */
        public Builder setDelayReport(int reportSize, int reportInterval) {
            this.maxLogReportSize = reportSize;
            this.maxLogReportInterval = reportInterval;
            return this;
        }

        /**
         * Adds to entries from earlier calls, so two calls merge both maps and a repeated event
         * name keeps the later value; a null map makes putAll throw NullPointerException.
         */
        public Builder setEventReportStrategy(Map<String, Integer> map) {
            this.reportStrategyMap.putAll(map);
            return this;
        }

        public Builder setEventFilterField(Map<String, List<String>> map) {
            this.eventFilterMap.putAll(map);
            return this;
        }

        public Builder setDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder setNoProxy(boolean noProxy) {
            this.noProxy = noProxy;
            return this;
        }

        public Builder setToastEachReport(boolean toastEachReport) {
            this.toastEachReport = toastEachReport;
            return this;
        }

        public Builder setSaasMerchantNo(String saasMerchantNo) {
            this.saasMerchantNo = saasMerchantNo;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Each call gives a fresh object with every builder value copied in, but the static count
         * and interval setters take effect for all instances right here. The object is not
         * installed until it is passed to init.
         */
        public SCConfigure build() {
            SCConfigure configure = new SCConfigure();
            configure.setAppId(appId);
            configure.setServerType(serverType);
            configure.setReportUrl(reportUrl);
            configure.setCrashUrl(crashUrl);
            configure.setAnrUrl(anrUrl);
            configure.setRsdkVersion(rSdkVersion);
            configure.setMaxReportSize(maxReportSize);
            configure.setMaxLogReportSize(maxLogReportSize);
            configure.setMaxReportInterval(maxReportInterval);
            configure.setMaxLogReportInterval(maxLogReportInterval);
            configure.setEventReportStrategy(reportStrategyMap);
            configure.setEventFilterMap(eventFilterMap);
            configure.setDebug(isDebug);
            configure.setNoProxy(noProxy);
            configure.setToastEachReport(toastEachReport);
            configure.setSaasMerchantNo(saasMerchantNo);
            configure.setChannel(channel);
            return configure;
        }
    }
}
