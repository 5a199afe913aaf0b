// Stand-in for android-startup (com.rousetime.android_startup, io.github.idisfkj:android-startup), not served by the
// registry: the base class of one start-up task. Written from the app's use; StartupManager runs the tasks.
package com.rousetime.android_startup;

import android.content.Context;

import java.util.List;

/** One start-up task: {@link #create} does the work and may return a result that later tasks can read. */
public abstract class AndroidStartup<T> {

    /** Does the task's work; called once by {@link StartupManager#start()}. */
    public abstract T create(Context context);

    /** true: create() runs on the thread that calls start(); false: on the manager's background executor. */
    public abstract boolean callCreateOnMainThread();

    /** true: StartupManager.await() waits for this task to finish (tasks run off the main thread only). */
    public abstract boolean waitOnMainThread();

    /** The tasks (by class, each added to the same manager) that must finish before this one starts; null for none. */
    public List<Class<? extends AndroidStartup<?>>> dependencies() {
        return null;
    }
}
