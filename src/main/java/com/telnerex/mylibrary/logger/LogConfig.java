package com.telnerex.mylibrary.logger;

/**
 * Switches of {@link AppLog}: whether it logs at all, and whether the logcat tree frames each
 * message with borders.
 */
public class LogConfig {
    private volatile boolean allowLog = true;
    private volatile boolean showBorders;

    public LogConfig configAllowLog(boolean allowLog) {
        this.allowLog = allowLog;
        return this;
    }

    public LogConfig configShowBorders(boolean showBorders) {
        this.showBorders = showBorders;
        return this;
    }

    public boolean isAllowLog() {
        return allowLog;
    }

    public boolean isShowBorders() {
        return showBorders;
    }
}
