package com.obnonex.report;

import java.util.ArrayList;
import java.util.List;

/**
 * For an event named in the configuration's event filter map, only the system fields listed there
 * go into its record.
 */
final class LogFilter {

    private LogFilter() {
    }

    /**
     * The pairs of systemKvs whose keys the filter map lists for this event, in their order. The
     * appended pairs are not filtered (the caller adds them as they are), but a listed key that only
     * they carry is left to them.
     */
    static List<SCKV> filter(String eventName, List<SCKV> appendKvs, List<SCKV> systemKvs) {
        List<String> keep = SCConfigure.sharedInstance().getEventFilterMap().get(eventName);
        List<SCKV> result = new ArrayList<>();
        if (keep == null || systemKvs == null) {
            return result;
        }
        for (SCKV kv : systemKvs) {
            if (keep.contains(kv.getKey())) {
                result.add(kv);
            }
        }
        return result;
    }
}
