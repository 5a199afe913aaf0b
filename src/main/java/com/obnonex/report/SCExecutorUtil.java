/*
 * Runs submitted tasks one at a time, in submission order, on one background thread. After
 * shutdown, which interrupts the running task and discards queued ones, execute silently ignores
 * tasks until init creates a new executor.
 */
package com.obnonex.report;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SCExecutorUtil {

    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    private SCExecutorUtil(){
    }

    public static void init(){
        if(executorService == null || executorService.isShutdown()){
            executorService = Executors.newSingleThreadExecutor();
        }
    }

    public static void execute(Runnable runnable){
        if(!executorService.isShutdown()) {
            executorService.execute(runnable);
        }
    }

    public static void shutdown(){
        try {
            if(!executorService.isShutdown()){
                executorService.shutdownNow();
            }
        } catch (Exception e) {
        }
    }
}
