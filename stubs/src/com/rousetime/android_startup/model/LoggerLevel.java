// Stand-in for android-startup (com.rousetime.android_startup), not served by the registry: how much the manager logs.
package com.rousetime.android_startup.model;

public enum LoggerLevel {
    NONE, ERROR, DEBUG
}
