/*
 * Uploads locally stored report records (four kinds, numbered 0 to 3) to the configured report,
 * crash or ANR endpoints as gzip-compressed JSON arrays. Each public trigger queues a task on
 * SCUploadExecutorUtil that asks SCReportFileHelper for batches of file names, then sends each
 * batch through doUpload, which throttles by the time since the last attempt. Failures raise a
 * backoff interval and clear the shared isUploadCheckSuccess flag. While that flag is false,
 * attempts send only a small probe packet, and real batches resume once a probe succeeds. Record
 * files are deleted only after the server accepts a batch.
 */
package com.obnonex.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obnonex.utils.SCNetworkHelper;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.zip.GZIPOutputStream;

class SCRUploadManager {

    /**
     * Request method used by both the batch upload and the probe.
     */
    private static final String POST = "POST";
    /**
     * Guards creation of the single instance in sharedInstance.
     */
    private static final Object lock = new Object();
    private static SCRUploadManager instance;
    /**
     * Read timeout in milliseconds; the write timeout below is passed to setConnectTimeout.
     */
    private static final int UPLOAD_READ_TIMEOUT = 15 * 1000;
    private static final int UPLOAD_WRITE_TIMEOUT = 15 * 1000;
    /**
     * Static and initially true: while false, doUpload sends the empty probe instead of record
     * data, and only a successful response sets it back to true.
     */
    private static boolean isUploadCheckSuccess = true;
    private Context context;
    /**
     * Computed in the constructor but not read anywhere in the code shown.
     */
    private int reportNum;
    /**
     * Consecutive failures since the last 2xx response; it feeds the backoff in failCount().
     */
    private int failCount;

    /**
     * 上传间隔（秒），每次失败后按2的幂次增长
     */
    private double reportInterval;
    /**
     * Set by doUpload before a request and cleared in each request's finally block; upload() skips
     * a round while it is set.
     */
    private boolean isUploading;

    /**
     * Wall-clock time of the last finished attempt, successful or not, in milliseconds; doUpload
     * measures its throttle from this.
     */
    private long latestUploadTime;

