/*
 * Manages the on-disk record store under the app's files directory: a "__greport" folder with
 * record, error, anr and log subfolders, chosen by fileType 0, 1, 2 or 3. Records are appended to
 * files as comma-prefixed lines. Finished files are marked ready by renaming them with a "_report"
 * suffix, and getCanUploadFilesName then groups the marked files into batches within the
 * configured size and count limits. After upload, the listed files are deleted through
 * removeRecordFilesAndClearSharePreference. One shared instance is obtained through
 * sharedInstance.
 */
package com.obnonex.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SCReportFileHelper {

    private static final String LIBRARY_NAME = "saic-report";
    private static SCReportFileHelper fileHelper;
    private static final String GAGENT_DIR = "__greport";
    private static final String RECORD_DIR = "record";
    private static final String LOG_DIR = "log";
    private static final String FLAG_CAN_REPORT = "_report";
    private static final String ERROR_DIR = "error";
    private static final String ANR_DIR = "anr";
    private static boolean sIsCFileOk = false;
    /**
     * SharedPreferences keys, one per file type, whose values are comma-separated file name lists.
     */
    static final String CAN_REPORT_FILES = "CAN_REPORT_FILES";
    static final String CAN_REPORT_ERROR_FILES = "CAN_REPORT_ERROR_FILES";
    static final String CAN_REPORT_ANR_FILES = "CAN_REPORT_ANR_FILES";
    static final String CAN_REPORT_LOG_FILES = "CAN_REPORT_LOG_FILES";

    /**
     * Created lazily; the lock is taken only while the instance is still null.
     */
    public static SCReportFileHelper sharedInstance() {
        if (fileHelper == null) {
            synchronized (SCReportFileHelper.class) {
                if (fileHelper == null) {
                    fileHelper = new SCReportFileHelper();
                }
            }
        }
        return fileHelper;
    }

    /**
     * Creates the folder on demand, but ignores the result of mkdirs, so the returned File is not
     * guaranteed to exist.
     */
    public File getGAgentDir(Context context) {
        File dir = new File(context.getFilesDir(), GAGENT_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Subfolders are built on getGAgentDir, so the parent folder is created first.
     */
    public File getRecordDir(Context context) {
        File dir = new File(getGAgentDir(context), RECORD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public File getErrorRecordDir(Context context) {
        File dir = new File(getGAgentDir(context), ERROR_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获取ANR目录
     */
    public File getAnrRecordDir(Context context) {
        File dir = new File(getGAgentDir(context), ANR_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获取LOG目录
     */
    public File getLogRecordDir(Context context) {
        File dir = new File(getGAgentDir(context), LOG_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 验证文件大小
     */
    public boolean isFileLengthOverflow(File file) {
        // Compares the file's byte length with SCConfigure.SINGLE_FILE_MAX_SIZE; the file itself
        // is not checked against any other limit here.
        return file.length() > SCConfigure.SINGLE_FILE_MAX_SIZE;
    }

    /**
     * Opens the file in append mode and writes a comma, the JSON and a newline, so two records
     * give ",{a}\n,{b}\n" with a comma even before the first. On an IOException the stack trace is
     * printed and the record is lost.
     */
    public void saveRecord(File file, String jsonRecord) {
        {
            BufferedWriter bw = null;
            try {
                bw = new BufferedWriter(new FileWriter(file, true));
                bw.write(',');
                bw.write(jsonRecord);
                bw.newLine();
                bw.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * 删除文件
     */
    public void removeRealFile(File recordDir, List<String> filesName) {
        // Each name is resolved against recordDir; a file that exists but cannot be deleted is
        // reported as error "1006".
        Iterator<String> iterator = filesName.iterator();
        while (iterator.hasNext()) {
            File oldFile = new File(recordDir, iterator.next());
            if (oldFile.exists()) {
                boolean delete = oldFile.delete();
                if (!delete) {
                    SCReportAgent.onErrorReportEvent("1006", "文件删除失败");
                }
            }
        }
    }

    /**
     * 文件是否存在
     */
    private List<String> getExistsFileName(int fileType, List<String> fileNames, Context context) {
        // Keeps only names that exist in the type's folder. For an unknown type, file stays null
        // and the result is empty.
        List<String> existFiles = new ArrayList<String>();
        File fileDir = null;
        File file = null;
        for (String fileName : fileNames) {
            switch (fileType) {
                case 0:
                    fileDir = getRecordDir(context);
                    file = new File(fileDir, fileName);
                    break;
                case 2:
                    fileDir = getAnrRecordDir(context);
                    file = new File(fileDir, fileName);
                    break;
                case 3:
                    fileDir = getLogRecordDir(context);
                    file = new File(fileDir, fileName);
                    break;
                case 1:
                    fileDir = getErrorRecordDir(context);
                    file = new File(fileDir, fileName);
                    break;
                default:
                    break;
            }
            if (file != null && file.exists()) {
                existFiles.add(fileName);
            }

        }
        return existFiles;
    }

    /**
     * Lists the folder and then checks each name again, dropping any file removed in between.
     */
    public List<String> getCanUploadExistsFile(Context context, int fileType) {
        List<String> filesCanUpload = getCanUploadFileFromFolders(context, fileType);
        List<String> existsFileName = getExistsFileName(fileType, filesCanUpload, context);
        return existsFileName;
    }

    /**
     * Returns every non-empty name in the type's folder without filtering by suffix, so unmarked
     * files are included too. An unknown type gives an empty list.
     */
    public List<String> getCanUploadFileFromFolders(Context context, int fileType) {
        List<String> list = new ArrayList<String>();
        File recordDir = null;
        switch (fileType) {
            case 0:
                recordDir = getRecordDir(context);
                break;
            case 2:
                recordDir = getAnrRecordDir(context);
                break;
            case 3:
                recordDir = getLogRecordDir(context);
                break;
            case 1:
                recordDir = getErrorRecordDir(context);
                break;
            default:
                break;
        }
        if (null != recordDir && recordDir.isDirectory()) {
            File[] files = recordDir.listFiles();
            if (null != files && files.length > 0) {
                for (File file : files) {
                    if (!TextUtils.isEmpty(file.getName())) {
                        list.add(file.getName());
                    }

                }
            }
        }
        return list;
    }

    /**
     * Unknown types fall back to the error-file key, and empty entries are skipped, so "a,,b"
     * gives [a, b].
     */
    private List<String> getCanUploadFileFromSharePreference(Context context, int fileType) {
        String originNames;
        SharedPreferences gAgentSP = SCGAgentSP.getGAgentSP(context);
        switch (fileType) {
            case 0:
                originNames = gAgentSP.getString(CAN_REPORT_FILES, "");
                break;
            case 2:
                originNames = gAgentSP.getString(CAN_REPORT_ANR_FILES, "");
                break;
            case 3:
                originNames = gAgentSP.getString(CAN_REPORT_LOG_FILES, "");
                break;
            case 1:
                originNames = gAgentSP.getString(CAN_REPORT_ERROR_FILES, "");
                break;
            default:
                originNames = gAgentSP.getString(CAN_REPORT_ERROR_FILES, "");
                break;
        }
        List<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(originNames)) {
            return list;
        }
        String[] split = originNames.split(",");
        for (String s : split) {
            if (!TextUtils.isEmpty(s)) {
                list.add(s);
            }
        }
        return list;
    }

    /**
     * Resolves the type's folder and deletes the named files through removeRealFile; the
     * preferences lists are not changed here.
     */
    public void removeRecordFilesAndClearSharePreference(Context context, int fileType, List<String> list) {
        File recordDir = null;
        switch (fileType) {
            case 0:
                recordDir = getRecordDir(context);
                break;
            case 2:
                recordDir = getAnrRecordDir(context);
                break;
            case 3:
                recordDir = getLogRecordDir(context);
                break;
            case 1:
                recordDir = getErrorRecordDir(context);
                break;
            default:
                break;
        }
        removeRealFile(recordDir, list);
    }

    /**
     * Rebuilds the stored list from the files now in the folder minus the given names and joins
     * them with commas. Example: folder [a, b, c] and list [b] store "a,c"; an unknown type writes
     * nothing.
     */
    private void removeFromSharePreference(Context context, int fileType, List<String> list) {
        List<String> originNames = getCanUploadExistsFile(context, fileType);
        originNames.removeAll(list);
        SharedPreferences sharedPreferences = SCGAgentSP.getGAgentSP(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        StringBuilder finalNames = new StringBuilder();
        Iterator<String> iterator = originNames.iterator();
        String lastSep = "";
        while (iterator.hasNext()) {
            finalNames.append(lastSep).append(iterator.next());
            lastSep = ",";
        }
        switch (fileType) {
            case 0:
                editor.putString(CAN_REPORT_FILES, finalNames.toString());
                break;
            case 2:
                editor.putString(CAN_REPORT_ANR_FILES, finalNames.toString());
                break;
            case 3:
                editor.putString(CAN_REPORT_LOG_FILES, finalNames.toString());
                break;
            case 1:
                editor.putString(CAN_REPORT_ERROR_FILES, finalNames.toString());
                break;
            default:
                break;
        }
        editor.apply();
    }

    /**
     * 获取需要上报的文件
     */
    public List<List<String>> getCanUploadFilesName(Context context, int fileType, int maxReportNum) {
        List<List<String>> canUploadFiles = new ArrayList<List<String>>();

        List<String> files = new ArrayList<String>();
        File recordDir = null;
        switch (fileType) {
            case 0:
                recordDir = getRecordDir(context);
                break;
            case 2:
                recordDir = getAnrRecordDir(context);
                break;
            case 3:
                recordDir = getLogRecordDir(context);
                break;
            case 1:
                recordDir = getErrorRecordDir(context);
                break;
            default:
                break;
        }

        if (null != recordDir && recordDir.isDirectory()) {
            // files is shared with the filter and always ends up holding the names of the last,
            // still open batch.
            CanReportFileFilter fileFilter = new CanReportFileFilter(canUploadFiles, files, maxReportNum);
            recordDir.listFiles(fileFilter);
            //最后一个文件达不到一次上传的最小限值，丢弃该文件
            if (files.size() > 0 && fileFilter.getSingleUploadTotalLength() > SCConfigure.SINGLE_UPLOAD_FILES_MIN_SIZE) {
                canUploadFiles.add(files);
            }
        }
        return canUploadFiles;
    }

    /**
     * 给要上报的文件命名
     */
    public void renameCanUploadFilesName(Context context, int fileType, final String currentName) {
        File recordDir = null;
        switch (fileType) {
            case 0:
                recordDir = getRecordDir(context);
                break;
            case 2:
                recordDir = getAnrRecordDir(context);
                break;
            case 3:
                recordDir = getLogRecordDir(context);
                break;
            case 1:
                recordDir = getErrorRecordDir(context);
                break;
            default:
                break;
        }
        if (null != recordDir && recordDir.isDirectory()) {
            recordDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    if (currentName.equals(file.getName()) || file.getName().endsWith(FLAG_CAN_REPORT)) {
                        return false;
                    } else {
                        renameFileWithReport(file);
                        return true;
                    }
                }
            });
        }
    }

    /**
     * 重命名文件
     */
    private void renameFileWithReport(File file) {
        // Appends the suffix to the absolute path so the file stays in the same folder, as in
        // "123" to "123_report"; the result of renameTo is not checked.
        String newFileName = file.getAbsolutePath() + FLAG_CAN_REPORT;
        if (file.exists()) {
            file.renameTo(new File(newFileName));
        }
    }

    /**
     * Splits "_report" files into batches during a single listFiles pass. Files larger than
     * SINGLE_UPLOAD_FILES_MAX_SIZE are deleted and reported as error "1005", at most maxReportNum
     * files are taken, and each batch's total length stays below the maximum. Batches follow
     * listFiles order, which File does not guarantee.
     */
    class CanReportFileFilter implements FileFilter {
        private List<List<String>> mCanUploadFiles;
        /**
         * The caller's list, mirroring the open batch; it is cleared each time a new batch starts.
         */
        private List<String> mCcurrentFiles;
        private int maxReportNum = 0;
        private int currentNum = 0;
        private long currentFilesLength = 0;
        /**
         * The open batch. When it is closed it goes whole into mCanUploadFiles and a new list
         * replaces it, so closed batches are not changed afterwards.
         */
        private List<String> currentFiles = new ArrayList<String>();

        public CanReportFileFilter(List<List<String>> uploadFiles, List<String> ccurrentFiles, int num) {
            this.mCanUploadFiles = uploadFiles;
            this.mCcurrentFiles = ccurrentFiles;
            this.maxReportNum = num;
        }

        public long getSingleUploadTotalLength() {
            return currentFilesLength;
        }

        @Override
        public boolean accept(File file) {
            // currentNum counts only the marked files that were kept, so deleted, oversized files
            // do not use up the limit.
            if (currentNum >= maxReportNum) {
                return false;
            }
            if (file.getName().endsWith(FLAG_CAN_REPORT)) {
                if (file.length() > SCConfigure.SINGLE_UPLOAD_FILES_MAX_SIZE) {
                    long fileLength = file.length();
                    file.delete();
                    SCReportAgent.onErrorReportEvent("1005", "文件大小超过限制，实际大小(b)" + fileLength);
                    return false;
                } else {
                    currentNum++;
                    // Example: with a maximum of 100, a current total of 70 and a 40-byte file,
                    // 110 is not below 100, so the open batch is closed and the file starts a new
                    // one with length 40.
                    if (file.length() + currentFilesLength < SCConfigure.SINGLE_UPLOAD_FILES_MAX_SIZE) {
                        currentFilesLength += file.length();
                        currentFiles.add(file.getName());
                        mCcurrentFiles.add(file.getName());
                    } else {
                        mCanUploadFiles.add(currentFiles);
                        mCcurrentFiles.clear();
                        currentFiles = new ArrayList<String>();
                        currentFiles.add(file.getName());
                        mCcurrentFiles.add(file.getName());
                        currentFilesLength = file.length();
                    }
                    return true;
                }
            } else {
                return false;
            }
        }
    }

}
