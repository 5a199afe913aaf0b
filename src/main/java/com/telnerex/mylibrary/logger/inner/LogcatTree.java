package com.telnerex.mylibrary.logger.inner;

import com.telnerex.mylibrary.logger.AppLog;

import timber.log.Timber;

/**
 * Writes AppLog's messages to logcat, tagged with the calling class, framed by borders when the
 * config says so.
 */
public class LogcatTree extends Timber.DebugTree {
    private static final String TOP = "┌────────────────────────────────────────";
    private static final String BOTTOM = "└────────────────────────────────────────";

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (AppLog.getLogConfig().isShowBorders()) {
            StringBuilder framed = new StringBuilder(TOP).append('\n');
            for (String line : message.split("\n")) {
                framed.append("│ ").append(line).append('\n');
            }
            message = framed.append(BOTTOM).toString();
        }
        super.log(priority, tag, message, t);
    }
}
