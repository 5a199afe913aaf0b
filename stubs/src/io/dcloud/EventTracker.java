// Stand-in for the DCloud uni-MP SDK (io.dcloud.EventTracker): the runtime's usage statistics; nothing is reported.
package io.dcloud;

import android.content.Context;

class EventTracker {
    static void track(Context context, String appId, String event, Object extra) {
    }
}
