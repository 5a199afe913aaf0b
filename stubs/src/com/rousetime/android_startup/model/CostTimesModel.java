// Stand-in for android-startup (com.rousetime.android_startup), not served by the registry: the timing of one task.
package com.rousetime.android_startup.model;

public class CostTimesModel {
    private final String name;
    private final boolean callOnMainThread;
    private final boolean waitOnMainThread;
    private final long startTime;
    private final long endTime;

    public CostTimesModel(String name, boolean callOnMainThread, boolean waitOnMainThread, long startTime, long endTime) {
        this.name = name;
        this.callOnMainThread = callOnMainThread;
        this.waitOnMainThread = waitOnMainThread;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getName() { return name; }
    public boolean getCallOnMainThread() { return callOnMainThread; }
    public boolean getWaitOnMainThread() { return waitOnMainThread; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
    public long getCost() { return endTime - startTime; }

    @Override
    public String toString() {
        return name + " " + getCost() + "ms" + (callOnMainThread ? " (main thread)" : "");
    }
}