    /**
     * Lazy singleton with double-checked locking. Only the Context from the first call is kept,
     * and later calls ignore their argument.
     */
    static SCRUploadManager sharedInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SCRUploadManager(context);
                }
            }
        }
        return instance;
    }

    private SCRUploadManager(Context context) {
        reportInterval = 1;
        isUploading = false;
        failCount = 0;
        latestUploadTime = 0;
        // A MAX_REPORT_SIZE of zero falls back to 50 to avoid dividing by zero; for example, a
        // single-time limit of 1000 gives 1000 / 50 = 20.
        this.reportNum = SCConfigure.MAX_SIZE_REPORT_SINGLE_TIME / (SCConfigure.MAX_REPORT_SIZE == 0 ? 50 : SCConfigure.MAX_REPORT_SIZE);
        this.context = context;
    }

    void uploadRecordsIfNeeded() {
        upload(0);
    }

    void uploadErrorRecordsIfNeeded() {
        upload(1);
    }

    void uploadAnrRecordsIfNeeded() {
        upload(2);
    }

    void uploadLogRecordsIfNeeded() {
        upload(3);
    }

    /**
     * The int selects the record kind: 0 plain records, 1 errors, 2 ANR, 3 logs. The same value
     * picks the URL in doUploadInterval and the directory in writeTo.
     */
    private void upload(final int isErrorReport) {
        SCUploadExecutorUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (!isUploading && SCNetworkHelper.isConnected(context)) {
                    // Returns batches of file names, each at most MAX_READ_FILE_LIST_SIZE long as
                    // requested. Each batch is sent as one request.
                    List<List<String>> canUploadFilesName = SCReportFileHelper.sharedInstance().getCanUploadFilesName(context, isErrorReport, SCConfigure.MAX_READ_FILE_LIST_SIZE);
                    if (canUploadFilesName.size() == 0) {
                        return;
                    }
                    for (List<String> fileNames : canUploadFilesName) {
                        // Empty batches are skipped so writeTo never has to frame a zero-file
                        // array.
                        if (fileNames.size() > 0) {
                            doUpload(isErrorReport, fileNames);
                            try {
                                // Pauses one second between batches. Because doUpload requires at
                                // least one second since latestUploadTime, a shorter pause would
                                // make the next batch skip its turn even with no failures.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    //网络断开
                    SCReportAgent.onErrorReportEvent("1001", "网络断开");
                }
            }
        });
    }


    private void doUpload(int isErrorReport, List<String> fileNames) {
        // Math.abs keeps the elapsed time positive if the clock was set back.
        long range = Math.abs(System.currentTimeMillis() - latestUploadTime);
        // The wait is the backoff interval capped at 30 s. With failCount 3 the interval is 8, so
        // 8000 ms; with failCount 6 the interval is 64, but min gives 30 000 ms. A batch that
        // arrives too early is neither sent nor removed this round.
        if (range >= Math.min(reportInterval, 30) * 1000) {
            isUploading = true;
            if (isUploadCheckSuccess) {
                doUploadInterval(isErrorReport, fileNames);
            } else {
                // While a previous request failed, this round's batch is not sent; only the probe
                // goes out, and its success re-enables real uploads on a later call.
                doUploadEmptyPacketCheck();
            }
        }
    }

    private void doUploadInterval(int isErrorReport, List<String> fileNames) {

        Log.i("uploader", "doUploadInterval");

        long reportTs = System.currentTimeMillis();
        URL url;
        HttpURLConnection conn = null;
        GZIPOutputStream stream = null;
        OutputStreamWriter writer = null;
        BufferedReader br = null;
        try {
            // Default URL, kept if the kind is not 0 to 3.
            url = new URL(SCConfigure.sharedInstance().getReportUrl() + "?reportTs=" + reportTs);

            switch (isErrorReport) {
                case 0:
                    if (!TextUtils.isEmpty(SCConfigure.sharedInstance().getSaasMerchantNo())) {
                        url = new URL(SCConfigure.sharedInstance().getReportUrl() + "?reportTs=" + reportTs + "&saasMerchantNo=" + SCConfigure.sharedInstance().getSaasMerchantNo());
                    } else {
                        url = new URL(SCConfigure.sharedInstance().getReportUrl() + "?reportTs=" + reportTs);
                    }
                    break;
                case 1:
                    // Crash and ANR URLs append the app id directly and carry no reportTs
                    // parameter.
                    url = new URL(SCConfigure.sharedInstance().getCrashUrl() + SCConfigure.sharedInstance().getAppId());
                    break;
                case 2:
                    url = new URL(SCConfigure.sharedInstance().getAnrUrl() + SCConfigure.sharedInstance().getAppId());
                    break;
                case 3:
                    if (!TextUtils.isEmpty(SCConfigure.sharedInstance().getSaasMerchantNo())) {
                        url = new URL(SCConfigure.sharedInstance().getReportUrl() + "?reportTs=" + reportTs + "&saasMerchantNo=" + SCConfigure.sharedInstance().getSaasMerchantNo());
                    } else {
                        url = new URL(SCConfigure.sharedInstance().getReportUrl() + "?reportTs=" + reportTs);
                    }
                    break;
                default:
                    break;
            }
            if (SCConfigure.sharedInstance().isNoProxy()) {
                conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setRequestMethod(POST);
            conn.setConnectTimeout(UPLOAD_WRITE_TIMEOUT);
            conn.setReadTimeout(UPLOAD_READ_TIMEOUT);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Content-Encoding", "gzip");
            // The body is gzip-compressed to match the Content-Encoding header. The writer uses
            // the platform default charset.
            stream = new GZIPOutputStream(new BufferedOutputStream(conn.getOutputStream()));
            writer = new OutputStreamWriter(stream);
            writeTo(writer, isErrorReport, fileNames);
            writer.flush();
            stream.flush();
            // finish() writes the gzip trailer; without it the server would receive a truncated
            // stream.
            stream.finish();

            writer.close();
            stream.close();

            // failCount and reportInterval are reset on any 2xx code, before the body is checked.
            // A 2xx reply whose body fails the check therefore restarts backoff from failCount 1,
            // interval 2.
            if (isHttpCodeSuccess(conn.getResponseCode() + "")) {
                failCount = 0;
                reportInterval = 1;
                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                // The batch counts as accepted only if the first response line exists and does not
                // contain "no gzip" in any letter case.
                if ((line = br.readLine()) != null && !line.toLowerCase().contains("no gzip")) {
                    isUploadCheckSuccess = true;
                    SCRLog.d("SCReport", "upload success, response for url : " + url + " response code : " + conn.getResponseCode());
                    // Files are removed only on this path, so any failure leaves them to be picked
                    // up by a later call.
                    SCReportFileHelper.sharedInstance().removeRecordFilesAndClearSharePreference(context, isErrorReport, fileNames);
                } else {
                    SCRLog.d("SCReport", "upload fail no gzip \n response for url : " + url + " response code : " + conn.getResponseCode());
                    failCount();
                    SCReportAgent.onErrorReportEvent("1003", "服务器返回异常：" + line);
                }
            } else {
                SCReportAgent.onErrorReportEvent("1003", "服务器异常，状态码" + conn.getResponseCode());
                failCount();
                SCRLog.w("SCReport", "upload fail, response for url : " + url + " response code : " + conn.getResponseCode());
            }
        } catch (Exception e) {

            // Timeouts are reported as event 1002; every other exception, including URL and stream
            // errors, is reported as 1004 with its stack.
            if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                SCRLog.e("SCReport", "TYPE_TIME_OUT=1002  请求超时" + e.getLocalizedMessage());
                SCReportAgent.onErrorReportEvent("1002", "请求超时" + e.getLocalizedMessage());
            } else {
                SCRLog.e("SCReport", "TYPE_CONNECT_ERROR1004  连接建立异常，" + e.getLocalizedMessage() + "    Stack:" + SCReportUtil.getExceptionStackString(e));
                SCReportAgent.onErrorReportEvent("1004", "连接建立异常，" + e.getLocalizedMessage() + "    Stack:" + SCReportUtil.getExceptionStackString(e));
            }

            SCRLog.e("SCReport", e.getLocalizedMessage());
            e.printStackTrace();
            failCount();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // Set in finally so that failures also start the throttle window in doUpload.
            latestUploadTime = System.currentTimeMillis();
            SCReportUtil.closeQuietly(writer);
            SCReportUtil.closeQuietly(br);
            SCReportUtil.closeQuietly(stream);
            isUploading = false;
        }
    }

    /**
     * Returns true when the code string appears within the comma-separated list 200 to 206.
     */
    private Boolean isHttpCodeSuccess(String httpCode) {
        Log.i("uploader", "isHttpCodeSuccess code:" + httpCode);
        String httpCodeList = "200,201,202,203,204,205,206";
        return httpCodeList.contains(httpCode);
    }

    /**
     * Probe request: it posts a gzip-compressed "[{}]" to the report URL and uses the same success
     * test as doUploadInterval. On success it only sets isUploadCheckSuccess to true and touches
     * no record files.
     */
    private void doUploadEmptyPacketCheck() {
        long reportTs = System.currentTimeMillis();
        URL url;
        HttpURLConnection conn = null;
        GZIPOutputStream stream = null;
        OutputStreamWriter writer = null;
        BufferedReader br = null;
        try {
            url = new URL(SCConfigure.sharedInstance().getReportUrl() + "?reportTs=" + reportTs);
            if (SCConfigure.sharedInstance().isNoProxy()) {
                conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setRequestMethod(POST);
            conn.setConnectTimeout(UPLOAD_WRITE_TIMEOUT);
            conn.setReadTimeout(UPLOAD_READ_TIMEOUT);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Content-Encoding", "gzip");
            conn.setRequestProperty("x-dyeing", "sp6383");
            stream = new GZIPOutputStream(new BufferedOutputStream(conn.getOutputStream()));
            writer = new OutputStreamWriter(stream);
            writer.write("[{}]");
            writer.flush();
            stream.flush();
            stream.finish();

            writer.close();
            stream.close();

            Log.i("uploader", "doUploadEmptyPacketCheck url:" + url);
            if (isHttpCodeSuccess(conn.getResponseCode() + "")) {
                failCount = 0;
                reportInterval = 1;
                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                if ((line = br.readLine()) != null && !line.toLowerCase().contains("no gzip")) {
                    isUploadCheckSuccess = true;
                    SCRLog.d("SCReport", "upload success  --EmptyPacketCheck \n response for url : " + url + " response code : " + conn.getResponseCode());
                } else {
                    // Unlike the batch path, a 2xx reply with an empty or "no gzip" body here
                    // sends no 1003 event; it only counts as a failure.
                    SCRLog.e("SCReport", "upload fail no gzip  --EmptyPacketCheck \n response for url : " + url + " response code : " + conn.getResponseCode());
                    failCount();
                }
            } else {
                SCReportAgent.onErrorReportEvent("1003", "服务器异常，状态码" + conn.getResponseCode());
                failCount();
                SCRLog.e("SCReport", "upload fail  --EmptyPacketCheck \n response for url : " + url + " response code : " + conn.getResponseCode());
            }
        } catch (Exception e) {
            if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                SCRLog.e("SCReport", "TYPE_TIME_OUT=1002  请求超时" + e.getLocalizedMessage());
                SCReportAgent.onErrorReportEvent("1002", "请求超时" + e.getLocalizedMessage());
            } else {
                SCRLog.e("SCReport", "TYPE_CONNECT_ERROR1004  连接建立异常，" + e.getLocalizedMessage() + "    Stack:" + SCReportUtil.getExceptionStackString(e));
                SCReportAgent.onErrorReportEvent("1004", "连接建立异常，" + e.getLocalizedMessage() + "    Stack:" + SCReportUtil.getExceptionStackString(e));
            }
            SCRLog.e("SCReport", e.getLocalizedMessage() + "  --EmptyPacketCheck");
            e.printStackTrace();
            failCount();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // Updated even on failure, so the next probe or batch still waits out the backoff
            // interval.
            latestUploadTime = System.currentTimeMillis();
            SCReportUtil.closeQuietly(writer);
            SCReportUtil.closeQuietly(br);
            SCReportUtil.closeQuietly(stream);
            isUploading = false;
        }
    }

    /**
     * Marks the upload check as failed and doubles the wait: failCount 1 gives 2 s, 3 gives 8 s
     * and 6 gives 64 s. From 7 on the interval stays at 64, and doUpload's 30 s cap applies
     * anyway.
     */
    private void failCount() {
        isUploadCheckSuccess = false;
        failCount++;
        if (failCount < 7) {
            //最多下沉到reportInterval为64s
            reportInterval = Math.pow(2, failCount);
        }
    }

    /**
     * Reads the given record files and writes their data to the writer
     * as one JSON array.
     * <p>
     * The <code>OutputStreamWriter</code> is neither flushed nor closed.
     *
     * @param writer        {@link OutputStreamWriter}
     * @param isErrorReport record type, selects the directory of the files
     * @param fileNames     names of the record files
     * @throws IOException if an input or output exception occurred
     */
    private void writeTo(OutputStreamWriter writer, int isErrorReport, List<String> fileNames) throws IOException {
        // Framing: "[" is written, then the first file with its first character dropped, then the
        // other files verbatim, then "]". For three files this gives "[" + file1 minus its first
        // char + file2 + file3 + "]". A single file gets both brackets around it. An empty list
        // writes nothing.
        int size = fileNames.size();
        for (int i = 0; i < size; i++) {
            String fileName = fileNames.get(i);
            File file = null;
            switch (isErrorReport) {
                case 0:
                    file = new File(SCReportFileHelper.sharedInstance().getRecordDir(context), fileName);
                    break;
                case 1:
                    file = new File(SCReportFileHelper.sharedInstance().getErrorRecordDir(context), fileName);
                    break;
                case 2:
                    file = new File(SCReportFileHelper.sharedInstance().getAnrRecordDir(context), fileName);
                    break;
                case 3:
                    file = new File(SCReportFileHelper.sharedInstance().getLogRecordDir(context), fileName);
                    break;
                default:
                    break;
            }
            if (i == 0) {
                writer.write("[");
                writeWithoutFirstLineFistChar(writer, file);
                if (size == 1) {
                    writer.write("]");
                }
            } else if (i == size - 1) {
                write(writer, file);
                writer.write("]");
            } else {
                write(writer, file);
            }
        }
    }

    /**
     * Lines are written back to back because readLine strips line endings. The first line must be
     * non-empty, since substring(1) drops exactly one character.
     */
    private void writeWithoutFirstLineFistChar(OutputStreamWriter writer, File file) throws IOException {
        FileInputStream stream = new FileInputStream(file);
        BufferedReader bufferReader = new BufferedReader(new InputStreamReader(stream));
        try {
            boolean isFirstLine = true;
            String line;
            while ((line = bufferReader.readLine()) != null) {
                if (isFirstLine) {
                    line = line.substring(1);
                    isFirstLine = false;
                }
                writer.write(line);
            }
        } finally {
            bufferReader.close();
            stream.close();
        }
    }

    /**
     * Copies every line of the file into the writer with line breaks removed, adding nothing
     * between lines or files. Any separators between records must therefore already be inside the
     * file text.
     */
    private void write(OutputStreamWriter writer, File file) throws IOException {
        FileInputStream stream = new FileInputStream(file);
        BufferedReader bufferReader = new BufferedReader(new InputStreamReader(stream));
        try {
            String line;
            while ((line = bufferReader.readLine()) != null) {
                writer.write(line);
            }
        } finally {
            bufferReader.close();
            stream.close();
        }
    }

}
