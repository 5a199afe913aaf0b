package com.obnonex.report;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The single thread that uploads record files, apart from SCExecutorUtil's thread that writes them.
 */
class SCUploadExecutorUtil {

    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    private SCUploadExecutorUtil() {
    }

    static synchronized void init() {
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Dropped while shut down.
     */
    static synchronized void execute(Runnable runnable) {
        if (!executorService.isShutdown()) {
            executorService.execute(runnable);
        }
    }

    static synchronized void shutdown() {
        if (!executorService.isShutdown()) {
            executorService.shutdownNow();
        }
    }
}
