// Stand-in for android-startup (com.rousetime.android_startup, io.github.idisfkj:android-startup), not served by the
// registry. Written from the app's use (CarsharingApplication): it really runs the added AndroidStartup tasks in the
// order of their dependencies, the main-thread ones on the thread that calls start(), the others on a background
// executor as soon as what they depend on is done; await() blocks until every background task that asks for it
// (waitOnMainThread) has finished, or the configured timeout has passed; the listener hears when all are done.
package com.rousetime.android_startup;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.rousetime.android_startup.model.CostTimesModel;
import com.rousetime.android_startup.model.LoggerLevel;
import com.rousetime.android_startup.model.StartupConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class StartupManager {
    private static final String TAG = "StartupTrack";

    /**
     * All background tasks share this one cached pool of daemon threads. In the library, each task
     * supplies its own executor through createExecutor(), which by default is an I/O pool.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "android-startup");
        thread.setDaemon(true);
        return thread;
    });

    /** One task in the graph: what it waits for and who waits for it. */
    private static final class Node {
        final AndroidStartup<?> task;
        final List<Node> children = new ArrayList<>();
        final AtomicInteger pending = new AtomicInteger();

        Node(AndroidStartup<?> task) {
            this.task = task;
        }
    }

    private final Context context;
    private final StartupConfig config;
    private final List<Node> sorted;
    private final int mainThreadTasks;
    private final CountDownLatch awaitLatch;
    private final AtomicInteger remaining;
    private final BlockingQueue<Node> readyOnMain = new LinkedBlockingQueue<>();
    private final List<CostTimesModel> costs = Collections.synchronizedList(new ArrayList<>());
    private volatile Throwable failure;
    private volatile long mainThreadCost;
    private boolean started;

    private StartupManager(Context context, StartupConfig config, List<Node> sorted) {
        this.context = context;
        this.config = config;
        this.sorted = sorted;
        int onMain = 0, awaited = 0;
        for (Node node : sorted) {
            if (node.task.callCreateOnMainThread()) onMain++;
            else if (node.task.waitOnMainThread()) awaited++;
        }
        this.mainThreadTasks = onMain;
        this.awaitLatch = new CountDownLatch(awaited);
        this.remaining = new AtomicInteger(sorted.size());
    }

    /** Runs the tasks: returns once every main-thread task has run; background ones may still be running. */
    public StartupManager start() {
        // Only a second call is refused here. The library also throws when start() is called off
        // the main thread, while this stub runs the main-thread tasks on whichever thread calls
        // it.
        if (started) throw new IllegalStateException("StartupManager.start() was already called");
        started = true;
        long begin = SystemClock.uptimeMillis();
        if (sorted.isEmpty()) notifyListener();
        for (Node node : sorted) {
            if (node.pending.get() == 0) dispatch(node);
        }
        for (int i = 0; i < mainThreadTasks; i++) {
            Node node;
            try {
                node = readyOnMain.poll(config.getAwaitTimeout(), TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            if (node == null) {
                log(LoggerLevel.ERROR, "main-thread tasks still wait for their dependencies after "
                        + config.getAwaitTimeout() + "ms; " + (mainThreadTasks - i) + " not run");
                break;
            }
            Throwable failed = run(node);
            if (failed instanceof RuntimeException) throw (RuntimeException) failed;
            if (failed instanceof Error) throw (Error) failed;
            if (failed != null) throw new IllegalStateException(node.task.getClass().getName() + " failed", failed);
        }
        mainThreadCost = SystemClock.uptimeMillis() - begin;
        log(LoggerLevel.DEBUG, "start() spent " + mainThreadCost + "ms on " + Thread.currentThread().getName());
        return this;
    }

    /** Blocks until every background task with waitOnMainThread() has finished, or the await timeout passes. */
    public void await() {
        if (!started) throw new IllegalStateException("await() before start()");
        try {
            if (!awaitLatch.await(config.getAwaitTimeout(), TimeUnit.MILLISECONDS)) {
                log(LoggerLevel.ERROR, "await() timed out after " + config.getAwaitTimeout() + "ms; "
                        + awaitLatch.getCount() + " awaited task(s) still running");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Throwable failed = failure;
        if (failed != null) throw new IllegalStateException("a start-up task failed", failed);
    }

    private void dispatch(Node node) {
        if (node.task.callCreateOnMainThread()) {
            readyOnMain.add(node);
        } else {
            EXECUTOR.execute(() -> run(node));
        }
    }

    /** Runs one task, then releases the tasks that wait for it; returns what create() threw, if anything. */
    private Throwable run(Node node) {
        AndroidStartup<?> task = node.task;
        String name = task.getClass().getName();
        long begin = SystemClock.uptimeMillis();
        Throwable failed = null;
        try {
            // The value create() returns is dropped here. The library caches each task's result so
            // that the tasks depending on it can read it.
            task.create(context);
        } catch (Throwable t) {
            failed = t;
            if (failure == null) failure = t;
            if (config.getLoggerLevel() != LoggerLevel.NONE) Log.e(TAG, name + " failed", t);
        }
        long end = SystemClock.uptimeMillis();
        costs.add(new CostTimesModel(name, task.callCreateOnMainThread(), task.waitOnMainThread(), begin, end));
        log(LoggerLevel.DEBUG, name + " done in " + (end - begin) + "ms on " + Thread.currentThread().getName());
        for (Node child : node.children) {
            if (child.pending.decrementAndGet() == 0) dispatch(child);
        }
        if (!task.callCreateOnMainThread() && task.waitOnMainThread()) awaitLatch.countDown();
        if (remaining.decrementAndGet() == 0) notifyListener();
        return failed;
    }

    private void notifyListener() {
        StartupListener listener = config.getListener();
        log(LoggerLevel.DEBUG, "all " + sorted.size() + " start-up task(s) done");
        if (listener != null) {
            List<CostTimesModel> result;
            synchronized (costs) {
                result = new ArrayList<>(costs);
            }
            listener.onCompleted(mainThreadCost, result);
        }
    }

    private void log(LoggerLevel level, String message) {
        LoggerLevel configured = config.getLoggerLevel();
        if (configured == LoggerLevel.NONE || level.ordinal() > configured.ordinal()) return;
        if (level == LoggerLevel.ERROR) Log.e(TAG, message);
        else Log.d(TAG, message);
    }

    public static class Builder {
        private final List<AndroidStartup<?>> startups = new ArrayList<>();
        private StartupConfig config;

        public Builder addStartup(AndroidStartup<?> startup) {
            startups.add(startup);
            return this;
        }

        public Builder setConfig(StartupConfig config) {
            this.config = config;
            return this;
        }

        /** Orders the tasks by their dependencies; fails on a dependency that was not added or on a cycle. */
        public StartupManager build(Context context) {
            Map<Class<?>, Node> byClass = new LinkedHashMap<>();
            for (AndroidStartup<?> startup : startups) {
                if (byClass.put(startup.getClass(), new Node(startup)) != null) {
                    throw new IllegalStateException(startup.getClass().getName() + " was added twice");
                }
            }
            for (Node node : byClass.values()) {
                List<Class<? extends AndroidStartup<?>>> deps = node.task.dependencies();
                if (deps == null) continue;
                for (Class<? extends AndroidStartup<?>> dep : deps) {
                    Node parent = byClass.get(dep);
                    if (parent == null) {
                        throw new IllegalStateException(node.task.getClass().getName() + " depends on "
                                + dep.getName() + ", which was not added");
                    }
                    parent.children.add(node);
                    node.pending.incrementAndGet();
                }
            }
            // Kahn's algorithm: a task comes after everything it depends on.
            Map<Node, Integer> indegree = new LinkedHashMap<>();
            Deque<Node> ready = new ArrayDeque<>();
            for (Node node : byClass.values()) {
                indegree.put(node, node.pending.get());
                if (node.pending.get() == 0) ready.add(node);
            }
            List<Node> sorted = new ArrayList<>();
            while (!ready.isEmpty()) {
                Node node = ready.poll();
                sorted.add(node);
                for (Node child : node.children) {
                    int left = indegree.get(child) - 1;
                    indegree.put(child, left);
                    if (left == 0) ready.add(child);
                }
            }
            if (sorted.size() != byClass.size()) {
                throw new IllegalStateException("the start-up tasks depend on each other in a cycle");
            }
            StartupConfig cfg = config != null ? config : new StartupConfig.Builder().build();
            return new StartupManager(context, cfg, sorted);
        }
    }
}
