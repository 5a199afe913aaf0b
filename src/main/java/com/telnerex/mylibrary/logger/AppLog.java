package com.telnerex.mylibrary.logger;

import timber.log.Timber;

/**
 * The app's log, over Timber: messages go to the trees planted (AppLog.plant or Timber.plant),
 * unless the config turns logging off. A message with args is formatted with String.format.
 */
public final class AppLog {
    private static final LogConfig CONFIG = new LogConfig();

    private AppLog() {
    }

    public static LogConfig getLogConfig() {
        return CONFIG;
    }

    public static void plant(Timber.Tree tree) {
        Timber.plant(tree);
    }

    public static void d(String message, Object... args) {
        if (CONFIG.isAllowLog()) {
            Timber.d(message, args);
        }
    }

    public static void i(String message, Object... args) {
        if (CONFIG.isAllowLog()) {
            Timber.i(message, args);
        }
    }

    public static void e(String message, Object... args) {
        if (CONFIG.isAllowLog()) {
            Timber.e(message, args);
        }
    }

    public static void e(Throwable t) {
        if (CONFIG.isAllowLog()) {
            Timber.e(t);
        }
    }
}
