/*
 * Reads the app's name, package and version once, at construction, along with the channel and SDK
 * version from SCConfigure, and hands them out as key-value pairs or as one JSON line.
 */
package com.obnonex.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's record: name, package, version and the report configuration it runs under.
 */
public class SCAppInfo implements SCKvable {
    public String appName;
    public String packageName;
    public String versionName;
    public int versionCode;
    public String channel;
    public String rsdkVersion;

    public SCAppInfo(Context context) {
        packageName = context.getPackageName();
        ApplicationInfo ai = context.getApplicationInfo();
        // With no ApplicationInfo the label lookup is skipped, and appName becomes "".
        CharSequence label = ai == null ? null : context.getPackageManager().getApplicationLabel(ai);
        appName = label == null ? "" : label.toString();
        // The fully qualified utils class is needed because it shares this class's simple name; it
        // gives "" and 0 when package info can't be read.
        versionName = com.obnonex.utils.SCAppInfo.getVersionName(context);
        versionCode = com.obnonex.utils.SCAppInfo.getVersionCode(context);
        channel = SCConfigure.sharedInstance().getChannel();
        rsdkVersion = SCConfigure.sharedInstance().getRsdkVersion();
    }

    @Override
    public List<SCKV> toKvList() {
        List<SCKV> kvs = new ArrayList<>();
        kvs.add(new SCKV("app_name", appName));
        kvs.add(new SCKV("package_name", packageName));
        kvs.add(new SCKV("version_name", versionName));
        kvs.add(new SCKV("version_code", versionCode));
        kvs.add(new SCKV("channel", channel));
        kvs.add(new SCKV("rsdk_version", rsdkVersion));
        // Besides its separate pairs, the record carries the same fields again as one JSON text
        // under KEY_DATA.
        kvs.add(new SCKV(KEY_DATA, toJsonContent()));
        return kvs;
    }

    @Override
    public String toJsonContent() {
        // Gson writes the public fields, and JsonStringFormat keeps the result on one line.
        return JsonStringFormat.format(new Gson().toJson(this));
    }

    @Override
    public String toString() {
        return SCToString.of(this);
    }
}
