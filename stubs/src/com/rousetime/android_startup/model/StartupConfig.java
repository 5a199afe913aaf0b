// Stand-in for android-startup (com.rousetime.android_startup), not served by the registry: the settings of a
// StartupManager (log level, how long await() waits at most, who is told when all tasks are done).
package com.rousetime.android_startup.model;

import com.rousetime.android_startup.StartupListener;

public class StartupConfig {
    public static final long DEFAULT_AWAIT_TIMEOUT = 10000L;

    private final LoggerLevel loggerLevel;
    private final long awaitTimeout;
    private final StartupListener listener;

    private StartupConfig(Builder builder) {
        this.loggerLevel = builder.loggerLevel;
        this.awaitTimeout = builder.awaitTimeout;
        this.listener = builder.listener;
    }

    public LoggerLevel getLoggerLevel() { return loggerLevel; }
    public long getAwaitTimeout() { return awaitTimeout; }
    public StartupListener getListener() { return listener; }

    public static class Builder {
        private LoggerLevel loggerLevel = LoggerLevel.NONE;
        private long awaitTimeout = DEFAULT_AWAIT_TIMEOUT;
        private StartupListener listener;

        public Builder setLoggerLevel(LoggerLevel level) {
            this.loggerLevel = level == null ? LoggerLevel.NONE : level;
            return this;
        }

        /** Milliseconds; await() returns at the latest after this long. */
        public Builder setAwaitTimeout(long millis) {
            this.awaitTimeout = millis;
            return this;
        }

        public Builder setListener(StartupListener listener) {
            this.listener = listener;
            return this;
        }

        public StartupConfig build() {
            return new StartupConfig(this);
        }
    }
}
