package com.obnonex.report;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The record of an ANR: this app's block of the system's traces file (SCReportAnrFile), not yet
 * reported. No pairs when there is none.
 */
public class SCAnrInfo implements SCKvable {
    public String anrInfo;

    public SCAnrInfo(Context context) {
        anrInfo = new SCReportAnrFile(context, context.getPackageName()).getAnrContent();
    }

    @Override
    public List<SCKV> toKvList() {
        List<SCKV> kvs = new ArrayList<>();
        if (anrInfo != null && !anrInfo.isEmpty()) {
            kvs.add(new SCKV("anrinfo", anrInfo));
        }
        return kvs;
    }

    @Override
    public String toJsonContent() {
        return JsonStringFormat.format(new com.google.gson.Gson().toJson(this));
    }
}
