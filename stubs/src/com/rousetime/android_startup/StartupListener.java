// Stand-in for android-startup (com.rousetime.android_startup), not served by the registry: told once every task
// of a StartupManager has finished.
package com.rousetime.android_startup;

import com.rousetime.android_startup.model.CostTimesModel;

import java.util.List;

public interface StartupListener {
    /**
     * @param totalMainThreadCost milliseconds start() spent on the calling thread
     * @param costTimesModels     one entry per task, in the order the tasks finished
     */
    void onCompleted(long totalMainThreadCost, List<CostTimesModel> costTimesModels);
}
