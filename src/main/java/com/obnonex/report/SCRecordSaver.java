/*
 * Buffers analytics records into files on disk and decides when each file is closed and handed to
 * the upload manager. The save methods build a list of system key-values, serialize it and pass it
 * on a background executor to addRecord, which routes by event type: ordinary events share one
 * rolling record file, logs share a rolling log file, and each error or ANR record gets a file of
 * its own. A rolling file is closed when its record count or age reaches the configured limit or
 * it grows too long. Its name, count and first-record timestamp are kept in shared preferences, so
 * a restart continues the same file. Two scheduled executors also close and upload both rolling
 * files at the configured intervals.
 */
package com.obnonex.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obnonex.utils.SCEncryptHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SCRecordSaver {

    /**
     * Preference keys for the rolling record file's name and the rolling log file's name; they are
     * written at creation and at every rotation.
     */
    private static final String CUR_RECORD_FILE_NAME = "CUR_RECORD_FILE_NAME";
    private static final String CUR_LOG_RECORD_FILE_NAME = "CUR_LOG_RECORD_FILE_NAME";

    /**
     * The in-memory count is what curRecordFileCanReport compares against the configured size. It
     * is restored from preferences at construction and written back after each record that does
     * not rotate the file.
     */
    private static final String CUR_RECORD_FILE_RECORD_COUNT = "CUR_RECORD_FILE_RECORD_COUNT";
    private static int curRecordFileRecordCount = 0;
    private static final String CUR_LOG_RECORD_FILE_RECORD_COUNT = "CUR_LOG_RECORD_FILE_RECORD_COUNT";
    private static int curLogRecordFileRecordCount = 0;

    /**
     * In-memory first-record timestamps feed the age check. The record value starts at 0 and the
     * log value at -1, and either is replaced by the current time at each rotation.
     */
    private static final String CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP = "CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP";
    private static final String CUR_LOG_RECORD_FILE_FIRST_RECORD_TIMESTAMP = "CUR_LOG_RECORD_FILE_FIRST_RECORD_TIMESTAMP";
    private long curRecordFileFirstRecordTimeStamp = 0;
    private static long curLogRecordFileFirstRecordTimeStamp = -1;

    /**
     * The lazily created singleton; the first caller's context is the one kept for every later
     * file and preference access.
     */
    private static SCRecordSaver instance;
    private static final Object lock = new Object();

    private SCAppInfo appInfo;
    private SCDeviceInfo deviceInfo;
    private SCMiscInfo miscInfo;
    private SCAnrInfo anrInfo;
    /**
     * The three guids are fresh per process. Device, app and misc records reuse them as their own
     * rguid, and every record carries them as refer ids.
     */
    private String appGuid;
    private String miscGuid;
    private String deviceGuid;

    private boolean hasSchedule = false;
    private String appVersion = "";
    private Context context;

    /**
     * Names of the files currently being appended to inside the record and log directories.
     */
    private String curRecordFileName;
    private String curLogRecordFileName;

    /**
     * Each executor has a single thread, so one timer's runs never overlap each other.
     */
    private ScheduledExecutorService quickTimer = Executors.newSingleThreadScheduledExecutor();
    private ScheduledExecutorService delayTimer = Executors.newSingleThreadScheduledExecutor();

    public String getAppGuid() {
        return appGuid;
    }

    public String getMiscGuid() {
        return miscGuid;
    }

    public String getDeviceGuid() {
        return deviceGuid;
    }

    /**
     * Double-checked locking: the unsynchronized test skips the lock once the instance exists, and
     * the second test inside the lock stops two racing callers from both constructing it.
     */
    static SCRecordSaver getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SCRecordSaver(context);
                }
            }
        }
        return instance;
    }

    private SCRecordSaver(Context context) {
        this.context = context;
        appInfo = new SCAppInfo(context);
        deviceInfo = new SCDeviceInfo(context);
        miscInfo = new SCMiscInfo(context);

        // The guids are made before any record is built, because createSystemKv reads all three
        // for every record.
        appGuid = genNewFileName();
        miscGuid = genNewFileName();
        deviceGuid = genNewFileName();

        appVersion = com.obnonex.utils.SCAppInfo.getVersionName(context) + "." + com.obnonex.utils.SCAppInfo.getVersionCode(context);

        // When a file name is already stored, the count and timestamp are restored with it so
        // appending resumes where the last process stopped. Otherwise a new name is stored with
        // count 0 and timestamp -1.
        SharedPreferences sp = SCGAgentSP.getGAgentSP(context);
        if (sp.contains(CUR_RECORD_FILE_NAME)) {
            curRecordFileName = sp.getString(CUR_RECORD_FILE_NAME, "");
            curRecordFileRecordCount = sp.getInt(CUR_RECORD_FILE_RECORD_COUNT, 0);
            curRecordFileFirstRecordTimeStamp = sp.getLong(CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP, 0);
        } else {
            SharedPreferences.Editor editor = sp.edit();
            curRecordFileName = genNewFileName();
            editor.putString(CUR_RECORD_FILE_NAME, curRecordFileName);
            editor.putLong(CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP, -1);
            editor.putInt(CUR_RECORD_FILE_RECORD_COUNT, 0);
            editor.apply();
        }
        if (sp.contains(CUR_LOG_RECORD_FILE_NAME)) {
            curLogRecordFileName = sp.getString(CUR_LOG_RECORD_FILE_NAME, "");
            curLogRecordFileRecordCount = sp.getInt(CUR_LOG_RECORD_FILE_RECORD_COUNT, 0);
            curLogRecordFileFirstRecordTimeStamp = sp.getLong(CUR_LOG_RECORD_FILE_FIRST_RECORD_TIMESTAMP, -1);
        } else {
            SharedPreferences.Editor editor = sp.edit();
            curLogRecordFileName = genNewFileName();
            editor.putString(CUR_LOG_RECORD_FILE_NAME, curLogRecordFileName);
            editor.putLong(CUR_LOG_RECORD_FILE_FIRST_RECORD_TIMESTAMP, -1);
            editor.putInt(CUR_LOG_RECORD_FILE_RECORD_COUNT, 0);
            editor.apply();
        }

        // Timers start last because their first run fires with no delay and rotates the files,
        // which needs the file names and context set above.
        startQuickTimer();
        startDelayTimer();
    }

    /**
     * Moves the file write off the caller's thread; save() does not use this, since it already
     * runs on the executor and calls addRecord directly.
     */
    private void addRecordAsync(final int eventType, final String recordString) {
        SCExecutorUtil.execute(new Runnable() {
            @Override
            public void run() {
                addRecord(eventType, recordString);
            }
        });
    }

    /**
     * Runs on the executor thread. It appends recordString to the file chosen by eventType,
     * updates the state kept for that file and may start an upload. Unlisted event types are
     * dropped without writing.
     */
    private void addRecord(int eventType, String recordString) {
        SCRLog.d("SCReport", "addRecord: " + recordString);
        // escape single quotes in the stored record
        recordString = recordString.replaceAll("'", "\\\\x27");
        switch (eventType) {
            case SCKey.EventType.deviceInfo:
            case SCKey.EventType.appInfo:
            case SCKey.EventType.miscInfo:
            case SCKey.EventType.onCreate:
            case SCKey.EventType.onDestroy:
            case SCKey.EventType.onPageStart:
            case SCKey.EventType.onPageEnd:
            case SCKey.EventType.onEventStart:
            case SCKey.EventType.onEventEnd:
            case SCKey.EventType.onEvent:
            case SCKey.EventType.onQuickReport: {
                // The record is written and counted before the limit check, so the record that
                // reaches the limit lands in the closing file. For example, with a size limit of
                // 50 the 50th record is written, the count becomes 50, the file is rotated and the
                // next record goes to a new file.
                File f = new File(SCReportFileHelper.sharedInstance().getRecordDir(context), curRecordFileName);
                SCReportFileHelper.sharedInstance().saveRecord(f, recordString);
                curRecordFileRecordCount++;
                if (this.curRecordFileCanReport() || SCReportFileHelper.sharedInstance().isFileLengthOverflow(f)) {
                    finishCurRecordFileAndCreateNewOne();
                    SCRUploadManager.sharedInstance(context).uploadRecordsIfNeeded();
                } else {
                    // Only the count needs saving here; the name and timestamp change only at
                    // rotation, where they are written.
                    saveCurState();
                }
                break;
            }
            case SCKey.EventType.anrInfo: {
                // Each ANR record gets a new file, which is registered as reportable at once
                // rather than waiting for a count or age limit.
                String fileName = genNewFileName();
                File f = new File(SCReportFileHelper.sharedInstance().getAnrRecordDir(context), fileName);
                SCReportFileHelper.sharedInstance().saveRecord(f, recordString);
                finishAnrRecordFile(fileName);
                SCRUploadManager.sharedInstance(context).uploadAnrRecordsIfNeeded();
                break;
            }
            case SCKey.EventType.error: {
                String fileName = genNewFileName();
                File f = new File(SCReportFileHelper.sharedInstance().getErrorRecordDir(context), fileName);
                SCReportFileHelper.sharedInstance().saveRecord(f, recordString);
                finishErrorRecordFile(fileName);
                SCRUploadManager.sharedInstance(context).uploadErrorRecordsIfNeeded();
                break;
            }
            case SCKey.EventType.log:
            case SCKey.EventType.onDelayReport: {
                // Same flow as the record branch, but against the log directory, the log counters
                // and the log size and interval limits.
                File f = new File(SCReportFileHelper.sharedInstance().getLogRecordDir(context), curLogRecordFileName);
                SCReportFileHelper.sharedInstance().saveRecord(f, recordString);
                curLogRecordFileRecordCount++;
                if (this.curLogRecordFileCanReport() || SCReportFileHelper.sharedInstance().isFileLengthOverflow(f)) {
                    finishLogRecordFileAndCreateNewOne();
                    SCRUploadManager.sharedInstance(context).uploadLogRecordsIfNeeded();
                } else {
                    saveCurLogState();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fixed-rate with zero initial delay: the first run comes right after construction, then one
     * run every max report interval in milliseconds, each closing the current record file and
     * asking for an upload.
     */
    private void startQuickTimer() {
        if (quickTimer == null) {
            quickTimer = Executors.newSingleThreadScheduledExecutor();
        }
        quickTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                uploadRecordsAtOnce();
            }
        }, 0, SCConfigure.sharedInstance().getMaxReportInterval(), TimeUnit.MILLISECONDS);
    }

    private void startDelayTimer() {
        if (delayTimer == null)
            delayTimer = Executors.newSingleThreadScheduledExecutor();
        delayTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                uploadLogRecordsAtOnce();
            }
        }, 0, SCConfigure.sharedInstance().getMaxLogReportInterval(), TimeUnit.MILLISECONDS);
    }

    /**
     * A random UUID without its four dashes, so each name is 32 hex characters; it serves as both
     * a file name and a record guid.
     */
    private String genNewFileName() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * apply() writes the preferences asynchronously, so the saved count may lag the in-memory one
     * briefly.
     */
    private void saveCurState() {
        SharedPreferences.Editor editor = SCGAgentSP.getEditor(context);
        editor.putInt(CUR_RECORD_FILE_RECORD_COUNT, curRecordFileRecordCount);
        editor.apply();
    }

    private void saveCurLogState() {
        SharedPreferences.Editor editor = SCGAgentSP.getEditor(context);
        editor.putInt(CUR_LOG_RECORD_FILE_RECORD_COUNT, curLogRecordFileRecordCount);
        editor.apply();
    }

    /**
     * Appends the name to a comma-separated list in preferences: an empty list becomes "a1", then
     * adding "b2" gives "a1,b2". An empty name leaves the list unchanged.
     */
    private void finishErrorRecordFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        SharedPreferences sp = SCGAgentSP.getGAgentSP(context);
        String canReportFiles = sp.getString("CAN_REPORT_ERROR_FILES", "");
        if (TextUtils.isEmpty(canReportFiles)) {
            canReportFiles = canReportFiles + fileName;
        } else {
            canReportFiles = canReportFiles + "," + fileName;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("CAN_REPORT_ERROR_FILES", canReportFiles);
        editor.apply();
    }


    private void finishAnrRecordFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        SharedPreferences sp = SCGAgentSP.getGAgentSP(context);
        String canReportFiles = sp.getString("CAN_REPORT_ANR_FILES", "");
        if (TextUtils.isEmpty(canReportFiles)) {
            canReportFiles = canReportFiles + fileName;
        } else {
            canReportFiles = canReportFiles + "," + fileName;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("CAN_REPORT_ANR_FILES", canReportFiles);
        editor.apply();
    }

    /**
     * Resets the count, stamps the current time as the new file's first timestamp and picks a new
     * name. It calls renameCanUploadFilesName with the new name before persisting the three values
     * together. The record stream passes 0 here and the log stream passes 3.
     */
    private void finishCurRecordFileAndCreateNewOne() {
        SharedPreferences.Editor editor = SCGAgentSP.getGAgentSP(context).edit();

        curRecordFileRecordCount = 0;
        curRecordFileFirstRecordTimeStamp = System.currentTimeMillis();
        curRecordFileName = genNewFileName();

        SCReportFileHelper.sharedInstance().renameCanUploadFilesName(context, 0, curRecordFileName);

        editor.putLong(CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP, curRecordFileFirstRecordTimeStamp);
        editor.putInt(CUR_RECORD_FILE_RECORD_COUNT, 0);
        editor.putString(CUR_RECORD_FILE_NAME, curRecordFileName);
        editor.apply();
    }

    private void finishLogRecordFileAndCreateNewOne() {
        SharedPreferences.Editor editor = SCGAgentSP.getGAgentSP(context).edit();

        curLogRecordFileRecordCount = 0;
        curLogRecordFileFirstRecordTimeStamp = System.currentTimeMillis();
        curLogRecordFileName = genNewFileName();

        SCReportFileHelper.sharedInstance().renameCanUploadFilesName(context, 3, curLogRecordFileName);

        editor.putLong(CUR_LOG_RECORD_FILE_FIRST_RECORD_TIMESTAMP, curLogRecordFileFirstRecordTimeStamp);
        editor.putInt(CUR_LOG_RECORD_FILE_RECORD_COUNT, 0);
        editor.putString(CUR_LOG_RECORD_FILE_NAME, curLogRecordFileName);
        editor.apply();
    }

    /**
     * True when either the count or the age limit is reached. Math.abs keeps a clock moved
     * backwards from turning the age negative. With a stored timestamp of 0 or -1 the age is the
     * whole current epoch time, so the check passes on the next record.
     */
    private boolean curRecordFileCanReport() {
        Boolean countReach = curRecordFileRecordCount >= SCConfigure.sharedInstance().getMaxReportSize();
        Boolean timeReach = Math.abs(System.currentTimeMillis() - curRecordFileFirstRecordTimeStamp) >= SCConfigure.sharedInstance().getMaxReportInterval();
        SCRLog.d("curRecordFileCanReport", "(countReach || timeReach) -> " + (countReach || timeReach) + ", 数量(countReach|curRecordFileRecordCount) -> " + countReach + "|" + curRecordFileRecordCount +", 时间间隔(timeReach) -> " + timeReach + "|" + (System.currentTimeMillis() - curRecordFileFirstRecordTimeStamp));
        return countReach || timeReach;
    }

    private boolean curLogRecordFileCanReport() {
        Boolean countReach = curLogRecordFileRecordCount >= SCConfigure.sharedInstance().getMaxLogReportSize();
        Boolean timeReach = Math.abs(System.currentTimeMillis() - curLogRecordFileFirstRecordTimeStamp) >= SCConfigure.sharedInstance().getMaxLogReportInterval();
        SCRLog.d("curLogRecordFileCanReport", "(countReach || timeReach) -> " + (countReach || timeReach) + ", 数量(countReach|curLogRecordFileRecordCount) -> " + countReach + "|" + curLogRecordFileRecordCount + ", 时间间隔(timeReach) -> " + timeReach + "|" + (System.currentTimeMillis() - curLogRecordFileFirstRecordTimeStamp));
        SCRLog.d("curLogRecordFileCanReport", "Thread " + Thread.currentThread());
        return countReach || timeReach;
    }

    /**
     * Converts the throwable to text and stores it through the string overload.
     */
    void saveError(Throwable tx, long timestamp) {
        saveError(SCToString.of(tx), timestamp);
    }

    /**
     * Adds the crash text and its MD5 digest to the system key-values and queues the record with
     * type code 5.
     */
    void saveError(String errorLog, long timestamp) {
        List<SCKV> systemKvs = createSystemKv(SCKey.EventType.error, SCKey.Table.error, timestamp);
        systemKvs.add(new SCKV(SCKey.Field.crashinfo, errorLog));
        systemKvs.add(new SCKV(SCKey.Field.crashmd5, SCEncryptHelper.MD5Encode(errorLog)));
        addRecordAsync(5, SCToString.of(systemKvs, null));
    }

    void saveDeviceInfo(long timestamp) {
        List<SCKV> systemKvs = createSystemKv(SCKey.EventType.deviceInfo, SCKey.Table.device_info, timestamp);

        addRecordAsync(1, SCToString.of(systemKvs, deviceInfo.toKvList()));
    }

    void saveAppInfo(long timestamp) {
        List<SCKV> systemKvs = createSystemKv(SCKey.EventType.appInfo, SCKey.Table.app_info, timestamp);

        addRecordAsync(2, SCToString.of(systemKvs, appInfo.toKvList()));
    }

    void saveMiscInfo(long timestamp) {
        List<SCKV> systemKvs = createSystemKv(SCKey.EventType.miscInfo, SCKey.Table.misc_info, timestamp);

        addRecordAsync(3, SCToString.of(systemKvs, miscInfo.toKvList()));
    }

    /**
     * The map entries are appended after the info object's own key-values, with their values left
     * as given.
     */
    void saveDeviceInfo(long timestamp, Map<String, String> params) {
        List<SCKV> systemKvs = createSystemKv(SCKey.EventType.deviceInfo, SCKey.Table.device_info, timestamp);
        List<SCKV> appendKvs = deviceInfo.toKvList();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                appendKvs.add(new SCKV(entry.getKey(), entry.getValue()));
            }
        }

        addRecordAsync(1, SCToString.of(systemKvs, appendKvs));
    }

    void saveAppInfo(long timestamp, Map<String, String> params) {
        List<SCKV> systemKvs = createSystemKv(SCKey.EventType.appInfo, SCKey.Table.app_info, timestamp);
        List<SCKV> appendKvs = appInfo.toKvList();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                appendKvs.add(new SCKV(entry.getKey(), entry.getValue()));
            }
        }
        addRecordAsync(2, SCToString.of(systemKvs, appendKvs));
    }

    void saveMiscInfo(long timestamp, Map<String, String> params) {
        List<SCKV> systemKvs = createSystemKv(SCKey.EventType.miscInfo, SCKey.Table.misc_info, timestamp);
        List<SCKV> appendKvs = miscInfo.toKvList();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                appendKvs.add(new SCKV(entry.getKey(), entry.getValue()));
            }
        }
        addRecordAsync(3, SCToString.of(systemKvs, appendKvs));
    }

    /**
     * A new SCAnrInfo is built on each call, and nothing is queued when it yields no key-values.
     */
    void saveAnrInfo(long timestamp) {
        List<SCKV> systemKvs = createSystemKv(SCKey.EventType.anrInfo, SCKey.Table.anr_info, timestamp);
        anrInfo = new SCAnrInfo(context);
        List<SCKV> appendKvs = anrInfo.toKvList();
        if (appendKvs.size() > 0) {
            addRecordAsync(4, SCToString.of(systemKvs, appendKvs));
        }
    }

    /**
     * The save overloads fill defaults of tag null, duration -1 and params null, then all delegate
     * to the six-argument version.
     */
    void save(int eventType, String name, long timestamp) {
        save(eventType, name, timestamp, null, -1, null);
    }

    void save(int eventType, String name, long timestamp, String tag) {
        save(eventType, name, timestamp, tag, -1, null);
    }

    void save(int eventType, String name, long timestamp, String tag, long duration) {
        save(eventType, name, timestamp, tag, duration, null);
    }

    void save(int eventType, String name, long timestamp, String tag, Map<String, String> params) {
        save(eventType, name, timestamp, tag, -1, params);
    }

    /**
     * All work, including building key-values, runs on the executor, so the caller only posts a
     * task. Param values pass through JsonStringFormat.format before use.
     */
    void save(final int eventType, final String name, final long timestamp, final String tag, final long duration, final Map<String, String> params) {
        SCExecutorUtil.execute(new Runnable() {
            @Override
            public void run() {
                SCRLog.d("addRecordRunnable", "timestamp" + timestamp);
                List<SCKV> systemKvs = createSystemKv(eventType, name, timestamp, tag, duration);
                List<SCKV> appendKvs = new ArrayList<>();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        appendKvs.add(new SCKV(entry.getKey(), JsonStringFormat.format(entry.getValue())));
                    }
                }

                List<SCKV> kvs;
                // Only names present in the configured filter map go through LogFilter; any other
                // event keeps the plain system key-values.
                if (SCConfigure.sharedInstance().getEventFilterMap().containsKey(name)) {
                    kvs = LogFilter.filter(name, appendKvs, systemKvs);
                } else {
                    kvs = systemKvs;
                }

                addRecord(eventType, SCToString.of(kvs, appendKvs));
            }
        });
    }

    private List<SCKV> createSystemKv(int taskType, String name, long timestamp) {
        return createSystemKv(taskType, name, timestamp, null, -1);
    }

    /**
     * Builds the fifteen common fields shared by every record in a fixed order. The rguid is fresh
     * for each record unless taskType is device, app or misc info, which use their fixed guids.
     */
    private List<SCKV> createSystemKv(int taskType, String name, long timestamp, String tag, long duration) {
        // device, app and misc info records reuse their fixed guids
        String rguid = genNewFileName();
        switch (taskType) {
            case SCKey.EventType.deviceInfo:
                rguid = deviceGuid;
                break;
            case SCKey.EventType.appInfo:
                rguid = appGuid;
                break;
            case SCKey.EventType.miscInfo:
                rguid = miscGuid;
                break;
            default:
                break;
        }

        // Tag and duration are always added, so a record saved without them still carries null and
        // -1.
        List<SCKV> systemKvs = new ArrayList<>(17);
        systemKvs.add(new SCKV(SCKey.Field.event_name, name));
        systemKvs.add(new SCKV(SCKey.Field.timestamp, timestamp));
        systemKvs.add(new SCKV(SCKey.Field.device_id, deviceInfo.deviceId));
        systemKvs.add(new SCKV(SCKey.Field.rguid, rguid));
        systemKvs.add(new SCKV(SCKey.Field.platform, "android"));
        systemKvs.add(new SCKV(SCKey.Field.appinfo_refer_id, appGuid));
        systemKvs.add(new SCKV(SCKey.Field.miscinfo_refer_id, miscGuid));
        systemKvs.add(new SCKV(SCKey.Field.deviceinfo_refer_id, deviceGuid));
        systemKvs.add(new SCKV(SCKey.Field.appVersion, appVersion));
        systemKvs.add(new SCKV(SCKey.Field.build_type, SCConfigure.sharedInstance().isDebug() ? "debug" : "release"));

        systemKvs.add(new SCKV(SCKey.Field.server_type, SCConfigure.sharedInstance().getServerType()));
        systemKvs.add(new SCKV(SCKey.Field.app_id, SCConfigure.sharedInstance().getAppId()));
        systemKvs.add(new SCKV(SCKey.Field.network, SCReportUtil.networkType(context)));
        systemKvs.add(new SCKV(SCKey.Field.tag, tag));
        systemKvs.add(new SCKV(SCKey.Field.duration, duration));

        return systemKvs;
    }

    /**
     * Rotates and uploads both rolling files, each as its own executor task.
     */
    void quickUpload() {
        uploadRecordsAtOnce();
        uploadLogRecordsAtOnce();
    }

    /**
     * Closes the current record file without checking its count or age, then asks the upload
     * manager to send it; both timers and quickUpload use this path.
     */
    void uploadRecordsAtOnce() {
        SCExecutorUtil.execute(new Runnable() {
            @Override
            public void run() {
                finishCurRecordFileAndCreateNewOne();
                SCRUploadManager.sharedInstance(context).uploadRecordsIfNeeded();
            }
        });
    }

    void uploadLogRecordsAtOnce() {
        SCExecutorUtil.execute(new Runnable() {
            @Override
            public void run() {
                finishLogRecordFileAndCreateNewOne();
                SCRUploadManager.sharedInstance(context).uploadLogRecordsIfNeeded();
            }
        });
    }
}
