/*
 * Response wrapping a single list of HolidayCfgForApp entries, which is null until set and stored
 * by reference.
 */
package com.telnerex.module_base.storebean;

import java.util.List;

public class GetHolidayCfgForAppRes {
    /**
     * holidayCfgForApp : []
     */

    private List<HolidayCfgForApp> holidayCfgForApp;

    public List<HolidayCfgForApp> getHolidayCfgForApp() {
        return holidayCfgForApp;
    }

    public void setHolidayCfgForApp(List<HolidayCfgForApp> holidayCfgForApp) {
        this.holidayCfgForApp = holidayCfgForApp;
    }
}
