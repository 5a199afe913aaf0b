package com.obnonex.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

/**
 * A file tool.
 */
public class SCFileHelper {

    /* save to sdcard */
    private static final int PATH_SDCARD = 0x00;
    /* save to data */
    private static final int PATH_DATA = 0x01;
    private static final String SDCARD_DIRECTORY = "/Android/data/com.obnonex/";
    private static final String DATA_DIRECTORY = "/data/com.obnonex/";
    private static final String TAG = "SCFileHelper";
    /* package name */
    private static final String PACKAGE_NAME = "com.obnonex/";

    /**
     * <p>get the directory in SD card/data.</p>
     *
     * @return directory path.
     */
    public static String getWorkFolder() {
        // Only MEDIA_MOUNTED selects external storage, so read-only or unmounted cards fall back
        // to the data directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return getWorkFolder(PATH_SDCARD);

        return getWorkFolder(PATH_DATA);
    }

    /**
     * @param pathType [ PATH_SDCARD | PATH_DATA ]
     * @return path string
     */
    public static String getWorkFolder(int pathType) {
        if (PATH_DATA == pathType) {
            // Any value other than PATH_DATA, not just PATH_SDCARD, yields the external path. Both
            // results end with "/" so a sub-folder name can be appended directly.
            return Environment.getDataDirectory() + DATA_DIRECTORY;
        }

        return Environment.getExternalStorageDirectory() + SDCARD_DIRECTORY;
    }

    /**
     * @return HTTP cache path string.
     */
    public static String getHttpCacheFolder() {
        // Created on demand, including missing parents; the path keeps its trailing slash.
        String path = getWorkFolder() + "http-cache/";
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();

        return path;
    }

    /**
     * @return image cache path string.
     */
    public static String getImageCacheFolder() {
        // Same on-demand creation as the HTTP cache folder, under a different sub-folder.
        String path = getWorkFolder() + "image-cache/";
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();

        return path;
    }

    /**
     * list files in `Assets`.
     *
     * @param context "Android.content.Context" object
     * @param path    file path in assets.
     * @return array of name for all files.
     */
    public static String[] readAssetsFile(Context context, String path) {
        AssetManager am = context.getAssets();
        // Starts as an empty array so an IOException from list returns an empty array rather than
        // null.
        String[] dirs = new String[0];
        try {
            dirs = am.list(path);
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

        return dirs;
    }

    /**
     * read a file from `Assets`.
     *
     * @param context  "Android.content.Context" object
     * @param fileName file name.
     * @return file content.
     */
    public static String readFileFromAssets(Context context, String fileName) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(fileName);
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

        if (null != is) {
            // Lines come back joined without separators; "" is returned when the asset cannot be
            // opened.
            StringBuilder sb = readFile(is);
            if (null != sb)
                return sb.toString();
        }
        return "";
    }

    /**
     * read a file from `io.InputStream`.
     *
     * @param is input stream.
     * @return file content, lines joined without separators.
     */
    private static StringBuilder readFile(InputStream is) {
        // readLine strips terminators and nothing re-adds them, e.g. "a\nb" becomes "ab". Closing
        // the reader also closes the caller's stream.
        StringBuilder sb = new StringBuilder("");
        InputStreamReader isr;
        BufferedReader br = null;

        try {
            isr = new InputStreamReader(is, "UTF-8");
            br = new BufferedReader(isr);
            String line;
            while (null != (line = br.readLine())) {
                sb.append(line);
            }
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            }
        }

        return sb;
    }

    /**
     * read a file from files.
     *
     * @param file "Java.io.File"
     * @return file content.
     * @throws IOException if reading fails.
     */
    public static String readFile(File file) throws IOException {
        // Decoded through readStream, which keeps line separators, unlike the private readFile.
        InputStream in = null;
        try {
            in = new FileInputStream(file);
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage());
            throw e;
        }

        return readStream(in);
    }

    /**
     * read a file from a stream.
     *
     * @param in InputStream with a file.
     * @return file content.
     * @throws IOException if reading fails.
     */
    public static String readStream(InputStream in) throws IOException {
        String content;
        InputStreamReader isr = null;
        StringWriter sw = new StringWriter();
        try {
            isr = new InputStreamReader(in, "UTF-8");
            // Copies in 1024-char chunks, writing only the count actually read.
            char[] buffer = new char[1024];
            while (true) {
                int ret = isr.read(buffer);
                if (-1 == ret)
                    break;

                sw.write(buffer, 0, ret);
            }

            content = sw.toString();
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage());
            // Logged, then rethrown so callers still see the failure. The finally block closes the
            // reader, and with it the caller's stream.
            throw e;
        } finally {
            if (null != isr)
                isr.close();
            sw.close();
        }

        return content;
    }

    /**
     * save a file to a directory.
     *
     * @param data file content.
     * @param file path to save.
     * @return true if success, false if failed.
     */
    public static boolean saveFile(String data, File file) {
        try {
            // Encoded to UTF-8 here and decoded as UTF-8 again below, so the text round-trips
            // unchanged. UTF-8 is a required charset, so the catch is not expected to run.
            InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));
            return saveFile(is, file);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

        return false;
    }

    /**
     * save a file to a directory.
     *
     * @param in   file raw data.
     * @param file path to save.
     * @return true if success, false if failed.
     */
    public static boolean saveFile(InputStream in, File file) {
        // checkFile creates a missing file; when it returns false nothing is written and false is
        // returned.
        if (checkFile(file)) {
            InputStreamReader isr = null;
            OutputStreamWriter osw = null;
            try {
                isr = new InputStreamReader(in, "UTF-8");
                // Opened without append, so existing content is replaced.
                osw = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
                char[] buffer = new char[1024];
                while (true) {
                    int ret = isr.read(buffer);
                    if (-1 == ret)
                        break;

                    osw.write(buffer, 0, ret);
                }
                // Flushed explicitly so write errors surface here; errors from close below are
                // only logged.
                osw.flush();
                return true;
            } catch (IOException e) {
                Log.e(TAG, e.getLocalizedMessage());
            } finally {
                // Each close has its own try so a failing writer close still closes the reader,
                // and with it the caller's stream.
                try {
                    if (null != osw)
                        osw.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
                try {
                    if (null != isr)
                        isr.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            }
        }

        return false;
    }

    /**
     * delete a file from a path.
     *
     * @param file "Java.io.File"
     * @return {@code true} if success, {@code false} if failed.
     */
    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /**
     * delete a file from a path.
     *
     * @param path file path.
     */
    public static void delFile(String path) {
        File file = new File(path);
        // Only regular files are removed; a directory path is left untouched.
        if (file.isFile()) {
            file.delete();
        }
        file.exists();
    }

    /**
     * delete a directory.
     *
     * @param path directory path.
     */
    public static void deleteDir(String path) {
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory())
            return;

        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory()) {
                deleteDir(file.getPath());
            }
        }
        // File.delete fails on a non-empty directory, so subdirectories are removed first,
        // recursively.
        dir.delete();
    }

    /**
     * make sure a file exists, creating it if needed.
     *
     * @param file file to check.
     * @return {@code true} if success, {@code false} if failed.
     */
    public static boolean checkFile(File file) {
        try {
            // An existing regular file passes as is. Otherwise createNewFile must succeed, which
            // it does not for an existing directory.
            if ((file == null || !file.exists() || file.isDirectory()) && !file.createNewFile())
                return false;

            return true;
        } catch (NullPointerException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

        return false;
    }
}
