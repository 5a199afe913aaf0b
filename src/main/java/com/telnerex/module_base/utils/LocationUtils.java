/*
 * Runs one Baidu location request at a time. location() stops any running client, then builds a
 * new one that asks for bd09ll coordinates, the address and GPS, and starts it. The listener stops
 * the client on its first callback and posts the outcome through post(). The client lives in a
 * static field, so a new call or exitLocation replaces or ends the current request.
 */
package com.telnerex.module_base.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.event.LocationReceiveResultEvent;
import com.telnerex.mylibrary.event.BusManager;

/**
 * One location fix on request (the "locate me" buttons): the result goes out as
 * LocationReceiveResultEvent (isClickLocation true; bdLocation null when it failed) and a good
 * fix becomes CommonConfig.currentLatitude / currentLongitude.
 */
public class LocationUtils {

    private static LocationClient client;

    public static void location(Context activity) {
        // Stops a previous client first, so only the newest request is running.
        exitLocation();
        try {
            client = new LocationClient(activity.getApplicationContext());
        } catch (Exception e) {
            // When the client cannot be created, the failure is still posted, so listeners get a
            // null bdLocation just as for a failed lookup.
            post(null);
            return;
        }
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping on the first callback turns the client into a single lookup rather than
                // continuous updates, and it clears the static client.
                exitLocation();
                // A latitude or longitude of exactly 0, or a latitude of 4.9E-324
                // (Double.MIN_VALUE), counts as no position. Only a result that passes these
                // checks updates CommonConfig and is posted.
                if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0
                        && location.getLatitude() != 4.9E-324) {
                    CommonConfig.currentLatitude = location.getLatitude();
                    CommonConfig.currentLongitude = location.getLongitude();
                    post(location);
                } else {
                    post(null);
                }
            }
        });
        client.start();
    }

    private static void post(BDLocation location) {
        LocationReceiveResultEvent event = new LocationReceiveResultEvent();
        event.isClickLocation = true;
        event.bdLocation = location;
        BusManager.getBus().post(event);
    }

    /**
     * Does nothing when no request runs; clearing the field makes a second call a no-op.
     */
    public static void exitLocation() {
        if (client != null) {
            client.stop();
            client = null;
        }
    }
}
